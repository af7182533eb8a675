/*
 * A SAX handler that turns an acknowledgement reply into a list of AcknowledgmentData records and
 * an optional error message. startDocument must run first, because it creates the list and the
 * text buffer that the other callbacks use. Each ParentAcknowledgementData start tag yields one
 * record, filled only from that tag's attributes and added to the list in document order. An
 * RT_ERROR tag supplies errorMessage instead. Character text is gathered into a buffer, and every
 * end tag empties it.
 */
package com.Fendanix.Modules.Acknowledgment;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AcknowledgmentParser extends DefaultHandler {
    /**
     * Records in document order, one per ParentAcknowledgementData start tag; startDocument
     * replaces this with a new empty list.
     */
    public List acknowledgments;
    AcknowledgmentData currentAcknowledgment;
    /**
     * Holds the ERROR_MESSAGE of the last RT_ERROR tag seen, or null when none appears;
     * startDocument does not clear it.
     */
    public String errorMessage;
    /**
     * Created in startDocument; characters and endElement use it directly, so they throw
     * NullPointerException if a parse reaches them before startDocument.
     */
    private StringBuilder textBuffer;

    /**
     * Each chunk is trimmed and appended only when it is not blank, with no separator, so the
     * chunks "Room " and "12" build "Room12".
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (ch != null) {
            String str = new String(ch, start, length);
            if (str.trim().length() > 0) {
                this.textBuffer.append(str.trim());
            }
        }
    }

    /**
     * Emptying the buffer after every closing tag keeps the text of one element out of the next.
     */
    @Override
    public void endElement(String nsUri, String strName, String strTag) throws SAXException {
        super.endElement(nsUri, strName, strTag);
        if (strName.equalsIgnoreCase("ParentAcknowledgementData")) {
        }
        this.textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.acknowledgments = new ArrayList();
        this.textBuffer = new StringBuilder();
    }

    /**
     * Tag names are compared by local name and attribute names by qualified name, both ignoring
     * case. A ParentAcknowledgementData tag with no attributes still adds a record with default
     * fields.
     */
    @Override
    public void startElement(String nsUri, String strName, String strTag, Attributes attributes) throws SAXException {
        super.startElement(nsUri, strName, strTag, attributes);
        int i = 0;
        int length = attributes.getLength();
        String str;
        if (strName.equalsIgnoreCase("ParentAcknowledgementData")) {
            this.currentAcknowledgment = new AcknowledgmentData();
            while (i < length) {
                str = attributes.getQName(i);
                String value = attributes.getValue(i);
                // ChildName and PersonAtcDocGU are tested in their own if statements before the
                // else-if chain; each attribute name can still match at most one test.
                if (str.equalsIgnoreCase("ChildName")) {
                    this.currentAcknowledgment.childName = value;
                }
                if (str.equalsIgnoreCase("PersonAtcDocGU")) {
                    this.currentAcknowledgment.personAtcDocGu = value;
                }
                if (str.equalsIgnoreCase("AckTitleLabel")) {
                    currentAcknowledgment.ackTitleLabel = value;
                }
                else if (str.equalsIgnoreCase("PxpCfgAckGU")) {
                    this.currentAcknowledgment.pxpCfgAckGu = value;
                } else if (str.equalsIgnoreCase("Name")) {
                    this.currentAcknowledgment.name = value;
                } else if (str.equalsIgnoreCase("ChildHeader")) {
                    this.currentAcknowledgment.childHeader = value;
                } else if (str.equalsIgnoreCase("ContentHeader")) {
                    this.currentAcknowledgment.contentHeader = value;
                } else if (str.equalsIgnoreCase("Content")) {
                    this.currentAcknowledgment.content = value;
                } else if (str.equalsIgnoreCase("DocFileName")) {
                    this.currentAcknowledgment.docFileName = value;
                } else if (str.equalsIgnoreCase("YesButtonOverride")) {
                    this.currentAcknowledgment.yesButtonOverride = value;
                } else if (str.equalsIgnoreCase("NoButtonOverride")) {
                    this.currentAcknowledgment.noButtonOverride = value;
                } else if (str.equalsIgnoreCase("SkipButtonOverride")) {
                    this.currentAcknowledgment.skipButtonOverride = value;
                } else if (str.equalsIgnoreCase("HideSkipButton")) {
                    // Flags become true only for "true" in any case; any other value, such as "1"
                    // or "yes", sets false.
                    if (value.equalsIgnoreCase("true")) {
                        this.currentAcknowledgment.hideSkipButton = true;
                    } else {
                        this.currentAcknowledgment.hideSkipButton = false;
                    }
                } else if (str.equalsIgnoreCase("Order")) {
                    this.currentAcknowledgment.order = value;
                } else if (str.equalsIgnoreCase("HasBeenProcessed")) {
                    if (value.equalsIgnoreCase("true")) {
                        this.currentAcknowledgment.hasBeenProcessed = true;
                    } else {
                        this.currentAcknowledgment.hasBeenProcessed = false;
                    }
                } else if (str.equalsIgnoreCase("DocWasViewed")) {
                    if (value.equalsIgnoreCase("true")) {
                        this.currentAcknowledgment.docWasViewed = true;
                    } else {
                        this.currentAcknowledgment.docWasViewed = false;
                    }
                } else if (str.equalsIgnoreCase("HideSkipButton")) {
                    if (value.equalsIgnoreCase("true")) {
                        this.currentAcknowledgment.hideSkipButton = true;
                    } else {
                        this.currentAcknowledgment.hideSkipButton = false;
                    }
                } else if (str.equalsIgnoreCase("ShowSignature")) {
                    if (value.equalsIgnoreCase("true")) {
                        this.currentAcknowledgment.showSignature = true;
                    } else {
                        this.currentAcknowledgment.showSignature = false;
                    }
                }
                else if (str.equalsIgnoreCase("HideNoButton")) {
                    if (value.equalsIgnoreCase("true")) {
                        this.currentAcknowledgment.hideNoButton = true;
                    } else {
                        this.currentAcknowledgment.hideNoButton = false;
                    }
                }
                else if (str.equalsIgnoreCase("RequireDownload")) {
                    if (value.equalsIgnoreCase("true")) {
                        this.currentAcknowledgment.requireDownload = true;
                    } else {
                        this.currentAcknowledgment.requireDownload = false;
                    }
                }
                else if (str.equalsIgnoreCase("StudentGU")) {
                    this.currentAcknowledgment.studentGu = value;
                }

                i++;
            }
            // The record joins the list only after all of its attributes have been copied.
            this.acknowledgments.add(this.currentAcknowledgment);
        } else if (strName.equalsIgnoreCase("RT_ERROR")) {
            // With several ERROR_MESSAGE attributes or RT_ERROR tags, the last one read wins.
            while (i < length) {
                str = attributes.getQName(i);
                String value = attributes.getValue(i);
                if (str.equalsIgnoreCase("ERROR_MESSAGE")) {
                    this.errorMessage = value;
                }
                i++;
            }
        }
    }
}
