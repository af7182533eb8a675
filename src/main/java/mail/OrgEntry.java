package mail;

/** One school (organization) of the recipient search. */
public class OrgEntry {
	public String name = "";
	public String organizationGu = "";
	public boolean isDefault;
	public boolean isSelected;
}
