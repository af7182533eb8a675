package models;

/** One class note of a day (a note of the StudentHWNotes answer, or an empty one for a class without a note). */
public class NoteItem {
	public String id = "";
	public String teacher = "";
	public String courseName = "";
	public String message = "";
	public String date = "";
	public String attachment = "";
	public String sectionId = "";
}
