// Stand-in for the district's web service: the methods of my account, acknowledgements, forced registration, documents.
package standin;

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

/** Handlers of my account, acknowledgements, forced registration, documents, each computing its answer from the call and the data set. */
public class AccountMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("GetContentOfAttachedDoc", AccountMethods::attachedDoc);
		secured.put("GetStudentDocumentInitialData", AccountMethods::studentDocuments);
		secured.put("PXPContentUpdateDocumentForParentsXML", AccountMethods::uploadStudentDocument);
		secured.put("GetMyAccountData", AccountMethods::myAccount);
		secured.put("UpdateMyAccountData", AccountMethods::updateMyAccount);
		secured.put("AttachParentPhoto", AccountMethods::attachPhoto);
		secured.put("GetAcknowledgementDetailsMobile", AccountMethods::acknowledgement);
		secured.put("UpdateAcknowledgementDetails", AccountMethods::answerAcknowledgement);
		secured.put("UpdateParentAcknowledgementResponse", AccountMethods::pendingAnswer);
		secured.put("GetOLRInitialData", AccountMethods::olrInitialData);
		secured.put("GetOLRDocumentData", AccountMethods::olrDocument);
		secured.put("UploadOLRDocumentData", AccountMethods::olrUpload);
		Methods.Method childList = secured.get("ChildList");
		secured.put("ChildList", c -> accountSettings(c, childList.answer(c)));
	}

	/**
	 * The parent's own settings (parent.childListSettings) over the district's in the ChildList answer,
	 * and for each child the acknowledgements the district asks of this parent (parent.pendingAcknowledgements)
	 * that are not answered yet (ParentAcknowledgementData).
	 */
	static String accountSettings(Call c, String answer) {
		JsonObject own = c.parent.json.getAsJsonObject("childListSettings");
		for (String name : own == null ? new java.util.HashSet<String>() : own.keySet()) {
			answer = answer.replaceFirst(" " + name + "=\"[^\"]*\"", " " + name + "=\"" + Xml.escape(str(own, name)) + "\"");
		}
		StringBuilder pending = new StringBuilder();
		for (Student child : c.data.childrenOf(c.parent)) {
			for (JsonElement e : list(c.parent.json, "pendingAcknowledgements")) {
				JsonObject ack = find(c.data.district.json.getAsJsonArray("acknowledgements"), "PxpCfgAckGU", e.getAsString());
				boolean answered = false;
				for (JsonElement r : list(c.parent.json, "ackResponses")) {
					answered |= str(r.getAsJsonObject(), "PxpCfgAckGU").equals(str(ack, "PxpCfgAckGU"))
							&& str(r.getAsJsonObject(), "StudentGU").equals(child.studentGU);
				}
				if (!answered) {
					Xml record = Xml.el("ParentAcknowledgementData").attr("ChildName", child.formattedName()).attr("StudentGU", child.studentGU);
					ack.entrySet().forEach(m -> record.attr(m.getKey(), m.getValue().getAsString()));
					pending.append(record);
				}
			}
		}
		int end = answer.lastIndexOf("</ChildList>");
		return end < 0 ? answer : answer.substring(0, end) + pending + answer.substring(end);
	}

	/** The parent's own account values (parent.myAccount), added empty when absent. */
	static JsonObject ownAccount(Call c) {
		if (!c.parent.json.has("myAccount")) {
			c.parent.json.add("myAccount", new JsonObject());
		}
		return c.parent.json.getAsJsonObject("myAccount");
	}

	/** The parent's account record: the district's my-account settings under the parent's own values. */
	static JsonObject accountRecord(Call c) {
		JsonObject record = c.data.district.json.getAsJsonObject("myAccountSettings").deepCopy();
		JsonObject own = ownAccount(c);
		own.entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
		return record;
	}

	/** The logged-in parent's account: names, settings, phones, acknowledged documents, lookups. */
	static String myAccount(Call c) {
		DistrictData.Parent p = c.parent;
		Map<String, String> values = new java.util.LinkedHashMap<>();
		values.put("FirstName", p.firstName);
		values.put("LastName", p.lastName);
		values.put("FormattedName", p.firstName + " " + p.lastName);
		values.put("UserID", p.userId);
		values.put("ParentGU", p.parentGU);
		values.put("EMail", p.email);
		Xml account = Xml.el("PXPMyAccountData");
		StringBuilder phones = new StringBuilder();
		for (JsonElement e : list(p.json, "phones")) {
			JsonObject phone = e.getAsJsonObject();
			phones.append(phones.length() > 0 ? "<br/>" : "").append(str(phone, "Type")).append(": ").append(str(phone, "Phone"));
			Xml listing = Xml.el("MyAccountPhoneListing");
			phone.entrySet().forEach(m -> listing.attr(m.getKey(), m.getValue().getAsString()));
			account.add(listing);
		}
		values.put("PhoneNumbers", phones.toString());
		accountRecord(c).entrySet().forEach(m -> values.put(m.getKey(), m.getValue().getAsString()));
		values.forEach(account::attr);
		for (JsonElement e : list(p.json, "ackResponses")) {
			JsonObject response = e.getAsJsonObject();
			Xml ack = Xml.el("PXPAcknowledgedDocumentXML");
			response.entrySet().forEach(m -> ack.attr(m.getKey(), m.getValue().getAsString()));
			JsonObject document = find(c.data.district.json.getAsJsonArray("acknowledgements"), "PxpCfgAckGU", str(response, "PxpCfgAckGU"));
			account.add(ack.attr("Name", str(document, "Name")).attr("Content", str(document, "Content"))
					.attr("DocFileName", str(document, "DocFileName")).attr("AllowEdit", "true"));
		}
		for (Map.Entry<String, JsonElement> lookup : c.data.district.json.getAsJsonObject("lookups").entrySet()) {
			for (JsonElement e : lookup.getValue().getAsJsonArray()) {
				account.add(Xml.el(lookup.getKey()).attr("LookupDesc", str(e.getAsJsonObject(), "LookupDesc"))
						.attr("LookupValue", str(e.getAsJsonObject(), "LookupValue")));
			}
		}
		return account.toString();
	}

	/**
	 * Saves the account (PXPUpdateMyAccountData): its attributes over the parent's values (with the
	 * primary language of the code sent, from the district's LanguageListookup), its phone listings as the parent's phones (Delete="true" drops one, an empty PersonPhoneGU adds one). A
	 * name or employer change the account's settings do not allow is refused.
	 */
	static String updateMyAccount(Call c) throws Fault {
		Element update = (Element) (c.paramRoot == null ? null : c.paramRoot.getElementsByTagName("PXPUpdateMyAccountData").item(0));
		if (update == null) {
			throw new Fault("No account data to update");
		}
		JsonObject record = accountRecord(c);
		DistrictData.Parent p = c.parent;
		boolean names = update.getAttribute("FirstName").equals(p.firstName) && update.getAttribute("LastName").equals(p.lastName);
		if (!names && !str(record, "EnableParentNameUpdates").equals("true")
				|| !update.getAttribute("Employer").equals(str(record, "Employer")) && !str(record, "EnableParentEmployerUpdates").equals("true")) {
			throw new Fault("The district does not allow this change");
		}
		JsonObject own = ownAccount(c);
		for (int i = 0; i < update.getAttributes().getLength(); i++) {
			String name = update.getAttributes().item(i).getNodeName();
			if (!name.startsWith("xmlns") && !name.equals("FirstName") && !name.equals("LastName")) {
				own.addProperty(name, update.getAttributes().item(i).getNodeValue());
			}
		}
		JsonObject language = find(c.data.district.json.getAsJsonObject("lookups").get("LanguageListookup"), "LookupValue", update.getAttribute("PrimaryLanguageCode"));
		own.addProperty("PrimaryLanguage", str(language, "LookupDesc"));
		p.firstName = update.getAttribute("FirstName");
		p.lastName = update.getAttribute("LastName");
		JsonArray phones = new JsonArray();
		NodeList listings = update.getElementsByTagName("UpdateMyAccountPhoneListing");
		for (int i = 0; i < listings.getLength(); i++) {
			Element listing = (Element) listings.item(i);
			if (listing.getAttribute("Delete").equals("true")) {
				continue;
			}
			JsonObject phone = new JsonObject();
			for (int a = 0; a < listing.getAttributes().getLength(); a++) {
				String name = listing.getAttributes().item(a).getNodeName();
				if (!name.equals("Delete") && !listing.getAttributes().item(a).getNodeValue().isEmpty()) {
					phone.addProperty(name, listing.getAttributes().item(a).getNodeValue());
				}
			}
			if (str(phone, "PersonPhoneGU").isEmpty()) {
				phone.addProperty("PersonPhoneGU", UUID.randomUUID().toString().toUpperCase());
			}
			phones.add(phone);
		}
		p.json.add("phones", phones);
		return "<Success/>";
	}

	/** Attaches (or with Delete="true" removes) the parent's photo; the ParentGU must be the parent's own. */
	static String attachPhoto(Call c) throws Fault {
		if (!c.param("ParentGU").equals(c.parent.parentGU)) {
			throw new Fault("Invalid ParentGU");
		}
		boolean delete = attr(c, "DocumentData", "Delete").equals("true");
		String photo = attr(c, "DocumentData", "Base64Code").replaceAll("\\s", "");
		if (!delete && photo.isEmpty()) {
			throw new Fault("No photo attached");
		}
		ownAccount(c).addProperty("Photo", delete ? "" : photo);
		c.parent.hasPhoto = String.valueOf(!delete);
		return "<Success/>";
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
			content = Pdf.base64(title);
		}
		return Xml.el("DocumentData").attr("DocumentGU", str(doc, "DocumentGU")).attr("FileName", fileName).attr("Base64Code", content).toString();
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

	/** The acknowledgement the AckGU names (district.acknowledgements). */
	static JsonObject ack(Call c, String gu) throws Fault {
		JsonObject ack = find(c.data.district.json.getAsJsonArray("acknowledgements"), "PxpCfgAckGU", gu);
		if (ack == null) {
			throw new Fault("Acknowledgement not found");
		}
		return ack;
	}

	/** An acknowledgement's question: its name, text and answer labels. */
	static String acknowledgement(Call c) throws Fault {
		JsonObject ack = ack(c, c.param("AckGU"));
		return Xml.el("AckInfo").attr("AckGU", str(ack, "PxpCfgAckGU")).attr("Name", str(ack, "Name")).attr("Content", str(ack, "Content"))
				.attr("YesOverride", str(ack, "YesButtonOverride")).attr("NoOverride", str(ack, "NoButtonOverride")).toString();
	}

	/**
	 * Stores the parent's answer (Accept Y or N) to an acknowledgement: the one answer the request names
	 * (the AckGU's, for the StudentGU's child when one is sent); when it has none yet, a new answer.
	 */
	static String answerAcknowledgement(Call c) throws Fault {
		ack(c, c.param("AckGU"));
		for (JsonElement e : list(c.parent.json, "ackResponses")) {
			JsonObject response = e.getAsJsonObject();
			if (str(response, "PxpCfgAckGU").equals(c.param("AckGU")) && (c.param("StudentGU").isEmpty() || str(response, "StudentGU").equals(c.param("StudentGU")))) {
				stamp(response, c.param("Accept").equals("Y") ? "Yes" : "No", "");
				return "<Success/>";
			}
		}
		answer(c, c.param("AckGU"), c.param("StudentGU"), c.param("Accept").equals("Y") ? "Yes" : "No", "");
		return "<Success/>";
	}

	/** Adds the parent's answer to an acknowledgement for a child. */
	static void answer(Call c, String ackGu, String studentGu, String response, String signature) {
		JsonObject answer = new JsonObject();
		answer.addProperty("PxpCfgAckGU", ackGu);
		answer.addProperty("StudentGU", studentGu);
		list(c.parent.json, "ackResponses").add(stamp(answer, response, signature));
	}

	static JsonObject stamp(JsonObject answer, String response, String signature) {
		java.util.Date now = new java.util.Date();
		answer.addProperty("AcknowledgedDate", new java.text.SimpleDateFormat("MM/dd/yyyy").format(now));
		answer.addProperty("AcknowledgedTime", new java.text.SimpleDateFormat("h:mm a").format(now));
		answer.addProperty("Response", response);
		if (!signature.isEmpty()) {
			answer.addProperty("Signature", signature);
		}
		return answer;
	}

	/**
	 * A pending acknowledgement's answer (AckUpdateListing: PxpCfgAckGU, StudentGU, ButtonIndex Y or N,
	 * SignatureText): stored as the parent's answer for that child; one the acknowledgement asks to
	 * be signed needs the parent's name as signature.
	 */
	static String pendingAnswer(Call c) throws Fault {
		String gu = attr(c, "AckUpdateListing", "PxpCfgAckGU");
		JsonObject ack = ack(c, gu);
		String signature = attr(c, "AckUpdateListing", "SignatureText");
		if (str(ack, "ShowSignature").equals("true") && !signature.equalsIgnoreCase(c.parent.firstName + " " + c.parent.lastName)) {
			throw new Fault("The signature does not match the account's name");
		}
		answer(c, gu, attr(c, "AckUpdateListing", "StudentGU"), attr(c, "AckUpdateListing", "ButtonIndex").equals("Y") ? "Yes" : "No", signature);
		return "<Success/>";
	}

	/** Online registration sections (HeaderLabel, documents) as OLRSection elements with their documents and the district's document types. */
	static Xml olrSections(Xml person, JsonArray sections, JsonArray docTypes) {
		for (JsonElement e : sections) {
			JsonObject section = e.getAsJsonObject();
			Xml olrSection = Xml.el("OLRSection").attr("HeaderLabel", str(section, "HeaderLabel")).attr("HasDocuments", list(section, "documents").size() > 0);
			for (JsonElement d : list(section, "documents")) {
				Xml document = Xml.el("OLRSectionDocument");
				d.getAsJsonObject().entrySet().forEach(m -> { if (!m.getKey().equals("Base64Code")) document.attr(m.getKey(), m.getValue().getAsString()); });
				for (JsonElement t : docTypes) {
					document.add(Xml.el("DocTypeLookup").attr("LookupDesc", str(t.getAsJsonObject(), "LookupDesc")).attr("LookupValue", str(t.getAsJsonObject(), "LookupValue")));
				}
				olrSection.add(document);
			}
			person.add(olrSection);
		}
		return person;
	}

	/** The parent's online registration (district.olr, parent.olr): the family's documents and each child's. */
	static String olrInitialData(Call c) throws Fault {
		JsonObject district = c.data.district.json.getAsJsonObject("olr");
		JsonObject own = c.parent.json.getAsJsonObject("olr");
		if (own == null) {
			throw new Fault("No online registration is open for this account");
		}
		JsonArray types = list(district, "docTypes");
		Xml family = Xml.el("OLRModule").attr("ModuleName", "Family").attr("ModuleNameDisplay", "Family")
				.add(olrSections(Xml.el("OLRPersonData"), list(own, "family"), types));
		Xml students = Xml.el("OLRModule").attr("ModuleName", "Students").attr("ModuleNameDisplay", "Students");
		List<Student> children = c.data.childrenOf(c.parent);
		for (int i = 0; i < children.size(); i++) {
			Xml person = Xml.el("OLRPersonData").attr("PersonID", i + 1).attr("PersonGU", children.get(i).studentGU)
					.attr("PersonName", children.get(i).formattedName()).attr("Photo", "");
			JsonObject sections = own.getAsJsonObject("students");
			students.add(olrSections(person, sections != null && sections.has(children.get(i).studentGU) ? sections.getAsJsonArray(children.get(i).studentGU) : new JsonArray(), types));
		}
		return Xml.el("OLRInitialData").attr("PxpOenPrgGU", str(district, "PxpOenPrgGU")).attr("SchoolYear", str(district, "SchoolYear"))
				.attr("RegistrationStartDate", str(district, "RegistrationStartDate")).add(family).add(students).toString();
	}

	/** The parent's registration document with this DocumentID in the district's program, else a Fault. */
	static JsonObject olrSlot(Call c, String program, String documentId) throws Fault {
		JsonObject slot = find(c.parent.json.getAsJsonObject("olr"), "DocumentID", documentId);
		if (slot == null || !program.equals(str(c.data.district.json.getAsJsonObject("olr"), "PxpOenPrgGU"))) {
			throw new Fault("Document not found");
		}
		return slot;
	}

	/** A registration document's file (DocumentID, PxpOenPrgGU), or with Delete true its removal. */
	static String olrDocument(Call c) throws Fault {
		JsonObject slot = olrSlot(c, c.param("PxpOenPrgGU"), c.param("DocumentID"));
		if (str(slot, "FileName").isEmpty()) {
			throw new Fault("No file was uploaded for this document");
		}
		if (c.param("Delete").equals("true")) {
			slot.remove("FileName");
			slot.remove("Base64Code");
			return "<Success/>";
		}
		String content = str(slot, "Base64Code").isEmpty() ? Pdf.base64(str(slot, "DocumentUploadPrompt")) : str(slot, "Base64Code");
		return Xml.el("DocumentData").attr("FileName", str(slot, "FileName")).attr("Base64Code", content).toString();
	}

	/** A file uploaded for a registration document (OLRDocumentData/../DocumentData): kept as that document's file. */
	static String olrUpload(Call c) throws Fault {
		JsonObject slot = olrSlot(c, attr(c, "DocumentData", "PxpOenPrgGU"), attr(c, "DocumentData", "DocumentID"));
		if (attr(c, "DocumentData", "Base64Code").isEmpty() || attr(c, "DocumentData", "FileName").isEmpty()) {
			throw new Fault("The document could not be saved");
		}
		slot.addProperty("FileName", attr(c, "DocumentData", "FileName"));
		slot.addProperty("DocType", attr(c, "DocumentData", "DocType"));
		slot.addProperty("Base64Code", attr(c, "DocumentData", "Base64Code"));
		return "<Success/>";
	}
}
