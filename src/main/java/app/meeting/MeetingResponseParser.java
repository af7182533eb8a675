/*
 * Turns a meeting XML reply, fed through a SAX parser, into a MeetingResponse. startDocument must
 * run before any other callback, since it creates the text buffer and response the others use.
 * startElement opens a new list at each wrapper element and builds one entry from the attributes
 * of each VideoMeetingForUser or ScheduleInfoRightNow element, routing it by the two wrapper
 * flags; endElement hands each finished list to the response and clears its flag. Element text is
 * collected only to read the Exception element's message, and the buffer is emptied at every
 * closing tag.
 */
package app.meeting;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MeetingResponseParser extends DefaultHandler {
    /**
     * Entry being built; it is created and filled within a single startElement call, since every
     * value comes from attributes.
     */
    private ScheduleInfo currentScheduleInfo;
    private VideoMeetingUser currentVideoMeetingUser;
    private MeetingResponse response;
    private List<ScheduleInfo> scheduleInfoRightNowsList;
    private List<ScheduleInfo> upcomingScheduleInfosList;
    private List<VideoMeetingUser> upcomingVideoMeetingForUsers;
    private List<VideoMeetingUser> videoMeetingForUsers;
    /**
     * Null until startDocument; characters and endElement use it without a check.
     */
    private StringBuilder textBuffer = null;
    /**
     * True only between the start and end tags of VideoMeetingForUsers; inUpcomingSchedules does
     * the same for UpcomingScheduleInfos.
     */
    private boolean inVideoMeetings = false;
    private boolean inUpcomingSchedules = false;

    /**
     * Null before startDocument; parsing a second document with the same handler replaces the
     * earlier response.
     */
    public MeetingResponse getResponse() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        // A parser may split one element's text over several calls, so each chunk is appended and
        // the whole is read at the closing tag.
        super.characters(ch, start, length);
        if (ch != null) {
            String s = new String(ch, start, length);
            this.textBuffer.append(s);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Names are compared ignoring case, so "exception" also matches; this text overwrites any
        // message set earlier from RT_ERROR's ERROR_MESSAGE attribute. Example: an Exception
        // element holding "  Not found " gives "Not found".
        if (localName.equalsIgnoreCase("Exception")) {
            this.response.setErrorMessage(this.textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("UpcomingVideoMeetingForUsers")) {
            // Each list is handed over by reference once its wrapper closes; no flag is cleared
            // here, because entries outside VideoMeetingForUsers go to the upcoming list anyway.
            this.response.setUpcomingVideoMeetings(this.upcomingVideoMeetingForUsers);
        } else if (localName.equalsIgnoreCase("VideoMeetingForUsers")) {
            this.response.setVideoMeetings(this.videoMeetingForUsers);
            this.inVideoMeetings = false;
        } else if (localName.equalsIgnoreCase("ScheduleInfoRightNows")) {
            // The current schedule list is handed over when ScheduleInfoRightNows closes; its
            // entries were already added as each child element opened.
            this.response.setScheduleInfoRightNows(this.scheduleInfoRightNowsList);
        } else if (localName.equalsIgnoreCase("UpcomingScheduleInfos")) {
            this.response.setUpcomingScheduleInfos(this.upcomingScheduleInfosList);
            this.inUpcomingSchedules = false;
        }
        // Clearing at every closing tag keeps whitespace or text from earlier elements out of the
        // Exception message.
        this.textBuffer.setLength(0);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startDocument() throws SAXException {
        super.startDocument();
        // Created here, not at construction, so each parse starts with an empty buffer and a fresh
        // response.
        this.textBuffer = new StringBuilder();
        this.response = new MeetingResponse();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        int length = attributes.getLength();
        int i = 0;
        // Element names are matched on localName, which SAX fills only when namespace processing
        // is on; attribute names are matched on getQName.
        if (localName.equalsIgnoreCase("RT_ERROR")) {
            while (i < length) {
                String lName = attributes.getQName(i);
                String value = attributes.getValue(i);
                if (lName.equalsIgnoreCase("ERROR_MESSAGE")) {
                    this.response.setErrorMessage(value);
                }
                i++;
            }
        } else if (localName.equalsIgnoreCase("VideoMeetingForUsers")) {
            // A fresh list per wrapper, so a second VideoMeetingForUsers element replaces the
            // first one's entries in the response rather than adding to them.
            this.videoMeetingForUsers = new ArrayList();
            // Cleared at the closing wrapper tag, so only a VideoMeetingForUser inside this wrapper
            // goes to the current-meetings list.
            this.inVideoMeetings = true;
        } else if (localName.equalsIgnoreCase("UpcomingVideoMeetingForUsers")) {
            this.upcomingVideoMeetingForUsers = new ArrayList();
        } else if (localName.equalsIgnoreCase("VideoMeetingForUser")) {
            // Unknown attributes are skipped and absent ones leave their fields null; all values
            // are kept as the raw attribute strings.
            this.currentVideoMeetingUser = new VideoMeetingUser();
            while (i < length) {
                String lName2 = attributes.getQName(i);
                String value2 = attributes.getValue(i);
                if (lName2.equalsIgnoreCase("HostFirstName")) {
                    this.currentVideoMeetingUser.setHostFirstName(value2);
                } else if (lName2.equalsIgnoreCase("HostLastName")) {
                    this.currentVideoMeetingUser.setHostLastName(value2);
                } else if (lName2.equalsIgnoreCase("VidConfGU")) {
                    this.currentVideoMeetingUser.setVidConfGu(value2);
                } else if (lName2.equalsIgnoreCase("MeetingName")) {
                    this.currentVideoMeetingUser.setMeetingName(value2);
                } else if (lName2.equalsIgnoreCase("MeetingID")) {
                    this.currentVideoMeetingUser.setMeetingId(value2);
                } else if (lName2.equalsIgnoreCase("StartDate")) {
                    this.currentVideoMeetingUser.setStartDate(value2);
                } else if (lName2.equalsIgnoreCase("EndDate")) {
                    this.currentVideoMeetingUser.setEndDate(value2);
                } else if (lName2.equalsIgnoreCase("StartTime")) {
                    this.currentVideoMeetingUser.setStartTime(value2);
                } else if (lName2.equalsIgnoreCase("EndTime")) {
                    this.currentVideoMeetingUser.setEndTime(value2);
                }
                i++;
            }
            // An entry goes to the upcoming list unless it is inside a VideoMeetingForUsers wrapper.
            // That list has to exist already from its own wrapper start.
            if (this.inVideoMeetings) {
                this.videoMeetingForUsers.add(this.currentVideoMeetingUser);
            } else {
                this.upcomingVideoMeetingForUsers.add(this.currentVideoMeetingUser);
            }
        } else if (localName.equalsIgnoreCase("ScheduleInfoRightNows")) {
            this.scheduleInfoRightNowsList = new ArrayList();
        } else if (localName.equalsIgnoreCase("UpcomingScheduleInfos")) {
            this.upcomingScheduleInfosList = new ArrayList();
            // Cleared at the closing wrapper tag, so only a ScheduleInfoRightNow inside this
            // wrapper goes to the upcoming list.
            this.inUpcomingSchedules = true;
        } else if (localName.equalsIgnoreCase("ScheduleInfoRightNow")) {
            // Built the same way as a video meeting entry: each known attribute name, matched
            // ignoring case, sets one string field.
            this.currentScheduleInfo = new ScheduleInfo();
            while (i < length) {
                String lName3 = attributes.getQName(i);
                String value3 = attributes.getValue(i);
                if (lName3.equalsIgnoreCase("Period")) {
                    this.currentScheduleInfo.setPeriod(value3);
                } else if (lName3.equalsIgnoreCase("ClassName")) {
                    this.currentScheduleInfo.setClassName(value3);
                } else if (lName3.equalsIgnoreCase("Independent")) {
                    this.currentScheduleInfo.setIndependent(value3);
                } else if (lName3.equalsIgnoreCase("SectionGU")) {
                    this.currentScheduleInfo.setSectionGu(value3);
                } else if (lName3.equalsIgnoreCase("ClassURL")) {
                    this.currentScheduleInfo.setClassUrl(value3);
                } else if (lName3.equalsIgnoreCase("StartTime")) {
                    this.currentScheduleInfo.setStartTime(value3);
                } else if (lName3.equalsIgnoreCase("StartDate")) {
                    this.currentScheduleInfo.setStartDate(value3);
                } else if (lName3.equalsIgnoreCase("EndTime")) {
                    this.currentScheduleInfo.setEndTime(value3);
                } else if (lName3.equalsIgnoreCase("EndDate")) {
                    this.currentScheduleInfo.setEndDate(value3);
                } else if (lName3.equalsIgnoreCase("TeacherName")) {
                    this.currentScheduleInfo.setTeacherName(value3);
                } else if (lName3.equalsIgnoreCase("TeacherEmail")) {
                    this.currentScheduleInfo.setTeacherEmail(value3);
                } else if (lName3.equalsIgnoreCase("EmailSubject")) {
                    this.currentScheduleInfo.setEmailSubject(value3);
                } else if (lName3.equalsIgnoreCase("StaffGU")) {
                    this.currentScheduleInfo.setStaffGu(value3);
                } else if (lName3.equalsIgnoreCase("TeacherURL")) {
                    this.currentScheduleInfo.setTeacherUrl(value3);
                } else if (lName3.equalsIgnoreCase("RoomName")) {
                    this.currentScheduleInfo.setRoomName(value3);
                }
                i++;
            }
            // An entry goes to the current list unless it is inside an UpcomingScheduleInfos
            // wrapper, and it relies on that list's wrapper having opened first.
            if (!this.inUpcomingSchedules) {
                // For example, a ScheduleInfoRightNow inside ScheduleInfoRightNows lands in the
                // current list, and one inside UpcomingScheduleInfos lands in the upcoming list.
                this.scheduleInfoRightNowsList.add(this.currentScheduleInfo);
            } else {
                this.upcomingScheduleInfosList.add(this.currentScheduleInfo);
            }
        }
    }
}
