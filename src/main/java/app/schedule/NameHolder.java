package app.schedule;

/** A named code, such as a term definition code of a schedule. */
public class NameHolder {
	String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
