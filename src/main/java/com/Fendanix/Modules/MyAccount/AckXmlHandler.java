/*
 * Parses an acknowledgement reply with SAX into one AckDetail, taking values only from attributes.
 * The AckInfo element fills ackGu, name, content, yesOverride and noOverride, and an RT_ERROR
 * element's ERROR_MESSAGE attribute goes to errorMessage. startDocument creates a fresh AckDetail
 * and text buffer, so getAckInfo returns null before a parse begins and a new object after each
 * one.
 */
package com.Fendanix.Modules.MyAccount;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AckXmlHandler extends DefaultHandler {

	private StringBuilder text;
	
	AckDetail ackInfo;
	

	public String errorMessage;

	public AckDetail getAckInfo() {
		return ackInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Each chunk is trimmed before it is appended and whitespace-only chunks are dropped;
		// endElement clears the buffer, so text never carries across elements.
		if (ch != null) {
			String data = new String(ch, start, length);
			if (data.trim().length() > 0) {
				text.append(data.trim());
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		text.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		ackInfo = new AckDetail();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);	
		int length = attributes.getLength();
		
		// errorMessage is not cleared in startDocument, so a handler reused for another parse
		// keeps the earlier error when the new reply has none.
		if (localName.equalsIgnoreCase("RT_ERROR")) {
			for (int attCount = 0; attCount < length; attCount++) {
				String attrName = attributes.getQName(attCount);
				String attrValue = attributes.getValue(attCount);			
				
				if (attrName.equalsIgnoreCase("ERROR_MESSAGE")) {
					errorMessage = attrValue;
				}
			}
		}
		
		if (localName.equalsIgnoreCase("AckInfo")) {
			// Attribute names match ignoring case, and an attribute that is absent leaves that
			// AckDetail value as constructed.
			for (int attCount = 0; attCount < length; attCount++) {
				String attrName = attributes.getQName(attCount);
				String attrValue = attributes.getValue(attCount);			
				
				if (attrName.equalsIgnoreCase("AckGU")) {
					ackInfo.ackGu = attrValue;
				}
				
				if (attrName.equalsIgnoreCase("Name")) {
					ackInfo.name = attrValue;
				}
				
				if (attrName.equalsIgnoreCase("Content")) {
					ackInfo.content = attrValue;
				}
				
				if (attrName.equalsIgnoreCase("YesOverride")) {
					ackInfo.yesOverride = attrValue;
				}
				
				if (attrName.equalsIgnoreCase("NoOverride")) {
					ackInfo.noOverride = attrValue;
				}
			}
		}			
		
	}

}
