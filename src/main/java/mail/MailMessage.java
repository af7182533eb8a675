package mail;

import java.util.ArrayList;
import java.util.List;

/**
 * One mail message: a row of a folder (MailDataHandler), a body reply (MessageBodyParser) or the
 * message the composer edits. Lists hold MailRecipient (recipients) and Attachment (attachments).
 * Strings start empty and lists start empty, since the screens read them unguarded.
 */
public class MailMessage {
	public List toRecipients = new ArrayList();
	public List ccRecipients = new ArrayList();
	public List bccRecipients = new ArrayList();
	public List replyToRecipients = new ArrayList();
	/** The sender, as a one-element list of MailRecipient. */
	public List from = new ArrayList();
	/** Every recipient of the message, To, CC and BCC together. */
	public List allRecipients = new ArrayList();
	public List attachments = new ArrayList();

	public String messageGu = "";
	/** The SmMessagePersonGU: this user's copy of the message, which mark, move and delete name. */
	public String personGu = "";
	public String subject = "";
	/** The body, HTML. */
	public String messageText = "";
	public String fromPersonGu = "";
	public String fromFormattedName = "";
	public String date = "";
	public String formattedDate = "";
	/** Type of the folder the message is in (Inbox, Sent, Draft, Archive, ...). */
	public String folder = "";
	public String priority = "";
	public String size = "";
	public String count = "";
	public String category = "";

	public boolean read;
	/** The message is a draft: it opens again in the composer. */
	public boolean isDraft;
	public boolean flagged;
	public boolean bodyLoaded;

	/** Translation: set when the text shown was translated from another language. */
	public boolean translated;
	public String originalSubjectText = "";
	public String originalMessageText = "";
	public String originalLanguageDescription = "";
	public String originalLanguageCode = "";

	boolean sentByMe;
	String meetingGu = "";
	String meetingDescription = "";
	boolean meetingJoinable;
	boolean meetingEnded;

	public boolean isUrgent() {
		return priority.equalsIgnoreCase("High") || priority.equalsIgnoreCase("Urgent");
	}

	public boolean isSentByMe() {
		return sentByMe;
	}

	public boolean hasMeeting() {
		return meetingGu.length() > 0;
	}

	public boolean isJoinable() {
		return meetingJoinable;
	}

	public boolean isMeetingEnded() {
		return meetingEnded;
	}

	public String meetingText() {
		return meetingDescription;
	}

	public String videoConfGu() {
		return meetingGu;
	}
}
