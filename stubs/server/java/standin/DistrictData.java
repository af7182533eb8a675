// Stand-in for the district's web service: the data set (stubs/server/data/district.json) held in memory; saves change these objects.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/** The district, its schools, students and parent accounts, as read from the JSON data file. */
public class DistrictData {

	public static class District {
		/** This record as read from the data file: the module records the area handlers read, and their saves change. */
		public transient JsonObject json;
		public String name;
		public String securityStatus;
		public String forgotPasswordStatus;
		public String activationLinkEnabled;
		public Saml saml = new Saml();
		/** Attributes of the ChildList element: module switches and notification settings, in file order. */
		public Map<String, String> childListSettings = new LinkedHashMap<>();
		public List<Language> languages = new ArrayList<>();
	}

	public static class Saml {
		public String showForParents = "false";
		public String showForStudents = "false";
		public List<Map<String, String>> providers = new ArrayList<>();
	}

	public static class Language {
		public String code;
		public String name;
		public String englishDescription;
		public Map<String, String> labels = new LinkedHashMap<>();
	}

	public static class School {
		/** This record as read from the data file: the module records the area handlers read, and their saves change. */
		public transient JsonObject json;
		public String id;
		public String name;
		public String orgYearGU;
		/** Attributes each Child element of a student at this school carries. */
		public Map<String, String> childSettings = new LinkedHashMap<>();
		public List<AbsenceReason> absenceReasons = new ArrayList<>();
	}

	public static class AbsenceReason {
		public String reasonGU;
		public String reasonType;
		public String description;
		public String reasonTypeIcon;
	}

	public static class Student {
		/** This record as read from the data file: the module records the area handlers read, and their saves change. */
		public transient JsonObject json;
		public String studentGU;
		public String permId;
		public String studentSchoolYearGU;
		public String firstName;
		public String lastName;
		public String grade;
		public String school;
		public List<String> concurrentSchools = new ArrayList<>();
		public List<Event> events = new ArrayList<>();

		public String formattedName() {
			return firstName + " " + lastName;
		}
	}

	public static class Event {
		public String date;
		public String description;
		public String module;
		/** A school message the event tells of (its ID in the child's messages), or null. */
		public String messageGU;
	}

	public static class Parent {
		/** This record as read from the data file: the module records the area handlers read, and their saves change. */
		public transient JsonObject json;
		public String userId;
		public String password;
		public String parentGU;
		public String firstName;
		public String lastName;
		public String email;
		public String hasPhoto;
		/** studentGU of each child; a child's ChildIntID is its index in this list. */
		public List<String> children = new ArrayList<>();
		/** Set by UpdateDeviceToken (not in the data file). */
		public String deviceToken;
		public String deviceName;
	}

	public District district;
	public List<School> schools = new ArrayList<>();
	public List<Student> students = new ArrayList<>();
	public List<Parent> parents = new ArrayList<>();
	/** The data set's own day (its "_day") and the whole weeks its dates move, on load, so that this day falls in the week up to today (today or one of the six days before). */
	public transient LocalDate day;
	public transient long weeks;

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	static final Pattern DATES = Pattern.compile("\\b(\\d\\d/\\d\\d/\\d{4})\\b|\\b(January|February|March|April|May|June|July|August|September|October|November|December) \\d{1,2}\\b");
	static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MMMM d", java.util.Locale.US);

	public static DistrictData load(Path file) throws IOException {
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
			LocalDate day = LocalDate.parse(root.get("_day").getAsString(), DATE);
			long weeks = Math.floorDiv(ChronoUnit.DAYS.between(day, LocalDate.now()), 7);
			move(root, day, weeks);
			DistrictData data = new Gson().fromJson(root, DistrictData.class);
			data.day = day;
			data.weeks = weeks;
			data.district.json = root.getAsJsonObject("district");
			for (int i = 0; i < data.schools.size(); i++) {
				data.schools.get(i).json = root.getAsJsonArray("schools").get(i).getAsJsonObject();
			}
			for (int i = 0; i < data.students.size(); i++) {
				data.students.get(i).json = root.getAsJsonArray("students").get(i).getAsJsonObject();
			}
			for (int i = 0; i < data.parents.size(); i++) {
				data.parents.get(i).json = root.getAsJsonArray("parents").get(i).getAsJsonObject();
			}
			return data;
		}
	}

	/** This part of the data set with every date in its strings moved (see moved). */
	static JsonElement move(JsonElement element, LocalDate day, long weeks) {
		if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				entry.setValue(move(entry.getValue(), day, weeks));
			}
		} else if (element.isJsonArray()) {
			for (int i = 0; i < element.getAsJsonArray().size(); i++) {
				element.getAsJsonArray().set(i, move(element.getAsJsonArray().get(i), day, weeks));
			}
		} else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
			return new JsonPrimitive(moved(element.getAsString(), day, weeks));
		}
		return element;
	}

	/**
	 * The text with each date in it (MM/dd/yyyy, alone or before a time, or a month's name and day, of the
	 * year that puts it nearest the data set's day) moved by whole weeks, its weekday kept.
	 */
	public static String moved(String text, LocalDate day, long weeks) {
		Matcher m = DATES.matcher(text);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			if (m.group(1) != null) {
				m.appendReplacement(out, LocalDate.parse(m.group(1), DATE).plusWeeks(weeks).format(DATE));
			} else {
				LocalDate date = MonthDay.parse(m.group(0), MONTH_DAY).atYear(day.getYear());
				date = ChronoUnit.DAYS.between(day, date) > 182 ? date.minusYears(1) : ChronoUnit.DAYS.between(date, day) > 182 ? date.plusYears(1) : date;
				m.appendReplacement(out, date.plusWeeks(weeks).format(MONTH_DAY));
			}
		}
		m.appendTail(out);
		return out.toString();
	}

	/** The parent whose user id (case ignored) and password match, or null. */
	public Parent login(String userId, String password) {
		for (Parent p : parents) {
			if (p.userId.equalsIgnoreCase(userId) && p.password.equals(password)) {
				return p;
			}
		}
		return null;
	}

	public School school(String id) {
		for (School s : schools) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	public Student student(String studentGU) {
		for (Student s : students) {
			if (s.studentGU.equals(studentGU)) {
				return s;
			}
		}
		return null;
	}

	public List<Student> childrenOf(Parent parent) {
		List<Student> list = new ArrayList<>();
		for (String gu : parent.children) {
			list.add(student(gu));
		}
		return list;
	}

	/** The staff record (a school's staff) with this StaffGU, case ignored, or null. */
	public JsonObject staff(String staffGU) {
		for (School school : schools) {
			if (school.json.has("staff")) {
				for (JsonElement member : school.json.getAsJsonArray("staff")) {
					if (member.getAsJsonObject().get("StaffGU").getAsString().equalsIgnoreCase(staffGU)) {
						return member.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/** The language with this code, or null. */
	public Language language(String code) {
		for (Language l : district.languages) {
			if (l.code.equals(code)) {
				return l;
			}
		}
		return null;
	}
}
