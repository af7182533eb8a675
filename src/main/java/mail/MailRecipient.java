package mail;

/**
 * A recipient or sender, in the shape of the RecipientXML element the composer sends and the mail
 * data answer carries: GU, RecipientList, GroupUserTypes, Details1, Details2, RecipientType,
 * OrganizationYearGU.
 */
public class MailRecipient {
	public String personGu = "";
	/** The directory the recipient comes from: Teachers, Students, StudentGroups, Counselors, Staff, ContactGroups, Parents, Classes. */
	public String recipientList = "";
	public String groupUserTypes = "";
	/** The name shown. */
	public String details1 = "";
	/** The description shown under the name (role, class, ...). */
	public String details2 = "";
	public String organizationYearGu = "";
	/** To, CC or BCC. */
	public String recipientType = "";
	public String address = "";
	public String groupId = "";
	/** The user who sends the message (a recipient added from the class schedule). */
	public String senderId = "";
	public SectionInfo sectionInfo;
}
