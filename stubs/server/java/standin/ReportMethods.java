// Stand-in for the district's web service: the methods of report cards, special ed and signature requests.
package standin;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.Student;

/** Handlers of report cards, special ed and signature requests, each computing its answer from the call and the data set. */
public class ReportMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("GetReportCardInitialData", ReportMethods::reportCards);
		secured.put("GetReportCardDocumentData", ReportMethods::reportCardDocument);
		secured.put("GetSpecialEdData", ReportMethods::specialEd);
		secured.put("GetSignatureDocument", ReportMethods::signatureDocument);
		secured.put("UpdateDocumentSignatureData", ReportMethods::saveSignature);
	}

	/** The child's reporting periods; a period with a DocumentGU has its report card published. */
	static String reportCards(Call c) throws Fault {
		Xml periods = Xml.el("RCReportingPeriods");
		for (JsonElement period : records(c.child().json, "reportCards")) {
			Xml row = Xml.el("RCReportingPeriod");
			for (Map.Entry<String, JsonElement> value : period.getAsJsonObject().entrySet()) {
				row.attr(value.getKey(), value.getValue().getAsString());
			}
			periods.add(row);
		}
		return Xml.el("RCReportingPeriodData").add(periods).toString();
	}

	/** The report card with this DocumentGU, of one of the logged-in parent's children, as a PDF. */
	static String reportCardDocument(Call c) throws Fault {
		String documentGu = c.param("DocumentGU").trim();
		for (Student child : c.data.childrenOf(c.parent)) {
			for (JsonElement element : records(child.json, "reportCards")) {
				JsonObject period = element.getAsJsonObject();
				if (period.has("DocumentGU") && period.get("DocumentGU").getAsString().equals(documentGu)) {
					String name = period.get("ReportingPeriodName").getAsString();
					String content = Pdf.base64("Report Card - " + name, child.formattedName() + ", grade " + child.grade,
							c.data.school(child.school).name, "Reporting period ending " + period.get("EndDate").getAsString());
					return Xml.el("DocumentData").attr("DocumentGU", documentGu)
							.attr("FileName", "ReportCard_" + child.permId + "_" + name.replace(' ', '_') + ".pdf")
							.attr("Base64Code", content).toString();
				}
			}
		}
		throw new Fault("Document not found");
	}

	/** The child's special ed dates and report paths; a child without special ed gets an empty SpecialEdData. */
	static String specialEd(Call c) throws Fault {
		Xml data = Xml.el("SpecialEdData");
		JsonObject specialEd = c.child().json.getAsJsonObject("specialEd");
		if (specialEd != null) {
			Xml reports = Xml.el("ProgressReports");
			for (Map.Entry<String, JsonElement> value : specialEd.entrySet()) {
				if (value.getKey().equals("progressReports")) {
					for (JsonElement report : value.getValue().getAsJsonArray()) {
						Xml row = Xml.el("ProgressReport");
						report.getAsJsonObject().entrySet().forEach(e -> row.attr(e.getKey(), e.getValue().getAsString()));
						reports.add(row);
					}
				} else {
					data.attr(value.getKey(), value.getValue().getAsString());
				}
			}
			data.add(reports);
		}
		return data.toString();
	}

	/**
	 * The logged-in parent's signature requests that wait for an answer, as the ChildList carries them
	 * (null when none waits).
	 */
	static Xml pendingSignatures(Call c) {
		Xml documents = Xml.el("Documents");
		int pending = 0;
		for (JsonElement element : records(c.parent.json, "signatureRequests")) {
			JsonObject request = element.getAsJsonObject();
			if (!request.has("Accept")) {
				Xml row = Xml.el("DocumentInfo");
				request.entrySet().forEach(e -> row.attr(e.getKey(), e.getValue().getAsString()));
				documents.add(row);
				pending++;
			}
		}
		if (pending == 0) {
			return null;
		}
		Xml info = Xml.el("SignatureRequestInfoData");
		c.data.district.json.getAsJsonObject("signatureRequests").entrySet().forEach(e -> info.attr(e.getKey(), e.getValue().getAsString()));
		return info.add(documents);
	}

	/** The document of one of the parent's signature requests (RequestGU and DocGU), as a PDF. */
	static String signatureDocument(Call c) throws Fault {
		JsonObject request = signatureRequest(c, c.param("RequestGU").trim(), c.param("DocGU").trim());
		String content = Pdf.base64(request.get("Name").getAsString(), request.get("Comment").getAsString(),
				"Please sign by " + request.get("DueDate").getAsString() + ".", "Parent: " + c.parent.firstName + " " + c.parent.lastName);
		return Xml.el("DocumentData").attr("DocumentGU", request.get("DocGU").getAsString())
				.attr("DocFileName", request.get("DocGU").getAsString() + ".pdf").leaf("Base64Code", content).leaf("DocDeleted", "false").toString();
	}

	/**
	 * Stores the parent's answer to a signature request: Accept A (with the signature picture) or R (with
	 * a reason, where the request allows a decline). Answered with an empty result.
	 */
	static String saveSignature(Call c) throws Fault {
		NodeList documents = c.paramRoot == null ? null : c.paramRoot.getElementsByTagName("DocumentData");
		if (documents == null || documents.getLength() == 0) {
			throw new Fault("No signature data");
		}
		Element document = (Element) documents.item(0);
		JsonObject request = signatureRequest(c, document.getAttribute("RequestGU"), document.getAttribute("DocGU"));
		String accept = document.getAttribute("Accept");
		String reason = document.getAttribute("RejectReson").trim();
		if (accept.equals("R") && (reason.isEmpty() || !request.get("AllowDecline").getAsBoolean())) {
			throw new Fault(reason.isEmpty() ? "A reject reason is required" : "This document cannot be declined");
		}
		if (!accept.equals("R") && !(accept.equals("A") && document.getAttribute("Base64Code").startsWith("data:image/png;base64,"))) {
			throw new Fault("Invalid signature");
		}
		request.addProperty("Accept", accept);
		request.addProperty("RejectReason", reason);
		request.addProperty("SignatureFileName", document.getAttribute("FileName"));
		return "";
	}

	private static JsonObject signatureRequest(Call c, String requestGu, String docGu) throws Fault {
		for (JsonElement element : records(c.parent.json, "signatureRequests")) {
			JsonObject request = element.getAsJsonObject();
			if (request.get("RequestGU").getAsString().equals(requestGu) && request.get("DocGU").getAsString().equals(docGu)) {
				return request;
			}
		}
		throw new Fault("Signature request not found");
	}

	private static JsonArray records(JsonObject owner, String name) {
		return owner.has(name) ? owner.getAsJsonArray(name) : new JsonArray();
	}
}
