/*
 * Reads message bodies from a SAX stream into MailMessage objects, one for each MessageBodyXML
 * element, taking most fields from attributes and the message text from MessageTextElement
 * content. Text arrives through characters into a shared buffer that every end tag clears, so each
 * MessageTextElement gets only the text seen since the previous end tag. The root element's
 * PersonGU goes into a public field.
 */
package mail;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class MessageBodyParser extends DefaultHandler {
	private StringBuilder textBuffer;
	/**
	 * Not cleared in startDocument, so a reused parser keeps the earlier value unless the new root
	 * element carries PersonGU.
	 */
	public String personGu;
	int depth = 0;
	private MailMessage currentMessage;
	private List messages;

	public List getMessages() {
		return messages;
	}

	public MessageBodyParser() {
		super();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text run across several calls, so each piece is appended. Runs over
		// 100 characters go in slices of a tenth of their length: 250 characters give chunkSize 25
		// and ten slices, and 105 give chunkSize 10 and eleven slices, the last of 5. The buffer
		// ends up with the same text either way.
		if (ch != null) {
			String val = new String( ch, start, length );
			int stringLength = val.length();
			if (stringLength > 100) {
				int chunkSize = stringLength / 10;
				for (int i = 0; i < stringLength; i+=chunkSize) {
					this.textBuffer.append( val.substring(i, Math.min(stringLength, i+chunkSize))); 
				}
			} else if (stringLength > 0) {
				this.textBuffer.append( val);
			}
		}
	}

	public void endDocument() {
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);

		if (localName.equalsIgnoreCase("MessageBodyXML")) {

		} else if (currentMessage != null) {
			// The buffered text, trimmed, replaces any MessageText attribute value and goes to the
			// most recently opened message, which stays current after its own end tag.
			if (localName.equalsIgnoreCase("MessageTextElement")) {
				currentMessage.messageText = this.textBuffer.toString().trim();
			} 
		}
		// Clearing on every end tag keeps the text of closed elements, such as whitespace between
		// them, out of the next MessageTextElement.
		this.textBuffer.setLength(0);
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		super.fatalError(exception);
	}

	@Override
	public void startDocument () throws SAXException {
		super.startDocument();
		this.textBuffer = new StringBuilder();
		messages = new ArrayList();
	}

	/**Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		 // Attribute names are matched ignoring case and only PersonGU is kept from the root
		 // element.
		 if (localName.equalsIgnoreCase("SynergyMailMessageBodyXML")) {
			 int len = atts.getLength();
			 for (int i = 0; i < len; i++) {
				 String font = atts.getQName(i);
				 String color = atts.getValue(i);
				 if (font.equalsIgnoreCase("PersonGU")) {
					 personGu = color;
				 }
			 }
		 }
		
		if (localName.equalsIgnoreCase("MessageBodyXML")) {
			 int len = atts.getLength();
			 // The message is listed at once, so it is kept even when no MessageTextElement
			 // follows.
			 currentMessage = new MailMessage();
			 for (int i = 0; i < len; i++) {
				 String font = atts.getQName(i);
				 String color = atts.getValue(i);
				 if (font.equalsIgnoreCase("SMMessageGU")) {
					 currentMessage.messageGu = color;
				 } else if (font.equalsIgnoreCase("Subject")) {
					 currentMessage.subject = color;
				 } else if (font.equalsIgnoreCase("MessageText")) {
					 currentMessage.messageText = color;
				 } else if (font.equalsIgnoreCase("OriginalSubjectText")) {
					 currentMessage.originalSubjectText = color;
				 } else if (font.equalsIgnoreCase("OriginalMessageText")) {
					 currentMessage.originalMessageText = color;
				 } else if (font.equalsIgnoreCase("OriginalLanguageDescription")) {
					 currentMessage.originalLanguageDescription = color;
				 } else if (font.equalsIgnoreCase("OriginalLanguageCode")) {
					 currentMessage.originalLanguageCode = color;
				 }
			 }
			 messages.add(currentMessage);
		} 
		 
	}
}
