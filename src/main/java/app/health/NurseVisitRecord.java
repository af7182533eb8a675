/*
 * Holds one nurse visit as a set of strings, filled by the listing parser through its setters and
 * read by the nurse visit adapters through its getters. Its fields are package-private, so classes
 * in the same package can also reach them directly.
 */
package app.health;

public class NurseVisitRecord
{
	String	accessGu;
	String	contactAttMade;
	String	contactAttTime;
	String	healthCode;
	String	incidentGu;
	String	date;
	String	timeIn;
	String	timeOut;
	String	description;
	String	referredBy;
	String	year;
	String	school;
	String	soapComment;
	String	staffName;
	String	staffEmail;
	String	emailSubject;
	String	notes;
	String	staffGu;
	
	/**
	 * All fields start as empty strings, so a record built from an element that lacks some
	 * attributes returns "" instead of null, which lets the adapters call length on them.
	 */
	public NurseVisitRecord()
	{
		this.accessGu = "";
		this.contactAttMade = "";
		this.contactAttTime = "";
		this.healthCode = "";
		this.incidentGu = "";
		this.date = "";
		this.timeIn = "";
		this.timeOut = "";
		this.description = "";
		this.referredBy = "";
		this.year = "";
		this.school = "";
		this.soapComment = "";
		this.staffName = "";
		this.staffEmail = "";
		this.emailSubject = "";
		this.notes = "";
		this.staffGu = "";
	}
	
	public String 
	getDate() 
	{
		return date;
	}
	
	/**
	 * Read by both the list row and the details row at position 6.
	 */
	public String 
	getDescription()
	{
		return description;
	}
	
	public String
	getEmailSubject()
	{
		return(this.emailSubject);
	}
	
	public String 
	getReferredBy() 
	{
		return referredBy;
	}
	
	public String 
	getSchool() 
	{
		return school;
	}
	
	/**
	 * Shown in the details list under the assessment label, at position 7.
	 */
	public String
	getSoapComment()
	{
		return(this.soapComment);
	}
				
	/**
	 * The staff email and subject are what the details screen passes to the mail launch; an empty
	 * email keeps the staff row's email icon hidden.
	 */
	public String 
	getStaffEmail() 
	{
		return staffEmail;
	}
	
	public String 
	getStaffGu() 
	{
		return staffGu;
	}
	
	public String 
	getStaffName()
	{
		return(this.staffName);
	}
	
	public String getTimeIn() {
		return(this.timeIn);
	}

	public String getTimeOut() {
		return this.timeOut;
	}
	
	public void
	setAccessGu(String s)
	{
		this.accessGu = s;
	}
	
	public void 
	setContactAttMade(String s)
	{
		this.contactAttMade = s;
	}
	
	public void 
	setContactAttTime(String s)
	{
		this.contactAttTime = s;
	}

	public void 
	setDate(String date) 
	{
		this.date = date;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public void 
	setEmailSubject(String s)
	{
		this.emailSubject = s;
	}

	public void 
	setHealthCode(String s)
	{
		this.healthCode = s;
	}
	
	public void 
	setIncidentGu(String s)
	{
		this.incidentGu = s;
	}
	
	public void 
	setReferredBy(String referredBy) 
	{
		this.referredBy = referredBy;
	}

	public void 
	setSchool(String school) 
	{
		this.school = school;
	}

	public void 
	setSoapComment(String comment) 
	{
		this.soapComment = comment;
	}

	public void 
	setStaffEmail(String staffEmail) 
	{
		this.staffEmail = staffEmail;
	}

	public void 
	setStaffGu(String staffGu)
	{
		this.staffGu = staffGu;
	}

	public void 
	setStaffName(String staffName) 
	{
		this.staffName = staffName;
	}

	public void 
	setTimeIn(String timeIn) 
	{
		this.timeIn = timeIn;
	}

	public void 
	setTimeOut(String timeOut) 
	{
		this.timeOut = timeOut;
	}

	public void setYear(String year) 
	{
		this.year = year;
	}
}
