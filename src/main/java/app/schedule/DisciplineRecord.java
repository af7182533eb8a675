/*
 * Holds one incident as attribute strings, set one by one and read back by the discipline screens.
 * Getters return the stored text unconverted, so dates and times keep the listing's format, and a
 * field whose attribute is absent reads as an empty string.
 */
package app.schedule;

/**
 * One discipline incident, filled by IncidentListingParser from an IncidentListing's attributes.
 * Fields default to "" because the adapters call length() on them.
 */
public class DisciplineRecord {

	String comment = "";
	String contextSchool = "";
	String date = "";
	String description = "";
	String disciplineGu = "";
	/**
	 * Two schools are kept apart: getSchool returns the enrolled school, and
	 * getIncidentContextCode returns the context school.
	 */
	String enrolledSchool = "";
	String enteredBy = "";
	/**
	 * The staff member who entered the incident is described by three fields: getStaffName reads
	 * enteredBy, getEmail reads the address, and getStaffGu reads the GU.
	 */
	String enteredByEMail = "";
	String emailSubject = "";
	String incidentGu = "";
	String referredBy = "";
	String time = "";
	String role = "";
	String location = "";
	String schoolYear = "";
	String enteredByStaffGu = "";
	String violations = "";

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContextSchool(String contextSchool) {
		this.contextSchool = contextSchool;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisciplineGu(String disciplineGu) {
		this.disciplineGu = disciplineGu;
	}

	public void setEnrolledSchool(String enrolledSchool) {
		this.enrolledSchool = enrolledSchool;
	}

	public void setEnteredBy(String enteredBy) {
		this.enteredBy = enteredBy;
	}

	public void setEnteredByEMail(String enteredByEMail) {
		this.enteredByEMail = enteredByEMail;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public void setIncidentGu(String incidentGu) {
		this.incidentGu = incidentGu;
	}

	public void setReferredBy(String referredBy) {
		this.referredBy = referredBy;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSchoolYear(String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setEnteredByStaffGu(String enteredByStaffGu) {
		this.enteredByStaffGu = enteredByStaffGu;
	}

	public String getComments() {
		return comment;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * The referrer as given, independent of who entered the incident.
	 */
	public String getReferredBy() {
		return referredBy;
	}

	/** The staff member who entered the incident. */
	public String getStaffName() {
		return enteredBy;
	}

	public String getEmail() {
		return enteredByEMail;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	/**
	 * getSubject and getEmailSubject both read emailSubject, so either name gives the same text.
	 */
	public String getSubject() {
		return emailSubject;
	}

	public String getStaffGu() {
		return enteredByStaffGu;
	}

	public String getSchool() {
		return enrolledSchool;
	}

	public String getIncidentContextCode() {
		return contextSchool;
	}

	/**
	 * Role is plain text; no set of allowed values is checked here.
	 */
	public String getRole() {
		return role;
	}

	/**
	 * The school year is kept as text; nothing here compares it with the current year.
	 */
	public String getSchoolYear() {
		return schoolYear;
	}

	public String getViolations() {
		return violations;
	}
}
