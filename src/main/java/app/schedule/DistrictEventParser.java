/*
 * Builds a DistrictEventList from a SAX stream of district event records. startDocument replaces
 * the result with a fresh holder, the list element creates the event list, and each record element
 * becomes one DistrictEvent built only from its attributes and appended in document order. Element
 * and attribute names are matched ignoring case.
 */
package app.schedule;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// district event records

public class DistrictEventParser extends DefaultHandler {
    /**
     * Null until startDocument runs; each new parse replaces it, so a reused parser never mixes
     * documents.
     */
    private DistrictEventList result = null;
    private DistrictEvent currentEvent;
    private StringBuilder text;

    /**
     * Returns the holder from the most recent parse, or null if no document has started yet.
     */
    public DistrictEventList getResult() {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (ch != null) {
            String s = new String(ch, start, length);
            if (s.trim().length() > 0) {
                text.append(s.trim());
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new DistrictEventList();
        text = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        String name;
        String value;
        int attrCount = attributes.getLength();
        // Records must come after this element, because it is the only place the events list is
        // created; a second list element replaces the list and drops the records gathered so far.
        if (localName.equalsIgnoreCase("DistrictEventRecordList")) {
            result.events = new ArrayList();
            return;
        }
        if (localName.equalsIgnoreCase("DistrictEventRecord")) {
            currentEvent = new DistrictEvent();
            // Attributes are matched by qualified name, so a prefixed one such as a:EventDate
            // matches nothing; unknown names are skipped, and a missing attribute leaves that
            // property at whatever a new DistrictEvent holds.
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("DstEventGu")) {
                    currentEvent.setDstEventGu(value);
                }
                if (name.equalsIgnoreCase("EventDate")) {
                    currentEvent.setEventDate(value);
                }
                if (name.equalsIgnoreCase("EventTime")) {
                    currentEvent.setEventTime(value);
                }
                if (name.equalsIgnoreCase("ShortTitle")) {
                    currentEvent.setShortTitle(value);
                }
                if (name.equalsIgnoreCase("ShortDesc")) {
                    currentEvent.setShortDesc(value);
                }
                if (name.equalsIgnoreCase("LongDesc")) {
                    currentEvent.setLongDesc(value);
                }
            }
            // add array item to the result
            result.events.add(currentEvent);
        }
    }
}
