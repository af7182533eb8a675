/*
 * Holds one conference as strings, set attribute by attribute and read back by the conference
 * screens. Each getter returns its field as stored; an attribute that was never set reads as an
 * empty string.
 */
package app.schedule;

/**
 * One parent-teacher conference, filled by ConferenceListParser from a ConferenceListing's
 * attributes. Fields default to "" so the screens can show them unset.
 */
public class ConferenceInfo {

	String accessGu = "";
	String comment = "";
	String meetingDate = "";
	String description = "";
	String conferenceGu = "";
	String followupDate = "";
	String school = "";
	String staffEmail = "";
	String staffName = "";
	String staffGu = "";
	/**
	 * Stored as given, not built from the other fields.
	 */
	String emailSubject = "";

	public void setAccessGu(String accessGu) {
		this.accessGu = accessGu;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setMeetingDate(String meetingDate) {
		this.meetingDate = meetingDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setConferenceGu(String conferenceGu) {
		this.conferenceGu = conferenceGu;
	}

	public void setFollowupDate(String followupDate) {
		this.followupDate = followupDate;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setStaffEmail(String staffEmail) {
		this.staffEmail = staffEmail;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setStaffGu(String staffGu) {
		this.staffGu = staffGu;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getComments() {
		return comment;
	}

	/**
	 * Dates are kept as the listing's text; nothing here parses them or checks their format.
	 */
	public String getMeetingDate() {
		return meetingDate;
	}

	public String getFollowupDate() {
		return followupDate;
	}

	public String getDescription() {
		return description;
	}

	public String getSchool() {
		return school;
	}

	/**
	 * The email and name of the conference's staff member; both stay empty when the listing omits
	 * them.
	 */
	public String getStaffEmail() {
		return staffEmail;
	}

	public String getStaffName() {
		return staffName;
	}

	/** The staff member's GU, the mail recipient id. */
	public String getStaffId() {
		return staffGu;
	}

	public String getEmailSubject() {
		return emailSubject;
	}
}
