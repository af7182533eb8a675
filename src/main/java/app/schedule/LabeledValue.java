/*
 * Immutable triple of name, type and position, set only by the constructor. The getText, getTime
 * and getId accessors return those same three fields, so one object can be read under either set
 * of names.
 */
package app.schedule;

public class LabeledValue {

    private String name;
    private String type;
    private Integer position;

    public LabeledValue(String name, String type, Integer position) {
        this.name = name;
        this.type = type;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public Integer getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    // A reminder's names: its text, its time and its id.
    public String getText() {
        return name;
    }

    public String getTime() {
        return type;
    }

    public Integer getId() {
        return position;
    }
}
