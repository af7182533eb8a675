/*
 * Holds five strings for one entry (description, hint, value, label and code), each starting empty
 * rather than null, with one plain getter and setter apiece.
 */
package app.schedule;

public class DataEntry {
	public String getDescription() {
		return description;
	}
	String description = "";
	public String getHint() {
		return hint;
	}
	String hint = "";
	public String getValue() {
		return value;
	}
	String value = "";
	public String getLabel() {
		return label;
	}
	String label = "";
	public String getCode() {
		return code;
	}
	String code = "";
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
