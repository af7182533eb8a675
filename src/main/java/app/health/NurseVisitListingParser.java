/*
 * Turns a SAX event stream into a list of nurse visit records. Each HealthVisitListing start
 * element produces one record filled entirely from its attributes and appended at once, so unlike
 * the immunization parser it needs no end-element work and ignores child elements. startDocument
 * creates the list, so getVisits returns null before any parse and a fresh list for each parse.
 */
package app.health;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NurseVisitListingParser extends DefaultHandler
{
	private List		visits;
	private NurseVisitRecord	currentVisit;
	int			depth = 0;
	
	public List getVisits() 
	{
		return(this.visits);
	}
	
	/**
	 * characters and endElement only defer to DefaultHandler, whose versions do nothing, so text
	 * inside elements is never read.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
	}
	
	public void endElement(String uri, String localName, String name) throws SAXException 
	{
		super.endElement(uri, localName, name);
	}

	public void startDocument() throws SAXException 
	{
		super.startDocument();
		visits = new ArrayList();
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		int attrs = attributes.getLength();
		// Element names are compared on localName without case, and attributes on qualified name;
		// a parser that is not namespace aware leaves localName empty, and then no element
		// matches.
		if (localName.equalsIgnoreCase("HealthVisitListing"))
		{
			this.currentVisit = new NurseVisitRecord();
            for(int i = 0; i < attrs; i++)
            {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                
                // Unrecognised attributes are dropped, and attributes absent from the element
                // leave the record's empty-string default in place.
                if (attrName.equalsIgnoreCase("AccessGU"))
                    this.currentVisit.setAccessGu(attrValue);
                else if (attrName.equalsIgnoreCase("ContactAttMade"))
                    this.currentVisit.setContactAttMade(attrValue);
                else if (attrName.equalsIgnoreCase("ContactAttTime"))
                    this.currentVisit.setContactAttTime(attrValue);
                else if (attrName.equalsIgnoreCase("HealthCode"))
                    this.currentVisit.setHealthCode(attrValue);
                else if (attrName.equalsIgnoreCase("IncidentGU"))
                    this.currentVisit.setIncidentGu(attrValue);
                else if (attrName.equalsIgnoreCase("Date"))
                    this.currentVisit.setDate(attrValue);
                else if (attrName.equalsIgnoreCase("TimeIn"))
                    this.currentVisit.setTimeIn(attrValue);
                else if (attrName.equalsIgnoreCase("TimeOut"))
                    this.currentVisit.setTimeOut(attrValue);
                else if (attrName.equalsIgnoreCase("ReferredBy"))
                    this.currentVisit.setReferredBy(attrValue);
                else if (attrName.equalsIgnoreCase("Year"))
                    this.currentVisit.setYear(attrValue);
                else if (attrName.equalsIgnoreCase("School"))
                    this.currentVisit.setSchool(attrValue);
                else if (attrName.equalsIgnoreCase("SoapComment"))
                    this.currentVisit.setSoapComment(attrValue);
                else if (attrName.equalsIgnoreCase("StaffName"))
                    this.currentVisit.setStaffName(attrValue);
                else if (attrName.equalsIgnoreCase("StaffEmail"))
                    this.currentVisit.setStaffEmail(attrValue);
                else if (attrName.equalsIgnoreCase("EmailSubject"))
                    this.currentVisit.setEmailSubject(attrValue);
                else if (attrName.equalsIgnoreCase("StaffGU"))
                    this.currentVisit.setStaffGu(attrValue);
                else if (attrName.equalsIgnoreCase("Description"))
                    this.currentVisit.setDescription(attrValue);
            }
            // The record is added right after its own attributes are read; a listing element with
            // no attributes still yields a record with every field empty.
            this.visits.add(this.currentVisit);
		}
	}
}
