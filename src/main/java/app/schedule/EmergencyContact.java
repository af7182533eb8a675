/*
 * Holds one emergency contact's relationship, name and four phone numbers as plain strings, each
 * with a getter and a setter that perform no checks.
 */
package app.schedule;

public class EmergencyContact
{
	/**
	 * Fields start as empty strings, so getters return "" rather than null until a setter runs;
	 * setters store whatever value they are given, null included.
	 */
	String relationship	= "";
	String name 		= "";
	String homePhone 	= "";
	String workPhone 	= "";
	String otherPhone 	= "";
	String altPhone 	= "";
	
	public String getHomePhone()
	{
		return homePhone;
	}
	public String getAltPhone()
	{
		return altPhone;
	}
	public String getRelationship()
	{
		return relationship;
	}
	public String getOtherPhone()
	{
		return otherPhone;
	}
	public String getName()
	{
		return name;
	}
	public String getWorkPhone()
	{
		return workPhone;
	}
	public void setHomePhone(String homePhone)
	{
		this.homePhone = homePhone;
	}
	public void setAltPhone(String altPhone)
	{
		this.altPhone = altPhone;
	}
	public void setRelationship(String relationship)
	{
		this.relationship = relationship;
	}
	public void setOtherPhone(String otherPhone)
	{
		this.otherPhone = otherPhone;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setWorkPhone(String workPhone)
	{
		this.workPhone = workPhone;
	}
	
	
}
