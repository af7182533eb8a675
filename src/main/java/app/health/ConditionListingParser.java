/*
 * Collects health conditions during a SAX parse. startDocument resets the list, and each
 * HealthConditionListing start tag becomes a ConditionRecord, filled from its attributes and
 * appended. Other elements and all text content are ignored, so no end-tag handling is needed.
 */
package app.health;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one ConditionRecord per HealthConditionListing element, entirely from its
 * attributes.
 */
public class ConditionListingParser extends DefaultHandler
{
	/**
	 * Null until startDocument runs, so getConditions returns null before a parse starts; a second
	 * parse on the same handler replaces the list with a new one.
	 */
	private List		conditions;
	private ConditionRecord	currentCondition;

	public List getConditions()
	{
		return(this.conditions);
	}

	public void startDocument() throws SAXException
	{
		super.startDocument();
		conditions = new ArrayList();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		int attrs = attributes.getLength();
		if (localName.equalsIgnoreCase("HealthConditionListing"))
		{
			this.currentCondition = new ConditionRecord();
			for(int i = 0; i < attrs; i++)
			{
				String attrName = attributes.getQName(i);
				String attrValue = attributes.getValue(i);

				// Names match ignoring case; an attribute not named here is skipped, and its field
				// keeps the empty default.
				if (attrName.equalsIgnoreCase("AccessGU"))
					this.currentCondition.setAccessGu(attrValue);
				else if (attrName.equalsIgnoreCase("Code"))
					this.currentCondition.setCode(attrValue);
				else if (attrName.equalsIgnoreCase("StartDate"))
					this.currentCondition.setStartDate(attrValue);
				else if (attrName.equalsIgnoreCase("EndDate"))
					this.currentCondition.setEndDate(attrValue);
				else if (attrName.equalsIgnoreCase("Comment"))
					this.currentCondition.setComment(attrValue);
			}
			this.conditions.add(this.currentCondition);
		}
	}
}
