/*
 * Checks that the XML parser turns a language list into Language objects, reading attributes and
 * tags whatever their letter case and skipping unknown attributes, and that a cut-off answer gives
 * an empty list instead of an error.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageParserTest {

	@Test
	public void languageListBecomesLanguagesWithUnknownAttributesSkipped() {
		// The first element spells its code attribute CODE and adds Extra; the second uses a
		// lowercase tag. Both must still be read.
		List languages = new XmlResponseParser().parseLanguageList("<LanguageList xmlns=\"urn:x\"><Language CODE=\"en\" Name=\"English\" Extra=\"x\"/>"
				+ "<language Code=\"es\" Name=\"Espanol\" EnglishDescription=\"Spanish\"/></LanguageList>");
		assertEquals(2, languages.size());
		assertEquals("en", ((Language) languages.get(0)).getCode());
		assertEquals("Espanol", ((Language) languages.get(1)).getName());
	}

	@Test
	public void truncatedAnswerGivesNoLanguage() {
		// The input stops inside the first element, so the parser must return an empty list rather
		// than throw.
		assertTrue(new XmlResponseParser().parseLanguageList("<LanguageList><Language Code=\"en\"").isEmpty());
	}
}
