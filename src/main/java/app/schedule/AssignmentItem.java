/*
 * Holds one assignment's values, nearly all as strings, for the schedule adapters to read through
 * getters or public fields. The constructor sets each string field that has no initializer to "",
 * so readers can call length() or isEmpty() without a null check; the fields with inline
 * initializers also start as "". The two lists, resources and notes, stay null until they are
 * assigned. getStatus and getDate are second names for the score and title fields.
 */
package app.schedule;

import java.util.List;

/*
 * This class represent All details about an assignment
 */
public class AssignmentItem {
	String standardId;
	String subject;
	String category;
	String maxScore;
	String title;
	String score;
	String dueDate;
	String points;
	String comment;
	String description;
	String note;
	public String grade;
	public String mark;
	public String teacher;
	public String courseCode;
	public boolean excused;
	public String instructions;
	public String url;
	String attachment;
	/**
	 * Null until assigned; AssignmentDetailsAdapter checks it for null before reading it.
	 */
	List resources;
	/**
	 * Null until setNotes is called; AssignmentDetailsAdapter calls size() on it directly, so it
	 * has to be set before that screen binds.
	 */
	List notes;
	String pointsEarned;
	public boolean hasDropBox;
	/**
	 * These start as "" here instead of in the constructor; both routes give the same result.
	 */
	public String dropStartDate = "";
	public String dropEndDate = "";
	// The course the item belongs to, stamped by the daily assignments screen.
	public String courseTitle = "";
	public String teacherId = "";
	public String teacherName = "";
	public String period = "";

	/**
	 * The values stay non-null only until a setter is given null.
	 */
	public AssignmentItem() {
		standardId = "";
		subject = "";
		category = "";
		maxScore = "";
		title = "";
		score = "";
		dueDate = "";
		points = "";
		comment = "";
		description = "";
		note = "";
		grade = "";
		mark = "";
		teacher = "";
		courseCode = "";
		excused = false;
		instructions = "";
		url = "";
		pointsEarned = "";
		attachment = "";
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getGrade() {
		return grade;
	}

	public String getMaxScore() {
		return maxScore;
	}

	public String getTitle() {
		return title;
	}

	public List getResources() {
		return resources;
	}

	public List getNotes() {
		return notes;
	}

	public String getPointsEarned() {
		return pointsEarned;
	}

	public String getAttachment() {
		return attachment;
	}

	public String getStandardId() {
		return standardId;
	}

	public String getSubject() {
		return subject;
	}

	public String getNote() {
		return note;
	}

	public String getComment() {
		return comment;
	}

	public String getPoints() {
		return points;
	}

	public String getScore() {
		return score;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getCategory() {
		return category;
	}

	public void setMaxScore(String maxScore) {
		this.maxScore = maxScore;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNotes(List notes) {
		this.notes = notes;
	}

	public void setPointsEarned(String pointsEarned) {
		this.pointsEarned = pointsEarned;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setStandardId(String standardId) {
		this.standardId = standardId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/** The Score attribute, which reads "Missing" for work not handed in. */
	public String getStatus() {
		// Reads the same field as getScore(), so setScore changes both.
		return score;
	}

	/** The DueDate attribute (kept in title). */
	public String getDate() {
		// Reads the same field as getTitle(), so setTitle changes both.
		return title;
	}

}
