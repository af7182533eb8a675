/*
 * A SAX handler that builds a list of ConferenceInfo, one for each ConferenceListing element, from
 * that element's attributes alone. Text content and end tags are passed to the base handler and
 * add nothing. startDocument creates the list and startElement fills it, so getConferences returns
 * null until parsing has started. After a parse it returns the full list.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConferenceListParser extends DefaultHandler{

	private List conferences;
	private ConferenceInfo conference;
	int count = 0;

	public List getConferences()
	{
		return conferences;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		// The list is replaced at the start of each document, so running the handler again does
		// not keep conferences from an earlier parse.
		conferences = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);

		String qname = null;
		String value = null;
		int attrLength = attributes.getLength();
		
		// The element is matched by localName, ignoring case, so the parser must report local
		// names for any conference to be found.
		if (localName.equalsIgnoreCase("ConferenceListing"))
		{	
			conference = new ConferenceInfo();
			
			for(int i = 0 ; i < attrLength ; i++)
			{
				qname = attributes.getQName(i);
				value = attributes.getValue(i);
	
				// Attributes are matched by qualified name, ignoring case. Unknown ones are
				// skipped, and a name that appears twice keeps its later value.
				if (qname.equalsIgnoreCase("AccessGU"))
				{
					conference.setAccessGu(value);
				}
				else if(qname.equalsIgnoreCase("Comment"))
				{
					conference.setComment(value);
				}
				else if(qname.equalsIgnoreCase("Date"))
				{
					conference.setMeetingDate(value);
				}
				else if(qname.equalsIgnoreCase("ConferenceCodeDescription"))
				{
					conference.setDescription(value);
				}
				else if(qname.equalsIgnoreCase("ConferenceGU"))
				{
					conference.setConferenceGu(value);
				}
				else if(qname.equalsIgnoreCase("FollowupDate"))
				{
					conference.setFollowupDate(value);
				}
				else if(qname.equalsIgnoreCase("School"))
				{
					conference.setSchool(value);
				}
				else if(qname.equalsIgnoreCase("StaffEMail"))
				{
					conference.setStaffEmail(value);
				}
				else if(qname.equalsIgnoreCase("StaffName"))
				{
					conference.setStaffName(value);
				}
				else if(qname.equalsIgnoreCase("StaffGU"))
				{
					conference.setStaffGu(value);
				}
				else if(qname.equalsIgnoreCase("EmailSubject"))
				{
					conference.setEmailSubject(value);
				}

			}
			// The conference is added even when none of its attributes matched, so the list has
			// one entry for each ConferenceListing element.
			conferences.add(conference);
		}
	}

}
