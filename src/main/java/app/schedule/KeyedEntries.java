/*
 * Package-private holder of a key, a value and a raw entries list. Key and value start as empty
 * strings, while entries stays null until it is set.
 */
package app.schedule;

import java.util.List;

class KeyedEntries {
	List entries;
	String key = "";
    String value = "";

    public List getEntries() {
        return entries;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEntries(List entries) {
        this.entries = entries;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
