/*
 * Holds one day's attendance item as strings, each starting empty so getters return "" until a
 * setter stores something else.
 */
package app.schedule;

public class DayAttendanceItem {
	public String getDate() {
		return date;
	}

	public String getKind() {
		return kind;
	}

	public String getCode() {
		return code;
	}

	public String getSchool() {
		return school;
	}

	public String getDetails() {
		return details;
	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	String date = "";
	String description = "";
	/**
	 * codeType and note have setters but no getter; being package-private, they can be read
	 * directly only by code in app.schedule.
	 */
	String codeType = "";
	String school = "";
	String category = "";
	String details = "";
	String code = "";
	String kind = "";
	String note = "";

	public void setDate(String date) {
		this.date = date;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
