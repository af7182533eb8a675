package app.health;

/**
 * One health condition, filled by ConditionListingParser from a HealthConditionListing's
 * attributes: the condition code is its name, the start and end dates its details. Fields default
 * to "" because ConditionListAdapter calls length() on them.
 */
public class ConditionRecord
{
	String accessGu = "";
	String code = "";
	String startDate = "";
	String endDate = "";
	String comment = "";

	public void setAccessGu(String accessGu) {
		this.accessGu = accessGu;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** The condition code. */
	public String getName() {
		return code;
	}

	/** The start date. */
	public String getDetails() {
		return startDate;
	}

	/** The end date. */
	public String getSubDetails() {
		return endDate;
	}

	public String getComments() {
		return comment;
	}
}
