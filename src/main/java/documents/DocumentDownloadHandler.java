/*
 * SAX handler that turns a document answer into a DocumentFile and saves its decoded bytes. When
 * an element carries Base64Code as an attribute, startElement builds the file from its attributes
 * and writes it at once. Otherwise endElement collects the values from child elements into
 * fromElements, and endDocument writes and publishes that only if no attribute form was found. The
 * context must be set before parsing, or write stores nothing and filePath stays empty.
 */
package documents;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads a document answer and writes the decoded file to the app's Downloads folder;
 * document.filePath then names it. The values come as attributes of one element (Base64Code,
 * FileName or DocFileName, DocumentGU) or as elements of those names. An RT_ERROR answer leaves
 * document null and sets errorMessage.
 */
public class DocumentDownloadHandler extends DefaultHandler {
	public Context context;
	public DocumentFile document;
	public String errorMessage;
	/**
	 * Holds the current element's text. It is cleared at each start and end, so only an element's
	 * own text reaches endElement.
	 */
	private final StringBuilder text = new StringBuilder();
	private final DocumentFile fromElements = new DocumentFile();
	/**
	 * Set once a Base64Code element closes, even with empty text. It lets endDocument tell the
	 * element form apart from an answer that holds no document.
	 */
	private boolean hasContentElement;

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		if (localName.equalsIgnoreCase("Base64Code")) {
			fromElements.content = value;
			hasContentElement = true;
		} else if (localName.equalsIgnoreCase("FileName") || localName.equalsIgnoreCase("DocFileName")) {
			fromElements.fileName = value;
		} else if (localName.equalsIgnoreCase("DocumentGU")) {
			fromElements.documentGu = value;
		}
		text.setLength(0);
	}

	@Override
	public void endDocument() {
		// A document that is already set came from the attribute form in startElement, and that
		// one is kept.
		if (document == null && hasContentElement) {
			// A blank name becomes "document" so that the output file has a name.
			if (fromElements.fileName.length() == 0) fromElements.fileName = "document";
			fromElements.filePath = write(fromElements);
			document = fromElements;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.setLength(0);
		if (localName.equalsIgnoreCase("RT_ERROR")) {
			// Returning here leaves document untouched, so an error answer ends with document null
			// unless another element carried content.
			errorMessage = attributes.getValue("ERROR_MESSAGE");
			return;
		}
		String content = null;
		String fileName = null;
		String documentGu = "";
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.getLocalName(i);
			// A parser that is not namespace-aware may give an empty local name, so the qualified
			// name is used instead.
			if (name == null || name.length() == 0) name = attributes.getQName(i);
			if (name.equalsIgnoreCase("Base64Code")) content = attributes.getValue(i);
			else if (name.equalsIgnoreCase("FileName") || name.equalsIgnoreCase("DocFileName")) fileName = attributes.getValue(i);
			else if (name.equalsIgnoreCase("DocumentGU")) documentGu = attributes.getValue(i);
		}
		// Elements without Base64Code are skipped. When several elements carry it, the last one
		// becomes document.
		if (content == null) return;
		DocumentFile file = new DocumentFile();
		file.content = content;
		file.fileName = fileName == null ? "document" : fileName;
		file.documentGu = documentGu;
		file.filePath = write(file);
		document = file;
	}

	// Decodes the content into <Downloads>/<file name>; "" when it cannot be written.
	private String write(DocumentFile file) {
		if (context == null || file.content.length() == 0) return "";
		try {
			File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			// getExternalFilesDir returns null when shared storage is unavailable, and a Downloads
			// folder under the internal files directory is used instead.
			if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
			dir.mkdirs();
			// Only the last part of the name is kept, so "a/b.pdf" is written as b.pdf directly in
			// the folder.
			File out = new File(dir, new File(file.fileName).getName());
			FileOutputStream stream = new FileOutputStream(out);
			try {
				stream.write(Base64.decode(file.content, Base64.DEFAULT));
			} finally {
				stream.close();
			}
			return out.getAbsolutePath();
		} catch (Exception e) {
			// A decode or write failure gives "" instead of throwing, so parsing goes on.
			return "";
		}
	}
}
