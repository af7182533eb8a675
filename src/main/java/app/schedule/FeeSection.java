/*
 * Groups fee entries under a title, subtitle and footer, which the constructor sets to empty
 * strings. entries stays null, since no method here assigns it.
 */
package app.schedule;

import java.util.List;

public class FeeSection {

	String title;
	String subtitle;
	String footer;
	List entries;
 	
	public FeeSection(){
		title = "";
		subtitle = "";
		footer = "";
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setSubtitle(String s){
		this.subtitle = s;
	}
	
	public void setTitle(String t){
		this.title = t;
	}
	
	public void setFooter(String f){
		this.footer = f;
	}
	
}
