/*
 * Holds one contact group's fields as strings that default to empty rather than null.
 */
package mail;

/** One contact group (ContactGrp). */
public class ContactGroup {
	public String contactGroupGu = "";
	public String name = "";
	public String description = "";
	public String isPublic = "";
	public String organizationYearGu = "";
	public String organizationName = "";
}
