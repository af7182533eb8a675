package app.schedule;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns the web service's XML answers into the app's models: each parse method runs one of the
 * tree's SAX handlers over the answer and returns what the handler collected.
 */
public class XmlResponseParser {

	/** Runs a namespace-aware SAX parse of xml with handler; false when the text is not well-formed XML. */
	static boolean parse(String xml, DefaultHandler handler) {
		if (xml == null) {
			return false;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(xml)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
