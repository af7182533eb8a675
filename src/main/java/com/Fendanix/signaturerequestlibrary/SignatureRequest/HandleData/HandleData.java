/*
 * Turns an XML string into a DocumentData by running a namespace-aware SAX parse with a
 * DocumentDataHandler and returning what that handler collected. Any failure yields null.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest.HandleData;

import com.Fendanix.signaturerequestlibrary.SignatureRequest.DocumentData;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.DocumentDataHandler;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HandleData {


    public HandleData()
    {}

    public DocumentData ParseDocumentData(String XmlData)
    {
        DocumentData Obj = new DocumentData();
        try
        {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            // SAX fills in localName only when the parser is namespace-aware, and element handlers
            // such as SignatureRequestListDataHandler match on localName.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            DocumentDataHandler myExampleHandler = new DocumentDataHandler();
            xr.setContentHandler(myExampleHandler);

            // The string is encoded to UTF-8 bytes, and the input source declares the same
            // encoding, so the parser decodes the bytes with the charset they were written in.
            ByteArrayInputStream is = new ByteArrayInputStream(XmlData.getBytes("UTF-8"));
            InputSource isource = new org.xml.sax.InputSource(is);
            isource.setEncoding("UTF-8");
            xr.parse(isource);
            Obj = myExampleHandler.getData();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any exception, including null XmlData or malformed XML, returns null rather than a
            // partly filled object.
            return null;
        }

        return  Obj;
    }
}
