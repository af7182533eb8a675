/*
 * Holds one gradebook course: several strings, a list of marks and a flag. Most fields answer to
 * two or three getter names: grade also backs getTeacherEmail, category getTeacherId, period
 * getRoom, comment getCutOffValue, entries getGradeGroups and getStandardGroups, and isDropped
 * hasDetails and isWebGradeBookEnabled. One setter therefore changes every alias of its field.
 */
package app.schedule;

import java.util.List;

public class GradeBookCourse {
	public String getCourseName() {
		return title;
	}
	public String getComment() {
		return comment;
	}
	public List getEntries() {
		return entries;
	}
	public String getCourseName2() {
		return courseName;
	}

	/**
	 * Unlike the other strings, title starts as null, so getCourseName and getTitle return null
	 * until setTitle is called.
	 */
	String title;
	String comment = "";
	/**
	 * Also null until setEntries is called; GradeBookAdapter calls size on it, so it must be set
	 * before the course is shown.
	 */
	List entries;
	String courseName = "";
	String teacherName = "";
	String period = "";
	String score = "";
	String grade = "";
	String category = "";
	private boolean isDropped;
	public String getPeriod() {
		return period;
	}
	public String getScore() {
		return score;
	}
	public String getGrade() {
		return grade;
	}
	public String getCategory() {
		return category;
	}
	public String getTeacherName() {
		return teacherName;
	}
	
	public boolean isDropped() {
		return isDropped;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setEntries(List entries) {
		this.entries = entries;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public void setDropped(boolean isDropped) {
		this.isDropped = isDropped;
	}
	/** Subject Name of a standards gradebook; null for a Course. */
	public String getTitle() {
		return title;
	}
	/** Subject Name, else the Course's Title attribute. */
	public String getCourseTitle() {
		// Falls back to teacherName, not courseName, when no title has been set.
		return title != null ? title : teacherName;
	}
	/** StaffEMail. */
	public String getTeacherEmail() {
		return grade;
	}
	/** StaffGU. */
	public String getTeacherId() {
		return category;
	}
	/** Room. */
	public String getRoom() {
		return period;
	}
	/** HighlightPercentageCutOffForProgressBar. */
	public String getCutOffValue() {
		return comment;
	}
	/** The marks (StandardGroup). */
	public List getGradeGroups() {
		return entries;
	}
	public List getStandardGroups() {
		return entries;
	}
	/** UsesRichContent: the course has a web gradebook view. */
	public boolean hasDetails() {
		return isDropped;
	}
	public boolean isWebGradeBookEnabled() {
		return isDropped;
	}

	

}
