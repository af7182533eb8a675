/*
 * Pairs a section title, empty by default, with a list of items that stays null until setItems is
 * called.
 */
package app.schedule;

import java.util.List;

public class EventSection {

	String title = "";
	List items;
	
	public EventSection(){
		
	}
	
	public List getItems(){
		return items;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setItems(List items){
		this.items = items;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	

	
}
