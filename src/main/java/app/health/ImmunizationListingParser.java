/*
 * Builds a list of immunization records from a SAX event stream. Each HealthImmunizationListing
 * start element begins a new record filled from its attributes, ImmunizationDate elements seen
 * after an ImmunizationDatesData start add their ImmunizationDt values to that record's dates, and
 * the matching end element appends the record to the list. The list is created in startDocument,
 * so getRecords returns null before any parse and a fresh list after each one.
 */
package app.health;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImmunizationListingParser extends DefaultHandler
{
	private List		records;
	private ImmunizationRecord	currentRecord;
	/**
	 * Set when an ImmunizationDatesData element starts and cleared only when the next listing
	 * starts.
	 */
	Boolean		inDates = Boolean.FALSE;
	int			depth = 0;
	
	public List getRecords() 
	{
		return(this.records);
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
	}
	
	public void endElement(String uri, String localName, String name) throws SAXException 
	{
		super.endElement(uri, localName, name);
		// Element names are compared on localName without case; a SAX parser fills localName only
		// when namespace processing is on, while attributes are matched on qualified name.
		if (localName.equalsIgnoreCase("HealthImmunizationListing"))
			records.add(this.currentRecord);
	}

	public void startDocument() throws SAXException 
	{
		super.startDocument();
		records = new ArrayList();
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		int attrs = attributes.getLength();
		if (localName.equalsIgnoreCase("HealthImmunizationListing"))
		{
			this.inDates = false;
			this.currentRecord = new ImmunizationRecord();
            for(int i = 0; i < attrs; i++)
            {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                // Unknown attributes are skipped, and attributes absent from the element keep the
                // record's empty-string defaults.
                if (attrName.equalsIgnoreCase("AccessGU"))
                    this.currentRecord.setAccessGu(attrValue);
                else if (attrName.equalsIgnoreCase("Compliant"))
                    this.currentRecord.setCompliant(attrValue);
                else if (attrName.equalsIgnoreCase("CompliantMessage"))
                    this.currentRecord.setCompliantMessage(attrValue);
                else if (attrName.equalsIgnoreCase("Name"))
                    this.currentRecord.setName(attrValue);
                else if (attrName.equalsIgnoreCase("NumReqDoses"))
                    this.currentRecord.setNumReqDoses(attrValue);
            }
		}
		else if (localName.equalsIgnoreCase("ImmunizationDatesData"))
		{
			inDates = true;
		}
		else if (inDates && localName.equalsIgnoreCase("ImmunizationDate"))
		{
            for(int i = 0; i < attrs; i++)
            {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                if (attrName.equalsIgnoreCase("ImmunizationDt"))
                {
                	this.currentRecord.dates.add(attrValue);
                }
            }
		}
	}
}
