/*
 * Holds one event list entry. Date, name, type and detail start as empty strings, while code and
 * the other fields stay null until set. EventsAdapter reads the date, name, type, detail, code and
 * flag to label a row and route its tap.
 */
package app.schedule;

public class EventItem {

	String date = "";
	String name = "";
	String type = "";
	String detail = "";
	/**
	 * A null or empty code means the item is not a message, and EventsAdapter then picks its icon
	 * from type.
	 */
	private String code;
	private boolean flagged;
	private String owner;
	private String place;
	private String room;
	private String source;
	private String note;
	
	public EventItem(){
		
	}

	
	public String getDate(){
		return date;
	}
	
	public String getName(){
		return name;
	}
	
	
	public String getDetail(){
		return detail;
	}

	
	public String getCode(){
		return code;
	}
	
	public String getType(){
		return type;
	}
	
	public boolean isFlagged(){
		return flagged;
	}
	
	public void setOwner(String o){
		owner = o;
	}
	
	public void setPlace(String p){
		place = p;
	}

	
	public void setRoom(String r){
		room = r;
	}

	public void setDate(String d){
		date = d;
	}
	
	public void setName(String n){
		name = n;
	}
	
	public void setDetail(String d){
		detail = d;
	}
	
	public void setCode(String c){
		code = c;
	}
	
	public void setFlagged(boolean f){
		flagged = f;
	}

	public void setType(String t){
		type = t;
	}
	
	public void setNote(String n){
		note = n;
	}
	
	public void setSource(String s){
		source = s;
	}


}
