// Stand-in for the district's web service: the methods of mail, school messages, events.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Call.Fault;
import standin.DistrictData.Parent;
import standin.DistrictData.School;
import standin.DistrictData.Student;

/**
 * Handlers of mail, school messages, events, each computing its answer from the call and the data set.
 * An account's mailbox is its parent record's "mail": signatures, folders, messages (each in a folder by GU, with
 * recipients and attachments) and contact groups; the address books come from the account's children (their classes,
 * counselor, schools' staff, groups and students). School messages are the children's "messages" records.
 */
public class MailMethods {

	static final SimpleDateFormat DATE = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
		secured.put("SynergyMailGetData", MailMethods::getData);
		secured.put("SynergyMailGetMessageBody", MailMethods::messageBody);
		secured.put("SynergyMailGetAttachment", MailMethods::attachment);
		secured.put("SynergyMailReadOrDeleteMsg", MailMethods::readOrDelete);
		secured.put("SynergyMailMoveMessageToFolder", MailMethods::move);
		secured.put("UpdateSynergyMailMessage", MailMethods::saveMessage);
		secured.put("UpdateSynergyMailFolder", MailMethods::saveFolder);
		secured.put("SynergyMailSaveSignatures", MailMethods::saveSignatures);
		secured.put("SynergyMailGetRecipientAddressing", MailMethods::addressing);
		secured.put("SynergyMailGetOrgList", MailMethods::organizations);
		secured.put("SynergyMailGetTeacherAndClassList", MailMethods::teachers);
		secured.put("SynergyMailRecipientSearch", MailMethods::recipientSearch);
		secured.put("SynergyMailGetStaffList", MailMethods::staff);
		secured.put("SynergyMailGetStudentList", MailMethods::students);
		secured.put("SynergyMailGetContactsList", MailMethods::contacts);
		secured.put("GetPXPMessages", MailMethods::pxpMessages);
	}

	// ---------------------------------------------------------------- mailbox

	static JsonObject mailbox(Parent parent) throws Fault {
		if (parent.json == null || !parent.json.has("mail")) {
			throw new Fault("Synergy Mail is not available for this account.");
		}
		return parent.json.getAsJsonObject("mail");
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonArray array(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	/** The folder named by a GU, a type or a name (case ignored), or null. */
	static JsonObject folder(JsonObject mail, String key) {
		for (JsonElement e : array(mail, "folders")) {
			JsonObject f = e.getAsJsonObject();
			if (s(f, "SmFolderGU").equalsIgnoreCase(key) || s(f, "FolderType").equalsIgnoreCase(key) || s(f, "FolderName").equalsIgnoreCase(key)) {
				return f;
			}
		}
		return null;
	}

	static JsonObject message(JsonObject mail, String gu) {
		for (JsonElement e : array(mail, "messages")) {
			if (s(e.getAsJsonObject(), "SMMessageGU").equalsIgnoreCase(gu)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static List<JsonObject> messagesIn(JsonObject mail, JsonObject folder) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : array(mail, "messages")) {
			if (s(e.getAsJsonObject(), "folder").equalsIgnoreCase(s(folder, "SmFolderGU"))) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort((a, b) -> Long.compare(time(s(b, "SendDateTime")), time(s(a, "SendDateTime"))));
		return list;
	}

	static long time(String date) {
		try {
			synchronized (DATE) {
				return DATE.parse(date).getTime();
			}
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The name of a staff member, parent or student by GU; the GU itself when none matches. */
	static String name(DistrictData data, String gu) {
		JsonObject staff = data.staff(gu);
		if (staff != null) {
			return s(staff, "Name");
		}
		for (Parent p : data.parents) {
			if (p.parentGU.equalsIgnoreCase(gu)) {
				return p.firstName + " " + p.lastName;
			}
		}
		Student student = data.student(gu);
		return student != null ? student.formattedName() : gu;
	}

	/** Answers' root: the account's settings (SubjectAsElement: the composer sends subject, body and names as elements). */
	static Xml root(Call c, JsonObject mail) {
		return Xml.el("SynergyMailDataXML").attr("PersonGU", c.parent.parentGU).attr("NewSignature", s(mail, "NewSignature"))
				.attr("ReplySignature", s(mail, "ReplySignature")).attr("ForwardEmailSetting", s(mail, "ForwardEmailSetting"))
				.attr("AllowForwarding", "true").attr("EmailAddresses", c.parent.email).attr("SubjectAsElement", "true")
				.attr("ShowBCC", "true").attr("CanMailTeachers", "true").attr("CanMailCounselors", "true").attr("CanMailGroups", "true")
				.attr("CanMailStaff", "true").attr("CanMailContacts", "true").attr("UserType", "Parent");
	}

	static Xml folderXml(Call c, JsonObject mail, JsonObject folder) {
		int total = 0;
		int unread = 0;
		if (s(folder, "FolderType").equalsIgnoreCase("ALERTS")) {
			for (JsonObject m : schoolMessages(c)) {
				total++;
				unread += s(m, "Read").equals("true") ? 0 : 1;
			}
		} else {
			for (JsonObject m : messagesIn(mail, folder)) {
				total++;
				unread += s(m, "Read").equals("true") ? 0 : 1;
			}
		}
		return Xml.el("FolderListViewXML").attr("SmFolderGU", s(folder, "SmFolderGU")).attr("FolderName", s(folder, "FolderName"))
				.attr("FolderType", s(folder, "FolderType")).attr("UnreadCount", unread).attr("TotalCount", total);
	}

	static Xml messageXml(DistrictData data, JsonObject m, boolean body) {
		String from = s(m, "FromPersonGU");
		Xml x = Xml.el("MessageListViewXML").attr("SMMessageGU", s(m, "SMMessageGU")).attr("SmMessagePersonGU", s(m, "SMMessageGU"))
				.attr("Subject", s(m, "Subject")).attr("FromPersonGU", from).attr("FromFormattedName", name(data, from))
				.attr("SendDateTime", s(m, "SendDateTime")).attr("FormattedDate", s(m, "SendDateTime")).attr("Read", s(m, "Read"))
				.attr("IsDraft", s(m, "IsDraft")).attr("Priority", s(m, "Priority")).attr("VideoConfGU", s(m, "VideoConfGU"))
				.attr("IsJoinable", s(m, "IsJoinable")).attr("MeetingText", s(m, "MeetingText"));
		if (body) {
			x.attr("MessageText", s(m, "MessageText"));
		}
		x.add(Xml.el("RecipientXML").attr("GU", from).attr("RecipientType", "From").attr("Details1", name(data, from)));
		for (JsonElement e : array(m, "recipients")) {
			JsonObject r = e.getAsJsonObject();
			String details1 = s(r, "Details1").isEmpty() ? name(data, s(r, "GU")) : s(r, "Details1");
			x.add(Xml.el("RecipientXML").attr("GU", s(r, "GU")).attr("RecipientList", s(r, "RecipientList")).attr("RecipientType", s(r, "RecipientType"))
					.attr("Details1", details1).attr("Details2", s(r, "Details2")).attr("OrganizationYearGU", s(r, "OrganizationYearGU")));
		}
		for (JsonElement e : array(m, "attachments")) {
			JsonObject a = e.getAsJsonObject();
			x.add(Xml.el("AttachmentXML").attr("SmAttachmentGU", s(a, "SmAttachmentGU")).attr("DocumentName", s(a, "DocumentName")).attr("Type", s(a, "Type")));
		}
		return x;
	}

	/**
	 * Folder counts (GetCountsOnly), or a folder's page (FolderGU: a GU, type or name; Skip, Take) inside its folder
	 * element, or one message by MessagePersonGU (a mail message or a school message) outside any folder.
	 */
	static String getData(Call c) throws Fault {
		String personGu = c.param("MessagePersonGU");
		if (!personGu.isEmpty()) {
			JsonObject school = schoolMessage(c, personGu);
			JsonObject mail = c.parent.json.has("mail") ? mailbox(c.parent) : new JsonObject();
			if (school != null) {
				school.addProperty("Read", "true");
				return root(c, mail).add(schoolMessageXml(c.data, school)).toString();
			}
			JsonObject m = message(mailbox(c.parent), personGu);
			if (m == null) {
				throw new Fault("Message not found.");
			}
			return root(c, mail).add(messageXml(c.data, m, true)).toString();
		}
		JsonObject mail = mailbox(c.parent);
		Xml root = root(c, mail);
		JsonObject asked = c.param("GetCountsOnly").equals("true") || c.param("FolderGU").isEmpty() ? null : folder(mail, c.param("FolderGU"));
		if (asked == null && !c.param("FolderGU").isEmpty() && !c.param("GetCountsOnly").equals("true")) {
			throw new Fault("Folder " + c.param("FolderGU") + " not found.");
		}
		int skip = number(c.param("Skip"), 0);
		int take = number(c.param("Take"), 20);
		boolean body = !c.param("LoadMessageBody").equals("false");
		for (JsonElement e : array(mail, "folders")) {
			JsonObject f = e.getAsJsonObject();
			Xml folder = folderXml(c, mail, f);
			if (f == asked) {
				List<JsonObject> messages = messagesIn(mail, f);
				for (int i = skip; i < Math.min(messages.size(), skip + take); i++) {
					folder.add(messageXml(c.data, messages.get(i), body));
				}
			}
			root.add(folder);
		}
		return root.toString();
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Bodies of the messages named by SmMessageGUs (comma separated). */
	static String messageBody(Call c) throws Fault {
		JsonObject mail = mailbox(c.parent);
		Xml root = Xml.el("SynergyMailMessageBodyXML").attr("PersonGU", c.parent.parentGU);
		for (String gu : c.param("SmMessageGUs").split(",")) {
			JsonObject m = message(mail, gu.trim());
			if (m == null) {
				throw new Fault("Message not found.");
			}
			root.add(Xml.el("MessageBodyXML").attr("SMMessageGU", s(m, "SMMessageGU")).attr("Subject", s(m, "Subject"))
					.leaf("MessageTextElement", s(m, "MessageText")));
		}
		return root.toString();
	}

	/** An attachment of a message of the account's mailbox or of its children's school messages. */
	static String attachment(Call c) throws Fault {
		String gu = c.param("SmAttachmentGU");
		List<JsonObject> messages = schoolMessages(c);
		if (c.parent.json.has("mail")) {
			for (JsonElement e : array(mailbox(c.parent), "messages")) {
				messages.add(e.getAsJsonObject());
			}
		}
		for (JsonObject m : messages) {
			for (JsonElement e : array(m, "attachments")) {
				JsonObject a = e.getAsJsonObject();
				if (s(a, "SmAttachmentGU").equalsIgnoreCase(gu)) {
					return Xml.el("AttachmentXML").attr("DocumentGU", gu).attr("FileName", s(a, "DocumentName"))
							.attr("Base64Code", s(a, "Base64Code")).toString();
				}
			}
		}
		throw new Fault("Attachment not found.");
	}

	/** The attribute of paramStr's element of this name (case ignored), "" when absent. */
	static String attr(Call c, String name) {
		return c.paramRoot == null ? "" : attr(c.paramRoot, name);
	}

	static String attr(Element element, String name) {
		NodeList nodes = element.getElementsByTagName("*");
		for (int i = -1; i < nodes.getLength(); i++) {
			Element e = i < 0 ? element : (Element) nodes.item(i);
			for (int a = 0; a < e.getAttributes().getLength(); a++) {
				Node n = e.getAttributes().item(a);
				if (n.getNodeName().equalsIgnoreCase(name)) {
					return n.getNodeValue();
				}
			}
		}
		return "";
	}

	/** Marks messages read or unread, or deletes them: mail messages of the mailbox, or the children's school messages. */
	static String readOrDelete(Call c) throws Fault {
		boolean delete = attr(c, "ProcessDelete").equals("true");
		boolean school = false;
		for (String gu : attr(c, "SmMessagePersonGUList").split(",")) {
			JsonObject m = schoolMessage(c, gu.trim());
			school = m != null;
			if (m == null && c.parent.json.has("mail")) {
				m = message(mailbox(c.parent), gu.trim());
			}
			if (m == null) {
				throw new Fault("Message not found.");
			}
			if (!delete) {
				m.addProperty("Read", attr(c, "MarkAsRead"));
			} else {
				for (Student child : c.data.childrenOf(c.parent)) {
					array(child.json, "messages").remove(m);
				}
				if (c.parent.json.has("mail")) {
					array(mailbox(c.parent), "messages").remove(m);
				}
			}
		}
		if (delete) {
			return school ? "<Delete>Record Deleted.</Delete>" : "";
		}
		return "<Update>Message updated.</Update>";
	}

	static String move(Call c) throws Fault {
		JsonObject mail = mailbox(c.parent);
		JsonObject m = message(mail, attr(c, "SmMessagePersonGU"));
		String gu = attr(c, "SmFolderGU");
		JsonObject folder = folder(mail, gu.isEmpty() ? attr(c, "FolderName") : gu);
		if (m == null || folder == null) {
			throw new Fault(m == null ? "Message not found." : "Folder not found.");
		}
		m.addProperty("folder", s(folder, "SmFolderGU"));
		return "<Move>Message Moved</Move>";
	}

	static Element child(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			if (((Element) nodes.item(i)).getLocalName().equalsIgnoreCase(name)) {
				return (Element) nodes.item(i);
			}
		}
		return null;
	}

	static String text(Element parent, String element, String attribute) {
		Element e = child(parent, element);
		return e != null ? e.getTextContent().trim() : attr(parent, attribute);
	}

	/**
	 * Sends, saves as draft (IsItDraft, SystemFolder 2) or discards (MarkAsDeleteRecord) the composer's message. A sent
	 * message goes to Sent, and a copy to the Inbox of each recipient that is an account (a parent, or the members of a
	 * contact group); a saved draft replaces the draft it was opened from.
	 */
	static String saveMessage(Call c) throws Fault {
		JsonObject mail = mailbox(c.parent);
		Element listing = child(c.paramRoot, "SynergyEmailListing");
		if (listing == null) {
			throw new Fault("Invalid message.");
		}
		JsonObject old = message(mail, listing.getAttribute("SmMessageGU"));
		if (old != null && !s(old, "IsDraft").equals("true")) {
			old = null; // a reply names the message it answers
		}
		if (old != null) {
			array(mail, "messages").remove(old);
		}
		if (listing.getAttribute("MarkAsDeleteRecord").equals("true")) {
			return "";
		}
		boolean draft = listing.getAttribute("IsItDraft").equals("true");
		JsonObject m = new JsonObject();
		m.addProperty("SMMessageGU", old != null ? s(old, "SMMessageGU") : "ML-" + java.util.UUID.randomUUID());
		m.addProperty("FromPersonGU", c.parent.parentGU);
		synchronized (DATE) {
			m.addProperty("SendDateTime", DATE.format(new Date()));
		}
		m.addProperty("Subject", text(listing, "SubjectElement", "Subject"));
		m.addProperty("MessageText", text(listing, "MessageTextElement", "MessageText"));
		m.addProperty("Read", "true");
		m.addProperty("IsDraft", draft ? "true" : "false");
		NodeList recipients = listing.getElementsByTagName("RecipientXML");
		for (int i = 0; i < recipients.getLength(); i++) {
			Element r = (Element) recipients.item(i);
			JsonObject to = new JsonObject();
			to.addProperty("GU", r.getAttribute("GU"));
			to.addProperty("RecipientType", r.getAttribute("RecipientType"));
			to.addProperty("RecipientList", r.getAttribute("RecipientList"));
			to.addProperty("Details1", text(r, "Details1Element", "Details1"));
			to.addProperty("Details2", text(r, "Details2Element", "Details2"));
			to.addProperty("OrganizationYearGU", r.getAttribute("OrganizationYearGU"));
			array(m, "recipients").add(to);
		}
		if (!draft && recipients.getLength() == 0) {
			throw new Fault("Please add at least one recipient.");
		}
		NodeList attachments = listing.getElementsByTagName("AttachmentXML");
		for (int i = 0; i < attachments.getLength(); i++) {
			Element a = (Element) attachments.item(i);
			JsonObject file = new JsonObject();
			file.addProperty("SmAttachmentGU", a.getAttribute("SmAttachmentGU").isEmpty() ? "AT-" + java.util.UUID.randomUUID() : a.getAttribute("SmAttachmentGU"));
			file.addProperty("DocumentName", a.getAttribute("DocumentName"));
			file.addProperty("Type", a.getAttribute("Type"));
			file.addProperty("Base64Code", text(a, "Base64Code", "Base64Code"));
			array(m, "attachments").add(file);
		}
		m.addProperty("folder", s(folder(mail, draft ? "Draft" : "Sent"), "SmFolderGU"));
		array(mail, "messages").add(m);
		if (!draft) {
			for (JsonElement e : array(m, "recipients")) {
				deliver(c, m, e.getAsJsonObject());
			}
		}
		return "";
	}

	/** A copy in the Inbox of each account a recipient names: a parent, or a contact group's members. */
	static void deliver(Call c, JsonObject sent, JsonObject recipient) throws Fault {
		List<String> accounts = new ArrayList<>();
		accounts.add(s(recipient, "GU"));
		for (JsonElement e : array(mailbox(c.parent), "contactGroups")) {
			if (s(e.getAsJsonObject(), "ContactGroupGU").equalsIgnoreCase(s(recipient, "GU"))) {
				array(e.getAsJsonObject(), "members").forEach(member -> accounts.add(member.getAsString()));
			}
		}
		for (Parent p : c.data.parents) {
			if (accounts.contains(p.parentGU) && p.json.has("mail")) {
				JsonObject mail = mailbox(p);
				JsonObject copy = sent.deepCopy();
				copy.addProperty("SMMessageGU", s(sent, "SMMessageGU") + "-" + p.parentGU);
				copy.addProperty("Read", "false");
				copy.addProperty("folder", s(folder(mail, "Inbox"), "SmFolderGU"));
				array(mail, "messages").add(copy);
			}
		}
	}

	/** Adds a folder (SmFolderGU empty), renames one, or deletes it (Delete); answers the folder list. */
	static String saveFolder(Call c) throws Fault {
		JsonObject mail = mailbox(c.parent);
		String name = attr(c, "FolderName").trim();
		if (name.isEmpty()) {
			throw new Fault("Please enter a folder name.");
		}
		JsonObject folder = folder(mail, attr(c, "SmFolderGU"));
		if (attr(c, "SmFolderGU").isEmpty()) {
			if (folder(mail, name) != null) {
				throw new Fault("A folder named " + name + " already exists.");
			}
			folder = new JsonObject();
			folder.addProperty("SmFolderGU", "MF-" + java.util.UUID.randomUUID());
			folder.addProperty("FolderType", "UserFolder");
			array(mail, "folders").add(folder);
		} else if (folder == null) {
			throw new Fault("Folder not found.");
		}
		folder.addProperty("FolderName", name);
		if (attr(c, "Delete").equals("true")) {
			array(mail, "folders").remove(folder);
		}
		Xml root = root(c, mail);
		for (JsonElement e : array(mail, "folders")) {
			root.add(folderXml(c, mail, e.getAsJsonObject()));
		}
		return root.toString();
	}

	static String saveSignatures(Call c) throws Fault {
		JsonObject mail = mailbox(c.parent);
		mail.addProperty("NewSignature", attr(c, "NewSignature"));
		mail.addProperty("ReplySignature", attr(c, "ReplySignature"));
		mail.addProperty("ForwardEmailSetting", attr(c, "ForwardEmailSetting"));
		return "";
	}

	/** The e-mail address of a staff member or a parent (StaffGU: the sender's GU) for an outside mail app. */
	static String addressing(Call c) throws Fault {
		String gu = c.param("StaffGU");
		JsonObject staff = c.data.staff(gu);
		for (Parent p : c.data.parents) {
			if (staff == null && p.parentGU.equalsIgnoreCase(gu)) {
				staff = new JsonObject();
				staff.addProperty("Name", name(c.data, gu));
				staff.addProperty("EMail", p.email);
			}
		}
		if (staff == null) {
			throw new Fault("Recipient not found.");
		}
		return Xml.el("RecipientAddressing").add(Xml.el("Recipient").attr("GU", gu).attr("Name", s(staff, "Name"))
				.attr("EMail", s(staff, "EMail"))).toString();
	}

	// ---------------------------------------------------------------- address books

	/** The schools of the account's children; the asked child's school is the default. */
	static String organizations(Call c) throws Fault {
		Student asked = c.child();
		Xml list = Xml.el("OrganizationList");
		List<String> seen = new ArrayList<>();
		for (Student child : c.data.childrenOf(c.parent)) {
			School school = c.data.school(child.school);
			if (!seen.contains(school.id)) {
				seen.add(school.id);
				list.add(Xml.el("Organization").attr("OrganizationGU", school.orgYearGU).attr("OrganizationName", school.name)
						.attr("IsDefault", school.id.equals(asked.school)));
			}
		}
		return list.toString();
	}

	static School schoolOf(Call c, String orgYearGu) throws Fault {
		for (School school : c.data.schools) {
			if (school.orgYearGU.equalsIgnoreCase(orgYearGu)) {
				return school;
			}
		}
		return c.data.school(c.child().school);
	}

	/** The child's teachers with their classes; TermIndex is the current term's. */
	static String teachers(Call c) throws Fault {
		Student child = c.child();
		School school = c.data.school(child.school);
		Xml classes = Xml.el("ClassLists").attr("SchoolName", school.name);
		for (JsonElement e : array(child.json, "classes")) {
			JsonObject k = e.getAsJsonObject();
			JsonObject teacher = c.data.staff(s(k, "TeacherStaffGU"));
			classes.add(Xml.el("ClassListing").attr("Period", s(k, "Period")).attr("CourseTitle", s(k, "CourseTitle"))
					.attr("RoomName", s(k, "RoomName")).attr("SectionGU", s(k, "SectionGU")).attr("TeacherStaffGU", s(k, "TeacherStaffGU"))
					.attr("Teacher", teacher == null ? "" : s(teacher, "Name")).attr("TeacherEmail", teacher == null ? "" : s(teacher, "EMail")));
		}
		return Xml.el("StudentClassScheduleForAllTerms").attr("TermIndex", s(ClassMethods.term(c.data, ""), "TermIndex")).add(classes).toString();
	}

	/** The child's counselor (ListStudentCounselorInfo) or the groups of the child's school (ListGroups). */
	static String recipientSearch(Call c) throws Fault {
		Student child = c.child();
		School school = c.data.school(child.school);
		if (c.param("ListStudentCounselorInfo").equals("true")) {
			JsonObject counselor = c.data.staff(s(child.json, "counselor"));
			if (counselor == null) {
				return Xml.el("StudentCounselorDatas").toString();
			}
			return Xml.el("StudentCounselorDatas").attr("StaffGU", s(counselor, "StaffGU")).attr("FormattedName", s(counselor, "Name"))
					.attr("OrganizationYearGU", school.orgYearGU).attr("StudentGU", child.studentGU).attr("StudentSSY", child.studentSchoolYearGU)
					.attr("OrgName", school.name).toString();
		}
		Xml groups = Xml.el("StudentGroupInfoDatas").attr("OrganizationYearGU", school.orgYearGU).attr("StudentGU", child.studentGU);
		groups.add(Xml.el("StudentGroupStaffTypeLookup").attr("LookupValue", "Advisor").attr("LookupDesc", "Advisor"));
		for (JsonElement e : array(school.json, "groups")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject staff = c.data.staff(s(g, "StaffGU"));
			groups.add(Xml.el("StudentGroupInfoRecord").attr("GroupGU", s(g, "GroupGU")).attr("GroupName", s(g, "GroupName"))
					.attr("StaffGU", s(g, "StaffGU")).attr("StaffName", staff == null ? "" : s(staff, "Name")).attr("Type", "Advisor")
					.attr("TypeValue", "Advisor").attr("OrganizationYearGU", school.orgYearGU).attr("OrganizationName", school.name));
		}
		return groups.toString();
	}

	/** The staff of the school OrganizationGU names. */
	static String staff(Call c) throws Fault {
		School school = schoolOf(c, c.param("OrganizationGU"));
		Xml list = Xml.el("OrganizationStaffList");
		for (JsonElement e : array(school.json, "staff")) {
			JsonObject m = e.getAsJsonObject();
			list.add(Xml.el("OrgStaff").attr("StaffGU", s(m, "StaffGU")).attr("FormattedName", s(m, "Name")).attr("JobTitle", s(m, "Title"))
					.attr("OrganizationName", school.name).attr("OrganizationYearGU", school.orgYearGU));
		}
		return list.toString();
	}

	/** The students of the school OrganizationGU names, by name (NameContains), a page at a time (SkipRecords, ReadOrTakeRecords). */
	static String students(Call c) throws Fault {
		School school = schoolOf(c, c.param("OrganizationGU"));
		List<Student> found = new ArrayList<>();
		for (Student student : c.data.students) {
			if (student.school.equals(school.id) && student.formattedName().toLowerCase().contains(c.param("NameContains").toLowerCase())) {
				found.add(student);
			}
		}
		found.sort((a, b) -> a.formattedName().compareToIgnoreCase(b.formattedName()));
		int skip = number(c.param("SkipRecords"), 0);
		int take = number(c.param("ReadOrTakeRecords"), found.size());
		Xml list = Xml.el("OrganizationStudentList");
		for (int i = skip; i < Math.min(found.size(), skip + take); i++) {
			Student s = found.get(i);
			list.add(Xml.el("StudentRecipient").attr("PersonGU", s.studentGU).attr("FormattedName", s.formattedName())
					.attr("Description", "Grade " + s.grade).attr("OrganizationYearGU", school.orgYearGU).attr("OrganizationName", school.name));
		}
		return list.toString();
	}

	/** The account's contact groups. */
	static String contacts(Call c) throws Fault {
		School school = c.data.school(c.child().school);
		Xml list = Xml.el("ContactGroupList");
		for (JsonElement e : array(mailbox(c.parent), "contactGroups")) {
			JsonObject g = e.getAsJsonObject();
			list.add(Xml.el("ContactGrp").attr("ContactGroupGU", s(g, "ContactGroupGU")).attr("Name", s(g, "Name"))
					.attr("Description", s(g, "Description")).attr("IsPublic", s(g, "IsPublic")).attr("OrganizationYearGU", school.orgYearGU)
					.attr("OrganizationName", school.name));
		}
		return list.toString();
	}

	// ---------------------------------------------------------------- school messages

	/** The ChildList's district events: the district calendar's events linked to DISTRICT_EVENTS. */
	static Xml districtEvents(DistrictData data) {
		Xml list = Xml.el("DistrictEventRecordList");
		JsonArray events = array(data.district.json, "calendarEvents");
		for (int i = 0; i < events.size(); i++) {
			JsonObject e = events.get(i).getAsJsonObject();
			if (s(e, "Link").equals("DISTRICT_EVENTS")) {
				list.add(Xml.el("DistrictEventRecord").attr("DstEventGu", "DE-" + (i + 1)).attr("EventDate", s(e, "Date"))
						.attr("EventTime", s(e, "StartTime")).attr("ShortTitle", s(e, "Title")).attr("ShortDesc", s(e, "Title"))
						.attr("LongDesc", s(e, "EvtDescription")));
			}
		}
		return list;
	}

	/** The school messages of the account's children, newest first. */
	static List<JsonObject> schoolMessages(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (Student child : c.data.childrenOf(c.parent)) {
			for (JsonElement e : array(child.json, "messages")) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort((a, b) -> Long.compare(time(s(b, "BeginDate")), time(s(a, "BeginDate"))));
		return list;
	}

	static JsonObject schoolMessage(Call c, String id) {
		for (JsonObject m : schoolMessages(c)) {
			if (s(m, "ID").equalsIgnoreCase(id)) {
				return m;
			}
		}
		return null;
	}

	static Xml schoolMessageXml(DistrictData data, JsonObject m) {
		JsonObject asMail = m.deepCopy();
		asMail.addProperty("SMMessageGU", s(m, "ID"));
		asMail.addProperty("FromPersonGU", s(m, "StaffGU"));
		asMail.addProperty("SendDateTime", s(m, "BeginDate"));
		asMail.addProperty("MessageText", s(m, "Content"));
		return messageXml(data, asMail, true);
	}

	static Xml listing(DistrictData data, String element, JsonObject m) {
		Xml x = Xml.el(element).attr("ID", s(m, "ID")).attr("SMMsgPersonGU", s(m, "ID")).attr("Type", "StudentActivity")
				.attr("BeginDate", s(m, "BeginDate")).attr("Subject", s(m, "Subject")).attr("SubjectNoHTML", s(m, "Subject"))
				.attr("From", name(data, s(m, "StaffGU"))).attr("StaffGU", s(m, "StaffGU"))
				.attr("Read", s(m, "Read").equals("true")).attr("Deletable", "true").attr("Module", "Messages");
		if (!element.equals("MessageListing")) {
			return x; // the listing by child carries no attachments
		}
		Xml attachments = Xml.el("AttachmentDatas");
		for (JsonElement e : array(m, "attachments")) {
			JsonObject a = e.getAsJsonObject();
			attachments.add(Xml.el("AttachmentData").attr("AttachmentName", s(a, "DocumentName")).attr("SmAttachmentGU", s(a, "SmAttachmentGU")));
		}
		return x.add(attachments);
	}

	/** The school messages of the account's children: all together (MessageListing) and by child (SynergyMailMessageListing). */
	static String pxpMessages(Call c) {
		Xml all = Xml.el("MessageListings");
		for (JsonObject m : schoolMessages(c)) {
			all.add(listing(c.data, "MessageListing", m));
		}
		Xml byStudent = Xml.el("SynergyMailMessageListingByStudents");
		for (Student child : c.data.childrenOf(c.parent)) {
			Xml listings = Xml.el("SynergyMailMessageListings");
			for (JsonElement e : array(child.json, "messages")) {
				listings.add(listing(c.data, "SynergyMailMessageListing", e.getAsJsonObject()));
			}
			byStudent.add(Xml.el("SynergyMailMessageListingByStudent").attr("StudentGU", child.studentGU).add(listings));
		}
		return Xml.el("PXPMessagesData").attr("SupportingSynergyMail", c.parent.json.has("mail")).add(all).add(byStudent).toString();
	}
}
