/*
 * Parses an XML reply with SAX into one DocumentData. startDocument creates a fresh StringBuilder
 * and DocumentData, so each parse begins with an empty record. startElement copies attributes of
 * RT_ERROR and DocumentData tags into it, characters collects text, and endElement maps the text
 * of Base64Code, DocDeleted and Exception elements. getData returns the record once the parse
 * ends, and returns null if no document has started.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import com.Fendanix.signaturerequestlibrary.SignatureRequest.Common.StaticData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tag and attribute names are matched without regard to case, so both "FileName" and "filename"
 * are recognised.
 */
public class DocumentDataHandler extends DefaultHandler {
    private StringBuilder builder;
    private DocumentData documentData;

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String nameSpaceUri, String localname, String fullname, Attributes attributes) throws SAXException {
        super.startElement(nameSpaceUri, localname, fullname, attributes);
        // Attributes are read by qualified name. An attribute not named in the checks below is
        // ignored.
        int attLength = attributes.getLength();
        if (localname.equalsIgnoreCase("RT_ERROR")) {
            for (int index = 0; index < attLength; index++) {
                String aName = attributes.getQName(index);
                String value = attributes.getValue(index);
                // The error message can also come from an Exception element in endElement.
                // Whichever is parsed later replaces the earlier one.
                if (aName.equalsIgnoreCase("ERROR_MESSAGE")) {
                    this.documentData.setErrorMessage(value);
                }
            }
        } else if (localname.equalsIgnoreCase("DocumentData")) {
            for (int index2 = 0; index2 < attLength; index2++) {
                String aName2 = attributes.getQName(index2);
                String value2 = attributes.getValue(index2);
                // A repeated DocumentData tag overwrites the fields set by an earlier one, so only
                // the last values are kept.
                if (aName2.equalsIgnoreCase("DocumentGU")) {
                    this.documentData.setDocumentGU(value2);
                } else if (aName2.equalsIgnoreCase("FileName")) {
                    this.documentData.setFileName(value2);
                } else if (aName2.equalsIgnoreCase("DocFileName")) {
                    this.documentData.setDocFileName(value2);
                } else if (aName2.equalsIgnoreCase("DocumentID")) {
                    this.documentData.setDocumentID(value2);
                }
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] characters, int start, int length) throws SAXException {
        super.characters(characters, start, length);
        if (characters != null) {
            String accum = new String(characters, start, length);
            // SAX may deliver one text node in several chunks. They are joined as delivered, and
            // endElement trims the whole text, so "a b" split as "a " and "b" stays "a b".
            this.builder.append(accum);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String nameSpaceUri, String localname, String fullname) throws SAXException {
        super.endElement(nameSpaceUri, localname, fullname);
        // The buffer is cleared only at end tags. Text before a child's start tag is therefore
        // joined to that child's text, and trim only removes surrounding whitespace.
        String tagText = this.builder.toString().trim();
        if (localname.equalsIgnoreCase("Base64Code")) {
            this.documentData.setBase64Code(tagText);
        } else if (localname.equalsIgnoreCase("DocDeleted")) {
            // StaticData.StringToBoolean decides how text such as "true" or "1" becomes the flag.
            this.documentData.setDocDeleted(StaticData.StringToBoolean(tagText));
        } else if (localname.equalsIgnoreCase("Exception")) {
            this.documentData.setErrorMessage(tagText);
        }
        // Clearing here keeps one element's text from running into the next element's text.
        this.builder.setLength(0);
    }

    public DocumentData getData() {
        return this.documentData;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startDocument() throws SAXException {
        super.startDocument();
        // Both objects are created here, so startElement, characters and endElement need
        // startDocument to run first.
        this.builder = new StringBuilder();
        this.documentData = new DocumentData();
    }
}
