/*
 * Builds a ScheduleResponse from a class schedule XML reply. startDocument creates the response
 * and the text buffer. startElement reads the attributes of RT_ERROR and StudentClassSchedule
 * elements, and endElement takes the trimmed text of an Exception element as the error message.
 * Because startDocument allocates the shared state, a parser must start a document before any
 * other callback reaches this handler.
 */
package app.schedule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScheduleXmlHandler extends DefaultHandler {

	private ScheduleResponse response;
	private StringBuilder textBuffer;

    /**
     * Null until parsing starts; after a parse it holds whatever was found, with a null error
     * message if none was reported.
     */
    public ScheduleResponse getResponse() {
        return response;
    }

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

 		// Chunks are appended as received; surrounding spaces are trimmed when the text is
 		// used.
 		if (ch != null) {
			String string = new String(ch, start, length);
			textBuffer.append(string);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

        if (localName.equalsIgnoreCase("Exception")) {
            // The buffer holds the text collected since the previous end tag, so for an Exception
            // element with no children it is the element's whole text. Several error sources write
            // the same field, and whichever comes last in the document wins.
            response.setErrorMessage(textBuffer.toString().trim());
        }

     	// Reset after every end tag so the next element's text starts fresh.
     	textBuffer.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		textBuffer = new StringBuilder();
		response = new ScheduleResponse();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		int length = attributes.getLength();
		// Element names are matched on localName, which SAX fills in only when the parser reports
		// namespaces. Attribute names are matched on their qualified names, all ignoring case.
		if (localName.equalsIgnoreCase("RT_ERROR")) {
			for (int i = 0; i < length; i++) {
				String attributeName = attributes.getQName(i);
				String attributeValue = attributes.getValue(i);
				if (attributeName.equalsIgnoreCase("ERROR_MESSAGE")) {
					response.setErrorMessage(attributeValue);
				}
			}
		} else if (localName.equalsIgnoreCase("StudentClassSchedule")) {
			for (int i = 0; i < length; i++) {
				String attributeName = attributes.getQName(i);
				String attributeValue = attributes.getValue(i);
                if (attributeName.equalsIgnoreCase("TermIndex")) {
                    response.setTermIndex(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("TermIndexName")) {
                    response.setTermIndexName(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("ErrorMessage")) {
					response.setErrorMessage(attributeValue);
				}
                else if (attributeName.equalsIgnoreCase("IncludeAdditionalStaffWhenEmailingTeachers")) {
					response.setIncludeAdditionalStaff(attributeValue);
				}
			}
		}
	}
}
