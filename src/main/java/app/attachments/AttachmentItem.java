package app.attachments;

/**
 * One attachment of a school message, filled by MessageListingHandler: its file name and its
 * SmAttachmentGU, the id the attachment is downloaded by.
 */
public class AttachmentItem {

	String attachmentName = "";
	String smAttachmentGu = "";

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public void setSmAttachmentGu(String smAttachmentGu) {
		this.smAttachmentGu = smAttachmentGu;
	}

	public String getName() {
		return attachmentName;
	}

	/** The SmAttachmentGU. */
	public String getId() {
		return smAttachmentGu;
	}
}
