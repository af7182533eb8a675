// Stand-in for the district's web service: the methods of module menu, web page tokens, name pronunciation, custom modules, report cards, special ed, signature requests.
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.Student;

/** Handlers of module menu, web page tokens, name pronunciation, custom modules, report cards, special ed, signature requests, each computing its answer from the call and the data set. */
public class MenuMethods {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("GetSoundFileData", MenuMethods::soundFileData);
		secured.put("SaveSoundFileData", MenuMethods::saveSoundFileData);
		secured.put("GetContentUserDefinedModule", MenuMethods::userDefinedModules);
		secured.put("GetOrJoinStudentVideoMeetings", MenuMethods::studentVideoMeetings);
		secured.put("GetOrJoinParentVideoMeetings", MenuMethods::parentVideoMeetings);
		secured.put("GenerateAuthToken", MenuMethods::generateAuthToken);
		secured.put("GetTokenForDropBoxDoc", MenuMethods::dropBoxDocToken);
	}

	/** A string member of a record, "" when absent. */
	static String str(JsonObject record, String name) {
		JsonElement value = record == null ? null : record.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static JsonArray array(JsonObject record, String name) {
		JsonElement value = record == null ? null : record.get(name);
		return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
	}

	/** The record holding a name pronunciation: the logged-in parent's (ParentGU sent) or the child's (ChildIntID). */
	static JsonObject speaker(Call c, String parentGu) throws Fault {
		if (!parentGu.isEmpty()) {
			if (!parentGu.equalsIgnoreCase(c.parent.parentGU)) {
				throw new Fault("Invalid ParentGU " + parentGu);
			}
			return c.parent.json;
		}
		return c.child().json;
	}

	static String speakerGu(Call c, JsonObject speaker) throws Fault {
		return speaker == c.parent.json ? c.parent.parentGU : c.child().studentGU;
	}

	/** The recorded name: SoundFileData with its sound (base64) and the date it was saved; empty values when none. */
	static String soundFileData(Call c) throws Fault {
		JsonObject speaker = speaker(c, c.param("ParentGU"));
		JsonObject sound = speaker.has("namePronunciation") ? speaker.getAsJsonObject("namePronunciation") : null;
		return Xml.el("SoundFileData").attr("StudentGU", speakerGu(c, speaker)).attr("FileTypeExt", str(sound, "FileTypeExt"))
				.attr("SoundContent", str(sound, "SoundContent")).attr("LastDateRecorded", str(sound, "LastDateRecorded")).toString();
	}

	/** Stores (or with DeleteRecord="true" removes) the SoundFileListing's sound for the child or parent its StudentGU names. */
	static String saveSoundFileData(Call c) throws Fault {
		NodeList listings = c.paramRoot == null ? null : c.paramRoot.getElementsByTagNameNS("*", "SoundFileListing");
		if (listings == null || listings.getLength() == 0) {
			throw new Fault("SoundFileListing is missing");
		}
		Element listing = (Element) listings.item(0);
		String gu = listing.getAttribute("StudentGU");
		JsonObject speaker;
		if (gu.equalsIgnoreCase(c.parent.parentGU)) {
			speaker = c.parent.json;
		} else {
			Student child = childWithIntId(c, listing.getAttribute("ChildIntID"));
			if (!gu.equalsIgnoreCase(child.studentGU)) {
				throw new Fault("Invalid StudentGU " + gu);
			}
			speaker = child.json;
		}
		if ("true".equalsIgnoreCase(listing.getAttribute("DeleteRecord"))) {
			speaker.remove("namePronunciation");
			return "";
		}
		String content = listing.getAttribute("SoundContent").replaceAll("\\s", "");
		try {
			if (content.isEmpty() || Base64.getDecoder().decode(content).length == 0) {
				throw new IllegalArgumentException();
			}
		} catch (IllegalArgumentException e) {
			throw new Fault("No sound recording was sent");
		}
		JsonObject sound = new JsonObject();
		sound.addProperty("FileTypeExt", listing.getAttribute("FileTypeExt"));
		sound.addProperty("SoundContent", content);
		sound.addProperty("LastDateRecorded", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
		speaker.add("namePronunciation", sound);
		return "";
	}

	static Student childWithIntId(Call c, String childIntId) throws Fault {
		List<Student> children = c.data.childrenOf(c.parent);
		try {
			return children.get(Integer.parseInt(childIntId.trim()));
		} catch (RuntimeException e) {
			throw new Fault("Invalid ChildIntID " + childIntId);
		}
	}

	/** The district's custom modules shown in the parent app (ActivePXP), in ModuleOrder, with their active items. */
	static String userDefinedModules(Call c) throws Fault {
		c.child();
		List<JsonObject> modules = new ArrayList<>();
		for (JsonElement module : array(c.data.district.json, "customModules")) {
			if ("true".equalsIgnoreCase(str(module.getAsJsonObject(), "ActivePXP"))) {
				modules.add(module.getAsJsonObject());
			}
		}
		modules.sort(Comparator.comparingInt(m -> Integer.parseInt(str(m, "ModuleOrder"))));
		Xml records = Xml.el("ModuleRecords");
		for (JsonObject module : modules) {
			Xml record = Xml.el("ModuleRecord");
			for (String name : new String[] {"ModuleGU", "ModuleName", "ModuleOrder", "ActivePXP", "ActiveSXP"}) {
				record.attr(name, str(module, name));
			}
			Xml items = Xml.el("ModuleItemListings");
			for (JsonElement element : array(module, "items")) {
				JsonObject item = element.getAsJsonObject();
				if ("true".equalsIgnoreCase(str(item, "ActivePXP"))) {
					Xml listing = Xml.el("ModuleItemListing");
					for (String name : new String[] {"ItemGU", "ItemName", "ItemOrder", "ActivePXP", "ActiveSXP", "ItemURL", "PXPRedirect", "SID"}) {
						listing.attr(name, str(item, name));
					}
					items.add(listing);
				}
			}
			records.add(record.add(items));
		}
		return Xml.el("AllModuleRecordData").attr("xmlns:xsd", "http://www.w3.org/2001/XMLSchema")
				.attr("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance").add(records).toString();
	}
	/**
	 * The child's class video meetings (its record's videoMeetings: "now" or "upcoming", each naming the
	 * period of one of its classes, whose course, room and teacher it carries), when its school uses video
	 * meetings; none otherwise.
	 */
	static String studentVideoMeetings(Call c) throws Fault {
		Student child = c.child();
		DistrictData.School school = c.data.school(child.school);
		Xml now = Xml.el("ScheduleInfoRightNows");
		Xml upcoming = Xml.el("UpcomingScheduleInfos");
		boolean used = "true".equalsIgnoreCase(school.childSettings.get("UsingVideoConfData"));
		for (JsonElement element : used ? array(child.json, "videoMeetings") : new JsonArray()) {
			JsonObject meeting = element.getAsJsonObject();
			JsonObject section = null;
			for (JsonElement cls : array(child.json, "classes")) {
				if (str(cls.getAsJsonObject(), "Period").equals(str(meeting, "Period"))) {
					section = cls.getAsJsonObject();
				}
			}
			JsonObject teacher = c.data.staff(str(section, "TeacherStaffGU"));
			Xml info = Xml.el("ScheduleInfoRightNow").attr("Period", str(meeting, "Period")).attr("ClassName", str(section, "CourseTitle"))
					.attr("SectionGU", str(section, "SectionGU")).attr("RoomName", str(section, "RoomName"))
					.attr("TeacherName", str(teacher, "Name")).attr("TeacherEmail", str(teacher, "EMail"))
					.attr("StaffGU", str(section, "TeacherStaffGU"));
			for (String name : new String[] {"ClassURL", "StartTime", "EndTime"}) {
				info.attr(name, str(meeting, name));
			}
			info.attr("StartDate", ClassMethods.dateTime(str(meeting, "StartDate"), str(meeting, "StartTime")))
					.attr("EndDate", ClassMethods.dateTime(str(meeting, "EndDate"), str(meeting, "EndTime")));
			("now".equals(str(meeting, "list")) ? now : upcoming).add(info);
		}
		return Xml.el("StudentVideoMeetings").add(now).add(upcoming).add(Xml.el("UpcomingVideoMeetingForUsers"))
				.add(Xml.el("VideoMeetingForUsers")).toString();
	}

	/**
	 * Without a VideoConfGU: the parent's meetings (its record's videoMeetings, "now" or "upcoming", hosted by
	 * a staff member). With one: joins that meeting, answering its links; a meeting not yet open is refused.
	 */
	static String parentVideoMeetings(Call c) throws Fault {
		String gu = c.param("VideoConfGU");
		if (gu.isEmpty()) {
			Xml now = Xml.el("VideoMeetingForUsers");
			Xml upcoming = Xml.el("UpcomingVideoMeetingForUsers");
			for (JsonElement element : array(c.parent.json, "videoMeetings")) {
				JsonObject meeting = element.getAsJsonObject();
				JsonObject host = c.data.staff(str(meeting, "HostStaffGU"));
				String[] name = str(host, "Name").split(" ", 2);
				Xml user = Xml.el("VideoMeetingForUser").attr("HostFirstName", name[0]).attr("HostLastName", name.length > 1 ? name[1] : "");
				for (String attribute : new String[] {"VidConfGU", "MeetingName", "MeetingID", "StartDate", "EndDate", "StartTime", "EndTime"}) {
					user.attr(attribute, str(meeting, attribute));
				}
				("now".equals(str(meeting, "list")) ? now : upcoming).add(user);
			}
			return Xml.el("ParentVideoMeetings").add(upcoming).add(now).toString();
		}
		for (JsonElement element : array(c.parent.json, "videoMeetings")) {
			JsonObject meeting = element.getAsJsonObject();
			if (str(meeting, "VidConfGU").equalsIgnoreCase(gu)) {
				boolean open = "now".equals(str(meeting, "list"));
				return Xml.el("VideoCallResponse_Model").attr("Success", open).attr("Code", open ? 0 : 1)
						.attr("Message", open ? "" : "The meeting has not started yet.")
						.attr("WebURI", open ? str(meeting, "WebURI") : "").attr("MobileURI", open ? str(meeting, "MobileURI") : "").toString();
			}
		}
		throw new Fault("Video meeting " + gu + " was not found");
	}

	/** A new token for the logged-in account, kept in its record (authTokens) so the district's pages accept it. */
	static String issueToken(Call c, String username) throws Fault {
		if (!username.isEmpty() && !username.equalsIgnoreCase(c.parent.userId)) {
			throw new Fault("Invalid Username " + username);
		}
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			token.append(Character.forDigit(RANDOM.nextInt(16), 16));
		}
		if (!c.parent.json.has("authTokens")) {
			c.parent.json.add("authTokens", new JsonArray());
		}
		c.parent.json.getAsJsonArray("authTokens").add(token.toString());
		return token.toString();
	}

	/**
	 * An AuthToken for the district's web pages; for a custom module's redirect item (PXPRedirect) also the
	 * URL to open: the item's CURL with the token and SID added.
	 */
	static String generateAuthToken(Call c) throws Fault {
		String token = issueToken(c, c.param("Username"));
		String url = null;
		if ("true".equalsIgnoreCase(c.param("PXPRedirect"))) {
			String curl = c.param("CURL");
			if (curl.isEmpty()) {
				throw new Fault("CURL is missing");
			}
			url = curl + (curl.contains("?") ? "&" : "?") + "token=" + token + "&SID=" + c.param("SID");
		}
		return Xml.el("AuthToken").attr("Token", token).attr("URL", url).toString();
	}

	/** An AuthToken for the drop box grader page of one assignment's document. */
	static String dropBoxDocToken(Call c) throws Fault {
		if (c.param("DocumentID").isEmpty() || c.param("AssignmentID").isEmpty()) {
			throw new Fault("DocumentID and AssignmentID are required");
		}
		return Xml.el("AuthToken").attr("Token", issueToken(c, c.param("Username"))).toString();
	}
}
