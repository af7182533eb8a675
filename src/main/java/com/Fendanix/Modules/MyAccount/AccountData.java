/*
 * Holds one account's profile, contact, e-mail and notification settings as a mutable set of
 * fields that other classes in this package read and assign directly, with accessors for only a
 * few members. Package-private strings start as empty text and booleans as false, so readers never
 * see null there. The public firstName and lastName, and every list except emergencyPhoneList,
 * stay null until something assigns them. AutoNotifyEmailFragment reads the e-mail visibility and
 * edit flags, writes the six addresses back and hands the whole object to
 * MyAccountMainActivity.buildUpdateXml, while AckListAdapter renders ackListItems.
 */
package com.Fendanix.Modules.MyAccount;

import java.util.ArrayList;
import java.util.List;

import app.schedule.ListItem;

public class AccountData {
	
	/**
	 * Starts as empty text rather than null, so getAccountName returns "" until setAccountName is
	 * called; accountId and accountUrl follow the same rule.
	 */
	String accountName = "";
	public String getAccountName() {
		return accountName;
	}
	
	String accountId = "";
	public String getAccountId() {
		return accountId;
	}
	
	String accountUrl = "";
	public String getAccountUrl() {
		return accountUrl;
	}
	
	/**
	 * The public flags from here on have no setters and are assigned directly by other code; Java
	 * leaves each one false until then.
	 */
	public boolean canEditParentDemographicData;

	public boolean enableParentEmployerUpdates;

	public boolean enableParentPrimaryLanguageUpdates;

	public boolean enableParentNameUpdates;

	public boolean hidePaperlessReportcard;

	public boolean paperlessReportcardSetting;

	public boolean chkNotifyAttendance;

	public boolean chkNotifyDiscipline;

	public boolean chkNotifyGrade;

	public boolean chkNotifyHealth;

	public boolean chkNotifyGradebook;

	public boolean chkNotifyAttendanceEnabled;

	public boolean chkNotifyDisciplineEnabled;

	public boolean chkNotifyGradeEnabled;

	public boolean chkNotifyHealthEnabled;

	public boolean chkNotifyGradebookEnabled;

	public boolean chkNotifyClassGradeEnabled;

	public boolean chkNotifyAssignmentScoreEnabled;

	public boolean chkNotifyGBGradesBelow;

	public boolean phoneNumberRenderAreaVisible;

	public boolean showPasswordChangeLink;

	public boolean showNotificationAttendance;

	public boolean showNotificationAttendanceEmail;

	public boolean showNotificationAttendanceSMS;

	public boolean showNotificationAttendanceVoice;

	public boolean showNotificationGrades;

	public boolean showNotificationGradesEmail;

	public boolean showNotificationGradesSMS;

	public boolean showNotificationGradesVoice;

	public boolean showNotificationAssignment;

	public boolean showNotificationAssignmentEmail;

	public boolean showNotificationAssignmentSMS;

	public boolean showNotificationAssignmentVoice;

	public boolean showNotificationHealth;

	public boolean showNotificationHealthEmail;

	/**
	 * Unlike the package-private strings, these two have no initial value and stay null until
	 * assigned, so callers that concatenate or measure them must test for null first.
	 */
	public String firstName;
	public String lastName;

	public boolean showNotificationHealthSMS;

	public boolean showNotificationHealthVoice;

	public boolean showNotificationDiscipline;

	public boolean showNotificationDisciplineEmail;

	public boolean showNotificationDisciplineSMS;

	public boolean showNotificationDisciplineVoice;

	public boolean showNotificationGradeClass;

	public boolean showNotificationGradeClassEmail;

	public boolean showNotificationGradeClassSMS;

	public boolean showNotificationGradeClassVoice;

	public boolean showNotificationGradebook;
	public boolean showNotificationGradebookEmail;
	public boolean showNotificationGradebookSMS;
	public boolean showNotificationGradebookVoice;
	public boolean readOnlyNotificationAttendance;
	public boolean readOnlyNotificationAttendanceEmail;
	public boolean readOnlyNotificationAttendanceSMS;
	public boolean readOnlyNotificationAttendanceVoice;
	public boolean readOnlyNotificationGrades;
	public boolean readOnlyNotificationGradesEmail;
	public boolean readOnlyNotificationGradesSMS;
	public boolean readOnlyNotificationGradesVoice;
	public boolean readOnlyNotificationAssignment;
	public boolean readOnlyNotificationAssignmentEmail;
	public boolean readOnlyNotificationAssignmentSMS;
	public boolean readOnlyNotificationAssignmentVoice;
	public boolean readOnlyNotificationHealth;
	public boolean readOnlyNotificationHealthEmail;
	public boolean readOnlyNotificationHealthSMS;
	public boolean readOnlyNotificationHealthVoice;
	public boolean readOnlyNotificationDiscipline;
	public boolean readOnlyNotificationDisciplineEmail;
	public boolean readOnlyNotificationDisciplineSMS;
	public boolean readOnlyNotificationDisciplineVoice;
	public boolean readOnlyNotificationGradeClass;
	public boolean readOnlyNotificationGradeClassEmail;
	public boolean readOnlyNotificationGradeClassSMS;
	public boolean readOnlyNotificationGradeClassVoice;
	public boolean readOnlyNotificationGradebook;
	public boolean readOnlyNotificationGradebookEmail;
	public boolean readOnlyNotificationGradebookSMS;
	public boolean readOnlyNotificationGradebookVoice;
	public boolean notifyAttendanceEmail;
	public boolean notifyAttendanceSMS;
	public boolean notifyAttendanceVoice;
	public boolean notifyAttendancePush;
	public boolean notifyDisciplineEmail;
	public boolean notifyDisciplineSMS;
	public boolean notifyDisciplineVoice;
	/**
	 * Package-private, so only classes in com.Fendanix.Modules.MyAccount can read or write these;
	 * each string starts as "" so a length check works without a null test.
	 */
	String formattedName = "";
	String userId = "";
	String homeAddress = "";
	String mailAddress = "";
	String adultId = "";
	String phoneNumbers = "";
	String firstNameUpdatePermission = "";
	String lastNameUpdatePermission = "";
	boolean notifyDisciplinePush = false;
	boolean notifyGradesEmail = false;
	boolean notifyGradesSMS = false;
	boolean notifyGradesVoice = false;
	String employerUpdatePermission = "";
	String parentPrimaryLanguageUpdatePermission = "";
	String employer = "";
	String primaryLanguageCode = "";
	String primaryLanguage = "";
	String notifyGradebookDay = "";
	String notifyGradebookDayValue = "";
	
	/**
	 * Lookup and phone lists, filled by MyAccountXmlHandler.
	 */
	public List<ListItem> languageLookups;
	
	public List<ListItem> phoneTypeLookups;
	
	public List<ListItem> daysLookups;
	
	public List<Contact> phoneListings;

	/** Emergency numbers sent after the phone listings; nothing in the reply fills them. */
	public List<Contact> emergencyPhoneList = new ArrayList<Contact>();
	
	public List<ListItem> lookupItems;

	/**
	 * AutoNotifyEmailFragment copies each of these six addresses into its own field on load, and
	 * overwrites all six from those fields when a save passes validation.
	 */
	String primaryEmail = "";
	String email1 = "";
	String email2 = "";
	String email3 = "";
	String email4 = "";
	String email5 = "";
	/**
	 * Per-address edit flags: false leaves that address shown but disabled, provided its
	 * visibility flag is true.
	 */
	boolean primaryEmailEditable = false;
	boolean email1Editable = false;
	boolean email2Editable = false;
	boolean email3Editable = false;
	boolean email4Editable = false;
	boolean email5Editable = false;
	/**
	 * Per-address visibility flags: false hides both the field and its label, and since they start
	 * false every address stays hidden until something sets them.
	 */
	boolean primaryEmailVisible = false;
	boolean email1Visible = false;
	boolean email2Visible = false;
	boolean email3Visible = false;
	boolean email4Visible = false;
	boolean email5Visible = false;
	
	boolean notifyGradesPush = false;
	boolean notifyHealthEmail = false;
	boolean notifyHealthSMS = false;
	boolean notifyHealthVoice = false;
	
	boolean notifyHealthPush = false;
	
	boolean notifyGradeAssignmentEmail = false;
	boolean notifyGradeAssignmentSMS = false;
	boolean notifyGradeAssignmentVoice = false;
	boolean notifyGradeAssignmentPush = false;
	boolean notifyGradeClassEmail = false;
	boolean notifyGradeClassSMS = false;
	boolean notifyGradeClassVoice = false;
	boolean notifyGradeClassPush = false;
	boolean notifyGradebookEmail = false;
	
	/**
	 * AckListAdapter reads this list for its count and its rows, and it is null until assigned, so
	 * it must be set before the adapter is used.
	 */
	public List<AckListItem> ackListItems;
	List<ListItem> pendingAcks;
	/**
	 * Returns the stored list itself rather than a copy, so changes made through the result show
	 * here too; getAckWarnings and getAckNotices behave the same way.
	 */
	public List<ListItem> getPendingAcks() {
		return pendingAcks;
	}

	List<ListItem> ackWarnings;
	public List<ListItem> getAckWarnings() {
		return ackWarnings;
	}
	
	boolean ackEnabled = false;
	String notifyGradebookPercentage = "";
	/**
	 * Starts as "0" where the other percentage strings start empty, so it is the only one that is
	 * non-empty before any value is loaded.
	 */
	String notifyGradeAssignmentPercentage = "0";
	boolean notifyGradebookSMS = false;
	String notifyGradeClassPercentage = "";
	
	boolean notifyGradebookVoice = false;
	boolean notifyGradebookPush = false;
	
	List<ListItem> ackNotices;
	public List<ListItem> getAckNotices() {
		return ackNotices;
	}
	
	public void setAccountName(String value) {
		accountName = value;
	}
	
	public void setAccountId(String value) {
		accountId = value;
	}
	
	public void setAccountUrl(String value) {
		accountUrl = value;
	}
	
	/**
	 * Takes a raw List and assigns it without a check, so the element type is not verified here; a
	 * list holding something other than ListItem fails only when an element is later read as
	 * ListItem. setPendingAcks and setAckNotices work the same way.
	 */
	public void setAckWarnings(List warnings) {
		ackWarnings = warnings;
	}
	
	public void setPendingAcks(List acks) {
		pendingAcks = acks;
	}
	
	public boolean isAckEnabled() {
		return ackEnabled;
	}

	public void setAckEnabled(boolean ackEnabled) {
		this.ackEnabled = ackEnabled;
	}
	
	public void setAckNotices(List ackNotices) {
		this.ackNotices = ackNotices;
	}
		
	boolean option108 = false;
}
