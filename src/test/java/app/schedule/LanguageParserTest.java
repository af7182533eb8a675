package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class LanguageParserTest {

	private static void parse(String xml, LanguageParser handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void languageListBecomesLanguagesWithUnknownAttributesSkipped() throws Exception {
		LanguageParser handler = new LanguageParser();
		parse("<Languages xmlns=\"urn:x\"><Language CODE=\"en\" Name=\"English\" Extra=\"x\"/>"
				+ "<language Code=\"es\" Name=\"Espanol\" EnglishDescription=\"Spanish\"/></Languages>", handler);
		List languages = handler.getLanguages();
		assertEquals(2, languages.size());
		assertEquals("en", ((Language) languages.get(0)).getCode());
		assertEquals("Espanol", ((Language) languages.get(1)).getName());
	}

	@Test
	public void truncatedAnswerIsRefused() {
		assertThrows(SAXException.class, () -> parse("<Languages><Language Code=\"en\"", new LanguageParser()));
	}
}
