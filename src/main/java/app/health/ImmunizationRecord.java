/*
 * Holds one immunization entry as strings plus a list of dose dates, filled by the listing parser
 * and read by the immunization adapters.
 */
package app.health;

import java.util.ArrayList;
import java.util.List;

public class ImmunizationRecord
{
	String	accessGu;
	String	compliant;
	String	compliantMessage;
	String	numReqDoses;
	String	name;
	public List		dates;

	public String 
	getCompliant()
	{
		return(this.compliant);
	}
	
	public String 
	getName()
	{
		return(this.name);
	}
	
	public String 
	getNumReqDoses()
	{
		return(this.numReqDoses);
	}
	
	public void
	setAccessGu(String s)
	{
		this.accessGu = s;
	}
	
	public void 
	setCompliant(String s)
	{
		this.compliant = s;
	}
	
	public void 
	setCompliantMessage(String s)
	{
		this.compliantMessage = s;
	}
	
	public void 
	setName(String s)
	{
		this.name = s;
	}
	
	public void 
	setNumReqDoses(String s)
	{
		this.numReqDoses = s;
	}
	
	/**
	 * Every string starts empty and dates starts as an empty list, so callers can use length,
	 * isEmpty or size without null checks unless a setter stores null.
	 */
	public
	ImmunizationRecord()
	{
		this.accessGu = "";
		this.compliant = "";
		this.compliantMessage = "";
		this.numReqDoses = "";
		this.name = "";
		this.dates = new ArrayList();
	}

	
}
