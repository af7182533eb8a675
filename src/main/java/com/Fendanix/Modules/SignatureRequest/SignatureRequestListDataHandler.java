/*
 * SAX callback that turns a signature-request XML reply into a SignatureRequestInfoData.
 * startDocument creates a fresh result, startElement copies the attributes of the root, Documents
 * and DocumentInfo elements into it, and endElement attaches the gathered list when Documents
 * closes. The current list and entry are kept in fields between callbacks, so one instance should
 * parse one document at a time. getData is meant to be read after parsing ends.
 */
package com.Fendanix.Modules.SignatureRequest;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SignatureRequestListDataHandler extends DefaultHandler {

	/**
	 * Replaced at each startDocument, so reusing the handler discards the previous result. It is
	 * null before the first parse.
	 */
	private SignatureRequestInfoData signatureRequestInfoData ;

	DocumentInfo documentInfo;
	List<DocumentInfo> documentInfoList;
	public SignatureRequestInfoData getData() {
		return signatureRequestInfoData;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();	//Triggered at the start of the xml document
		this.signatureRequestInfoData = new SignatureRequestInfoData();

	}
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Hands over the list collected since the matching Documents start tag. If there are
		// several Documents elements, the last one wins.
		if(localName.equalsIgnoreCase("Documents")){
			this.signatureRequestInfoData.setDocumentInfoList(documentInfoList);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Elements are matched by localName ignoring case, which needs a namespace-aware parser,
		// while attributes are matched by qualified name. Unknown elements and attributes are
		// ignored.
		int attributesCount = attributes.getLength();
		if(localName.equalsIgnoreCase("SignatureRequestInfoData")){
			for(int i = 0 ; i < attributesCount ; i ++){
				String attrubuteName = attributes.getQName(i);
				String attributeValue = attributes.getValue(i);
				if(attrubuteName.equalsIgnoreCase("Title")){
					this.signatureRequestInfoData.setTitle(attributeValue); 
				}else if(attrubuteName.equalsIgnoreCase("Message")){
					this.signatureRequestInfoData.setMessage(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("Disclaimer")){
					this.signatureRequestInfoData.setDisclaimer(attributeValue);
				}
			}
		}else if(localName.equalsIgnoreCase("Documents")){
			// A new list is created for each Documents element. DocumentInfo elements are expected
			// inside it, because their entries are added to this list.
			documentInfoList = new ArrayList<DocumentInfo>();
		}else if(localName.equalsIgnoreCase("DocumentInfo")){
			documentInfo= new DocumentInfo();
			for(int i = 0 ; i < attributesCount ; i ++){
				String attrubuteName = attributes.getQName(i);
				String attributeValue = attributes.getValue(i);
				if(attrubuteName.equalsIgnoreCase("AllowDecline")){
					documentInfo.setAllowDecline(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("RequestGU")){
					documentInfo.setRequestGU(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("DocGU")){
					documentInfo.setDocGU(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("BOID")){
					documentInfo.setBOID(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("Property")){
					documentInfo.setProperty(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("Name")){
					documentInfo.setName(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("Comment")){
					documentInfo.setComment(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("Order")){
					documentInfo.setOrder(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("DueDate")){
					documentInfo.setDueDate(attributeValue);
				}else if(attrubuteName.equalsIgnoreCase("AddDateTimeStamp")){
					documentInfo.setAddDateTimeStamp(attributeValue);
				}
			}
			// The entry is complete at its start tag because all of its data comes from
			// attributes, so it is added now rather than in endElement.
			documentInfoList.add(documentInfo);
		}
	}
}
