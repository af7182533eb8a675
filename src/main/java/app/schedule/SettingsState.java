/*
 * Holds what the app knows about one listed child: the module and notification flags the menus
 * test, the ids the module requests send, and the account the child was fetched under. State is
 * plain fields with setters and getters. No method derives a value except isShowHealthModules.
 * Many values can be read under several getter names, and several setters have names unrelated to
 * what they store, so each pair below is matched by field, not by name.
 */
package app.schedule;

import attendance.AttendanceReport;
import request.AllFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One child of the logged-in parent, as the ChildList answer describes it (ChildListHandler fills
 * it; StudentListActivity adds the account it came from): name, ids, school, photo, the modules
 * shown for it and the values the module screens read. AppUtils.getSettingsState() is the child
 * picked last.
 */
public class SettingsState {
    // Module flags, copied from the ChildList element when the Child starts.
    public boolean showAttendance;
    public boolean showCalendar;
    public boolean showCurrentSchedule;
    public boolean showConference;
    public boolean showCourseHistory;
    public boolean showCoursePlan;
    public boolean showCourseRequest;
    public boolean showDiscipline;
    public boolean showFee;
    public boolean showGradeBook;
    public boolean showHealthConditions;
    public boolean showHealthImmunization;
    public boolean showHealthVisit;
    public boolean showReportCard;
    public boolean showDocument;
    public boolean showSchoolInformation;
    public boolean showStreams;
    public boolean showFutureAttendance;
    public boolean usesNewApp;
    public boolean showSpecialEd;
    public boolean showSynergyMail;
    public boolean showNamePronunciation;
    public boolean showClassWebSite;
    public boolean showClassNotes;
    public boolean supportingPushNotifications;
    public boolean notificationGrades;
    public boolean notificationHealth;
    public boolean notificationDiscipline;
    public boolean notificationAttendance;
    public boolean notificationAssignment;
    /**
     * Public like the flags above and zero until assigned; getMaxCount reads assignmentCutOff and
     * getMinCount reads gradesCutOff.
     */
    public int assignmentCutOff;
    public int gradesCutOff;
    /**
     * Two separate flags, each read by its own getter; neither is derived from the other.
     */
    public boolean allowStudentInfoEdit;
    public boolean allowStudentInfoEditDisabled;
    public boolean supportingLmsPages;
    public boolean supportingMyAccountEdit;
    public boolean supportingDocumentUploadForOlr;
    public boolean showTestHistory;
    public boolean showAssessment;

    /** The child's name as the list shows it. */
    public String studentName = "";
    /** Whether the child can report absences (SupportingFutureAttendance). */
    public boolean hasAbsences;
    /** Whether the list shows the messages row (set from the first child). */
    public boolean hasMessages;
    /** Whether the list shows the Synergy Mail row (set from the first child). */
    public boolean hasSynergyMail;
    /** The school's attendance instructions (AttendanceInstText), HTML. */
    public String schoolInfo = "";

    /**
     * Zero until setChildId runs; getIndexValue and getChildId both return it.
     */
    private int childId;
    private String childFirstName = "";
    private String organizationName = "";
    private String grade = "";
    private String photo = "";
    private String rotationCode = "";
    private String studentGu = "";
    private String studentSsy = "";
    private String permId = "";
    private String orgYearGu = "";
    private String accessGu = "";
    private String parentGu = "";
    private String userFormattedName = "";
    /**
     * Kept as text with "0" as the default, so getAdvanceDays gives "0" rather than an empty
     * string when the days were never set.
     */
    private String daysInFuture = "0";
    /**
     * The discipline hours served and in total, read through getHeaderText and getFooterText.
     */
    private String discHoursServed = "";
    private String discHoursTotal = "";
    private boolean showMtss;
    private boolean showStateTest;
    private boolean showHomeSchool;
    private boolean supportingReportCardPassThru;
    private boolean supportingCourseRequest;
    private boolean supportingParentScheduleConference;
    private boolean showStudentInformation;
    private boolean showNotificationAttendance;
    private boolean showNotificationGradeBook;
    private boolean showNotificationHealth;
    private boolean showNotificationDiscipline;
    private boolean showNotificationGrades;
    private boolean showNotificationAssignment;
    private boolean hasNotificationSettings;
    private boolean notesAreMandatory;
    private boolean childFlag;
    private boolean classWebSiteForChildPresent;
    private boolean showClassWebSiteForChild;
    private boolean supportAttachDoc;
    private boolean usingVideoConfData;
    private boolean showTimeTracker;
    private boolean supportingPastAttendance;
    private int daysInPastToAcceptAttendance;
    private int pastAttendanceDaysCount;
    private boolean hasEvents;
    /**
     * Null until setItems and setEntries run, unlike otherItems, which starts as an empty list.
     */
    private List items;
    private List entries;
    /**
     * Starts empty, so getOtherItems is non-null until a setter call replaces it; setOtherItems
     * takes a raw ArrayList, so element types are not checked.
     */
    private ArrayList<AllFilterItem> otherItems = new ArrayList<AllFilterItem>();
    private AttendanceReport pastAttendance;
    // The account the child was listed for.
    private String username = "";
    /**
     * Stored as passed to setAccount; this class does not encrypt it.
     */
    private String password = "";
    private String urlString = "";
    private boolean serverStatus;

    public void setChildId(int childId) { this.childId = childId; }
    public int getIndexValue() { return childId; }
    public int getChildId() { return childId; }

    /**
     * Writes the public studentName, the same field that getTitleText, getFilterText and getName
     * return, so a direct write to the field shows through all three.
     */
    public void setChildName(String name) { this.studentName = name; }
    public String getTitleText() { return studentName; }
    public String getFilterText() { return studentName; }
    public String getName() { return studentName; }

    public void setChildFirstName(String name) { this.childFirstName = name; }

    /** The child's school (OrganizationName). */
    public void setCode(String organizationName) { this.organizationName = organizationName; }
    /**
     * Returns the organization name set by setCode.
     */
    public String getCodeText() { return organizationName; }

    public void setGrade(String grade) { this.grade = grade; }
    /**
     * getLabelText and getGrade both return the grade.
     */
    public String getLabelText() { return grade; }
    public String getGrade() { return grade; }

    /** The child's photo, Base64. */
    public void setSuffix(String photo) { this.photo = photo; }
    public String getSuffixText() { return photo; }
    public String getPhoto() { return photo; }

    public void setPrefix(String rotationCode) { this.rotationCode = rotationCode; }
    /**
     * Returns the rotation code set by setPrefix.
     */
    public String getPrefixText() { return rotationCode; }

    /** StudentGU. */
    public void setTitle(String studentGu) { this.studentGu = studentGu; }
    /**
     * getSchoolName, getStudentGU and getUrlSetting all return the StudentGU stored by setTitle.
     */
    public String getSchoolName() { return studentGu; }
    public String getStudentGU() { return studentGu; }
    public String getUrlSetting() { return studentGu; }

    /** StudentSSY. */
    public void setSubtitle(String studentSsy) { this.studentSsy = studentSsy; }
    /**
     * Returns the StudentSSY stored by setSubtitle.
     */
    public String getDistrictName() { return studentSsy; }

    /** ChildPermID. */
    public void setKey(String permId) { this.permId = permId; }
    /**
     * Returns the perm id stored by setKey.
     */
    public String getKeyText() { return permId; }

    /** OrgYearGU. */
    public void setLabelText(String orgYearGu) { this.orgYearGu = orgYearGu; }
    /**
     * Returns the OrgYearGU stored by setLabelText.
     */
    public String getTagText() { return orgYearGu; }

    public void setAccessGu(String accessGu) { this.accessGu = accessGu; }
    /**
     * Returns the AccessGU.
     */
    public String getNoteText() { return accessGu; }

    /** The parent's GU. */
    public void setNote(String parentGu) { this.parentGu = parentGu; }
    /** The parent's GU: the user who sends a mail from the child's screens. */
    public String getUserId() { return parentGu; }

    public void setUserFormattedName(String name) { this.userFormattedName = name; }

    /** Days ahead an absence may be reported (DaysInFutureToAcceptAttendance). */
    public void setStatus(String days) { this.daysInFuture = days; }
    /**
     * Returns the text unparsed; it is "0" until setStatus runs.
     */
    public String getAdvanceDays() { return daysInFuture; }

    public void setHeader(String hoursServed) { this.discHoursServed = hoursServed; }
    public String getHeaderText() { return discHoursServed; }
    public void setFooter(String hoursTotal) { this.discHoursTotal = hoursTotal; }
    public String getFooterText() { return discHoursTotal; }

    /**
     * Each setter below writes one private flag, read by the getter next to it; all flags read
     * false until set.
     */
    public void setShowMtss(boolean value) { showMtss = value; }
    public boolean isShowMtss() { return showMtss; }
    public void setShowStateTest(boolean value) { showStateTest = value; }
    public boolean isShowStateTest() { return showStateTest; }
    public void setShowHomeSchool(boolean value) { showHomeSchool = value; }
    public boolean isShowHomeSchool() { return showHomeSchool; }
    public void setSupportingReportCardPassThru(boolean value) { supportingReportCardPassThru = value; }
    public boolean isSupportingReportCardPassThru() { return supportingReportCardPassThru; }
    public void setSupportingCourseRequest(boolean value) { supportingCourseRequest = value; }
    /**
     * Reads supportingCourseRequest, a different flag from the public showCourseRequest that
     * isShowCourseRequest returns.
     */
    public boolean isCourseRequestVisible() { return supportingCourseRequest; }
    public void setSupportingParentScheduleConference(boolean value) { supportingParentScheduleConference = value; }
    /**
     * Separate from showConference, which isShowConference reads; the two are set independently.
     */
    public boolean isConferenceSchedulingAllowed() { return supportingParentScheduleConference; }
    public void setShowStudentInformation(boolean value) { showStudentInformation = value; }
    /**
     * isShowStudent and getModuleState read the same showStudentInformation flag.
     */
    public boolean isShowStudent() { return showStudentInformation; }
    /** Whether the module menu shows Student Info. */
    public boolean getModuleState() { return showStudentInformation; }

    /**
     * These six private flags are distinct from the public notification flags behind the isNotify
     * getters; each has its own isShowNotification getter further down.
     */
    public void setShowNotificationAttendance(boolean value) { showNotificationAttendance = value; }
    public void setShowNotificationGradeBook(boolean value) { showNotificationGradeBook = value; }
    public void setShowNotificationHealth(boolean value) { showNotificationHealth = value; }
    public void setShowNotificationDiscipline(boolean value) { showNotificationDiscipline = value; }
    public void setShowNotificationGrades(boolean value) { showNotificationGrades = value; }
    public void setShowNotificationAssignment(boolean value) { showNotificationAssignment = value; }
    public void setHasNotificationSettings(boolean value) { hasNotificationSettings = value; }

    public void setNotesAreMandatory(boolean value) { notesAreMandatory = value; }
    /**
     * isNoteRequired and requiresReason return the same flag.
     */
    public boolean isNoteRequired() { return notesAreMandatory; }
    public boolean requiresReason() { return notesAreMandatory; }

    public void setChildFlag(boolean value) { childFlag = value; }
    /**
     * Returns childFlag, which only setChildFlag writes.
     */
    public boolean isDistrictOnlyMode() { return childFlag; }

    public void setClassWebSiteForChildPresent(boolean value) { classWebSiteForChildPresent = value; }
    /**
     * Two flags, distinct from the public showClassWebSite behind isShowClassWebsite.
     */
    public boolean isAltClassWebsite() { return classWebSiteForChildPresent; }
    public void setShowClassWebSiteForChild(boolean value) { showClassWebSiteForChild = value; }
    public boolean isShowAltClassWebsite() { return showClassWebSiteForChild; }

    /** Whether a document may be attached to an absence report. */
    public void setSupportAttachDoc(boolean value) { supportAttachDoc = value; }
    /**
     * hasSchoolInfo and hasOptionalSection both return supportAttachDoc; neither looks at the
     * schoolInfo text set by setNameText.
     */
    public boolean hasSchoolInfo() { return supportAttachDoc; }
    public boolean hasOptionalSection() { return supportAttachDoc; }

    public void setUsingVideoConfData(boolean value) { usingVideoConfData = value; }
    public boolean isVideoConference() { return usingVideoConfData; }
    /**
     * isVideoConference and isVideoMeetingEnabled read the same flag.
     */
    public boolean isVideoMeetingEnabled() { return usingVideoConfData; }

    /** AttendanceInstText. */
    public void setNameText(String text) { schoolInfo = text; }

    public void setShowTimeTracker(boolean value) { showTimeTracker = value; }
    public boolean isTimeTrackerEnabled() { return showTimeTracker; }

    /**
     * Writes the public hasAbsences, so isReportAbsenceEnabled also reflects direct writes to that
     * field.
     */
    public void setSupportingFutureAttendance(boolean value) { hasAbsences = value; }
    public boolean isReportAbsenceEnabled() { return hasAbsences; }

    public void setSupportingPastAttendance(boolean value) { supportingPastAttendance = value; }
    /**
     * Reads supportingPastAttendance; the past-days count below is kept apart and is not checked
     * against it.
     */
    public boolean isReportable() { return supportingPastAttendance; }
    public void setDaysInPastToAcceptAttendance(int days) { daysInPastToAcceptAttendance = days; }

    /** PastAttendanceDaysDatasCount: past days still to report. */
    public void setCurrentIndex(int count) { pastAttendanceDaysCount = count; }
    /**
     * Zero until setCurrentIndex runs.
     */
    public int getCurrentIndex() { return pastAttendanceDaysCount; }

    /** The past-attendance report fetched for the child; null until fetched. */
    public void setSelectedMode(AttendanceReport report) { pastAttendance = report; }
    public AttendanceReport getSelectedMode() { return pastAttendance; }
    /**
     * getSelectedMode and getAttendanceReport return the same report.
     */
    public AttendanceReport getAttendanceReport() { return pastAttendance; }

    public void setHasEvents(boolean value) { hasEvents = value; }
    /**
     * Independent of the items list: a true event flag with no items, or items with a false flag,
     * is not reconciled here.
     */
    public boolean hasSchoolEvents() { return hasEvents; }

    /** The child's events (EventItem). */
    public void setItems(List items) { this.items = items; }
    public List getItems() { return items; }

    /** The child's concurrent schools (IdName). */
    public void setEntries(List entries) { this.entries = entries; }
    public List getEntries() { return entries; }
    /**
     * An unchecked view of the same list that getEntries returns; an element that is not an IdName
     * fails only when a caller reads it as one.
     */
    public List<IdName> getConcurrentEnrollments() { return entries; }

    /** The absence reasons a parent may give. */
    public void setOtherItems(ArrayList items) { otherItems = items; }
    /**
     * Returns the list itself, so changes a caller makes to it show in this object.
     */
    public ArrayList<AllFilterItem> getOtherItems() { return otherItems; }

    public boolean isShowAttendance() { return showAttendance; }
    public boolean isShowCalendar() { return showCalendar; }
    /**
     * isShowClass reads showCurrentSchedule.
     */
    public boolean isShowClass() { return showCurrentSchedule; }
    public boolean isShowConference() { return showConference; }
    public boolean isShowCourseHistory() { return showCourseHistory; }
    public boolean isShowCoursePlan() { return showCoursePlan; }
    public boolean isShowCourseRequest() { return showCourseRequest; }
    public boolean isShowDiscipline() { return showDiscipline; }
    public boolean isShowFee() { return showFee; }
    /**
     * isShowGrade reads showGradeBook.
     */
    public boolean isShowGrade() { return showGradeBook; }
    public boolean isShowHealthConditions() { return showHealthConditions; }
    public boolean isShowHealthImmunizations() { return showHealthImmunization; }
    public boolean isShowHealthNurseVisit() { return showHealthVisit; }
    /**
     * True when any of the three health flags is set. For example, conditions false, immunizations
     * true and nurse visits false gives true; only all three false gives false.
     */
    public boolean isShowHealthModules() { return showHealthConditions || showHealthImmunization || showHealthVisit; }
    public boolean isShowReportCard() { return showReportCard; }
    public boolean isShowDocument() { return showDocument; }
    public boolean isShowSchoolInfo() { return showSchoolInformation; }
    public boolean isShowStreams() { return showStreams; }
    public boolean isShowSpecialEd() { return showSpecialEd; }
    /**
     * Reads showSynergyMail; hasSynergyMail is a separate public field.
     */
    public boolean isSynergyMailEnabled() { return showSynergyMail; }
    public boolean isShowNamePronunciation() { return showNamePronunciation; }
    public boolean isShowClassWebsite() { return showClassWebSite; }
    public boolean isSupportingPush() { return supportingPushNotifications; }
    public boolean isNotifyGrades() { return notificationGrades; }
    public boolean isNotifyHealth() { return notificationHealth; }
    public boolean isNotifyDiscipline() { return notificationDiscipline; }
    public boolean isNotifyAttendance() { return notificationAttendance; }
    public boolean isNotifyAssignment() { return notificationAssignment; }
    /** NotificationGradesCutOff. */
    public int getMinCount() { return gradesCutOff; }
    /** NotificationAssignmentCutOff. */
    public int getMaxCount() { return assignmentCutOff; }
    /**
     * The isShowNotification getters read the private flags set by the setShowNotification
     * setters, not the public notification fields.
     */
    public boolean isShowNotificationAttendance() { return showNotificationAttendance; }
    public boolean isShowNotificationGradeBook() { return showNotificationGradeBook; }
    public boolean isShowNotificationHealth() { return showNotificationHealth; }
    public boolean isShowNotificationDiscipline() { return showNotificationDiscipline; }
    public boolean isShowNotificationGrades() { return showNotificationGrades; }
    public boolean isShowNotificationAssignment() { return showNotificationAssignment; }
    public boolean hasNotificationSettings() { return hasNotificationSettings; }
    public boolean isAllowStudentInfoEdit() { return allowStudentInfoEdit; }
    public boolean isAllowStudentInfoEditDisabled() { return allowStudentInfoEditDisabled; }
    public boolean isSupportingLmsPages() { return supportingLmsPages; }
    public boolean isSupportingMyAccountEdit() { return supportingMyAccountEdit; }
    /**
     * Reads supportingDocumentUploadForOlr.
     */
    public boolean isSupportingOlrUpload() { return supportingDocumentUploadForOlr; }
    public boolean isShowTestHistory() { return showTestHistory; }
    public boolean isShowAssessment() { return showAssessment; }

    /** The account (user, password, district URL) the child was listed for. */
    public void setAccount(String username, String password, String urlString, boolean serverStatus) {
        // All four values are replaced together; there is no setter for any one of them alone.
        this.username = username;
        this.password = password;
        this.urlString = urlString;
        this.serverStatus = serverStatus;
    }
    public String getUsername() { return username; }
    /**
     * getWebSetting returns the account password as setAccount stored it.
     */
    public String getWebSetting() { return password; }
    public String getUrlString() { return urlString; }
    /**
     * False until setAccount passes a value.
     */
    public boolean isServerStatus() { return serverStatus; }
}
