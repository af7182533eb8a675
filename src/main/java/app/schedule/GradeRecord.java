/*
 * Holds one grade line as code, label, value, unit, note and status strings, each empty until set;
 * only code and status can be read back.
 */
package app.schedule;

public class GradeRecord {
	
	String code = "";
	String label = "";
	String value = "";
	String unit = "";
	String note = "";
	String status = "";
	
	public GradeRecord(){
		
	}
	
	
	public String getCode(){
		return code;
	}

	
	public String getStatus(){
		return status;
	}
	
	public void setCode(String c){
		this.code = c;
	}

	public void setLabel(String l){
		this.label = l;
	}
	
	public void setUnit(String s){
		this.unit = s;
	}
	
	public void setValue(String v){
		this.value = v;
	}
	public void setStatus(String s){
		this.status = s;
	}
	
	public void setNote(String n){
		this.note = n;
	}	
}
