/*
 * Tests how XmlResponseParser.parseMailData turns a mail data XML answer into a MailDataHandler:
 * folders with their messages, and for each message its sender, To and CC recipients and
 * attachments, plus the header flags. The second argument is a folder GU. The second test shows a
 * message outside any folder joining the folder with that GU when one is given, or going into a
 * new entry placed first when the argument is empty.
 */
package mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.schedule.XmlResponseParser;

/** The mail data answer as the mail screens read it: folders, where loose messages go, senders, recipients by type. */
@RunWith(RobolectricTestRunner.class)
public class MailDataHandlerTest {

	/**
	 * One Inbox holding one message and an empty Sent folder; the parsed subject is "Field trip"
	 * from SubjectElement, not the Subject attribute "Trip".
	 */
	private static final String FOLDERS = "<SynergyMailDataXML PersonGU=\"P1\" NewSignature=\"Laura\" SubjectAsElement=\"true\" CanMailStaff=\"true\">"
			+ "<FolderListViewXML SmFolderGU=\"F1\" FolderName=\"Inbox\" FolderType=\"Inbox\" UnreadCount=\"2\" TotalCount=\"5\">"
			+ "<MessageListViewXML SMMessageGU=\"M1\" Subject=\"Trip\" FromPersonGU=\"S1\" Read=\"false\">"
			+ "<RecipientXML GU=\"S1\" RecipientType=\"From\" Details1=\"Ms. Bell\"/>"
			+ "<RecipientXML GU=\"P1\" RecipientType=\"To\" Details1=\"Laura\"/><RecipientXML GU=\"P2\" RecipientType=\"CC\" Details1=\"David\"/>"
			+ "<SubjectElement>Field trip</SubjectElement><AttachmentXML SmAttachmentGU=\"A1\" DocumentName=\"form.pdf\"/></MessageListViewXML>"
			+ "</FolderListViewXML><FolderListViewXML SmFolderGU=\"F2\" FolderName=\"Sent\" FolderType=\"Sent\"/></SynergyMailDataXML>";

	@Test
	public void foldersHoldTheirMessagesWithSenderRecipientsAndAttachments() {
		// No message stands outside a folder here, so the empty folder argument still gives
		// exactly two folders.
		MailDataHandler data = new XmlResponseParser().parseMailData(FOLDERS, "");
		List<MailEntry> folders = data.getFolders();
		assertEquals(2, folders.size());
		assertEquals(2, folders.get(0).unreadCount);
		MailMessage m = (MailMessage) folders.get(0).messages.get(0);
		assertEquals("Field trip", m.subject);
		assertEquals("Inbox", m.folder);
		assertEquals("Ms. Bell", ((MailRecipient) m.from.get(0)).details1);
		assertEquals(1, m.toRecipients.size());
		assertEquals(1, m.ccRecipients.size());
		// allRecipients holds the To and CC entries, two in all, but not the From entry, which
		// goes into m.from.
		assertEquals(2, m.allRecipients.size());
		assertEquals("form.pdf", ((Attachment) m.attachments.get(0)).documentName);
		// Not sent by me, because FromPersonGU S1 differs from the answer's PersonGU P1.
		assertTrue(!m.isSentByMe() && data.getSettings().canMailStaff && data.subjectAsElement);
	}

	@Test
	public void aMessageOutsideAnyFolderGoesToTheNamedFolderOrAHeadEntry() {
		String loose = "<SynergyMailDataXML PersonGU=\"P1\"><FolderListViewXML SmFolderGU=\"F1\" FolderName=\"Inbox\"/>"
				+ "<MessageListViewXML SMMessageGU=\"M2\" FromPersonGU=\"P1\"/></SynergyMailDataXML>";
		// With "F1" the loose message joins that folder, so one folder results, and FromPersonGU
		// equals PersonGU, so it counts as sent by me.
		MailDataHandler named = new XmlResponseParser().parseMailData(loose, "F1");
		assertEquals(1, named.getFolders().size());
		assertTrue(((MailMessage) named.getFolders().get(0).messages.get(0)).isSentByMe());
		// With an empty folder argument the message gets a new entry at index 0, ahead of Inbox,
		// giving two folders.
		MailDataHandler unnamed = new XmlResponseParser().parseMailData(loose, "");
		assertEquals(2, unnamed.getFolders().size());
		assertEquals("M2", ((MailMessage) unnamed.getFolders().get(0).messages.get(0)).messageGu);
	}
}
