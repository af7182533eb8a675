// Stand-in for the district's web service: the methods of grade book, assignments, standards.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.School;
import standin.DistrictData.Student;

/**
 * Handlers of grade book, assignments, standards, each computing its answer from the call and the data set.
 * A student's gradebook record holds one entry per class (by Period) with its marks (marks[i] for reportingPeriods[i])
 * and assignments; a course's standards are defined on its entry and scored on its assignments.
 */
public class GradeMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("Gradebook", GradeMethods::gradebook);
		secured.put("GetAttachedDocToAssignment", GradeMethods::attachedDocuments);
	}

	/**
	 * The child's grade book for one reporting period (ReportPeriod index, else the one holding today) at its school,
	 * or at the concurrent school named by ConcurrentSchOrgYearGU: the school's gradebook settings as Gradebook
	 * attributes, the periods, and its courses (Subjects in a Standards grade book) with the period's mark.
	 */
	static String gradebook(Call c) throws Fault {
		Student student = c.child();
		School school = c.data.school(student.school);
		String concurrent = c.param("ConcurrentSchOrgYearGU");
		if (!concurrent.isEmpty()) {
			school = null;
			for (String id : student.concurrentSchools) {
				if (c.data.school(id).orgYearGU.equalsIgnoreCase(concurrent)) {
					school = c.data.school(id);
				}
			}
			if (school == null) {
				throw new Fault("No concurrent school " + concurrent);
			}
		}
		JsonArray periods = c.data.district.json.getAsJsonArray("reportingPeriods");
		int index = currentPeriod(periods);
		if (!c.param("ReportPeriod").isEmpty()) {
			try {
				index = Integer.parseInt(c.param("ReportPeriod").trim());
				periods.get(index);
			} catch (RuntimeException e) {
				throw new Fault("Invalid ReportPeriod " + c.param("ReportPeriod"));
			}
		}
		JsonObject period = periods.get(index).getAsJsonObject();
		JsonObject settings = school.json.getAsJsonObject("gradebookSettings");
		boolean standards = "Standards".equals(text(settings, "Type"));
		Xml gradebook = Xml.el("Gradebook");
		attributes(gradebook, settings);
		Xml list = Xml.el("ReportingPeriods");
		for (JsonElement p : periods) {
			list.add(Xml.el("ReportPeriod").attr("Index", text(p.getAsJsonObject(), "Index"))
					.attr("GradePeriod", text(p.getAsJsonObject(), "GradePeriod"))
					.attr("StartDate", text(p.getAsJsonObject(), "StartDate")).attr("EndDate", text(p.getAsJsonObject(), "EndDate")));
		}
		gradebook.add(list).add(Xml.el("ReportingPeriod").attr("Index", index).attr("GradePeriod", text(period, "GradePeriod"))
				.attr("StartDate", text(period, "StartDate")).attr("EndDate", text(period, "EndDate")));
		Xml courses = Xml.el(standards ? "Subjects" : "Courses");
		for (JsonElement e : student.json.getAsJsonArray("gradebook")) {
			JsonObject entry = e.getAsJsonObject();
			JsonObject section = section(student, text(entry, "Period"));
			String courseSchool = section.has("school") ? text(section, "school") : student.school;
			if (!courseSchool.equals(school.id)) {
				continue;
			}
			JsonObject teacher = StudentMethods.staff(c.data, text(section, "TeacherStaffGU"));
			Xml course = standards ? Xml.el("Subject").attr("Name", text(section, "CourseTitle"))
					: Xml.el("Course").attr("Period", text(entry, "Period")).attr("Title", text(section, "CourseTitle"))
							.attr("Room", text(section, "RoomName")).attr("Staff", text(teacher, "Name"))
							.attr("StaffEMail", text(teacher, "EMail")).attr("StaffGU", text(teacher, "StaffGU"));
			attributes(course, entry);
			courses.add(course.add(Xml.el("Marks").add(mark(student, school, entry, teacher, period, index))));
		}
		return gradebook.add(courses).toString();
	}

	/** The course's mark for the period, with the period's assignments (by due date), calculation and standards. */
	static Xml mark(Student student, School school, JsonObject entry, JsonObject teacher, JsonObject period, int index) {
		JsonArray marks = entry.getAsJsonArray("marks");
		Xml mark = Xml.el("Mark").attr("MarkName", text(period, "MarkName"));
		if (index < marks.size()) {
			attributes(mark, marks.get(index).getAsJsonObject());
		} else {
			mark.attr("CalculatedScoreString", "N/A").attr("CalculatedScoreRaw", "");
		}
		JsonArray standards = entry.has("standards") ? entry.getAsJsonArray("standards") : new JsonArray();
		JsonArray assignments = new JsonArray();
		for (JsonElement a : entry.getAsJsonArray("assignments")) {
			Date due = date(text(a.getAsJsonObject(), "DueDate"));
			if (!due.before(date(text(period, "StartDate"))) && !due.after(date(text(period, "EndDate")))) {
				assignments.add(a);
			}
		}
		Xml list = Xml.el("Assignments");
		for (JsonElement e : assignments) {
			JsonObject a = e.getAsJsonObject();
			Xml assignment = Xml.el("Assignment");
			attributes(assignment, a);
			boolean graded = a.has("Score");
			assignment.attr("Score", graded ? text(a, "Score") + " out of " + text(a, "PointsPossible") : "Not Graded")
					.attr("ScoreType", "Raw Score")
					.attr("Points", graded ? text(a, "Score") + " / " + text(a, "PointsPossible") : text(a, "PointsPossible") + " Points Possible")
					.attr("TeacherID", text(teacher, "StaffGU")).attr("StudentID", student.permId);
			if (!a.has("DropStartDate")) {
				assignment.attr("DropStartDate", text(a, "Date")).attr("DropEndDate", text(a, "DueDate"));
			}
			Xml resources = Xml.el("Resources");
			if (a.has("resources")) {
				for (JsonElement r : a.getAsJsonArray("resources")) {
					Xml resource = Xml.el("Resource").attr("GradebookID", text(a, "GradebookID"));
					resources.add(attributes(resource, r.getAsJsonObject()));
				}
			}
			Xml scored = Xml.el("Standards");
			for (JsonElement s : standards) {
				JsonObject standard = s.getAsJsonObject();
				String proficiency = proficiency(a, text(standard, "ID"));
				if (proficiency != null) {
					scored.add(standard(Xml.el("Standard"), standard, proficiency, assignments, "StandardScreenAssignment"));
				}
			}
			list.add(assignment.add(resources).add(scored));
		}
		Xml views = Xml.el("StandardViews");
		for (JsonElement s : standards) {
			JsonObject standard = s.getAsJsonObject();
			double sum = 0;
			int count = 0;
			for (JsonElement a : assignments) {
				String proficiency = proficiency(a.getAsJsonObject(), text(standard, "ID"));
				if (proficiency != null) {
					sum += Double.parseDouble(proficiency);
					count++;
				}
			}
			if (count > 0) {
				views.add(standard(Xml.el("StandardView"), standard, String.format(Locale.US, "%.1f", sum / count), assignments, "StandardAssignmentView"));
			}
		}
		return mark.add(summary(school, assignments)).add(views).add(list);
	}

	/**
	 * A standard scored at this proficiency: Mark is the rounded level, CalValue the percent of the maximum; with the
	 * assignments of the mark that score it, each with its own proficiency.
	 */
	static Xml standard(Xml element, JsonObject standard, String proficiency, JsonArray assignments, String rowName) {
		double max = Double.parseDouble(text(standard, "ProfciencyMaxValue"));
		element.attr("Subject", text(standard, "Subject")).attr("Description", text(standard, "Description"))
				.attr("Mark", Math.round(Double.parseDouble(proficiency))).attr("Proficiency", proficiency)
				.attr("ProfciencyMaxValue", text(standard, "ProfciencyMaxValue"))
				.attr("CalValue", Math.round(100 * Double.parseDouble(proficiency) / max));
		Xml rows = Xml.el(rowName + "s");
		for (JsonElement e : assignments) {
			JsonObject a = e.getAsJsonObject();
			String score = proficiency(a, text(standard, "ID"));
			if (score != null) {
				rows.add(Xml.el(rowName).attr("GradebookID", text(a, "GradebookID")).attr("Assignment", text(a, "Measure"))
						.attr("Type", text(a, "Type")).attr("DueDate", text(a, "DueDate")).attr("Mark", score)
						.attr("Proficiency", score).attr("ProfciencyMaxValue", text(standard, "ProfciencyMaxValue"))
						.attr("CalValue", Math.round(100 * Double.parseDouble(score) / max))
						.attr("MeasureDescription", text(a, "MeasureDescription")));
			}
		}
		return element.add(rows);
	}

	/** The assignment's proficiency on the standard with this ID, or null when it does not score it. */
	static String proficiency(JsonObject assignment, String id) {
		if (assignment.has("standards")) {
			for (JsonElement s : assignment.getAsJsonArray("standards")) {
				if (text(s.getAsJsonObject(), "ID").equals(id)) {
					return text(s.getAsJsonObject(), "Proficiency");
				}
			}
		}
		return null;
	}

	/**
	 * The grade calculation: per assignment type of the school, the graded points and their weighted percent; then a
	 * TOTAL row over the types that have graded work.
	 */
	static Xml summary(School school, JsonArray assignments) {
		Xml summary = Xml.el("GradeCalculationSummary");
		double weights = 0;
		double weighted = 0;
		double totalPoints = 0;
		double totalPossible = 0;
		if (!school.json.has("assignmentTypes")) {
			return summary;
		}
		for (JsonElement t : school.json.getAsJsonArray("assignmentTypes")) {
			String type = text(t.getAsJsonObject(), "Type");
			double weight = Double.parseDouble(text(t.getAsJsonObject(), "Weight"));
			double points = 0;
			double possible = 0;
			for (JsonElement e : assignments) {
				JsonObject a = e.getAsJsonObject();
				if (type.equals(text(a, "Type")) && a.has("Score")) {
					points += Double.parseDouble(text(a, "Score"));
					possible += Double.parseDouble(text(a, "PointsPossible"));
				}
			}
			double percent = possible > 0 ? weight * points / possible : 0;
			if (possible > 0) {
				weights += weight;
				weighted += percent;
				totalPoints += points;
				totalPossible += possible;
			}
			summary.add(calculation(type, weight, points, possible, percent, possible > 0 ? 100 * points / possible : -1));
		}
		double total = weights > 0 ? 100 * weighted / weights : -1;
		return summary.add(calculation("TOTAL", weights, totalPoints, totalPossible, weights > 0 ? total : 0, total));
	}

	static Xml calculation(String type, double weight, double points, double possible, double weightedPercent, double percent) {
		return Xml.el("AssignmentGradeCalc").attr("Type", type).attr("Weight", String.format(Locale.US, "%.0f%%", weight))
				.attr("Points", String.format(Locale.US, "%.2f", points)).attr("PointsPossible", String.format(Locale.US, "%.2f", possible))
				.attr("WeightedPct", String.format(Locale.US, "%.1f%%", weightedPercent)).attr("CalculatedMark", letter(percent));
	}

	/** The letter of a percent on the usual 90/80/70/60 scale; "N/A" when nothing is graded (negative). */
	static String letter(double percent) {
		return percent < 0 ? "N/A" : percent >= 90 ? "A" : percent >= 80 ? "B" : percent >= 70 ? "C" : percent >= 60 ? "D" : "F";
	}

	/**
	 * The drop box documents of one assignment of a logged-in parent's child: the child by its StudentID (perm id), the
	 * assignment by GradebookID among its classes with that teacher.
	 */
	static String attachedDocuments(Call c) throws Fault {
		JsonObject assignment = assignment(c, c.param("GBStudentID"), c.param("GBTeacherID"), c.param("GBGradeBookID"));
		Xml documents = Xml.el("GBAttachedDocumentDatas");
		if (assignment.has("dropBoxDocuments")) {
			for (JsonElement d : assignment.getAsJsonArray("dropBoxDocuments")) {
				documents.add(attributes(Xml.el("GBAttachedDocumentData"), d.getAsJsonObject()));
			}
		}
		return documents.toString();
	}

	/** The gradebook assignment (its JSON) of the logged-in parent's child with this perm id, teacher and GradebookID. */
	static JsonObject assignment(Call c, String studentId, String teacherId, String gradebookId) throws Fault {
		for (Student student : c.data.childrenOf(c.parent)) {
			if (!student.permId.equals(studentId.trim())) {
				continue;
			}
			for (JsonElement e : student.json.getAsJsonArray("gradebook")) {
				JsonObject entry = e.getAsJsonObject();
				if (!text(section(student, text(entry, "Period")), "TeacherStaffGU").equals(teacherId.trim())) {
					continue;
				}
				for (JsonElement a : entry.getAsJsonArray("assignments")) {
					if (text(a.getAsJsonObject(), "GradebookID").equals(gradebookId.trim())) {
						return a.getAsJsonObject();
					}
				}
			}
		}
		throw new Fault("No assignment " + gradebookId + " for student " + studentId);
	}

	/** The student's class of this period. */
	static JsonObject section(Student student, String period) {
		for (JsonElement e : student.json.getAsJsonArray("classes")) {
			if (text(e.getAsJsonObject(), "Period").equals(period)) {
				return e.getAsJsonObject();
			}
		}
		return new JsonObject();
	}
	/** The index of the period holding today, else of the last one begun, else 0. */
	static int currentPeriod(JsonArray periods) {
		Date today = new Date();
		int current = 0;
		for (int i = 0; i < periods.size(); i++) {
			if (!today.before(date(text(periods.get(i).getAsJsonObject(), "StartDate")))) {
				current = i;
			}
		}
		return current;
	}

	static Date date(String text) {
		try {
			return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(text);
		} catch (ParseException e) {
			throw new IllegalStateException("bad date in the data set: " + text, e);
		}
	}

	/** Adds the record's capitalised plain values as attributes (lower-case keys are structure). */
	static Xml attributes(Xml element, JsonObject record) {
		if (record != null) {
			for (Map.Entry<String, JsonElement> e : record.entrySet()) {
				if (Character.isUpperCase(e.getKey().charAt(0)) && e.getValue().isJsonPrimitive()
						&& !e.getKey().equals("Period") && !e.getKey().equals("Score") && !e.getKey().equals("PointsPossible")) {
					element.attr(e.getKey(), e.getValue().getAsString());
				}
			}
		}
		return element;
	}

	static String text(JsonObject record, String key) {
		return record != null && record.has(key) ? record.get(key).getAsString() : "";
	}
}
