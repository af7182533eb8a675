/*
 * Builds a LoginConfig from a login configuration XML response as a SAX handler. startDocument
 * creates the config with both visibility flags on, startElement reads attributes from error,
 * settings and record elements, and characters collects element text. endElement stores that text
 * as the error message or attaches the record list, then clears the buffer. Records are collected
 * only after a SAMLModuleRecords element has opened, since that is where the list is created.
 */
package app.broadcast;

import app.schedule.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SamlXmlParser extends DefaultHandler {

    /**
     * Holds the most recently opened record; each new SAMLModuleRecord replaces it.
     */
    private SamlProvider currentRecord;

    private StringBuilder text;

    private LoginConfig loginConfig;

    private List moduleRecords;

    /**
     * Returns null before parsing starts; after a parse it holds that document's result.
     */
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (ch != null) {
            String value = new String(ch, start, length);

            // Chunks are appended as they arrive; the text is trimmed when the element closes.
            text.append(value);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        if (localName.equalsIgnoreCase("Exception")) {
            // The text is trimmed before it is stored, so "<Exception> boom </Exception>" is saved
            // as "boom". This can overwrite a message already taken from an RT_ERROR attribute;
            // whichever comes later in the document is kept.
            loginConfig.setErrorMessage(text.toString().trim());
        } else if (localName.equalsIgnoreCase("SAMLModuleRecords")) {
            // The list is attached only when its element closes, so a document without
            // SAMLModuleRecords leaves the records null.
            loginConfig.setRecords(moduleRecords);
        }

        // The buffer is cleared at every closing tag, so the next element's text does not start
        // with leftover content.
        text.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        text = new StringBuilder();

        // Both flags default to true, so they stay on when the settings element or its attributes
        // are missing.
        loginConfig = new LoginConfig();
        loginConfig.setShowForStudents(true);
        loginConfig.setShowForParents(true);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        int length = attributes.getLength();

        if (localName.equalsIgnoreCase("RT_ERROR")) {
            for (int i = 0; i < length; i++) {
                String name = attributes.getQName(i);
                String value = attributes.getValue(i);

                if (name.equalsIgnoreCase("ERROR_MESSAGE")) {
                    loginConfig.setErrorMessage(value);
                }
            }
        } else if (localName.equalsIgnoreCase("AllSAMLRecordData")) {
            for (int i = 0; i < length; i++) {
                String name = attributes.getQName(i);
                String value = attributes.getValue(i);

                // Only the value "true", in any letter case, turns a flag on; any other value
                // turns it off.
                if (name.equalsIgnoreCase("ShowLoginButtonForStudentVUE")) {
                    if (value.equalsIgnoreCase("true")) {
                        loginConfig.setShowForStudents(true);
                    } else {
                        loginConfig.setShowForStudents(false);
                    }
                }

                if (name.equalsIgnoreCase("ShowLoginButtonForParentVUE")) {
                    if (value.equalsIgnoreCase("true")) {
                        loginConfig.setShowForParents(true);
                    } else {
                        loginConfig.setShowForParents(false);
                    }
                }
            }
        } else if (localName.equalsIgnoreCase("SAMLModuleRecords")) {
            // A fresh list for each SAMLModuleRecords element drops any records collected from an
            // earlier group.
            moduleRecords = new ArrayList();
        } else if (localName.equalsIgnoreCase("SAMLModuleRecord")) {
            // Each attribute name is matched regardless of case; names that are not recognized are
            // ignored.
            currentRecord = new SamlProvider();

            for (int i = 0; i < length; i++) {
                String name = attributes.getQName(i);
                String value = attributes.getValue(i);

                if (name.equalsIgnoreCase("SamlSetupGU")) {
                    currentRecord.setSetupGu(value);
                } else if (name.equalsIgnoreCase("URL")) {
                    currentRecord.setUrl(value);
                } else if (name.equalsIgnoreCase("Name")) {
                    currentRecord.setName(value);
                } else if (name.equalsIgnoreCase("Image")) {
                    currentRecord.setImage(value);
                } else if (name.equalsIgnoreCase("LoginURL")) {
                    currentRecord.setLoginUrl(value);
                } else if (name.equalsIgnoreCase("LoginTitle")) {
                    currentRecord.setLoginTitle(value);
                } else if (name.equalsIgnoreCase("LoginIconPath")) {
                    currentRecord.setLoginIconPath(value);
                } else if (name.equalsIgnoreCase("ShowForStaff")) {
                    currentRecord.setShowForStaff(AppUtils.parseBoolean(value));
                } else if (name.equalsIgnoreCase("ShowForParents")) {
                    currentRecord.setShowForParents(AppUtils.parseBoolean(value));
                } else if (name.equalsIgnoreCase("ShowForStudents")) {
                    currentRecord.setShowForStudents(AppUtils.parseBoolean(value));
                }
            }

            // The record is added as soon as its start tag is read, because all of its data comes
            // from attributes.
            moduleRecords.add(currentRecord);
        }
    }
}
