/*
 * Holds one class-schedule entry read from the attributes of a ScheduleInfoRightNow element by
 * MeetingResponseParser. Every value is kept as the reply's raw text, so dates, times and the
 * independent flag are not parsed or checked, and any attribute the element lacks leaves its field
 * null. The same type serves both the current and the upcoming schedule lists.
 */
package app.meeting;

public class ScheduleInfo {
    private String endDate;
    private String endTime;
    private String period;
    private String className;
    /**
     * Raw text of the Independent attribute, not turned into a boolean.
     */
    private String independent;
    /**
     * Taken from the SectionGU attribute; StaffGU fills staffGu the same way.
     */
    private String sectionGu;
    private String classUrl;
    /**
     * Start and end each keep date and time in separate strings, as in the attributes; joining
     * them is left to whoever reads them.
     */
    private String startTime;
    private String startDate;
    private String teacherName;
    private String teacherEmail;
    private String emailSubject;
    private String staffGu;
    private String teacherUrl;
    private String roomName;

    public String getClassName() {
        return this.className;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getSectionGu() {
        return this.sectionGu;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassUrl() {
        return this.classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIndependent(String independent) {
        this.independent = independent;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSectionGu(String sectionGu) {
        this.sectionGu = sectionGu;
    }

    public void setStaffGu(String staffGu) {
        this.staffGu = staffGu;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherEmail(String teacherEmail) {
        this.teacherEmail = teacherEmail;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherUrl(String teacherUrl) {
        this.teacherUrl = teacherUrl;
    }
}
