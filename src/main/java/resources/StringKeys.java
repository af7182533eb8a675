/*
 * Collects string keys and a few plain English texts as public static Strings, grouped loosely by
 * area: mail, image and file prompts, calendar month and day names, numbered extra labels, and
 * student-area labels. Most values follow an Area_Name pattern, but a lookup has to match the
 * spelling and case of each value, not the field name. Because the fields are not final, an
 * assignment anywhere replaces the value for every later reader.
 */
package resources;

import com.JallaVex.ParentVUE.R;

public abstract class StringKeys
{
	/**
	 * The one navigation key has no Area_ prefix; its value is exactly NavMessages.
	 */
	public static String navMessages="NavMessages";
	/**
	 * Mail keys are the Mail_ prefix plus a name, with the case written in the value; for example,
	 * mailAddAttachment holds Mail_AddAttachment.
	 */
	public static String mailAddAttachment="Mail_AddAttachment";
	public static String mailAddressTo="Mail_AddressTo";
	public static String mailArchive="Mail_Archive";
	public static String mailAttachments="Mail_Attachments";
	public static String mailAutosavedAt="Mail_AutosavedAt";
	public static String mailAutosaving="Mail_Autosaving";
	public static String mailBack="Mail_Back";
	/**
	 * The value uses upper-case BCC while the field is mailBcc, so lookups must use Mail_BCC
	 * exactly; the same holds for Mail_CC below.
	 */
	public static String mailBcc="Mail_BCC";
	/**
	 * The body text and title of the same message are distinct keys that differ only by the Text
	 * or Title suffix.
	 */
	public static String mailBlankSubjectAndBodyText="Mail_BlankSubjectAndBodyText";
	public static String mailBlankSubjectAndBodyTitle="Mail_BlankSubjectAndBodyTitle";
	public static String mailBlankSubjectText="Mail_BlankSubjectText";
	public static String mailBlankSubjectTitle="Mail_BlankSubjectTitle";
	/**
	 * Mail_Cancel is a separate key from the MyCancel entry that ListPickerDialog reads for its
	 * own button.
	 */
	public static String mailCancel="Mail_Cancel";
	public static String mailCc="Mail_CC";
	public static String mailClasses="Mail_Classes";
	public static String mailClose="Mail_Close";
	public static String mailCompose="Mail_Compose";
	public static String mailCounselor="Mail_Counselor";
	public static String mailCourse="Mail_Course";
	/**
	 * The value ends in upper-case ID, unlike the field name; the same holds for mailSectionId
	 * below.
	 */
	public static String mailCourseId="Mail_CourseID";
	public static String mailDate="Mail_Date";
	public static String mailDelete="Mail_Delete";
	public static String mailDeleteFolder="Mail_DeleteFolder";
	public static String mailDeleteFolderText="Mail_DeleteFolderText";
	public static String mailDeleteFolderTitle="Mail_DeleteFolderTitle";
	public static String mailDeleteMessagesText="Mail_DeleteMessagesText";
	/**
	 * This key uses singular Message, while the text key above uses plural Messages; each must be
	 * used as spelled.
	 */
	public static String mailDeleteMessageTitle="Mail_DeleteMessageTitle";
	public static String mailDescription="Mail_Description";
	public static String mailDiscard="Mail_Discard";
	public static String mailDiscardMessageText="Mail_DiscardMessageText";
	public static String mailDiscardMessageTitle="Mail_DiscardMessageTitle";
	public static String mailDrafts="Mail_Drafts";
	public static String mailEditFolder="Mail_EditFolder";
	public static String mailEditSignatures="Mail_EditSignatures";
	public static String mailEnterFolderName="Mail_EnterFolderName";
	public static String mailEnterValidFolderName="Mail_EnterValidFolderName";
	public static String mailErrorOccurredText="Mail_ErrorOccurredText";
	public static String mailErrorOccurredTitle="Mail_ErrorOccurredTitle";
	public static String mailForward="Mail_Forward";
	public static String mailFrom="Mail_From";
	public static String mailGrade="Mail_Grade";
	public static String mailGroupName="Mail_GroupName";
	public static String mailGroups="Mail_Groups";
	public static String mailInbox="Mail_Inbox";
	public static String mailJobTitle="Mail_JobTitle";
	public static String mailLoadingTranslation="Mail_LoadingTranslation";
	public static String mailMarkAsRead="Mail_MarkAsRead";
	public static String mailMarkAsUnread="Mail_MarkAsUnread";
	public static String mailMessage="Mail_Message";
	public static String mailReply="Mail_Reply";
	public static String mailReplyAll="Mail_ReplyAll";
	public static String mailSave="Mail_Save";
	public static String mailSaveAsDraft="Mail_SaveAsDraft";
	public static String mailSchool="Mail_School";
	public static String mailSectionId="Mail_SectionID";
	public static String mailSelectFromList="Mail_SelectFromList";
	public static String mailSend="Mail_Send";
	public static String mailSent="Mail_Sent";
	public static String mailContactGroup="Mail_ContactGroup";
	public static String mailShowDetails="Mail_ShowDetails";
	/**
	 * From here, mail keys alternate with image, save, emergency, download, contact and file keys;
	 * the order has no effect, since each field is initialised from its own literal.
	 */
	public static String imageImagePicker="Image_ImagePicker";
	public static String mailStaff="Mail_Staff";	
	public static String imageCamera="Image_Camera";
	public static String mailStudent="Mail_Student";
	public static String imageLibrary="Image_Library";	
	public static String mailStudents="Mail_Students";
	public static String imagePhotoOrLibrary="Image_PhotoOrLibrary";
	public static String mailSubject="Mail_Subject";
	public static String imageAttach="Image_Attach";
	public static String mailTeacher="Mail_Teacher";
	public static String imageUploadTo="Image_UploadTo";
	public static String mailTeachers="Mail_Teachers";
	/**
	 * Save_AreYouSure is the key form; saveConfirm further down holds a full English question
	 * along the same lines.
	 */
	public static String saveAreYouSure="Save_AreYouSure";
	public static String mailTerm="Mail_Term";
	public static String emgEmergencyInfo="EMG_EmergencyInfo";
	public static String mailTo="Mail_To";
	public static String downloadDocument="Download_DownloadDocument";
	public static String mailUnableToAddAttachment="Mail_UnableToAddAttachment";
	/**
	 * ContactPhone has no underscore-separated prefix, like NavMessages and PhysicianDentist.
	 */
	public static String contactPhone="ContactPhone";
	public static String mailUnableToDeleteFolderText="Mail_UnableToDeleteFolderText";
	public static String physicianDentistLabel="PhysicianDentist";
	public static String mailUnableToDeleteFolderTitle="Mail_UnableToDeleteFolderTitle";
	public static String imageAreYouSureRemovePicture="Image_AreYouSureRemovePicture";
	public static String mailStudentList="Mail_StudentList";
	/**
	 * The iOS_ prefix is part of the key text and must be kept in any lookup.
	 */
	public static String iosSendEmailAreYouSure="iOS_SendEmailAreYouSure";
	public static String mailOutbox="Mail_Outbox";
	public static String fileEnterFileName="File_EnterFileName";
	public static String mailBackToNavigation="Mail_BackToNavigation";
	/**
	 * From here, several fields hold plain English text rather than keys: Attach, Upload to, the
	 * confirmation questions, Emergency Info, Contact, Physician/Dentist, Enter File Name, Course
	 * Request, Time Tracker and Daily Survey.
	 */
	public static String attach="Attach";
	/**
	 * The value spells Backto with a lower-case t while the field says BackTo, so a lookup must
	 * use Mail_BacktoStudentList.
	 */
	public static String mailBackToStudentList="Mail_BacktoStudentList";
	/**
	 * Contains a space, so it is not in the Area_Name key form; imageUploadTo is the key-shaped
	 * field with the same words, Image_UploadTo.
	 */
	public static String uploadTo="Upload to";
	public static String mailSystemMessages="Mail_SystemMessages";
	public static String saveConfirm="Are you sure you want to save?";
	public static String mailSearch="Mail_Search";
	public static String emergencyInfo="Emergency Info";
	public static String mailAdvisor="Mail_Advisor";
	public static String contact="Contact";
	public static String mailSchoolStaff="Mail_SchoolStaff";
	/**
	 * The slash makes this text differ from the key PhysicianDentist held in
	 * physicianDentistLabel.
	 */
	public static String physicianDentist="Physician/Dentist";
	/**
	 * An extra underscore sits between Add and All in this value, unlike the other Mail_ keys.
	 */
	public static String mailAddAll="Mail_Add_All";
	public static String removePictureConfirm="Are you sure you want to remove picture?";
	public static String mailMailBox="Mail_MailBox";
	/**
	 * This text has no closing question mark, unlike saveConfirm and removePictureConfirm.
	 */
	public static String emailConfirm="Are you sure you want to email";
	public static String mailTrash="Mail_Trash";
	public static String enterFileName="Enter File Name";
	public static String mailNewMessage="Mail_NewMessage";
	/**
	 * Course Request, Time Tracker and Daily Survey have no key-form counterpart among these
	 * fields.
	 */
	public static String courseRequest="Course Request";
	public static String mailRepliesForwards="Mail_RepliesForwards";
	public static String timeTracker="Time Tracker";
	public static String mailEnableForwarding="Mail_EnableForwarding";
	public static String dailySurvey="Daily Survey";
	public static String mailMessageDetails="Mail_MessageDetails";
	public static String mailMoveToTrash="Mail_MoveToTrash";
	/**
	 * Confirmation_ is a separate prefix from Mail_, even though this key sits among the mail
	 * keys.
	 */
	public static String confirmationDelete="Confirmation_Delete";
	public static String synergyMail="SynergyMail";
	/**
	 * Month keys are Cal followed by the full English month name, January through December, twelve
	 * in all; CalSeptember is the key for the ninth month.
	 */
	public static String calJanuary="CalJanuary";
	public static String calFebruary="CalFebruary";
	public static String calMarch="CalMarch";
	public static String calApril="CalApril";
	public static String calMay="CalMay";
	public static String calJune="CalJune";
	public static String calJuly="CalJuly";
	public static String calAugust="CalAugust";
	public static String calSeptember="CalSeptember";
	public static String calOctober="CalOctober";
	public static String calNovember="CalNovember";
	public static String calDecember="CalDecember";
	/**
	 * Day keys use the same Cal prefix with full English day names, seven in all, declared Monday
	 * first and Sunday last.
	 */
	public static String calMonday="CalMonday";
	public static String calTuesday="CalTuesday";
	public static String calWednesday="CalWednesday";
	public static String calThursday="CalThursday";
	public static String calFriday="CalFriday";
	public static String calSaturday="CalSaturday";
	public static String calSunday="CalSunday";
	/**
	 * The two keys before the extra labels mix styles: this one uses the iOS_ prefix and the next
	 * uses none.
	 */
	public static String iosTotalEvents="iOS_TotalEvents";
	/**
	 * The value is AttNotScheduled, with no separator between the area and the name.
	 */
	public static String attNotScheduled="AttNotScheduled";	
	/** MY_LANGUAGE keys of the numbered extra labels the login stores. */
	public static String EXTRA_LABEL_1="ExtraLabel1";
	/**
	 * Each value is ExtraLabel followed by its number in plain decimal with no padding, from 1 to
	 * 125; EXTRA_LABEL_7 holds ExtraLabel7, not ExtraLabel07, so a key built as ExtraLabel plus an
	 * int matches these fields.
	 */
	public static String EXTRA_LABEL_2="ExtraLabel2";
	public static String EXTRA_LABEL_3="ExtraLabel3";
	public static String EXTRA_LABEL_4="ExtraLabel4";
	public static String EXTRA_LABEL_5="ExtraLabel5";
	public static String EXTRA_LABEL_6="ExtraLabel6";
	public static String EXTRA_LABEL_7="ExtraLabel7";
	public static String EXTRA_LABEL_8="ExtraLabel8";
	public static String EXTRA_LABEL_9="ExtraLabel9";
	public static String EXTRA_LABEL_10="ExtraLabel10";
	public static String EXTRA_LABEL_11="ExtraLabel11";
	public static String EXTRA_LABEL_12="ExtraLabel12";
	public static String EXTRA_LABEL_13="ExtraLabel13";
	public static String EXTRA_LABEL_14="ExtraLabel14";
	public static String EXTRA_LABEL_15="ExtraLabel15";
	public static String EXTRA_LABEL_16="ExtraLabel16";
	public static String EXTRA_LABEL_17="ExtraLabel17";
	public static String EXTRA_LABEL_18="ExtraLabel18";
	public static String EXTRA_LABEL_19="ExtraLabel19";
	public static String EXTRA_LABEL_20="ExtraLabel20";
	public static String EXTRA_LABEL_21="ExtraLabel21";
	public static String EXTRA_LABEL_22="ExtraLabel22";
	public static String EXTRA_LABEL_23="ExtraLabel23";
	public static String EXTRA_LABEL_24="ExtraLabel24";
	public static String EXTRA_LABEL_25="ExtraLabel25";
	public static String EXTRA_LABEL_26="ExtraLabel26";
	public static String EXTRA_LABEL_27="ExtraLabel27";
	public static String EXTRA_LABEL_28="ExtraLabel28";
	public static String EXTRA_LABEL_29="ExtraLabel29";
	public static String EXTRA_LABEL_30="ExtraLabel30";
	public static String EXTRA_LABEL_31="ExtraLabel31";
	public static String EXTRA_LABEL_32="ExtraLabel32";
	public static String EXTRA_LABEL_33="ExtraLabel33";
	public static String EXTRA_LABEL_34="ExtraLabel34";
	public static String EXTRA_LABEL_35="ExtraLabel35";
	public static String EXTRA_LABEL_36="ExtraLabel36";
	public static String EXTRA_LABEL_37="ExtraLabel37";
	public static String EXTRA_LABEL_38="ExtraLabel38";
	public static String EXTRA_LABEL_39="ExtraLabel39";
	public static String EXTRA_LABEL_40="ExtraLabel40";
	public static String EXTRA_LABEL_41="ExtraLabel41";
	public static String EXTRA_LABEL_42="ExtraLabel42";
	public static String EXTRA_LABEL_43="ExtraLabel43";
	public static String EXTRA_LABEL_44="ExtraLabel44";
	public static String EXTRA_LABEL_45="ExtraLabel45";
	/**
	 * No number between 1 and 125 is skipped, so every value in that range has exactly one
	 * constant.
	 */
	public static String EXTRA_LABEL_46="ExtraLabel46";
	public static String EXTRA_LABEL_47="ExtraLabel47";
	public static String EXTRA_LABEL_48="ExtraLabel48";
	public static String EXTRA_LABEL_49="ExtraLabel49";
	public static String EXTRA_LABEL_50="ExtraLabel50";
	public static String EXTRA_LABEL_51="ExtraLabel51";
	public static String EXTRA_LABEL_52="ExtraLabel52";
	public static String EXTRA_LABEL_53="ExtraLabel53";
	public static String EXTRA_LABEL_54="ExtraLabel54";
	public static String EXTRA_LABEL_55="ExtraLabel55";
	public static String EXTRA_LABEL_56="ExtraLabel56";
	public static String EXTRA_LABEL_57="ExtraLabel57";
	public static String EXTRA_LABEL_58="ExtraLabel58";
	public static String EXTRA_LABEL_59="ExtraLabel59";
	public static String EXTRA_LABEL_60="ExtraLabel60";
	public static String EXTRA_LABEL_61="ExtraLabel61";
	public static String EXTRA_LABEL_62="ExtraLabel62";
	public static String EXTRA_LABEL_63="ExtraLabel63";
	public static String EXTRA_LABEL_64="ExtraLabel64";
	public static String EXTRA_LABEL_65="ExtraLabel65";
	public static String EXTRA_LABEL_66="ExtraLabel66";
	public static String EXTRA_LABEL_67="ExtraLabel67";
	public static String EXTRA_LABEL_68="ExtraLabel68";
	public static String EXTRA_LABEL_69="ExtraLabel69";
	public static String EXTRA_LABEL_70="ExtraLabel70";
	public static String EXTRA_LABEL_71="ExtraLabel71";
	public static String EXTRA_LABEL_72="ExtraLabel72";
	public static String EXTRA_LABEL_73="ExtraLabel73";
	public static String EXTRA_LABEL_74="ExtraLabel74";
	public static String EXTRA_LABEL_75="ExtraLabel75";
	public static String EXTRA_LABEL_76="ExtraLabel76";
	public static String EXTRA_LABEL_77="ExtraLabel77";
	public static String EXTRA_LABEL_78="ExtraLabel78";
	public static String EXTRA_LABEL_79="ExtraLabel79";
	public static String EXTRA_LABEL_80="ExtraLabel80";
	public static String EXTRA_LABEL_81="ExtraLabel81";
	public static String EXTRA_LABEL_82="ExtraLabel82";
	public static String EXTRA_LABEL_83="ExtraLabel83";
	public static String EXTRA_LABEL_84="ExtraLabel84";
	public static String EXTRA_LABEL_85="ExtraLabel85";
	public static String EXTRA_LABEL_86="ExtraLabel86";
	public static String EXTRA_LABEL_87="ExtraLabel87";
	public static String EXTRA_LABEL_88="ExtraLabel88";
	public static String EXTRA_LABEL_89="ExtraLabel89";
	public static String EXTRA_LABEL_90="ExtraLabel90";
	public static String EXTRA_LABEL_91="ExtraLabel91";
	public static String EXTRA_LABEL_92="ExtraLabel92";
	public static String EXTRA_LABEL_93="ExtraLabel93";
	public static String EXTRA_LABEL_94="ExtraLabel94";
	public static String EXTRA_LABEL_95="ExtraLabel95";
	public static String EXTRA_LABEL_96="ExtraLabel96";
	public static String EXTRA_LABEL_97="ExtraLabel97";
	public static String EXTRA_LABEL_98="ExtraLabel98";
	public static String EXTRA_LABEL_99="ExtraLabel99";
	/**
	 * From here the number has three digits, as in ExtraLabel100, and the pattern is otherwise
	 * unchanged.
	 */
	public static String EXTRA_LABEL_100="ExtraLabel100";
	public static String EXTRA_LABEL_101="ExtraLabel101";
	public static String EXTRA_LABEL_102="ExtraLabel102";
	public static String EXTRA_LABEL_103="ExtraLabel103";
	public static String EXTRA_LABEL_104="ExtraLabel104";
	public static String EXTRA_LABEL_105="ExtraLabel105";
	public static String EXTRA_LABEL_106="ExtraLabel106";
	public static String EXTRA_LABEL_107="ExtraLabel107";
	public static String EXTRA_LABEL_108="ExtraLabel108";
	public static String EXTRA_LABEL_109="ExtraLabel109";
	public static String EXTRA_LABEL_110="ExtraLabel110";
	public static String EXTRA_LABEL_111="ExtraLabel111";
	public static String EXTRA_LABEL_112="ExtraLabel112";
	public static String EXTRA_LABEL_113="ExtraLabel113";
	public static String EXTRA_LABEL_114="ExtraLabel114";
	public static String EXTRA_LABEL_115="ExtraLabel115";
	public static String EXTRA_LABEL_116="ExtraLabel116";
	public static String EXTRA_LABEL_117="ExtraLabel117";
	public static String EXTRA_LABEL_118="ExtraLabel118";
	public static String EXTRA_LABEL_119="ExtraLabel119";
	public static String EXTRA_LABEL_120="ExtraLabel120";
	public static String EXTRA_LABEL_121="ExtraLabel121";
	public static String EXTRA_LABEL_122="ExtraLabel122";
	public static String EXTRA_LABEL_123="ExtraLabel123";
	public static String EXTRA_LABEL_124="ExtraLabel124";
	/**
	 * This is the last numbered label; a key for 126 or above could be built the same way but has
	 * no field here.
	 */
	public static String EXTRA_LABEL_125="ExtraLabel125";
	// student area
	public static String documentsLabelDefault = "Documents";
	/**
	 * documentsLabelKey and documentsLabelDefault both hold Documents, so the key and the default
	 * text are identical strings.
	 */
	public static String documentsLabelKey = "Documents";
	public static String emailLabelDefault = "Email";
	/**
	 * The email key has a lower-case name after the iOS_ prefix, iOS_email, while its default text
	 * is Email.
	 */
	public static String emailLabelKey = "iOS_email";
	public static String lockerInfoLabelDefault = "Locker Info";
	/**
	 * The locker key is in capitals, including the prefix IOS_, so it differs in case from the
	 * iOS_ keys above.
	 */
	public static String lockerInfoLabelKey = "IOS_LOCKERINFO";
	/**
	 * back holds the key iOS_Back; unlike the three labels above, it has no default text field
	 * beside it.
	 */
	public static String back="iOS_Back";
}
