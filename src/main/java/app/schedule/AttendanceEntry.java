/*
 * Holds one attendance entry's fields as strings, filled through setters and read by
 * AttendanceDetailAdapter for row text, icon choice and the mail recipient.
 */
package app.schedule;

public class AttendanceEntry {
	public String getCourseTitle() {
		return courseTitle;
	}

	public String getType() {
		return type;
	}

	public String getPeriod() {
		return period;
	}

	public String getRoom() {
		return room;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * Every field starts as "", so a getter returns null only after a setter stored null. An unset
	 * icon therefore takes the icon branch in AttendanceDetailAdapter and shows the default icon.
	 */
	String period = "";
	String type = "";
	String note = "";
	String courseTitle = "";
	String time = "";
	String teacher = "";
	String icon = "";
	String status = "";
	/**
	 * Has no getter; AttendanceDetailAdapter reads it directly as the recipient's personGu.
	 */
	String rawCode = "";
	String room = "";

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String lastTime) {
		this.time = lastTime;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setRawCode(String code) {
		this.rawCode = code;
	}

	public void setIcon(String imgSrc) {
		this.icon = imgSrc;
	}
}
