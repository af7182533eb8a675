/*
 * Pairs a title with a raw list of items; both stay null until they are set.
 */
package app.schedule;

import java.util.List;

public class ItemGroup {
	String title;
	List items;

    public List getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
