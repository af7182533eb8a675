package mail;

/** The built-in mail folders, by the names the mail data answer gives them. */
public enum MailFolder {
	Inbox, Sent, Draft, Archive, Outbox, ALERTS
}
