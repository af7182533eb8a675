package app.schedule;

/*
 * This class represent a Language.
 */
public class Language {

	/*
	 * Language Code
	 */
	String code;

	/*
	 * Language Display Name
	 */
	String name;

	/*
	 * Extra Description
	 */
	String description;

	/**
	 * Fields start empty, so the getters never return null unless a setter stores one.
	 */
	public Language() {
		this.code = "";
		this.name = "";
		this.description = "";
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

}
