// Stand-in for the district's web service: the methods of daily assignments, class schedule, class notes, drop box, class websites.
package standin;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.School;
import standin.DistrictData.Student;

/** Handlers of daily assignments, class schedule, class notes, drop box, class websites, each computing its answer from the call and the data set. */
public class ClassMethods {

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	/** A day (MM/dd/yyyy) and a bell time (8:52 AM) in the form the app reads: MM/dd/yyyy hh:mm:ss a. */
	static String dateTime(String day, String time) {
		return day + " " + LocalTime.parse(time, DateTimeFormatter.ofPattern("h:mm a", Locale.US)).format(DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US));
	}

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("StudentClassList", ClassMethods::studentClassList);
		secured.put("StudentHWNotes", ClassMethods::studentHWNotes);
		secured.put("GetClassWebSiteData", ClassMethods::classWebSiteData);
		secured.put("PXPContentCLassWebSiteGetFileXML", ClassMethods::classWebSiteFile);
		secured.put("GetContentOfGBAttachedDoc", ClassMethods::dropBoxDocument);
		secured.put("UploadGBDocumentDataForStudentAssigment", ClassMethods::uploadDropBoxDocument);
	}

	static String s(JsonObject o, String key) {
		return o != null && o.has(key) ? o.get(key).getAsString() : "";
	}

	static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> list = new ArrayList<>();
		if (o != null && o.has(key)) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** The record of the list whose key has this value, or null. */
	static JsonObject find(List<JsonObject> records, String key, String value) {
		for (JsonObject o : records) {
			if (s(o, key).equalsIgnoreCase(value)) {
				return o;
			}
		}
		return null;
	}

	/** The school a class is taught at: its own "school", else the student's. */
	static String schoolOf(Student student, JsonObject cls) {
		return cls.has("school") ? s(cls, "school") : student.school;
	}

	/** The class of the student's schedule in this period, or null. */
	static JsonObject classOf(Student student, String period) {
		return find(list(student.json, "classes"), "Period", period);
	}

	static JsonObject teacherOf(DistrictData data, Student student, JsonObject cls) {
		return find(list(data.school(schoolOf(student, cls)).json, "staff"), "StaffGU", s(cls, "TeacherStaffGU"));
	}

	/** The term (district.terms) asked for by index; an empty index is the term of today, else the last one begun. */
	static JsonObject term(DistrictData data, String index) throws Fault {
		List<JsonObject> terms = list(data.district.json, "terms");
		if (!index.isEmpty()) {
			JsonObject term = find(terms, "TermIndex", index);
			if (term == null) {
				throw new Fault("Invalid TermIndex " + index);
			}
			return term;
		}
		JsonObject current = terms.get(0);
		for (JsonObject term : terms) {
			if (!LocalDate.parse(s(term, "BeginDate"), DATE).isAfter(LocalDate.now())) {
				current = term;
			}
		}
		return current;
	}

	static Xml classListing(DistrictData data, Student student, JsonObject cls) {
		JsonObject teacher = teacherOf(data, student, cls);
		return Xml.el("ClassListing").attr("Period", s(cls, "Period")).attr("CourseTitle", s(cls, "CourseTitle"))
				.attr("RoomName", s(cls, "RoomName")).attr("Teacher", s(teacher, "Name")).attr("TeacherEmail", s(teacher, "EMail"))
				.attr("SectionGU", s(cls, "SectionGU")).attr("TeacherStaffGU", s(cls, "TeacherStaffGU"));
	}

	/** The classes of the student taught at this school. */
	static Xml classLists(DistrictData data, Student student, String school) {
		Xml lists = Xml.el("ClassLists");
		for (JsonObject cls : list(student.json, "classes")) {
			if (schoolOf(student, cls).equals(school)) {
				lists.add(classListing(data, student, cls));
			}
		}
		return lists;
	}

	static Xml termLists(DistrictData data, School school) {
		Xml lists = Xml.el("TermLists");
		for (JsonObject term : list(data.district.json, "terms")) {
			lists.add(Xml.el("TermListing").attr("TermIndex", s(term, "TermIndex")).attr("TermCode", s(term, "TermCode"))
					.attr("TermName", s(term, "TermName")).attr("BeginDate", s(term, "BeginDate")).attr("EndDate", s(term, "EndDate"))
					.attr("SchoolName", school.name).attr("OrgYearGU", school.orgYearGU));
		}
		return lists;
	}

	/**
	 * Today's classes by school, with the times of their period in the school's bell schedule (the
	 * student's school's when the class's school has none); none on a weekend or outside the terms.
	 */
	static Xml today(DistrictData data, Student student) {
		LocalDate today = LocalDate.now();
		Xml infos = Xml.el("SchoolInfos");
		boolean schoolDay = today.getDayOfWeek() != DayOfWeek.SATURDAY && today.getDayOfWeek() != DayOfWeek.SUNDAY;
		boolean inTerm = false;
		for (JsonObject term : list(data.district.json, "terms")) {
			inTerm |= !today.isBefore(LocalDate.parse(s(term, "BeginDate"), DATE)) && !today.isAfter(LocalDate.parse(s(term, "EndDate"), DATE));
		}
		List<String> schools = new ArrayList<>();
		for (JsonObject cls : schoolDay && inTerm ? list(student.json, "classes") : new ArrayList<JsonObject>()) {
			if (!schools.contains(schoolOf(student, cls))) {
				schools.add(schoolOf(student, cls));
			}
		}
		for (String id : schools) {
			School school = data.school(id);
			JsonObject bells = school.json.has("bellSchedule") ? school.json.getAsJsonObject("bellSchedule")
					: data.school(student.school).json.getAsJsonObject("bellSchedule");
			Xml classes = Xml.el("Classes");
			for (JsonObject cls : list(student.json, "classes")) {
				if (schoolOf(student, cls).equals(id)) {
					JsonObject bell = find(list(bells, "periods"), "Period", s(cls, "Period"));
					JsonObject teacher = teacherOf(data, student, cls);
					String day = today.format(DATE);
					classes.add(Xml.el("ClassInfo").attr("Period", s(cls, "Period")).attr("ClassName", s(cls, "CourseTitle"))
							.attr("StartTime", s(bell, "StartTime")).attr("EndTime", s(bell, "EndTime"))
							.attr("TeacherName", s(teacher, "Name")).attr("RoomName", s(cls, "RoomName"))
							.attr("TeacherEmail", s(teacher, "EMail")).attr("StaffGU", s(cls, "TeacherStaffGU"))
							.attr("SectionGU", s(cls, "SectionGU")).attr("StartDate", dateTime(day, s(bell, "StartTime")))
							.attr("EndDate", dateTime(day, s(bell, "EndTime"))));
				}
			}
			infos.add(Xml.el("SchoolInfo").attr("SchoolName", school.name).attr("BellSchedName", s(bells, "BellSchedName")).add(classes));
		}
		return Xml.el("TodayScheduleInfoData").attr("Date", today.format(DATE)).add(infos);
	}

	/**
	 * The child's class schedule. With LoadAllTerms each term's classes (StudentClassScheduleForTerm);
	 * else the classes of the asked TermIndex (default: the current term), today's classes, the terms,
	 * and for each concurrent school its classes in ConSchTermIndex (default: the current term).
	 * TermIndexName comes last in the root's start tag: the app reads it up to the first '>'.
	 */
	static String studentClassList(Call c) throws Fault {
		DistrictData data = c.data;
		Student student = c.child();
		School school = data.school(student.school);
		Xml root = Xml.el("StudentClassSchedule");
		if (Boolean.parseBoolean(c.param("LoadAllTerms"))) {
			JsonObject current = term(data, "");
			Xml all = Xml.el("StudentClassScheduleForAllTerms").attr("TermIndex", s(current, "TermIndex")).attr("TermIndexName", s(current, "TermName"));
			for (JsonObject term : list(data.district.json, "terms")) {
				Xml classes = Xml.el("ClassLists");
				for (JsonObject cls : list(student.json, "classes")) {
					classes.add(classListing(data, student, cls));
				}
				all.add(Xml.el("StudentClassScheduleForTerm").attr("ThisTermIndex", s(term, "TermIndex")).attr("ThisTermIndexName", s(term, "TermName"))
						.attr("TermCode", s(term, "TermCode")).attr("BeginDate", s(term, "BeginDate")).attr("EndDate", s(term, "EndDate"))
						.attr("SchoolName", school.name).attr("OrgYearGU", school.orgYearGU).add(classes));
			}
			return root.attr("TermIndex", s(current, "TermIndex")).attr("ErrorMessage", "").attr("TermIndexName", s(current, "TermName")).add(all).toString();
		}
		JsonObject term = term(data, c.param("TermIndex"));
		root.attr("TermIndex", s(term, "TermIndex")).attr("ErrorMessage", "").attr("IncludeAdditionalStaffWhenEmailingTeachers", "false")
				.attr("TermIndexName", s(term, "TermName"));
		root.add(classLists(data, student, student.school)).add(today(data, student)).add(termLists(data, school));
		Xml concurrent = Xml.el("ConcurrentSchoolStudentClassSchedules");
		for (String id : student.concurrentSchools) {
			School other = data.school(id);
			boolean asked = other.orgYearGU.equalsIgnoreCase(c.param("ConSchOrgYearGU"));
			JsonObject conTerm = term(data, asked ? c.param("ConSchTermIndex") : "");
			concurrent.add(Xml.el("ConcurrentSchoolStudentClassSchedule").attr("ConSchTermIndex", s(conTerm, "TermIndex"))
					.attr("ConSchTermIndexName", s(conTerm, "TermName")).attr("ConSchOrgYearGU", other.orgYearGU).attr("SchoolName", other.name)
					.attr("ErrorMessage", "").add(termLists(data, other)).add(classLists(data, student, id)));
		}
		return root.add(concurrent).toString();
	}

	/** The child's class notes by day (Date ascending), each note with its class (Period) of the schedule. */
	static String studentHWNotes(Call c) throws Fault {
		DistrictData data = c.data;
		Student student = c.child();
		List<JsonObject> notes = list(student.json, "classNotes");
		notes.sort((a, b) -> LocalDate.parse(s(a, "Date"), DATE).compareTo(LocalDate.parse(s(b, "Date"), DATE)));
		List<Xml> days = new ArrayList<>();
		Xml day = null;
		String date = "";
		for (JsonObject note : notes) {
			if (!s(note, "Date").equals(date)) {
				date = s(note, "Date");
				day = Xml.el("DailyNotes").attr("Date", date);
				days.add(day);
			}
			JsonObject cls = classOf(student, s(note, "Period"));
			day.add(Xml.el("NoteItem").attr("ID", s(note, "ID")).attr("SectionGU", s(cls, "SectionGU")).attr("CourseName", s(cls, "CourseTitle"))
					.attr("Teacher", s(teacherOf(data, student, cls), "Name")).attr("Message", s(note, "Message")).attr("Attachment", ""));
		}
		Xml root = Xml.el("StudentHWNotes");
		days.forEach(root::add);
		return root.toString();
	}

	/** The class website (a school's classWebSites record) of one of the child's classes, or null. */
	static JsonObject webSite(DistrictData data, Student student, JsonObject cls) {
		return find(list(data.school(schoolOf(student, cls)).json, "classWebSites"), "SectionGU", s(cls, "SectionGU"));
	}

	/** The websites of the child's classes (the classes that have one, in schedule order): topics, posts and their files. */
	static String classWebSiteData(Call c) throws Fault {
		DistrictData data = c.data;
		Student student = c.child();
		Xml classes = Xml.el("ClassListings");
		for (JsonObject cls : list(student.json, "classes")) {
			JsonObject site = webSite(data, student, cls);
			if (site == null) {
				continue;
			}
			Xml topics = Xml.el("TopicListings");
			for (JsonObject topic : list(site, "topics")) {
				Xml posts = Xml.el("PostListings");
				for (JsonObject post : list(topic, "posts")) {
					Xml files = Xml.el("FilesListings");
					for (JsonObject file : list(post, "files")) {
						files.add(fileListing(file).attr("UploadDate", s(file, "UploadDate")).attr("TCW_Posts_ID", s(post, "ID")));
					}
					posts.add(Xml.el("PostListing").attr("ID", s(post, "ID")).attr("TCW_Posts_GU", s(post, "TCW_Posts_GU"))
							.attr("Post_Headline", s(post, "Post_Headline")).attr("Date_Added", s(post, "Date_Added")).attr("IsVisible", "true")
							.attr("Topic", s(topic, "Topic")).attr("Post_Content", s(post, "Post_Content")).add(files));
				}
				topics.add(Xml.el("TopicListing").attr("Topic", s(topic, "Topic")).attr("TopicType", s(topic, "TopicType"))
						.attr("ClassIDs", s(cls, "SectionGU")).add(posts));
			}
			classes.add(Xml.el("ClassListing").attr("ClassID", s(cls, "SectionGU")).attr("ClassName", s(cls, "CourseTitle"))
					.attr("ClassDescription", s(site, "ClassDescription")).attr("PeriodBeg", s(cls, "Period")).add(topics));
		}
		return Xml.el("ClassWebSitesData").attr("StudentGU", student.studentGU).attr("ChildName", student.formattedName())
				.attr("StudentSSY", student.studentSchoolYearGU).add(classes).toString();
	}

	static Xml fileListing(JsonObject file) {
		return Xml.el("FilesListing").attr("DocumentID", s(file, "DocumentID")).attr("FileName", s(file, "FileName"))
				.attr("DocumentExtension", s(file, "DocumentExtension")).attr("FileType", s(file, "FileType"))
				.attr("FileSize", s(file, "content").getBytes(StandardCharsets.UTF_8).length);
	}

	/** A file of a post of the child's class website (ClassID, PostingID, DocumentID), its content in Base64 (FileData, after its name). */
	static String classWebSiteFile(Call c) throws Fault {
		Student student = c.child();
		JsonObject cls = find(list(student.json, "classes"), "SectionGU", c.param("ClassID"));
		JsonObject site = cls == null ? null : webSite(c.data, student, cls);
		for (JsonObject topic : list(site, "topics")) {
			JsonObject post = find(list(topic, "posts"), "ID", c.param("PostingID"));
			JsonObject file = find(list(post, "files"), "DocumentID", c.param("DocumentID"));
			if (file != null) {
				String content = Base64.getEncoder().encodeToString(s(file, "content").getBytes(StandardCharsets.UTF_8));
				return Xml.el("ClassWebSitesFileData").add(fileListing(file).attr("FileData", content)).toString();
			}
		}
		throw new Fault("The file " + c.param("DocumentID") + " is not available");
	}

	/**
	 * A drop box document of an assignment of the logged-in parent's children (DocumentGU): its content in
	 * Base64; with Delete it is taken off the assignment.
	 */
	static String dropBoxDocument(Call c) throws Fault {
		for (Student student : c.data.childrenOf(c.parent)) {
			for (JsonObject course : list(student.json, "gradebook")) {
				for (JsonObject assignment : list(course, "assignments")) {
					JsonArray documents = assignment.getAsJsonArray("dropBoxDocuments");
					for (int i = 0; documents != null && i < documents.size(); i++) {
						JsonObject document = documents.get(i).getAsJsonObject();
						if (!s(document, "DocumentGU").equals(c.param("DocumentGU").trim())) {
							continue;
						}
						Xml answer = Xml.el("DocumentData").attr("DocumentGU", s(document, "DocumentGU")).attr("FileName", s(document, "FileName"));
						if (Boolean.parseBoolean(c.param("Delete"))) {
							documents.remove(i);
							return answer.attr("Deleted", "true").toString();
						}
						String content = document.has("base64") ? s(document, "base64")
								: Base64.getEncoder().encodeToString(s(document, "content").getBytes(StandardCharsets.UTF_8));
						return answer.attr("Base64Code", content).toString();
					}
				}
			}
		}
		throw new Fault("Document " + c.param("DocumentGU") + " not found");
	}

	/** Adds the sent document (DocumentData attributes) to the drop box of the assignment it names; an empty file is refused. */
	static String uploadDropBoxDocument(Call c) throws Fault {
		Element sent = c.paramRoot == null ? null : (Element) c.paramRoot.getElementsByTagNameNS("*", "DocumentData").item(0);
		if (sent == null || sent.getAttribute("FileName").isEmpty() || sent.getAttribute("Base64Code").isEmpty()) {
			throw new Fault("The document has no file name or no content");
		}
		JsonObject assignment = GradeMethods.assignment(c, sent.getAttribute("GBStudentID"), sent.getAttribute("GBTeacherID"), sent.getAttribute("GBGradeBookID"));
		if (!assignment.has("dropBoxDocuments")) {
			assignment.add("dropBoxDocuments", new JsonArray());
		}
		JsonObject document = new JsonObject();
		document.addProperty("DocumentGU", UUID.randomUUID().toString().toUpperCase());
		document.addProperty("FileName", sent.getAttribute("FileName"));
		document.addProperty("UploadDate", LocalDate.now().format(DATE));
		document.addProperty("base64", sent.getAttribute("Base64Code").replaceAll("\\s", ""));
		assignment.getAsJsonArray("dropBoxDocuments").add(document);
		return Xml.el("GBDocumentData").attr("DocumentGU", s(document, "DocumentGU")).attr("FileName", s(document, "FileName")).toString();
	}
}
