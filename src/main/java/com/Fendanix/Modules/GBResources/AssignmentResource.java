/*
 * Holds one gradebook resource as strings set through its setters. Every field starts as an empty
 * string, so a getter returns null only if a setter was handed null. The resource list screen
 * reads its title, description, file name and URL.
 */
package com.Fendanix.Modules.GBResources;

/** A resource attached to a gradebook assignment (a Resource element of the Gradebook answer). */
public class AssignmentResource {
	String id = "";
	String grade = "";
	String courseName = "";
	String description = "";
	String date = "";
	String title = "";
	String dueDate = "";
	String status = "";
	String type = "";
	String url = "";
	String fileName = "";
	String extension = "";
	String filePath = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * The list shows the title, and falls back to the file name when the title is empty.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * With an empty URL, a tap on this resource's row does nothing.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** ResourceName (kept in title). */
	public String getTitle() {
		return title;
	}

	/** ResourceDescription. */
	public String getDescription() {
		return description;
	}

	/** URL of a link resource. */
	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}
}
