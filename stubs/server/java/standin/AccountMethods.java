// Stand-in for the district's web service: the methods of my account, acknowledgements, forced registration, documents (issue 18).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.Student;

/** Handlers of my account, acknowledgements, forced registration, documents (issue 18), each computing its answer from the call and the data set. */
public class AccountMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("GetContentOfAttachedDoc", AccountMethods::attachedDoc);
		secured.put("GetStudentDocumentInitialData", AccountMethods::studentDocuments);
		secured.put("PXPContentUpdateDocumentForParentsXML", AccountMethods::uploadStudentDocument);
	}

	/** The string member of a record, "" when absent. */
	static String str(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
	}

	/** The array member of a record, added empty when absent (so saves can add to it). */
	static JsonArray list(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	/** The first record under root (any depth) whose member key ends with suffix and equals value. */
	static JsonObject find(JsonElement root, String suffix, String value) {
		if (root == null || value.isEmpty()) {
			return null;
		}
		if (root.isJsonArray()) {
			for (JsonElement e : root.getAsJsonArray()) {
				JsonObject found = find(e, suffix, value);
				if (found != null) {
					return found;
				}
			}
		} else if (root.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : root.getAsJsonObject().entrySet()) {
				if (m.getKey().endsWith(suffix) && m.getValue().isJsonPrimitive() && m.getValue().getAsString().equals(value)) {
					return root.getAsJsonObject();
				}
				JsonObject found = find(m.getValue(), suffix, value);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** An attribute of the first element of that name in paramStr (case ignored), "" when absent. */
	static String attr(Call c, String element, String name) {
		NodeList all = c.paramRoot == null ? null : c.paramRoot.getElementsByTagName("*");
		for (int i = 0; all != null && i <= all.getLength(); i++) {
			Element e = i == all.getLength() ? c.paramRoot : (Element) all.item(i);
			if (e.getLocalName().equalsIgnoreCase(element)) {
				for (int a = 0; a < e.getAttributes().getLength(); a++) {
					if (e.getAttributes().item(a).getLocalName() == null ? e.getAttributes().item(a).getNodeName().equalsIgnoreCase(name)
							: e.getAttributes().item(a).getLocalName().equalsIgnoreCase(name)) {
						return e.getAttributes().item(a).getNodeValue();
					}
				}
			}
		}
		return "";
	}

	/** The logged-in parent's children's records. */
	static JsonArray childrenJson(Call c) {
		JsonArray children = new JsonArray();
		for (Student s : c.data.childrenOf(c.parent)) {
			children.add(s.json);
		}
		return children;
	}

	/**
	 * A document of the data set, wherever it stands: a child's document or upload (DocumentGU, or
	 * PxpCfgDocGU + FileName), a special-ed record's attachment (FilePath, in the ChildIntID's records
	 * or the children's), an acknowledgement's document (PxpCfgAckGU + FileName, or its DocumentGU).
	 */
	static String attachedDoc(Call c) throws Fault {
		JsonObject doc = null;
		String fileName = c.param("FileName");
		String filePath = c.param("FilePath").trim();
		JsonArray acks = c.data.district.json.getAsJsonArray("acknowledgements");
		if (!c.param("DocumentGU").isEmpty()) {
			doc = find(childrenJson(c), "DocumentGU", c.param("DocumentGU"));
			doc = doc != null ? doc : find(acks, "DocumentGU", c.param("DocumentGU"));
		} else if (!filePath.isEmpty()) {
			doc = find(c.param("ChildIntID").isEmpty() ? childrenJson(c) : c.child().json, "Path", filePath);
			fileName = filePath.substring(Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\')) + 1);
		} else if (!c.param("PxpCfgAckGU").isEmpty()) {
			doc = find(acks, "PxpCfgAckGU", c.param("PxpCfgAckGU"));
			doc = doc != null && str(doc, "DocFileName").equals(fileName) ? doc : null;
		} else if (!c.param("PxpCfgDocGU").isEmpty()) {
			for (JsonElement child : childrenJson(c)) {
				for (JsonElement upload : list(child.getAsJsonObject(), "documentUploads")) {
					JsonObject u = upload.getAsJsonObject();
					if (str(u, "PxpCfgDocGU").equals(c.param("PxpCfgDocGU")) && str(u, "FileName").equals(fileName)) {
						doc = u;
					}
				}
			}
		}
		if (doc == null) {
			throw new Fault("Document not found");
		}
		fileName = !str(doc, "FileName").isEmpty() ? str(doc, "FileName") : !str(doc, "DocFileName").isEmpty() ? str(doc, "DocFileName") : fileName;
		String content = str(doc, "Base64Code");
		if (content.isEmpty()) {
			String title = str(doc, "DocumentName").isEmpty() ? str(doc, "Name").isEmpty() ? fileName : str(doc, "Name") : str(doc, "DocumentName");
			content = Base64.getEncoder().encodeToString(pdf(title));
		}
		return Xml.el("DocumentData").attr("DocumentGU", str(doc, "DocumentGU")).attr("FileName", fileName).attr("Base64Code", content).toString();
	}

	/** A one-page PDF showing the text (the document's title). */
	static byte[] pdf(String text) {
		String page = "BT /F1 18 Tf 72 720 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The child's documents and the documents its school asks parents to upload (district documentSetup), each with the child's upload if any. */
	static String studentDocuments(Call c) throws Fault {
		Student child = c.child();
		JsonObject setup = c.data.district.json.getAsJsonObject("documentSetup");
		Xml answer = Xml.el("StudentDocuments").attr("DocumentsDiv", str(setup, "DocumentsDiv"))
				.attr("ShowDivisionText", str(setup, "ShowDivisionText")).attr("DivisionText", str(setup, "DivisionText"));
		for (JsonElement e : list(child.json, "documents")) {
			JsonObject d = e.getAsJsonObject();
			answer.add(Xml.el("StudentDocumentData").attr("DocumentGU", str(d, "DocumentGU")).attr("DocumentName", str(d, "DocumentName"))
					.attr("DocumentComment", str(d, "DocumentName")).attr("DocumentDate", str(d, "DocumentDate"))
					.attr("DocumentDetails", str(d, "DocumentDetails")).attr("FileName", str(d, "FileName")));
		}
		for (JsonElement e : list(setup, "documents")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject upload = find(list(child.json, "documentUploads"), "PxpCfgDocGU", str(s, "PxpCfgDocGU"));
			answer.add(Xml.el("StudentDocumentSetup").attr("PxpCfgDocGU", str(s, "PxpCfgDocGU")).attr("Category", str(s, "Category"))
					.attr("DocumentGU", str(upload, "DocumentGU")).attr("DocumentID", "0").attr("FileName", str(upload, "FileName"))
					.attr("Uploaded", upload != null));
		}
		return answer.toString();
	}

	/** A parent's upload for one of the asked documents (StudentDocumentUploadData): kept on the child, replacing an earlier one. */
	static String uploadStudentDocument(Call c) throws Fault {
		Student child = c.child();
		String cfg = attr(c, "StudentDocumentUploadData", "PxpCfgDocGU");
		if (find(c.data.district.json.getAsJsonObject("documentSetup"), "PxpCfgDocGU", cfg) == null || c.param("Base64Code").isEmpty()) {
			throw new Fault("The document could not be saved");
		}
		JsonArray uploads = list(child.json, "documentUploads");
		JsonObject old = find(uploads, "PxpCfgDocGU", cfg);
		if (old != null) {
			uploads.remove(old);
		}
		JsonObject upload = new JsonObject();
		upload.addProperty("PxpCfgDocGU", cfg);
		upload.addProperty("DocumentGU", UUID.randomUUID().toString().toUpperCase());
		upload.addProperty("FileName", attr(c, "StudentDocumentUploadData", "Filename"));
		upload.addProperty("Base64Code", c.param("Base64Code"));
		uploads.add(upload);
		return null;
	}
}
