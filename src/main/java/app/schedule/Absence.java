/*
 * Holds one absence record as strings (date, reason, note, icon name, all-day reason type and
 * description) plus a raw list of period entries. AttendanceHandler creates one per Absence
 * element, fills it through the setters from that element's attributes, and attaches the periods
 * list when the element closes.
 */
package app.schedule;

import java.util.List;

public class Absence {
    String absenceDate;
    String reason;
    String note;
    List periods;
    String dailyIconName;
    private String allDayReasonType;
    private String allDayDescription;


    /**
     * Every String field starts as "" rather than null, so getters return "" until a setter passes
     * null; periods is left null here.
     */
    public Absence()
    {
        absenceDate = "";
        reason = "";
        note = "";
        dailyIconName = "";
        allDayReasonType = "";
        allDayDescription = "";
    }
    public String getAbsenceDate()
    {
        return absenceDate;
    }
    public String getAllDayDescription()
    {
        return allDayDescription;
    }
    public String getAllDayReasonType()
    {
        return allDayReasonType;
    }
    public String getNote()
    {
        return note;
    }
    public List getPeriods()
    {
        return periods;
    }
    public String getReason()
    {
        return reason;
    }
    public String getDailyIconName()
    {
        return dailyIconName;
    }
    public void setAbsenceDate(String s)
    {
        absenceDate = s;
    }
    public void setAllDayDescription(String s)
    {
        allDayDescription = s;
    }
    public void setAllDayReasonType(String s)
    {
        allDayReasonType = s;
    }
    public void setNote(String s)
    {
        note = s;
    }
    public void setPeriods(List list)
    {
        periods = list;
    }
    public void setReason(String s)
    {
        reason = s;
    }
    public void setDailyIconName(String s)
    {
        dailyIconName = s;
    }
}
