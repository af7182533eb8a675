/*
 * A SAX handler that builds one SchoolInfo from the attributes of StudentSchoolInfoListing and
 * adds a StaffMember for each StaffList element. startDocument makes a new SchoolInfo with an
 * empty staff list. startElement then fills in the contact fields or adds staff members as the
 * elements arrive. Text content and end tags add nothing. getSchoolInfo returns null until a parse
 * starts, and after a parse it returns the one filled object.
 */
package app.schedule;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SchoolInfoParser extends DefaultHandler{

	private SchoolInfo schoolInfo;
	/**
	 * This holds the staff member built most recently and is replaced at each StaffList element.
	 */
	StaffMember staffMember;
    int count = 0;

    public SchoolInfo getSchoolInfo()
    {
        return schoolInfo;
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

        schoolInfo = new SchoolInfo();
        // The staff list is created here because SchoolInfo leaves it null, and StaffListAdapter
        // calls size() on it.
        schoolInfo.staff = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        String qname = null;
        String value = null;
        int attrLength = attributes.getLength();

        // Elements are matched by localName, ignoring case. If the listing element appears more
        // than once, its attributes overwrite the same SchoolInfo, and fields it lacks keep their
        // earlier values or "" defaults.
        if (localName.equalsIgnoreCase("StudentSchoolInfoListing"))
        {
            for(int i = 0 ; i < attrLength ; i++)
            {
                qname = attributes.getQName(i);
                value = attributes.getValue(i);

                // Attribute names are compared by qualified name, ignoring case, and unknown ones
                // are skipped. "Phone" means the school's phone here but the staff member's phone
                // in the StaffList branch.
                if (qname.equalsIgnoreCase("School"))
                {
                    schoolInfo.setSchool(value);
                }
                else if(qname.equalsIgnoreCase("Principal"))
                {
                    schoolInfo.setPrincipal(value);
                }
                else if(qname.equalsIgnoreCase("SchoolAddress"))
                {
                	schoolInfo.setAddress(value);
                }
                else if(qname.equalsIgnoreCase("SchoolAddress2"))
                {
                	schoolInfo.setAddress2(value);
                }
                else if(qname.equalsIgnoreCase("SchoolCity"))
                {
                	schoolInfo.setCity(value);
                }
                else if(qname.equalsIgnoreCase("SchoolState"))
                {
                	schoolInfo.setState(value);
                }
                else if(qname.equalsIgnoreCase("SchoolZip"))
                {
                	schoolInfo.setZip(value);
                }
                else if(qname.equalsIgnoreCase("Phone"))
                {
                	schoolInfo.setPhone(value);
                }
                else if(qname.equalsIgnoreCase("Phone2"))
                {
                	schoolInfo.setPhone2(value);
                }
                else if(qname.equalsIgnoreCase("URL"))
                {
                	schoolInfo.setUrl(value);
                }
                else if(qname.equalsIgnoreCase("PrincipalEmail"))
                {
                	schoolInfo.setPrincipalEmail(value);
                }
            }
        }
        else if (localName.equalsIgnoreCase("StaffList"))
        {
        	// A new object is made for each element, so every entry in the list is a separate
        	// StaffMember.
        	staffMember = new StaffMember();
        	
        	for(int i = 0 ; i < attrLength ; i++)
            {
                qname = attributes.getQName(i);
                value = attributes.getValue(i);

                if (qname.equalsIgnoreCase("Name"))
                {
                	staffMember.setName(value);
                }
                else if(qname.equalsIgnoreCase("EMail"))
                {
                	staffMember.setEmail(value);
                }
                else if(qname.equalsIgnoreCase("Title"))
                {
                	staffMember.setTitle(value);
                }
                else if(qname.equalsIgnoreCase("Phone"))
                {
                	staffMember.setPhone(value);
                }
                else if(qname.equalsIgnoreCase("Extn"))
                {
                	staffMember.setExtn(value);
                }
                else if(qname.equalsIgnoreCase("StaffGU"))
                {
                	staffMember.setStaffGu(value);
                }
            }
        	
        	// The member is added even with no matching attributes, and its fields then stay "" so
        	// StaffListAdapter can call length() on them.
        	schoolInfo.staff.add(staffMember);
        }
	}
}
