/*
 * Holds one term's attributes as strings, filled through setters while schedule XML is parsed;
 * getters exist only for the index, the name, the school name and the org-year GU.
 */
package app.schedule;

public class TermInfo
{
	/**
	 * No field has a default value, so any attribute missing from the source element leaves its
	 * field null.
	 */
	String termIndex;
	String termCode;
	String termName;
	String beginDate;
	String endDate;
	String schoolYearTrmCodeGU;
	String schoolName;
	String orgYearGU;
	
	public void setOrgYearGU(String orgYearGU)
	{
		this.orgYearGU = orgYearGU;
	}

	public void setSchoolName(String schoolName)
	{
		this.schoolName = schoolName;
	}

	public void setBeginDate(String beginDate)
	{
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public void setTermCode(String termCode)
	{
		this.termCode = termCode;
	}

	public void setSchoolYearTrmCodeGU(String schoolYearTrmCodeGU)
	{
		this.schoolYearTrmCodeGU = schoolYearTrmCodeGU;
	}

	public String getOrgYearGU()
	{
		return orgYearGU;
	}

	public String getSchoolName()
	{
		return schoolName;
	}

	public TermInfo()
	{
		super();
	}
	
	public void setTermIndex(String termIndex)
	{
		this.termIndex = termIndex;
	}
	
	public String getTermIndex()
	{
		return termIndex;
	}
	
	public void setTermName(String n)
	{
		termName = n;
	}
	
	public String getTermName()
	{
		return termName;
	}
}
