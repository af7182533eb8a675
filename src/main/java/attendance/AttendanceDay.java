/*
 * Holds one attendance day: its date, period, student id, description and a chosen filter item.
 * The strings start empty, so a getter returns "" rather than null until its setter runs.
 */
package attendance;

import request.AllFilterItem;

public class AttendanceDay
{
    private String date = "";
    private String period = "";
    private String studentId = "";
    private String description = "";
    /**
     * Stays null until a spinner pick or a caller sets it; while it is null, the list row shows no
     * preselected choice.
     */
    private AllFilterItem standard;

    public AttendanceDay()
    {
    }

    public String getDate()
    {
        return date;
    }

    public String getPeriod()
    {
        return period;
    }

    public AllFilterItem getStandard()
    {
        return standard;
    }

    public void setDate(String strDate)
    {
        date = strDate;
    }

    public void setPeriod(String strPeriod)
    {
        period = strPeriod;
    }

    public void setStudentId(String id)
    {
        studentId = id;
    }

    public void setDescription(String desc)
    {
        description = desc;
    }

    public void setStandard(AllFilterItem allFilterItem)
    {
        standard = allFilterItem;
    }
}
