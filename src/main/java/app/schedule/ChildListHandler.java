/*
 * Parses a child-list XML response with SAX into a list of SettingsState objects, one per Child
 * element. The ChildList root's attributes set handler-level feature and notification flags, and
 * many of them also go straight into AppUtils static setters, with one value written to
 * SharedPreferences through context. Each Child start copies those flags into a new SettingsState
 * and then reads that child's own attributes, so child values override root defaults. Text content
 * is buffered in characters and applied in endElement, which also closes the nested Events,
 * ConcurrentSchools and attendance-reason lists. startDocument must run before any element event
 * because it creates the result list and the text buffer; getChildren is read after parsing.
 */
package app.schedule;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import request.AllFilterItem;

public class ChildListHandler extends DefaultHandler {
    /**
     * Completed children, created in startDocument and appended at each Child end; it stays null
     * until startDocument runs.
     */
    private List children;
    /**
     * The child being built. It is assigned only at a Child start and is not cleared at Child end,
     * so endElement keeps applying text values to the last child until the next Child start.
     */
    private SettingsState currentChild;
    /**
     * Shared character buffer. endElement clears it only while currentChild is non-null, so text
     * seen before the first Child start stays in it until then.
     */
    private StringBuilder text;
    /**
     * List for the current Events element, replaced at each Events start; Event ends append to it
     * and the Events end hands this same list to the child.
     */
    private List events;
    /**
     * Replaced with a new EventItem at each Event start; endElement also creates one when it is
     * null, so the event setters there always have a target.
     */
    private EventItem currentEvent;
    /**
     * Filled at each ConcurrentSchool start and handed to the child at the ConcurrentSchools end.
     */
    private List concurrentSchools;
    private IdName currentConcurrentSchool;
    /**
     * Root-level default copied into every child; a Child's own NotesAreMandatory attribute is
     * read after the copy and replaces it.
     */
    private boolean notesAreMandatory;
    private boolean childFlag;
    private String userFormattedName;
    /**
     * Kept here as well as in AppUtils so each child receives it through setNote.
     */
    private String parentGu;
    /**
     * Used only when the root carries MobileAppLastSyncDateTime.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Must be assigned before parsing whenever the root may carry MobileAppLastSyncDateTime,
     * because startElement calls getSharedPreferences on it with no null check.
     */
    public Context context;
    /**
     * Holds the constructor default until an AppVersion attribute replaces it; it is compared with
     * "9.0" to set usesNewApp and with "10.0" to gate the class web site flag.
     */
    String appVersion;
    boolean usesNewApp;
    /**
     * These module flags start false and are only ever switched to true by a "true" attribute
     * value, never back to false.
     */
    boolean showCurrentSchedule = false;
    boolean showGradeBook = false;
    boolean showAttendance = false;
    boolean showFutureAttendance = false;
    boolean showHealthConditions = false;
    boolean showHealthVisit = false;
    boolean showHealthImmunization = false;
    boolean showDiscipline = false;
    boolean showCalendar = false;
    boolean showConference = false;
    boolean showCourseHistory = false;
    boolean showCoursePlan = false;
    boolean showCourseRequest = false;
    boolean showFee = false;
    boolean showReportCard = false;
    boolean showDocument = false;
    boolean showSchoolInformation = false;
    boolean showStreams = false;
    boolean showSynergyMail;
    boolean showSpecialEd;
    boolean showClassWebSite;
    boolean showNamePronunciation;
    boolean supportingPushNotifications;
    boolean notificationAttendance;
    boolean notificationGrades;
    boolean notificationAssignment;
    boolean notificationDiscipline;
    boolean notificationHealth;
    /**
     * Both cut-offs default to 100 and fall back to 100 when the attribute value is not an
     * integer.
     */
    int gradesCutOff;
    int assignmentCutOff;
    boolean allowStudentInfoEditDisabled;
    boolean allowStudentInfoEdit;
    boolean supportingLmsPages;
    boolean supportingMyAccountEdit;
    boolean supportingDocumentUploadForOlr;
    boolean showTestHistory;
    boolean showAssessment;
    boolean showMtss;
    boolean supportingReportCardPassThru;
    boolean supportingCourseRequest;
    boolean showStudentInformation;
    boolean showStateTestModule;
    boolean showHomeSchoolModule;
    boolean supportingParentScheduleConference;
    /**
     * The notification visibility flags start true in the constructor and can only be switched to
     * false.
     */
    private boolean showNotificationAttendance;
    private boolean showNotificationGradeBook;
    private boolean showNotificationHealth;
    private boolean showNotificationDiscipline;
    private boolean showNotificationAssignment;
    private boolean showNotificationGrades;
    /**
     * Becomes true once any root attribute name contains the grade or assignment
     * notification-visibility text, whatever its value.
     */
    private boolean hasNotificationSettings;

    /**
     * Sets defaults for flags with no initializer; fields not set here or at their declaration,
     * such as usesNewApp and notesAreMandatory, keep Java's false. showStudentInformation alone
     * defaults to true, and it becomes false only if the root says so.
     */
    public ChildListHandler() {
        appVersion = "7.0";
        gradesCutOff = 100;
        assignmentCutOff = 100;
        allowStudentInfoEditDisabled = false;
        allowStudentInfoEdit = false;
        supportingLmsPages = false;
        supportingMyAccountEdit = false;
        supportingDocumentUploadForOlr = false;
        showTestHistory = false;
        showAssessment = false;
        showMtss = false;
        supportingReportCardPassThru = false;
        supportingCourseRequest = false;
        showStudentInformation = true;
        showSynergyMail = false;
        showSpecialEd = false;
        showClassWebSite = false;
        showNamePronunciation = false;
        this.showNotificationAttendance = true;
        this.showNotificationGradeBook = true;
        this.showNotificationHealth = true;
        this.showNotificationDiscipline = true;
        this.showNotificationAssignment = true;
        this.showNotificationGrades = true;
        this.hasNotificationSettings = false;
        supportingPushNotifications = false;
        notificationAttendance = false;
        notificationGrades = false;
        notificationDiscipline = false;
        notificationHealth = false;
        notificationAssignment = false;
    }

    /**
     * Returns the live list built during parsing, not a copy; it is null before startDocument.
     */
    public List getChildren() {
        return children;
    }

    // Compares dotted version strings part by part; returns -1, 0 or 1.
    public Integer compareVersions(String first, String second) {
        String[] firstArray = first.split("\\.");
        String[] secondArray = second.split("\\.");
        // If every shared part matches, the comparison falls to the part counts, so location
        // starts at the shorter length.
        int location = Math.min(firstArray.length, secondArray.length);
        for (int i = 0; i < firstArray.length && i < secondArray.length; i++) {
            if (!(firstArray[i].equals(secondArray[i]))) {
                location = i;
                break;
            }
        }
        int signum;
        // A differing part is compared numerically, so "9.0" against "10.0" stops at index 0 and
        // compares 9 with 10, giving -1. Integer.valueOf throws NumberFormatException if that part
        // is not a number.
        if (location < firstArray.length && location < secondArray.length) {
            signum = Integer.valueOf(firstArray[location]).compareTo(Integer.valueOf(secondArray[location]));
        } else {
            // Reached when one version is a prefix of the other: "9.0" against "9" gives 2 - 1 =
            // 1, so the longer version counts as newer.
            signum = firstArray.length - secondArray.length;
        }
        // Normalizes a length difference such as 3 - 1 = 2 down to 1, so callers can test against
        // 0.
        return Integer.signum(signum);
    }

    /**
     * Each chunk is appended as delivered, and endElement trims the collected text as a whole. All
     * chunks collect in the shared buffer until endElement clears it.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // text must already exist, which holds only after startDocument.
        if (ch != null) {
            String str = new String(ch, start, length);

            // The parser may deliver one text node in several calls. The pieces are joined with no
            // separator, keeping the whitespace at their edges.
            if (str.length() > 0) {
                text.append(str);
            }
        }
    }

    /**
     * Element names come from localName; SAX reports an empty localName when namespace processing
     * is off, and then no branch here or in startElement matches.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        String name = localName;

        // Keeps the event setters below from dereferencing null when an event field element ends
        // before any Event start has created an item.
        if (currentEvent == null) {
            currentEvent = new EventItem();
        }

        // Elements that end before the first Child start are ignored, and their text is not
        // cleared from the buffer.
        if (currentChild != null) {
            // Only the whitespace around the whole collected text is dropped.
            String value = text.toString().trim();
            // The buffer is replaced by its trimmed form so every branch can read the value with
            // text.toString().
            text.setLength(0);
            text.append(value);
            if (name.equalsIgnoreCase("ID")) {
                // For "<ID> 12 </ID>" the trimmed text "12" gives 12; empty or non-numeric text
                // makes parseInt throw NumberFormatException, which ends the parse.
                currentChild.setChildId(Integer.parseInt(text.toString()));
            } else if (name.equalsIgnoreCase("ChildName")) {
                currentChild.setChildName(text.toString());
            } else if (name.equalsIgnoreCase("OrganizationName")) {
                currentChild.setCode(text.toString());
            } else if (name.equalsIgnoreCase("Grade")) {
                currentChild.setGrade(text.toString());
            } else if (name.equalsIgnoreCase("photo")) {
                currentChild.setSuffix(text.toString());
            } else if (name.equalsIgnoreCase("EventDate")) {
                currentEvent.setDate(text.toString());
            } else if (name.equalsIgnoreCase("EventDescription")) {
                currentEvent.setName(text.toString());
            } else if (name.equalsIgnoreCase("Module")) {
                currentEvent.setType(text.toString());
            } else if (name.equalsIgnoreCase("EventIcon")) {
                currentEvent.setDetail(text.toString());
            } else if (name.equalsIgnoreCase("Event")) {
                // Appends the object created at this Event's start; the next Event start makes a
                // new one, so list entries are not shared.
                events.add(currentEvent);
            } else if (name.equalsIgnoreCase("Events")) {
                // Passes the list itself; the next Events start allocates a fresh list, so an
                // earlier child keeps its own events.
                currentChild.setItems(events);
            } else if (name.equalsIgnoreCase("ConcurrentSchools")) {
                // Schools were already added at each ConcurrentSchool start, so the list is
                // complete when it is attached here.
                currentChild.setEntries(concurrentSchools);
                currentConcurrentSchool = null;
            } else if (name.equalsIgnoreCase("Child")) {
                // The child is added only at its end tag, after every nested element has filled
                // it.
                children.add(currentChild);
            }

            // Clearing after every element, containers included, stops whitespace between tags
            // from being joined onto the next value.
            text.setLength(0);
        }
    }

    /**
     * Only the result list and the buffer are reset here; flag fields keep any values an earlier
     * parse on the same handler set.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        children = new ArrayList();
        text = new StringBuilder();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        String name = localName;
        int length = attributes.getLength();
        // Root attributes are handled in the order the parser reports them, and some checks depend
        // on values set by earlier attributes in that order.
        if (name.equalsIgnoreCase("ChildList")) {
            for (int i = 0; i < length; i++) {
                String attributeName = attributes.getQName(i);
                String attributeValue = attributes.getValue(i);

                if (attributeName.equalsIgnoreCase("AppVersion")) {
                    this.appVersion = attributeValue;
                    // An empty AppVersion is treated as "9.0", both in AppUtils and for the
                    // comparisons below.
                    if (this.appVersion.length() > 0) {
                        AppUtils.setApiVersion(this.appVersion);
                    } else {
                        this.appVersion = "9.0";
                        AppUtils.setApiVersion("9.0");
                    }
                    // "9.1" against "9.0" differs at index 1 (1 > 0), so usesNewApp is true; "8.5"
                    // gives -1 and false.
                    if (compareVersions(this.appVersion, "9.0") >= 0) {
                        this.usesNewApp = true;
                    } else {
                        this.usesNewApp = false;
                    }
                }
                // Both AppUtils switches are only turned on here; a "false" value leaves whatever
                // AppUtils already held.
                if (attributeName.equalsIgnoreCase("EnabledParentVUENewApp")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        AppUtils.setParentVueNewAppEnabled(true);
                    }
                }
                if (attributeName.equalsIgnoreCase("EnabledStudentVUENewApp")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        AppUtils.setStudentVueNewAppEnabled(true);
                    }
                }

                if (attributeName.equalsIgnoreCase("UseNewMyAccountSettings")) {
                    // Unlike the switches above, this is set to the value either way.
                    AppUtils.setUseNewMyAccountSettings(attributeValue.equalsIgnoreCase("true"));
                }

                if (attributeName.equalsIgnoreCase("ShowSynergyMailModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showSynergyMail = true;
                }

                if (attributeName.equalsIgnoreCase("ShowGradeBookModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showGradeBook = true;
                }
                if (attributeName.equalsIgnoreCase("ShowAttendanceModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showAttendance = true;
                }

                if (attributeName.equalsIgnoreCase("ShowCurrentScheduleModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showCurrentSchedule = true;
                }

                if (attributeName.equalsIgnoreCase("ShowHealthVisitModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showHealthVisit = true;
                }

                if (attributeName.equalsIgnoreCase("ShowHealthConditionsModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showHealthConditions = true;
                }

                if (attributeName.equalsIgnoreCase("ShowHealthImmunizationModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showHealthImmunization = true;
                }

                if (attributeName.equalsIgnoreCase("ShowReportCardModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showReportCard = true;
                }
                if (attributeName.equalsIgnoreCase("ShowDocumentModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showDocument = true;
                }
                if (attributeName.equalsIgnoreCase("ShowDisciplineModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showDiscipline = true;
                }
                if (attributeName.equalsIgnoreCase("ShowCalenderModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showCalendar = true;
                }
                if (attributeName.equalsIgnoreCase("ShowConferenceModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showConference = true;
                }
                if (attributeName.equalsIgnoreCase("SupportingAndShowCourseHistoryModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showCourseHistory = true;
                }
                if (attributeName.equalsIgnoreCase("ShowCoursePlanModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showCoursePlan = true;
                }
                if (attributeName.equalsIgnoreCase("ShowCourseRequestModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showCourseRequest = true;
                }
                if (attributeName.equalsIgnoreCase("ShowFeeModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showFee = true;
                }
                if (attributeName.equalsIgnoreCase("ShowSchoolInformationModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showSchoolInformation = true;
                }
                if (attributeName.equalsIgnoreCase("ShowStreamsModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showStreams = true;
                }
                if (attributeName.equalsIgnoreCase("ShowClassWebSiteModule")) {
                    // Uses appVersion as it stands when this attribute is reached: if AppVersion
                    // comes later in the attribute list, the default "7.0" is compared, which is
                    // below "10.0", so the flag is forced false.
                    if (compareVersions(this.appVersion, "10.0") >= 0) {
                        if (attributeValue.equalsIgnoreCase("true"))
                            showClassWebSite = true;
                    } else {
                        showClassWebSite = false;
                    }
                }

                // Set both ways, unlike the latched module flags above.
                if (attributeName.equalsIgnoreCase("ShowNamePronunciationModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showNamePronunciation = true;
                    else
                        showNamePronunciation = false;
                }

                if (attributeName.equalsIgnoreCase("SupportingPushNotifications")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        supportingPushNotifications = true;
                    } else {
                        supportingPushNotifications = false;
                    }
                }
                // This attribute can only switch push support off. If
                // SupportingPushNotifications="true" comes after it in the attribute list, support
                // is switched back on.
                if (attributeName.equalsIgnoreCase("SupportingPushNotifications_Android")) {
                    if (attributeValue.equalsIgnoreCase("false")) {
                        supportingPushNotifications = false;
                    }
                }
                if (attributeName.equalsIgnoreCase("Notification_Attendance")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        notificationAttendance = true;
                    } else {
                        notificationAttendance = false;
                    }
                }

                if (attributeName.equalsIgnoreCase("Notification_Grades")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        notificationGrades = true;
                    } else {
                        notificationGrades = false;
                    }
                }

                if (attributeName.equalsIgnoreCase("Notification_Health")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        notificationHealth = true;
                    } else {
                        notificationHealth = false;
                    }
                }

                if (attributeName.equalsIgnoreCase("Notification_Discipline")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        notificationDiscipline = true;
                    } else {
                        notificationDiscipline = false;
                    }
                }
                if (attributeName.equalsIgnoreCase("Notification_Grades_CutOff")) {
                    try {
                        // Trimming lets " 85 " parse as 85; "" or "n/a" throws
                        // NumberFormatException and falls back to 100.
                        gradesCutOff = Integer.parseInt(attributeValue.trim());
                    } catch (NumberFormatException e) {
                        gradesCutOff = 100;
                    }
                }

                if (attributeName.equalsIgnoreCase("Notification_Assignment_CutOff")) {
                    try {
                        assignmentCutOff = Integer.parseInt(attributeValue.trim());
                    } catch (NumberFormatException e) {
                        assignmentCutOff = 100;
                    }
                }
                if (attributeName.equalsIgnoreCase("Notification_Assignment")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        notificationAssignment = true;
                    } else {
                        notificationAssignment = false;
                    }
                }

                if (attributeName.equalsIgnoreCase("AllowStudentInfoEdit")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        allowStudentInfoEdit = true;
                    } else {
                        allowStudentInfoEdit = false;
                    }
                }
                if (attributeName.equalsIgnoreCase("AllowStudentInfoEditDisabled")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        allowStudentInfoEditDisabled = true;
                    } else {
                        allowStudentInfoEditDisabled = false;
                    }
                }

                if (attributeName.equalsIgnoreCase("SupportingLMSPages")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        supportingLmsPages = true;
                    } else {
                        supportingLmsPages = false;
                    }
                }

                if (attributeName.equalsIgnoreCase("SupportingMyAccountEdit")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        supportingMyAccountEdit = true;
                    } else {
                        supportingMyAccountEdit = false;
                    }
                }
                // The same attribute is read again further down and also sent to AppUtils through
                // parseBoolean; the field here uses a plain "true" comparison.
                if (attributeName.equalsIgnoreCase("SupportingDocumentUploadForOLR")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        supportingDocumentUploadForOlr = true;
                    } else {
                        supportingDocumentUploadForOlr = false;
                    }
                }

                if (attributeName.equalsIgnoreCase("ShowSpecialEdModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showSpecialEd = true;
                }
                // Stored both globally in AppUtils and in this handler, which later copies it into
                // every child.
                if (attributeName.equalsIgnoreCase("UserFormattedName")) {
                    AppUtils.setUserFormattedName(attributeValue);
                    this.userFormattedName = attributeValue;
                }
                if (attributeName.equalsIgnoreCase("ParentGU")) {
                    AppUtils.setParentGu(attributeValue);
                    this.parentGu = attributeValue;
                }
                if (attributeName.equalsIgnoreCase("ShowTestHistoryModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showTestHistory = true;
                }
                if (attributeName.equalsIgnoreCase("ShowAssessmentModule")) {
                    if (attributeValue.equalsIgnoreCase("true"))
                        showAssessment = true;
                }
                // Each visibility flag stays true unless its attribute is exactly "false",
                // ignoring case; any other value leaves it unchanged.
                if (attributeName.equalsIgnoreCase("Show_Notification_Attendance")) {
                    if (attributeValue.equalsIgnoreCase("false"))
                        this.showNotificationAttendance = false;
                }
                if (attributeName.equalsIgnoreCase("Show_Notification_GB")) {
                    if (attributeValue.equalsIgnoreCase("false"))
                        this.showNotificationGradeBook = false;
                }
                // contains is case-sensitive and matches longer names too, so any attribute
                // holding the grade or assignment visibility text marks notification settings
                // present. The inner equalsIgnoreCase checks apply the value only for the exact
                // names.
                if (attributeName.contains("Show_Notification_Grade") || attributeName.contains("Show_Notification_Assignment")) {
                    this.hasNotificationSettings = true;
                    if (attributeName.equalsIgnoreCase("Show_Notification_Grade")) {
                        if (attributeValue.equalsIgnoreCase("false"))
                            this.showNotificationGrades = false;
                    }
                    if (attributeName.equalsIgnoreCase("Show_Notification_Assignment")) {
                        if (attributeValue.equalsIgnoreCase("false"))
                            this.showNotificationAssignment = false;
                    }
                }
                if (attributeName.equalsIgnoreCase("Show_Notification_Health")) {
                    if (attributeValue.equalsIgnoreCase("false"))
                        this.showNotificationHealth = false;
                }
                if (attributeName.equalsIgnoreCase("Show_Notification_Discipline")) {
                    if (attributeValue.equalsIgnoreCase("false"))
                        this.showNotificationDiscipline = false;
                }
                // From here on the values come from AppUtils.parseBoolean and are assigned on
                // every occurrence, so these flags can be turned off as well as on.
                if (attributeName.equalsIgnoreCase("ShowMTSSModule")) {
                    showMtss = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("ShowStateTestModule")) {
                    showStateTestModule = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("ShowHomeSchoolModule")) {
                    showHomeSchoolModule = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("supportingReportCardPassThruAspx")) {
                    supportingReportCardPassThru = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("SupportingAndShowCourseRequestModule")) {
                    supportingCourseRequest = AppUtils.parseBoolean(attributeValue);
                }

                if (attributeName.equalsIgnoreCase("SupportingParentScheduleConferenceWebPage")) {
                    supportingParentScheduleConference = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("ShowStudentInformation")) {
                    showStudentInformation = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("HasUnansweredDailySurveys")) {
                    AppUtils.setHasUnansweredDailySurveys(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("ForceOLRRegistration")) {
                    AppUtils.setForceOlrRegistration(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("ForceOLRRegistrationMessages")) {
                    AppUtils.setForceOlrRegistrationMessages(attributeValue);
                }
                // Second use of SupportingDocumentUploadForOLR, this time writing the global
                // AppUtils value.
                if (attributeName.equalsIgnoreCase("SupportingDocumentUploadForOLR")) {
                    AppUtils.setSupportingDocumentUploadForOlr(AppUtils.parseBoolean(attributeValue));
                }
                // Root default only; copied into each child at its start and possibly replaced by
                // the child's own attribute.
                if (attributeName.equalsIgnoreCase("NotesAreMandatory")) {
                    notesAreMandatory = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("Reunification_Supporting_Student_Multi_CheckIn")) {
                    AppUtils.setReunificationMultiCheckIn(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("MobileAppLastSyncDateTime")) {
                    // Needs context set beforehand. The value is stored under the key
                    // "MobileAppSync" in the private "MyPreferences" file, and apply writes it to
                    // disk asynchronously.
                    preferences = this.context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putString("MobileAppSync", attributeValue);
                    preferencesEditor.apply();
                }
                if (attributeName.equalsIgnoreCase("LanguageData")) {
                    // The presence flag is set whenever the attribute appears, before and
                    // independent of the unescaped value.
                    AppUtils.setHasLanguageData(true);
                    AppUtils.setLanguageData(AppUtils.unescapeXml(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("ParentHasAPhoto")) {
                    AppUtils.setParentHasPhoto(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("AllowParentsToAttachPhoto")) {
                    AppUtils.setAllowParentsToAttachPhoto(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("ShowParentNamePronunciation")) {
                    AppUtils.setShowParentNamePronunciation(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("MyLogin")) {
                    AppUtils.setMyLogin(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("ShowGBUsingPassThroughASPX")) {
                    AppUtils.setGradeBookPassThrough(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("ShowAttendanceUsingPassThroughASPX")) {
                    AppUtils.setAttendancePassThrough(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("ShowCalenderUsingPassThroughASPX")) {
                    AppUtils.setCalendarPassThrough(AppUtils.parseBoolean(attributeValue));
                }

                if (attributeName.equalsIgnoreCase("UseAdditionalStudentInfoScreen")) {
                    // These two are static fields written directly instead of through setters.
                    AppUtils.additionalStudentInfo = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("ShowStudentInfoUsingPassThroughASPX")) {
                    AppUtils.webInfoMode = AppUtils.parseBoolean(attributeValue);
                }

                if (attributeName.equalsIgnoreCase("EnablePassThroughAuthentication")) {
                    AppUtils.setPassThroughAuthenticationEnabled(AppUtils.parseBoolean(attributeValue));
                }

                if (attributeName.equalsIgnoreCase("DisableSynergyMailComposeAndReply")) {
                    AppUtils.setSynergyMailComposeDisabled(AppUtils.parseBoolean(attributeValue));
                }

                if (attributeName.equalsIgnoreCase("SynergyMailComposeActionType")) {
                    AppUtils.setSynergyMailComposeActionType(attributeValue);
                }
            }
        }

        // Child start copies the root flags, so the root attributes must already have been read;
        // they come from the ChildList start, which precedes any Child inside it. Each child
        // receives a snapshot of the values at that moment.
        if (name.equalsIgnoreCase("Child")) {
            this.currentChild = new SettingsState();
            this.currentChild.showAttendance = this.showAttendance;
            this.currentChild.showCalendar = this.showCalendar;
            this.currentChild.showCurrentSchedule = this.showCurrentSchedule;
            this.currentChild.showConference = this.showConference;
            this.currentChild.showCourseHistory = this.showCourseHistory;
            this.currentChild.showCoursePlan = this.showCoursePlan;
            this.currentChild.showCourseRequest = this.showCourseRequest;
            this.currentChild.showDiscipline = this.showDiscipline;
            this.currentChild.showFee = this.showFee;
            this.currentChild.showGradeBook = this.showGradeBook;
            this.currentChild.showHealthConditions = this.showHealthConditions;
            this.currentChild.showHealthImmunization = this.showHealthImmunization;
            this.currentChild.showHealthVisit = this.showHealthVisit;
            this.currentChild.showReportCard = this.showReportCard;
            this.currentChild.showDocument = this.showDocument;
            this.currentChild.showSchoolInformation = this.showSchoolInformation;
            this.currentChild.showStreams = this.showStreams;
            this.currentChild.showFutureAttendance = this.showFutureAttendance;
            this.currentChild.usesNewApp = this.usesNewApp;
            this.currentChild.showSpecialEd = this.showSpecialEd;
            this.currentChild.showSynergyMail = this.showSynergyMail;
            this.currentChild.showNamePronunciation = this.showNamePronunciation;
            this.currentChild.showClassWebSite = this.showClassWebSite;
            this.currentChild.supportingPushNotifications = this.supportingPushNotifications;
            this.currentChild.notificationGrades = this.notificationGrades;
            this.currentChild.notificationHealth = this.notificationHealth;
            this.currentChild.notificationDiscipline = this.notificationDiscipline;
            this.currentChild.notificationAttendance = this.notificationAttendance;

            this.currentChild.notificationAssignment = this.notificationAssignment;
            this.currentChild.assignmentCutOff = this.assignmentCutOff;
            this.currentChild.gradesCutOff = this.gradesCutOff;
            this.currentChild.allowStudentInfoEdit = this.allowStudentInfoEdit;
            this.currentChild.allowStudentInfoEditDisabled = this.allowStudentInfoEditDisabled;
            this.currentChild.supportingLmsPages = this.supportingLmsPages;
            this.currentChild.supportingMyAccountEdit = this.supportingMyAccountEdit;
            this.currentChild.supportingDocumentUploadForOlr = this.supportingDocumentUploadForOlr;
            this.currentChild.showTestHistory = this.showTestHistory;
            this.currentChild.showAssessment = this.showAssessment;
            this.currentChild.setShowMtss(this.showMtss);
            this.currentChild.setShowStateTest(this.showStateTestModule);
            this.currentChild.setShowHomeSchool(this.showHomeSchoolModule);
            this.currentChild.setSupportingReportCardPassThru(this.supportingReportCardPassThru);
            this.currentChild.setSupportingCourseRequest(this.supportingCourseRequest);
            this.currentChild.setSupportingParentScheduleConference(this.supportingParentScheduleConference);
            this.currentChild.setShowStudentInformation(this.showStudentInformation);
            // Rewritten with the same value at each Child start.
            AppUtils.setUsesNewApp(this.usesNewApp);
            this.currentChild.setShowNotificationAttendance(this.showNotificationAttendance);
            this.currentChild.setShowNotificationGradeBook(this.showNotificationGradeBook);
            this.currentChild.setShowNotificationHealth(this.showNotificationHealth);
            this.currentChild.setShowNotificationDiscipline(this.showNotificationDiscipline);
            this.currentChild.setShowNotificationGrades(this.showNotificationGrades);
            this.currentChild.setShowNotificationAssignment(this.showNotificationAssignment);
            this.currentChild.setHasNotificationSettings(this.hasNotificationSettings);
            this.currentChild.setUserFormattedName(this.userFormattedName);
            // The ParentGU value read from the root is what the child stores through setNote.
            this.currentChild.setNote(this.parentGu);
            this.currentChild.setNotesAreMandatory(this.notesAreMandatory);
            this.currentChild.setChildFlag(this.childFlag);

            // Both branches pass the flag's value, so AppUtils ends up holding the root value at
            // each Child start.
            if (this.showSynergyMail) {
                AppUtils.setShowSynergyMail(this.showSynergyMail);
            } else {
                AppUtils.setShowSynergyMail(false);
            }
            // Read after the copied defaults, so any per-child attribute here replaces the root
            // value, for example NotesAreMandatory.
            for (int i = 0; i < length; i++) {
                String attributeName = attributes.getQName(i);
                String attributeValue = attributes.getValue(i);

                if (attributeName.equalsIgnoreCase("RotationCode")) {
                    this.currentChild.setPrefix(attributeValue);
                }

                if (attributeName.equalsIgnoreCase("StudentGU")) {
                    this.currentChild.setTitle(attributeValue);
                }

                if (attributeName.equalsIgnoreCase("ChildFirstName")) {
                    this.currentChild.setChildFirstName(attributeValue);
                }

                if (attributeName.equalsIgnoreCase("StudentSSY")) {
                    this.currentChild.setSubtitle(attributeValue);
                }

                if (attributeName.equalsIgnoreCase("ChildPermID")) {
                    this.currentChild.setKey(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("OrgYearGU")) {
                    this.currentChild.setLabelText(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("AccessGU")) {
                    this.currentChild.setAccessGu(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("SupportingFutureAttendance")) {
                    if (attributeValue.equalsIgnoreCase("true")) {
                        this.currentChild.setSupportingFutureAttendance(true);
                    } else {
                        this.currentChild.setSupportingFutureAttendance(false);
                    }
                }
                if (attributeName.equalsIgnoreCase("DaysInFutureToAcceptAttendance")) {
                    this.currentChild.setStatus(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("DiscDetHoursServed")) {
                    this.currentChild.setHeader(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("DiscDetHoursTotal")) {
                    this.currentChild.setFooter(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("ShowClassWebSiteModuleForChild")) {
                    // Presence is recorded separately from the value, so consumers can tell a
                    // missing attribute from an explicit "false".
                    this.currentChild.setClassWebSiteForChildPresent(true);
                    if (attributeValue.equalsIgnoreCase("true")) {

                        this.currentChild.setShowClassWebSiteForChild(true);
                    } else {
                        this.currentChild.setShowClassWebSiteForChild(false);
                    }
                }
                if (attributeName.equalsIgnoreCase("SupportAttachDocForFutureAttendance")) {

                    // The unconditional true is overwritten at once by the value check below, so
                    // the result follows the value alone.
                    this.currentChild.setSupportAttachDoc(true);
                    if (attributeValue.equalsIgnoreCase("true")) {

                        this.currentChild.setSupportAttachDoc(true);
                    } else {
                        this.currentChild.setSupportAttachDoc(false);
                    }
                }
                if (attributeName.equalsIgnoreCase("UsingVideoConfData")) {
                    this.currentChild.setUsingVideoConfData(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("AttendanceInstText")) {
                    this.currentChild.setNameText(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("ShowTimeTracker")) {
                    this.currentChild.setShowTimeTracker(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("ShowClassNotesModule")) {
                    this.currentChild.showClassNotes = AppUtils.parseBoolean(attributeValue);
                }
                if (attributeName.equalsIgnoreCase("NotesAreMandatory")) {
                    this.currentChild.setNotesAreMandatory(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("SupportingPastAttendance")) {
                    this.currentChild.setSupportingPastAttendance(AppUtils.parseBoolean(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("DaysInPastToAcceptAttendance")) {
                    // Both integer attributes go through AppUtils.parseInteger instead of
                    // Integer.parseInt.
                    this.currentChild.setDaysInPastToAcceptAttendance(AppUtils.parseInteger(attributeValue));
                }
                if (attributeName.equalsIgnoreCase("PastAttendanceDaysDatasCount")) {
                    this.currentChild.setCurrentIndex(AppUtils.parseInteger(attributeValue));
                }
            }
        } else if (name.equalsIgnoreCase("Events")) {
            // A new list per Events element keeps each child's events separate.
            this.events = new ArrayList();
        } else if (name.equalsIgnoreCase("Event")) {
            this.currentEvent = new EventItem();

            // Attribute names are distinct, so the else-if chain applies at most one setter per
            // attribute.
            for (int i = 0; i < length; i++) {
                String attributeName = attributes.getQName(i);
                String attributeValue = attributes.getValue(i);

                if (attributeName.equalsIgnoreCase("Email")) {
                    this.currentEvent.setOwner(attributeValue);
                } else if (attributeName.equalsIgnoreCase("StaffGU")) {
                    this.currentEvent.setSource(attributeValue);
                } else if (attributeName.equalsIgnoreCase("EmailStaff")) {
                    this.currentEvent.setPlace(attributeValue);
                } else if (attributeName.equalsIgnoreCase("EmailSubject")) {
                    this.currentEvent.setRoom(attributeValue);
                } else if (attributeName.equalsIgnoreCase("MessageGU")) {
                    this.currentEvent.setCode(attributeValue);
                } else if (attributeName.equalsIgnoreCase("SMMsgPersonGU")) {
                    this.currentEvent.setNote(attributeValue);
                } else if (attributeName.equalsIgnoreCase("MessageRead")) {
                    this.currentEvent.setFlagged(AppUtils.parseBoolean(attributeValue));
                }
            }
        } else if (name.equalsIgnoreCase("ConcurrentSchools")) {
            // A ConcurrentSchools start must precede any ConcurrentSchool, since this is the only
            // place the list is created.
            this.concurrentSchools = new ArrayList();
        } else if (name.equalsIgnoreCase("ConcurrentSchool")) {
            this.currentConcurrentSchool = new IdName();

            for (int i = 0; i < length; i++) {
                String attributeName = attributes.getQName(i);
                String attributeValue = attributes.getValue(i);

                if (attributeName.equalsIgnoreCase("ConSchoolName")) {
                    this.currentConcurrentSchool.setId(attributeValue);
                } else if (attributeName.equalsIgnoreCase("ConOrgYearGU")) {
                    this.currentConcurrentSchool.setName(attributeValue);
                }
            }

            // Added at its start tag, after its attributes are read; the matching end tag needs no
            // handling.
            this.concurrentSchools.add(currentConcurrentSchool);
        } else if (name.equalsIgnoreCase("AttendanceReasonForFutureAtt")) {
            // Needs a current child, so this element must appear after a Child start; its items
            // are filled by the AttendanceReasonInfoXML starts that follow.
            ArrayList futureAttendances = new ArrayList();
            this.currentChild.setOtherItems(futureAttendances);
        } else if (name.equalsIgnoreCase("AttendanceReasonInfoXML")) {
            // Each reason is built wholly from attributes, as it has no text fields.
            AllFilterItem futureAttendance = new AllFilterItem();
            for (int i = 0; i < length; i++) {
                String attributeName = attributes.getQName(i);
                String attributeValue = attributes.getValue(i);

                if (attributeName.equalsIgnoreCase("ReasonGU")) {
                    futureAttendance.reasonGu = attributeValue;
                }
                if (attributeName.equalsIgnoreCase("ReasonType")) {
                    futureAttendance.reasonType = attributeValue;
                }
                if (attributeName.equalsIgnoreCase("Description")) {
                    futureAttendance.description = attributeValue;
                }
                if (attributeName.equalsIgnoreCase("ReasonTypeIcon")) {
                    futureAttendance.reasonTypeIcon = attributeValue;
                }
            }
            // Appends to the list attached at the AttendanceReasonForFutureAtt start, which
            // therefore has to come before the reasons.
            this.currentChild.getOtherItems().add(futureAttendance);
        }

    }
}
