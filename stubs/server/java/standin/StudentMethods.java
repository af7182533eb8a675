// Stand-in for the district's web service: the methods of conferences, discipline, fees, school info, student info, health.
package standin;

import java.math.BigDecimal;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.School;
import standin.DistrictData.Student;

/** Handlers of conferences, discipline, fees, school info, student info, health, each computing its answer from the call and the data set. */
public class StudentMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("StudentConference", StudentMethods::conferences);
		secured.put("StudentDisciplineInfo", StudentMethods::discipline);
		secured.put("StudentFee", StudentMethods::fees);
		secured.put("GetSchoolPayUrl", StudentMethods::schoolPayUrl);
		secured.put("StudentSchoolInfo", StudentMethods::schoolInfo);
		secured.put("StudentInfo", StudentMethods::studentInfo);
		secured.put("StudentHealthInfo", StudentMethods::health);
	}

	/** An answer's root element, with the schema namespaces a .NET serializer writes. */
	static Xml root(String name) {
		return Xml.el(name).attr("xmlns:xsd", "http://www.w3.org/2001/XMLSchema").attr("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
	}

	static JsonArray records(Student student, String key) {
		JsonElement records = student.json.get(key);
		return records == null || records.isJsonNull() ? new JsonArray() : records.getAsJsonArray();
	}

	static String text(JsonObject record, String key) {
		JsonElement value = record.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** Copies the record's capitalised (app-facing) keys with plain values as attributes. */
	static Xml attributes(Xml element, JsonObject record) {
		for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
			if (Character.isUpperCase(entry.getKey().charAt(0)) && entry.getValue().isJsonPrimitive()) {
				element.attr(entry.getKey(), entry.getValue().getAsString());
			}
		}
		return element;
	}

	/** The staff member with this StaffGU at any school, or an empty record. */
	static JsonObject staff(DistrictData data, String staffGu) {
		JsonObject member = data.staff(staffGu);
		return member == null ? new JsonObject() : member;
	}

	/** The school whose staff holds this StaffGU, else the student's. */
	static School schoolOf(DistrictData data, String staffGu, Student student) {
		for (School school : data.schools) {
			for (JsonElement member : school.json.getAsJsonArray("staff")) {
				if (member.getAsJsonObject().get("StaffGU").getAsString().equals(staffGu)) {
					return school;
				}
			}
		}
		return data.school(student.school);
	}

	/** The school year a MM/dd/yyyy date falls in: August starts a year. */
	public static String schoolYear(String date) {
		int year = Integer.parseInt(date.substring(6, 10));
		int start = Integer.parseInt(date.substring(0, 2)) >= 8 ? year : year - 1;
		return start + "-" + (start + 1);
	}

	static String conferences(Call c) throws Fault {
		Student student = c.child();
		Xml listings = Xml.el("ConferenceListings");
		for (JsonElement element : records(student, "conferences")) {
			JsonObject conference = element.getAsJsonObject();
			String staffGu = text(conference, "StaffGU");
			JsonObject staff = staff(c.data, staffGu);
			listings.add(attributes(Xml.el("ConferenceListing"), conference).attr("StaffName", text(staff, "Name"))
					.attr("StaffEMail", text(staff, "EMail")).attr("School", schoolOf(c.data, staffGu, student).name)
					.attr("EmailSubject", text(conference, "ConferenceCodeDescription") + " conference, " + text(conference, "Date"))
					.attr("AccessGU", student.studentGU));
		}
		return root("StudentConferenceData").add(listings).toString();
	}

	static String discipline(Call c) throws Fault {
		Student student = c.child();
		Xml listings = Xml.el("IncidentListings");
		for (JsonElement element : records(student, "incidents")) {
			JsonObject incident = element.getAsJsonObject();
			String staffGu = text(incident, "EnteredByStaffGU");
			JsonObject staff = staff(c.data, staffGu);
			listings.add(attributes(Xml.el("IncidentListing"), incident).attr("EnteredBy", text(staff, "Name"))
					.attr("EnteredByEMail", text(staff, "EMail")).attr("Role", text(staff, "Title"))
					.attr("EnrolledSchool", c.data.school(student.school).name).attr("ContextSchool", schoolOf(c.data, staffGu, student).name)
					.attr("SchoolYear", schoolYear(text(incident, "Date")))
					.attr("EMailSubject", "Discipline incident, " + text(incident, "Date") + ": " + text(incident, "Description")));
		}
		return root("StudentDisciplineListing").add(listings).toString();
	}

	static BigDecimal amount(JsonObject record, String key) {
		String value = text(record, key);
		return value == null ? BigDecimal.ZERO : new BigDecimal(value);
	}

	static String money(BigDecimal value) {
		return "$" + value.setScale(2);
	}

	/** Required and optional fees; each Balance is Fee less Payment; the total balance is that of the required fees. */
	static String fees(Call c) throws Fault {
		Student student = c.child();
		Xml required = Xml.el("RequiredFeeListings");
		Xml optional = Xml.el("OptionalFeeListings");
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement element : records(student, "fees")) {
			JsonObject fee = element.getAsJsonObject();
			BigDecimal payment = amount(fee, "Payment");
			BigDecimal balance = amount(fee, "Fee").subtract(payment);
			String status = balance.signum() <= 0 ? "Paid" : payment.signum() > 0 ? "Partially Paid" : "Unpaid";
			Xml listing = attributes(Xml.el("FeeListing"), fee).attr("FeeStr", money(amount(fee, "Fee")))
					.attr("Payment", fee.has("Payment") ? null : "0.00").attr("PaymentStr", money(payment)).attr("Balance", balance.setScale(2))
					.attr("BalanceStr", money(balance)).attr("FeeStatus", status).attr("SchoolYear", schoolYear(text(fee, "Date")))
					.attr("AccessGU", student.studentGU);
			if ("true".equals(text(fee, "optional"))) {
				optional.add(listing);
			} else {
				required.add(listing);
				total = total.add(balance);
			}
		}
		return root("StudentFeeData").attr("TotalBalance", total.setScale(2)).attr("TotalBalanceStr", money(total))
				.add(required).add(optional).toString();
	}

	/** The pay page on the web site of the school of the child whose AccessGU is AGU (the fee screen's <Params>); none without a site. */
	static String schoolPayUrl(Call c) throws Fault {
		for (Student student : c.data.childrenOf(c.parent)) {
			if (student.studentGU.equalsIgnoreCase(c.param("AGU"))) {
				String site = text(c.data.school(student.school).json.getAsJsonObject("info"), "URL");
				if (site == null) {
					break;
				}
				String language = c.param("LanguageCode").isEmpty() ? "00" : c.param("LanguageCode");
				return site + "/SchoolPay?StudentPermID=" + student.permId + "&LNG=" + language;
			}
		}
		throw new Fault("No online payment for this student");
	}

	static String schoolInfo(Call c) throws Fault {
		School school = c.data.school(c.child().school);
		Xml listing = attributes(root("StudentSchoolInfoListing").attr("School", school.name), school.json.getAsJsonObject("info"));
		Xml staffLists = Xml.el("StaffLists");
		for (JsonElement element : school.json.getAsJsonArray("staff")) {
			JsonObject member = element.getAsJsonObject();
			if ("Principal".equals(text(member, "Title"))) {
				listing.attr("Principal", text(member, "Name")).attr("PrincipalEmail", text(member, "EMail"));
			}
			staffLists.add(attributes(Xml.el("StaffList"), member).attr("Phone", text(school.json.getAsJsonObject("info"), "Phone")));
		}
		return listing.add(staffLists).toString();
	}

	static String studentInfo(Call c) throws Fault {
		Student student = c.child();
		JsonObject info = student.json.getAsJsonObject("info");
		Xml answer = root("StudentInfo").attr("ShowFrontLineSpedURL", text(info, "frontLineSpedUrl"))
				.attr("ShowFrontLine504URL", text(info, "frontLine504Url")).attr("ShowFrontLineParentPortalURL", text(info, "frontLineParentPortalUrl"))
				.leaf("FormattedName", student.formattedName()).leaf("PermID", student.permId).leaf("Grade", student.grade)
				.leaf("CurrentSchool", c.data.school(student.school).name);
		for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
			if (Character.isUpperCase(entry.getKey().charAt(0)) && entry.getValue().isJsonPrimitive()) {
				answer.leaf(entry.getKey(), entry.getValue().getAsString());
			} else if (Character.isUpperCase(entry.getKey().charAt(0)) && entry.getValue().isJsonObject()) {
				answer.add(attributes(Xml.el(entry.getKey()), entry.getValue().getAsJsonObject()));
			}
		}
		JsonObject teacher = staff(c.data, text(info, "HomeRoomTchStaffGU"));
		answer.leaf("HomeRoomTch", text(teacher, "Name")).leaf("HomeRoomTchEMail", text(teacher, "EMail"));
		if (info.has("CounselorStaffGU")) {
			JsonObject counselor = staff(c.data, text(info, "CounselorStaffGU"));
			answer.leaf("CounselorName", text(counselor, "Name")).leaf("CounselorEmail", text(counselor, "EMail"));
		}
		Xml contacts = Xml.el("EmergencyContacts");
		for (JsonElement contact : records(student, "emergencyContacts")) {
			contacts.add(attributes(Xml.el("EmergencyContact"), contact.getAsJsonObject()));
		}
		Xml lockers = Xml.el("LockerInfoRecords");
		for (JsonElement locker : records(student, "lockers")) {
			lockers.add(attributes(Xml.el("StudentLockerInfoRecord"), locker.getAsJsonObject()));
		}
		Xml boxes = Xml.el("UserDefinedGroupBoxes");
		JsonElement groupBoxes = info.get("userDefinedGroupBoxes");
		for (JsonElement element : groupBoxes == null ? new JsonArray() : groupBoxes.getAsJsonArray()) {
			Xml box = attributes(Xml.el("UserDefinedGroupBox"), element.getAsJsonObject());
			Xml items = Xml.el("UserDefinedItems");
			for (JsonElement item : element.getAsJsonObject().getAsJsonArray("items")) {
				items.add(attributes(Xml.el("UserDefinedItem"), item.getAsJsonObject()));
			}
			boxes.add(box.add(items));
		}
		return answer.add(contacts).add(lockers).add(boxes).toString();
	}

	/** The health records the three flags ask for (HealthConditions, HealthVisits, HealthImmunizations). */
	static String health(Call c) throws Fault {
		Student student = c.child();
		Xml answer = root("StudentHealthData");
		if ("true".equalsIgnoreCase(c.param("HealthConditions"))) {
			Xml conditions = Xml.el("HealthConditionListings");
			for (JsonElement condition : records(student, "healthConditions")) {
				conditions.add(attributes(Xml.el("HealthConditionListing"), condition.getAsJsonObject()).attr("AccessGU", student.studentGU));
			}
			answer.add(conditions);
		}
		if ("true".equalsIgnoreCase(c.param("HealthVisits"))) {
			Xml visits = Xml.el("HealthVisitListings");
			for (JsonElement element : records(student, "nurseVisits")) {
				JsonObject visit = element.getAsJsonObject();
				String staffGu = text(visit, "StaffGU");
				JsonObject nurse = staff(c.data, staffGu);
				visits.add(attributes(Xml.el("HealthVisitListing"), visit).attr("StaffName", text(nurse, "Name"))
						.attr("StaffEmail", text(nurse, "EMail")).attr("School", schoolOf(c.data, staffGu, student).name)
						.attr("Year", schoolYear(text(visit, "Date"))).attr("AccessGU", student.studentGU)
						.attr("EmailSubject", "Nurse visit, " + text(visit, "Date") + ": " + text(visit, "HealthCode")));
			}
			answer.add(visits);
		}
		if ("true".equalsIgnoreCase(c.param("HealthImmunizations"))) {
			Xml immunizations = Xml.el("HealthImmunizationListings");
			for (JsonElement element : records(student, "immunizations")) {
				Xml dates = Xml.el("ImmunizationDatesData");
				for (JsonElement date : element.getAsJsonObject().getAsJsonArray("dates")) {
					dates.add(Xml.el("ImmunizationDate").attr("ImmunizationDt", date.getAsString()));
				}
				immunizations.add(attributes(Xml.el("HealthImmunizationListing"), element.getAsJsonObject())
						.attr("AccessGU", student.studentGU).add(dates));
			}
			answer.add(immunizations);
		}
		return answer.toString();
	}
}
