/*
 * Carries the parsed result of a meeting reply: an error message plus four lists, video meetings
 * and schedule entries, each split into current and upcoming. MeetingResponseParser fills it
 * through the setters as each wrapper element closes.
 */
package app.meeting;

import java.util.List;

public class MeetingResponse {
    /**
     * Starts as an empty string, not null, so a reply with no error leaves it empty.
     */
    private String errorMessage = "";
    /**
     * The four lists stay null until their wrapper element closes, so a reply lacking a wrapper
     * gives null from its getter, not an empty list.
     */
    private List<VideoMeetingUser> videoMeetings;
    private List<VideoMeetingUser> upcomingVideoMeetings;
    private List<ScheduleInfo> scheduleInfoRightNows;
    private List<ScheduleInfo> upcomingScheduleInfos;

    public List<ScheduleInfo> getScheduleInfoRightNows() {
        return this.scheduleInfoRightNows;
    }

    public List<ScheduleInfo> getUpcomingScheduleInfos() {
        return this.upcomingScheduleInfos;
    }

    public List<VideoMeetingUser> getUpcomingVideoMeetings() {
        return this.upcomingVideoMeetings;
    }

    public List<VideoMeetingUser> getVideoMeetings() {
        return this.videoMeetings;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setScheduleInfoRightNows(List<ScheduleInfo> scheduleInfoRightNows) {
        this.scheduleInfoRightNows = scheduleInfoRightNows;
    }

    public void setUpcomingScheduleInfos(List<ScheduleInfo> upcomingScheduleInfos) {
        this.upcomingScheduleInfos = upcomingScheduleInfos;
    }

    public void setUpcomingVideoMeetings(List<VideoMeetingUser> upcomingVideoMeetings) {
        this.upcomingVideoMeetings = upcomingVideoMeetings;
    }

    public void setVideoMeetings(List<VideoMeetingUser> videoMeetings) {
        this.videoMeetings = videoMeetings;
    }
}
