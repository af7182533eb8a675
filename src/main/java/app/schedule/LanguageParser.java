/*
 * A SAX handler that builds one Language for each element named Language, filling code, name and
 * description from its Code, Name and EnglishDescription attributes, matched ignoring case.
 * startDocument creates the list and the text buffer, so it has to run before the other callbacks,
 * as a SAX parser ensures. Each language is added to the list when its element closes, and the
 * text buffer is cleared at the end of every element. getLanguages returns null until parsing
 * starts.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LanguageParser extends DefaultHandler {

	/*
	 * Local Copy of All Parsed Languages list.
	 */
	private List languages;

	/*
	 * The current represented Language Object
	 */
	Language currentLanguage;

	/*
	 * String buffer for inner text
	 */
	private StringBuilder textBuffer;

	/*
	 * Represent the getter function of all languages.
	 */
	public List getLanguages() {
		return this.languages;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		super.characters(ch, start, length);
		// Chunks that are only whitespace are dropped and the others are trimmed, so "Hello "
		// followed by "World" gives "HelloWorld".
		if (ch != null) {
			String txt = new String(ch, start, length);
			if (txt.trim().length() > 0)
				textBuffer.append(txt.trim());

		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		super.endElement(uri, localName, qName);
		if (languages != null) {
			if (localName.equalsIgnoreCase("Language")) {
				// Adds the object made at the matching start tag; other elements only clear the
				// buffer.
				languages.add(currentLanguage);
			}
		}
		textBuffer.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {

		super.startDocument();
		this.languages = new ArrayList();
		textBuffer = new StringBuilder();

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		int length = attributes.getLength();

		if (localName.equalsIgnoreCase("Language")) {
			currentLanguage = new Language();
			for (int i = 0; i < length; i++) {
				// Attributes other than the three below are ignored, and a missing one leaves that
				// field as "".
				String attriuteName = attributes.getQName(i);
				String nodeValue = attributes.getValue(i);
				if (attriuteName.equalsIgnoreCase("Code"))
					currentLanguage.setCode(nodeValue);
				else if (attriuteName.equalsIgnoreCase("Name"))
					currentLanguage.setName(nodeValue);
				else if (attriuteName.equalsIgnoreCase("EnglishDescription"))
					currentLanguage.setDescription(nodeValue);
			}
		}

	}

}
