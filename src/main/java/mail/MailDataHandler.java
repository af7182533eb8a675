package mail;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the SynergyMailGetData answer. Matches on localName, ignoring case, so the
 * parser must be namespace-aware. The answer:
 * <pre>
 * SynergyMailDataXML  @PersonGU NewSignature ReplySignature ForwardEmailSetting AllowForwarding
 *                      EmailAddresses SubjectAsElement ShowBCC CanMailTeachers CanMailCounselors
 *                      CanMailGroups CanMailStaff CanMailContacts UserType
 *   FolderListViewXML  @SmFolderGU FolderName FolderType UnreadCount TotalCount
 *     MessageListViewXML @SMMessageGU SmMessagePersonGU Subject MessageText FromPersonGU
 *                      FromFormattedName SendDateTime FormattedDate Read IsDraft Flagged Priority
 *                      Size Category VideoConfGU IsJoinable IsMeetingEnded MeetingText Translated
 *                      OriginalSubjectText OriginalMessageText OriginalLanguageDescription
 *                      OriginalLanguageCode
 *       SubjectElement, MessageTextElement (text, when SubjectAsElement)
 *       RecipientXML   @GU RecipientList GroupUserTypes Details1 Details2 RecipientType
 *                      (From, To, CC, BCC) OrganizationYearGU; Details1Element, Details2Element
 *       AttachmentXML  @SmAttachmentGU DocumentName Type
 * </pre>
 * A message outside any folder element goes to the folder whose GU the caller names, or to a
 * folder entry of its own at the head of the list.
 */
public class MailDataHandler extends DefaultHandler {
	public String personGu = "";
	public String newSignature = "";
	public String replySignature = "";
	/** The user's choice to forward mail to their addresses. */
	public boolean enableForwarding;
	/** The district allows forwarding. */
	public boolean forwardingEnabled;
	public String emailAddresses = "";
	public boolean subjectAsElement;

	private final String folderGu;
	private final MailSettings settings = new MailSettings();
	private final List<MailEntry> folders = new ArrayList<MailEntry>();
	private MailEntry currentFolder;
	private MailEntry looseFolder;
	private MailMessage currentMessage;
	private MailRecipient currentRecipient;
	private final StringBuilder text = new StringBuilder();

	public MailDataHandler() {
		this("");
	}

	/** folderGu: the folder a message outside any folder element belongs to. */
	public MailDataHandler(String folderGu) {
		this.folderGu = folderGu == null ? "" : folderGu;
	}

	public List<MailEntry> getFolders() {
		return folders;
	}

	public MailSettings getSettings() {
		return settings;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		text.setLength(0);
		if (localName.equalsIgnoreCase("SynergyMailDataXML")) {
			personGu = value(atts, "PersonGU");
			newSignature = value(atts, "NewSignature");
			replySignature = value(atts, "ReplySignature");
			enableForwarding = flag(atts, "ForwardEmailSetting");
			forwardingEnabled = flag(atts, "AllowForwarding");
			emailAddresses = value(atts, "EmailAddresses");
			subjectAsElement = flag(atts, "SubjectAsElement");
			settings.signature = newSignature;
			settings.showBcc = flag(atts, "ShowBCC");
			settings.canMailTeachers = flag(atts, "CanMailTeachers");
			settings.canMailCounselors = flag(atts, "CanMailCounselors");
			settings.canMailGroups = flag(atts, "CanMailGroups");
			settings.canMailStaff = flag(atts, "CanMailStaff");
			settings.canMailContacts = flag(atts, "CanMailContacts");
			settings.userType = value(atts, "UserType");
		} else if (localName.equalsIgnoreCase("FolderListViewXML")) {
			currentFolder = new MailEntry();
			currentFolder.gu = value(atts, "SmFolderGU");
			currentFolder.name = value(atts, "FolderName");
			currentFolder.type = value(atts, "FolderType");
			currentFolder.unreadCount = number(atts, "UnreadCount");
			currentFolder.totalCount = number(atts, "TotalCount");
			folders.add(currentFolder);
		} else if (localName.equalsIgnoreCase("MessageListViewXML")) {
			MailMessage m = new MailMessage();
			m.messageGu = value(atts, "SMMessageGU");
			m.personGu = value(atts, "SmMessagePersonGU");
			m.subject = value(atts, "Subject");
			m.messageText = value(atts, "MessageText");
			m.fromPersonGu = value(atts, "FromPersonGU");
			m.fromFormattedName = value(atts, "FromFormattedName");
			m.date = value(atts, "SendDateTime");
			m.formattedDate = value(atts, "FormattedDate");
			m.read = flag(atts, "Read");
			m.isDraft = flag(atts, "IsDraft");
			m.flagged = flag(atts, "Flagged");
			m.priority = value(atts, "Priority");
			m.size = value(atts, "Size");
			m.category = value(atts, "Category");
			m.meetingGu = value(atts, "VideoConfGU");
			m.meetingJoinable = flag(atts, "IsJoinable");
			m.meetingEnded = flag(atts, "IsMeetingEnded");
			m.meetingDescription = value(atts, "MeetingText");
			m.translated = flag(atts, "Translated");
			m.originalSubjectText = value(atts, "OriginalSubjectText");
			m.originalMessageText = value(atts, "OriginalMessageText");
			m.originalLanguageDescription = value(atts, "OriginalLanguageDescription");
			m.originalLanguageCode = value(atts, "OriginalLanguageCode");
			m.sentByMe = m.fromPersonGu.length() > 0 && m.fromPersonGu.equalsIgnoreCase(personGu);
			MailEntry folder = currentFolder != null ? currentFolder : looseFolder();
			m.folder = folder.type;
			folder.messages.add(m);
			currentMessage = m;
		} else if (localName.equalsIgnoreCase("RecipientXML") && currentMessage != null) {
			MailRecipient r = new MailRecipient();
			r.personGu = value(atts, "GU");
			r.recipientList = value(atts, "RecipientList");
			r.groupUserTypes = value(atts, "GroupUserTypes");
			r.details1 = value(atts, "Details1");
			r.details2 = value(atts, "Details2");
			r.recipientType = value(atts, "RecipientType");
			r.organizationYearGu = value(atts, "OrganizationYearGU");
			if (r.recipientType.equalsIgnoreCase("From")) {
				currentMessage.from.add(r);
			} else {
				if (r.recipientType.equalsIgnoreCase("CC")) {
					currentMessage.ccRecipients.add(r);
				} else if (r.recipientType.equalsIgnoreCase("BCC")) {
					currentMessage.bccRecipients.add(r);
				} else {
					currentMessage.toRecipients.add(r);
				}
				currentMessage.allRecipients.add(r);
			}
			currentRecipient = r;
		} else if (localName.equalsIgnoreCase("AttachmentXML") && currentMessage != null) {
			Attachment a = new Attachment();
			a.attachmentGu = value(atts, "SmAttachmentGU");
			a.documentName = value(atts, "DocumentName");
			a.type = value(atts, "Type");
			currentMessage.attachments.add(a);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = text.toString().trim();
		text.setLength(0);
		if (localName.equalsIgnoreCase("FolderListViewXML")) {
			currentFolder = null;
		} else if (localName.equalsIgnoreCase("MessageListViewXML")) {
			currentMessage = null;
		} else if (localName.equalsIgnoreCase("RecipientXML")) {
			currentRecipient = null;
		} else if (currentRecipient != null && localName.equalsIgnoreCase("Details1Element")) {
			currentRecipient.details1 = value;
		} else if (currentRecipient != null && localName.equalsIgnoreCase("Details2Element")) {
			currentRecipient.details2 = value;
		} else if (currentMessage != null && localName.equalsIgnoreCase("SubjectElement")) {
			currentMessage.subject = value;
		} else if (currentMessage != null && localName.equalsIgnoreCase("MessageTextElement")) {
			currentMessage.messageText = value;
		}
	}

	/** The folder for messages outside a folder element: the one with the caller's GU, else one of their own. */
	private MailEntry looseFolder() {
		if (looseFolder == null) {
			for (MailEntry entry : folders) {
				if (folderGu.length() > 0 && entry.gu.equalsIgnoreCase(folderGu)) {
					looseFolder = entry;
				}
			}
			if (looseFolder == null) {
				looseFolder = new MailEntry();
				looseFolder.gu = folderGu;
				folders.add(0, looseFolder);
			}
		}
		return looseFolder;
	}

	private static String value(Attributes atts, String name) {
		for (int i = 0; i < atts.getLength(); i++) {
			String attName = atts.getLocalName(i).length() > 0 ? atts.getLocalName(i) : atts.getQName(i);
			if (attName.equalsIgnoreCase(name)) {
				return atts.getValue(i);
			}
		}
		return "";
	}

	private static boolean flag(Attributes atts, String name) {
		return Boolean.parseBoolean(value(atts, name).trim());
	}

	private static int number(Attributes atts, String name) {
		try {
			return Integer.parseInt(value(atts, name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
