/*
 * SAX handler that turns each RCReportingPeriod element into a ReportCardPeriod built from its
 * attributes, and records the ERROR_MESSAGE attribute of an RT_ERROR element. startDocument
 * creates the list and the text buffer, so the parser has to drive it from the start of a
 * document. Element text is trimmed and collected, but it is cleared at every element end and
 * never read. Results are read through reportCards or getReportCards once parsing ends.
 */
package com.Fendanix.Modules.ReportCard;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReportCardsXmlHandler extends DefaultHandler {
    public ArrayList reportCards;
    ReportCardPeriod currentPeriod;
    private StringBuilder sb;
    public ArrayList getReportCards() {
        return reportCards;
    }

    String errorMessage;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Each chunk is trimmed on its own, so text split across several callbacks is joined
        // without the whitespace between the pieces.
        if (ch != null) {
            String value = new String(ch, start, length);
            if (value.trim().length() > 0) {
                sb.append(value.trim());
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        if (localName.equalsIgnoreCase("RCReportingPeriod")) {

        }
        // Clears the buffer after every element, so no text carries over from one element to the
        // next.
        sb.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Every parse starts a new list, so reusing the handler replaces the earlier results
        // instead of adding to them.
        reportCards = new ArrayList();
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);

        String attrName, attrValue;
        int attrCount = atts.getLength();

        // Matching uses localName, which a SAX parser only fills when it is namespace aware;
        // attribute names below are read with getQName instead.
        if (localName.equalsIgnoreCase("RCReportingPeriod")) {

            currentPeriod = new ReportCardPeriod();

            for (int i = 0; i < attrCount; i++) {
                attrName = atts.getQName(i);
                attrValue = atts.getValue(i);

                // Names match without regard to case, and unknown attributes are ignored. A
                // missing DocumentGU stays null, which the adapter treats as having nothing to
                // download.
                if (attrName.equalsIgnoreCase("ReportingPeriodGU")) {
                    currentPeriod.periodGU = attrValue;
                } else if (attrName.equalsIgnoreCase("ReportingPeriodName")) {
                    currentPeriod.name = attrValue;
                } else if (attrName.equalsIgnoreCase("Message")) {
                    currentPeriod.message = attrValue;
                } else if (attrName.equalsIgnoreCase("DocumentGU")) {
                    currentPeriod.documentGU = attrValue;
                } else if (attrName.equalsIgnoreCase("EndDate")) {
                    currentPeriod.endDate = attrValue;
                }
            }
            // Each RCReportingPeriod element adds one entry in document order, and duplicate
            // elements are kept.
            reportCards.add(currentPeriod);
        } else if (localName.equalsIgnoreCase("RT_ERROR"))
        {
            for (int i = 0; i < attrCount; i++) {
                attrName = atts.getQName(i);
                attrValue = atts.getValue(i);

                // When several RT_ERROR elements appear, the last ERROR_MESSAGE read wins.
                if (attrName.equalsIgnoreCase("ERROR_MESSAGE")) {
                    errorMessage = attrValue;
                }
            }
        }
    }
}
