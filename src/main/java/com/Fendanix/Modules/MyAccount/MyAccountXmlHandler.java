/*
 * Builds an AccountData from one XML account response while a SAX parser streams through it.
 * startDocument allocates the AccountData and its entry lists, startElement fills scalar fields
 * from the attributes of the PXPMyAccountData element, and startElement appends one Contact,
 * AckListItem or ListItem per repeated child element, in document order. Three lookup groups are
 * collected into handler-held lists between a container's start and end tags, and endElement
 * passes each list to a setter on AccountData. An RT_ERROR element puts its message into
 * errorMessage. All values come from attributes; character data is only buffered and cleared at
 * each end tag.
 */
package com.Fendanix.Modules.MyAccount;

import app.schedule.AppUtils;
import app.schedule.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one AccountData per document from the attributes of known elements.
 * Element and attribute names are matched ignoring case. Unknown elements and attributes are
 * skipped without error.
 */
public class MyAccountXmlHandler extends DefaultHandler {

    public String placeholderA = "";

    public String placeholderB = "";

    public String placeholderD = "";

    public String placeholderE = "";

    /**
     * The parse result. startDocument replaces it, startElement fills it, and endElement adds the
     * container lists, so it holds a complete result only after the parser has reported the end of
     * the document.
     */
    AccountData accountData;
    /**
     * Stays null until an RT_ERROR element carries an ERROR_MESSAGE attribute. startDocument does
     * not touch it, so it is set only by startElement.
     */
    public String errorMessage;
    /**
     * Passed to AppUtils.parseLookupItem, together with the attribute count and attributes, for
     * every RubricGradeLookup element. The next two fields play the same part for the phone and
     * text communication lookups.
     */
    ListItem rubricGradeTemplate;
    ListItem phoneCommTemplate;
    ListItem textCommTemplate;
    AckListItem ackDocument;
    /**
     * Collects trimmed character data between end tags. It is created in startDocument, and
     * characters and endElement rely on that. SAX reports startDocument before any other content
     * event, so the order holds.
     */
    private StringBuilder textBuffer;

    /**
     * Appends each non-blank chunk of text after trimming it. A parser may split one text node
     * across several calls, so the pieces are appended rather than assigned. Because every piece
     * is trimmed, they join without spaces: chunks "Jane " and "Doe" leave "JaneDoe" in the
     * buffer.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        String text;
        // A null array is skipped instead of being turned into a String.
        if (ch != null) {
            text = new String(ch, start, length);
            // Whitespace-only chunks, such as the newlines and indentation between elements, are
            // trimmed to nothing and never reach the buffer.
            if (text.trim().length() > 0) {
                this.textBuffer.append(text.trim());
            }
        }
    }

    /**
     * Runs for every closing tag. Like startElement, it matches on localName, which SAX fills in
     * only when the parser reports namespaces, so the parser has to be namespace aware for any
     * name here to match.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Closing a lookup container hands the list built since its start tag to accountData. If a
        // container never appears, its setter is never called and accountData keeps whatever value
        // AccountData gives it by default.
        if (localName.equalsIgnoreCase("RubricGradeLookups")) {
            this.accountData.setPendingAcks(rubricGradeLookups);

        } else if (localName.equalsIgnoreCase("PhoneCommLevelLookups")) {
            this.accountData.setAckWarnings(phoneCommLevelLookups);

        } else if (localName.equalsIgnoreCase("TextCommLevelLookups")) {
            this.accountData.setAckNotices(textCommLevelLookups);

        }

        // Cleared after every element, container or not, so text gathered inside one element never
        // carries into the next.
        this.textBuffer.setLength(0);
    }

    /**
     * Resets the per-document state before any element is seen. The lists are created here so that
     * startElement can add entries without null checks. A document with no entries of some kind
     * leaves that list empty rather than null. The three container lists are not among them; they
     * are created at their own start tags.
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh AccountData is built on every parse, so reusing this handler never mixes
        // results from two documents.
        this.accountData = new AccountData();
        // Each list starts empty. Entries are appended in the order their elements appear, so list
        // position matches document order.
        this.accountData.languageLookups = new ArrayList<ListItem>();
        this.accountData.phoneTypeLookups = new ArrayList<ListItem>();
        this.accountData.daysLookups = new ArrayList<ListItem>();
        this.accountData.phoneListings = new ArrayList<Contact>();
        this.accountData.lookupItems = new ArrayList<ListItem>();
        this.ackDocument = new AckListItem();
        this.accountData.ackListItems = new ArrayList<AckListItem>();

        // Recreated here so that text left over from an aborted earlier parse cannot appear in the
        // new document's buffer.
        textBuffer = new StringBuilder();
    }

    /**
     * Sorts each start tag by its local name into one of the blocks below and copies that
     * element's attributes into the matching object. Every block tests its own name against the
     * same element, and no two names are equal ignoring case, so at most one block acts on a given
     * element. Elements matching no name fall through every block and change nothing.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // matched is reassigned before each block, so a match in an earlier block cannot carry
        // into a later test.
        boolean matched = false;
        // Read once and reused by every attribute loop below, since the Attributes object belongs
        // to this one start tag.
        int count = attributes.getLength(); // Number of attributes

        matched = localName.equalsIgnoreCase("PXPMyAccountData");

        // Only attributes on PXPMyAccountData fill the account fields. An attribute missing from
        // the element leaves its field at the AccountData default, not at false or empty.
        if (matched == true) {
            // Walks the attributes by index. Each attribute is compared against every known name,
            // and the comparisons are separate ifs rather than an else-if chain.
            for (int i = 0; i < count; i++) // Process each attribute
            {
                String attName, attValue;

                // Get the name/value pair for one attribute
                attName = attributes.getQName(i);
                attValue = attributes.getValue(i);

                // XML allows attribute names that differ only in case, and all of them match here.
                // With FirstName="A" and firstname="B" on one element, firstName ends as "B",
                // because the attribute that comes later in order overwrites the earlier one.
                if (attName.equalsIgnoreCase("FirstName") == true) {
                    this.accountData.firstName = attValue;
                }
                if (attName.equalsIgnoreCase("LastName") == true) {
                    this.accountData.lastName = attValue;
                }
                // String attributes are stored exactly as given, untrimmed. An empty attribute
                // value stores an empty string rather than leaving the default.
                if (attName.equalsIgnoreCase("FormattedName") == true) {
                    this.accountData.formattedName = attValue;
                }
                if (attName.equalsIgnoreCase("UserID") == true) {
                    this.accountData.userId = attValue;
                }
                if (attName.equalsIgnoreCase("HomeAddress") == true) {
                    this.accountData.homeAddress = attValue;
                }
                if (attName.equalsIgnoreCase("MailAddreess") == true) {
                    this.accountData.mailAddress = attValue;
                }
                if (attName.equalsIgnoreCase("AdultID") == true) {
                    this.accountData.adultId = attValue;
                }
                if (attName.equalsIgnoreCase("PhoneNumbers") == true) {
                    this.accountData.phoneNumbers = attValue;
                }
                // A flag becomes true only when the value equals "true" ignoring case. "TRUE"
                // gives true, while "1", "yes", " true" with a space, or an empty value all give
                // false. Every flag attribute in this element follows that rule unless noted.
                if (attName.equalsIgnoreCase("canEditParentDemographicData") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.canEditParentDemographicData = true;
                    } else {
                        this.accountData.canEditParentDemographicData = false;
                    }
                }
                if (attName.equalsIgnoreCase("EnableParentEmployerUpdates") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.enableParentEmployerUpdates = true;
                    } else {
                        this.accountData.enableParentEmployerUpdates = false;
                    }
                }
                if (attName.equalsIgnoreCase("EnableParentPrimaryLanguageUpdates") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.enableParentPrimaryLanguageUpdates = true;
                    } else {
                        this.accountData.enableParentPrimaryLanguageUpdates = false;
                    }
                }
                if (attName.equalsIgnoreCase("EnableParentNameUpdates") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.enableParentNameUpdates = true;
                    } else {
                        this.accountData.enableParentNameUpdates = false;
                    }
                }
                // The four update-permission values are kept as raw strings; this handler does not
                // check them against any set of allowed values.
                if (attName.equalsIgnoreCase("FirstNameUpdatePermission") == true) {
                    this.accountData.firstNameUpdatePermission = attValue;
                }
                if (attName.equalsIgnoreCase("LastNameUpdatePermission") == true) {
                    this.accountData.lastNameUpdatePermission = attValue;
                }
                if (attName.equalsIgnoreCase("EmployerUpdatePermission") == true) {
                    this.accountData.employerUpdatePermission = attValue;
                }
                if (attName.equalsIgnoreCase("ParentPrimaryLanguageUpdatePermission") == true) {
                    this.accountData.parentPrimaryLanguageUpdatePermission = attValue;
                }
                if (attName.equalsIgnoreCase("Employer") == true) {
                    this.accountData.employer = attValue;
                }
                if (attName.equalsIgnoreCase("PrimaryLanguageCode") == true) {
                    this.accountData.primaryLanguageCode = attValue;
                }
                if (attName.equalsIgnoreCase("PrimaryLanguage") == true) {
                    this.accountData.primaryLanguage = attValue;
                }
                // The primary address goes to primaryEmail. EMail1 to EMail5 go to email1 to
                // email5, and each has a matching Enabled and Visible flag below.
                if (attName.equalsIgnoreCase("EMail") == true) {
                    this.accountData.primaryEmail = attValue;
                }
                if (attName.equalsIgnoreCase("EMail1") == true) {
                    this.accountData.email1 = attValue;
                }
                if (attName.equalsIgnoreCase("EMail2") == true) {
                    this.accountData.email2 = attValue;
                }
                if (attName.equalsIgnoreCase("EMail3") == true) {
                    this.accountData.email3 = attValue;
                }
                if (attName.equalsIgnoreCase("EMail4") == true) {
                    this.accountData.email4 = attValue;
                }
                if (attName.equalsIgnoreCase("EMail5") == true) {
                    this.accountData.email5 = attValue;
                }
                // Each Enabled attribute sets the matching Editable field, not a field named
                // Enabled, so the attribute name and the field name differ for these six.
                if (attName.equalsIgnoreCase("EMailEnabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.primaryEmailEditable = true;
                    } else {
                        this.accountData.primaryEmailEditable = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail1Enabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email1Editable = true;
                    } else {
                        this.accountData.email1Editable = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail2Enabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email2Editable = true;
                    } else {
                        this.accountData.email2Editable = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail3Enabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email3Editable = true;
                    } else {
                        this.accountData.email3Editable = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail4Enabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email4Editable = true;
                    } else {
                        this.accountData.email4Editable = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail5Enabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email5Editable = true;
                    } else {
                        this.accountData.email5Editable = false;
                    }
                }
                // The Visible flags are independent of the Enabled flags. Visible="true" with
                // Enabled="false" yields an address that is shown but not editable.
                if (attName.equalsIgnoreCase("EMailVisible") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.primaryEmailVisible = true;
                    } else {
                        this.accountData.primaryEmailVisible = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail1Visible") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email1Visible = true;
                    } else {
                        this.accountData.email1Visible = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail2Visible") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email2Visible = true;
                    } else {
                        this.accountData.email2Visible = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail3Visible") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email3Visible = true;
                    } else {
                        this.accountData.email3Visible = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail4Visible") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email4Visible = true;
                    } else {
                        this.accountData.email4Visible = false;
                    }
                }
                if (attName.equalsIgnoreCase("EMail5Visible") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.email5Visible = true;
                    } else {
                        this.accountData.email5Visible = false;
                    }
                }
                // Both paperless report card attributes are flags under the "true" rule above,
                // even though the second one is named as a setting.
                if (attName.equalsIgnoreCase("HidePaperlessReportcard") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.hidePaperlessReportcard = true;
                    } else {
                        this.accountData.hidePaperlessReportcard = false;
                    }
                }
                if (attName.equalsIgnoreCase("PaperlessReportcardSetting") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.paperlessReportcardSetting = true;
                    } else {
                        this.accountData.paperlessReportcardSetting = false;
                    }
                }
                // The notification check flags come in two sets: the value itself (chkNotify...)
                // and whether it may be changed (chkNotify...Enabled). Each is set only by its own
                // attribute.
                if (attName.equalsIgnoreCase("chkNotifyAttendance") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyAttendance = true;
                    } else {
                        this.accountData.chkNotifyAttendance = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyDiscipline") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyDiscipline = true;
                    } else {
                        this.accountData.chkNotifyDiscipline = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyGrade") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyGrade = true;
                    } else {
                        this.accountData.chkNotifyGrade = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyHealth") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyHealth = true;
                    } else {
                        this.accountData.chkNotifyHealth = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyGradebook") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyGradebook = true;
                    } else {
                        this.accountData.chkNotifyGradebook = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyAttendanceEnabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyAttendanceEnabled = true;
                    } else {
                        this.accountData.chkNotifyAttendanceEnabled = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyDisciplineEnabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyDisciplineEnabled = true;
                    } else {
                        this.accountData.chkNotifyDisciplineEnabled = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyGradeEnabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyGradeEnabled = true;
                    } else {
                        this.accountData.chkNotifyGradeEnabled = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyHealthEnabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyHealthEnabled = true;
                    } else {
                        this.accountData.chkNotifyHealthEnabled = false;
                    }
                }
                if (attName.equalsIgnoreCase("chkNotifyGradebookEnabled") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyGradebookEnabled = true;
                    } else {
                        this.accountData.chkNotifyGradebookEnabled = false;
                    }
                }
                // Assigning the equalsIgnoreCase result directly gives the same outcome as the
                // if/else form used above.
                if (attName.equalsIgnoreCase("chkNotifyClassGradeEnabled") == true) {
                    this.accountData.chkNotifyClassGradeEnabled = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("chkNotifyAssignmentScoreEnabled") == true) {
                    this.accountData.chkNotifyAssignmentScoreEnabled = attValue.equalsIgnoreCase("true");
                }

                // Both gradebook day attributes are kept as the raw strings received, with no
                // parsing into a number or weekday.
                if (attName.equalsIgnoreCase("NotifyGradebookDay") == true) {
                    this.accountData.notifyGradebookDay = attValue;
                }
                if (attName.equalsIgnoreCase("NotifyGradebookDayValue") == true) {
                    this.accountData.notifyGradebookDayValue = attValue;
                }
                // Controls a below-threshold gradebook notice. The threshold itself comes
                // separately from NotifyGradebookPercentage.
                if (attName.equalsIgnoreCase("chkNotifyGBGradesBelow") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.chkNotifyGBGradesBelow = true;
                    } else {
                        this.accountData.chkNotifyGBGradesBelow = false;
                    }
                }
                // The percentage is stored as text, not parsed. "70" and "70%" are both kept
                // exactly as written, and a non-numeric value is not rejected here.
                if (attName.equalsIgnoreCase("NotifyGradebookPercentage") == true) {
                    this.accountData.notifyGradebookPercentage = attValue;
                }
                if (attName.equalsIgnoreCase("PhoneNumberRenderAreaVisible") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.phoneNumberRenderAreaVisible = true;
                    } else {
                        this.accountData.phoneNumberRenderAreaVisible = false;
                    }
                }
                // Follows the same "true" rule as the other flags; any other value hides the link.
                if (attName.equalsIgnoreCase("ShowPasswordChangeLink") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        this.accountData.showPasswordChangeLink = true;
                    } else {
                        this.accountData.showPasswordChangeLink = false;
                    }
                }
                if (attName.equalsIgnoreCase("NotifyGradebookAtRiskMark") == true) {
                    this.accountData.setAccountName(attValue);
                }
                // This flag alone goes through AppUtils.parseBoolean instead of the
                // equalsIgnoreCase("true") test, so the spellings it accepts are whatever that
                // helper accepts.
                if (attName.equalsIgnoreCase("ShowCommunicationLevel")) {
                    this.accountData.setAckEnabled(AppUtils.parseBoolean(attValue));
                }
                // ParentGU and Photo reach AccountData through setters rather than direct field
                // writes, like ShowCommunicationLevel above.
                if (attName.equalsIgnoreCase("ParentGU")) {
                    this.accountData.setAccountId(attValue);
                }
                if (attName.equalsIgnoreCase("Photo")) {
                    this.accountData.setAccountUrl(attValue);
                }
                // The ShowNotification group covers seven categories (Attendance, Grades,
                // Assignment, Health, Discipline, GradeClass and Gradebook), each with a plain,
                // Email, SMS and Voice attribute. Each uses the "true" rule through a local
                // variable.
                if (attName.equalsIgnoreCase("ShowNotificationAttendance")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAttendance = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationAttendanceEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAttendanceEmail = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationAttendanceSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAttendanceSMS = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationAttendanceVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAttendanceVoice = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGrades")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGrades = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradesEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradesEmail = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradesSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradesSMS = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradesVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradesVoice = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationAssignment")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAssignment = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationAssignmentEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAssignmentEmail = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationAssignmentSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAssignmentSMS = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationAssignmentVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationAssignmentVoice = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationHealth")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationHealth = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationHealthEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationHealthEmail = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationHealthSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationHealthSMS = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationHealthVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationHealthVoice = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationDiscipline")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationDiscipline = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationDisciplineEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationDisciplineEmail = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationDisciplineSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationDisciplineSMS = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationDisciplineVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationDisciplineVoice = var;
                }
                // GradeClass and Gradebook are separate categories with separate fields. An
                // attribute for one never sets the other, because the names are compared whole,
                // not by prefix.
                if (attName.equalsIgnoreCase("ShowNotificationGradeClass")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradeClass = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradeClassEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradeClassEmail = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradeClassSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradeClassSMS = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradeClassVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradeClassVoice = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradebook")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradebook = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradebookEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradebookEmail = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradebookSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradebookSMS = var;
                }
                if (attName.equalsIgnoreCase("ShowNotificationGradebookVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.showNotificationGradebookVoice = var;
                }
                // The ReadOnlyNotification group mirrors the ShowNotification group name for name
                // and stores into its own readOnly fields. The two groups are set independently,
                // so a channel can be hidden and read-only at the same time.
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAttendance")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAttendance = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAttendanceEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAttendanceEmail = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAttendanceSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAttendanceSMS = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAttendanceVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAttendanceVoice = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGrades")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGrades = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradesEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradesEmail = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradesSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradesSMS = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradesVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradesVoice = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAssignment")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAssignment = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAssignmentEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAssignmentEmail = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAssignmentSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAssignmentSMS = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationAssignmentVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationAssignmentVoice = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationHealth")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationHealth = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationHealthEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationHealthEmail = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationHealthSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationHealthSMS = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationHealthVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationHealthVoice = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationDiscipline")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationDiscipline = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationDisciplineEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationDisciplineEmail = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationDisciplineSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationDisciplineSMS = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationDisciplineVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationDisciplineVoice = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradeClass")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradeClass = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradeClassEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradeClassEmail = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradeClassSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradeClassSMS = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradeClassVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradeClassVoice = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradebook")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradebook = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradebookEmail")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradebookEmail = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradebookSMS")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradebookSMS = var;
                }
                if (attName.equalsIgnoreCase("ReadOnlyNotificationGradebookVoice")) {
                    boolean var = attValue.equalsIgnoreCase("true");
                    this.accountData.readOnlyNotificationGradebookVoice = var;
                }
                // The Notify group holds the chosen channels per category and adds a Push channel
                // that the Show and ReadOnly groups do not have.
                if (attName.equalsIgnoreCase("NotifyAttendanceEmail")) {
                    this.accountData.notifyAttendanceEmail = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyAttendanceSMS")) {
                    this.accountData.notifyAttendanceSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyAttendanceVoice")) {
                    this.accountData.notifyAttendanceVoice = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyAttendancePush")) {
                    this.accountData.notifyAttendancePush = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyDisciplineEmail")) {
                    this.accountData.notifyDisciplineEmail = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyDisciplineSMS")) {
                    this.accountData.notifyDisciplineSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyDisciplineVoice")) {
                    this.accountData.notifyDisciplineVoice = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyDisciplinePush")) {
                    this.accountData.notifyDisciplinePush = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradesEmail")) {
                    this.accountData.notifyGradesEmail = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradesSMS")) {
                    this.accountData.notifyGradesSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradesVoice")) {
                    this.accountData.notifyGradesVoice = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradesPush")) {
                    this.accountData.notifyGradesPush = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyHealthEmail")) {
                    this.accountData.notifyHealthEmail = attValue.equalsIgnoreCase("true");
                }
                // The same attribute is tested twice in a row, and both tests assign the same
                // value, so notifyHealthSMS ends as it would after one test.
                if (attName.equalsIgnoreCase("NotifyHealthSMS")) {
                    this.accountData.notifyHealthSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyHealthSMS")) {
                    this.accountData.notifyHealthSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyHealthVoice")) {
                    this.accountData.notifyHealthVoice = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyHealthPush")) {
                    this.accountData.notifyHealthPush = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeAssignmentEmail")) {
                    this.accountData.notifyGradeAssignmentEmail = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeAssignmentSMS")) {
                    this.accountData.notifyGradeAssignmentSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeAssignmentVoice")) {
                    this.accountData.notifyGradeAssignmentVoice = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeAssignmentPush")) {
                    this.accountData.notifyGradeAssignmentPush = attValue.equalsIgnoreCase("true");
                }
                // Like the gradebook percentage, both threshold percentages here are raw strings
                // with no numeric check.
                if (attName.equalsIgnoreCase("NotifyGradeAssignmentPercentage")) {
                    this.accountData.notifyGradeAssignmentPercentage = attValue;
                }
                if (attName.equalsIgnoreCase("NotifyGradeClassEmail")) {
                    this.accountData.notifyGradeClassEmail = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeClassSMS")) {
                    this.accountData.notifyGradeClassSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeClassVoice")) {
                    this.accountData.notifyGradeClassVoice = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeClassPush")) {
                    this.accountData.notifyGradeClassPush = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradeClassPercentage")) {
                    this.accountData.notifyGradeClassPercentage = attValue;
                }
                // Gradebook channel flags come last in the loop. Order makes no difference, since
                // every name sets a different field.
                if (attName.equalsIgnoreCase("NotifyGradebookEmail")) {
                    this.accountData.notifyGradebookEmail = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradebookSMS")) {
                    this.accountData.notifyGradebookSMS = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradebookVoice")) {
                    this.accountData.notifyGradebookVoice = attValue.equalsIgnoreCase("true");
                }
                if (attName.equalsIgnoreCase("NotifyGradebookPush")) {
                    this.accountData.notifyGradebookPush = attValue.equalsIgnoreCase("true");
                }
            }
        }


        // Each MyAccountPhoneListing adds exactly one Contact, even one with no attributes, in
        // which case every field keeps its Contact default.
        matched = localName.equalsIgnoreCase("MyAccountPhoneListing");

        if (matched == true) {
            // A new Contact for every element, so no values carry over from an earlier listing.
            Contact listItem = new Contact(); //create a new object to hold a parsed phone listing
            for (int i = 0; i < count; i++) // Process each attribute
            {
                String attName, attValue;

                // Get the name/value pair for one attribute
                attName = attributes.getQName(i);
                attValue = attributes.getValue(i);

                // This else-if chain and the separate ifs after it give the same result, because
                // each attribute name equals at most one of the names tested.
                if (attName.equalsIgnoreCase("Type") == true) {
                    listItem.type = attValue;
                } else if (attName.equalsIgnoreCase("TypeCode") == true) {
                    listItem.typeCode = attValue;
                } else if (attName.equalsIgnoreCase("Phone") == true) {
                    listItem.phone = attValue;
                } else if (attName.equalsIgnoreCase("Extension") == true) {
                    listItem.extension = attValue;
                } else if (attName.equalsIgnoreCase("PersonPhoneGU") == true) {
                    listItem.personPhoneGu = attValue;
                }
                // The three phone flags use the same "true" rule as the account flags: any other
                // value gives false.
                if (attName.equalsIgnoreCase("NotListed") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        listItem.notListed = true;
                    } else {
                        listItem.notListed = false;
                    }
                }
                if (attName.equalsIgnoreCase("Primary") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        listItem.primary = true;
                    } else {
                        listItem.primary = false;
                    }
                }
                if (attName.equalsIgnoreCase("Contact") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        listItem.contact = true;
                    } else {
                        listItem.contact = false;
                    }
                }
                // Both communication levels are handed over unchanged as strings; how they are
                // stored depends on the Contact setters.
                if (attName.equalsIgnoreCase("PhoneCommunicationLevel") == true) {
                    listItem.setPhoneCommunicationLevel(attValue);
                }
                if (attName.equalsIgnoreCase("TextCommunicationLevel") == true) {
                    listItem.setTextCommunicationLevel(attValue);
                }
            }

            // add the parsed phone listing to the list
            this.accountData.phoneListings.add(listItem);
        }
        // Each PXPAcknowledgedDocumentXML adds one AckListItem to accountData.ackListItems, in
        // document order.
        matched = localName.equalsIgnoreCase("PXPAcknowledgedDocumentXML");

        if (matched == true) {
            // Built fresh for each element, separate from the ackDocument created in
            // startDocument.
            AckListItem listItem = new AckListItem(); //create a new object to hold a parsed acknowledged document
            for (int i = 0; i < count; i++) // Process each attribute
            {
                String attName, attValue;

                // Get the name/value pair for one attribute
                attName = attributes.getQName(i);
                attValue = attributes.getValue(i);

                // Dates and times are stored as received; no parsing or format check takes place
                // here.
                if (attName.equalsIgnoreCase("PxpCfgAckGU") == true) {
                    listItem.pxpCfgAckGu = attValue;
                } else if (attName.equalsIgnoreCase("AcknowledgedDate") == true) {
                    listItem.acknowledgedDate = attValue;
                } else if (attName.equalsIgnoreCase("AcknowledgedTime") == true) {
                    listItem.acknowledgedTime = attValue;
                } else if (attName.equalsIgnoreCase("Response") == true) {
                    listItem.response = attValue;
                } else if (attName.equalsIgnoreCase("DocFileName") == true) {
                    listItem.docFileName = attValue;
                }
                if (attName.equalsIgnoreCase("Signature") == true) {
                    listItem.signature = attValue;
                }
                if (attName.equalsIgnoreCase("Type") == true) {
                    listItem.type = attValue;
                }
                // Editing is allowed only for a value equal to "true" ignoring case; a missing
                // attribute leaves the AckListItem default.
                if (attName.equalsIgnoreCase("AllowEdit") == true) {
                    if (attValue.equalsIgnoreCase("true") == true) {
                        listItem.allowEdit = true;
                    } else {
                        listItem.allowEdit = false;
                    }
                }
                if (attName.equalsIgnoreCase("StudentGU") == true) {
                    listItem.studentGu = attValue;
                }
                // The row's title: the document's name and text.
                if (attName.equalsIgnoreCase("Name") == true) {
                    listItem.name = attValue;
                }
                if (attName.equalsIgnoreCase("Content") == true) {
                    listItem.content = attValue;
                }
            }

            // add the parsed acknowledged document to the list
            this.accountData.ackListItems.add(listItem);
        }
        // The three simple lookup kinds share one shape. LookupDesc becomes the title and
        // LookupValue the summary, so LookupDesc="Home" with LookupValue="H" yields an item titled
        // "Home" with summary "H". Other attributes are ignored.
        matched = localName.equalsIgnoreCase("LanguageListookup");

        if (matched == true) {
            // One ListItem per element, appended even when neither attribute is present.
            ListItem listItem = new ListItem(); //create a new object to hold a parsed lookup entry
            for (int i = 0; i < count; i++) // Process each attribute
            {
                String attName, attValue;

                // Get the name/value pair for one attribute
                attName = attributes.getQName(i);
                attValue = attributes.getValue(i);

                if (attName.equalsIgnoreCase("LookupDesc") == true) {
                    listItem.setTitle(attValue);
                } else if (attName.equalsIgnoreCase("LookupValue") == true) {
                    listItem.setSummary(attValue);
                }
            }

            // add the parsed lookup entry to the list
            this.accountData.languageLookups.add(listItem);
        }
        // Matched by this exact name; elements named with the usual "Lookup" spelling do not match
        // and are skipped.
        matched = localName.equalsIgnoreCase("DaysListookup");

        if (matched == true) {
            ListItem listItem = new ListItem(); //create a new object to hold a parsed lookup entry
            for (int i = 0; i < count; i++) // Process each attribute
            {
                String attName, attValue;

                // Get the name/value pair for one attribute
                attName = attributes.getQName(i);
                attValue = attributes.getValue(i);

                if (attName.equalsIgnoreCase("LookupDesc") == true) {
                    listItem.setTitle(attValue);
                } else if (attName.equalsIgnoreCase("LookupValue") == true) {
                    listItem.setSummary(attValue);
                }
            }

            // add the parsed lookup entry to the list
            this.accountData.daysLookups.add(listItem);
        }
        // Entries go to phoneTypeLookups, which startDocument created, so no container element is
        // needed for this kind.
        matched = localName.equalsIgnoreCase("PhoneTypeLookup");

        if (matched == true) {
            ListItem listItem = new ListItem(); //create a new object to hold a parsed lookup entry
            for (int i = 0; i < count; i++) // Process each attribute
            {
                String attName, attValue;

                // Get the name/value pair for one attribute
                attName = attributes.getQName(i);
                attValue = attributes.getValue(i);

                if (attName.equalsIgnoreCase("LookupDesc") == true) {
                    listItem.setTitle(attValue);
                } else if (attName.equalsIgnoreCase("LookupValue") == true) {
                    listItem.setSummary(attValue);
                }
            }

            // add the parsed lookup entry to the list
            this.accountData.phoneTypeLookups.add(listItem);
        }
        // The error element is handled like any other and does not stop parsing, so account data
        // after it in the same document is still read.
        matched = localName.equalsIgnoreCase("RT_ERROR");
        if (matched == true) {
            for (int i = 0; i < count; i++) // Process each attribute
            {
                String attName, attValue;

                // Get the name/value pair for one attribute
                attName = attributes.getQName(i);
                attValue = attributes.getValue(i);

                // If RT_ERROR lacks this attribute, errorMessage keeps its previous value. If the
                // attribute appears more than once in different letter cases, the later value
                // wins.
                if (attName.equalsIgnoreCase("ERROR_MESSAGE")) {
                    this.errorMessage = attValue;
                }
            }
        }
        // A container's start tag creates a new list each time. Two RubricGradeLookups containers
        // in one document give two separate lists, and each is handed over at its own end tag.
        matched = localName.equalsIgnoreCase("RubricGradeLookups");
        if (matched) {
            rubricGradeLookups = new ArrayList<>();
        }
        // A RubricGradeLookup must come after a RubricGradeLookups start tag. If none has been
        // seen yet, the list is still null, and the add throws a NullPointerException that ends
        // the parse.
        matched = localName.equalsIgnoreCase("RubricGradeLookup");
        if (matched) {
            // AppUtils.parseLookupItem builds the item from the template and this element's
            // attributes. The result is appended in document order and reaches accountData only
            // when the container closes.
            ListItem item = AppUtils.parseLookupItem(rubricGradeTemplate, count, attributes);
            rubricGradeLookups.add(item);
        }
        // The child element name, PhoneCommunicationLookup, is not the container name without its
        // plural. Each name has to match exactly for the child items to be collected.
        matched = localName.equalsIgnoreCase("PhoneCommLevelLookups");
        if (matched) {
            phoneCommLevelLookups = new ArrayList<>();
        }
        matched = localName.equalsIgnoreCase("PhoneCommunicationLookup");
        if (matched) {
            ListItem item = AppUtils.parseLookupItem(phoneCommTemplate, count, attributes);
            phoneCommLevelLookups.add(item);
        }
        // Same pattern for text communication levels: the container start tag opens the list, each
        // TextCommunicationLookup adds one item, and endElement hands the list over.
        matched = localName.equalsIgnoreCase("TextCommLevelLookups");
        if (matched) {
            textCommLevelLookups = new ArrayList<>();
        }
        matched = localName.equalsIgnoreCase("TextCommunicationLookup");
        if (matched) {
            ListItem item = AppUtils.parseLookupItem(textCommTemplate, count, attributes);
            textCommLevelLookups.add(item);
        }
    }


    /**
     * Raw-typed lists owned by the handler between a container's start and end tags. They are not
     * reset in startDocument; each is replaced only when its container's start tag appears again.
     */
    List rubricGradeLookups;
    List phoneCommLevelLookups;
    List textCommLevelLookups;
}
