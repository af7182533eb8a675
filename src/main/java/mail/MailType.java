package mail;

/** How a mail action is carried out: not at all, by an outside mail app, by copying the address, or in the app's composer. */
public enum MailType {
	None, MailTo, Copy, Compose
}
