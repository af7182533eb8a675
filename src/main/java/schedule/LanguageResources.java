/*
 * Holds one language's label texts, all drawn from a single map from label key to text, and offers
 * them in two forms. The constructor copies a fixed set of keys into public fields, with the
 * account ones grouped in the nested AccountLabels, while get and the many getters look their key
 * up again on every call. The map is kept by reference, so a field keeps the text it saw at
 * construction while a getter follows any later change the caller makes to that map. Nothing is
 * trimmed, formatted or defaulted: every value is exactly what the map holds under the exact,
 * case-sensitive key.
 */
package schedule;

import java.util.Map;

import resources.StringKeys;

/**
 * The login screen's labels in the chosen language, as the GetSupportedLanguages answer for one
 * language code gives them (XmlResponseParser.parseLanguageResources): each label under its
 * MY_LANGUAGE preference key. A label the answer lacks is null.
 */
public class LanguageResources {

    /** The My Account labels. */
    public static class AccountLabels {
        /**
         * Like every field in this class, it is written once by the constructor. It is public and
         * not final, so a caller may overwrite it; that changes only this field and never the
         * shared map. It reads the same MyName key as getMyNameLabel, so the two agree until the
         * map changes after construction.
         */
        public String myName;
        public String myUserId;
        public String myAccountMyInfo;
        /**
         * Reads the same MyHomeAddress key as getMyHomeAddressLabel. The field keeps the value
         * from construction, while the getter reads the map on each call.
         */
        public String myHomeAddress;
        public String myMailAddress;
        public String myPhoneNumbers;
        public String myPrimaryEmail;
        public String myAutoNotifyMessage;
        public String myAutoNotifyEmailMessage;
        /**
         * Attendance, discipline, nurse, grades and grade book each have three separate keys: a
         * title, a description and a Stu-prefixed description. A missing key leaves only its own
         * field null, never the whole group.
         */
        public String myNotifyAttendance;
        public String myNotifyAttendanceDesc;
        public String myNotifyStuAttendanceDesc;
        public String myNotifyDiscipline;
        public String myNotifyDisciplineDesc;
        public String myNotifyStuDisciplineDesc;
        public String myNotifyNurse;
        public String myNotifyNurseDesc;
        public String myNotifyStuNurseDesc;
        public String myNotifyGrades;
        public String myNotifyGradesDesc;
        public String myNotifyStuGradesDesc;
        public String myNotifyGradeBook;
        public String myNotifyGradeBookDesc;
        public String myNotifyStuGradeBookDesc;
        /**
         * These two keys differ only by the word Only. They are separate map entries, so either
         * may be present without the other.
         */
        public String myNotifyGbSendMessages;
        public String myNotifyGbOnlySendMessages;
        public String myNotifyClassGradeDesc;
        public String myAccountNotify;
        public String myAccountEmails;
        public String myAccountPhones;
        public String myInstructions;
        public String myParentInfoUpdateText;
        public String myGoPaperlessReportCardMessage;
        public String myGoPaperlessMessage;
        /**
         * The five e-mail labels come from five separate keys, MyEmail1 to MyEmail5, with no loop
         * and no fallback between them. For example, a map holding only MyEmail1 and MyEmail2
         * leaves myEmail3 to myEmail5 null.
         */
        public String myEmail1;
        public String myEmail2;
        public String myEmail3;
        public String myEmail4;
        public String myEmail5;
        public String myNeverAskAgain;
        public String myViewAckDocs;
        public String myFirstName;
        public String myLastName;
        public String myEmployer;
        public String myPrimaryLanguage;
        public String myPush;

        /**
         * Package-private, so only code in this package can build one; in this file that is the
         * outer constructor. It fills each of the 46 fields from one key in turn. A null map fails
         * with a NullPointerException at the first get, before any field is set.
         */
        AccountLabels(Map<String, String> labels) {
            myName = labels.get("MyName");
            myUserId = labels.get("MyUserID");
            myAccountMyInfo = labels.get("MyAccount_MyInfo");
            myHomeAddress = labels.get("MyHomeAddress");
            myMailAddress = labels.get("MyMailAddress");
            myPhoneNumbers = labels.get("MyPhoneNumbers");
            myPrimaryEmail = labels.get("MyPrimaryEmail");
            myAutoNotifyMessage = labels.get("MyAutoNotifyMessage");
            myAutoNotifyEmailMessage = labels.get("MyAutoNotifyEmailMessage");
            myNotifyAttendance = labels.get("MyNotifyAttendance");
            myNotifyAttendanceDesc = labels.get("MyNotifyAttendanceDesc");
            myNotifyStuAttendanceDesc = labels.get("MyNotifyStuAttendanceDesc");
            myNotifyDiscipline = labels.get("MyNotifyDiscipline");
            myNotifyDisciplineDesc = labels.get("MyNotifyDisciplineDesc");
            myNotifyStuDisciplineDesc = labels.get("MyNotifyStuDisciplineDesc");
            myNotifyNurse = labels.get("MyNotifyNurse");
            myNotifyNurseDesc = labels.get("MyNotifyNurseDesc");
            myNotifyStuNurseDesc = labels.get("MyNotifyStuNurseDesc");
            myNotifyGrades = labels.get("MyNotifyGrades");
            myNotifyGradesDesc = labels.get("MyNotifyGradesDesc");
            myNotifyStuGradesDesc = labels.get("MyNotifyStuGradesDesc");
            myNotifyGradeBook = labels.get("MyNotifyGradeBook");
            myNotifyGradeBookDesc = labels.get("MyNotifyGradeBookDesc");
            myNotifyStuGradeBookDesc = labels.get("MyNotifyStuGradeBookDesc");
            myNotifyGbSendMessages = labels.get("MyNotifyGBSendMessages");
            myNotifyGbOnlySendMessages = labels.get("MyNotifyGBOnlySendMessages");
            myNotifyClassGradeDesc = labels.get("MyNotifyClassGradeDesc");
            myAccountNotify = labels.get("MyAccount_Notify");
            myAccountEmails = labels.get("MyAccount_Emails");
            myAccountPhones = labels.get("MyAccount_Phones");
            myInstructions = labels.get("MyInstructions");
            myParentInfoUpdateText = labels.get("MyParentInfoUpdateText");
            // Like every lookup here, this key must match the map's key character for character.
            // The field name is spelled differently from the key, so search by the key string when
            // tracing where the text comes from.
            myGoPaperlessReportCardMessage = labels.get("MyGoPaperLessReprtCardMessage");
            myGoPaperlessMessage = labels.get("MyGoPaperLessMessage");
            myEmail1 = labels.get("MyEmail1");
            myEmail2 = labels.get("MyEmail2");
            myEmail3 = labels.get("MyEmail3");
            myEmail4 = labels.get("MyEmail4");
            myEmail5 = labels.get("MyEmail5");
            myNeverAskAgain = labels.get("MyNeverAskAgain");
            myViewAckDocs = labels.get("MyViewAckDocs");
            myFirstName = labels.get("MyFirstName");
            myLastName = labels.get("MyLastName");
            myEmployer = labels.get("MyEmployer");
            myPrimaryLanguage = labels.get("MyPrimaryLanguage");
            // After this last account key the nested object is complete and is never refreshed. To
            // reach a changed map through these fields, build a new LanguageResources.
            myPush = labels.get("MyPush");
        }
    }

    /**
     * Stored as given, not copied. The getters and get read it on every call, so any later change
     * to the caller's map shows through them, though not through the fields.
     */
    private final Map<String, String> labels;
    /**
     * Final and built in the constructor before any outer label field, so it is never null once
     * construction returns.
     */
    public final AccountLabels accountLabels;
    /**
     * Like AccountLabels, the outer fields are read once in the constructor and then change only
     * if a caller reassigns them. The getters further down read the map afresh each time instead.
     */
    public String changePasswordLabel;
    public String saveLabel;
    public String cancelLabel;
    public String currentPasswordLabel;
    public String newPasswordLabel;
    public String confirmNewPasswordLabel;
    public String nextLabel;
    public String passwordMinLengthLabel;
    public String newPasswordRequiredLabel;
    public String currentPasswordIncorrectLabel;
    public String currentPasswordRequiredLabel;
    public String confirmNewPasswordRequiredLabel;
    public String confirmNewPasswordMustMatchLabel;
    public String changePasswordExpiredHeadingLabel;
    public String signatureLabel;
    public String errRequiredFieldLabel;
    public String errInvalidSignatureLabel;
    public String errDocumentNotViewedLabel;
    public String acknowledgementLabel;
    public String ackViewDocumentLabel;
    public String ackTypeFullNameLabel;
    public String dailyAssignmentsLabel;
    public String grdEndingOnLabel;
    /**
     * Read through a StringKeys constant rather than a literal. Indexes 89 and 23 are the only
     * extra labels held as fields, which is why the getExtraLabel series below has no getter for
     * either.
     */
    public String extraLabel89;
    public String navParentIdCardLabel;
    public String phoneExtensionLabel;
    public String notListedMsgLabel;
    public String primaryPhoneLabel;
    public String addLabel;
    public String typeLabel;
    public String deleteLabel;
    public String extraLabel23;
    /**
     * Holds the same text as cancelLabel, because both are read from the Cancel key.
     */
    public String phoneCancelLabel;

    /**
     * A null map throws inside the AccountLabels construction before any outer label field is set.
     * Missing keys are not checked or reported; each field simply takes what the map returns for
     * its key.
     */
    public LanguageResources(Map<String, String> labels) {
        // Assigned first, so the map reference is in place before the nested object and the label
        // fields are filled from it.
        this.labels = labels;
        // Passes the same map, so the account labels and the outer fields come from one set of
        // translations.
        accountLabels = new AccountLabels(labels);
        changePasswordLabel = labels.get("ChangePassword");
        // The Save key also backs getSaveButtonLabel, so that getter returns this same text unless
        // the map changes after construction.
        saveLabel = labels.get("Save");
        // Distinct from getMyCancelLabel, which reads the separate MyCancel key, so the two may
        // hold different texts.
        cancelLabel = labels.get("Cancel");
        currentPasswordLabel = labels.get("CurrentPassword");
        newPasswordLabel = labels.get("NewPassword");
        confirmNewPasswordLabel = labels.get("ConfirmNewPassword");
        // Distinct from getRptAbsNextLabel, which reads RptAbs_Next. Each is its own map entry and
        // may translate differently or be absent on its own.
        nextLabel = labels.get("Next");
        passwordMinLengthLabel = labels.get("PasswordMinLength");
        newPasswordRequiredLabel = labels.get("NewPasswordRequired");
        currentPasswordIncorrectLabel = labels.get("CurrentPasswordIncorrect");
        currentPasswordRequiredLabel = labels.get("CurrentPasswordRequired");
        confirmNewPasswordRequiredLabel = labels.get("ConfirmNewPasswordRequired");
        confirmNewPasswordMustMatchLabel = labels.get("ConfirmNewPasswordMustMatch");
        // Keys mix underscores, prefixes and letter case, for example ChangePassword beside
        // ChangePasswordExpired_Heading. Each must match the map exactly, since a differently
        // cased key finds nothing.
        changePasswordExpiredHeadingLabel = labels.get("ChangePasswordExpired_Heading");
        signatureLabel = labels.get("Signature");
        errRequiredFieldLabel = labels.get("ErrRequiredField");
        errInvalidSignatureLabel = labels.get("ErrInvalidSignature");
        errDocumentNotViewedLabel = labels.get("ErrDocumentNotViewed");
        acknowledgementLabel = labels.get("Acknowledgement");
        // The field names shorten these two long keys, but the lookups still use the full key
        // strings shown here.
        ackViewDocumentLabel = labels.get("ACK_TOViewThisDocumentClickHere");
        ackTypeFullNameLabel = labels.get("ACK_ToSingPleaseTypeFullName");
        dailyAssignmentsLabel = labels.get("iOS_DailyAssignments");
        grdEndingOnLabel = labels.get("GRDEndingOn");
        // The key comes from StringKeys, so changing that constant changes what this field reads.
        // The field still keeps only the text present at construction.
        extraLabel89 = labels.get(StringKeys.EXTRA_LABEL_89);
        navParentIdCardLabel = labels.get("NavParentIdCard");
        phoneExtensionLabel = labels.get("PhoneExtension");
        notListedMsgLabel = labels.get("NotListedMsg");
        primaryPhoneLabel = labels.get("PrimaryPhone");
        addLabel = labels.get("Add");
        typeLabel = labels.get("Type");
        deleteLabel = labels.get("Delete");
        // The same pattern as extraLabel89: the key comes from a StringKeys constant and is copied
        // once into a field.
        extraLabel23 = labels.get(StringKeys.EXTRA_LABEL_23);
        // Reads Cancel again rather than a key of its own, so phoneCancelLabel and cancelLabel
        // always start out equal.
        phoneCancelLabel = labels.get("Cancel");
    }

    /** The label stored under the given key, or null. */
    public String get(String key) {
        // Reaches any key, including keys with no field or getter. The match is exact and
        // case-sensitive, and nothing is cached, so repeated calls reflect the map as it stands at
        // each call.
        return labels.get(key);
    }

    @Override
    public String toString() {
        // Lists only the keys, never the label texts, in the map's own iteration order. For
        // example, a map holding Save and Cancel prints as LanguageResources[Save, Cancel], or
        // with the two names swapped, depending on the map.
        return "LanguageResources" + labels.keySet();
    }

    /**
     * Each getter from here to the end looks its key up on every call instead of caching it. A
     * translation added to the map after construction therefore appears here but not in the fields
     * above.
     */
    public String getLoginLoginLabel() { return labels.get("LoginLogin"); }
    public String getLoginPasswordLabel() { return labels.get("LoginPassword"); }
    public String getLoginUserNameLabel() { return labels.get("LoginUserName"); }
    /**
     * Reads a prefixed Change key, not ChangePassword, so it is unrelated to changePasswordLabel.
     */
    public String getChangeLabel() { return labels.get("iOS_Change"); }
    public String getSavePasswordLabel() { return labels.get("iOS_SavePassword"); }
    public String getSaveUsernameLabel() { return labels.get("iOS_SaveUsername"); }
    public String getCurrentLanguageLabel() { return labels.get("iOS_CurrentLanguage"); }
    public String getLoadingPleaseWaitLabel() { return labels.get("iOS_LoadingPleaseWait"); }
    public String getStudentListLabel() { return labels.get("iOS_StudentList"); }
    /**
     * The navigation getters each read a Nav-style key directly. None of them falls back to
     * another key when its own is missing.
     */
    public String getNavigationLabel() { return labels.get("Navigation"); }
    public String getDateLabel() { return labels.get("Date"); }
    public String getLegendLabel() { return labels.get("Legend"); }
    public String getLogoutLabel() { return labels.get("Logout"); }
    public String getNavAttendanceLabel() { return labels.get("NavAttendance"); }
    public String getNavGradeBookLabel() { return labels.get("NavGradeBook"); }
    public String getNavStudentInfoLabel() { return labels.get("NavStudentInfo"); }
    public String getHomeLabel() { return labels.get("Home"); }
    public String getShowEventsLabel() { return labels.get("iOS_ShowEvents"); }
    public String getNavClassScheduleLabel() { return labels.get("NavClassSchedule"); }
    public String getEventsLabel() { return labels.get("iOS_Events"); }
    /**
     * MyCancel is a key of its own, separate from Cancel, so this may differ from cancelLabel and
     * phoneCancelLabel.
     */
    public String getMyCancelLabel() { return labels.get("MyCancel"); }
    public String getSelectLabel() { return labels.get("iOS_Select"); }
    public String getNavSpedLabel() { return labels.get("NavSped"); }
    public String getNavCalendarLabel() { return labels.get("NavCalendar"); }
    public String getClassNotesLabel() { return labels.get("iOS_ClassNotes"); }
    public String getNavDisciplineLabel() { return labels.get("NavDiscipline"); }
    public String getNavHealthLabel() { return labels.get("NavHealth"); }
    public String getNavSchoolInformationLabel() { return labels.get("NavSchoolInformation"); }
    public String getNavConferenceLabel() { return labels.get("NavConference"); }
    public String getNavFeeLabel() { return labels.get("NavFee"); }
    public String getNavClassWebsitesLabel() { return labels.get("NavClassWebsites"); }
    public String getNavReportCardLabel() { return labels.get("NavReportCard"); }
    public String getNavDocumentsLabel() { return labels.get("NavDocuments"); }
    public String getNavCourseHistoryLabel() { return labels.get("NavCourseHistory"); }
    public String getNavTestHistoryLabel() { return labels.get("NavTestHistory"); }
    public String getDistrictUrlLabel() { return labels.get("iOS_DistrictURL"); }
    public String getTestLabel() { return labels.get("iOS_Test"); }
    public String getDoneLabel() { return labels.get("iOS_Done"); }
    public String getSettingsLabel() { return labels.get("iOS_Settings"); }
    public String getLastNameGoesByLabel() { return labels.get("iOS_LastNameGoesBy"); }
    public String getHomeLanguageLabel() { return labels.get("iOS_HomeLanguage"); }
    public String getHomeRoomTeacherLabel() { return labels.get("iOS_HomeRoomTeacher"); }
    public String getHomeRoomTeacherEmailLabel() { return labels.get("iOS_HomeRoomTeacherEmail"); }
    public String getHospitalNameLabel() { return labels.get("iOS_HospitalName"); }
    public String getHospitalPhoneLabel() { return labels.get("iOS_HospitalPhone"); }
    public String getPhysicianNameLabel() { return labels.get("iOS_PhysicianName"); }
    public String getDentistNameLabel() { return labels.get("iOS_DentistName"); }
    public String getDentistOfficeLabel() { return labels.get("iOS_DentistOffice"); }
    public String getDentistPhoneLabel() { return labels.get("iOS_DentistPhone"); }
    /**
     * Same key as accountLabels.myName. This returns the current map value, while the field keeps
     * the value from construction.
     */
    public String getMyNameLabel() { return labels.get("MyName"); }
    public String getGbGradeLabel() { return labels.get("GBGrade"); }
    /**
     * Same key as accountLabels.myHomeAddress, with the same split: a live lookup here and a value
     * fixed at construction in the field.
     */
    public String getMyHomeAddressLabel() { return labels.get("MyHomeAddress"); }
    public String getContactsLabel() { return labels.get("iOS_Contacts"); }
    public String getEmergencyLabel() { return labels.get("iOS_Emergency"); }
    public String getBirthDateLabel() { return labels.get("iOS_BirthDate"); }
    /**
     * The key ends in a lower-case word. Because lookups are case-sensitive, a map holding a
     * capitalised form would leave this getter returning null.
     */
    public String getEmailLabel() { return labels.get("iOS_email"); }
    public String getPhoneLabel() { return labels.get("iOS_Phone"); }
    public String getNickNameLabel() { return labels.get("iOS_NickName"); }
    public String getPermIdLabel() { return labels.get("iOS_PermID"); }
    public String getGenderLabel() { return labels.get("iOS_Gender"); }
    public String getCurrentSchoolLabel() { return labels.get("iOS_CurrentSchool"); }
    public String getHomeRoomLabel() { return labels.get("iOS_HomeRoom"); }
    public String getHomePhoneLabel() { return labels.get("iOS_HomePhone"); }
    public String getWorkPhoneLabel() { return labels.get("iOS_WorkPhone"); }
    public String getOtherPhoneLabel() { return labels.get("iOS_OtherPhone"); }
    public String getContactLabel() { return labels.get("iOS_Contact"); }
    public String getCallPhoneMessageLabel() { return labels.get("iOS_CallPhoneMesage"); }
    public String getSendEmailMessageLabel() { return labels.get("iOS_SendEmailMessage"); }
    /**
     * These short keys, such as Room, Period and Teacher, have no prefix. Any other getter reading
     * the same key returns the same text.
     */
    public String getRoomLabel() { return labels.get("Room"); }
    public String getGbPeriodLabel() { return labels.get("GBPeriod"); }
    public String getTeacherLabel() { return labels.get("Teacher"); }
    public String getErrorNoScheduledClassFoundLabel() { return labels.get("iOS_ErrorNoScheduledClassFound"); }
    public String getErrorUnableToConnectLabel() { return labels.get("iOS_ErrorUnableToConnect"); }
    public String getMessageLabel() { return labels.get("iOS_Message"); }
    public String getNoGradesPostedLabel() { return labels.get("iOS_NoGradesPosted"); }
    public String getErrorPasswordBlankLabel() { return labels.get("iOS_ErrorPasswordBlank"); }
    public String getErrorUserNameBlankLabel() { return labels.get("iOS_ErrorUserNameBlank"); }
    public String getErrorDistrictUrlBlankLabel() { return labels.get("iOS_ErrorDistrictURLBlank"); }
    public String getPeriodLabel() { return labels.get("Period"); }
    public String getTotalLabel() { return labels.get("Total"); }
    public String getSummaryLabel() { return labels.get("Summary"); }
    public String getCourseLabel() { return labels.get("Course"); }
    public String getMeetingDayLabel() { return labels.get("MeetingDay"); }
    /**
     * The attendance getters each read one key and do no combining or formatting, so callers build
     * any sentence themselves.
     */
    public String getAttAbsentLabel() { return labels.get("AttAbsent"); }
    public String getAttActivityLabel() { return labels.get("AttActivity"); }
    public String getAttExcusedLabel() { return labels.get("AttExcused"); }
    public String getAttTardyLabel() { return labels.get("AttTardy"); }
    public String getAttDetailsLabel() { return labels.get("iOS_AttDetails"); }
    public String getDetailsForLabel() { return labels.get("iOS_DetailsFor"); }
    public String getGbScoreLabel() { return labels.get("GBScore"); }
    public String getGbPointsLabel() { return labels.get("GBPoints"); }
    public String getGbScoreTypeLabel() { return labels.get("GBScoreType"); }
    public String getGbDueDateLabel() { return labels.get("GBDueDate"); }
    public String getGbTypeLabel() { return labels.get("GBType"); }
    public String getGbNotesLabel() { return labels.get("GBNotes"); }
    public String getMeasureLabel() { return labels.get("iOS_Measure"); }
    public String getGbAssignmentLabel() { return labels.get("GBAssignment"); }
    public String getGbAssignmentDetailLabel() { return labels.get("GBAssignmentDetail"); }
    public String getDetailsLabel() { return labels.get("iOS_Details"); }
    public String getGbAssignmentTypeLabel() { return labels.get("GBAssignmentType"); }
    public String getGbWeightLabel() { return labels.get("GBWeight"); }
    public String getPointsPossibleLabel() { return labels.get("iOS_PointsPossible"); }
    public String getGbWeightedLabel() { return labels.get("GBWeighted"); }
    public String getCalcdMarksLabel() { return labels.get("iOS_CalcdMarks"); }
    /**
     * Single-day and multiple-day messages are separate keys. These getters take no count, so
     * choosing between them is left to the caller.
     */
    public String getAttAbsenceAlreadySubmittedLabel() { return labels.get("AttAbsenceAlreadySubmitted"); }
    public String getAttAbsenceAlreadySubmittedMultipleDaysLabel() { return labels.get("AttAbsenceAlreadySubmittedMultipleDays"); }
    public String getAttAbsenceContactSchoolMessageLabel() { return labels.get("AttAbsenceContactSchoolMessage"); }
    public String getAttAbsenceContactSchoolMessageMultipleDaysLabel() { return labels.get("AttAbsenceContactSchoolMessageMultipleDays"); }
    public String getAttAbsenceRequestAcceptedLabel() { return labels.get("AttAbsenceRequestAccepted"); }
    public String getAttAbsenceRequestAcceptedMultipleDaysLabel() { return labels.get("AttAbsenceRequestAcceptedMultipleDays"); }
    public String getForgotPasswordLabel() { return labels.get("ForgotPassword"); }
    public String getForgotPasswordEmailOrUserNameLabel() { return labels.get("ForgotPasswordEmailOrUserName"); }
    /**
     * This key alone among its group starts with a lower-case letter, so it must appear that way
     * in the map to be found.
     */
    public String getForgotPasswordErrorCode0SuccessLabel() { return labels.get("forgotPasswordErrorCode0Success"); }
    /**
     * The number in each of these four getter names matches the code inside its key, 100 to 103.
     * The key adds a suffix that the getter name drops, so search by key when tracing a label.
     */
    public String getForgotPasswordErrorCode100Label() { return labels.get("ForgotPasswordErrorCode100AccountDisabled"); }
    public String getForgotPasswordErrorCode101Label() { return labels.get("ForgotPasswordErrorCode101CodeExpired"); }
    public String getForgotPasswordErrorCode102Label() { return labels.get("ForgotPasswordErrorCode102CodeAlreadyUsed"); }
    public String getForgotPasswordErrorCode103Label() { return labels.get("ForgotPasswordErrorCode103NotMatching"); }
    public String getForgotPasswordHeadingMessageLabel() { return labels.get("ForgotPasswordHeadingMessage"); }
    public String getForgotPasswordHeadingMessage2Label() { return labels.get("ForgotPasswordHeadingMessage2"); }
    public String getForgotPasswordIAlreadyHaveCodeLabel() { return labels.get("ForgotPasswordIAlreadyHaveCode"); }
    public String getForgotSendEmailLabel() { return labels.get("ForgotSendEmail"); }
    public String getForgotPasswordVerificationCodeLabel() { return labels.get("ForgotPassword_VerificationCode"); }
    public String getPayFeesLabel() { return labels.get("PayFees"); }
    /**
     * The report-absence getters read keys that share one prefix. getRptAbsSaveLabel and
     * getRptAbsNextLabel are distinct from saveLabel and nextLabel.
     */
    public String getRptAbsErrUnableToSaveLabel() { return labels.get("RptAbs_ErrUnableToSave"); }
    public String getRptAbsErrInvalidDateLabel() { return labels.get("RptAbs_ErrInvalidDate"); }
    public String getRptAbsErrMissingFieldsLabel() { return labels.get("RptAbs_ErrMissingFields"); }
    public String getRptAbsErrMissingNoteLabel() { return labels.get("RptAbs_ErrMissingNote"); }
    public String getRptAbsErrMissingDateLabel() { return labels.get("RptAbs_ErrMissingDate"); }
    public String getRptAbsErrMissingReasonLabel() { return labels.get("RptAbs_ErrMissingReason"); }
    public String getRptAbsErrorLabel() { return labels.get("RptAbs_Error"); }
    public String getRptAbsSavedLabel() { return labels.get("RptAbs_Saved"); }
    public String getRptAbsReportAbsencesLabel() { return labels.get("RptAbs_ReportAbsences"); }
    public String getReportAbsencesInstructionsLabel() { return labels.get("ReportAbsencesInstructions"); }
    public String getRptAbsPreviousLabel() { return labels.get("RptAbs_Previous"); }
    public String getRptAbsNextLabel() { return labels.get("RptAbs_Next"); }
    public String getRptAbsAddLabel() { return labels.get("RptAbs_Add"); }
    public String getRptAbsSelectAReasonLabel() { return labels.get("RptAbs_SelectAReason"); }
    public String getRptAbsSaveLabel() { return labels.get("RptAbs_Save"); }
    public String getRptAbsCloseLabel() { return labels.get("RptAbs_Close"); }
    public String getRptAbsStartDateLabel() { return labels.get("RptAbs_StartDate"); }
    public String getRptAbsEndDateLabel() { return labels.get("RptAbs_EndDate"); }
    public String getRptAbsUploadNoteLabel() { return labels.get("RptAbs_UploadNote"); }
    /**
     * Reads DocumentNote, which has no prefix, even though it sits among the report-absence
     * getters.
     */
    public String getDocumentNoteLabel() { return labels.get("DocumentNote"); }
    public String getRptAbsEnterNotesLabel() { return labels.get("RptAbs_EnterNotes"); }
    public String getRptAbsNoteLabel() { return labels.get("RptAbs_Note"); }
    /**
     * The signature getters each map one prefixed key. They are unrelated to the signatureLabel
     * and errInvalidSignatureLabel fields, which read other keys.
     */
    public String getSigAcceptLabel() { return labels.get("SIG_Accept"); }
    public String getSigRejectLabel() { return labels.get("SIG_Reject"); }
    public String getSigTypeSignatureLabel() { return labels.get("SIG_TypeSignature"); }
    public String getSigEnterReasonLabel() { return labels.get("SIG_EnterReason"); }
    public String getSigDocumentReviewLabel() { return labels.get("SIG_DocumentReview"); }
    public String getSigKeyboardLabel() { return labels.get("SIG_Keyboard"); }
    public String getSigPleaseSignLabel() { return labels.get("SIG_PleaseSign"); }
    public String getSigPleaseTypeLabel() { return labels.get("SIG_PleaseType"); }
    public String getSigDocumentPendingLabel() { return labels.get("SIG_DocumentPendingForSignature"); }
    /**
     * These keys are written fully in upper case, so they match only map keys written the same
     * way. Some getters below reuse the prefix in mixed case, which the map treats as a different
     * key.
     */
    public String getAddAnotherDistrictUrlLabel() { return labels.get("IOS_ADDANOTHERDISTRICTURL"); }
    public String getMultipleUrlMessageLabel() { return labels.get("IOS_MULTIPLEURLMESSAGE"); }
    public String getLastUsedDistrictUrlLabel() { return labels.get("IOS_LASTUSEDDISTRICTURL"); }
    public String getSavedUserNameAndPasswordLabel() { return labels.get("IOS_SAVEDUSERNAMEANDPASSWORD"); }
    /**
     * Reads Save, the same key as saveLabel, so both give the same text while the map is
     * unchanged.
     */
    public String getSaveButtonLabel() { return labels.get("Save"); }
    public String getCurrentDistrictUrlLabel() { return labels.get("IOS_CURRENTDISTRICTURL"); }
    public String getActivationMessage1Label() { return labels.get("IOS_ACTIVATIONMESSAGE1"); }
    public String getActivationMessage2Label() { return labels.get("IOS_ACTIVATIONMESSAGE2"); }
    public String getAlreadyActivatedLabel() { return labels.get("IOS_ALREADYACTIVATED"); }
    public String getCustomTabLabel() { return labels.get("IOS_CustomTab"); }
    public String getChangeStudentLabel() { return labels.get("IOS_CHANGESTUDENT"); }
    public String getSelectStudentLabel() { return labels.get("IOS_SELECTSTUDENT"); }
    public String getLockerInfoLabel() { return labels.get("IOS_LOCKERINFO"); }
    /**
     * This key has no prefix, unlike its neighbours. Like every key here, it must match the map
     * exactly.
     */
    public String getStudentEditInformationLabel() { return labels.get("STUDENTEDITINFORMATION"); }
    public String getAdditionalInformationLabel() { return labels.get("IOS_ADDITIONAL_INFORMATION"); }
    public String getTotalIncidentsLabel() { return labels.get("IOS_TOTAL_INCIDENTS"); }
    public String getTotalDetentionHoursLabel() { return labels.get("IOS_TOTAL_DETENTION_HOURS"); }
    public String getServedLabel() { return labels.get("IOS_SERVED"); }
    /**
     * HEALTHNURSEVISITDETAIL and HealthNurseVisits, read further down, are separate keys that
     * differ in both words and case.
     */
    public String getHealthNurseVisitDetailLabel() { return labels.get("HEALTHNURSEVISITDETAIL"); }
    public String getNotSpecialEdStudentLabel() { return labels.get("IOS_StudentisnotaSpecialEdStudent"); }
    public String getNamePronunciationLabel() { return labels.get("IOS_NAMEPRONUNCIATION"); }
    /**
     * The key carries a trailing 1 that the getter name leaves out.
     */
    public String getNamePronunciationMessageLabel() { return labels.get("IOS_NAMEPRONUNCIATIONMESSAGE1"); }
    public String getZipCodeLabel() { return labels.get("IOS_ZIP_CODE"); }
    public String getDistrictSearchLabel() { return labels.get("IOS_DISTRICTSEARCH"); }
    public String getZipCodeMessageLabel() { return labels.get("IOS_ZIP_CODE_MESSAGE"); }
    public String getZipCodeSynergyLocationLabel() { return labels.get("IOS_ZIP_CODE_SYNERGY_SIS_LOCATION"); }
    public String getEnterManuallyLabel() { return labels.get("IOS_ENTERMANUALLY"); }
    public String getZipCodeHavingTroubleLabel() { return labels.get("IOS_ZIPCODE_HAVINGTROUBLE"); }
    public String getDetentionBalanceLabel() { return labels.get("IOS_DETENTIONBALANCE"); }
    public String getSchoolEventsLabel() { return labels.get("IOS_SCHOOLEVENTS"); }
    public String getDistrictEventsLabel() { return labels.get("IOS_DISTRICTEVENTS"); }
    /**
     * From here the keys return to mixed case. Matching still depends on the exact letters shown.
     */
    public String getActivationKeyLabel() { return labels.get("iOS_ActivationKey"); }
    public String getMyAccountLabel() { return labels.get("MyAccount"); }
    public String getDisciplineReferredByLabel() { return labels.get("iOS_DisciplineReferredBy"); }
    public String getDisciplineLocationLabel() { return labels.get("iOS_DisciplineLocation"); }
    public String getDisciplineViolationsLabel() { return labels.get("iOS_DisciplineViolations"); }
    /**
     * Reads GBDescription even though it sits among the discipline getters. Its text is the same
     * one any other reader of GBDescription sees.
     */
    public String getGbDescriptionLabel() { return labels.get("GBDescription"); }
    public String getDisciplineIncidentDateLabel() { return labels.get("iOS_DisciplineIncidentDate"); }
    public String getDisciplineDetailLabel() { return labels.get("DisciplineDetail"); }
    public String getDisciplineIncidentTimeLabel() { return labels.get("iOS_DisciplineIncidentTime"); }
    public String getDisciplineRoleLabel() { return labels.get("iOS_DisciplineRole"); }
    public String getDisciplineStaffNameLabel() { return labels.get("iOS_DisciplineStaffName"); }
    public String getDisciplineIncidentContextCodeLabel() { return labels.get("iOS_DisciplineIncidentContextCode"); }
    public String getDisciplineSchoolLabel() { return labels.get("iOS_DisciplineSchool"); }
    public String getGrdCommentsLabel() { return labels.get("GRDComments"); }
    public String getTimeLabel() { return labels.get("Time"); }
    public String getCalTodayLabel() { return labels.get("iOS_CalToday"); }
    /**
     * The health getters mix plain keys with prefixed ones, each read as written. None is derived
     * from another.
     */
    public String getHealthNurseVisitsLabel() { return labels.get("HealthNurseVisits"); }
    public String getHealthImmunizationsLabel() { return labels.get("HealthImmunizations"); }
    /**
     * The key repeats its own prefix, HealthHealthConditions, which the getter name drops. Search
     * by the key string when matching this to the map.
     */
    public String getHealthConditionsLabel() { return labels.get("HealthHealthConditions"); }
    public String getHealthTimeInLabel() { return labels.get("iOS_HealthTimeIn"); }
    public String getHealthTimeOutLabel() { return labels.get("iOS_HealthTimeOut"); }
    public String getConferenceSchoolNameLabel() { return labels.get("iOS_ConferenceSchoolName"); }
    public String getHealthSubjectiveObjectiveLabel() { return labels.get("iOS_HealthSubjectiveObjective"); }
    public String getHealthAssessmentPlanLabel() { return labels.get("iOS_HealthAssessmentPlan"); }
    public String getHealthCompliantLabel() { return labels.get("iOS_HealthCompliant"); }
    public String getHealthNotCompliantLabel() { return labels.get("iOS_HealthNotCompliant"); }
    public String getHealthImmunizationSummaryLabel() { return labels.get("HealthImmunizaitonSummary"); }
    public String getHealthConditionSummaryLabel() { return labels.get("HealthConditionSummary"); }
    public String getHealthStartDateLabel() { return labels.get("iOS_HealthStartDate"); }
    public String getHealthEndDateLabel() { return labels.get("iOS_HealthEndDate"); }
    public String getHealthConditionCodeLabel() { return labels.get("iOS_HealthConditionCode"); }
    /**
     * The school-information getters each read one key and return it unchanged, null when it is
     * absent.
     */
    public String getPrincipalLabel() { return labels.get("Principal"); }
    public String getSchoolAddressLabel() { return labels.get("iOS_SchoolAddress"); }
    public String getSchoolFaxLabel() { return labels.get("iOS_SchoolFax"); }
    public String getSchoolUrlLabel() { return labels.get("iOS_SchoolURL"); }
    public String getSchoolStaffListLabel() { return labels.get("iOS_SchoolStaffList"); }
    public String getSchoolShowStaffListLabel() { return labels.get("iOS_SchoolShowStaffList"); }
    /**
     * The fee getters return label text only; no amounts are read or formatted here.
     */
    public String getFeeBalanceLabel() { return labels.get("FeeBalance"); }
    public String getFeeAmountLabel() { return labels.get("FeeAmount"); }
    public String getFeePaymentLabel() { return labels.get("FeePayment"); }
    public String getFeeTransDateLabel() { return labels.get("iOS_FeeTransDate"); }
    public String getFeeFeeCodeLabel() { return labels.get("iOS_FeeFeeCode"); }
    public String getFeeDetailLabel() { return labels.get("FeeDetail"); }
    public String getFeeBalanceThatYouOweLabel() { return labels.get("iOS_FeeBalanceThatYouOwe"); }
    public String getFeeCourseIdAndTitleLabel() { return labels.get("iOS_FeeCourseIDAndTitle"); }
    public String getFeeFeeStatusLabel() { return labels.get("iOS_FeeFeeStatus"); }
    public String getFeeFeeCategoryLabel() { return labels.get("iOS_FeeFeeCategory"); }
    /**
     * The conference getters are plain lookups; getConferenceSchoolNameLabel above belongs to the
     * same prefix.
     */
    public String getConferenceFollowupDateLabel() { return labels.get("iOS_ConferenceFollowupDate"); }
    public String getConferenceMeetingDateLabel() { return labels.get("iOS_ConferenceMeetingDate"); }
    public String getConferenceDetailLabel() { return labels.get("ConferenceDetail"); }
    public String getConcurrentlyEnrolledLabel() { return labels.get("iOS_ConcurrentlyEnrolled"); }
    /**
     * Each numbered extra getter reads the StringKeys constant with the same number. To see which
     * label one returns, look up that constant's key string.
     */
    public String getExtraLabel1() { return labels.get(StringKeys.EXTRA_LABEL_1); }
    public String getExtraLabel2() { return labels.get(StringKeys.EXTRA_LABEL_2); }
    public String getExtraLabel3() { return labels.get(StringKeys.EXTRA_LABEL_3); }
    public String getExtraLabel4() { return labels.get(StringKeys.EXTRA_LABEL_4); }
    public String getExtraLabel5() { return labels.get(StringKeys.EXTRA_LABEL_5); }
    public String getExtraLabel6() { return labels.get(StringKeys.EXTRA_LABEL_6); }
    public String getExtraLabel7() { return labels.get(StringKeys.EXTRA_LABEL_7); }
    public String getExtraLabel8() { return labels.get(StringKeys.EXTRA_LABEL_8); }
    public String getExtraLabel9() { return labels.get(StringKeys.EXTRA_LABEL_9); }
    public String getExtraLabel10() { return labels.get(StringKeys.EXTRA_LABEL_10); }
    public String getExtraLabel11() { return labels.get(StringKeys.EXTRA_LABEL_11); }
    public String getExtraLabel12() { return labels.get(StringKeys.EXTRA_LABEL_12); }
    public String getExtraLabel13() { return labels.get(StringKeys.EXTRA_LABEL_13); }
    public String getExtraLabel14() { return labels.get(StringKeys.EXTRA_LABEL_14); }
    public String getExtraLabel15() { return labels.get(StringKeys.EXTRA_LABEL_15); }
    public String getExtraLabel16() { return labels.get(StringKeys.EXTRA_LABEL_16); }
    public String getExtraLabel17() { return labels.get(StringKeys.EXTRA_LABEL_17); }
    public String getExtraLabel18() { return labels.get(StringKeys.EXTRA_LABEL_18); }
    public String getExtraLabel19() { return labels.get(StringKeys.EXTRA_LABEL_19); }
    public String getExtraLabel20() { return labels.get(StringKeys.EXTRA_LABEL_20); }
    public String getExtraLabel21() { return labels.get(StringKeys.EXTRA_LABEL_21); }
    public String getExtraLabel22() { return labels.get(StringKeys.EXTRA_LABEL_22); }
    /**
     * The series jumps from 22 to 24 because index 23 is read once into the extraLabel23 field
     * rather than through a getter.
     */
    public String getExtraLabel24() { return labels.get(StringKeys.EXTRA_LABEL_24); }
    public String getExtraLabel25() { return labels.get(StringKeys.EXTRA_LABEL_25); }
    public String getExtraLabel26() { return labels.get(StringKeys.EXTRA_LABEL_26); }
    public String getExtraLabel27() { return labels.get(StringKeys.EXTRA_LABEL_27); }
    public String getExtraLabel28() { return labels.get(StringKeys.EXTRA_LABEL_28); }
    public String getExtraLabel29() { return labels.get(StringKeys.EXTRA_LABEL_29); }
    public String getExtraLabel30() { return labels.get(StringKeys.EXTRA_LABEL_30); }
    public String getExtraLabel31() { return labels.get(StringKeys.EXTRA_LABEL_31); }
    public String getExtraLabel32() { return labels.get(StringKeys.EXTRA_LABEL_32); }
    public String getExtraLabel33() { return labels.get(StringKeys.EXTRA_LABEL_33); }
    public String getExtraLabel34() { return labels.get(StringKeys.EXTRA_LABEL_34); }
    public String getExtraLabel35() { return labels.get(StringKeys.EXTRA_LABEL_35); }
    public String getExtraLabel36() { return labels.get(StringKeys.EXTRA_LABEL_36); }
    public String getExtraLabel37() { return labels.get(StringKeys.EXTRA_LABEL_37); }
    public String getExtraLabel38() { return labels.get(StringKeys.EXTRA_LABEL_38); }
    public String getExtraLabel39() { return labels.get(StringKeys.EXTRA_LABEL_39); }
    public String getExtraLabel40() { return labels.get(StringKeys.EXTRA_LABEL_40); }
    public String getExtraLabel41() { return labels.get(StringKeys.EXTRA_LABEL_41); }
    public String getExtraLabel42() { return labels.get(StringKeys.EXTRA_LABEL_42); }
    public String getExtraLabel43() { return labels.get(StringKeys.EXTRA_LABEL_43); }
    public String getExtraLabel44() { return labels.get(StringKeys.EXTRA_LABEL_44); }
    public String getExtraLabel45() { return labels.get(StringKeys.EXTRA_LABEL_45); }
    public String getExtraLabel46() { return labels.get(StringKeys.EXTRA_LABEL_46); }
    public String getExtraLabel47() { return labels.get(StringKeys.EXTRA_LABEL_47); }
    public String getExtraLabel48() { return labels.get(StringKeys.EXTRA_LABEL_48); }
    public String getExtraLabel49() { return labels.get(StringKeys.EXTRA_LABEL_49); }
    public String getExtraLabel50() { return labels.get(StringKeys.EXTRA_LABEL_50); }
    public String getExtraLabel51() { return labels.get(StringKeys.EXTRA_LABEL_51); }
    public String getExtraLabel52() { return labels.get(StringKeys.EXTRA_LABEL_52); }
    public String getExtraLabel53() { return labels.get(StringKeys.EXTRA_LABEL_53); }
    public String getExtraLabel54() { return labels.get(StringKeys.EXTRA_LABEL_54); }
    public String getExtraLabel55() { return labels.get(StringKeys.EXTRA_LABEL_55); }
    public String getExtraLabel56() { return labels.get(StringKeys.EXTRA_LABEL_56); }
    public String getExtraLabel57() { return labels.get(StringKeys.EXTRA_LABEL_57); }
    public String getExtraLabel58() { return labels.get(StringKeys.EXTRA_LABEL_58); }
    public String getExtraLabel59() { return labels.get(StringKeys.EXTRA_LABEL_59); }
    public String getExtraLabel60() { return labels.get(StringKeys.EXTRA_LABEL_60); }
    public String getExtraLabel61() { return labels.get(StringKeys.EXTRA_LABEL_61); }
    public String getExtraLabel62() { return labels.get(StringKeys.EXTRA_LABEL_62); }
    public String getExtraLabel63() { return labels.get(StringKeys.EXTRA_LABEL_63); }
    public String getExtraLabel64() { return labels.get(StringKeys.EXTRA_LABEL_64); }
    public String getExtraLabel65() { return labels.get(StringKeys.EXTRA_LABEL_65); }
    public String getExtraLabel66() { return labels.get(StringKeys.EXTRA_LABEL_66); }
    public String getExtraLabel67() { return labels.get(StringKeys.EXTRA_LABEL_67); }
    public String getExtraLabel68() { return labels.get(StringKeys.EXTRA_LABEL_68); }
    public String getExtraLabel69() { return labels.get(StringKeys.EXTRA_LABEL_69); }
    public String getExtraLabel70() { return labels.get(StringKeys.EXTRA_LABEL_70); }
    public String getExtraLabel71() { return labels.get(StringKeys.EXTRA_LABEL_71); }
    public String getExtraLabel72() { return labels.get(StringKeys.EXTRA_LABEL_72); }
    public String getExtraLabel73() { return labels.get(StringKeys.EXTRA_LABEL_73); }
    public String getExtraLabel74() { return labels.get(StringKeys.EXTRA_LABEL_74); }
    public String getExtraLabel75() { return labels.get(StringKeys.EXTRA_LABEL_75); }
    public String getExtraLabel76() { return labels.get(StringKeys.EXTRA_LABEL_76); }
    public String getExtraLabel77() { return labels.get(StringKeys.EXTRA_LABEL_77); }
    public String getExtraLabel78() { return labels.get(StringKeys.EXTRA_LABEL_78); }
    public String getExtraLabel79() { return labels.get(StringKeys.EXTRA_LABEL_79); }
    public String getExtraLabel80() { return labels.get(StringKeys.EXTRA_LABEL_80); }
    public String getExtraLabel81() { return labels.get(StringKeys.EXTRA_LABEL_81); }
    public String getExtraLabel82() { return labels.get(StringKeys.EXTRA_LABEL_82); }
    public String getExtraLabel83() { return labels.get(StringKeys.EXTRA_LABEL_83); }
    public String getExtraLabel84() { return labels.get(StringKeys.EXTRA_LABEL_84); }
    public String getExtraLabel85() { return labels.get(StringKeys.EXTRA_LABEL_85); }
    public String getExtraLabel86() { return labels.get(StringKeys.EXTRA_LABEL_86); }
    public String getExtraLabel87() { return labels.get(StringKeys.EXTRA_LABEL_87); }
    public String getExtraLabel88() { return labels.get(StringKeys.EXTRA_LABEL_88); }
    /**
     * The series jumps from 88 to 90 because index 89 is held in the extraLabel89 field. From 90
     * the numbers run without a gap to 125.
     */
    public String getExtraLabel90() { return labels.get(StringKeys.EXTRA_LABEL_90); }
    public String getExtraLabel91() { return labels.get(StringKeys.EXTRA_LABEL_91); }
    public String getExtraLabel92() { return labels.get(StringKeys.EXTRA_LABEL_92); }
    public String getExtraLabel93() { return labels.get(StringKeys.EXTRA_LABEL_93); }
    public String getExtraLabel94() { return labels.get(StringKeys.EXTRA_LABEL_94); }
    public String getExtraLabel95() { return labels.get(StringKeys.EXTRA_LABEL_95); }
    public String getExtraLabel96() { return labels.get(StringKeys.EXTRA_LABEL_96); }
    public String getExtraLabel97() { return labels.get(StringKeys.EXTRA_LABEL_97); }
    public String getExtraLabel98() { return labels.get(StringKeys.EXTRA_LABEL_98); }
    public String getExtraLabel99() { return labels.get(StringKeys.EXTRA_LABEL_99); }
    public String getExtraLabel100() { return labels.get(StringKeys.EXTRA_LABEL_100); }
    public String getExtraLabel101() { return labels.get(StringKeys.EXTRA_LABEL_101); }
    public String getExtraLabel102() { return labels.get(StringKeys.EXTRA_LABEL_102); }
    public String getExtraLabel103() { return labels.get(StringKeys.EXTRA_LABEL_103); }
    public String getExtraLabel104() { return labels.get(StringKeys.EXTRA_LABEL_104); }
    public String getExtraLabel105() { return labels.get(StringKeys.EXTRA_LABEL_105); }
    public String getExtraLabel106() { return labels.get(StringKeys.EXTRA_LABEL_106); }
    public String getExtraLabel107() { return labels.get(StringKeys.EXTRA_LABEL_107); }
    public String getExtraLabel108() { return labels.get(StringKeys.EXTRA_LABEL_108); }
    public String getExtraLabel109() { return labels.get(StringKeys.EXTRA_LABEL_109); }
    public String getExtraLabel110() { return labels.get(StringKeys.EXTRA_LABEL_110); }
    public String getExtraLabel111() { return labels.get(StringKeys.EXTRA_LABEL_111); }
    public String getExtraLabel112() { return labels.get(StringKeys.EXTRA_LABEL_112); }
    public String getExtraLabel113() { return labels.get(StringKeys.EXTRA_LABEL_113); }
    public String getExtraLabel114() { return labels.get(StringKeys.EXTRA_LABEL_114); }
    public String getExtraLabel115() { return labels.get(StringKeys.EXTRA_LABEL_115); }
    public String getExtraLabel116() { return labels.get(StringKeys.EXTRA_LABEL_116); }
    public String getExtraLabel117() { return labels.get(StringKeys.EXTRA_LABEL_117); }
    public String getExtraLabel118() { return labels.get(StringKeys.EXTRA_LABEL_118); }
    public String getExtraLabel119() { return labels.get(StringKeys.EXTRA_LABEL_119); }
    public String getExtraLabel120() { return labels.get(StringKeys.EXTRA_LABEL_120); }
    public String getExtraLabel121() { return labels.get(StringKeys.EXTRA_LABEL_121); }
    public String getExtraLabel122() { return labels.get(StringKeys.EXTRA_LABEL_122); }
    public String getExtraLabel123() { return labels.get(StringKeys.EXTRA_LABEL_123); }
    public String getExtraLabel124() { return labels.get(StringKeys.EXTRA_LABEL_124); }
    public String getExtraLabel125() { return labels.get(StringKeys.EXTRA_LABEL_125); }
    /**
     * After the extra labels come further navigation and feature keys. Each is again a single
     * exact lookup.
     */
    public String getNavCourseRequestLabel() { return labels.get("NavCourseRequest"); }
    public String getTimeTrackerLabel() { return labels.get("TimeTracker"); }
    public String getNavDailySurveyLabel() { return labels.get("NavDailySurvey"); }
    /**
     * These three getters share the OEN key prefix in different forms: one without an underscore
     * and two with one.
     */
    public String getOenHeaderLabel() { return labels.get("OENHeader"); }
    public String getOenRequiredRedirectInstructionsLabel() { return labels.get("OEN_RequiredRedirectInstructions"); }
    public String getOenBeginRegistrationLabel() { return labels.get("OEN_BeginRegistration"); }
    public String getOnlineRegistrationTitleLabel() { return labels.get("OnlineRegistrationTitle_Text"); }
    public String getParentScheduledConferencesLabel() { return labels.get("ParentScheduledConferences"); }
    /**
     * Each of the three Open getters reads its own key, with no shared prefix beyond the word
     * Open.
     */
    public String getOpenIepLabel() { return labels.get("OpenIEP"); }
    public String getOpen504Label() { return labels.get("Open504"); }
    public String getOpenFrontlinePortalLabel() { return labels.get("OpenFrontlinePortal"); }
    public String getNavAssessmentLabel() { return labels.get("NavAssessment"); }
    public String getNavCoursePlanLabel() { return labels.get("NavCoursePlan"); }
    public String getNavMtssLabel() { return labels.get("NavMTSS"); }
    public String getNavHomeSchoolLabel() { return labels.get("NavHomeSchool"); }
    public String getNavStateTestsLabel() { return labels.get("NavStateTests"); }
    /**
     * The getter names drop the FLEX_ prefix of their keys, so grep by the key when matching a
     * label to the map.
     */
    public String getRequiredPeriodsTitleLabel() { return labels.get("FLEX_RequiredPeriodsTitle"); }
    public String getRequiredPeriodsContentLabel() { return labels.get("FLEX_RequiredPeriodsContent"); }
    /**
     * The four mail getters read the four Mail_ keys, one each, and return the text unformatted.
     */
    public String getMailMessageTranslatedFromLabel() { return labels.get("Mail_MessageTranslatedFrom"); }
    public String getMailShowOriginalTextLabel() { return labels.get("Mail_ShowOriginalText"); }
    public String getMailOriginalMessageLabel() { return labels.get("Mail_OriginalMessage"); }
    public String getMailHideOriginalTextLabel() { return labels.get("Mail_HideOriginalText"); }
    /**
     * Generic words with no prefix, so every caller that shows them gets the same text.
     */
    public String getYesLabel() { return labels.get("Yes"); }
    public String getNoLabel() { return labels.get("No"); }
    /**
     * Like every getter here, it returns null rather than an empty string when the key is absent,
     * so callers that display it must handle null.
     */
    public String getUpdateLabel() { return labels.get("Update"); }
}
