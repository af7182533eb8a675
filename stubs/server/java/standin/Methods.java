// Stand-in for the district's web service: one handler per methodName, each computing its answer from the call and the data set.
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.Call.Fault;
import standin.DistrictData.Language;
import standin.DistrictData.Parent;
import standin.DistrictData.School;
import standin.DistrictData.Student;

/** The methods of the start path: district test, languages, login settings, child list, logout, device token. */
public class Methods {

	/** A method's answer: the text of the ...Result element (XML or a plain value); null for no result at all. */
	public interface Method {
		String answer(Call call) throws Fault;
	}

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Method> open, Map<String, Method> secured) {
		open.put("TestWebServiceURL", Methods::testWebServiceUrl);
		open.put("GetActivationLinkStatus_ParentVUE", c -> c.data.district.activationLinkEnabled);
		open.put("GetSupportedLanguages", Methods::supportedLanguages);
		open.put("GETSECURITYSTATUS", Methods::securityStatus);
		open.put("SHOW_GET_FORGOT_PASSWORD_BUTTON_STATUS", c -> c.data.district.forgotPasswordStatus);
		open.put("GETSAMLSTATUS", Methods::samlStatus);
		open.put("LOGOUT", Methods::logout);
		open.put("GetMatchingDistrictList", Methods::matchingDistricts);
		open.put("GETACKTEXT", Methods::ackText);
		open.put("PROCESSACTIVATIONKEY", Methods::processActivationKey);
		open.put("COMPLETEACTIVATION", Methods::completeActivation);
		open.put("SHOW_GET_FORGOT_PASSWORD", Methods::forgotPassword);
		open.put("SHOW_GET_FORGOT_PASSWORD_UPDATE", Methods::forgotPasswordUpdate);
		secured.put("ChildList", Methods::childList);
		// Looked up when called, so the ChildList that other areas' handlers wrap answers the token's account too.
		open.put("ChildList", c -> secured.get("ChildList").answer(asTokensAccount(c)));
		secured.put("UpdateDeviceToken", Methods::updateDeviceToken);
		secured.put("ForcePasswordChange", Methods::forcePasswordChange);
		secured.put("GETAUTHTOKEN", Methods::authToken);
		secured.put("UpdatePushNotePreferences", Methods::updatePushNotePreferences);
	}

	static String testWebServiceUrl(Call c) {
		return Xml.el("WebServiceStatus").attr("Status", "Success").attr("DistrictName", c.data.district.name).toString();
	}

	/** Without a LanguageCode the list of languages; with one, that language's labels. */
	static String supportedLanguages(Call c) throws Fault {
		String code = c.param("LanguageCode");
		if (code.isEmpty()) {
			Xml list = Xml.el("LanguageList");
			for (Language l : c.data.district.languages) {
				list.add(Xml.el("Language").attr("Code", l.code).attr("Name", l.name).attr("EnglishDescription", l.englishDescription));
			}
			return list.toString();
		}
		Language language = c.data.language(code);
		if (language == null) {
			throw new Fault("Language code " + code + " is not supported");
		}
		return languageResources(c.data, language);
	}

	/** The language's labels; a label it does not translate comes in the district's first language. */
	static String languageResources(DistrictData data, Language language) {
		Map<String, String> labels = new LinkedHashMap<>(data.district.languages.get(0).labels);
		labels.putAll(language.labels);
		Xml resources = Xml.el("LanguageResources").attr("Code", language.code).attr("Name", language.name);
		for (Map.Entry<String, String> label : labels.entrySet()) {
			resources.add(Xml.el("Resource").attr("Key", label.getKey()).attr("Value", label.getValue()));
		}
		return resources.toString();
	}

	/** "true" (credentials come encrypted, read by Call) when the app reaches the district at a host named in its secureHosts; else its securityStatus. */
	static String securityStatus(Call c) {
		String host = c.property("Host").replaceFirst(":\\d+$", "");
		return c.data.district.json.getAsJsonArray("secureHosts").contains(new com.google.gson.JsonPrimitive(host)) ? "true" : c.data.district.securityStatus;
	}

	/** A text the app encrypted with the GPA stand-in's default key and IV ("date|text"): the text; null when it can't be read. */
	static String decrypt(String text) {
		try {
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec("GPAStandInK00000".getBytes(StandardCharsets.UTF_8), "AES"),
					new javax.crypto.spec.IvParameterSpec("GPAStandInIV0000".getBytes(StandardCharsets.UTF_8)));
			String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
			return plain.substring(plain.indexOf('|') + 1);
		} catch (Exception e) {
			return null;
		}
	}

	static String samlStatus(Call c) {
		DistrictData.Saml saml = c.data.district.saml;
		Xml records = Xml.el("SAMLModuleRecords");
		for (Map<String, String> provider : saml.providers) {
			Xml record = Xml.el("SAMLModuleRecord");
			provider.forEach(record::attr);
			records.add(record);
		}
		return Xml.el("AllSAMLRecordData").attr("ShowLoginButtonForStudentVUE", saml.showForStudents)
				.attr("ShowLoginButtonForParentVUE", saml.showForParents).add(records).toString();
	}

	/**
	 * The support host's district search: the directory's districts serving the zip code (district.districtDirectory;
	 * an entry without a URL is this stand-in's own district, at the host the request came to).
	 */
	static String matchingDistricts(Call c) throws Fault {
		String zip = c.param("MatchToDistrictZipCode").trim();
		Xml infos = Xml.el("DistrictInfos");
		int found = 0;
		for (com.google.gson.JsonElement entry : c.data.district.json.getAsJsonArray("districtDirectory")) {
			com.google.gson.JsonObject district = entry.getAsJsonObject();
			if (district.getAsJsonArray("zipCodes").contains(new com.google.gson.JsonPrimitive(zip))) {
				found++;
				String url = district.get("DistrictUrl").getAsString();
				infos.add(Xml.el("DistrictInfo").attr("DistrictName", district.get("DistrictName").getAsString())
						.attr("DistrictUrl", url.isEmpty() ? "http://" + c.property("Host") : url).attr("Address", district.get("Address").getAsString()));
			}
		}
		if (found == 0) {
			throw new Fault("No school district was found for zip code " + zip + ".");
		}
		return Xml.el("DistrictLists").attr("ZipCode", zip).add(infos).toString();
	}

	static String ackText(Call c) {
		com.google.gson.JsonObject activation = c.data.district.json.getAsJsonObject("activation");
		return Xml.el("AckStatment").attr("Title", activation.get("statementTitle").getAsString())
				.text(activation.get("statement").getAsString()).toString();
	}

	/** The district's activation record with this parentGU (an account not yet activated), or null. */
	static com.google.gson.JsonObject activationKey(Call c, String parentGU) {
		for (com.google.gson.JsonElement key : c.data.district.json.getAsJsonObject("activation").getAsJsonArray("keys")) {
			if (key.getAsJsonObject().get("ParentGU").getAsString().equalsIgnoreCase(parentGU) && !key.getAsJsonObject().has("activated")) {
				return key.getAsJsonObject();
			}
		}
		return null;
	}

	/** An activation key of the data set, given with its parent's first and last name (case ignored). */
	static String processActivationKey(Call c) throws Fault {
		for (com.google.gson.JsonElement entry : c.data.district.json.getAsJsonObject("activation").getAsJsonArray("keys")) {
			com.google.gson.JsonObject key = entry.getAsJsonObject();
			if (key.get("ActivationKey").getAsString().equalsIgnoreCase(c.param("ActivationKey").trim())
					&& key.get("FirstName").getAsString().equalsIgnoreCase(c.param("Firstname").trim())
					&& key.get("LastName").getAsString().equalsIgnoreCase(c.param("Lastname").trim()) && !key.has("activated")) {
				return Xml.el("ParentOrStudentData").attr("FormattedName", key.get("FirstName").getAsString() + " " + key.get("LastName").getAsString())
						.attr("ParentGU", key.get("ParentGU").getAsString()).toString();
			}
		}
		throw new Fault("The activation key, first name and last name do not match an account to activate.");
	}

	/** Creates the account of an activation key: the user name must be free; the key is then used up. */
	static String completeActivation(Call c) throws Fault {
		com.google.gson.JsonObject key = activationKey(c, c.param("parentgu"));
		if (key == null) {
			throw new Fault("This account cannot be activated.");
		}
		if (account(c.data, c.param("username")) != null) {
			throw new Fault("The user name " + c.param("username") + " is already taken.");
		}
		Parent parent = new Parent();
		parent.json = new com.google.gson.JsonObject();
		parent.userId = c.param("username");
		parent.password = c.param("password");
		parent.parentGU = key.get("ParentGU").getAsString();
		parent.firstName = key.get("FirstName").getAsString();
		parent.lastName = key.get("LastName").getAsString();
		parent.email = c.param("email").toLowerCase();
		parent.hasPhoto = "false";
		for (com.google.gson.JsonElement child : key.getAsJsonArray("children")) {
			parent.children.add(child.getAsString());
		}
		c.data.parents.add(parent);
		key.addProperty("activated", "true");
		return Xml.el("AcctResult").attr("Result", "Your account was created.").toString();
	}

	/** The parent whose user id or e-mail (case ignored) is the given one, or null. */
	static Parent account(DistrictData data, String userNameOrEmail) {
		for (Parent p : data.parents) {
			if (p.userId.equalsIgnoreCase(userNameOrEmail) || p.email.equalsIgnoreCase(userNameOrEmail)) {
				return p;
			}
		}
		return null;
	}

	/** Issues a verification code to the account (kept on its record as forgotPasswordCode, as if mailed). */
	static String forgotPassword(Call c) throws Fault {
		Parent parent = account(c.data, c.param("UserNameOrEmail"));
		if (parent == null) {
			throw new Fault("The information provided is not matching.");
		}
		parent.json.addProperty("forgotPasswordCode", String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
		return Xml.el("TokenData").attr("Success", "true").attr("Message", "A verification code was sent to your e-mail address.").toString();
	}

	/**
	 * Sets the new password when the code is the one issued to the user. The request comes through
	 * encryptWithGpa: "date|<Parms>..." in AES/CBC under the native GPA stand-in's default key and IV.
	 */
	static String forgotPasswordUpdate(Call c) throws Fault {
		String plain = decrypt(c.property("paramStr"));
		if (plain == null) {
			throw new Fault("The request could not be read.");
		}
		Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		properties.putAll(c.properties);
		properties.put("paramStr", plain);
		Call request = new Call(c.data, properties);
		Parent parent = account(c.data, request.param("UserName"));
		Xml answer = Xml.el("TokenData");
		if (parent == null || !parent.json.has("forgotPasswordCode") || !parent.json.get("forgotPasswordCode").getAsString().equals(request.param("Code"))) {
			return answer.attr("Success", "false").attr("Message", "The information provided is not matching.").toString();
		}
		parent.json.remove("forgotPasswordCode");
		parent.password = request.param("Password");
		return answer.attr("Success", "true").attr("Message", "We have successfully updated your password.").toString();
	}

	static String logout(Call c) {
		c.endSession = true;
		return "";
	}

	static String updateDeviceToken(Call c) {
		c.parent.deviceToken = c.param("AndroidDeviceToken");
		c.parent.deviceName = c.param("AndroidDeviceName");
		return "";
	}

	/** Saves the parent's push notification choices (NotificationListing's Notification_* attributes) among the account's own ChildList settings. */
	static String updatePushNotePreferences(Call c) throws Fault {
		org.w3c.dom.NodeList listings = c.paramRoot == null ? null : c.paramRoot.getElementsByTagNameNS("*", "NotificationListing");
		if (listings == null || listings.getLength() == 0) {
			throw new Fault("NotificationListing is missing");
		}
		org.w3c.dom.NamedNodeMap attributes = listings.item(0).getAttributes();
		if (!c.parent.json.has("childListSettings")) {
			c.parent.json.add("childListSettings", new com.google.gson.JsonObject());
		}
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.item(i).getNodeName().startsWith("Notification_")) {
				c.parent.json.getAsJsonObject("childListSettings").addProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
		}
		return "Notification Settings Updated";
	}

	/** A sign-in token for the logged-in parent (kept on its record); an account that needs one sends it as webDBName. */
	static String authToken(Call c) {
		c.parent.json.addProperty("authToken", java.util.UUID.randomUUID().toString());
		return Xml.el("AuthToken").attr("Token", c.parent.json.get("authToken").getAsString()).toString();
	}

	/** Changes the logged-in parent's password when CurrentPassword is theirs; an expired password is then no longer expired. */
	static String forcePasswordChange(Call c) {
		Xml result = Xml.el("PXPForceChangePasswordResult");
		if (!c.parent.password.equals(c.param("CurrentPassword"))) {
			return result.attr("Success", "false").attr("ErrorMessage", "The current password is incorrect.").toString();
		}
		c.parent.password = c.param("NewPassword");
		c.parent.json.remove("passwordExpired");
		return result.attr("Success", "true").attr("ErrorMessage", "").toString();
	}

	/**
	 * The logged-in parent's children. The district's module switches are ChildList attributes; each Child
	 * carries its school's settings; its ChildIntID (the ID element) is its index in the parent's list.
	 * On a first sync (no MobileAppLastSyncDateTime sent) the labels of the asked language come along as
	 * LanguageData (escaped once more, as the app unescapes it after parsing).
	 */
	static String childList(Call c) throws Fault {
		DistrictData data = c.data;
		Parent parent = c.parent;
		if (parent.json.has("passwordExpired")) {
			throw new Fault("Your account password is expired. Please update the app or change your password using web browser.");
		}
		if (parent.json.has("tokenRequired") && !c.property("webDBName").equals(parent.json.has("authToken") ? parent.json.get("authToken").getAsString() : null)) {
			throw new Fault("12001: This account signs in with a token.");
		}
		Xml list = Xml.el("ChildList");
		// Synergy Mail is a district switch; an account without a mailbox in the data set gets it off.
		data.district.childListSettings.forEach((name, value) -> list.attr(name, name.equals("ShowSynergyMailModule") && !parent.json.has("mail") ? "false" : value));
		list.attr("UserFormattedName", parent.firstName + " " + parent.lastName).attr("ParentGU", parent.parentGU)
				.attr("MyLogin", parent.userId).attr("ParentHasAPhoto", parent.hasPhoto)
				.attr("MobileAppLastSyncDateTime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()));
		Language language = data.language(c.param("LanguageCode"));
		if (language != null && c.param("MobileAppLastSyncDateTime").isEmpty()) {
			list.attr("LanguageData", Xml.escape(languageResources(data, language)));
		}
		List<Student> children = data.childrenOf(parent);
		for (int i = 0; i < children.size(); i++) {
			list.add(child(data, children.get(i), i));
		}
		list.add(MailMethods.districtEvents(data));
		Xml signatures = ReportMethods.pendingSignatures(c);
		return (signatures == null ? list : list.add(signatures)).toString();
	}

	/**
	 * The call as the account that logs in, or (a SAML sign-in's ChildList, with no user id or password) as the
	 * account the call's token was issued to (one of its authTokens).
	 */
	static Call asTokensAccount(Call c) throws Fault {
		Parent parent = c.parent;
		for (int i = 0; parent == null && i < c.data.parents.size(); i++) {
			Parent p = c.data.parents.get(i);
			if (!c.property("token").isEmpty() && p.json.has("authTokens") && p.json.getAsJsonArray("authTokens").contains(new com.google.gson.JsonPrimitive(c.property("token")))) {
				parent = p;
			}
		}
		if (parent == null) {
			throw new Fault("Invalid user id or password");
		}
		if (parent == c.parent) {
			return c;
		}
		Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		properties.putAll(c.properties);
		properties.put("userID", parent.userId);
		properties.put("password", parent.password);
		return new Call(c.data, properties);
	}

	static Xml child(DistrictData data, Student student, int childIntId) {
		School school = data.school(student.school);
		Xml child = Xml.el("Child").attr("StudentGU", student.studentGU).attr("ChildFirstName", student.firstName)
				.attr("ChildPermID", student.permId).attr("StudentSSY", student.studentSchoolYearGU)
				.attr("OrgYearGU", school.orgYearGU).attr("AccessGU", student.studentGU);
		school.childSettings.forEach(child::attr);
		child.attr("PastAttendanceDaysDatasCount", AttendanceMethods.pastDays(school, student).size());
		child.leaf("ChildName", student.formattedName()).leaf("ID", childIntId).leaf("Grade", student.grade)
				.leaf("OrganizationName", school.name);
		Xml events = Xml.el("Events");
		for (DistrictData.Event event : student.events) {
			events.add(Xml.el("Event").attr("MessageGU", event.messageGU).leaf("EventDate", event.date).leaf("EventDescription", event.description)
					.leaf("Module", event.module).leaf("EventIcon", ""));
		}
		Xml concurrent = Xml.el("ConcurrentSchools");
		for (String id : student.concurrentSchools) {
			School other = data.school(id);
			concurrent.add(Xml.el("ConcurrentSchool").attr("ConSchoolName", other.name).attr("ConOrgYearGU", other.orgYearGU));
		}
		Xml reasons = Xml.el("AttendanceReasonForFutureAtt");
		for (DistrictData.AbsenceReason reason : school.absenceReasons) {
			reasons.add(Xml.el("AttendanceReasonInfoXML").attr("ReasonGU", reason.reasonGU).attr("ReasonType", reason.reasonType)
					.attr("Description", reason.description).attr("ReasonTypeIcon", reason.reasonTypeIcon));
		}
		return child.add(events).add(concurrent).add(reasons);
	}
}
