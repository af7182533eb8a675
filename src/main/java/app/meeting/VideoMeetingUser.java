/*
 * Holds one video meeting entry read from the attributes of a VideoMeetingForUser element by
 * MeetingResponseParser. All values stay as raw strings, with date and time in separate fields,
 * and an attribute the element lacks leaves its field null. The same type serves both the current
 * and the upcoming video meeting lists.
 */
package app.meeting;

public class VideoMeetingUser {
    private String endDate;
    private String endTime;
    /**
     * Filled from MeetingID; vidConfGu comes from the separate VidConfGU attribute, and the two
     * are kept apart.
     */
    private String meetingId;
    private String startDate;
    private String startTime;
    /**
     * The host name arrives as two attributes, HostFirstName and HostLastName, kept in separate
     * fields.
     */
    private String hostFirstName;
    private String hostLastName;
    private String vidConfGu;
    private String meetingName;

    public String getEndDate() {
        return this.endDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getHostFirstName() {
        return this.hostFirstName;
    }

    public String getHostLastName() {
        return this.hostLastName;
    }

    public String getMeetingName() {
        return this.meetingName;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getVidConfGu() {
        return this.vidConfGu;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHostFirstName(String hostFirstName) {
        this.hostFirstName = hostFirstName;
    }

    public void setHostLastName(String hostLastName) {
        this.hostLastName = hostLastName;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVidConfGu(String vidConfGu) {
        this.vidConfGu = vidConfGu;
    }
}
