package model;

/**
 * One document: a student document of the list (name, description, date, details, documentGu) or
 * a picture page about to be uploaded (fileName).
 */
public class DocumentItem {
	public String fileName = "";
	public String name = "";
	public String description = "";
	public String date = "";
	public String details = "";
	public String documentGu = "";
}
