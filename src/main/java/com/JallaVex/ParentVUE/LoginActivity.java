package com.JallaVex.ParentVUE;

import app.broadcast.LoginConfig;
import app.schedule.DistrictDatabaseHelper;
import app.schedule.DayRecord;
import app.schedule.XmlResponseParser;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.JallaVex.Ws.WsConnection;
import java.util.List;
import response.ErrorResponse;
import app.broadcast.RecordAdapter;
import app.broadcast.SamlProvider;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.schedule.AppUtils;
import schedule.LanguageResources;
import app.schedule.TextPair;
import resources.ListPickerDialog;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.Fendanix.Modules.ChangePassword.ChangePasswordActivity;
import com.Fendanix.Modules.Acknowledgment.AcknowledgmentActivity;
import com.Fendanix.Modules.OLR_ForceRegistration.ForceOnlineRegActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import app.schedule.SettingsState;
import android.content.Context;
import android.net.Uri;
import android.view.Window;
import android.widget.CompoundButton;
import com.Fendanix.Modules.AccountActivation.PrivacyStatementActivity;
import com.JallaVex.ParentVUE.ForgotPassword.ForgotPasswordUserEmail;
import app.schedule.Language;
import resources.DrawableIds;
import java.io.IOException;


public class LoginActivity extends Activity 
{
	/**
	 * One field holds whichever progress dialog was shown last. Each request method assigns a new
	 * dialog to it, and the handlers close it through AppUtils.dismissProgressDialog, so a handler
	 * closes the dialog current when it runs, not necessarily the one its own request opened.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created in onCreate and used by every background request in this class; districtCheckHandler
	 * also clears its cookies before a re-login.
	 */
	WsConnection wsConnection;
	LoginConfig districtListResult;
	/**
	 * Label set parsed from the latest language reply. childListReadyHandler assigns it and passes
	 * it to AppUtils.setLanguageResources, so it is null whenever parsing returned null.
	 */
	LanguageResources resources;
	/**
	 * Listens for the local registrationComplete broadcast and copies
	 * DeviceRegistrationTokenForServer from MY_LANGUAGE into deviceToken. registerLoginReceiver
	 * registers it and onPause unregisters it.
	 */
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Parser for error replies, the language list and the login configuration; childListParser
	 * handles labels, tokens and student lists.
	 */
	XmlResponseParser xmlParser;

	/**
	 * The MyPreferences file. It holds URL, DISTRICTNAME, UserName, Password with its encrypted
	 * marker, MobileAppSync, and one token per district URL, stored under the URL itself by
	 * loginWithToken.
	 */
	SharedPreferences preferences;
	/**
	 * Reused editor; each writer takes a fresh one from preferences.edit() before putting values,
	 * so puts from an earlier method are not mixed in.
	 */
	SharedPreferences.Editor preferencesEditor;
	/**
	 * districtInfo is built by performLogin for the primary district. accountOne and accountTwo
	 * are chosen from districtList by childListHandler, and because they are fields they keep
	 * their values across later sign-in passes until reassigned.
	 */
	DayRecord districtInfo,accountOne,accountTwo;
	private String logoutResult;
	/**
	 * Token reply text that tokenHandler parses. It is written on a background thread before the
	 * message is sent.
	 */
	private String authToken;
	/**
	 * Set to accountOne's URL when that district needs credentials typed in; performLogin's first
	 * branch copies it into its local URL.
	 */
	String serverUrl;
	/**
	 * URL of accountTwo, recorded when childListHandler picks it; performLogin's second branch
	 * copies it into its local URL.
	 */
	String secondServerUrl;
	/**
	 * Becomes true when the security status reply is "true" during a primary sign-in and goes to
	 * StudentListActivity as serverStatus. serverStatus1 and serverStatus2 play the same role for
	 * the two extra accounts.
	 */
	Boolean serverStatus;
	/**
	 * Extras for the next screen. Each launcher builds a new bundle; in onCreate it first holds
	 * the incoming intent's extras, which are null when the intent carries none.
	 */
	Bundle extrasBundle;
	/**
	 * Label fields from here down are filled from LanguageResources by childListReadyHandler and
	 * written into MY_LANGUAGE under fixed keys; numbered extraLabel fields pair with the
	 * StringKeys entry of the same number.
	 */
	String classNotesLabel,navDisciplineLabel,navHealthLabel,navSchoolInformationLabel,navConferenceLabel,navFeeLabel,navClassWebsitesLabel;
	String navReportCardLabel,navDocumentsLabel,navCourseHistoryLabel,navTestHistoryLabel,districtUrlLabel,testLabel,errorPasswordBlankLabel;
	String errorUserNameBlankLabel,errorDistrictUrlBlankLabel,periodLabel,totalLabel,summaryLabel,courseLabel,meetingDayLabel;
	String attAbsentLabel,attActivityLabel,attExcusedLabel,attTardyLabel,attDetailsLabel,rptAbsErrMissingNoteLabel,rptAbsErrMissingDateLabel;
	String rptAbsErrMissingReasonLabel,rptAbsErrorLabel,rptAbsSavedLabel,rptAbsReportAbsencesLabel,reportAbsencesInstructionsLabel,rptAbsPreviousLabel,rptAbsNextLabel;
	String rptAbsAddLabel,rptAbsSelectAReasonLabel,rptAbsSaveLabel,rptAbsCloseLabel,rptAbsStartDateLabel,zipCodeMessageLabel,zipCodeSynergyLocationLabel;
	String enterManuallyLabel,zipCodeHavingTroubleLabel,detentionBalanceLabel,schoolEventsLabel,districtEventsLabel,activationKeyLabel,myAccountLabel;
	String disciplineReferredByLabel,disciplineLocationLabel,disciplineViolationsLabel,gbDescriptionLabel,disciplineIncidentDateLabel,feeFeeStatusLabel,feeFeeCategoryLabel;
	String conferenceFollowupDateLabel,conferenceMeetingDateLabel,conferenceDetailLabel,concurrentlyEnrolledLabel,extraLabel1,extraLabel2,extraLabel3;
	String extraLabel4,extraLabel5,extraLabel6,extraLabel7,extraLabel8,extraLabel48,extraLabel49;
	String extraLabel50,extraLabel51,extraLabel52,extraLabel53,extraLabel54,extraLabel55,extraLabel56;
	String extraLabel57,extraLabel58,extraLabel59,extraLabel60,extraLabel61,extraLabel101,extraLabel102;
	String extraLabel103,extraLabel104,extraLabel105,extraLabel106,extraLabel107,extraLabel108,extraLabel109;
	String extraLabel110,extraLabel111,extraLabel112,extraLabel113,extraLabel114,textN5,textN6;
	String textO0,textO1,textO2,textO3,textO4,textO5,textO6;
	String textP0,textP1,textP2,textP3,textP4,textP5,textP6;
	String textQ0,textQ1,textQ2,textQ3,textQ4,textQ5,textQ6;
	String textR0,textR1,textR2,textR3,textR4,textR5,textR6;
	String textS0,textS1,textS2,textS3,textS4,textS5,textS6;
	String textT0,textT1,textT2,textT3,textT4,textT5,textT6;
	String textU0,textU1,textU2,textU3,textU4,textU5,textU6;
	String textV0,textV1,textV2,textV3,textV4,textV5,textV6;
	String textW0,textW1,textW2,textW3,textW4,textW5;
	String textX0,textX1,textX2,textX3,textX4,textX5;
	String textY0,textY1,textY2,textY3,textY4,textY5,textY6;
	String textZ0,textZ1,textZ2,textZ3,textZ4,textZ5,textZ6;
	String textA0b,textA1b,textA2b,textA3b,textA4b,textA5b,textA6b;
	String textB0b,activationHint,textB2b,textB3b,textB4b,textB5b,textB6b;
	String textC0b,textC1b,textC2b,textC3b,textC4b,textC5b,textC6b;
	String textD0b,textD1b,textD2b,textD3b,textD4b,textD5b,textD6b;
	String textE0b,textE1b,textE2b,textE3b,textE4b,textE5b,textE6b;
	String textF0b,textF1b,textF2b,textF3b,textF4b,textF5b,textF6b;
	String textG0b,textG1b,textG2b,textG3b,textG4b,textG5b,textG6b;
	String textH0b,textH1b,textH2b,textH3b,textH4b,textH5b,textH6b;
	String textI0b,textI1b,textI2b,textI3b,textI4b,textI5b,textI6b;
	String textJ0b,textJ1b,textJ2b,textJ3b,textJ4b,textJ5b,textJ6b;
	String textK0b,textK1b,textK2b,textK3b,textK4b,textK5b,textK6b;
	String textL0b,textL1b,textL2b,textL3b,textL4b,textL5b,textL6b;
	String textM0b,textM1b,textM2b,textM3b,textM4b,textM5b,textM6b;
	String textN0b,textN1b,textN2b,textN3b,textN4b,textN5b,textN6b;
	String textO0b,textO1b,textO2b,textO3b,textO4b,textO5b,textO6b;
	String textP0b,textP1b,textP2b,textP3b,textP4b,textP5b,textP6b;
	String textQ0b,textQ1b,textQ2b,textQ3b,textQ4b,textQ5b,textQ6b;
	String textR0b,textR1b,textR2b,textR3b,textR4b,textR5b,textR6b;
	String textS0b,textS1b,textS2b,textS3b,textS4b,textS5b,textS6b;
	String textT0b,textT1b,textT2b,textT3b,textT4b,textT5b,textT6b;
	String textU0b,textU1b,textU2b,textU3b,textU4b,textU5b,textU6b;
	String textV0b,textV1b,textV2b,textV3b,textV4b,textV5b,textV6b;
	String textW0b,textW1b,textW2b,textW3b,textW4b,textW5b,textW6b;
	String textX0b,textX1b,textX2b,textX3b,textX4b,textX5b,textX6b;
	String textY0b,textY1b,textY2b,textY3b,textY4b,textY5b,textY6b;
	String textZ0b,textZ1b,textZ2b,textZ3b,textZ4b,textZ5b,textZ6b;
	String activationLabel,loginLabel,logoutLabel,passwordKey; 
	String logoutSettingsKey,savedPasswordKey,clearLabel, cancelLabel;
	/**
	 * saveLabel is read from MY_LANGUAGE in onCreate and becomes the save link's caption.
	 */
	String saveLabel,logoutMessage,passwordPromptMessage,logoutErrorMessage;
	/**
	 * loadingMessage titles the progress dialogs of pingServer, loadChildrenForAccount and
	 * loadDistrict; performLogin rereads it from MY_LANGUAGE before its own dialog.
	 * districtErrorMessage prefixes the raw reply in showLoginError's last fallback alert.
	 */
	String loadingMessage,confirmationMessage,confirmationTitle,districtErrorMessage;
	/**
	 * blankUsernameMessage and blankPasswordMessage come from MY_LANGUAGE with built-in English
	 * defaults. errorMessage receives the text cut out of an RT_ERROR reply by
	 * languageListHandler.
	 */
	String accountCreatedMessage,blankUsernameMessage,blankPasswordMessage,districtName,errorMessage,langCode;
	String savedServerUrl;
	String forgotPassword_url;
	/**
	 * User name of the primary sign-in: the saved UserName in onCreate, the trimmed field text in
	 * validateAndLogin and performLogin, and an empty string after the activation link or
	 * loadChildListForStudent.
	 */
	String savedUserName;
	String savedPasswordHint;
	String savedLoginHint;
	String savedDistrictUrl;
	/**
	 * languageCode fills the LanguageCode element of ChildList requests. Null means the request
	 * reads SELECTED_LANGUAGE_CODE from MY_LANGUAGE with default 00; pingServer sets it to empty
	 * while no language is chosen, and loadDistrict sets it to the picked language's code.
	 */
	String savedDistrictName,languageCode;
	/**
	 * The logo image; clicking it runs pingServer to open the language list.
	 */
	ImageView imageView ;
	String districtCode;
	/**
	 * The credential fields. validateAndLogin and performLogin read their trimmed text, and the
	 * child-list handlers clear them when an extra district needs credentials typed in.
	 */
	EditText userNameField;
	EditText passwordField;
	/**
	 * Bound to the currentLanguageLabel view. It starts with the current-language caption and
	 * later shows the name of an extra district whose credentials are being collected.
	 */
	TextView districtNameText ;
	/**
	 * Holds the district URL that the login button and districtCheckHandler submit. onCreate hides
	 * it with GONE but its text is still read.
	 */
	TextView urlText;
	TextView activationLink,saveLink;
	/**
	 * languageLabel is bound to the districtName view and shows the saved DISTRICTNAME.
	 * districtStatusText starts on the languageValue view and is rebound to another view by
	 * languageListHandler.
	 */
	TextView languageLabel,districtStatusText;
	/**
	 * Bound to the forgot-password text view. forgotPasswordHandler shows or hides it,
	 * childListReadyHandler translates its caption, and its click opens the reset flow.
	 */
	TextView errorLabel;
	/**
	 * Bound to the save-username checkbox. performLogin keeps UserName only while it is checked,
	 * and unchecking it removes UserName at once unless an extra district is awaiting credentials.
	 */
	CheckBox rememberCheckBox;
	/**
	 * This raw List returns elements as Object, so reads need casts that the compiler does not
	 * check.
	 * Saved districts as DayRecord entries. Only the first three are considered when chaining
	 * sign-ins.
	 */
	List districtList;
	/**
	 * Reused for each screen launched here; in onCreate it first holds getIntent() for the
	 * whichscreen test.
	 */
	Intent intent ;
	/**
	 * Bound to the save-password checkbox. When checked, performLogin stores the encrypted
	 * password; unchecking removes Password and encrypted at once unless an extra district is
	 * awaiting credentials.
	 */
	CheckBox autoLoginCheckBox;
	/**
	 * Bound to the container view; samlStatusHandler shows it only when the login configuration is
	 * marked for parents and hides it otherwise.
	 */
	RelativeLayout  forgotPasswordContainer;
	/**
	 * aboutButton opens AboutActivity; clearUserButton, bound to the test-URL button, opens
	 * TestUrlActivity.
	 */
	ImageButton aboutButton,clearUserButton;
	/**
	 * Guards against registering broadcastReceiver twice; onPause sets it back to false after
	 * unregistering, so onResume registers again.
	 */
	private boolean receiverRegistered;
	/**
	 * Its loadDistricts runs once in onCreate; an IOException from it is ignored.
	 */
	DistrictDatabaseHelper databaseHelper;
	DistrictDatabaseHelper db;
	// Blank finals below are assigned in the constructor.
	final int loginMode;
	/**
	 * Limit for the shared retryCount. The three child-list handlers request a fresh token only
	 * while retryCount is below it, and showLoginError stays silent on 12001 codes until the count
	 * reaches it.
	 */
	final int retryLimit;
	private final int currentDistrictRetryWhat;
	private final int firstDistrictRetryWhat;
	private final int secondDistrictRetryWhat;
	private final int languageReloadWhat;
	/**
	 * Message code that logoutRequest sends; districtCheckHandler re-runs the sign-in only for
	 * this code.
	 */
	private final int districtCheckSuccessCode;
	/**
	 * Each handler is created in the constructor with the no-argument Handler constructor, so it
	 * is tied to the looper of the thread that builds the activity. Request threads post empty
	 * messages to them only after writing the field the handler reads.
	 */
	Handler handler,childListHandler,forgotPasswordHandler,loginHandler,logoutHandler,districtHandler;
	Handler languageHandler,activationHandler, firstChildListHandler,childListReadyHandler;
	/**
	 * Set by logoutFromServer; onDestroy calls logoutFromServer only while it is still false.
	 */
	private boolean loggingOut;
	/**
	 * The MY_LANGUAGE file: translated labels, SELECTED_LANGUAGE_CODE, iOS_LanguageNotSelected and
	 * DeviceRegistrationTokenForServer.
	 */
	SharedPreferences languagePrefs;	
	SharedPreferences.Editor preferencesEditorSecondary;
	/**
	 * Merged student list built by showLoginError: the primary account's entries followed by
	 * accountOne's and then accountTwo's. navigateAfterLogin treats null or empty as a failed
	 * sign-in.
	 */
	List children ;
	String progressMessage;
	/**
	 * Language list parsed by languageListHandler; loadDistrict casts each entry to Language when
	 * matching the picked text.
	 */
	List districtEntries;
	/**
	 * Incremented by firstChildListHandler, secondChildListHandler and showLoginError, so all
	 * three accounts draw on one budget. It returns to 0 when a ChildList reply is parsed or when
	 * the 12001 alert's OK is pressed.
	 */
	int retryCount;
	/**
	 * Lists the sign-in providers from the login configuration; samlStatusHandler fills it and
	 * hides it when the configuration reports an error.
	 */
	RecyclerView districtRecyclerView;
	/**
	 * Starts at 0 until assigned.
	 * Which extra district the credential form currently targets: 1 for accountOne, 2 for
	 * accountTwo.
	 * 0 means no switch is pending, 1 targets accountOne and 2 targets accountTwo. See the
	 * activationButton listener.
	 */
	int accountSwitchStep;
	/**
	 * True while the form is collecting credentials for an extra district. It stops
	 * childListHandler from starting accountOne's load, stops the checkbox listeners from deleting
	 * the primary's saved values, and sends performLogin and the activation button down the
	 * extra-account branches.
	 */
	boolean activationPending;

    String doneLabel;
    String detailsForLabel;
    String rptAbsEndDateLabel;
    String disciplineDetailLabel;
    String extraLabel9;
    String extraLabel62;
    String extraLabel115;
    /**
     * ChildList reply for accountOne. firstChildListHandler checks it, showLoginError merges its
     * students, navigateAfterLogin stores it in AppUtils, and it stays null until such a call
     * returns.
     */
    String firstChildListXml;
    String settingsLabel;
    String gbScoreLabel;
    String rptAbsUploadNoteLabel;
    String disciplineIncidentTimeLabel;
    String extraLabel10;
    String extraLabel63;
    String extraLabel116;
    /**
     * Token reply for accountOne or accountTwo. Both retry threads write this one field, and
     * tokenHandler reads it for codes 11 and 12.
     */
    String authTokenRetry;
    String lastNameGoesByLabel;
    String gbPointsLabel;
    String documentNoteLabel;
    String disciplineRoleLabel;
    String extraLabel11;
    String extraLabel64;
    String extraLabel117;
    /**
     * ChildList reply for accountTwo, handled by secondChildListHandler and merged by
     * showLoginError like firstChildListXml.
     */
    String secondChildListXml;
    String homeLanguageLabel;
    String gbScoreTypeLabel;
    String rptAbsEnterNotesLabel;
    String disciplineStaffNameLabel;
    String extraLabel12;
    String extraLabel65;
    String extraLabel118;
    /**
     * Parsed GETSAMLSTATUS reply, assigned in samlStatusHandler.
     */
    LoginConfig loginConfig;
    /**
     * Text of the GETSECURITYSTATUS reply. handler and performLogin compare it with "true",
     * ignoring case, so it must be set before either runs.
     */
    String securityStatus;
    String homeRoomTeacherLabel;
    String gbDueDateLabel;
    String rptAbsNoteLabel;
    String disciplineIncidentContextCodeLabel;
    String extraLabel13;
    String extraLabel66;
    String extraLabel119;
    String homeRoomTeacherEmailLabel;
    String gbTypeLabel;
    String sigAcceptLabel;
    String disciplineSchoolLabel;
    String extraLabel14;
    String extraLabel67;
    String extraLabel120;
    String hospitalNameLabel;
    String gbNotesLabel;
    String sigRejectLabel;
    String grdCommentsLabel;
    String extraLabel15;
    String extraLabel68;
    String extraLabel121;
    String hospitalPhoneLabel;
    String measureLabel;
    String sigTypeSignatureLabel;
    String timeLabel;
    String extraLabel16;
    String extraLabel69;
    String extraLabel122;
    String physicianNameLabel;
    String gbAssignmentLabel;
    String sigEnterReasonLabel;
    String calTodayLabel;
    String extraLabel17;
    String extraLabel70;
    String extraLabel123;
    String resultText;
    String dentistNameLabel;
    String gbAssignmentDetailLabel;
    String sigDocumentReviewLabel;
    String healthNurseVisitsLabel;
    String extraLabel18;
    String extraLabel71;
    String extraLabel124;
    String statusText;
    String dentistOfficeLabel;
    String detailsLabel;
    String sigKeyboardLabel;
    String healthImmunizationsLabel;
    String extraLabel19;
    String extraLabel72;
    String extraLabel125;
    /**
     * Login button caption taken from the language labels and applied at the end of
     * childListReadyHandler.
     */
    String loginButtonText;
    String dentistPhoneLabel;
    String gbAssignmentTypeLabel;
    String sigPleaseSignLabel;
    String healthConditionsLabel;
    String extraLabel20;
    String extraLabel73;
    String navCourseRequestLabel;
    String requestXml;
    String myNameLabel;
    String gbWeightLabel;
    String sigPleaseTypeLabel;
    String healthTimeInLabel;
    String extraLabel21;
    String extraLabel74;
    String timeTrackerLabel;
    String replyXml;
    String gbGradeLabel;
    String pointsPossibleLabel;
    String sigDocumentPendingLabel;
    String healthTimeOutLabel;
    String extraLabel22;
    String extraLabel75;
    String navDailySurveyLabel;
    String extraText;
    String myHomeAddressLabel;
    String gbWeightedLabel;
    String addAnotherDistrictUrlLabel;
    String conferenceSchoolNameLabel;
    String extraLabel24;
    String extraLabel76;
    String oenHeaderLabel;
    String loginLoginLabel;
    String contactsLabel;
    String calcdMarksLabel;
    String multipleUrlMessageLabel;
    String healthSubjectiveObjectiveLabel;
    String extraLabel25;
    String extraLabel77;
    String oenRequiredRedirectInstructionsLabel;
    String loginPasswordLabel;
    String emergencyLabel;
    String attAbsenceAlreadySubmittedLabel;
    String lastUsedDistrictUrlLabel;
    String healthAssessmentPlanLabel;
    String extraLabel26;
    String extraLabel78;
    String oenBeginRegistrationLabel;
    String loginUserNameLabel;
    String birthDateLabel;
    String attAbsenceAlreadySubmittedMultipleDaysLabel;
    String savedUserNameAndPasswordLabel;
    String healthCompliantLabel;
    String extraLabel27;
    String extraLabel79;
    String onlineRegistrationTitleLabel;
    String changeLabel;
    String emailLabel;
    String attAbsenceContactSchoolMessageLabel;
    String saveButtonLabel;
    String healthNotCompliantLabel;
    String extraLabel28;
    String extraLabel80;
    String parentScheduledConferencesLabel;
    String savePasswordLabel;
    String phoneLabel;
    String attAbsenceContactSchoolMessageMultipleDaysLabel;
    String currentDistrictUrlLabel;
    String healthImmunizationSummaryLabel;
    String extraLabel29;
    String extraLabel81;
    String openIepLabel;
    String saveUsernameLabel;
    String nickNameLabel;
    String attAbsenceRequestAcceptedLabel;
    String activationMessage1Label;
    String healthConditionSummaryLabel;
    String extraLabel30;
    String extraLabel82;
    String open504Label;
    String currentLanguageLabel;
    String permIdLabel;
    String attAbsenceRequestAcceptedMultipleDaysLabel;
    String activationMessage2Label;
    String healthStartDateLabel;
    String extraLabel31;
    String extraLabel83;
    String openFrontlinePortalLabel;
    String loadingPleaseWaitLabel;
    String genderLabel;
    String forgotPasswordLabel;
    String alreadyActivatedLabel;
    String healthEndDateLabel;
    String extraLabel32;
    String extraLabel84;
    String studentListLabel;
    String currentSchoolLabel;
    String forgotPasswordEmailOrUserNameLabel;
    String customTabLabel;
    String healthConditionCodeLabel;
    String extraLabel33;
    String extraLabel85;
    String navigationLabel;
    String homeRoomLabel;
    String forgotPasswordErrorCode0SuccessLabel;
    String changeStudentLabel;
    String principalLabel;
    String extraLabel34;
    String extraLabel86;
    String languageNotSelectedLabel;
    String dateLabel;
    String homePhoneLabel;
    String forgotPasswordErrorCode100Label;
    String selectStudentLabel;
    String schoolAddressLabel;
    String extraLabel35;
    String extraLabel87;
    String legendLabel;
    String workPhoneLabel;
    String forgotPasswordErrorCode101Label;
    String lockerInfoLabel;
    String schoolFaxLabel;
    String extraLabel36;
    String extraLabel88;
    String noticeText;
    String otherPhoneLabel;
    String forgotPasswordErrorCode102Label;
    String studentEditInformationLabel;
    String schoolUrlLabel;
    String extraLabel37;
    String extraLabel90;
    String footerText;
    String navAttendanceLabel;
    String contactLabel;
    String forgotPasswordErrorCode103Label;
    String additionalInformationLabel;
    String schoolStaffListLabel;
    String extraLabel38;
    String extraLabel91;
    String loadingTitle;
    String navGradeBookLabel;
    String callPhoneMessageLabel;
    String forgotPasswordHeadingMessageLabel;
    String totalIncidentsLabel;
    String schoolShowStaffListLabel;
    String extraLabel39;
    String extraLabel92;
    /**
     * Save caption read back from MY_LANGUAGE after the labels are written, then shown on the save
     * link.
     */
    String saveText;
    String navStudentInfoLabel;
    String sendEmailMessageLabel;
    String forgotPasswordHeadingMessage2Label;
    String totalDetentionHoursLabel;
    String feeBalanceLabel;
    String extraLabel40;
    String extraLabel93;
    Button loginButton;
    String homeLabel;
    String roomLabel;
    String forgotPasswordIAlreadyHaveCodeLabel;
    String servedLabel;
    String feeAmountLabel;
    String extraLabel41;
    String extraLabel94;
    /**
     * Starts INVISIBLE and becomes VISIBLE when an extra district needs credentials; its click
     * loads that district from the already stored reply.
     */
    Button activationButton;
    String showEventsLabel;
    String gbPeriodLabel;
    String forgotSendEmailLabel;
    String healthNurseVisitDetailLabel;
    String feePaymentLabel;
    String extraLabel42;
    String extraLabel95;
    String navClassScheduleLabel;
    String teacherLabel;
    String forgotPasswordVerificationCodeLabel;
    String notSpecialEdStudentLabel;
    String feeTransDateLabel;
    String extraLabel43;
    String extraLabel96;
    String eventsLabel;
    String errorNoScheduledClassFoundLabel;
    String payFeesLabel;
    String namePronunciationLabel;
    String feeFeeCodeLabel;
    String extraLabel44;
    String extraLabel97;
    String myCancelLabel;
    String errorUnableToConnectLabel;
    String rptAbsErrUnableToSaveLabel;
    String namePronunciationMessageLabel;
    String feeDetailLabel;
    String extraLabel45;
    String extraLabel98;
    String selectLabel;
    String messageLabel;
    String rptAbsErrInvalidDateLabel;
    String zipCodeLabel;
    String feeBalanceThatYouOweLabel;
    String extraLabel46;
    String extraLabel99;
    String navSpedLabel;
    String noGradesPostedLabel;
    String rptAbsErrMissingFieldsLabel;
    String districtSearchLabel;
    String feeCourseIdAndTitleLabel;
    String extraLabel47;
    String extraLabel100;
    private BroadcastReceiver receiver;
    String navCalendarLabel;
    String districtErrorLabel;

    String pendingNotice;
    /**
     * Sets the message codes and limits, both parsers and every handler before onCreate runs, so a
     * message posted by any request thread finds its handler in place. Fields that later code
     * dereferences, such as deviceToken, forgotPasswordUrl and the status flags, start with
     * non-null values here.
     */
    public LoginActivity() {
        loginMode = 20;
        // buildNumber is not read anywhere; it is given 0 so that the blank final is assigned.
        buildNumber = 0;
        // xmlParser is used for error replies, the language list and the login configuration.
        xmlParser = new XmlResponseParser();
        // Empty rather than null because the loaders call deviceToken.length() before deciding to
        // refresh it from MY_LANGUAGE.
        deviceToken = "";
        // Second parser, used for language resources, token replies and student lists.
        childListParser = new XmlResponseParser();
        extrasBundle = new Bundle();
        serverUrl = "";
        secondServerUrl = "";
        // All three status flags share one FALSE value; navigateAfterLogin calls booleanValue() on
        // each, which needs them non-null.
        Boolean notSet = Boolean.FALSE;
        serverStatus = notSet;
        serverStatus1 = notSet;
        serverStatus2 = notSet;
        // retryCount starts at 0. The token-retry checks compare it against retryLimit.
        retryCount = 0;
        // With the limit at 5 and retryCount starting at 0, at most five retries or silent returns
        // happen before the 12001 message appears.
        retryLimit = 5;
        // The what-codes of the handlers: 10, 11 and 12 for token retries of the current, first
        // and second account, and 13 for rebuilding labels from the cached language XML.
        currentDistrictRetryWhat = 10;
        firstDistrictRetryWhat = 11;
        secondDistrictRetryWhat = 12;
        languageReloadWhat = 13;
        // Empty rather than null: the forgot-password click tests its length to choose between the
        // browser and the in-app reset form.
        forgotPasswordUrl = "";
        // Runs after checkSecurityStatus has stored the GETSECURITYSTATUS reply. "true" in any
        // letter case turns AppUtils secure mode on and any other text turns it off; the dialog
        // then closes and performLogin starts the ChildList request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (securityStatus.equalsIgnoreCase("true")) {
                    AppUtils.setSecureMode(true);
                } else {
                    AppUtils.setSecureMode(false);
                }
                // The checkSecurityStatus dialog is closed before performLogin opens its own
                // loading dialog.
                AppUtils.dismissProgressDialog(progressDialog);
                performLogin();
            }
        };
        // Receives the primary account's ChildList reply in pendingUrlValue, from performLogin,
        // loadChildListForStudent or loginWithToken with slot 10. An expired password opens
        // ChangePasswordActivity and ends the pass; otherwise the handler decides whether extra
        // saved districts must be signed in before showLoginError runs.
        childListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtils.dismissProgressDialog(progressDialog);
                String str;
                // Error replies carry an RT_ERROR element; a reply without one goes straight to
                // the district handling below.
                if (pendingUrlValue.indexOf("<RT_ERROR") > -1) {
                    // The error reply is parsed into an ErrorResponse whose message drives both
                    // the expiry test and the token retry test.
                    ErrorResponse errorResponse = xmlParser.parseErrorResponse(pendingUrlValue);
                    // The expiry test lowercases both sides, so the phrase matches in any letter
                    // case anywhere within the message.
                    if (errorResponse.message.toLowerCase()
                            .contains("Your account password is expired. Please update the app or change your password using web browser"
                            .toLowerCase())) {
                        // districtInfo supplies the district, user name and password that
                        // performLogin recorded for the primary sign-in.
                        openChangePassword(districtInfo.getUrl(), districtInfo.getDistrictName(),
                                districtInfo.getUserName(), districtInfo.getPassword());
                        return;
                    }
                    // A reply starting with "12001:" triggers a background call for a fresh token
                    // while retryCount is below 5. The reply comes back to tokenHandler as message
                    // 10, which maps it to districtInfo. This handler does not return here, so
                    // the multi-district handling below still runs in the same pass.
                    if (errorResponse.message.startsWith("12001:") && retryCount < retryLimit) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The token request uses districtInfo's stored user name, password
                                // and URL; its reply lands in authToken, the field tokenHandler
                                // reads for code 10.
                                authToken = wsConnection.callWebService(districtInfo.getUserName(),
                                        districtInfo.getPassword(), districtInfo.getUrl(), "", "true", "GETAUTHTOKEN");
                                tokenHandler.sendEmptyMessage(currentDistrictRetryWhat);
                            }
                        }).start();
                    }
                }
                // Caps the districts considered at the first three saved entries. Example: 5 saved
                // districts gives 3, 2 gives 2, and 0 gives 0. With 0 or 1 the multi-district loop
                // is skipped and the flow goes straight to showLoginError.
                int signinaccount = 1;
                if (districtList.size() >= 3) {
                    signinaccount = 3;
                } else {
                    signinaccount = districtList.size();
                }
                int districtCount = 0;
                if (signinaccount > 1) {
                    for (int index = 0; index < signinaccount; index++) {
                        // The raw list yields Object, so each entry is cast to DayRecord.
                        DayRecord record = (DayRecord) districtList.get(index);
                        // The district already signed in, whose URL equals the saved URL ignoring
                        // case, is skipped so it is not loaded a second time.
                        if (record.getUrl().equalsIgnoreCase(preferences.getString("URL", ""))) {
                            continue;
                        }
                        // Example: saved list [A, B, C] with A's URL saved as current. A is
                        // skipped, B becomes accountOne, and C becomes accountTwo with
                        // secondServerUrl set to C's URL.
                        if (districtCount == 0) {
                            accountOne = record;
                            // A record with a saved-username or saved-password flag of 0 has no usable
                            // saved sign-in. The screen switches to collecting credentials for
                            // that district: activationPending blocks the automatic child load
                            // below, accountSwitchStep 1 marks accountOne as the target, the
                            // fields and checkboxes are cleared, and serverUrl points at that
                            // district.
                            if (record.getSaveUserName() <= 0 || accountOne.getSavePassword() <= 0) {
                                // The prompt names the district and its URL so the user knows
                                // which credentials to type; the form fields are cleared right
                                // after it is shown.
                                str = "You are connecting to multiple districts. Now enter UserName/Password for District:"
                                        + accountOne.getDistrictName() + "(" + accountOne.getUrl() + ")";
                                Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
                                // The toast sits at the top center with no offset.
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.show();
                                activationPending = true;
                                accountSwitchStep = 1;
                                districtNameText.setText(accountOne.getDistrictName());
                                urlText.setText(accountOne.getUrl());
                                userNameField.setText("");
                                rememberCheckBox.setChecked(false);
                                passwordField.setText("");
                                autoLoginCheckBox.setChecked(false);
                                activationButton.setVisibility(View.VISIBLE);
                                // serverUrl records accountOne's URL for performLogin's first
                                // branch.
                                serverUrl = accountOne.getUrl();
                            }
                        } else if (districtCount == 1) {
                            // accountTwo is only recorded here; its load waits until
                            // firstChildListHandler has handled accountOne's reply.
                            accountTwo = record;
                            secondServerUrl = record.getUrl();
                        } else {
                            continue;
                        }
                        districtCount = 1;
                    }
                    DayRecord firstAccount = accountOne;
                    // Chains into loadChildrenForAccount with account 0, whose reply reaches
                    // firstChildListHandler. With accountOne null or credentials pending, this
                    // pass ends with neither a further load nor showLoginError; in the pending
                    // case performLogin or the activation button resumes the chain.
                    if (firstAccount != null && !activationPending) {
                        loadChildrenForAccount(firstAccount.getUserName(), accountOne.getPassword(), accountOne.getUrl(), 0, false);
                    }
                } else {
                    showLoginError();
                }
                AppUtils.dismissProgressDialog(progressDialog);
            }
        };
        // Receives accountOne's ChildList reply in firstChildListXml, from loadChildrenForAccount
        // with account 0 or loginWithToken with slot 11. After the error checks it moves on to
        // accountTwo: load it with its saved values, ask for its credentials, or, when there is no
        // accountTwo, call showLoginError to merge the lists.
        firstChildListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtils.dismissProgressDialog(progressDialog);
                String str;
                // A null reply, as when a cached load finds no earlier reply, skips the error
                // checks and goes on to accountTwo.
                if (firstChildListXml != null && firstChildListXml.indexOf("<RT_ERROR") > -1) {
                    ErrorResponse errorResponse = xmlParser.parseErrorResponse(firstChildListXml);
                    if (errorResponse.message.toLowerCase()
                            .contains("Your account password is expired. Please update the app or change your password using web browser"
                            .toLowerCase())) {
                        openChangePassword(accountOne.getUrl(), accountOne.getDistrictName(),
                                accountOne.getUserName(), accountOne.getPassword());
                        return;
                    }
                    // The same "12001:" token retry as for the signed-in account, but for
                    // accountOne, answered to tokenHandler as message 11. Processing of accountTwo
                    // below waits for the retried reply.
                    if (errorResponse.message.startsWith("12001:") && retryCount < retryLimit) {
                        // retryCount is incremented before the thread starts, so each accountOne
                        // retry uses one of the five shared attempts.
                        retryCount++;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // accountOne's stored credentials request the token; the reply
                                // goes to authTokenRetry, which tokenHandler reads for code 11.
                                authTokenRetry = wsConnection.callWebService(accountOne.getUserName(),
                                        accountOne.getPassword(), accountOne.getUrl(), "", "true", "GETAUTHTOKEN");
                                tokenHandler.sendEmptyMessage(firstDistrictRetryWhat);
                            }
                        }).start();
                        return;
                    }
                }
                // accountTwo loads automatically only when both its saved-username and
                // saved-password flags are above 0; its reply reaches secondChildListHandler.
                if (accountTwo != null) {
                    if (accountTwo.getSaveUserName() > 0 && accountTwo.getSavePassword() > 0) {
                        loadChildrenForAccount(accountTwo.getUserName(), accountTwo.getPassword(), accountTwo.getUrl(), 1, false);
                        return;
                    }
                    // Otherwise the form switches to accountTwo in the same way childListHandler
                    // switches to accountOne, with accountSwitchStep 2; performLogin's second
                    // branch then uses secondServerUrl.
                    str = "Enter UserName/Password for District:" + accountTwo.getDistrictName() + "("
                            + accountTwo.getUrl() + ")";
                    Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    activationPending = true;
                    accountSwitchStep = 2;
                    districtNameText.setText(accountTwo.getDistrictName());
                    urlText.setText(accountTwo.getUrl());
                    userNameField.setText("");
                    rememberCheckBox.setChecked(false);
                    passwordField.setText("");
                    autoLoginCheckBox.setChecked(false);
                    activationButton.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached when accountTwo is null. showLoginError works from pendingUrlValue, the
                // primary reply, and merges firstChildListXml into it.
                showLoginError();
            }
        };
        // Receives accountTwo's ChildList reply in secondChildListXml, from loadChildrenForAccount
        // with account 1 or loginWithToken with slot 12. It is the last link of the multi-district
        // chain.
        secondChildListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtils.dismissProgressDialog(progressDialog);
                if (secondChildListXml != null && secondChildListXml.indexOf("<RT_ERROR") > -1) {
                    ErrorResponse errorResponse = xmlParser.parseErrorResponse(secondChildListXml);
                    if (errorResponse.message.toLowerCase()
                            .contains("Your account password is expired. Please update the app or change your password using web browser"
                            .toLowerCase())) {
                        openChangePassword(accountTwo.getUrl(), accountTwo.getDistrictName(),
                                accountTwo.getUserName(), accountTwo.getPassword());
                        return;
                    }
                    // Token retry for accountTwo, answered as message 12; showLoginError waits for
                    // the retried reply. Unless the password has expired, this handler ends in
                    // showLoginError.
                    if (errorResponse.message.startsWith("12001:") && retryCount < retryLimit) {
                        // As for accountOne, the retry counts against retryCount before the thread
                        // starts.
                        retryCount++;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // accountTwo's stored credentials request the token into
                                // authTokenRetry, answered to tokenHandler as code 12.
                                authTokenRetry = wsConnection.callWebService(accountTwo.getUserName(),
                                        accountTwo.getPassword(), accountTwo.getUrl(), "", "true", "GETAUTHTOKEN");
                                tokenHandler.sendEmptyMessage(secondDistrictRetryWhat);
                            }
                        }).start();
                        return;
                    }
                }
                showLoginError();
            }
        };
        // Receives pingServer's language-list reply in pendingUrlValue and opens the language
        // picker or shows one of three alerts. The dialog field keeps the picker so its OK button
        // can dismiss it.
        languageListHandler = new Handler() {
            Dialog dialog;

            // Shows a ListPickerDialog with the language layout; its OK button only dismisses it.
            private void showLanguageDialog() {
                this.dialog = new ListPickerDialog(LoginActivity.this);
                this.dialog.setContentView(LayoutIds.languageDialog);
                this.dialog.show();
                ((Button) this.dialog.findViewById(ResourceIds.languageDialogOkButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Order of checks matters. A language list wins first. The timeout test must come
                // before the generic "<Exception>" plus "<html>" test. RT_ERROR is tried last. A
                // reply that matches none of these shows nothing. The progress dialog is dismissed
                // for every reply.
                AppUtils.dismissProgressDialog(progressDialog);
                // A LanguageList element marks a usable list.
                if (pendingUrlValue.indexOf("<LanguageList") > -1) {
                    // This rebinds districtStatusText from the languageValue view to
                    // languageStatusText, so later setText calls, such as the one in
                    // childListReadyHandler, go to the new view.
                    districtStatusText = (TextView) findViewById(ResourceIds.languageStatusText);
                    AppUtils.setMessage(errorMessage);
                    AppUtils.dismissProgressDialog(progressDialog);
                    // The parsed list stays in districtEntries, where loadDistrict looks up the
                    // picked language's code, and is also handed to AppUtils.
                    districtEntries = xmlParser.parseLanguageList(pendingUrlValue);
                    AppUtils.setLanguageList(districtEntries);
                    showLanguageDialog();
                } else if (pendingUrlValue.indexOf("<Exception>The operation timed out") > -1) {
                    // Each alert in this handler has a single Ok button that only cancels it.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setTitle("ParentVUE");
                    alertDialogBuilder.setMessage("The Network is unavailable.");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    dialogInterface.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (pendingUrlValue.indexOf("<Exception>") > -1
                        && pendingUrlValue.indexOf("(position:START_TAG <html>") > -1) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setTitle("ParentVUE");
                    alertDialogBuilder.setMessage("School District Server is unavailable.");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    dialogInterface.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (pendingUrlValue.indexOf("<RT_ERROR") > -1) {
                    // The message starts 15 characters after ERROR_MESSAGE=, which is 14 long, so
                    // the opening quote is skipped, and ends one character before the first '>'.
                    // Example: <RT_ERROR ERROR_MESSAGE="Bad login"> puts the key at 10, the start
                    // at 25 and the first '>' at 35, so substring(25, 34) is Bad login.
                    errorMessage = pendingUrlValue.substring(pendingUrlValue.indexOf("ERROR_MESSAGE=") + 15,
                            pendingUrlValue.indexOf(">") - 1);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setTitle("ParentVUE");
                    alertDialogBuilder.setMessage(errorMessage);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    dialogInterface.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        };
        // Bound explicitly to the main looper. Message 0 comes from loadDistrict after it stored
        // the chosen language's label XML in pendingUrlValue; message 13 comes from showLoginError
        // and reuses the XML cached in AppUtils. Each pass copies the labels into fields, persists
        // them to MY_LANGUAGE and refreshes the visible captions.
        childListReadyHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any code other than 13 parses pendingUrlValue, so that field must still hold the
                // language reply when this message is handled.
                if (msg.what != 13) {
                    resources = childListParser.parseLanguageResources(pendingUrlValue);
                } else {
                    resources = childListParser.parseLanguageResources(AppUtils.getLanguageXml());
                }
                // AppUtils receives the result even when it is null.
                AppUtils.setLanguageResources(resources);
                if (resources != null) {
                    // The parsed object is logged under the ParentVUE tag before any field is set.
                    Log.i("ParentVUE", "" + resources);
                    // Getters followed by toString() must return non-null values; labels assigned
                    // directly may be null and are stored as null.
                    loginButtonText = resources.getLoginLoginLabel().toString();
                    AppUtils.dismissProgressDialog(progressDialog);
                    loginLoginLabel = resources.getLoginLoginLabel().toString();
                    loginPasswordLabel = resources.getLoginPasswordLabel();
                    loginUserNameLabel = resources.getLoginUserNameLabel().toString();
                    changeLabel = resources.getChangeLabel().toString();
                    savePasswordLabel = resources.getSavePasswordLabel().toString();
                    saveUsernameLabel = resources.getSaveUsernameLabel().toString();
                    currentLanguageLabel = resources.getCurrentLanguageLabel().toString();
                    loadingPleaseWaitLabel = resources.getLoadingPleaseWaitLabel().toString();
                    studentListLabel = resources.getStudentListLabel().toString();
                    navigationLabel = resources.getNavigationLabel().toString();
                    dateLabel = resources.getDateLabel().toString();
                    legendLabel = resources.getLegendLabel().toString();
                    logoutLabel = resources.getLogoutLabel().toString();
                    navAttendanceLabel = resources.getNavAttendanceLabel().toString();
                    navGradeBookLabel = resources.getNavGradeBookLabel().toString();
                    navStudentInfoLabel = resources.getNavStudentInfoLabel().toString();
                    homeLabel = resources.getHomeLabel().toString();
                    showEventsLabel = resources.getShowEventsLabel().toString();
                    navClassScheduleLabel = resources.getNavClassScheduleLabel().toString();
                    eventsLabel = resources.getEventsLabel().toString();
                    myCancelLabel = resources.getMyCancelLabel().toString();
                    selectLabel = resources.getSelectLabel().toString();
                    navSpedLabel = resources.getNavSpedLabel().toString();
                    navCalendarLabel = resources.getNavCalendarLabel().toString();
                    classNotesLabel = resources.getClassNotesLabel().toString();
                    navDisciplineLabel = resources.getNavDisciplineLabel().toString();
                    navHealthLabel = resources.getNavHealthLabel().toString();
                    navSchoolInformationLabel = resources.getNavSchoolInformationLabel().toString();
                    navConferenceLabel = resources.getNavConferenceLabel().toString();
                    navFeeLabel = resources.getNavFeeLabel().toString();
                    navClassWebsitesLabel = resources.getNavClassWebsitesLabel().toString();
                    navReportCardLabel = resources.getNavReportCardLabel().toString();
                    navDocumentsLabel = resources.getNavDocumentsLabel().toString();
                    navCourseHistoryLabel = resources.getNavCourseHistoryLabel();
                    navTestHistoryLabel = resources.getNavTestHistoryLabel();
                    districtUrlLabel = resources.getDistrictUrlLabel().toString();
                    testLabel = resources.getTestLabel().toString();
                    doneLabel = resources.getDoneLabel().toString();
                    settingsLabel = resources.getSettingsLabel().toString();
                    lastNameGoesByLabel = resources.getLastNameGoesByLabel().toString();
                    homeLanguageLabel = resources.getHomeLanguageLabel().toString();
                    homeRoomTeacherLabel = resources.getHomeRoomTeacherLabel().toString();
                    homeRoomTeacherEmailLabel = resources.getHomeRoomTeacherEmailLabel().toString();
                    hospitalNameLabel = resources.getHospitalNameLabel().toString();
                    hospitalPhoneLabel = resources.getHospitalPhoneLabel().toString();
                    physicianNameLabel = resources.getPhysicianNameLabel().toString();
                    dentistNameLabel = resources.getDentistNameLabel().toString();
                    dentistOfficeLabel = resources.getDentistOfficeLabel().toString();
                    dentistPhoneLabel = resources.getDentistPhoneLabel().toString();
                    myNameLabel = resources.getMyNameLabel().toString();
                    gbGradeLabel = resources.getGbGradeLabel().toString();
                    myHomeAddressLabel = resources.getMyHomeAddressLabel().toString();
                    contactsLabel = resources.getContactsLabel().toString();
                    emergencyLabel = resources.getEmergencyLabel().toString();
                    birthDateLabel = resources.getBirthDateLabel().toString();
                    emailLabel = resources.getEmailLabel().toString();
                    phoneLabel = resources.getPhoneLabel().toString();
                    nickNameLabel = resources.getNickNameLabel().toString();
                    permIdLabel = resources.getPermIdLabel().toString();
                    genderLabel = resources.getGenderLabel().toString();
                    currentSchoolLabel = resources.getCurrentSchoolLabel().toString();
                    homeRoomLabel = resources.getHomeRoomLabel().toString();
                    homePhoneLabel = resources.getHomePhoneLabel().toString();
                    workPhoneLabel = resources.getWorkPhoneLabel().toString();
                    otherPhoneLabel = resources.getOtherPhoneLabel().toString();
                    contactLabel = resources.getContactLabel().toString();
                    callPhoneMessageLabel = resources.getCallPhoneMessageLabel().toString();
                    sendEmailMessageLabel = resources.getSendEmailMessageLabel().toString();
                    roomLabel = resources.getRoomLabel().toString();
                    gbPeriodLabel = resources.getGbPeriodLabel().toString();
                    teacherLabel = resources.getTeacherLabel().toString();
                    errorNoScheduledClassFoundLabel = resources.getErrorNoScheduledClassFoundLabel().toString();
                    errorUnableToConnectLabel = resources.getErrorUnableToConnectLabel().toString();
                    districtErrorLabel = resources.getDistrictUrlLabel().toString();
                    messageLabel = resources.getMessageLabel().toString();
                    noGradesPostedLabel = resources.getNoGradesPostedLabel().toString();
                    errorPasswordBlankLabel = resources.getErrorPasswordBlankLabel().toString();
                    errorUserNameBlankLabel = resources.getErrorUserNameBlankLabel().toString();
                    errorDistrictUrlBlankLabel = resources.getErrorDistrictUrlBlankLabel().toString();
                    periodLabel = resources.getPeriodLabel().toString();
                    totalLabel = resources.getTotalLabel().toString();
                    summaryLabel = resources.getSummaryLabel().toString();
                    courseLabel = resources.getCourseLabel().toString();
                    meetingDayLabel = resources.getMeetingDayLabel().toString();
                    attAbsentLabel = resources.getAttAbsentLabel().toString();
                    attActivityLabel = resources.getAttActivityLabel().toString();
                    attExcusedLabel = resources.getAttExcusedLabel().toString();
                    attTardyLabel = resources.getAttTardyLabel().toString();
                    attDetailsLabel = resources.getAttDetailsLabel().toString();
                    detailsForLabel = resources.getDetailsForLabel().toString();
                    gbScoreLabel = resources.getGbScoreLabel().toString();
                    gbPointsLabel = resources.getGbPointsLabel().toString();
                    gbScoreTypeLabel = resources.getGbScoreTypeLabel().toString();
                    gbDueDateLabel = resources.getGbDueDateLabel().toString();
                    gbTypeLabel = resources.getGbTypeLabel().toString();
                    gbNotesLabel = resources.getGbNotesLabel().toString();
                    measureLabel = resources.getMeasureLabel().toString();
                    gbAssignmentLabel = resources.getGbAssignmentLabel().toString();
                    gbAssignmentDetailLabel = resources.getGbAssignmentDetailLabel().toString();
                    detailsLabel = resources.getDetailsLabel().toString();
                    gbAssignmentTypeLabel = resources.getGbAssignmentTypeLabel().toString();
                    gbWeightLabel = resources.getGbWeightLabel().toString();
                    pointsPossibleLabel = resources.getPointsPossibleLabel().toString();
                    gbWeightedLabel = resources.getGbWeightedLabel().toString();
                    calcdMarksLabel = resources.getCalcdMarksLabel().toString();
                    attAbsenceAlreadySubmittedLabel = resources.getAttAbsenceAlreadySubmittedLabel();
                    attAbsenceAlreadySubmittedMultipleDaysLabel = resources.getAttAbsenceAlreadySubmittedMultipleDaysLabel();
                    attAbsenceContactSchoolMessageLabel = resources.getAttAbsenceContactSchoolMessageLabel();
                    attAbsenceContactSchoolMessageMultipleDaysLabel = resources.getAttAbsenceContactSchoolMessageMultipleDaysLabel();
                    attAbsenceRequestAcceptedLabel = resources.getAttAbsenceRequestAcceptedLabel();
                    attAbsenceRequestAcceptedMultipleDaysLabel = resources.getAttAbsenceRequestAcceptedMultipleDaysLabel();
                    forgotPasswordLabel = resources.getForgotPasswordLabel();
                    forgotPasswordEmailOrUserNameLabel = resources.getForgotPasswordEmailOrUserNameLabel();
                    forgotPasswordErrorCode0SuccessLabel = resources.getForgotPasswordErrorCode0SuccessLabel();
                    forgotPasswordErrorCode100Label = resources.getForgotPasswordErrorCode100Label();
                    forgotPasswordErrorCode101Label = resources.getForgotPasswordErrorCode101Label();
                    forgotPasswordErrorCode102Label = resources.getForgotPasswordErrorCode102Label();
                    forgotPasswordErrorCode103Label = resources.getForgotPasswordErrorCode103Label();
                    forgotPasswordHeadingMessageLabel = resources.getForgotPasswordHeadingMessageLabel();
                    forgotPasswordHeadingMessage2Label = resources.getForgotPasswordHeadingMessage2Label();
                    forgotPasswordIAlreadyHaveCodeLabel = resources.getForgotPasswordIAlreadyHaveCodeLabel();
                    forgotSendEmailLabel = resources.getForgotSendEmailLabel();
                    forgotPasswordVerificationCodeLabel = resources.getForgotPasswordVerificationCodeLabel();
                    payFeesLabel = resources.getPayFeesLabel();
                    rptAbsErrUnableToSaveLabel = resources.getRptAbsErrUnableToSaveLabel();
                    rptAbsErrInvalidDateLabel = resources.getRptAbsErrInvalidDateLabel();
                    rptAbsErrMissingFieldsLabel = resources.getRptAbsErrMissingFieldsLabel();
                    rptAbsErrMissingNoteLabel = resources.getRptAbsErrMissingNoteLabel();
                    rptAbsErrMissingDateLabel = resources.getRptAbsErrMissingDateLabel();
                    rptAbsErrMissingReasonLabel = resources.getRptAbsErrMissingReasonLabel();
                    rptAbsErrorLabel = resources.getRptAbsErrorLabel();
                    rptAbsSavedLabel = resources.getRptAbsSavedLabel();
                    rptAbsReportAbsencesLabel = resources.getRptAbsReportAbsencesLabel();
                    reportAbsencesInstructionsLabel = resources.getReportAbsencesInstructionsLabel();
                    rptAbsPreviousLabel = resources.getRptAbsPreviousLabel();
                    rptAbsNextLabel = resources.getRptAbsNextLabel();
                    rptAbsAddLabel = resources.getRptAbsAddLabel();
                    rptAbsSelectAReasonLabel = resources.getRptAbsSelectAReasonLabel();
                    rptAbsSaveLabel = resources.getRptAbsSaveLabel();
                    rptAbsCloseLabel = resources.getRptAbsCloseLabel();
                    rptAbsStartDateLabel = resources.getRptAbsStartDateLabel();
                    rptAbsEndDateLabel = resources.getRptAbsEndDateLabel();
                    rptAbsUploadNoteLabel = resources.getRptAbsUploadNoteLabel();
                    documentNoteLabel = resources.getDocumentNoteLabel();
                    rptAbsEnterNotesLabel = resources.getRptAbsEnterNotesLabel();
                    rptAbsNoteLabel = resources.getRptAbsNoteLabel();
                    sigAcceptLabel = resources.getSigAcceptLabel();
                    sigRejectLabel = resources.getSigRejectLabel();
                    sigTypeSignatureLabel = resources.getSigTypeSignatureLabel();
                    sigEnterReasonLabel = resources.getSigEnterReasonLabel();
                    sigDocumentReviewLabel = resources.getSigDocumentReviewLabel();
                    sigKeyboardLabel = resources.getSigKeyboardLabel();
                    sigPleaseSignLabel = resources.getSigPleaseSignLabel();
                    sigPleaseTypeLabel = resources.getSigPleaseTypeLabel();
                    sigDocumentPendingLabel = resources.getSigDocumentPendingLabel();
                    addAnotherDistrictUrlLabel = resources.getAddAnotherDistrictUrlLabel();
                    multipleUrlMessageLabel = resources.getMultipleUrlMessageLabel();
                    lastUsedDistrictUrlLabel = resources.getLastUsedDistrictUrlLabel();
                    savedUserNameAndPasswordLabel = resources.getSavedUserNameAndPasswordLabel();
                    saveButtonLabel = resources.getSaveButtonLabel();
                    currentDistrictUrlLabel = resources.getCurrentDistrictUrlLabel();
                    activationMessage1Label = resources.getActivationMessage1Label();
                    activationMessage2Label = resources.getActivationMessage2Label();
                    alreadyActivatedLabel = resources.getAlreadyActivatedLabel();
                    customTabLabel = resources.getCustomTabLabel();
                    changeStudentLabel = resources.getChangeStudentLabel();
                    selectStudentLabel = resources.getSelectStudentLabel();
                    lockerInfoLabel = resources.getLockerInfoLabel();
                    studentEditInformationLabel = resources.getStudentEditInformationLabel();
                    additionalInformationLabel = resources.getAdditionalInformationLabel();
                    totalIncidentsLabel = resources.getTotalIncidentsLabel();
                    totalDetentionHoursLabel = resources.getTotalDetentionHoursLabel();
                    servedLabel = resources.getServedLabel();
                    healthNurseVisitDetailLabel = resources.getHealthNurseVisitDetailLabel();
                    notSpecialEdStudentLabel = resources.getNotSpecialEdStudentLabel();
                    namePronunciationLabel = resources.getNamePronunciationLabel();
                    namePronunciationMessageLabel = resources.getNamePronunciationMessageLabel();
                    zipCodeLabel = resources.getZipCodeLabel();
                    districtSearchLabel = resources.getDistrictSearchLabel();
                    zipCodeMessageLabel = resources.getZipCodeMessageLabel();
                    zipCodeSynergyLocationLabel = resources.getZipCodeSynergyLocationLabel();
                    enterManuallyLabel = resources.getEnterManuallyLabel();
                    zipCodeHavingTroubleLabel = resources.getZipCodeHavingTroubleLabel();
                    detentionBalanceLabel = resources.getDetentionBalanceLabel();
                    schoolEventsLabel = resources.getSchoolEventsLabel();
                    districtEventsLabel = resources.getDistrictEventsLabel();
                    activationKeyLabel = resources.getActivationKeyLabel();
                    myAccountLabel = resources.getMyAccountLabel();
                    disciplineReferredByLabel = resources.getDisciplineReferredByLabel();
                    disciplineLocationLabel = resources.getDisciplineLocationLabel();
                    disciplineViolationsLabel = resources.getDisciplineViolationsLabel();
                    gbDescriptionLabel = resources.getGbDescriptionLabel();
                    disciplineIncidentDateLabel = resources.getDisciplineIncidentDateLabel();
                    disciplineDetailLabel = resources.getDisciplineDetailLabel();
                    disciplineIncidentTimeLabel = resources.getDisciplineIncidentTimeLabel();
                    disciplineRoleLabel = resources.getDisciplineRoleLabel();
                    disciplineStaffNameLabel = resources.getDisciplineStaffNameLabel();
                    disciplineIncidentContextCodeLabel = resources.getDisciplineIncidentContextCodeLabel();
                    disciplineSchoolLabel = resources.getDisciplineSchoolLabel();
                    grdCommentsLabel = resources.getGrdCommentsLabel();
                    timeLabel = resources.getTimeLabel();
                    calTodayLabel = resources.getCalTodayLabel();
                    healthNurseVisitsLabel = resources.getHealthNurseVisitsLabel();
                    healthImmunizationsLabel = resources.getHealthImmunizationsLabel();
                    healthConditionsLabel = resources.getHealthConditionsLabel();
                    healthTimeInLabel = resources.getHealthTimeInLabel();
                    healthTimeOutLabel = resources.getHealthTimeOutLabel();
                    conferenceSchoolNameLabel = resources.getConferenceSchoolNameLabel();
                    healthSubjectiveObjectiveLabel = resources.getHealthSubjectiveObjectiveLabel();
                    healthAssessmentPlanLabel = resources.getHealthAssessmentPlanLabel();
                    healthCompliantLabel = resources.getHealthCompliantLabel();
                    healthNotCompliantLabel = resources.getHealthNotCompliantLabel();
                    healthImmunizationSummaryLabel = resources.getHealthImmunizationSummaryLabel();
                    healthConditionSummaryLabel = resources.getHealthConditionSummaryLabel();
                    healthStartDateLabel = resources.getHealthStartDateLabel();
                    healthEndDateLabel = resources.getHealthEndDateLabel();
                    healthConditionCodeLabel = resources.getHealthConditionCodeLabel();
                    principalLabel = resources.getPrincipalLabel();
                    schoolAddressLabel = resources.getSchoolAddressLabel();
                    schoolFaxLabel = resources.getSchoolFaxLabel();
                    schoolUrlLabel = resources.getSchoolUrlLabel();
                    schoolStaffListLabel = resources.getSchoolStaffListLabel();
                    schoolShowStaffListLabel = resources.getSchoolShowStaffListLabel();
                    feeBalanceLabel = resources.getFeeBalanceLabel();
                    feeAmountLabel = resources.getFeeAmountLabel();
                    feePaymentLabel = resources.getFeePaymentLabel();
                    feeTransDateLabel = resources.getFeeTransDateLabel();
                    feeFeeCodeLabel = resources.getFeeFeeCodeLabel();
                    feeDetailLabel = resources.getFeeDetailLabel();
                    feeBalanceThatYouOweLabel = resources.getFeeBalanceThatYouOweLabel();
                    feeCourseIdAndTitleLabel = resources.getFeeCourseIdAndTitleLabel();
                    feeFeeStatusLabel = resources.getFeeFeeStatusLabel();
                    feeFeeCategoryLabel = resources.getFeeFeeCategoryLabel();
                    conferenceFollowupDateLabel = resources.getConferenceFollowupDateLabel();
                    conferenceMeetingDateLabel = resources.getConferenceMeetingDateLabel();
                    conferenceDetailLabel = resources.getConferenceDetailLabel();
                    concurrentlyEnrolledLabel = resources.getConcurrentlyEnrolledLabel();
                    extraLabel1 = resources.getExtraLabel1();
                    extraLabel2 = resources.getExtraLabel2();
                    extraLabel3 = resources.getExtraLabel3();
                    extraLabel4 = resources.getExtraLabel4();
                    extraLabel5 = resources.getExtraLabel5();
                    extraLabel6 = resources.getExtraLabel6();
                    extraLabel7 = resources.getExtraLabel7();
                    extraLabel8 = resources.getExtraLabel8();
                    extraLabel9 = resources.getExtraLabel9();
                    extraLabel10 = resources.getExtraLabel10();
                    extraLabel11 = resources.getExtraLabel11();
                    extraLabel12 = resources.getExtraLabel12();
                    extraLabel13 = resources.getExtraLabel13();
                    extraLabel14 = resources.getExtraLabel14();
                    extraLabel15 = resources.getExtraLabel15();
                    extraLabel16 = resources.getExtraLabel16();
                    extraLabel17 = resources.getExtraLabel17();
                    extraLabel18 = resources.getExtraLabel18();
                    extraLabel19 = resources.getExtraLabel19();
                    extraLabel20 = resources.getExtraLabel20();
                    extraLabel21 = resources.getExtraLabel21();
                    extraLabel22 = resources.getExtraLabel22();
                    extraLabel24 = resources.getExtraLabel24();
                    extraLabel25 = resources.getExtraLabel25();
                    extraLabel26 = resources.getExtraLabel26();
                    extraLabel27 = resources.getExtraLabel27();
                    extraLabel28 = resources.getExtraLabel28();
                    extraLabel29 = resources.getExtraLabel29();
                    extraLabel30 = resources.getExtraLabel30();
                    extraLabel31 = resources.getExtraLabel31();
                    extraLabel32 = resources.getExtraLabel32();
                    extraLabel33 = resources.getExtraLabel33();
                    extraLabel34 = resources.getExtraLabel34();
                    extraLabel35 = resources.getExtraLabel35();
                    extraLabel36 = resources.getExtraLabel36();
                    extraLabel37 = resources.getExtraLabel37();
                    extraLabel38 = resources.getExtraLabel38();
                    extraLabel39 = resources.getExtraLabel39();
                    extraLabel40 = resources.getExtraLabel40();
                    extraLabel41 = resources.getExtraLabel41();
                    extraLabel42 = resources.getExtraLabel42();
                    extraLabel43 = resources.getExtraLabel43();
                    extraLabel44 = resources.getExtraLabel44();
                    extraLabel45 = resources.getExtraLabel45();
                    extraLabel46 = resources.getExtraLabel46();
                    extraLabel47 = resources.getExtraLabel47();
                    extraLabel48 = resources.getExtraLabel48();
                    extraLabel49 = resources.getExtraLabel49();
                    extraLabel50 = resources.getExtraLabel50();
                    extraLabel51 = resources.getExtraLabel51();
                    extraLabel52 = resources.getExtraLabel52();
                    extraLabel53 = resources.getExtraLabel53();
                    extraLabel54 = resources.getExtraLabel54();
                    extraLabel55 = resources.getExtraLabel55();
                    extraLabel56 = resources.getExtraLabel56();
                    extraLabel57 = resources.getExtraLabel57();
                    extraLabel58 = resources.getExtraLabel58();
                    extraLabel59 = resources.getExtraLabel59();
                    extraLabel60 = resources.getExtraLabel60();
                    extraLabel61 = resources.getExtraLabel61();
                    extraLabel62 = resources.getExtraLabel62();
                    extraLabel63 = resources.getExtraLabel63();
                    extraLabel64 = resources.getExtraLabel64();
                    extraLabel65 = resources.getExtraLabel65();
                    extraLabel66 = resources.getExtraLabel66();
                    extraLabel67 = resources.getExtraLabel67();
                    extraLabel68 = resources.getExtraLabel68();
                    extraLabel69 = resources.getExtraLabel69();
                    extraLabel70 = resources.getExtraLabel70();
                    extraLabel71 = resources.getExtraLabel71();
                    extraLabel72 = resources.getExtraLabel72();
                    extraLabel73 = resources.getExtraLabel73();
                    extraLabel74 = resources.getExtraLabel74();
                    extraLabel75 = resources.getExtraLabel75();
                    extraLabel76 = resources.getExtraLabel76();
                    extraLabel77 = resources.getExtraLabel77();
                    extraLabel78 = resources.getExtraLabel78();
                    extraLabel79 = resources.getExtraLabel79();
                    extraLabel80 = resources.getExtraLabel80();
                    extraLabel81 = resources.getExtraLabel81();
                    extraLabel82 = resources.getExtraLabel82();
                    extraLabel83 = resources.getExtraLabel83();
                    extraLabel84 = resources.getExtraLabel84();
                    extraLabel85 = resources.getExtraLabel85();
                    extraLabel86 = resources.getExtraLabel86();
                    extraLabel87 = resources.getExtraLabel87();
                    extraLabel88 = resources.getExtraLabel88();
                    extraLabel90 = resources.getExtraLabel90();
                    extraLabel91 = resources.getExtraLabel91();
                    extraLabel92 = resources.getExtraLabel92();
                    extraLabel93 = resources.getExtraLabel93();
                    extraLabel94 = resources.getExtraLabel94();
                    extraLabel95 = resources.getExtraLabel95();
                    extraLabel96 = resources.getExtraLabel96();
                    extraLabel97 = resources.getExtraLabel97();
                    extraLabel98 = resources.getExtraLabel98();
                    extraLabel99 = resources.getExtraLabel99();
                    extraLabel100 = resources.getExtraLabel100();
                    extraLabel101 = resources.getExtraLabel101();
                    extraLabel102 = resources.getExtraLabel102();
                    extraLabel103 = resources.getExtraLabel103();
                    extraLabel104 = resources.getExtraLabel104();
                    extraLabel105 = resources.getExtraLabel105();
                    extraLabel106 = resources.getExtraLabel106();
                    extraLabel107 = resources.getExtraLabel107();
                    extraLabel108 = resources.getExtraLabel108();
                    extraLabel109 = resources.getExtraLabel109();
                    extraLabel110 = resources.getExtraLabel110();
                    extraLabel111 = resources.getExtraLabel111();
                    extraLabel112 = resources.getExtraLabel112();
                    extraLabel113 = resources.getExtraLabel113();
                    extraLabel114 = resources.getExtraLabel114();
                    extraLabel115 = resources.getExtraLabel115();
                    extraLabel116 = resources.getExtraLabel116();
                    extraLabel117 = resources.getExtraLabel117();
                    extraLabel118 = resources.getExtraLabel118();
                    extraLabel119 = resources.getExtraLabel119();
                    extraLabel120 = resources.getExtraLabel120();
                    extraLabel121 = resources.getExtraLabel121();
                    extraLabel122 = resources.getExtraLabel122();
                    extraLabel123 = resources.getExtraLabel123();
                    extraLabel124 = resources.getExtraLabel124();
                    extraLabel125 = resources.getExtraLabel125();
                    navCourseRequestLabel = resources.getNavCourseRequestLabel();
                    timeTrackerLabel = resources.getTimeTrackerLabel();
                    navDailySurveyLabel = resources.getNavDailySurveyLabel();
                    oenHeaderLabel = resources.getOenHeaderLabel();
                    oenRequiredRedirectInstructionsLabel = resources.getOenRequiredRedirectInstructionsLabel();
                    oenBeginRegistrationLabel = resources.getOenBeginRegistrationLabel();
                    onlineRegistrationTitleLabel = resources.getOnlineRegistrationTitleLabel();
                    parentScheduledConferencesLabel = resources.getParentScheduledConferencesLabel();
                    openIepLabel = resources.getOpenIepLabel();
                    open504Label = resources.getOpen504Label();
                    openFrontlinePortalLabel = resources.getOpenFrontlinePortalLabel();
                    // These seven labels live in locals only and reach MY_LANGUAGE through the
                    // puts further down.
                    String navAssessmentLabel = resources.getNavAssessmentLabel();
                    String navCoursePlanLabel = resources.getNavCoursePlanLabel();
                    String navMtssLabel = resources.getNavMtssLabel();
                    String navHomeSchoolLabel = resources.getNavHomeSchoolLabel();
                    String navStateTestsLabel = resources.getNavStateTestsLabel();
                    String requiredPeriodsTitleLabel = resources.getRequiredPeriodsTitleLabel();
                    String requiredPeriodsContentLabel = resources.getRequiredPeriodsContentLabel();
                    // Values reach the file only at apply(). This activity reads some keys back,
                    // such as iOS_LoadingPleaseWait in performLogin, iOS_ErrorUserNameBlank in
                    // validateAndLogin and LoginLogin in onCreate.
                    languagePrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
                    // A fresh editor per pass, so every put below belongs to one apply().
                    preferencesEditorSecondary = languagePrefs.edit();
                    preferencesEditorSecondary.putString("LoginLogin", loginLoginLabel);
                    preferencesEditorSecondary.putString("LoginPassword", loginPasswordLabel);
                    preferencesEditorSecondary.putString("LoginUserName", loginUserNameLabel);
                    preferencesEditorSecondary.putString("iOS_Change", changeLabel);
                    preferencesEditorSecondary.putString("iOS_SavePassword", savePasswordLabel);
                    preferencesEditorSecondary.putString("iOS_SaveUsername", saveUsernameLabel);
                    preferencesEditorSecondary.putString("iOS_CurrentLanguage", currentLanguageLabel);
                    preferencesEditorSecondary.putString("iOS_LoadingPleaseWait", loadingPleaseWaitLabel);
                    preferencesEditorSecondary.putString("iOS_LanguageNotSelected", languageNotSelectedLabel);
                    // languageNotSelectedLabel and selectedDistrictCode (set by loadDistrict) are not
                    // assigned in this handler. Whatever the fields hold at this moment is what gets
                    // persisted, and a null value removes the key.
                    preferencesEditorSecondary.putString("SELECTED_LANGUAGE_CODE", selectedDistrictCode);
                    preferencesEditorSecondary.putString("iOS_StudentList", studentListLabel);
                    preferencesEditorSecondary.putString("Navigation", navigationLabel);
                    preferencesEditorSecondary.putString("Date", dateLabel);
                    preferencesEditorSecondary.putString("Legend", legendLabel);
                    preferencesEditorSecondary.putString("Logout", logoutLabel);
                    preferencesEditorSecondary.putString("Login", loginLoginLabel);
                    preferencesEditorSecondary.putString("NavAttendance", navAttendanceLabel);
                    preferencesEditorSecondary.putString("NavGradeBook", navGradeBookLabel);
                    preferencesEditorSecondary.putString("NavStudentInfo", navStudentInfoLabel);
                    preferencesEditorSecondary.putString("Home", homeLabel);
                    preferencesEditorSecondary.putString("iOS_ShowEvents", showEventsLabel);
                    preferencesEditorSecondary.putString("NavClassSchedule", navClassScheduleLabel);
                    preferencesEditorSecondary.putString("iOS_Events", eventsLabel);
                    preferencesEditorSecondary.putString("MyCancel", myCancelLabel);
                    preferencesEditorSecondary.putString("iOS_Select", selectLabel);
                    preferencesEditorSecondary.putString("NavSped", navSpedLabel);
                    preferencesEditorSecondary.putString("iOS_ClassNotes", classNotesLabel);
                    preferencesEditorSecondary.putString("NavCalendar", navCalendarLabel);
                    preferencesEditorSecondary.putString("NavDiscipline", navDisciplineLabel);
                    preferencesEditorSecondary.putString("NavHealth", navHealthLabel);
                    preferencesEditorSecondary.putString("NavSchoolInformation", navSchoolInformationLabel);
                    preferencesEditorSecondary.putString("NavConference", navConferenceLabel);
                    preferencesEditorSecondary.putString("NavFee", navFeeLabel);
                    preferencesEditorSecondary.putString("NavClassWebsites", navClassWebsitesLabel);
                    preferencesEditorSecondary.putString("NavReportCard", navReportCardLabel);
                    preferencesEditorSecondary.putString("NavDocuments", navDocumentsLabel);
                    preferencesEditorSecondary.putString("NavCourseHistory", navCourseHistoryLabel);
                    preferencesEditorSecondary.putString("NavTestHistory", navTestHistoryLabel);
                    preferencesEditorSecondary.putString("NavAssessment", navAssessmentLabel);
                    preferencesEditorSecondary.putString("NavCoursePlan", navCoursePlanLabel);
                    preferencesEditorSecondary.putString("NavMTSS", navMtssLabel);
                    preferencesEditorSecondary.putString("NavHomeSchool", navHomeSchoolLabel);
                    preferencesEditorSecondary.putString("NavStateTests", navStateTestsLabel);
                    preferencesEditorSecondary.putString("FLEX_RequiredPeriodsTitle", requiredPeriodsTitleLabel);
                    preferencesEditorSecondary.putString("FLEX_RequiredPeriodsContent", requiredPeriodsContentLabel);
                    preferencesEditorSecondary.putString("iOS_DistrictURL", districtUrlLabel);
                    preferencesEditorSecondary.putString("iOS_Test", testLabel);
                    preferencesEditorSecondary.putString("iOS_Done", doneLabel);
                    preferencesEditorSecondary.putString("iOS_Settings", settingsLabel);
                    preferencesEditorSecondary.putString("iOS_LastNameGoesBy", lastNameGoesByLabel);
                    preferencesEditorSecondary.putString("iOS_HomeLanguage", homeLanguageLabel);
                    preferencesEditorSecondary.putString("iOS_HomeRoomTeacher", homeRoomTeacherLabel);
                    preferencesEditorSecondary.putString("iOS_HomeRoomTeacherEmail", homeRoomTeacherEmailLabel);
                    preferencesEditorSecondary.putString("iOS_HospitalName", hospitalNameLabel);
                    preferencesEditorSecondary.putString("iOS_HospitalPhone", hospitalPhoneLabel);
                    preferencesEditorSecondary.putString("iOS_PhysicianName", physicianNameLabel);
                    preferencesEditorSecondary.putString("iOS_DentistName", dentistNameLabel);
                    preferencesEditorSecondary.putString("iOS_DentistOffice", dentistOfficeLabel);
                    preferencesEditorSecondary.putString("iOS_DentistPhone", dentistPhoneLabel);
                    preferencesEditorSecondary.putString("MyName", myNameLabel);
                    preferencesEditorSecondary.putString("GBGrade", gbGradeLabel);
                    preferencesEditorSecondary.putString("MyHomeAddress", myHomeAddressLabel);
                    preferencesEditorSecondary.putString("iOS_Contacts", contactsLabel);
                    preferencesEditorSecondary.putString("iOS_Emergency", emergencyLabel);
                    preferencesEditorSecondary.putString("iOS_BirthDate", birthDateLabel);
                    preferencesEditorSecondary.putString("iOS_email", emailLabel);
                    preferencesEditorSecondary.putString("iOS_Phone", phoneLabel);
                    preferencesEditorSecondary.putString("iOS_NickName", nickNameLabel);
                    preferencesEditorSecondary.putString("iOS_PermID", permIdLabel);
                    preferencesEditorSecondary.putString("iOS_Gender", genderLabel);
                    preferencesEditorSecondary.putString("iOS_CurrentSchool", currentSchoolLabel);
                    preferencesEditorSecondary.putString("iOS_HomeRoom", homeRoomLabel);
                    preferencesEditorSecondary.putString("iOS_HomePhone", homePhoneLabel);
                    preferencesEditorSecondary.putString("iOS_WorkPhone", workPhoneLabel);
                    preferencesEditorSecondary.putString("iOS_OtherPhone", otherPhoneLabel);
                    preferencesEditorSecondary.putString("iOS_Contact", contactLabel);
                    preferencesEditorSecondary.putString("iOS_CallPhoneMesage", callPhoneMessageLabel);
                    preferencesEditorSecondary.putString("iOS_SendEmailMessage", sendEmailMessageLabel);
                    preferencesEditorSecondary.putString("Room", roomLabel);
                    preferencesEditorSecondary.putString("GBPeriod", gbPeriodLabel);
                    preferencesEditorSecondary.putString("Teacher", teacherLabel);
                    preferencesEditorSecondary.putString("iOS_ErrorNoScheduledClassFound", errorNoScheduledClassFoundLabel);
                    preferencesEditorSecondary.putString("iOS_ErrorUnableToConnect", errorUnableToConnectLabel);
                    preferencesEditorSecondary.putString("iOS_DistrictError", districtErrorLabel);
                    preferencesEditorSecondary.putString("iOS_Message", messageLabel);
                    preferencesEditorSecondary.putString("iOS_NoGradesPosted", noGradesPostedLabel);
                    preferencesEditorSecondary.putString("iOS_ErrorPasswordBlank", errorPasswordBlankLabel);
                    preferencesEditorSecondary.putString("iOS_ErrorUserNameBlank", errorUserNameBlankLabel);
                    preferencesEditorSecondary.putString("iOS_ErrorDistrictURLBlank", errorDistrictUrlBlankLabel);
                    preferencesEditorSecondary.putString("Period", periodLabel);
                    preferencesEditorSecondary.putString("Total", totalLabel);
                    preferencesEditorSecondary.putString("Summary", summaryLabel);
                    preferencesEditorSecondary.putString("Course", courseLabel);
                    preferencesEditorSecondary.putString("MeetingDay", meetingDayLabel);
                    preferencesEditorSecondary.putString("AttAbsent", attAbsentLabel);
                    preferencesEditorSecondary.putString("AttActivity", attActivityLabel);
                    preferencesEditorSecondary.putString("AttExcused", attExcusedLabel);
                    preferencesEditorSecondary.putString("AttTardy", attTardyLabel);
                    preferencesEditorSecondary.putString("iOS_AttDetails", attDetailsLabel);
                    preferencesEditorSecondary.putString("iOS_DetailsFor", detailsForLabel);
                    preferencesEditorSecondary.putString("GBScore", gbScoreLabel);
                    preferencesEditorSecondary.putString("GBPoints", gbPointsLabel);
                    preferencesEditorSecondary.putString("GBScoreType", gbScoreTypeLabel);
                    preferencesEditorSecondary.putString("GBDueDate", gbDueDateLabel);
                    preferencesEditorSecondary.putString("GBType", gbTypeLabel);
                    preferencesEditorSecondary.putString("GBNotes", gbNotesLabel);
                    preferencesEditorSecondary.putString("iOS_Measure", measureLabel);
                    preferencesEditorSecondary.putString("GBAssignment", gbAssignmentLabel);
                    preferencesEditorSecondary.putString("GBAssignmentDetail", gbAssignmentDetailLabel);
                    preferencesEditorSecondary.putString("iOS_Details", detailsLabel);
                    preferencesEditorSecondary.putString("GBAssignmentType", gbAssignmentTypeLabel);
                    preferencesEditorSecondary.putString("GBWeight", gbWeightLabel);
                    preferencesEditorSecondary.putString("iOS_PointsPossible", pointsPossibleLabel);
                    preferencesEditorSecondary.putString("GBWeighted", gbWeightedLabel);
                    preferencesEditorSecondary.putString("iOS_CalcdMarks", calcdMarksLabel);
                    // The Mail_ labels come straight from resources and must be non-null because
                    // toString() is called on them.
                    preferencesEditorSecondary.putString("Mail_MessageTranslatedFrom", resources.getMailMessageTranslatedFromLabel().toString());
                    preferencesEditorSecondary.putString("Mail_ShowOriginalText", resources.getMailShowOriginalTextLabel().toString());
                    preferencesEditorSecondary.putString("Mail_OriginalMessage", resources.getMailOriginalMessageLabel().toString());
                    preferencesEditorSecondary.putString("Mail_HideOriginalText", resources.getMailHideOriginalTextLabel().toString());
                    // These keys take public fields of resources directly instead of copies held
                    // by this activity.
                    preferencesEditorSecondary.putString("ChangePassword", resources.changePasswordLabel);
                    preferencesEditorSecondary.putString("Save", resources.saveLabel);
                    preferencesEditorSecondary.putString("Cancel", resources.cancelLabel);
                    preferencesEditorSecondary.putString("CurrentPassword", resources.currentPasswordLabel);
                    preferencesEditorSecondary.putString("NewPassword", resources.newPasswordLabel);
                    preferencesEditorSecondary.putString("ConfirmNewPassword", resources.confirmNewPasswordLabel);
                    preferencesEditorSecondary.putString("Next", resources.nextLabel);
                    preferencesEditorSecondary.putString("PasswordMinLength", resources.passwordMinLengthLabel);
                    preferencesEditorSecondary.putString("NewPasswordRequired", resources.newPasswordRequiredLabel);
                    preferencesEditorSecondary.putString("CurrentPasswordIncorrect", resources.currentPasswordIncorrectLabel);
                    preferencesEditorSecondary.putString("CurrentPasswordRequired", resources.currentPasswordRequiredLabel);
                    preferencesEditorSecondary.putString("ConfirmNewPasswordRequired", resources.confirmNewPasswordRequiredLabel);
                    preferencesEditorSecondary.putString("ConfirmNewPasswordMustMatch", resources.confirmNewPasswordMustMatchLabel);
                    preferencesEditorSecondary.putString("ChangePasswordExpired_Heading", resources.changePasswordExpiredHeadingLabel);
                    preferencesEditorSecondary.putString("Signature", resources.signatureLabel);
                    preferencesEditorSecondary.putString("ErrRequiredField", resources.errRequiredFieldLabel);
                    preferencesEditorSecondary.putString("ErrInvalidSignature", resources.errInvalidSignatureLabel);
                    preferencesEditorSecondary.putString("ErrDocumentNotViewed", resources.errDocumentNotViewedLabel);
                    preferencesEditorSecondary.putString("Acknowledgement", resources.acknowledgementLabel);
                    preferencesEditorSecondary.putString("ACK_TOViewThisDocumentClickHere", resources.ackViewDocumentLabel);
                    preferencesEditorSecondary.putString("ACK_ToSingPleaseTypeFullName", resources.ackTypeFullNameLabel);
                    preferencesEditorSecondary.putString("AttAbsenceAlreadySubmitted", attAbsenceAlreadySubmittedLabel);
                    preferencesEditorSecondary.putString("AttAbsenceAlreadySubmittedMultipleDays", attAbsenceAlreadySubmittedMultipleDaysLabel);
                    preferencesEditorSecondary.putString("AttAbsenceContactSchoolMessage", attAbsenceContactSchoolMessageLabel);
                    preferencesEditorSecondary.putString("AttAbsenceContactSchoolMessageMultipleDays", attAbsenceContactSchoolMessageMultipleDaysLabel);
                    preferencesEditorSecondary.putString("AttAbsenceRequestAccepted", attAbsenceRequestAcceptedLabel);
                    preferencesEditorSecondary.putString("AttAbsenceRequestAcceptedMultipleDays", attAbsenceRequestAcceptedMultipleDaysLabel);
                    preferencesEditorSecondary.putString("ForgotPassword", forgotPasswordLabel);
                    preferencesEditorSecondary.putString("ForgotPasswordEmailOrUserName", forgotPasswordEmailOrUserNameLabel);
                    preferencesEditorSecondary.putString("forgotPasswordErrorCode0Success", forgotPasswordErrorCode0SuccessLabel);
                    preferencesEditorSecondary.putString("ForgotPasswordErrorCode100AccountDisabled", forgotPasswordErrorCode100Label);
                    preferencesEditorSecondary.putString("ForgotPasswordErrorCode101CodeExpired", forgotPasswordErrorCode101Label);
                    preferencesEditorSecondary.putString("ForgotPasswordErrorCode102CodeAlreadyUsed", forgotPasswordErrorCode102Label);
                    preferencesEditorSecondary.putString("ForgotPasswordErrorCode103NotMatching", forgotPasswordErrorCode103Label);
                    preferencesEditorSecondary.putString("ForgotPasswordHeadingMessage", forgotPasswordHeadingMessageLabel);
                    preferencesEditorSecondary.putString("ForgotPasswordHeadingMessage2", forgotPasswordHeadingMessage2Label);
                    preferencesEditorSecondary.putString("ForgotPasswordIAlreadyHaveCode", forgotPasswordIAlreadyHaveCodeLabel);
                    preferencesEditorSecondary.putString("ForgotSendEmail", forgotSendEmailLabel);
                    preferencesEditorSecondary.putString("ForgotPassword_VerificationCode", forgotPasswordVerificationCodeLabel);
                    preferencesEditorSecondary.putString("PayFees", payFeesLabel);
                    preferencesEditorSecondary.putString("RptAbs_ErrUnableToSave", rptAbsErrUnableToSaveLabel);
                    preferencesEditorSecondary.putString("RptAbs_ErrInvalidDate", rptAbsErrInvalidDateLabel);
                    preferencesEditorSecondary.putString("RptAbs_ErrMissingFields", rptAbsErrMissingFieldsLabel);
                    preferencesEditorSecondary.putString("RptAbs_ErrMissingNote", rptAbsErrMissingNoteLabel);
                    preferencesEditorSecondary.putString("RptAbs_ErrMissingDate", rptAbsErrMissingDateLabel);
                    preferencesEditorSecondary.putString("RptAbs_ErrMissingReason", rptAbsErrMissingReasonLabel);
                    preferencesEditorSecondary.putString("RptAbs_Error", rptAbsErrorLabel);
                    preferencesEditorSecondary.putString("RptAbs_Saved", rptAbsSavedLabel);
                    preferencesEditorSecondary.putString("RptAbs_ReportAbsences", rptAbsReportAbsencesLabel);
                    preferencesEditorSecondary.putString("ReportAbsencesInstructions", reportAbsencesInstructionsLabel);
                    preferencesEditorSecondary.putString("RptAbs_Previous", rptAbsPreviousLabel);
                    preferencesEditorSecondary.putString("RptAbs_Next", rptAbsNextLabel);
                    preferencesEditorSecondary.putString("RptAbs_Add", rptAbsAddLabel);
                    preferencesEditorSecondary.putString("RptAbs_SelectAReason", rptAbsSelectAReasonLabel);
                    preferencesEditorSecondary.putString("RptAbs_Save", rptAbsSaveLabel);
                    preferencesEditorSecondary.putString("RptAbs_Close", rptAbsCloseLabel);
                    preferencesEditorSecondary.putString("RptAbs_StartDate", rptAbsStartDateLabel);
                    preferencesEditorSecondary.putString("RptAbs_EndDate", rptAbsEndDateLabel);
                    preferencesEditorSecondary.putString("RptAbs_UploadNote", rptAbsUploadNoteLabel);
                    preferencesEditorSecondary.putString("RptAbs_EnterNotes", rptAbsEnterNotesLabel);
                    preferencesEditorSecondary.putString("RptAbs_Note", rptAbsNoteLabel);
                    preferencesEditorSecondary.putString("SIG_Accept", sigAcceptLabel);
                    preferencesEditorSecondary.putString("SIG_Reject", sigRejectLabel);
                    preferencesEditorSecondary.putString("SIG_TypeSignature", sigTypeSignatureLabel);
                    preferencesEditorSecondary.putString("SIG_EnterReason", sigEnterReasonLabel);
                    preferencesEditorSecondary.putString("SIG_DocumentReview", sigDocumentReviewLabel);
                    preferencesEditorSecondary.putString("SIG_Keyboard", sigKeyboardLabel);
                    preferencesEditorSecondary.putString("SIG_PleaseSign", sigPleaseSignLabel);
                    preferencesEditorSecondary.putString("SIG_PleaseType", sigPleaseTypeLabel);
                    preferencesEditorSecondary.putString("SIG_DocumentPendingForSignature", sigDocumentPendingLabel);
                    preferencesEditorSecondary.putString("IOS_ADDANOTHERDISTRICTURL", addAnotherDistrictUrlLabel);
                    preferencesEditorSecondary.putString("IOS_MULTIPLEURLMESSAGE", multipleUrlMessageLabel);
                    preferencesEditorSecondary.putString("IOS_LASTUSEDDISTRICTURL", lastUsedDistrictUrlLabel);
                    preferencesEditorSecondary.putString("IOS_SAVEDUSERNAMEANDPASSWORD", savedUserNameAndPasswordLabel);
                    // Save was put earlier from resources.saveLabel; within one editor a later put
                    // for the same key replaces the earlier one, so saveButtonLabel is what
                    // apply() stores. Cancel, PayFees, MyName, MyHomeAddress and MyPrimaryEmail
                    // are also written twice, and the last put wins for each.
                    preferencesEditorSecondary.putString("Save", saveButtonLabel);
                    preferencesEditorSecondary.putString("IOS_CURRENTDISTRICTURL", currentDistrictUrlLabel);
                    preferencesEditorSecondary.putString("IOS_ACTIVATIONMESSAGE1", activationMessage1Label);
                    preferencesEditorSecondary.putString("IOS_ACTIVATIONMESSAGE2", activationMessage2Label);
                    preferencesEditorSecondary.putString("IOS_ALREADYACTIVATED", alreadyActivatedLabel);
                    preferencesEditorSecondary.putString("iOS_DailyAssignments", resources.dailyAssignmentsLabel);
                    preferencesEditorSecondary.putString("Yes", resources.getYesLabel());
                    preferencesEditorSecondary.putString("No", resources.getNoLabel());
                    preferencesEditorSecondary.putString("IOS_CustomTab", customTabLabel);
                    preferencesEditorSecondary.putString("IOS_CHANGESTUDENT", changeStudentLabel);
                    preferencesEditorSecondary.putString("IOS_SELECTSTUDENT", selectStudentLabel);
                    preferencesEditorSecondary.putString("IOS_LOCKERINFO", lockerInfoLabel);
                    preferencesEditorSecondary.putString("STUDENTEDITINFORMATION", studentEditInformationLabel);
                    preferencesEditorSecondary.putString("IOS_ADDITIONAL_INFORMATION", additionalInformationLabel);
                    preferencesEditorSecondary.putString("IOS_TOTAL_INCIDENTS", totalIncidentsLabel);
                    preferencesEditorSecondary.putString("IOS_TOTAL_DETENTION_HOURS", totalDetentionHoursLabel);
                    preferencesEditorSecondary.putString("IOS_SERVED", servedLabel);
                    preferencesEditorSecondary.putString("HEALTHNURSEVISITDETAIL", healthNurseVisitDetailLabel);
                    preferencesEditorSecondary.putString("IOS_StudentisnotaSpecialEdStudent", notSpecialEdStudentLabel);
                    preferencesEditorSecondary.putString("IOS_NAMEPRONUNCIATION", namePronunciationLabel);
                    preferencesEditorSecondary.putString("IOS_NAMEPRONUNCIATIONMESSAGE1", namePronunciationMessageLabel);
                    preferencesEditorSecondary.putString("IOS_ZIP_CODE", zipCodeLabel);
                    preferencesEditorSecondary.putString("IOS_DISTRICTSEARCH", districtSearchLabel);
                    preferencesEditorSecondary.putString("IOS_ZIP_CODE_MESSAGE", zipCodeMessageLabel);
                    preferencesEditorSecondary.putString("IOS_ZIP_CODE_SYNERGY_SIS_LOCATION", zipCodeSynergyLocationLabel);
                    preferencesEditorSecondary.putString("IOS_ENTERMANUALLY", enterManuallyLabel);
                    preferencesEditorSecondary.putString("IOS_ZIPCODE_HAVINGTROUBLE", zipCodeHavingTroubleLabel);
                    preferencesEditorSecondary.putString("IOS_DETENTIONBALANCE", detentionBalanceLabel);
                    preferencesEditorSecondary.putString("IOS_SCHOOLEVENTS", schoolEventsLabel);
                    preferencesEditorSecondary.putString("IOS_DISTRICTEVENTS", districtEventsLabel);
                    preferencesEditorSecondary.putString("iOS_ActivationKey", activationKeyLabel);
                    preferencesEditorSecondary.putString("MyAccount", myAccountLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineReferredBy", disciplineReferredByLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineLocation", disciplineLocationLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineViolations", disciplineViolationsLabel);
                    preferencesEditorSecondary.putString("GBDescription", gbDescriptionLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineIncidentDate", disciplineIncidentDateLabel);
                    preferencesEditorSecondary.putString("DisciplineDetail", disciplineDetailLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineIncidentTime", disciplineIncidentTimeLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineRole", disciplineRoleLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineStaffName", disciplineStaffNameLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineIncidentContextCode", disciplineIncidentContextCodeLabel);
                    preferencesEditorSecondary.putString("iOS_DisciplineSchool", disciplineSchoolLabel);
                    preferencesEditorSecondary.putString("GRDComments", grdCommentsLabel);
                    preferencesEditorSecondary.putString("GRDEndingOn", resources.grdEndingOnLabel);
                    preferencesEditorSecondary.putString("Time", timeLabel);
                    preferencesEditorSecondary.putString("iOS_CalToday", calTodayLabel);
                    preferencesEditorSecondary.putString("HealthNurseVisits", healthNurseVisitsLabel);
                    preferencesEditorSecondary.putString("HealthImmunizations", healthImmunizationsLabel);
                    preferencesEditorSecondary.putString("HealthHealthConditions", healthConditionsLabel);
                    preferencesEditorSecondary.putString("iOS_HealthTimeIn", healthTimeInLabel);
                    preferencesEditorSecondary.putString("iOS_HealthTimeOut", healthTimeOutLabel);
                    preferencesEditorSecondary.putString("iOS_ConferenceSchoolName", conferenceSchoolNameLabel);
                    preferencesEditorSecondary.putString("iOS_HealthSubjectiveObjective", healthSubjectiveObjectiveLabel);
                    preferencesEditorSecondary.putString("iOS_HealthAssessmentPlan", healthAssessmentPlanLabel);
                    preferencesEditorSecondary.putString("iOS_HealthCompliant", healthCompliantLabel);
                    preferencesEditorSecondary.putString("iOS_HealthNotCompliant", healthNotCompliantLabel);
                    preferencesEditorSecondary.putString("HealthImmunizaitonSummary", healthImmunizationSummaryLabel);
                    preferencesEditorSecondary.putString("HealthConditionSummary", healthConditionSummaryLabel);
                    preferencesEditorSecondary.putString("iOS_HealthStartDate", healthStartDateLabel);
                    preferencesEditorSecondary.putString("iOS_HealthEndDate", healthEndDateLabel);
                    preferencesEditorSecondary.putString("iOS_HealthConditionCode", healthConditionCodeLabel);
                    preferencesEditorSecondary.putString("Principal", principalLabel);
                    preferencesEditorSecondary.putString("iOS_SchoolAddress", schoolAddressLabel);
                    preferencesEditorSecondary.putString("iOS_SchoolFax", schoolFaxLabel);
                    preferencesEditorSecondary.putString("iOS_SchoolURL", schoolUrlLabel);
                    preferencesEditorSecondary.putString("iOS_SchoolStaffList", schoolStaffListLabel);
                    preferencesEditorSecondary.putString("iOS_SchoolShowStaffList", schoolShowStaffListLabel);
                    preferencesEditorSecondary.putString("FeeBalance", feeBalanceLabel);
                    preferencesEditorSecondary.putString("FeeAmount", feeAmountLabel);
                    preferencesEditorSecondary.putString("FeePayment", feePaymentLabel);
                    preferencesEditorSecondary.putString("iOS_FeeTransDate", feeTransDateLabel);
                    preferencesEditorSecondary.putString("iOS_FeeFeeCode", feeFeeCodeLabel);
                    preferencesEditorSecondary.putString("FeeDetail", feeDetailLabel);
                    preferencesEditorSecondary.putString("iOS_FeeBalanceThatYouOwe", feeBalanceThatYouOweLabel);
                    preferencesEditorSecondary.putString("iOS_FeeCourseIDAndTitle", feeCourseIdAndTitleLabel);
                    preferencesEditorSecondary.putString("iOS_FeeFeeStatus", feeFeeStatusLabel);
                    preferencesEditorSecondary.putString("iOS_FeeFeeCategory", feeFeeCategoryLabel);
                    preferencesEditorSecondary.putString("PayFees", payFeesLabel);
                    preferencesEditorSecondary.putString("iOS_ConferenceFollowupDate", conferenceFollowupDateLabel);
                    preferencesEditorSecondary.putString("iOS_ConferenceMeetingDate", conferenceMeetingDateLabel);
                    preferencesEditorSecondary.putString("ConferenceDetail", conferenceDetailLabel);
                    preferencesEditorSecondary.putString("iOS_ConcurrentlyEnrolled", concurrentlyEnrolledLabel);
                    preferencesEditorSecondary.putString("Update", resources.getUpdateLabel());
                    // StringKeys supplies the key names for the numbered extra labels.
                    // EXTRA_LABEL_23 and EXTRA_LABEL_89 take their values straight from resources
                    // further down.
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_1, extraLabel1);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_2, extraLabel2);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_3, extraLabel3);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_4, extraLabel4);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_5, extraLabel5);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_6, extraLabel6);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_7, extraLabel7);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_8, extraLabel8);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_9, extraLabel9);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_10, extraLabel10);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_11, extraLabel11);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_12, extraLabel12);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_13, extraLabel13);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_14, extraLabel14);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_15, extraLabel15);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_16, extraLabel16);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_17, extraLabel17);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_18, extraLabel18);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_19, extraLabel19);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_20, extraLabel20);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_21, extraLabel21);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_22, extraLabel22);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_24, extraLabel24);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_25, extraLabel25);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_26, extraLabel26);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_27, extraLabel27);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_28, extraLabel28);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_29, extraLabel29);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_30, extraLabel30);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_31, extraLabel31);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_32, extraLabel32);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_33, extraLabel33);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_34, extraLabel34);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_35, extraLabel35);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_36, extraLabel36);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_37, extraLabel37);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_38, extraLabel38);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_39, extraLabel39);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_40, extraLabel40);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_41, extraLabel41);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_42, extraLabel42);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_43, extraLabel43);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_44, extraLabel44);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_45, extraLabel45);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_46, extraLabel46);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_47, extraLabel47);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_48, extraLabel48);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_49, extraLabel49);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_50, extraLabel50);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_51, extraLabel51);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_52, extraLabel52);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_53, extraLabel53);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_54, extraLabel54);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_55, extraLabel55);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_56, extraLabel56);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_57, extraLabel57);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_58, extraLabel58);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_59, extraLabel59);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_60, extraLabel60);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_61, extraLabel61);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_62, extraLabel62);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_63, extraLabel63);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_64, extraLabel64);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_65, extraLabel65);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_66, extraLabel66);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_67, extraLabel67);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_68, extraLabel68);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_69, extraLabel69);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_70, extraLabel70);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_71, extraLabel71);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_72, extraLabel72);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_73, extraLabel73);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_74, extraLabel74);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_75, extraLabel75);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_76, extraLabel76);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_77, extraLabel77);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_78, extraLabel78);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_79, extraLabel79);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_80, extraLabel80);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_81, extraLabel81);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_82, extraLabel82);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_83, extraLabel83);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_84, extraLabel84);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_85, extraLabel85);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_86, extraLabel86);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_87, extraLabel87);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_88, extraLabel88);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_89, resources.extraLabel89);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_90, extraLabel90);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_91, extraLabel91);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_92, extraLabel92);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_93, extraLabel93);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_94, extraLabel94);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_95, extraLabel95);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_96, extraLabel96);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_97, extraLabel97);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_98, extraLabel98);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_99, extraLabel99);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_100, extraLabel100);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_101, extraLabel101);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_102, extraLabel102);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_103, extraLabel103);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_104, extraLabel104);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_105, extraLabel105);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_106, extraLabel106);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_107, extraLabel107);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_108, extraLabel108);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_109, extraLabel109);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_110, extraLabel110);
                    preferencesEditorSecondary.putString("DocumentNote", documentNoteLabel);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_111, extraLabel111);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_112, extraLabel112);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_113, extraLabel113);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_114, extraLabel114);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_115, extraLabel115);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_116, extraLabel116);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_117, extraLabel117);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_118, extraLabel118);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_119, extraLabel119);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_120, extraLabel120);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_121, extraLabel121);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_122, extraLabel122);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_123, extraLabel123);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_124, extraLabel124);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_125, extraLabel125);
                    preferencesEditorSecondary.putString("NavCourseRequest", navCourseRequestLabel);
                    preferencesEditorSecondary.putString("TimeTracker", timeTrackerLabel);
                    preferencesEditorSecondary.putString("NavDailySurvey", navDailySurveyLabel);
                    preferencesEditorSecondary.putString("OENHeader", oenHeaderLabel);
                    preferencesEditorSecondary.putString("OEN_RequiredRedirectInstructions", oenRequiredRedirectInstructionsLabel);
                    preferencesEditorSecondary.putString("OEN_BeginRegistration", oenBeginRegistrationLabel);
                    preferencesEditorSecondary.putString("OnlineRegistrationTitle_Text", onlineRegistrationTitleLabel);
                    preferencesEditorSecondary.putString("ParentScheduledConferences", parentScheduledConferencesLabel);
                    preferencesEditorSecondary.putString("NavParentIdCard", resources.navParentIdCardLabel);
                    preferencesEditorSecondary.putString("PhoneExtension", resources.phoneExtensionLabel);
                    preferencesEditorSecondary.putString("NotListedMsg", resources.notListedMsgLabel);
                    preferencesEditorSecondary.putString("PrimaryPhone", resources.primaryPhoneLabel);
                    preferencesEditorSecondary.putString("Add", resources.addLabel);
                    preferencesEditorSecondary.putString("Type", resources.typeLabel);
                    preferencesEditorSecondary.putString("Delete", resources.deleteLabel);
                    preferencesEditorSecondary.putString(StringKeys.EXTRA_LABEL_23, resources.extraLabel23);
                    preferencesEditorSecondary.putString("Cancel", resources.phoneCancelLabel);
                    preferencesEditorSecondary.putString("OpenIEP", openIepLabel);
                    preferencesEditorSecondary.putString("Open504", open504Label);
                    preferencesEditorSecondary.putString("OpenFrontlinePortal", openFrontlinePortalLabel);
                    // accountLabels must be non-null; its fields feed the account-screen keys.
                    LanguageResources.AccountLabels accountLabels = resources.accountLabels;
                    preferencesEditorSecondary.putString("MyName", accountLabels.myName);
                    preferencesEditorSecondary.putString("MyUserID", accountLabels.myUserId);
                    preferencesEditorSecondary.putString("MyAccount_MyInfo", accountLabels.myAccountMyInfo);
                    preferencesEditorSecondary.putString("MyHomeAddress", accountLabels.myHomeAddress);
                    preferencesEditorSecondary.putString("MyMailAddress", accountLabels.myMailAddress);
                    preferencesEditorSecondary.putString("MyPhoneNumbers", accountLabels.myPhoneNumbers);
                    preferencesEditorSecondary.putString("MyPrimaryEmail", accountLabels.myPrimaryEmail);
                    preferencesEditorSecondary.putString("MyAutoNotifyMessage", accountLabels.myAutoNotifyMessage);
                    preferencesEditorSecondary.putString("MyAutoNotifyEmailMessage", accountLabels.myAutoNotifyEmailMessage);
                    preferencesEditorSecondary.putString("MyAutoNotifyStuMessage", accountLabels.myAutoNotifyMessage);
                    preferencesEditorSecondary.putString("MyNotifyAttendance", accountLabels.myNotifyAttendance);
                    preferencesEditorSecondary.putString("MyNotifyAttendanceDesc", accountLabels.myNotifyAttendanceDesc);
                    preferencesEditorSecondary.putString("MyNotifyStuAttendanceDesc", accountLabels.myNotifyStuAttendanceDesc);
                    preferencesEditorSecondary.putString("MyNotifyDiscipline", accountLabels.myNotifyDiscipline);
                    preferencesEditorSecondary.putString("MyNotifyDisciplineDesc", accountLabels.myNotifyDisciplineDesc);
                    preferencesEditorSecondary.putString("MyNotifyStuDisciplineDesc", accountLabels.myNotifyStuDisciplineDesc);
                    preferencesEditorSecondary.putString("MyNotifyNurse", accountLabels.myNotifyNurse);
                    preferencesEditorSecondary.putString("MyNotifyNurseDesc", accountLabels.myNotifyNurseDesc);
                    preferencesEditorSecondary.putString("MyNotifyStuNurseDesc", accountLabels.myNotifyStuNurseDesc);
                    preferencesEditorSecondary.putString("MyNotifyGrades", accountLabels.myNotifyGrades);
                    preferencesEditorSecondary.putString("MyNotifyGradesDesc", accountLabels.myNotifyGradesDesc);
                    preferencesEditorSecondary.putString("MyNotifyStuGradesDesc", accountLabels.myNotifyStuGradesDesc);
                    preferencesEditorSecondary.putString("MyNotifyGradeBook", accountLabels.myNotifyGradeBook);
                    preferencesEditorSecondary.putString("MyNotifyGradeBookDesc", accountLabels.myNotifyGradeBookDesc);
                    preferencesEditorSecondary.putString("MyNotifyStuGradeBookDesc", accountLabels.myNotifyStuGradeBookDesc);
                    preferencesEditorSecondary.putString("MyNotifyGBSendMessages", accountLabels.myNotifyGbSendMessages);
                    preferencesEditorSecondary.putString("MyNotifyGBOnlySendMessages", accountLabels.myNotifyGbOnlySendMessages);
                    preferencesEditorSecondary.putString("MyNotifyClassGradeDesc", accountLabels.myNotifyClassGradeDesc);
                    preferencesEditorSecondary.putString("MyAccount_Notify", accountLabels.myAccountNotify);
                    preferencesEditorSecondary.putString("MyAccount_Emails", accountLabels.myAccountEmails);
                    preferencesEditorSecondary.putString("MyAccount_Phones", accountLabels.myAccountPhones);
                    preferencesEditorSecondary.putString("MyInstructions", accountLabels.myInstructions);
                    preferencesEditorSecondary.putString("MyParentInfoUpdateText", accountLabels.myParentInfoUpdateText);
                    preferencesEditorSecondary.putString("MyGoPaperLessReprtCardMessage", accountLabels.myGoPaperlessReportCardMessage);
                    preferencesEditorSecondary.putString("MyGoPaperLessMessage", accountLabels.myGoPaperlessMessage);
                    preferencesEditorSecondary.putString("MyPrimaryEmail", accountLabels.myPrimaryEmail);
                    preferencesEditorSecondary.putString("MyEmail1", accountLabels.myEmail1);
                    preferencesEditorSecondary.putString("MyEmail2", accountLabels.myEmail2);
                    preferencesEditorSecondary.putString("MyEmail3", accountLabels.myEmail3);
                    preferencesEditorSecondary.putString("MyEmail4", accountLabels.myEmail4);
                    preferencesEditorSecondary.putString("MyEmail5", accountLabels.myEmail5);
                    preferencesEditorSecondary.putString("MyNeverAskAgain", accountLabels.myNeverAskAgain);
                    preferencesEditorSecondary.putString("MyViewAckDocs", accountLabels.myViewAckDocs);
                    preferencesEditorSecondary.putString("MyFirstName", accountLabels.myFirstName);
                    preferencesEditorSecondary.putString("MyLastName", accountLabels.myLastName);
                    preferencesEditorSecondary.putString("MyEmployer", accountLabels.myEmployer);
                    preferencesEditorSecondary.putString("MyPrimaryLanguage", accountLabels.myPrimaryLanguage);
                    preferencesEditorSecondary.putString("MyPush", accountLabels.myPush);
                    // apply() updates the in-memory preferences at once and writes the file in the
                    // background, so the getString right after it already sees the new Save value.
                    preferencesEditorSecondary.apply();
                    saveText = languagePrefs.getString("Save", "Save");
                    // Captions on screen change only here; assigning the fields above does not
                    // update any view.
                    loginButton.setText(loginButtonText);
                    // languageNotSelectedLabel holds the picked language text that loadDistrict
                    // stored, so the status view shows the chosen language.
                    districtStatusText.setText(languageNotSelectedLabel);
                    languageLabel.setText(resources.getCurrentLanguageLabel().toString());
                    activationLink.setText(resources.getActivationKeyLabel());
                    saveLink.setText(saveText);
                    // errorLabel, the forgot-password text, takes the translated forgot-password
                    // caption.
                    errorLabel.setText(resources.getForgotPasswordLabel());
                }
                // navigateAfterLogin runs only for languageReloadWhat and only after the labels above
                // were applied. It also runs when parsing returned null and no labels were applied.
                if (msg.what == languageReloadWhat) {
                    navigateAfterLogin();
                }
            }
        };
        districtCheckSuccessCode = 200;
        pendingNotice = "";
        districtCheckHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtils.dismissProgressDialog(progressDialog);
                // Only districtCheckSuccessCode starts the district check. Any other code just
                // dismisses the progress dialog. The
                // session is reset before the URL check, so the check does not reuse state from a
                // previous district.
                if (msg.what == districtCheckSuccessCode) {
                    wsConnection.clearCookies();
                    // The URL comes from urlText, and validateAndLogin rereads the credential
                    // fields, so for the primary district the password onActivityResult put into
                    // passwordField is the one sent.
                    String districtUrl = urlText.getText().toString().trim();
                    validateAndLogin(districtUrl);
                }
            }
        };
        // Receives the forgot-password status reply from checkForgotPasswordStatus in
        // pendingUrlValue. "true" in any case, or a reply starting with http, shows the link, and
        // an http reply is also kept as forgotPasswordUrl; any other text hides it. Example: a
        // reply beginning https: starts with http, so it is stored and the browser path runs on
        // click. A null reply changes nothing.
        forgotPasswordHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtils.dismissProgressDialog(progressDialog);
                String response = pendingUrlValue;
                if (response != null) {
                    if (!response.equalsIgnoreCase("true") && !pendingUrlValue.toLowerCase().startsWith("http")) {
                        errorLabel.setVisibility(View.INVISIBLE);
                        return;
                    }
                    if (pendingUrlValue.toLowerCase().startsWith("http")) {
                        forgotPasswordUrl = pendingUrlValue;
                    }
                    errorLabel.setVisibility(View.VISIBLE);
                }
            }
        };
        // Receives a fresh-token reply after a 12001 error; msg.what chooses authToken for code 10
        // and authTokenRetry for 11 and 12. A valid token opens a progress dialog and goes to
        // loginWithToken, which stores it and repeats that account's ChildList call.
        tokenHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // tokenResult.getLabel() must be non-null, and an empty string means success. An
                // error shows an alert and stops. A null token with no error does nothing, leaving
                // no dialog shown.
                TextPair tokenResult = childListParser.parseAuthToken(msg.what == currentDistrictRetryWhat ? authToken : authTokenRetry);
                if (!tokenResult.getLabel().isEmpty()) {
                    AppUtils.showAlertDialog("ParentVUE", tokenResult.getLabel(), LoginActivity.this);
                    return;
                }
                if (tokenResult.getValue() != null) {
                    // This dialog stays open until the child-list handler for the same account
                    // closes it.
                    progressDialog = ProgressDialog.show(LoginActivity.this, loadingTitle, "", true, false);
                    progressDialog.show();
                    // The what-code chooses which account the token belongs to: 10 is
                    // districtInfo, 11 is accountOne and 12 is accountTwo. The same code is
                    // passed on to loginWithToken, so the follow-up can tell which account it is
                    // handling. The matching account field must still be set when this message
                    // arrives.
                    int what = msg.what;
                    if (what == currentDistrictRetryWhat) {
                        loginWithToken(districtInfo.getUrl(), tokenResult.getValue(), districtInfo.getUserName(),
                                districtInfo.getPassword(), 10);
                        return;
                    }
                    if (what == firstDistrictRetryWhat) {
                        loginWithToken(accountOne.getUrl(), tokenResult.getValue(), accountOne.getUserName(),
                                accountOne.getPassword(), 11);
                        return;
                    }
                    if (what == secondDistrictRetryWhat) {
                        loginWithToken(accountTwo.getUrl(), tokenResult.getValue(), accountTwo.getUserName(),
                                accountTwo.getPassword(), 12);
                    }
                }
            }
        };
        // Receives checkSamlStatus's reply in samlStatus and builds the sign-in provider list from
        // the parsed login configuration.
        samlStatusHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // samlStatus must be set before this message arrives. A non-empty error hides the
                // provider list and leaves the panel as it was.
                loginConfig = xmlParser.parseLoginConfig(samlStatus);
                if (!loginConfig.getErrorMessage().isEmpty()) {
                    districtRecyclerView.setVisibility(View.INVISIBLE);
                    return;
                }
                // Records are shown through RecordAdapter with a LinearLayoutManager, which lays
                // them out vertically by default; with no records nothing changes.
                if (loginConfig.getRecords() != null && !loginConfig.getRecords().isEmpty()) {
                    SamlProvider firstItem = (SamlProvider) loginConfig.getRecords().get(0);
                    RecordAdapter adapter = new RecordAdapter(LoginActivity.this, loginConfig.getRecords());
                    districtRecyclerView.setAdapter(adapter);
                    districtRecyclerView.setLayoutManager(new LinearLayoutManager(LoginActivity.this));
                    // The container shows only when the configuration is marked for parents;
                    // otherwise it is hidden.
                    if (loginConfig.isShowForParents()) {
                        forgotPasswordContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                    forgotPasswordContainer.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

	/**
	 * Plain password of the primary sign-in: the decrypted saved value from onCreate, or the
	 * trimmed field text from validateAndLogin or performLogin.
	 */
	String password;
	/**
	 * Status flags for accountOne and accountTwo, set by performLogin's extra-account branches and
	 * passed to StudentListActivity.
	 */
	Boolean serverStatus1;
	Boolean serverStatus2;
	String logoutKey;
	/**
	 * Text of the GETSAMLSTATUS reply, written by the checkSamlStatus thread before
	 * samlStatusHandler reads it.
	 */
	String samlStatus;
	Handler secondChildListHandler;
	Handler languageListHandler;
	Handler tokenHandler;
	Handler districtCheckHandler;
	Handler samlStatusHandler;
	XmlResponseParser childListParser;
	String pendingDistrictUrl;
	String pendingDistrict;
	String pendingDistrictTitle;
	String pendingDistrictName;
	/**
	 * Reply buffer shared by several requests: primary ChildList replies, the forgot-password
	 * status, the language list and the language labels all land here. Each handler reads whatever
	 * the last finished request wrote, so overlapping requests share it.
	 */
	String pendingUrlValue;
	String pendingLoginHint;
	String pendingPasswordHint;
	/**
	 * Push registration token from MY_LANGUAGE. It starts empty and is refreshed by the broadcast
	 * receiver and by each loader that finds it empty.
	 */
	private String deviceToken;
	final int buildNumber;


	/**
	 * url is both the preference key and the URL argument to getChildList, and token is stored only if
	 * the key is absent, so the first value wins. slot picks the result slot and handler: 10 is
	 * primary, 11 is the first extra account, 12 is the second. Any other value only does the
	 * preference write.
	 */
	private void loginWithToken(final String url, final String token, final String userName, final String password, final int slot) {
		if (!preferences.contains(url)) {
			preferencesEditor = preferences.edit();
			preferencesEditor.putString(url, token);
			preferencesEditor.apply();
		}

		// The ChildList call runs off the main thread; the reply field for the slot is written
		// before the message, so the handler reads the new reply.
		new Thread(new Runnable() {
				public void run() {
					switch(slot) {
						case 10:
							pendingUrlValue = wsConnection.getChildList(userName, password, url);
							childListHandler.sendEmptyMessage(0);
							break;
						case 11:
							firstChildListXml = wsConnection.getChildList(userName, password, url);
							firstChildListHandler.sendEmptyMessage(0);
							break;
						case 12:
							secondChildListXml = wsConnection.getChildList(userName, password, url);
							secondChildListHandler.sendEmptyMessage(0);
							break;
					}
				}
			}) .start();
	}

	/**
	 * Opens ForceOnlineRegActivity with the primary credentials and saved URL; when it returns
	 * RESULT_OK, onActivityResult runs performLogin again.
	 */
	private void launchForceRegistration() {
		Intent i = new Intent(this, ForceOnlineRegActivity.class);
		Bundle b = new Bundle();
		// The bundle carries savedUserName, the plain password and the saved URL.
		b.putString("username", savedUserName);
		b.putString("password", password);
		b.putString("urlstring", preferences.getString("URL", ""));
		i.putExtras(b);
		startActivityForResult(i, LOGIN_REQUEST);
	}

	/**
	 * Opens a progress dialog and fetches the district's supported languages on a new thread for
	 * languageListHandler, while showing the stored language name. The logo, the language row and
	 * the status text all call it.
	 */
	private void pingServer() {
		progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
		progressDialog.show();

		new Thread(new Runnable() {
				public void run() {
					// No credentials are sent; the saved URL selects the district.
					pendingUrlValue = wsConnection.getSupportedLanguagesList("", "", preferences.getString("URL", ""));
					languageListHandler.sendEmptyMessage(0);
				}
			}) .start();

		languagePrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		// Not Selected is both the default and the marker. When the stored name still equals it,
		// ignoring case, languageCode is emptied; an empty code is not null, so performLogin then
		// sends an empty LanguageCode element instead of reading SELECTED_LANGUAGE_CODE.
		String defaultLanguage = "Not Selected";
		String language = languagePrefs.getString("iOS_LanguageNotSelected", defaultLanguage);
		districtStatusText.setText(language);

		if (language.equalsIgnoreCase(defaultLanguage)) {
			languageCode = "";
		}
	}

	/**
	 * Returns true only for SUCCESS. Request code 9000 tags the resolution dialog, and onCreate
	 * ignores the returned value.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

		// Any other code returns false, either after a resolution dialog or after finishing the
		// activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, 9000) .show();
			} else {
				Log.i("LoginActivity", "This device is not supported.");
				finish();
			}

			return false;
		}

		return true;
	}

	/**
	 * Ends a sign-in pass. Forced registration wins first; an empty student list then either
	 * forces registration or shows error -100; otherwise the student list screen opens with every
	 * account's credentials, followed by any pending acknowledgements and, when required, the
	 * survey screen.
	 */
	private void navigateAfterLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ParentVUE");
		// savedUserName is refreshed from AppUtils before any launcher below reads it.
		savedUserName = AppUtils.getUserName();

		if (AppUtils.mustForceRegistration()) {
			launchForceRegistration();
			return;
		}

		// Null or empty children counts as a failed sign-in; canForceRegistration may still send
		// the user to registration instead of the alert.
		if (children == null || children.size() <= 0) {
			if (AppUtils.canForceRegistration()) {
				launchForceRegistration();
				return;
			}

			// The message text and code -100 are fixed English, not translated labels.
			String mensaje = "Unable connect to School District Server using login using credential provided. Please check username or password. If you need help please contact your school district. Error Code: " + "-100";
			builder.setMessage(mensaje);
			builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}));
			builder.create().show();
		} else {
			// StudentListActivity receives the primary credentials plus username1, password1,
			// urlstring1 and username2, password2, urlstring2, with a status flag for each
			// account.
			intent = new Intent(this, StudentListActivity.class);
			extrasBundle = new Bundle();
			// Notification extras on the launching intent are forwarded, all four together, only
			// when NotificationMessageID is present.
			Bundle localBundle = getIntent().getExtras();

			if ((localBundle != null) && (localBundle.containsKey("NotificationMessageID"))) {
				String msgId = localBundle.getString("NotificationMessageID");
				String msgKey = localBundle.getString("NotificationKey");
				String msgArgs = localBundle.getString("NotificationArguments");
				String msgSG = localBundle.getString("NotificationStudentGU");
				extrasBundle.putString("NotificationMessageID", msgId);
				extrasBundle.putString("NotificationKey", msgKey);
				extrasBundle.putString("NotificationArguments", msgArgs);
				extrasBundle.putString("NotificationStudentGU", msgSG);
			}

			// The three raw replies are stored in AppUtils; the extra ones are null when those
			// accounts were never loaded.
			AppUtils.setChildListXml(pendingUrlValue);
			AppUtils.setFirstExtraChildListXml(this.firstChildListXml);
			AppUtils.setSecondExtraChildListXml(this.secondChildListXml);
			extrasBundle.putString("username", this.savedUserName);
			extrasBundle.putString("password", this.password);
			extrasBundle.putString("urlstring", this.preferences.getString("URL", ""));
			// booleanValue() needs non-null flags, which holds because the constructor starts them
			// at FALSE and later code only sets them to true.
			extrasBundle.putBoolean("serverStatus", (this.serverStatus).booleanValue());

			// Absent extra accounts are sent as empty strings, so all six credential keys are
			// always in the bundle.
			if (this.accountOne != null) {
				extrasBundle.putString("username1", this.accountOne.getUserName());
				extrasBundle.putString("password1", this.accountOne.getPassword());
				extrasBundle.putString("urlstring1", this.accountOne.getUrl());
				extrasBundle.putBoolean("serverStatus1", (this.serverStatus1).booleanValue());
			} else {
				extrasBundle.putString("username1", "");
				extrasBundle.putString("password1", "");
				extrasBundle.putString("urlstring1", "");
				extrasBundle.putBoolean("serverStatus1", (this.serverStatus1).booleanValue());
			}

			if (this.accountTwo != null) {
				extrasBundle.putString("username2", this.accountTwo.getUserName());
				extrasBundle.putString("password2", this.accountTwo.getPassword());
				extrasBundle.putString("urlstring2", this.accountTwo.getUrl());
				extrasBundle.putBoolean("serverStatus2", (this.serverStatus2).booleanValue());
			} else {
				extrasBundle.putString("username2", "");
				extrasBundle.putString("password2", "");
				extrasBundle.putString("urlstring2", "");
				extrasBundle.putBoolean("serverStatus2", (this.serverStatus2).booleanValue());
			}

			this.intent.putExtras(extrasBundle);
			// Clearing the launching intent's extras means a later pass through here finds no
			// NotificationMessageID and forwards no old notification.
			getIntent().replaceExtras(new Bundle());
			startActivity(this.intent);

			// The pending acknowledgements of the logins' child lists open on top of the list.
			AppUtils.getSList().clear();
			// The shared acknowledgement list is cleared first so entries from an earlier pass do
			// not remain, then each reply is parsed with its own tag, FirstURL, SecondURL or
			// ThirdURL, in account order.
			AppUtils.getSList().addAll(new XmlResponseParser().parseAcknowledgments(pendingUrlValue, "FirstURL"));
			AppUtils.getSList().addAll(new XmlResponseParser().parseAcknowledgments(firstChildListXml, "SecondURL"));
			AppUtils.getSList().addAll(new XmlResponseParser().parseAcknowledgments(secondChildListXml, "ThirdURL"));
			if (!AppUtils.getSList().isEmpty()) {
				// The acknowledgement screen gets the same bundle plus the formatted parent name.
				extrasBundle.putString("Parent Formatted Name", AppUtils.getUserFormattedName());
				startActivity(new Intent(this, AcknowledgmentActivity.class).putExtras(extrasBundle));
			}

			if (AppUtils.shouldShowSurvey()) {
				// If either credential is null, both are set to empty before the survey bundle is
				// built.
				if ((this.savedUserName == null) || (this.password == null)) {
					this.savedUserName = "";
					this.password = "";
				}

				Intent loginActivity = new Intent(this, WebViewOnlyActivity.class);
				Bundle surveyBundle = new Bundle();
				surveyBundle.putString("username", this.savedUserName);
				surveyBundle.putString("password", this.password);
				surveyBundle.putString("urlstring", this.preferences.getString("URL", ""));
				surveyBundle.putString("whichScreen", "SURVEY");
				loginActivity.putExtras(surveyBundle);
				startActivity(loginActivity);
			}
		}
	}

	/**
	 * Asks the server, without credentials, whether the forgot-password link applies; the reply
	 * reaches forgotPasswordHandler through pendingUrlValue.
	 */
	private void checkForgotPasswordStatus(final String url) {
		new Thread(new Runnable() {
				public void run() {
					pendingUrlValue = wsConnection.callWebService("", "", url, "", "true", "SHOW_GET_FORGOT_PASSWORD_BUTTON_STATUS");
					forgotPasswordHandler.sendEmptyMessage(0);
				}
			}) .start();
	}

	/**
	 * Asks for the sign-in configuration with a progress dialog open; the reply reaches
	 * samlStatusHandler through samlStatus.
	 */
	private void checkSamlStatus(final String url) {
		progressDialog = ProgressDialog.show(this, "Loading login info...Please wait", "", true, false);
		progressDialog.show();
		new Thread(new Runnable() {
				public void run() {
					samlStatus = wsConnection.callWebService("", "", url, "", "true", "GETSAMLSTATUS");
					samlStatusHandler.sendEmptyMessage(0);
				}
			}) .start();
	}

	/**
	 * Sends LOGOUT for the credentials saved in MyPreferences, not the form values, and reports
	 * nothing back. loggingOut is set first so onDestroy does not send it again.
	 */
	private void logoutFromServer() {
        loggingOut = true;

		// UserName, Password and URL are read at call time, each empty when absent.
		final String username = preferences.getString("UserName", ""), password = preferences.getString("Password", ""), urlstr = preferences.getString("URL", "");
		new Thread(new Runnable() {
				public void run() {
					wsConnection.callWebService(username, password, urlstr, "", "true", "LOGOUT");
				}
			}).start();
	}

	/**
	 * Sends LogOut for one district after its password changed; the fixed code then makes
	 * districtCheckHandler clear cookies and sign in again from the form.
	 */
	private void logoutRequest(final String url, final String password, final String userName) {
		progressDialog = ProgressDialog.show(this, "Logout..", "", true, false);
		progressDialog.show();

		new Thread(new Runnable() {
				public void run() {
					// The reply goes to logoutResult; only the fixed code 200 matters to
					// districtCheckHandler.
					logoutResult = wsConnection.callWebService(userName, password, url, "", "true", "LogOut");
					districtCheckHandler.sendEmptyMessage(districtCheckSuccessCode);
				}
			}) .start();
	}

	/**
	 * Registers broadcastReceiver for registrationComplete once per registration cycle; onCreate
	 * must build the receiver before the first call.
	 */
	private void registerLoginReceiver() {
		if (!receiverRegistered) {
			// LocalBroadcastManager delivers only broadcasts sent within this app's process.
			LocalBroadcastManager.getInstance(this) .registerReceiver(broadcastReceiver, new IntentFilter("registrationComplete"));
			receiverRegistered = true;
		}
	}

	/**
	 * The security status request is sent without credentials for url; handler reads
	 * securityStatus and then runs performLogin.
	 */
	void checkSecurityStatus(final String url) {
		progressDialog = ProgressDialog.show(this, "Communicating..", "", true, false);
		progressDialog.show();
		new Thread(new Runnable() {
				public void run() {
					securityStatus = wsConnection.callWebService("", "", url, "", "true", "GETSECURITYSTATUS");
					handler.sendEmptyMessage(0);
				}
			}) .start();
	}

	/**
	 * Loads one extra account's student list on a new thread, under a progress dialog whose title
	 * ends with the URL in parentheses. With useCachedData true the fetch is skipped and the
	 * handler rereads whatever the reply field already holds; the activation button passes true.
	 */
	public void loadChildrenForAccount(String username, String password, String serverUrl, int accountNumber, boolean useCachedData) {
		progressDialog = ProgressDialog.show(this, loadingMessage + "(" + serverUrl + ")", "", true, false);
		progressDialog.show();

		// accountNumber 0 fills firstChildListXml and signals firstChildListHandler. 1 fills
		// secondChildListXml and signals secondChildListHandler.
		if (accountNumber == 0) {
			final String username1 = username;
			final String password1 = password;
			final String serverUrl1 = serverUrl;
			final boolean useCachedData1 = useCachedData;
			new Thread(new Runnable() {
					public void run() {
						if (!useCachedData1) {
							// deviceToken is refreshed from MY_LANGUAGE only when still empty; the
							// ChildList call itself takes only the credentials and URL.
							if (deviceToken.length() == 0) {
								SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
								deviceToken = localPrefs.getString("DeviceRegistrationTokenForServer", "");
							}

							// The reply overwrites firstChildListXml before the message is sent.
							firstChildListXml = wsConnection.getChildList(username1, password1, serverUrl1);
						}

						firstChildListHandler.sendEmptyMessage(0);
					}
				}) .start();
		} else if (accountNumber == 1) {
			final String username2 = username;
			final String password2 = password;
			final String serverUrl2 = serverUrl;
			final boolean useCachedData1 = useCachedData;
			new Thread(new Runnable() {
					public void run() {
						if (!useCachedData1) {
							if (deviceToken.length() == 0) {
								SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
								deviceToken = localPrefs.getString("DeviceRegistrationTokenForServer", "");
							}

							// The reply overwrites secondChildListXml before the message is sent.
							secondChildListXml = wsConnection.getChildList(username2, password2, serverUrl2);
						}

						secondChildListHandler.sendEmptyMessage(0);
					}
				}) .start();
		}

		// The same dialog is also handed to AppUtils.
		AppUtils.setProgressDialog(progressDialog);
	}

	/**
	 * Three branches share the form. With credentials pending for accountOne or accountTwo, the
	 * entered values and checkbox flags are saved for that district and its list is fetched
	 * through loadChildrenForAccount. Otherwise the primary credentials are stored or removed
	 * according to the checkboxes and a ChildList request is sent for the saved URL, answered in
	 * childListHandler.
	 */
	void performLogin() {
		String urlstr = "";

		// Clearing activationPending and accountSwitchStep first returns the form to the primary
		// flow for any later click.
		if ((this.activationPending) && (this.accountSwitchStep == 1)) {
			this.activationPending = false;
			this.accountSwitchStep = 0;
			// Trimmed form values replace accountOne's stored credentials before they are saved.
			this.accountOne.setPassword(this.passwordField.getText().toString().trim());
			this.accountOne.setUserName(this.userNameField.getText().toString().trim());
			int savePassword = 0;
			int saveUserName = 0;

			// Save-password checked gives savePassword 1 and save-username checked gives
			// saveUserName 1; both unchecked records 0 and 0 for this district.
			if (autoLoginCheckBox.isChecked()) {
				savePassword = 1;
			}

			if (rememberCheckBox.isChecked()) {
				saveUserName = 1;
			}

			saveDistrictSettings(this.accountOne.getDistrictName(), this.accountOne.getUrl(), saveUserName, savePassword, this.accountOne.getUserName(), this.accountOne.getPassword());
			urlstr = this.serverUrl;

			// A "true" security reply marks accountOne's server status.
			if (this.securityStatus.equalsIgnoreCase("true")) {
				this.serverStatus1 = true;
			}

			// A fresh fetch with useCachedData false; firstChildListHandler continues the chain
			// from here.
			loadChildrenForAccount(this.accountOne.getUserName(), this.accountOne.getPassword(), this.accountOne.getUrl(), 0, false);
			return;
		} else if ((this.activationPending) && (this.accountSwitchStep == 2)) {
			this.activationPending = false;
			this.accountSwitchStep = 0;
			// The same steps for accountTwo, ending in secondChildListHandler.
			this.accountTwo.setPassword(this.passwordField.getText().toString().trim());
			this.accountTwo.setUserName(this.userNameField.getText().toString().trim());
			int savePassword = 0;
			int saveUserName = 0;

			if (autoLoginCheckBox.isChecked()) {
				savePassword = 1;
			}

			if (rememberCheckBox.isChecked()) {
				saveUserName = 1;
			}

			saveDistrictSettings(this.accountTwo.getDistrictName(), this.accountTwo.getUrl(), saveUserName, savePassword, this.accountTwo.getUserName(), this.accountTwo.getPassword());
			urlstr = this.secondServerUrl;

			if (this.securityStatus.equalsIgnoreCase("true")) {
				this.serverStatus2 = true;
			}

			loadChildrenForAccount(this.accountTwo.getUserName(), this.accountTwo.getPassword(), this.accountTwo.getUrl(), 1, false);
			return;
		} else {
			AppUtils.setUserName(this.savedUserName);
			AppUtils.setPassword(this.password);
			preferencesEditor = preferences.edit();
			this.password = this.passwordField.getText().toString().trim();

			// With save-password checked the encrypted password and the marker 1 are stored. If
			// encryption throws, both keys are removed, so the password is just not saved.
			if (this.autoLoginCheckBox.isChecked()) {
				// only the stored copy is encrypted; the field keeps the plain password
				String storedPassword = this.password;

				try {
					storedPassword = AppUtils.encryptPassword(storedPassword);
					preferencesEditor.putString("Password", storedPassword);
					preferencesEditor.putString("encrypted", "1");
				} catch (Exception e) {
					e.printStackTrace();
					preferencesEditor.remove("Password");
					preferencesEditor.remove("encrypted");
				}
			} else {
				preferencesEditor.remove("Password");
				preferencesEditor.remove("encrypted");
			}

			// savedUserName is reread from the form, trimmed, and kept only while save-username is
			// checked.
			this.savedUserName = this.userNameField.getText().toString().trim();

			if (this.rememberCheckBox.isChecked()) {
				preferencesEditor.putString("UserName", this.savedUserName);
			} else {
				preferencesEditor.remove("UserName");
			}

			boolean hasUsername = true;
			boolean hasPwd = true;

			// The contains() checks below read the state just written, so hasUsername and hasPwd
			// reflect the choices made. Example: username box checked and password box unchecked
			// give saveUserName 1 and savePassword 0.
			preferencesEditor.commit();
			preferencesEditor = preferences.edit();

			if (!preferences.contains("UserName")) {
				hasUsername = false;
			}

			if (!preferences.contains("Password")) {
				hasPwd = false;
			}

			// districtInfo holds the district name, URL, password and username of the current
			// account, as accountOne and accountTwo do for the extra ones.
			this.districtInfo = new DayRecord();
			this.districtInfo.setDistrictName(preferences.getString("DISTRICTNAME", ""));
			this.districtInfo.setUrl(preferences.getString("URL", ""));
			this.districtInfo.setPassword(this.password);
			this.districtInfo.setUserName(this.savedUserName);

			int saveUserName = 0;
			int savePassword = 0;

			if (hasUsername) {
				saveUserName = 1;
			}

			if (hasPwd) {
				savePassword = 1;
			}

			// Records the primary district with flags derived from what MyPreferences now holds.
			saveDistrictSettings(preferences.getString("DISTRICTNAME", ""), preferences.getString("URL", ""), saveUserName, savePassword, this.savedUserName, this.password);
			urlstr = preferences.getString("URL", "");
			// The dialog title is reread from MY_LANGUAGE so a language picked since onCreate
			// applies.
			this.loadingMessage = this.languagePrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
			this.progressDialog = ProgressDialog.show(this, this.loadingMessage, "", true, false);
			this.progressDialog.show();

			// deviceToken is refreshed only when empty.
			if (this.deviceToken.length() == 0) {
				SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
				this.deviceToken = localPrefs.getString("DeviceRegistrationTokenForServer", "");
			}

			// A "true" reply sets serverStatus; no branch here sets it back to false.
			if (this.securityStatus.equalsIgnoreCase("true")) {
				this.serverStatus = true;
			}
		}

		// A null code falls back to SELECTED_LANGUAGE_CODE with default 00; an empty code set by
		// pingServer is kept as is.
		if (this.languageCode == null) {
			SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
			this.languageCode = localPrefs.getString("SELECTED_LANGUAGE_CODE", "00");
		}

		// The stored MobileAppSync value fills MobileAppLastSyncDateTime; empty when absent.
		String mobileAppLastSyncDate = preferences.getString("MobileAppSync", "");
		// Example: languageCode 00 and no MobileAppSync value give
		// <Parms><LanguageCode>00</LanguageCode><MobileAppLastSyncDateTime></MobileAppLastSyncDateTime></Parms>.
		final String parms = "<Parms><LanguageCode>" + this.languageCode + "</LanguageCode><MobileAppLastSyncDateTime>" + mobileAppLastSyncDate + "</MobileAppLastSyncDateTime></Parms>";
		// Only the primary branch reaches this point, so url is the saved URL.
		final String url = urlstr;
		new Thread(new Runnable() {
				public void run() {
					// savedUserName and password are read when the thread runs, as fields of the
					// activity, not as values captured when it was created.
					pendingUrlValue = wsConnection.callWebService(savedUserName, password, url, parms, "true", "ChildList");
					childListHandler.sendEmptyMessage(0);
				}
			}) .start();
	}

	/**
	 * Rereads the credentials from the form, checks for blanks and then starts the security status
	 * check for url. The user name is checked first, so with both fields empty only that alert
	 * shows.
	 */
	void validateAndLogin(String url) {
		// Marks the session as signed out before any request starts.
		AppUtils.setLoggedIn(false);
		savedUserName = userNameField.getText().toString().trim();
		password = passwordField.getText().toString().trim();

		languagePrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		// The blank-field messages are reread so a newly picked language applies.
		this.blankUsernameMessage = this.languagePrefs.getString("iOS_ErrorUserNameBlank", "Username cannot be blank. If you need help, please contact your school district. Error Code -102.");
		this.blankPasswordMessage = this.languagePrefs.getString("iOS_ErrorPasswordBlank", "Password cannot be blank. If you need help, please contact your school district. Error Code -102.");

		if (this.userNameField.getText().toString().equalsIgnoreCase("")) {
			AlertDialog.Builder usernameAlert = new AlertDialog.Builder(this);
			usernameAlert.setTitle("ParentVUE");
			usernameAlert.setMessage(this.blankUsernameMessage);
			usernameAlert.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}));
			usernameAlert.create().show();
		} else if (this.passwordField.getText().toString().equalsIgnoreCase("")) {
			AlertDialog.Builder passwordAlert = new AlertDialog.Builder(this);
			passwordAlert.setTitle("ParentVUE");
			passwordAlert.setMessage(this.blankPasswordMessage);
			passwordAlert.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}));
			passwordAlert.create().show();
		} else {
			// url is passed on as the server URL for the security status request.
			this.checkSecurityStatus(url);
		}
	}

	/**
	 * Requests the ChildList again by student and school identifiers instead of a user name and
	 * password; the credential fields are emptied and the reply reaches childListHandler like a
	 * normal sign-in.
	 */
	public void loadChildListForStudent(final String userGu, final String schoolInfo, final String schoolGu, final String parent) {
		if (this.languageCode == null) {
			SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
			this.languageCode = localPrefs.getString("SELECTED_LANGUAGE_CODE", "00");
		}

		// With these cleared, navigateAfterLogin forwards empty primary credentials.
		this.savedUserName = "";
		this.password = "";

		String mobileAppLastSyncDate = preferences.getString("MobileAppSync", "");
		final String mobileSync = mobileAppLastSyncDate;
		// Fixed English title and message for this dialog.
		this.progressDialog = ProgressDialog.show(this, "Please wait...", "Loading...", true, false);
		this.progressDialog.show();

		new Thread(new Runnable() {
				public void run() {
					// The Parms XML is written with &lt; and &gt; entities and then passed through
					// AppUtils.encodeParms. Example: code 00 gives a string starting
					// &lt;Parms&gt;&lt;LanguageCode&gt;00&lt;/LanguageCode&gt;.
					String escapedParms = "&lt;Parms&gt;&lt;LanguageCode&gt;" + languageCode + "&lt;/LanguageCode&gt;" + "&lt;MobileAppLastSyncDateTime&gt;" + mobileSync + "&lt;/MobileAppLastSyncDateTime&gt;" + "&lt;/Parms&gt;";
					String parms = AppUtils.encodeParms(escapedParms);
					// Sent with empty user name and password plus schoolInfo, schoolGu, userGu and
					// parent; the saved URL selects the district.
					pendingUrlValue = wsConnection.sendRequestWithToken("", "", preferences.getString("URL", ""), parms, "true", "ChildList", schoolInfo, schoolGu, userGu, parent);
					childListHandler.sendEmptyMessage(0);
				}
			}) .start();
	}

	/**
	 * Opens ChangePasswordActivity for one district's credentials; onActivityResult receives its
	 * result under PASSWORD_RESET_REQUEST.
	 */
	void openChangePassword(String districtUrl, String districtName, String userName, String currentPassword) {
		this.intent = new Intent(this, ChangePasswordActivity.class);
		this.extrasBundle = new Bundle();
		this.extrasBundle.putString("DistrictName", districtName);
		this.extrasBundle.putString("DistrictURL", districtUrl);
		this.extrasBundle.putString("ExistingPassword", currentPassword);
		this.extrasBundle.putString("CurrentUserName", userName);
		// The bundle carries the district name and URL, the current password, the user name, and
		// LaunchedFromMyAccount set to false.
		this.extrasBundle.putBoolean("LaunchedFromMyAccount", false);
		this.intent.putExtras(this.extrasBundle);
		startActivityForResult(this.intent, PASSWORD_RESET_REQUEST);
	}

	/**
	 * Reads pendingUrlValue, the primary reply, and handles both outcomes: an RT_ERROR reply shows
	 * its message or is retried silently, a ChildList reply is merged with the extra accounts'
	 * replies and leads to navigation, and anything else shows a network, server or general error.
	 * Every multi-district chain ends here.
	 */
	public void showLoginError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ParentVUE");
		// Error replies are recognised by the RT_ERROR marker before any success test.
		int markerIndex = this.pendingUrlValue.indexOf("<RT_ERROR");

		if (markerIndex > -1) {
			ErrorResponse errorResponse = this.xmlParser.parseErrorResponse(this.pendingUrlValue);

			// Example with retryCount 0: the first five 12001 replies return silently while the
			// count climbs to 5, and the sixth shows the message; OK resets the count to 0. Token
			// retries for the extra accounts also raise the count, so they use up part of the
			// five.
			if (errorResponse.errorCode.startsWith("12001:")) {
				// 12001 errors are retried silently up to five times before showing a message
				if (this.retryCount < this.retryLimit) {
					this.retryCount += 1;
					return;
				}

				// The message runs from 15 characters after ERROR_MESSAGE= to the next double
				// quote. Example: ERROR_MESSAGE="Bad login" yields Bad login.
				String errorText = this.pendingUrlValue;
				int messageStart = this.pendingUrlValue.indexOf("ERROR_MESSAGE=") + 15;
				errorText = errorText.substring(messageStart);
				String msg = errorText.substring(0, errorText.indexOf("\""));
				builder.setMessage(msg);
				builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                            retryCount = 0;
							dialog.dismiss();
						}
					}));
				builder.create().show();
			} else {
				// An RT_ERROR with an empty error code shows nothing.
				if (!errorResponse.errorCode.isEmpty()) {
					String errorText = pendingUrlValue;
					int messageStart = pendingUrlValue.indexOf("ERROR_MESSAGE=") + 15;
					errorText = errorText.substring(messageStart);

					// UPD5304 text is rewritten to begin with ID: and gains an Update button that
					// closes the dialog and calls AppUtils.openPlayStore.
					if (errorText.contains("UPD5304")) {
						errorText = errorText.replaceAll("Error Code: UPD5304-", "ID: ");
						builder.setNegativeButton("Update", (new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									AppUtils.openPlayStore(LoginActivity.this);
								}
							}));
					}

					// Cut at the next double quote, as for the 12001 message.
					errorText = errorText.substring(0, errorText.indexOf("\""));
					builder.setMessage(errorText);
					builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}));
					builder.create().show();
				}
			}

			return;
		}

		markerIndex = this.pendingUrlValue.indexOf("<ChildList");

		if (markerIndex > -1) {
            // A successful reply resets the shared retry counter.
            retryCount = 0;
			String firstAccountXml = this.firstChildListXml;
			String secondAccountXml = this.secondChildListXml;
            // children starts as the primary list and is handed to AppUtils before the extra
            // accounts' students are appended to it.
            children = childListParser.parseContextList(this.pendingUrlValue, this);
			AppUtils.setStudentList(this.children);

			List extraChildren;

			// Extra replies are parsed only when present; their entries are cast to SettingsState
			// and appended in account order.
			if (firstAccountXml != null) {
				extraChildren = this.childListParser.parseContextList(firstAccountXml, this);

				if ((extraChildren != null) && (extraChildren.size() > 0)) {
					for (int i = 0; i < extraChildren.size(); i++) {
						SettingsState studentRecordOne = (SettingsState) extraChildren.get(i);
						this.children.add(studentRecordOne);
					}
				}
			}

			if (secondAccountXml != null) {
				extraChildren = this.childListParser.parseContextList(secondAccountXml, this);

				if ((extraChildren != null) && (extraChildren.size() > 0)) {
					for (int i = 0; i < extraChildren.size(); i++) {
						SettingsState secondStudentRecordOne = (SettingsState) extraChildren.get(i);
						this.children.add(secondStudentRecordOne);
					}
				}
			}

			// Without a post-login check the flow navigates now; otherwise childListReadyHandler
			// reloads the labels from the cached language XML with code 13 and navigates
			// afterwards.
			if (!AppUtils.isPostLoginCheckRequired()) {
				navigateAfterLogin();
			} else {
				childListReadyHandler.sendEmptyMessage(languageReloadWhat);
			}
		} else {
			// Fixed English messages for timeouts and HTML replies, as in languageListHandler.
			markerIndex = this.pendingUrlValue.indexOf("<Exception>The operation timed out");

			if (markerIndex > -1) {
				builder.setMessage("The Network is unavailable.");
				builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}));
				builder.create().show();
			} else {
				markerIndex = this.pendingUrlValue.indexOf("<Exception>");
				int htmlStartIndex = this.pendingUrlValue.indexOf("(position:START_TAG <html>");

				if ((markerIndex > -1) && (htmlStartIndex > -1)) {
					builder.setMessage("School District Server is unavailable.");
					builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}));
					builder.create().show();
				} else {
					// Fallback: the localized district error text followed by the raw reply.
					builder.setMessage(this.districtErrorMessage + this.pendingUrlValue);
					builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}));
					builder.create().show();
				}
			}
		}
	}



    /**
     * Request codes: 20 for forced registration, 100 for password change; onActivityResult tells
     * them apart.
     */
    private static final int LOGIN_REQUEST = 20;
    private static final int PASSWORD_RESET_REQUEST = 100;
    String pendingUrl;


    String forgotPasswordUrl;
    String lastEnteredPassword;
    String selectedDistrictCode;

    String selectedDistrictName;


    String districtUrl;
    String pendingDistrictCode;
    String pendingDistrictNote;
    String pendingDistrictId;
    String pendingAccountId;
    String pendingUserName;

    String pendingLanguageCode;
    String districtUrlForLink;
    String districtNameForLink;

    /**
     * Handles the two sub-screens started for a result: the password change and forced
     * registration.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PASSWORD_RESET_REQUEST) {
            // A cancelled or failed reset leaves every stored password unchanged.
            if (resultCode != RESULT_OK) {
                return;
            }
            // A RESULT_OK reset must carry data with NewPassword, CurrentUserName and DistrictURL.
            // Each URL comparison below dereferences its account, so that account must be set when
            // its test is reached.
            String newPassword = data.getStringExtra("NewPassword");
            String username = data.getStringExtra("CurrentUserName");
            data.getStringExtra("DistrictName");
            String districtUrlFromResult = data.getStringExtra("DistrictURL");
            // The reset result is matched by district URL against each account's getUrl() value,
            // in the order primary, accountOne, accountTwo. Only the first match is updated. A
            // saved account also has its new password written back through saveDistrictSettings.
            if (districtInfo.getUrl().equals(districtUrlFromResult)) {
                // For the primary district the new password only goes into passwordField; the
                // re-login after logoutRequest reads it and performLogin stores it according to
                // the checkbox.
                passwordField.setText(newPassword);
            } else if (accountOne.getUrl().equals(districtUrlFromResult)) {
                accountOne.setPassword(newPassword);
                saveDistrictSettings(accountOne.getDistrictName(), accountOne.getUrl(), accountOne.getSaveUserName(), accountOne.getSavePassword(), accountOne.getUserName(), accountOne.getPassword());
            } else if (accountTwo.getUrl().equals(districtUrlFromResult)) {
                accountTwo.setPassword(newPassword);
                saveDistrictSettings(accountTwo.getDistrictName(), accountTwo.getUrl(), accountTwo.getSaveUserName(), accountTwo.getSavePassword(), accountTwo.getUserName(), accountTwo.getPassword());
            }
            // Matched or not, the flow ends with a logout for the changed district, after which
            // districtCheckHandler signs in again from the form.
            logoutRequest(districtUrlFromResult, newPassword, username);
            return;
        }
        // A successful forced registration repeats the sign-in with the current form and fields.
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            performLogin();
        }
    }

    /**
     * Builds the screen: the web client, saved districts, the broadcast receiver, captions from
     * MY_LANGUAGE with English defaults, the saved URL, district name and credentials, the click
     * listeners, and the account-creation and activation prompts requested through intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityLogin);
        // The client must exist before the status checks below and before any button click.
        this.wsConnection = new WsConnection(this);
        // When AppUtils reports a refreshed encrypted token the client drops its key version;
        // onResume repeats this.
        if (AppUtils.refreshEncryptedToken(true)) {
            this.wsConnection.removeKeyVersion();
        }
        this.imageView = (ImageView) findViewById(ResourceIds.logoImage);
        this.imageView.setImageResource(DrawableIds.logo);
        this.databaseHelper = new DistrictDatabaseHelper(getBaseContext());
        // A failed district load is ignored and the screen still opens.
        try {
            this.databaseHelper.loadDistricts();
        } catch (IOException e) {
        }
        // The saved districts drive the multi-district chain in childListHandler.
        districtList = AppUtils.getSavedDistricts(this);
        String loginHint = "Login";
        String usernameHint = "Username";
        String savedUsernameLabel = "Save Username";
        // The receiver must exist before registerLoginReceiver registers it just below.
        this.broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                SharedPreferences settings = LoginActivity.this.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.deviceToken = settings.getString("DeviceRegistrationTokenForServer", "");
            }
        };
        registerLoginReceiver();
        // The result is ignored; an unsupported device finishes the activity inside
        // checkPlayServices.
        checkPlayServices();
        // Captions come from MY_LANGUAGE and fall back to the English text given as each default.
        this.languagePrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        String loginText = this.languagePrefs.getString("LoginLogin", loginHint);
        this.languagePrefs.getString("LoginPassword", "Password");
        this.languagePrefs.getString("LoginUserName", usernameHint);
        this.languagePrefs.getString("iOS_Change", "Change");
        this.languagePrefs.getString("iOS_SaveUsername", savedUsernameLabel);
        String currentLanguageText = this.languagePrefs.getString("iOS_CurrentLanguage", "Current Language:");
        String languageNotSelected = this.languagePrefs.getString("iOS_LanguageNotSelected", "Not Selected");
        String forgotPasswordString = this.languagePrefs.getString("ForgotPassword", "Forgot Password");
        String activationMessage1 = this.languagePrefs.getString("IOS_ACTIVATIONMESSAGE1", "To login you will need to create an account and activate it. You will need an activation key provided by ");
        String activationMessage2 = this.languagePrefs.getString("IOS_ACTIVATIONMESSAGE2", "Do you have an activation key and would like to activate your account?");
        String alreadyActivatedText = this.languagePrefs.getString("IOS_ALREADYACTIVATED", "Already Activated");
        String yesButtonText = this.languagePrefs.getString("Yes", "Yes");
        String noButtonText = this.languagePrefs.getString("No", "No");
        String activationHint = this.languagePrefs.getString("iOS_ActivationKey", "Have activation key? Create my account");
        this.saveLabel = this.languagePrefs.getString("Save", "Save");
        this.loadingMessage = this.languagePrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        this.cancelLabel = this.languagePrefs.getString("MyCancel", "Cancel");
        this.clearLabel = this.languagePrefs.getString("iOS_Clear", "Clear");
        this.blankUsernameMessage = this.languagePrefs.getString("iOS_ErrorUserNameBlank", "Username cannot be blank. If you need help, please contact your school district. Error Code -102.");
        this.blankPasswordMessage = this.languagePrefs.getString("iOS_ErrorPasswordBlank", "Password cannot be blank. If you need help, please contact your school district. Error Code -102.");
        this.districtErrorMessage = this.languagePrefs.getString("iOS_DistrictError", "Unable to connect to school district server. Please check URL, username and password");
        // MyPreferences is opened before any saved value is read.
        this.preferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        this.saveLink = (TextView) findViewById(ResourceIds.saveText);
        this.urlText = (TextView) findViewById(ResourceIds.urlText);
        this.activationButton = (Button) findViewById(ResourceIds.activationButton);
        // INVISIBLE: the view keeps its layout space but is not shown.
        this.activationButton.setVisibility(View.INVISIBLE);
        this.preferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        this.aboutButton = (ImageButton) findViewById(ResourceIds.aboutButton);
        this.userNameField = (EditText) findViewById(ResourceIds.userNameField);
        this.passwordField = (EditText) findViewById(ResourceIds.passwordField);
        this.languageLabel = (TextView) findViewById(ResourceIds.districtName);
        this.rememberCheckBox = (CheckBox) findViewById(ResourceIds.saveUserNameCheck);
        this.autoLoginCheckBox = (CheckBox) findViewById(ResourceIds.savePasswordCheck);
        this.loginButton = (Button) findViewById(ResourceIds.loginButton);

        this.clearUserButton = (ImageButton) findViewById(ResourceIds.testUrlButton);
        this.userNameField.setSingleLine(true);
        this.districtStatusText = (TextView) findViewById(ResourceIds.languageValue);
        this.districtNameText = (TextView) findViewById(ResourceIds.currentLanguageLabel);
        this.activationLink = (TextView) findViewById(ResourceIds.activationKeyText);
        this.errorLabel = (TextView) findViewById(ResourceIds.forgotPasswordText);
        final RelativeLayout languageRow = (RelativeLayout) findViewById(ResourceIds.languageRow);
        this.forgotPasswordContainer = (RelativeLayout) findViewById(ResourceIds.container);
        this.districtRecyclerView = (RecyclerView) findViewById(ResourceIds.recyclerView);
        // The activation link starts hidden and shows only when the intent asks for it.
        this.activationLink.setVisibility(View.INVISIBLE);
        this.districtNameText.setText(currentLanguageText);
        this.loginButton.setText(loginText);
        this.progressMessage = this.loadingMessage;
        this.districtStatusText.setText(languageNotSelected);
        this.activationLink.setText(activationHint);
        this.saveLink.setText(this.saveLabel);
        // GONE, so the URL text takes no layout space. Its value is still read by the
        // login button.
        this.urlText.setVisibility(View.GONE);
        String districtName = "";
        String districtNameFromPreferences;
        // With no saved URL neither status check runs and the forgot-password label keeps its
        // initial visibility.
        if (this.preferences.contains("URL")) {
            this.urlText.setText(this.preferences.getString("URL", ""));
            this.errorLabel.setVisibility(View.INVISIBLE);
            // When a URL is saved, the forgot-password label starts hidden.
            // Both status checks use that saved URL.
            checkForgotPasswordStatus(this.preferences.getString("URL", ""));
            checkSamlStatus(this.preferences.getString("URL", ""));
        }
        if (this.preferences.contains("DISTRICTNAME")) {
            this.languageLabel.setText(this.preferences.getString("DISTRICTNAME", ""));
            districtNameFromPreferences = this.preferences.getString("DISTRICTNAME", "");
        } else {
            districtNameFromPreferences = districtName;
        }
        // A saved UserName fills the field, goes to AppUtils and checks the save-username box; a
        // saved Password does the same for the password box.
        if (this.preferences.contains("UserName")) {
            this.savedUserName = this.preferences.getString("UserName", "");
            this.userNameField.setText(this.savedUserName);
            AppUtils.setUserName(this.savedUserName);
            this.rememberCheckBox.setChecked(true);
        }
        if (this.preferences.contains("Password")) {
            this.password = this.preferences.getString("Password", "");
            // If decryption throws, the stored text stays in password and is shown as it is.
            if (this.preferences.contains("encrypted")) {
                try {
                    this.password = AppUtils.decryptPassword(this.password);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            this.passwordField.setText(this.password);
            AppUtils.setPassword(this.password);
            this.autoLoginCheckBox.setChecked(true);
        }
        this.clearUserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, TestUrlActivity.class);
                LoginActivity.this.startActivity(LoginActivity.this.intent);
            }
        });
        // The logo, the language row and this status text each open the language list through
        // pingServer.
        this.districtStatusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.pingServer();
            }
        });
        // Acts only while credentials are pending. It loads that account with useCachedData true,
        // so no request is sent and the handler rereads the stored reply.
        this.activationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (LoginActivity.this.activationPending && LoginActivity.this.accountSwitchStep == 1) {
                    LoginActivity.this.activationPending = false;
                    LoginActivity.this.accountSwitchStep = 0;
                    LoginActivity loginActivity = LoginActivity.this;
                    loginActivity.loadChildrenForAccount(loginActivity.accountOne.getUserName(), LoginActivity.this.accountOne.getPassword(), LoginActivity.this.accountOne.getUrl(), 0, true);
                } else if (LoginActivity.this.activationPending && LoginActivity.this.accountSwitchStep == 2) {
                    LoginActivity.this.activationPending = false;
                    LoginActivity.this.accountSwitchStep = 0;
                    LoginActivity loginActivity2 = LoginActivity.this;
                    loginActivity2.loadChildrenForAccount(loginActivity2.accountTwo.getUserName(), LoginActivity.this.accountTwo.getPassword(), LoginActivity.this.accountTwo.getUrl(), 1, true);
                }
            }
        });
        // The login button submits the hidden urlText value.
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = LoginActivity.this.urlText.getText().toString().trim();
                LoginActivity.this.validateAndLogin(url);
            }
        });
        this.rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking removes the saved UserName immediately, but not while an extra
                // district is awaiting credentials, because the child-list handlers uncheck this
                // box after setting activationPending.
                if (!isChecked && !LoginActivity.this.activationPending) {
                    LoginActivity loginActivity = LoginActivity.this;
                    loginActivity.preferencesEditor = loginActivity.preferences.edit();
                    LoginActivity.this.preferencesEditor.remove("UserName");
                    LoginActivity.this.preferencesEditor.commit();
                }
            }
        });
        this.autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same rule for Password and its encrypted marker.
                if (!isChecked && !LoginActivity.this.activationPending) {
                    LoginActivity loginActivity = LoginActivity.this;
                    loginActivity.preferencesEditor = loginActivity.preferences.edit();
                    LoginActivity.this.preferencesEditor.remove("Password");
                    LoginActivity.this.preferencesEditor.remove("encrypted");
                    LoginActivity.this.preferencesEditor.commit();
                }
            }
        });
        this.aboutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, AboutActivity.class);
                LoginActivity.this.startActivity(LoginActivity.this.intent);
            }
        });
        // The activation link clears the primary credentials and opens PrivacyStatementActivity
        // with empty credentials and the saved URL.
        this.activationLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, PrivacyStatementActivity.class);
                LoginActivity.this.extrasBundle = new Bundle();
                LoginActivity loginActivity2 = LoginActivity.this;
                loginActivity2.savedUserName = "";
                loginActivity2.password = "";
                loginActivity2.extrasBundle.putString("username", LoginActivity.this.savedUserName);
                LoginActivity.this.extrasBundle.putString("password", LoginActivity.this.password);
                LoginActivity.this.extrasBundle.putString("urlstring", LoginActivity.this.preferences.getString("URL", ""));
                LoginActivity.this.intent.putExtras(LoginActivity.this.extrasBundle);
                LoginActivity loginActivity3 = LoginActivity.this;
                loginActivity3.startActivity(loginActivity3.intent);
            }
        });
        String whichactivity = "";
        Boolean showActivationLink = false;
        // getIntent().getExtras() can be null; the bundle is read only when the intent has a
        // whichscreen extra.
        this.extrasBundle = getIntent().getExtras();
        this.intent = getIntent();
        if (this.intent.hasExtra("whichscreen")) {
            whichactivity = this.extrasBundle.getString("whichscreen");
            // showactivation is false when absent.
            showActivationLink = this.extrasBundle.getBoolean("showactivation");
        }
        if (showActivationLink.booleanValue()) {
            this.activationLink.setVisibility(View.VISIBLE);
            // The saved credentials are loaded again for these prompts, as earlier in onCreate,
            // but AppUtils is not updated here.
            if (!whichactivity.equals(null) && !whichactivity.isEmpty()) {
                String accountResult = this.extrasBundle.getString("account_result");
                if (this.preferences.contains("UserName")) {
                    this.savedUserName = this.preferences.getString("UserName", "");
                    this.userNameField.setText(this.savedUserName);
                    this.rememberCheckBox.setChecked(true);
                }
                if (this.preferences.contains("Password")) {
                    this.password = this.preferences.getString("Password", "");
                    if (this.preferences.contains("encrypted")) {
                        try {
                            this.password = AppUtils.decryptPassword(this.password);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    this.passwordField.setText(this.password);
                    this.autoLoginCheckBox.setChecked(true);
                }
                // CreateAccount shows a confirmation titled with the account_result extra.
                if (whichactivity.equals("CreateAccount")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(accountResult);
                    dialog.setMessage("Your account has been created. Please login using your new credentials.");
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialog.create().show();
                }
                // ActivationStatus asks whether to activate, naming the saved district; Yes opens
                // PrivacyStatementActivity like the activation link, and the other two buttons
                // only dismiss.
                if (whichactivity.equals("ActivationStatus")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String districtName2 = districtNameFromPreferences;
                    builder.setTitle(districtName2);
                    builder.setMessage(activationMessage1 + " " + districtName2 + " " + activationMessage2);
                    builder.setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.this.intent = new Intent(LoginActivity.this, PrivacyStatementActivity.class);
                            LoginActivity.this.extrasBundle = new Bundle();
                            LoginActivity.this.savedUserName = "";
                            LoginActivity.this.password = "";
                            LoginActivity.this.extrasBundle.putString("username", LoginActivity.this.savedUserName);
                            LoginActivity.this.extrasBundle.putString("password", LoginActivity.this.password);
                            LoginActivity.this.extrasBundle.putString("urlstring", LoginActivity.this.preferences.getString("URL", ""));
                            LoginActivity.this.intent.putExtras(LoginActivity.this.extrasBundle);
                            LoginActivity loginActivity = LoginActivity.this;
                            loginActivity.startActivity(loginActivity.intent);
                        }
                    });
                    builder.setNeutralButton(alreadyActivatedText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.pingServer();
            }
        });
        languageRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.pingServer();
            }
        });
        // An empty stored caption falls back to Forgot Password.
        String forgotPasswordText = !forgotPasswordString.isEmpty() ? forgotPasswordString : "Forgot Password";
        this.errorLabel.setText(forgotPasswordText);
        // The district name is captured now, so the reset form receives the name saved when the
        // screen was created.
        final String resetDistrictName = districtNameFromPreferences;
        this.errorLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A forgot-password URL from forgotPasswordHandler opens in the browser after a
                // prompt whose confirming choice is the negative button; a failed browser launch
                // is ignored. Without a URL the in-app reset form opens with the district name and
                // saved URL.
                if (LoginActivity.this.forgotPasswordUrl.length() > 0) {
                    new AlertDialog.Builder(LoginActivity.this).setTitle("ParentVUE").setMessage("Forgot password link will open in external browser. Continue?").setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(LoginActivity.this.forgotPasswordUrl));
                                LoginActivity.this.startActivity(browserIntent);
                            } catch (Exception e2) {
                            }
                        }
                    }).setPositiveButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    return;
                }
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, ForgotPasswordUserEmail.class);
                LoginActivity.this.extrasBundle = new Bundle();
                LoginActivity.this.extrasBundle.putString("DistrictName", resetDistrictName);
                LoginActivity.this.extrasBundle.putString("urlstring", LoginActivity.this.preferences.getString("URL", ""));
                LoginActivity.this.intent.putExtras(LoginActivity.this.extrasBundle);
                LoginActivity loginActivity2 = LoginActivity.this;
                loginActivity2.startActivity(loginActivity2.intent);
            }
        });

    }

    /**
     * Closes any dialog first, then sends LOGOUT unless logoutFromServer already ran; since
     * onResume runs it on each resume, this fires only when the activity is destroyed without
     * having resumed.
     */
    @Override
    public void onDestroy() {
        AppUtils.dismissProgressDialog(this.progressDialog);
        super.onDestroy();
        if (!this.loggingOut) {
            logoutFromServer();
        }
    }

    /**
     * Unregisters the receiver and clears the flag so registerLoginReceiver adds it again on
     * resume.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
        this.receiverRegistered = false;
        super.onPause();
    }

    /**
     * Each resume refreshes the key version when needed, registers the receiver and sends LOGOUT
     * for the saved credentials.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.refreshEncryptedToken(true)) {
            this.wsConnection.removeKeyVersion();
        }
        registerLoginReceiver();
        logoutFromServer();
    }

    /**
     * Called with the picked language text: shows it, looks up its code in districtEntries, then
     * fetches that language's labels on a new thread and hands them to childListReadyHandler with
     * message 0.
     */
    public void loadDistrict(final String districtText) {
        this.districtStatusText.setText(districtText);
        this.selectedDistrictName = districtText;
        // languageNotSelectedLabel now holds the picked text; childListReadyHandler shows it and
        // stores it under iOS_LanguageNotSelected.
        this.languageNotSelectedLabel = districtText;
        this.progressDialog = ProgressDialog.show(this, this.loadingMessage, "", true, false);
        this.progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LoginActivity.this.districtEntries.size(); i++) {
                    Language language = (Language) LoginActivity.this.districtEntries.get(i);
                    // Prefix match: the first entry whose name begins the picked text wins.
                    // Example: picking English (US) with an entry named English selects that
                    // entry's code. With no match the previous selectedDistrictCode and
                    // languageCode remain.
                    if (districtText.startsWith(language.getName())) {
                        LoginActivity.this.selectedDistrictCode = language.getCode().toString();
                        LoginActivity.this.selectedDistrictName = districtText;
                        LoginActivity loginActivity = LoginActivity.this;
                        loginActivity.languageCode = loginActivity.selectedDistrictCode;
                        break;
                    }
                }
                LoginActivity loginActivity2 = LoginActivity.this;
                // The reply overwrites pendingUrlValue before the message, and
                // childListReadyHandler parses it for code 0.
                loginActivity2.pendingUrlValue = loginActivity2.wsConnection.getSupportedLanguages("", "", "" + LoginActivity.this.selectedDistrictCode, LoginActivity.this.preferences.getString("URL", ""));
                LoginActivity.this.childListReadyHandler.sendEmptyMessage(0);
                AppUtils.dismissProgressDialog(LoginActivity.this.progressDialog);
            }
        }).start();
    }

    /**
     * Thin pass-through to AppUtils.saveDistrictEntry. Callers pass district name, URL, saved-username
     * flag, saved-password flag, user name and password, in that order.
     */
    public void saveDistrictSettings(String districtName, String url, int saveUserName, int savePassword, String userName, String password) {
        // The argument order changes here: AppUtils gets the URL before the district name and the
        // password flag before the username flag.
        AppUtils.saveDistrictEntry(this, url, districtName, savePassword, saveUserName, userName, password);
    }

}
