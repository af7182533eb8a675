/*
 * Fills one shared PasswordChangeResult as a SAX parser streams the answer. Only attributes are
 * read, so element text is ignored. Each matching attribute overwrites any value set earlier in
 * the same parse.
 */
package passwordchange;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a ForcePasswordChange answer: PXPForceChangePasswordResult with Success="true|false" and
 * ErrorMessage; an RT_ERROR's ERROR_MESSAGE counts as a failure.
 */
public class PasswordChangeHandler extends DefaultHandler {
	public PasswordChangeResult result = new PasswordChangeResult();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		for (int i = 0; i < attributes.getLength(); i++) {
			// Takes the local name, or the qualified name when the parser leaves the local name
			// empty, as it does when it is not namespace-aware.
			String name = attributes.getLocalName(i).length() > 0 ? attributes.getLocalName(i) : attributes.getQName(i);
			String value = attributes.getValue(i);
			if (localName.equalsIgnoreCase("PXPForceChangePasswordResult")) {
				if (name.equalsIgnoreCase("Success")) {
					// Any value but true, in any letter case, counts as failure.
					result.success = value.equalsIgnoreCase("true");
				} else if (name.equalsIgnoreCase("ErrorMessage")) {
					result.errorMessage = value;
				}
			} else if (localName.equalsIgnoreCase("RT_ERROR") && name.equalsIgnoreCase("ERROR_MESSAGE")) {
				result.success = false;
				result.errorMessage = value;
			}
		}
	}
}
