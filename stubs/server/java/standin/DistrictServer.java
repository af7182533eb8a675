// Stand-in for the district's web service: the SOAP 1.1 endpoint <district url>/Service/PXPCommunication.asmx on a loopback port.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers the app's ProcessWebServiceRequest* calls: reads the SOAP envelope, runs the handler of its
 * methodName (Methods) over the data set, and returns the answer in a .NET-style SOAP response.
 * The data file is stubs/server/data/district.json under the working directory, or -Dstandin.data=PATH.
 */
public class DistrictServer {

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final List<String> SERVICE_NS = Arrays.asList("http://service.example/webservices/", "http://vendor.example/webservices/");
	static final List<String> OPERATIONS = Arrays.asList("ProcessWebServiceRequest", "ProcessWebServiceRequestMultiWeb",
			"ProcessWebServiceRequestMultiWeb2", "ProcessWebServiceRequestMultiWeb3");
	static final String SESSION_COOKIE = "ASP.NET_SessionId";

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final DistrictData data;
	private final Map<String, Methods.Method> open = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Methods.Method> secured = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final SecureRandom random = new SecureRandom();

	private DistrictServer(int port, DistrictData data) throws IOException {
		this.data = data;
		Methods.install(open, secured);
		MenuMethods.install(open, secured);
		GradeMethods.install(open, secured);
		ClassMethods.install(open, secured);
		AttendanceMethods.install(open, secured);
		StudentMethods.install(open, secured);
		MailMethods.install(open, secured);
		AccountMethods.install(open, secured);
		ReportMethods.install(open, secured);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Service/PXPCommunication.asmx", this::exchange);
		server.createContext("/Service/HDInfoCommunication.asmx", this::exchange);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts the service on 127.0.0.1:port (0 = a free port) with a fresh copy of the data set. */
	public static DistrictServer start(int port) throws IOException {
		String file = System.getProperty("standin.data", "stubs/server/data/district.json");
		return new DistrictServer(port, DistrictData.load(Paths.get(file)));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The data set as the service holds it now (saves change it). */
	public DistrictData data() {
		return data;
	}

	/** The district URL the app is given. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		DistrictServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("District web service stand-in: " + server.url());
	}

	private void exchange(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
				throw new IllegalArgumentException("Only SOAP POST requests are served");
			}
			Element operation = operation(exchange.getRequestBody().readAllBytes());
			String session = session(exchange);
			Call call = new Call(data, properties(operation));
			call.properties.put("Host", exchange.getRequestHeaders().getFirst("Host"));
			String result = answer(call);
			if (call.endSession) {
				sessions.remove(session);
			}
			// A null answer (no result) leaves the ...Result element out, as .NET does for a null string.
			body = envelope("<" + operation.getLocalName() + "Response xmlns=\"" + operation.getNamespaceURI() + "\">"
					+ (result == null ? "" : "<" + operation.getLocalName() + "Result>" + Xml.escape(result) + "</" + operation.getLocalName() + "Result>")
					+ "</" + operation.getLocalName() + "Response>");
		} catch (Exception e) {
			status = 500;
			body = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + Xml.escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Runs the method's handler; a missing login, an unknown method or a handler's Fault gives an RT_ERROR. */
	private String answer(Call call) {
		try {
			Methods.Method method = open.get(call.method());
			if (method == null) {
				method = secured.get(call.method());
				if (method == null) {
					return Xml.rtError("Web service method " + call.method() + " is not supported");
				}
				if (call.parent == null) {
					return Xml.rtError("Invalid user id or password");
				}
			}
			synchronized (data) {
				return method.answer(call);
			}
		} catch (Call.Fault fault) {
			return Xml.rtError(fault.getMessage());
		}
	}

	/** The caller's session id; a caller without a live session gets a new one in a Set-Cookie header. */
	private String session(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
			String[] pair = cookie.trim().split("=", 2);
			if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.contains(pair[1])) {
				return pair[1];
			}
		}
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 24; i++) {
			id.append("abcdefghijklmnopqrstuvwxyz012345".charAt(random.nextInt(32)));
		}
		sessions.add(id.toString());
		exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; path=/; HttpOnly");
		return id.toString();
	}

	/** The operation element in the SOAP body, checked against the service namespaces and operation names. */
	private static Element operation(byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
		Element body = firstChild(envelope, "Body");
		Element operation = body == null ? null : firstChild(body, null);
		if (operation == null || !SOAP_NS.equals(envelope.getNamespaceURI())) {
			throw new IllegalArgumentException("Not a SOAP 1.1 request");
		}
		if (!SERVICE_NS.contains(operation.getNamespaceURI()) || !OPERATIONS.contains(operation.getLocalName())) {
			throw new IllegalArgumentException("Unknown operation {" + operation.getNamespaceURI() + "}" + operation.getLocalName());
		}
		return operation;
	}

	/** The operation's child elements (userID, password, methodName, paramStr, ...) by name, case ignored. */
	private static Map<String, String> properties(Element operation) {
		Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		NodeList nodes = operation.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				properties.put(nodes.item(i).getLocalName(), nodes.item(i).getTextContent());
			}
		}
		return properties;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
				+ content + "</soap:Body></soap:Envelope>";
	}
}
