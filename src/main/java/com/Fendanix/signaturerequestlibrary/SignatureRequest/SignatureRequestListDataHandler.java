/*
 * SAX content handler that builds a SignatureRequestInfoData from a signature request list. The
 * root element's Title, Message and Disclaimer attributes set its fields, and a Documents start
 * tag begins a fresh list. Each DocumentInfo element's attributes fill a new DocumentInfo that is
 * appended to that list, and the closing Documents tag attaches the list. startDocument creates
 * the result, so getData returns null until a parse has begun, and each parse replaces the
 * previous result. Element names are compared by localName ignoring case, which needs a
 * namespace-aware parser.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SignatureRequestListDataHandler extends DefaultHandler {
    private SignatureRequestInfoData signatureRequestInfoData;
    /**
     * Set only by a Documents start tag. A DocumentInfo element met before any Documents element
     * finds this null, and the add throws NullPointerException, which ends the parse.
     */
    List<DocumentInfo> documentInfoList;
    /**
     * The entry currently being filled; it is created, filled and appended within a single
     * startElement call.
     */
    DocumentInfo documentInfo;

    @Override
    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The list is attached on the closing tag, so every entry added inside is included. If
        // there are several Documents elements, the last one's list replaces the earlier ones.
        if(localName.equalsIgnoreCase("Documents")) {
            signatureRequestInfoData.setDocumentInfoList(documentInfoList);
        }
    }

    public SignatureRequestInfoData getData() {
        return signatureRequestInfoData;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Created fresh at each document start, so a reused handler never mixes results from two
        // parses.
        signatureRequestInfoData = new SignatureRequestInfoData();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        int attributesLength = attributes.getLength();
        if(localName.equalsIgnoreCase("SignatureRequestInfoData")) {
            for (int i = 0; i < attributesLength; i++) {
                String attribQName = attributes.getQName(i);
                String attribValue = attributes.getValue(i);
                // Attributes are matched by qualified name ignoring case, so a prefixed name such
                // as x:Title does not match, and unknown attributes are skipped.
                if (attribQName.equalsIgnoreCase("Title")) {
                    signatureRequestInfoData.setTitle(attribValue);
                } else if (attribQName.equalsIgnoreCase("Message")) {
                    signatureRequestInfoData.setMessage(attribValue);
                } else if (attribQName.equalsIgnoreCase("Disclaimer")) {
                    signatureRequestInfoData.setDisclaimer(attribValue);
                }
            }
        } else if(localName.equalsIgnoreCase("Documents")){
            documentInfoList = new ArrayList<DocumentInfo>();
        } else if(localName.equalsIgnoreCase("DocumentInfo")) {
            documentInfo = new DocumentInfo();
            for (int i = 0; i < attributesLength; i++) {
                String attribQName = attributes.getQName(i);
                String attribValue = attributes.getValue(i);
                // Every value, including AllowDecline, Order and the dates, is passed on as the
                // raw attribute string with no parsing here.
                if (attribQName.equalsIgnoreCase("AllowDecline")) {
                    documentInfo.setAllowDecline(attribValue);
                } else if (attribQName.equalsIgnoreCase("RequestGU")) {
                    documentInfo.setRequestGU(attribValue);
                } else if (attribQName.equalsIgnoreCase("DocGU")) {
                    documentInfo.setDocGU(attribValue);
                }else if (attribQName.equalsIgnoreCase("BOID")) {
                    documentInfo.setBOID(attribValue);
                }else if (attribQName.equalsIgnoreCase("Property")) {
                    documentInfo.setProperty(attribValue);
                }else if (attribQName.equalsIgnoreCase("Name")) {
                    documentInfo.setName(attribValue);
                }else if (attribQName.equalsIgnoreCase("Comment")) {
                    documentInfo.setComment(attribValue);
                }else if (attribQName.equalsIgnoreCase("Order")) {
                    documentInfo.setOrder(attribValue);
                }else if (attribQName.equalsIgnoreCase("DueDate")) {
                    documentInfo.setDueDate(attribValue);
                }else if (attribQName.equalsIgnoreCase("AddDateTimeStamp")) {
                    documentInfo.setAddDateTimeStamp(attribValue);
                }
            }
            // Appended at its start tag, so entries keep their XML order. An element with no
            // attributes still adds an empty entry.
            documentInfoList.add(documentInfo);
        }
    }
}
