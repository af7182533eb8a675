package mail;

/** One staff member of a school (OrgStaff). */
public class OrgStaffMember {
	public String formattedName = "";
	public String staffGu = "";
	public String jobTitle = "";
	public String organizationName = "";
	public String organizationYearGu = "";
}
