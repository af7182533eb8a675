/*
 * Holds a label, name and value as strings, each starting empty; label has a setter but no getter.
 */
package app.schedule;

public class LabelValue {
	String label = "";
	String name = "";
	String value = "";
	public String getValue() {
		return value;
	}
	public String getName() {
		return name;
	}
	public void setLabel(String s) {
		label = s;
	}
	public void setValue(String s) {
		value = s;
	}
	public void setName(String name) {
		this.name = name;
	}
}
