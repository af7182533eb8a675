// Stand-in for the district's web service: one request (credentials, methodName, paramStr) as the method handlers see it.
package standin;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** The properties of one SOAP call, its parsed paramStr, and the account it logs in as. */
public class Call {

	/** Raised by a handler to answer with an RT_ERROR. */
	public static class Fault extends Exception {
		public Fault(String message) {
			super(message);
		}
	}

	public final DistrictData data;
	/** SOAP properties by name (case ignored): userID, password, methodName, paramStr, ... */
	public final Map<String, String> properties;
	/** The root element of paramStr (<Parms> or <Params>), or null when paramStr is empty or not XML. */
	public final Element paramRoot;
	/** Leaf elements of paramStr by name (case ignored); the first of a name wins. */
	private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** The logged-in parent, or null when userID/password match no account. */
	public final DistrictData.Parent parent;
	/** Set by a handler (LOGOUT) to end the caller's session. */
	public boolean endSession;

	public Call(DistrictData data, Map<String, String> properties) {
		this.data = data;
		this.properties = properties;
		this.paramRoot = parseParams(property("paramStr"));
		if (paramRoot != null) {
			collect(paramRoot);
		}
		DistrictData.Parent plain = data.login(property("userID"), property("password"));
		// A district asking for security (GETSECURITYSTATUS) gets the credentials encrypted.
		this.parent = plain != null ? plain : data.login(Methods.decrypt(property("userID")), Methods.decrypt(property("password")));
	}

	public String property(String name) {
		String value = properties.get(name);
		return value == null ? "" : value;
	}

	public String method() {
		return property("methodName");
	}

	/** The text of paramStr's element of this name (case ignored), "" when absent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The logged-in parent's child named by the ChildIntID parameter (its index in the parent's list). */
	public DistrictData.Student child() throws Fault {
		List<DistrictData.Student> children = data.childrenOf(parent);
		try {
			return children.get(Integer.parseInt(param("ChildIntID").trim()));
		} catch (RuntimeException e) {
			throw new Fault("Invalid ChildIntID " + param("ChildIntID"));
		}
	}

	private static Element parseParams(String paramStr) {
		String text = paramStr.trim();
		if (text.startsWith("&lt;")) {
			text = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
		}
		if (!text.startsWith("<")) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	private void collect(Element element) {
		NodeList nodes = element.getChildNodes();
		boolean leaf = true;
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				leaf = false;
				collect((Element) nodes.item(i));
			}
		}
		if (leaf && !params.containsKey(element.getLocalName())) {
			params.put(element.getLocalName(), element.getTextContent());
		}
	}
}
