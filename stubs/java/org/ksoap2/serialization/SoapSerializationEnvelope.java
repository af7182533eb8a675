// Stand-in for the ksoap2 library: writes the SOAP 1.1 request envelope and reads the response envelope.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Body element in the default namespace (.NET style) instead of a prefixed one. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The ...Result value of the last call: a SoapPrimitive, or null when the answer held no result. Its callers cast it to SoapPrimitive; for an
     * empty result (a SoapObject) they get the ClassCastException that cast raises on Android, worded as
     * Android words it.
     */
    public Object getResponse() {
        if (response instanceof SoapObject) {
            throw new ClassCastException(SoapObject.class.getName() + " cannot be cast to " + SoapPrimitive.class.getName());
        }
        return response;
    }

    /** The request envelope as UTF-8 XML (used by the transport). */
    public String writeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV_NS).append("\"><soap:Body>");
        String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(bodyOut.namespace)).append("\">");
        for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
            String name = bodyOut.propertyNames.get(i);
            Object value = bodyOut.propertyValues.get(i);
            sb.append('<').append(name).append('>');
            if (value != null) {
                sb.append(escape(String.valueOf(value)));
            }
            sb.append("</").append(name).append('>');
        }
        sb.append("</").append(tag).append('>');
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /**
     * Reads a response envelope (used by the transport). A SOAP Fault raises an IOException
     * carrying the fault string; what is no SOAP envelope raises a SAXException.
     */
    public void readResponse(byte[] xml) throws IOException, SAXException {
        response = null;
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new SAXException(e);
        }
        Element root = doc.getDocumentElement();
        Element body = ENV_NS.equals(root.getNamespaceURI()) && "Envelope".equals(root.getLocalName())
                ? firstChild(root, ENV_NS, "Body") : null;
        if (body == null) {
            throw new SAXException("Invalid SOAP response: no SOAP envelope body");
        }
        Element content = firstChild(body, null, null);
        if (content == null) {
            throw new SAXException("Invalid SOAP response: empty SOAP body");
        }
        if (ENV_NS.equals(content.getNamespaceURI()) && "Fault".equals(content.getLocalName())) {
            Element faultString = firstChild(content, null, "faultstring");
            String message = faultString != null ? faultString.getTextContent() : "SOAP Fault";
            throw new IOException(message);
        }
        Element result = firstChild(content, null, null);
        if (result == null) {
            return;
        }
        if (firstChild(result, null, null) == null && result.getTextContent().length() > 0) {
            response = new SoapPrimitive(result.getTextContent());
        } else {
            response = new SoapObject(content.getNamespaceURI(), content.getLocalName());
        }
    }

    /** First child element, optionally matching namespace and local name. */
    private static Element firstChild(Element parent, String namespace, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            if (namespace != null && !namespace.equals(n.getNamespaceURI())) {
                continue;
            }
            if (localName != null && !localName.equals(n.getLocalName())) {
                continue;
            }
            return (Element) n;
        }
        return null;
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
