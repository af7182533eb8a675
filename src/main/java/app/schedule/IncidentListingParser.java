/*
 * SAX handler that turns each IncidentListing element of an XML response into a DisciplineRecord,
 * taking all data from the element's attributes. Element text and end tags are passed through
 * without being read. startDocument creates the result list, so getIncidents returns null before
 * parsing starts and a new list for each parse. Records are stored in document order.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IncidentListingParser extends DefaultHandler {

    private List incidents;
    private DisciplineRecord incident;

	public List getIncidents() {
		return incidents;
	}

	int depth = 0;

	public IncidentListingParser() {
		super();
	}

	/**
	 * Only passes through; text between tags is not collected, since every value comes from
	 * attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		super.endElement(uri, localName, name);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// Created here so that reusing the handler for another document starts with an empty list.
		incidents = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

		int nAttrs = attributes.getLength();
		String attr_val;
        String QName;
		// The name is matched case-insensitively against localName; any other element is skipped
		// along with its attributes.
		if (localName.equalsIgnoreCase("IncidentListing")) {
            incident = new DisciplineRecord();
			for (int index = 0; index < nAttrs; index++) {
 					// Attributes are matched by qualified name, ignoring case; unknown ones are
 					// dropped, and an absent one leaves its setter uncalled, so that field keeps
 					// what a new DisciplineRecord holds.
 					QName = attributes.getQName(index);
					attr_val = attributes.getValue(index);
                    if (QName.equalsIgnoreCase("Comment")) {
                        incident.setComment(attr_val);
                    } else if (QName.equalsIgnoreCase("ContextSchool")) {
                        incident.setContextSchool(attr_val);
                    } else if (QName.equalsIgnoreCase("Date")) {
                        incident.setDate(attr_val);
                    } else if (QName.equalsIgnoreCase("Description")) {
                        incident.setDescription(attr_val);
                    } else if (QName.equalsIgnoreCase("DisciplineGU")) {
                        incident.setDisciplineGu(attr_val);
                    } else if (QName.equalsIgnoreCase("EnrolledSchool")) {
                        incident.setEnrolledSchool(attr_val);
                    } else if (QName.equalsIgnoreCase("EnteredBy")) {
                        incident.setEnteredBy(attr_val);
                    } else if (QName.equalsIgnoreCase("EnteredByEMail")) {
                        incident.setEnteredByEMail(attr_val);
                    } else if (QName.equalsIgnoreCase("EMailSubject")) {
                        incident.setEmailSubject(attr_val);
                    } else if (QName.equalsIgnoreCase("IncidentGU")) {
                        incident.setIncidentGu(attr_val);
                    } else if (QName.equalsIgnoreCase("ReferredBy")) {
                        incident.setReferredBy(attr_val);
                    } else if (QName.equalsIgnoreCase("Time")) {
                        incident.setTime(attr_val);
                    } else if (QName.equalsIgnoreCase("Role")) {
                        incident.setRole(attr_val);
                    } else if (QName.equalsIgnoreCase("Location")) {
                        incident.setLocation(attr_val);
                    } else if (QName.equalsIgnoreCase("SchoolYear")) {
                        incident.setSchoolYear(attr_val);
                    } else if (QName.equalsIgnoreCase("EnteredByStaffGU")) {
                        incident.setEnteredByStaffGu(attr_val);
                    }
			}
            // Added once all attributes are read, one record per element; two elements with the
            // same IncidentGU give two separate records.
            incidents.add(incident);

		}
	}
}
