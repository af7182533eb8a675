/*
 * Holds one past-attendance reply: whether past attendance may be reported, a day count, the
 * student id, the attendance type, the list of days and any error message. The strings start empty
 * and days starts as an empty list, so a getter returns null only if a setter was passed null.
 * setDays keeps the given list object itself rather than a copy.
 */
package attendance;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the result returned by the Attendance Request.
 */
public class AttendanceReport
{
    private boolean canReportPastAttendance;
    private int numberOfDays;
    private String studentId = "";
    private String attendanceType = "";
    /**
     * Filled with AttendanceDay objects by the parsing handler.
     */
    private List days;
    private String errorMessage = "";

    public AttendanceReport()
    {
        days = new ArrayList();
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public int getNumberOfDays()
    {
        return numberOfDays;
    }

    public List getDays()
    {
        return days;
    }

    public String getStudentId()
    {
        return studentId;
    }

    public void setAttendanceType(String s)
    {
        attendanceType = s;
    }

    public void setCanReportPastAttendance(boolean flag)
    {
        canReportPastAttendance = flag;
    }

    public void setErrorMessage(String msg)
    {
        errorMessage = msg;
    }

    public void setNumberOfDays(int i)
    {
        numberOfDays = i;
    }

    public void setDays(List l)
    {
        days = l;
    }

    public void setStudentId(String id)
    {
        studentId = id;
    }
}
