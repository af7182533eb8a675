package app.schedule;

/** A key and its value, such as a schedule's term index and term name. */
public class LabelPair {
	String key = "";
	String value = "";

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
