/*
 * Holds one class summary's text fields and a list of entries, set and read through plain
 * accessors.
 */
package app.schedule;

import java.util.List;

public class ClassSummary {
	String title = "";

	public String getCourseName() {
		return courseName;
	}

	public String getAverage() {
		return average;
	}

	public List getEntries() {
		return entries;
	}

	public String getGrade() {
		return grade;
	}

	public String getLetter() {
		return letter;
	}

	public String getPercent() {
		return percent;
	}

	public String getTitle() {
		return title;
	}

	/** Description (kept in average). */
	public String getDescription() {
		// setAverage feeds both getAverage and this getter, so the two always return the same
		// value.
		return average;
	}

	/** ProfciencyMaxValue (kept in letter). */
	public String getMaxValue() {
		// Likewise returns whatever setLetter stored, the same as getLetter.
		return letter;
	}

	String grade = "";
	String average = "";
	String percent = "";
	String letter = "";
	String courseName = "";
	/**
	 * Unlike the strings, this starts null, and getEntries returns null until setEntries is
	 * called.
	 */
	List entries;

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public void setEntries(List entries) {
		this.entries = entries;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
