/*
 * Holds an id and a name, both starting as empty strings instead of null.
 */
package app.schedule;

public class IdName {
	
	String id = "";
	String name = "";

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
