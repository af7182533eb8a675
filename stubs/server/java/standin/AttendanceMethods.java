// Stand-in for the district's web service: the methods of attendance, calendar, reporting absences.
package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.AbsenceReason;
import standin.DistrictData.School;
import standin.DistrictData.Student;

/** Handlers of attendance, calendar, reporting absences, each computing its answer from the call and the data set. */
public class AttendanceMethods {

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	/** A period's Name (its attendance code) -> the total it counts in and the icon it shows. */
	static final Map<String, String[]> CODES = new LinkedHashMap<>();
	static {
		CODES.put("Excused", new String[] {"TotalExcused", "icon_excused.gif"});
		CODES.put("Tardy", new String[] {"TotalTardies", "icon_tardy.gif"});
		CODES.put("Absent", new String[] {"TotalUnexcused", "icon_unexcused.gif"});
		CODES.put("Activity", new String[] {"TotalActivities", "icon_activity.gif"});
		CODES.put("Unexcused Tardy", new String[] {"TotalUnexcusedTardies", "icon_unxtardy.gif"});
	}

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("Attendance", AttendanceMethods::attendance);
		secured.put("StudentCalendar", AttendanceMethods::calendar);
		secured.put("StudentCalendarAssignmentDetails", AttendanceMethods::assignmentDetails);
		secured.put("SaveStudentAbsenceData", AttendanceMethods::saveAbsences);
		secured.put("GetPastAttendanceDays", AttendanceMethods::pastAttendanceDays);
	}

	static String text(JsonObject record, String key) {
		JsonElement value = record == null ? null : record.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static List<JsonObject> list(JsonObject record, String key) {
		List<JsonObject> items = new ArrayList<>();
		if (record != null && record.has(key)) {
			for (JsonElement item : record.getAsJsonArray(key)) {
				items.add(item.getAsJsonObject());
			}
		}
		return items;
	}

	/** The capitalised keys of a record (the answer's attributes) on the element. */
	static Xml attributes(Xml element, JsonObject record) {
		for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
			if (Character.isUpperCase(entry.getKey().charAt(0)) && entry.getValue().isJsonPrimitive()) {
				element.attr(entry.getKey(), entry.getValue().getAsString());
			}
		}
		return element;
	}

	/** The student's class of this period, or null. */
	static JsonObject classOf(Student student, String period) {
		for (JsonObject section : list(student.json, "classes")) {
			if (text(section, "Period").equals(period)) {
				return section;
			}
		}
		return null;
	}

	/** The school a class is taught at: its own, or the student's. */
	static School schoolOf(DistrictData data, Student student, JsonObject section) {
		String school = text(section, "school");
		return data.school(school.isEmpty() ? student.school : school);
	}

	static LocalDate date(String text) throws Fault {
		try {
			return LocalDate.parse(text.trim(), DATE);
		} catch (DateTimeParseException e) {
			throw new Fault("Invalid date " + text);
		}
	}

	/**
	 * The child's absences at the school of the asked OrgYearGU (its own school when none is sent; a
	 * concurrent school shows the absences of the classes taught there), each period with its class,
	 * teacher and code; then the totals computed from them: per period as PeriodTotal elements for a
	 * period school, counts of days (by the day's first code) for a daily one.
	 */
	static String attendance(Call c) throws Fault {
		Student student = c.child();
		School school = c.data.school(student.school);
		String orgYearGU = c.param("OrgYearGU");
		if (!orgYearGU.isEmpty() && !orgYearGU.equals(school.orgYearGU)) {
			school = null;
			for (String id : student.concurrentSchools) {
				if (c.data.school(id).orgYearGU.equals(orgYearGU)) {
					school = c.data.school(id);
				}
			}
			if (school == null) {
				throw new Fault("No school year " + orgYearGU + " for this student");
			}
		}
		JsonObject setup = school.json.getAsJsonObject("attendance");
		if (setup == null) {
			throw new Fault("Attendance is not recorded at " + school.name);
		}
		boolean byPeriod = text(setup, "Type").equalsIgnoreCase("Period");
		int first = Integer.parseInt(text(setup, "StartPeriod"));
		int last = Integer.parseInt(text(setup, "EndPeriod"));
		Map<String, int[]> totals = new LinkedHashMap<>();
		for (String[] code : CODES.values()) {
			totals.put(code[0], new int[last + 1]);
		}
		Xml absences = Xml.el("Absences");
		for (JsonObject absence : list(student.json, "absences")) {
			Xml periods = Xml.el("Periods");
			String dayCode = null;
			for (JsonObject period : list(absence, "periods")) {
				JsonObject section = classOf(student, text(period, "Number"));
				School at = section == null ? c.data.school(student.school) : schoolOf(c.data, student, section);
				if (at != school) {
					continue;
				}
				String name = text(period, "Name");
				String[] code = CODES.get(name);
				JsonObject teacher = section == null ? null : c.data.staff(text(section, "TeacherStaffGU"));
				periods.add(Xml.el("Period").attr("Number", text(period, "Number")).attr("Name", name)
						.attr("Reason", text(absence, "Reason")).attr("Course", text(section, "CourseTitle"))
						.attr("Staff", text(teacher, "Name")).attr("StaffEMail", text(teacher, "EMail"))
						.attr("IconName", code == null ? "" : code[1]).attr("SchoolName", at.name)
						.attr("StaffGU", text(teacher, "StaffGU")).attr("OrgYearGU", at.orgYearGU));
				int number = Integer.parseInt(text(period, "Number"));
				if (code != null && byPeriod && number >= first && number <= last) {
					totals.get(code[0])[number]++;
				}
				dayCode = dayCode == null ? name : dayCode;
			}
			if (dayCode == null) {
				continue;
			}
			if (!byPeriod && CODES.containsKey(dayCode)) {
				totals.get(CODES.get(dayCode)[0])[0]++;
			}
			Xml day = Xml.el("Absence");
			for (String key : new String[] {"AbsenceDate", "Reason", "Note", "DailyIconName", "CodeAllDayReasonType", "CodeAllDayDescription"}) {
				day.attr(key, text(absence, key));
			}
			absences.add(day.add(periods));
		}
		Xml attendance = Xml.el("Attendance").attr("Type", text(setup, "Type")).attr("StartPeriod", first)
				.attr("EndPeriod", last).attr("PeriodCount", text(setup, "PeriodCount")).attr("SchoolName", school.name)
				.attr("OrgYearGU", school.orgYearGU).add(absences);
		for (Map.Entry<String, int[]> total : totals.entrySet()) {
			Xml element = Xml.el(total.getKey());
			if (byPeriod) {
				for (int number = first; number <= last; number++) {
					element.add(Xml.el("PeriodTotal").attr("Number", number).attr("Total", total.getValue()[number]));
				}
			} else {
				element.text(String.valueOf(total.getValue()[0]));
			}
			attendance.add(element);
		}
		return attendance.toString();
	}

	/**
	 * The events of the month of RequestDate: the district's and the child's school's (one a weekday
	 * up to an endDate), and the child's assignments on their due dates (DGU the GradebookID,
	 * AddLinkData the class's SectionGU, which the details call sends back).
	 */
	static String calendar(Call c) throws Fault {
		Student student = c.child();
		LocalDate asked = date(c.param("RequestDate"));
		LocalDate begin = asked.withDayOfMonth(1);
		LocalDate end = asked.withDayOfMonth(asked.lengthOfMonth());
		Xml events = Xml.el("EventLists");
		List<JsonObject> records = list(c.data.district.json, "calendarEvents");
		records.addAll(list(c.data.school(student.school).json, "calendarEvents"));
		for (JsonObject event : records) {
			LocalDate day = date(text(event, "Date"));
			LocalDate until = event.has("endDate") ? date(text(event, "endDate")) : day;
			for (; !day.isAfter(until); day = day.plusDays(1)) {
				boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
				if (!day.isBefore(begin) && !day.isAfter(end) && (!event.has("endDate") || !weekend)) {
					JsonObject copy = event.deepCopy();
					copy.addProperty("Date", day.format(DATE));
					events.add(attributes(Xml.el("EventList"), copy));
				}
			}
		}
		for (JsonObject course : list(student.json, "gradebook")) {
			JsonObject section = classOf(student, text(course, "Period"));
			for (JsonObject assignment : list(course, "assignments")) {
				LocalDate due = date(text(assignment, "DueDate"));
				if (!due.isBefore(begin) && !due.isAfter(end)) {
					events.add(Xml.el("EventList").attr("Date", due.format(DATE))
							.attr("Title", text(section, "CourseTitle") + ": " + text(assignment, "Measure")).attr("DayType", "Regular")
							.attr("Icon", "assignment.png").attr("DGU", text(assignment, "GradebookID"))
							.attr("AddLinkData", text(section, "SectionGU")).attr("EvtDescription", text(assignment, "Type")));
				}
			}
		}
		return Xml.el("CalendarListing").attr("MonthBegDate", begin.format(DATE)).attr("MonthEndDate", end.format(DATE))
				.add(events).toString();
	}

	/**
	 * One assignment of the child's class (ClassGU = its SectionGU) with its teacher and score, and the course's
	 * standards it scores (as the grade book gives them), under the school's grade book settings.
	 */
	static String assignmentDetails(Call c) throws Fault {
		Student student = c.child();
		JsonObject section = null;
		for (JsonObject item : list(student.json, "classes")) {
			if (text(item, "SectionGU").equals(c.param("ClassGU"))) {
				section = item;
			}
		}
		JsonObject assignment = null;
		JsonObject entry = null;
		for (JsonObject course : list(student.json, "gradebook")) {
			for (JsonObject item : list(course, "assignments")) {
				if (section != null && text(course, "Period").equals(text(section, "Period"))
						&& text(item, "GradebookID").equals(c.param("AssignmentID"))) {
					assignment = item;
					entry = course;
				}
			}
		}
		if (assignment == null) {
			throw new Fault("Assignment " + c.param("AssignmentID") + " not found in class " + c.param("ClassGU"));
		}
		JsonObject teacher = c.data.staff(text(section, "TeacherStaffGU"));
		String score = text(assignment, "Score");
		Xml list = Xml.el("AssignmentEventDetailLists").add(Xml.el("AssignmentEventDetail")
				.attr("ClassName", text(section, "CourseTitle")).attr("Period", text(section, "Period"))
				.attr("Staff", text(teacher, "Name")).attr("StaffEmail", text(teacher, "EMail"))
				.attr("EmailSubjectLine", "RE: " + text(assignment, "Measure")).attr("Measure", text(assignment, "Measure"))
				.attr("MeasureType", text(assignment, "Type")).attr("DateAssigned", text(assignment, "Date"))
				.attr("DateDue", text(assignment, "DueDate"))
				.attr("ScoreDisplay", score.isEmpty() ? "Not Graded" : score + "/" + text(assignment, "PointsPossible"))
				.attr("ScoreType", "Raw Score").attr("Points", text(assignment, "PointsPossible"))
				.attr("Notes", text(assignment, "Notes")).attr("MeasureDescription", text(assignment, "MeasureDescription")));
		JsonArray scored = new JsonArray();
		scored.add(assignment);
		for (JsonObject standard : list(entry, "standards")) {
			String proficiency = GradeMethods.proficiency(assignment, text(standard, "ID"));
			if (proficiency != null) {
				list.add(GradeMethods.standard(Xml.el("StandardView"), standard, proficiency, scored, "StandardAssignmentView"));
			}
		}
		JsonObject settings = c.data.school(student.school).json.getAsJsonObject("gradebookSettings");
		return Xml.el("CalendarAssignmentDetails").attr("HideStandardGraphInd", text(settings, "HideStandardGraphInd"))
				.attr("HidePointsColumnElementary", "false").attr("DisplayStandardsData", text(settings, "DisplayStandardsData"))
				.add(list).toString();
	}

	/** The logged-in parent's child whose AccessGU (its studentGU) is agu. */
	static Student childByAccess(Call c, String agu) throws Fault {
		for (Student child : c.data.childrenOf(c.parent)) {
			if (child.studentGU.equals(agu)) {
				return child;
			}
		}
		throw new Fault("Invalid AGU " + agu);
	}

	/**
	 * Reports absences: each AbsenceReportListing (one for a future report, one per day for past
	 * ones) names the child (AGU), the days (StartDate to EndDate) and the school's reason. A day with
	 * an absence not yet explained takes the reason and note; a day already absent or already reported
	 * is denied; a day to come within the school's DaysInFutureToAcceptAttendance is kept (with its
	 * attached document's name). A reason, note or day the school does not take refuses the whole
	 * request with an ErrorMessage.
	 */
	static String saveAbsences(Call c) throws Fault {
		NodeList listings = c.paramRoot == null ? null : c.paramRoot.getElementsByTagNameNS("*", "AbsenceReportListing");
		if (listings == null || listings.getLength() == 0) {
			throw new Fault("No AbsenceReportListing sent");
		}
		List<String> accepted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < listings.getLength(); i++) {
				Element listing = (Element) listings.item(i);
				Student child = childByAccess(c, listing.getAttribute("AGU"));
				School school = c.data.school(child.school);
				AbsenceReason reason = null;
				for (AbsenceReason item : school.absenceReasons) {
					reason = item.reasonGU.equals(listing.getAttribute("AbsReasonGU")) ? item : reason;
				}
				String note = listing.getAttribute("Note").trim();
				LocalDate day = date(listing.getAttribute("StartDate"));
				LocalDate until = listing.getAttribute("EndDate").isEmpty() ? day : date(listing.getAttribute("EndDate"));
				LocalDate latest = LocalDate.now().plusDays(Long.parseLong(school.childSettings.getOrDefault("DaysInFutureToAcceptAttendance", "0")));
				String error = reason == null ? "Please select a valid absence reason."
						: "true".equals(school.childSettings.get("NotesAreMandatory")) && note.length() < 3 ? "A note is required."
						: until.isBefore(day) ? "The end date is before the start date."
						: until.isAfter(latest) ? "Absences can be reported up to " + latest.format(DATE) + "." : null;
				if (pass == 0 && error != null) {
					return result(accepted, denied, error);
				}
				for (; pass == 1 && !day.isAfter(until); day = day.plusDays(1)) {
					String date = day.format(DATE);
					JsonObject absence = null;
					for (JsonObject item : list(child.json, "absences")) {
						absence = text(item, "AbsenceDate").equals(date) ? item : absence;
					}
					boolean reported = false;
					for (JsonObject item : list(child.json, "absenceReports")) {
						reported |= text(item, "AbsenceDate").equals(date);
					}
					if (absence != null && text(absence, "Reason").isEmpty()) {
						absence.addProperty("Reason", reason.description);
						absence.addProperty("Note", note);
					} else if (absence != null || reported || day.isBefore(LocalDate.now())) {
						denied.add(date);
						continue;
					} else {
						if (!child.json.has("absenceReports")) {
							child.json.add("absenceReports", new JsonArray());
						}
						JsonObject report = new JsonObject();
						report.addProperty("AbsenceDate", date);
						report.addProperty("AbsReasonGU", reason.reasonGU);
						report.addProperty("Note", note);
						NodeList documents = listing.getElementsByTagNameNS("*", "DocumentData");
						if (documents.getLength() > 0) {
							report.addProperty("DocumentName", ((Element) documents.item(0)).getAttribute("FileName"));
						}
						child.json.getAsJsonArray("absenceReports").add(report);
					}
					accepted.add(date);
				}
			}
		}
		return result(accepted, denied, "");
	}

	static String result(List<String> accepted, List<String> denied, String error) {
		return Xml.el("RequestResult").attr("AcceptedDates", String.join(",", accepted))
				.attr("AcceptedDatesStr", String.join(", ", accepted)).attr("AcceptedDatesCount", accepted.size())
				.attr("DeniedDates", String.join(",", denied)).attr("DeniedDatesStr", String.join(", ", denied))
				.attr("DeniedDatesCount", denied.size()).attr("ErrorMessage", error).toString();
	}

	/** The child's absences not yet explained, when its school takes reports of past absences (the ChildList counts them). */
	static List<JsonObject> pastDays(School school, Student student) {
		List<JsonObject> days = new ArrayList<>();
		for (JsonObject absence : list(student.json, "absences")) {
			if ("true".equals(school.childSettings.get("SupportingPastAttendance")) && text(absence, "Reason").isEmpty()) {
				days.add(absence);
			}
		}
		return days;
	}

	/** The child's absences not yet explained, when its school takes reports of past absences. */
	static String pastAttendanceDays(Call c) throws Fault {
		Student student = c.child();
		School school = c.data.school(student.school);
		boolean open = "true".equals(school.childSettings.get("SupportingPastAttendance"));
		String type = text(school.json.getAsJsonObject("attendance"), "Type");
		Xml days = Xml.el("PastAttendanceDaysDatas");
		for (JsonObject absence : pastDays(school, student)) {
			List<String> numbers = new ArrayList<>();
			for (JsonObject period : list(absence, "periods")) {
				numbers.add(text(period, "Number"));
			}
			days.add(Xml.el("PastAttendanceDaysData").attr("AttendanceDate", text(absence, "AbsenceDate"))
					.attr("AttendancePeriod", type.equalsIgnoreCase("Daily") ? "Daily" : String.join(",", numbers))
					.attr("StudentGU", student.studentGU)
					.attr("CurrentAttendanceDescription", text(list(absence, "periods").get(0), "Name")));
		}
		return Xml.el("ReportPastAtteendanceXML").attr("CanReportPastAttendance", open)
				.attr("NumberOfDays", school.childSettings.get("DaysInPastToAcceptAttendance")).attr("StudentGU", student.studentGU)
				.attr("AttendanceType", type).add(days).toString();
	}
}
