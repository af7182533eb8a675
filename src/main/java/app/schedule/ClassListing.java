/*
 * Holds the data for one class row that ClassScheduleAdapter2 binds. The string fields start
 * empty, so the adapter can call length() and isEmpty() on them without first checking for null.
 * The sections list feeds the row's detail grid.
 */
package app.schedule;

import java.util.List;

public class ClassListing {

	String title = "";
	String note = "";
	/**
	 * Raw list that ClassScheduleAdapter2 casts element by element to LabelValue, building one
	 * SectionRowView per entry. It must hold only LabelValue objects, and a null or empty list
	 * hides the detail grid.
	 */
	List sections;
	String label = "";
	String value = "";
	String email = "";
    String detail = "";
    String room = "";
    private String location = "";
    /**
     * An empty value means the row shows no period caption: the adapter hides the period view when
     * the length is zero.
     */
    String period = "";

    public String getNote() {
        return note;
    }

    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getPeriod() {
        return period;
    }

    public String getValue() {
        return value;
    }

    public String getEmail() {
        return email;
    }

    public String getRoom() {
        return room;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
