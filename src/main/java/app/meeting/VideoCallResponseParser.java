/*
 * Reads a video call reply through SAX into a VideoCallResponse. startDocument must run first, as
 * it creates the buffer and response the other callbacks use. Values come from the attributes of
 * the VideoCallResponse_Model element, with Success and Code converted through AppUtils; the error
 * message can come from RT_ERROR's ERROR_MESSAGE attribute or from the text of an Exception
 * element, whichever is seen last.
 */
package app.meeting;

import app.schedule.AppUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoCallResponseParser extends DefaultHandler {
    private VideoCallResponse response;
    private StringBuilder textBuffer = null;

    public VideoCallResponse getResponse() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (ch != null) {
            String s = new String(ch, start, length);
            // Empty chunks are skipped; a parser may still split one element's text over several
            // calls, so chunks are appended.
            if (s.length() > 0) {
                this.textBuffer.append(s);
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase("Exception")) {
            // Text is trimmed, so whitespace from the XML layout does not reach the message.
            this.response.setErrorMessage(this.textBuffer.toString().trim());
        }
        // Emptied at every closing tag so only the text since the last one is read as the
        // Exception message.
        this.textBuffer.setLength(0);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startDocument() throws SAXException {
        super.startDocument();
        this.textBuffer = new StringBuilder();
        this.response = new VideoCallResponse();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        int length = attributes.getLength();
        int i = 0;
        if (localName.equalsIgnoreCase("RT_ERROR")) {
            while (i < length) {
                // Element names are matched on localName, attribute names on getQName, both
                // ignoring case.
                String lName = attributes.getQName(i);
                String value = attributes.getValue(i);
                if (lName.equalsIgnoreCase("ERROR_MESSAGE")) {
                    this.response.setErrorMessage(value);
                }
                i++;
            }
        } else if (localName.equalsIgnoreCase("VideoCallResponse_Model")) {
            while (i < length) {
                String lName2 = attributes.getQName(i);
                String value2 = attributes.getValue(i);
                // Unknown attributes are skipped; a missing Success or Code leaves false or zero.
                if (lName2.equalsIgnoreCase("Success")) {
                    this.response.setSuccess(AppUtils.parseBoolean(value2));
                } else if (lName2.equalsIgnoreCase("Code")) {
                    this.response.setCode(AppUtils.parseInteger(value2));
                } else if (lName2.equalsIgnoreCase("Message")) {
                    this.response.setMessage(value2);
                } else if (lName2.equalsIgnoreCase("WebURI")) {
                    this.response.setWebUri(value2);
                } else if (lName2.equalsIgnoreCase("MobileURI")) {
                    this.response.setMobileUri(value2);
                }
                i++;
            }
        }
    }
}
