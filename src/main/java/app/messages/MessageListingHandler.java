/*
 * SAX handler that builds a list of MessageListing objects from XML attributes. startDocument
 * resets the list. Each MessageListing start tag creates a new current message and copies the
 * attributes it recognises. An AttachmentDatas start tag opens a fresh attachment list, and each
 * AttachmentData tag adds an AttachmentItem to it. The list is attached to the current message
 * when AttachmentDatas closes, and the message is appended when MessageListing closes. Attachment
 * elements must therefore appear inside their message element.
 */
package app.messages;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.attachments.AttachmentItem;

public class MessageListingHandler extends DefaultHandler {
	private List messages;
	private MessageListing currentMessage;
	private List attachments;
	private AttachmentItem currentAttachment;

	int depth = 0;

	/**
	 * Null until startDocument has run.
	 */
	public List getMessages() {
		return messages;
	}

	/**
	 * Element text is ignored; every value comes from attributes.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Element names are matched by local name, ignoring case, and the list gathered since the
		// matching start tag is attached here.
		if(localName.equalsIgnoreCase("AttachmentDatas")) {
			currentMessage.setAttachments(attachments);
		}

		if(localName.equalsIgnoreCase("MessageListing")) {
			// The message is added only at its end tag, so attachments are already set on it.
			messages.add(currentMessage);
		}
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		messages = new ArrayList();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("MessageListing")) {
			final int length = attributes.getLength();
			this.currentMessage = new MessageListing();
			for(int i=0; i < length; i++) {
				// Attributes are matched by qualified name, ignoring case; names not listed below
				// are skipped.
				String key = attributes.getQName(i);
				String val = attributes.getValue(i);
				if(key.equalsIgnoreCase("IconURL")) {
					this.currentMessage.setIconUrl(val);
				} else if(key.equalsIgnoreCase("ID")) {
					this.currentMessage.setMessageId(val);
				} else if(key.equalsIgnoreCase("BeginDate")) {
					this.currentMessage.setBeginDate(val);
					SimpleDateFormat sdf;
					// The format is chosen by length. A value of at most 10 characters such as
					// MM/dd/yyyy is parsed as a date only, and anything longer is parsed as date
					// and time.
					if(val.length() > 10) {
						sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					} else {
						sdf = new SimpleDateFormat("MM/dd/yyyy");
					}
					
					// On a ParseException beginDateTime stays null, while beginDate still holds
					// the raw string.
					try {
						this.currentMessage.setBeginDateTime(sdf.parse(val));
					} catch (ParseException e) {
						//just use default
					}
				} else if(key.equalsIgnoreCase("Type")) {
					this.currentMessage.setType(val);
				} else if(key.equalsIgnoreCase("Subject")) {
					this.currentMessage.setSubject(val);
				} else if(key.equalsIgnoreCase("Content")) {
					this.currentMessage.setContent(val);
				} else if(key.equalsIgnoreCase("Read")) {
					// Any value other than "true" (in any case) yields false.
					if(val.equalsIgnoreCase("true")) {
						this.currentMessage.setRead(true);
					} else {
						this.currentMessage.setRead(false);
					}
				} else if(key.equalsIgnoreCase("Deletable")) {
					if(val.equalsIgnoreCase("true")) {
						this.currentMessage.setDeletable(true);
					} else {
						this.currentMessage.setDeletable(false);
					}
				} else if(key.equalsIgnoreCase("From")) {
					this.currentMessage.setFrom(val);
				} else if(key.equalsIgnoreCase("SubjectNoHTML")) {
					this.currentMessage.setSubjectNoHtml(val);
				} else if(key.equalsIgnoreCase("Email")) {
					this.currentMessage.setEmail(val);
				} else if(key.equalsIgnoreCase("StaffGU")) {
					this.currentMessage.setStaffGu(val);
				} else if(key.equalsIgnoreCase("SMMsgPersonGU")) {
					this.currentMessage.setSmMsgPersonGu(val);
				}
			}
		} else if(localName.equalsIgnoreCase("AttachmentDatas")) {
			attachments = new ArrayList();
		} else if(localName.equalsIgnoreCase("AttachmentData")) {
			currentAttachment = new AttachmentItem();
			final int length = attributes.getLength();
			for(int i=0; i < length; i++) {
				String key = attributes.getQName(i);
				String val = attributes.getValue(i);
				if(key.equalsIgnoreCase("AttachmentName")) {
					currentAttachment.setAttachmentName(val);
				} else if(key.equalsIgnoreCase("SmAttachmentGU")) {
					currentAttachment.setSmAttachmentGu(val);
				}
			}

			// The item is added after its attributes are applied, into the list opened by the
			// enclosing AttachmentDatas.
			attachments.add(currentAttachment);
		}
	}
}
