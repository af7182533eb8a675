/*
 * SAX callbacks that fill a DatesResult from the attributes of a RequestResult element.
 * startDocument creates the result and the text buffer. startElement copies the known attributes
 * of RequestResult and ignores every other element. endElement clears the buffer. The caller reads
 * the public result field after parsing, and a second parse replaces it with a new object.
 */
package request;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the XML returned by the server.
 */
public class DatesResultHandler extends DefaultHandler {

	public DatesResult result;
	private StringBuilder textBuffer;

	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);

		if (ch != null) {
			// Each chunk is trimmed, and whitespace-only runs between tags are dropped.
			String doc = new String(ch, start, length);
			if (doc.trim().length() > 0)
				textBuffer.append(doc.trim());
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// Collected text is cleared at every closing tag.
		textBuffer.setLength(0);
	}

	public void startDocument() throws SAXException {
		super.startDocument();

		textBuffer = new StringBuilder();
		result = new DatesResult();
	}

	public void startElement(String uri, String localName, String qName, Attributes att) throws SAXException {
		super.startElement(uri, localName, qName, att);

		String atr_name, atr_val;
		int attLen = att.getLength();

		// Matched on the local name, ignoring case; attribute names are matched on the qualified
		// name.
		if (localName.equalsIgnoreCase("RequestResult")) {
			for (int i = 0; i < attLen; ++i) {
				atr_name = att.getQName(i);
				atr_val = att.getValue(i);

				if (atr_name.equalsIgnoreCase("AcceptedDatesStr"))
					result.setAcceptedDates(atr_val);
				if (atr_name.equalsIgnoreCase("DeniedDatesStr"))
					result.setDeniedDates(atr_val);
				if (atr_name.equalsIgnoreCase("ErrorMessage"))
					result.setErrorMessage(atr_val);

				// Integer.parseInt throws NumberFormatException on an empty or non-numeric count.
				// That exception leaves startElement and ends the parse, so later attributes are
				// not read.
				if (atr_name.equalsIgnoreCase("AcceptedDatesCount"))
					result.setAcceptedCount(Integer.parseInt(atr_val));
				if (atr_name.equalsIgnoreCase("DeniedDatesCount"))
					result.setDeniedCount(Integer.parseInt(atr_val));

				if (atr_name.equalsIgnoreCase("AcceptedDates"))
					; // not used
				if (atr_name.equalsIgnoreCase("DeniedDates"))
					; // not used
			}
		}
	}
}
