package mail;

/** An attachment of a message, as AttachmentXML carries it: SmAttachmentGU, DocumentName, Type. */
public class Attachment {
	public String attachmentGu = "";
	public String documentName = "";
	public String type = "";
}
