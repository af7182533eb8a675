package mail;

/**
 * What the mail data answer allows this user: which directories the recipient search may use,
 * whether BCC is offered, the user type, and the signature put under new messages.
 */
public class MailSettings {
	public String signature = "";
	public boolean showBcc;
	public boolean canMailTeachers;
	public boolean canMailCounselors;
	public boolean canMailGroups;
	public boolean canMailStaff;
	public boolean canMailContacts;
	public String userType = "";
}
