/*
 * Shows one student's navigation screen: the student header, a top menu, and an expandable list of
 * modules that can include class video meetings. onCreate reads the student, credentials, module
 * flags and notification settings from the intent extras and the localized labels from the
 * MY_LANGUAGE preferences. It then starts worker threads that call WsConnection for sound file
 * data, custom module records and device token registration. Each worker stores its reply in a
 * field and posts a "what" code to messageHandler, which acts on it on the main thread. The module
 * record reply leads to loadModuleRecords, which either fetches meetings or calls populateGroups
 * directly, so the list is built only after records arrive.
 */
package com.JallaVex.ParentVUE;

import menu.ActionMenu;
import menu.OptionItem;

import app.meeting.MeetingResponse;
import app.meeting.ScheduleInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Fendanix.Modules.NamePronunciation.NamePronunciationActivity;
import com.Fendanix.Modules.StudentIdentification.StudentIDActivity;
import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;
import com.JallaVex.ParentVUE.Health.HealthMainActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.DistrictEventList;
import app.schedule.IdName;
import app.schedule.ModulesAdapter;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import resources.BasicDialog;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extras received in onCreate are kept in the extras field, updated in place, and passed on to
 * every screen this activity opens.
 */
public class NavigationActivity extends Activity
{
	/**
	 * Credentials and server URL from the extras; every web service call in this class sends these
	 * three values.
	 */
	String username ;
	String password ;
	String urlString ;
	String gradeLabel ;
	/**
	 * Copied to AppUtils in onCreate so other code that reads the server status through AppUtils
	 * sees the value from this launch.
	 */
	boolean serverStatus ;
	TextView childNameView ;
	TextView gradeView ;
	TextView schoolView ;
	ImageView childPhotoView ;
	TextView rotationView ;
	TextView titleView ;
	public String serverName ;
	String languageCode ;
	/**
	 * Starts as the empty string and is then overwritten with the "RotationCode" extra in
	 * onCreate.
	 */
	String rotationCode = "";
	Intent intent ;
	Bundle extras ;
	/**
	 * Value of the "module" extra; when present, onCreate opens that module screen directly
	 * through openModule.
	 */
	String moduleName ;

	String organizationName = "";
	
	
	/**
	 * Visibility flags read from the extras in onCreate; each takes the boolean extra named beside
	 * it and is false when that extra is missing.
	 */
	boolean showAttendanceButton ;
	boolean showClassButton ;
	boolean showGradeButton ;
	/**
	 * Set to true only when showGradeButton is true; otherwise it keeps the default false.
	 */
	boolean gradeButtonEnabled ;
	boolean showStudentButton ;

	boolean showHealthConditions;

	boolean showHealthImmunizations;

	boolean showHealthModules;

	boolean showHealthNurseVisit ;
	
	boolean showDisciplineModule ;
	
	boolean showCalendarModule;
	boolean showConferenceModule;
	boolean showCourseHistoryModule;
	boolean showCoursePlanModule;
	boolean showReportCardModule;
	boolean showDocumentModule;
	boolean showCourseRequestModule;
	boolean showFeeModule;
	boolean showSchoolInformationModule;
	boolean showStreamsModule;
	boolean showSpecialEdModule;
	boolean showTestHistoryModule;
	boolean showAssessmentModule;
	boolean showMtssModule;
	boolean reportCardPassThru;
	boolean showCourseRequest;
	boolean showNamePronunciationModule;
	boolean showClassWebsiteModule;
	
	// notification settings
	boolean notificationAssignment;
	/**
	 * When true, onCreate calls registerDeviceToken to send the stored push token to the server.
	 */
	boolean supportingPushNotifications;
	boolean notificationGrades;
	boolean notificationHealth;
	boolean notificationDiscipline;
	boolean notificationAttendance;
	/**
	 * These start as true, but onCreate replaces each with its boolean extra, which is false when
	 * the extra is absent.
	 */
	boolean showNotificationAttendance = true;;
	boolean showNotificationGb = true;;
	boolean showNotificationHealth = true;;
	boolean showNotificationDiscipline = true;;
	boolean showNotificationAssignment = true;;
	boolean showNotificationGrade = true;
	boolean useNewNotificationGradeAndAssignment = false;
	
	/**
	 * Decides whether the menu offers an Events item; it is set in onCreate from the session and
	 * the district event list, and stays false when the session is null.
	 */
	private boolean hasEvents ;

    /**
     * Raw replies from the worker threads; each is written before its message is posted, and
     * messageHandler reads the field when the matching what code arrives.
     */
    String soundFileResponse ;
    String moduleRecordResponse;

    
    /**
     * Cut-off values taken from the extras with getInt, which gives 0 when the key is missing.
     */
    int notificationAssignmentCutOff;
    int notificationGradesCutOff ;

	/**
	 * Two progress dialogs shown at the start of onCreate; messageHandler dismisses both on every
	 * message it handles, so whichever reply arrives first closes both.
	 */
	ProgressDialog soundLoadingDialog ;
	ProgressDialog rosterLoadingDialog ;

	Dialog namePromptDialog;
	
	Button hiddenButton;
	/**
	 * Message codes that tell messageHandler which reply field was just filled; each worker posts
	 * its own code with sendEmptyMessage.
	 */
	public static int soundFileWhat = 101 ;
    public static int moduleRecordWhat = 102 ;
	public static int registrationWhat = 104;
	public static int meetingWhat = 111;

	ImageButton concurrentSchoolButton ;
	ImageButton leftButton ;
	Button closeButton ;
	ImageButton namePronunciationButton ;
	ImageButton menuButton ;
	SwipeRefreshLayout refreshLayout ;
	ExpandableListView groupList;
	String registrationResponse ;


	// custom module records
    ArrayList moduleRecords = new ArrayList();
	/**
	 * Filled by the thread in loadVideoMeetings or loadModuleRecords and read when the meetingWhat
	 * message is handled.
	 */
	String meetingResponse ; // video meetings response


	/**
	 * Rebuilt from scratch on every populateGroups call and also read by the group and child click
	 * listeners.
	 */
	ModulesAdapter adapter;
	AnimationDrawable pulseAnimation ;
	/**
	 * Created in onCreate with this activity; shared by all worker threads for the SOAP-style
	 * calls.
	 */
	WsConnection wsConnection ;
	/**
	 * A compile-time constant, which the switch in onActivityResult needs for its case label; both
	 * pronunciation launch paths use it.
	 */
	private final int notificationRequestCode = 1000;

// localized navigation labels
String feeLabel , testHistoryLabel, courseHistoryLabel,courseRequestLabel, stateTestLabel, disciplineLabel,classWebsitesLabel, dailyAssignmentsLabel, classNotesLabel,
		reportCardLabel, attendanceLabel, calendarLabel, classScheduleLabel,spedLabel,
			gradeBookLabel,studentInfoTitle,studentInfoLinkLabel, schoolInfoLabel, healthLabel,conferenceLabel, documentsLabel, homeSchoolLabel,
		coursePlanLabel,mtssLabel,customTabLabel, homeHomeSchoolLabel, assessmentLabel;

	/**
	 * App-wide settings state from AppUtils; it may be null, so most uses check it first.
	 */
	SettingsState session ;
	/**
	 * Parses the module record and meeting replies inside messageHandler.
	 */
	XmlResponseParser responseParser = new XmlResponseParser() ;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 0 and 1, used for the module and events screens, have no case here, so
		// returning from those screens does nothing.
		switch(requestCode){
         // notificationRequestCode is used when the pronunciation button or the prompt's
         // Yes button opens NamePronunciationActivity. On return the sound file data is fetched
         // again so the button reflects a new recording.
         case notificationRequestCode :
			 // Skipped when the module is hidden, so no refetch and no handler message follow.
			 if(showNamePronunciationModule)
				 new Thread(new Runnable()
				 {
					 public void run()
					 {
						 //get the name pronunciation texts

						 int studentGU = extras.getInt("ChildId");
						 // For a ChildId of 42 this builds
						 // "<Parms><ChildIntID>42</ChildIntID></Parms>"; getInt gives 0 when the
						 // extra is missing.
						 String studentParams = "<Parms><ChildIntID>" + studentGU + "</ChildIntID></Parms>" ;

						 // Runs off the main thread because it is a network call; the reply is
						 // passed back to the main thread only through messageHandler.
						 soundFileResponse  =  wsConnection.getSoundFileData( username , password , urlString , studentParams );
						 messageHandler.sendEmptyMessage( soundFileWhat );

					 }
				 }).start();
	         break;

			 
		}
       
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		  // requestWindowFeature must come before setContentView, or Android rejects the feature
		  // request.
		  requestWindowFeature(Window.FEATURE_NO_TITLE); 
		  
		 setContentView(LayoutIds.navigation);
		wsConnection = new WsConnection(this) ;
		
		// The name, grade, school and photo views are looked up inside the child info panel, not
		// the whole layout.
		View childInfoView = findViewById(ResourceIds.childInfoPanel);
		childNameView = (TextView)childInfoView.findViewById(ResourceIds.childNameText) ;
		gradeView = (TextView)childInfoView.findViewById(ResourceIds.gradeText) ;
		schoolView = (TextView)childInfoView.findViewById(ResourceIds.schoolText) ;
		childPhotoView = (ImageView)childInfoView.findViewById(ResourceIds.childPhoto);
		titleView = (TextView)this.findViewById(ResourceIds.titleText) ;
		rotationView = (TextView)this.findViewById(ResourceIds.rotationText) ;
		
		leftButton = (ImageButton)this.findViewById(ResourceIds.leftButton) ;
		concurrentSchoolButton = (ImageButton)this.findViewById(ResourceIds.concurrentSchoolButton);
		hiddenButton = (Button)this.findViewById(ResourceIds.hiddenButton);
		closeButton = (Button)this.findViewById(ResourceIds.closeButton);
		namePronunciationButton = (ImageButton)this.findViewById(ResourceIds.namePronunciationButton);
		menuButton = (ImageButton)this.findViewById(ResourceIds.menuButton);
		


		RelativeLayout bottomView = (RelativeLayout)findViewById(ResourceIds.bottomLayout);
		 groupList = (ExpandableListView)findViewById(ResourceIds.moduleList);
		refreshLayout = (SwipeRefreshLayout)findViewById(ResourceIds.refreshLayout);


		// Everything below assumes the launching screen supplied these extras; getExtras returns
		// null when there are none.
		extras = getIntent().getExtras() ; 
		
		childNameView.setText(extras.getString("ChildName"));
		// Placeholder text; later in onCreate it is replaced by the localized grade label followed
		// by the grade.
		gradeView.setText("Grade: " + extras.getString("Grade"));
		
		organizationName = extras.getString("OrgzName");
		schoolView.setText(organizationName);
		rotationCode = extras.getString("RotationCode");
		showAttendanceButton = extras.getBoolean("ShowAttendanceBtnFlag");
		showClassButton = extras.getBoolean("ShowClassBtnFlag");
		showGradeButton = extras.getBoolean("ShowGradeBtnFlag");
		// gradeButtonEnabled becomes true only together with showGradeButton.
		if(showGradeButton){
			gradeButtonEnabled = true;
		}

		showStudentButton = extras.getBoolean("ShowStudentBtnFlag");
		showHealthConditions = extras.getBoolean("ShowHealthConditionsFlag");
		showHealthImmunizations = extras.getBoolean("ShowHealthImmunizationsFlag");
		showHealthModules = extras.getBoolean("ShowHealthModules");
		showHealthNurseVisit = extras.getBoolean("ShowHealthNurseVisitFlag");
		showDisciplineModule = extras.getBoolean("showDisciplineModule");
		showCalendarModule = extras.getBoolean("showCalenderModule");
		showConferenceModule = extras.getBoolean("showConferenceModule");
		showCourseHistoryModule = extras.getBoolean("showCourseHistoryModule");
		showCoursePlanModule = extras.getBoolean("showCoursePlanModule");
		showReportCardModule = extras.getBoolean("showReportCardModule");
		showDocumentModule = extras.getBoolean("showDocumentModule");
		showCourseRequestModule = extras.getBoolean("showCourseRequestModule");
		showFeeModule = extras.getBoolean("showFeeModule");
		showSchoolInformationModule = extras.getBoolean("showSchoolInformationModule");
		showStreamsModule = extras.getBoolean("showStreamsModule");
		showSpecialEdModule = extras.getBoolean("showSpecialEdModule");
		showTestHistoryModule = extras.getBoolean("showTestHistoryModule");	
		showAssessmentModule = extras.getBoolean("showAssessmentModule");
		showMtssModule = extras.getBoolean("showMTSS");
		reportCardPassThru = extras.getBoolean("supportingReportCardPassThruAspx");
		showCourseRequest =  extras.getBoolean("ShowCourseRequest");
		showNamePronunciationModule = extras.getBoolean("showNamePronunciationModule");					
		showClassWebsiteModule = extras.getBoolean("showClassWebSiteModule");		
		
		
		// Notification settings are stored in fields; among them only supportingPushNotifications
		// is acted on in onCreate.
		notificationAssignment = extras.getBoolean("NotificationAssignment");
		supportingPushNotifications = extras.getBoolean("SupportingPushNotifications");
		notificationGrades = extras.getBoolean("NotificationGrades");
		notificationHealth = extras.getBoolean("NotificationHealth");
		notificationDiscipline = extras.getBoolean("NotificationDiscipline");
		notificationAttendance = extras.getBoolean("NotificationAttendance");
		showNotificationAttendance = extras.getBoolean("Show_Notification_Attendance");
		showNotificationGb = extras.getBoolean("Show_Notification_GB");
		showNotificationHealth = extras.getBoolean("Show_Notification_Health");
		showNotificationDiscipline = extras.getBoolean("Show_Notification_Discipline");
		showNotificationAssignment = extras.getBoolean("Show_Notification_Assignment");
		showNotificationGrade = extras.getBoolean("Show_Notification_Grade");
		useNewNotificationGradeAndAssignment = extras.getBoolean("Use_NewNotification_GradeAndNotification_Assignment");
		notificationAssignmentCutOff = extras.getInt("NotificationAssignmentCutOff");
		notificationGradesCutOff = extras.getInt("NotificationGradesCutOff");
		
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		serverStatus = extras.getBoolean("serverStatus") ;
		// Shares the server status from the extras with other code through AppUtils.
		AppUtils.setServerStatus(serverStatus);
		
		// TextView turns a null extra into empty text, so a missing rotation code also hides the
		// view below.
		rotationView.setText(extras.getString("RotationCode"));
		
	if(rotationView.getText().toString().equals("")) {
		rotationView.setVisibility(View.INVISIBLE);
	}else{
		rotationView.setVisibility(View.VISIBLE);
	}

		//pick up the language specific texts
        SharedPreferences languagePrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        // Each label is looked up by its server text key, with an English default used when no
        // translation is stored.
        String navigationTitle = languagePrefs.getString("Navigation","Navigation");
		
        String studentListTitle = languagePrefs.getString("iOS_StudentList","Student List");
		String loginLabel = languagePrefs.getString("LoginLogin","Login");
		String logoutLabel = languagePrefs.getString("Logout","Logout");
		String eventsLabel = languagePrefs.getString("iOS_Events","Events");
        gradeLabel = languagePrefs.getString("GBGrade","Grade");
		calendarLabel = languagePrefs.getString("NavCalendar","Calendar");
		classScheduleLabel = languagePrefs.getString("NavClassSchedule","Class Schedule");
		attendanceLabel = languagePrefs.getString("NavAttendance","Attendance");
        gradeBookLabel = languagePrefs.getString("NavGradeBook","Grade Book");
        studentInfoTitle = languagePrefs.getString("NavStudentInfo","Student Info");
        // The title and the link label both come from the NavStudentInfo key, so they always show
        // the same text.
        studentInfoLinkLabel = languagePrefs.getString("NavStudentInfo","Student Info");
        schoolInfoLabel = languagePrefs.getString("NavSchoolInformation","School Information");
        disciplineLabel = languagePrefs.getString("NavDiscipline","Discipline");
        conferenceLabel = languagePrefs.getString("NavConference","Conference");
        feeLabel = languagePrefs.getString("NavFee","Fee");
        healthLabel = languagePrefs.getString("NavHealth","Health");
		classWebsitesLabel = languagePrefs.getString("NavClassWebsites","Class Websites");
		dailyAssignmentsLabel = languagePrefs.getString("iOS_DailyAssignments","Daily Assignment");
		classNotesLabel = languagePrefs.getString("iOS_ClassNotes","Class Notes");
		reportCardLabel = languagePrefs.getString("NavReportCard","Report Card");
		documentsLabel = languagePrefs.getString("NavDocuments","Documents");
		spedLabel = languagePrefs.getString("NavSped","Special Ed");
		courseHistoryLabel = languagePrefs.getString("NavCourseHistory","Course History");
		// The default for this label comes from StringKeys rather than an inline literal.
		courseRequestLabel = languagePrefs.getString("NavCourseRequest", StringKeys.courseRequest);
		testHistoryLabel = languagePrefs.getString("NavTestHistory","Test History");
		customTabLabel = languagePrefs.getString("IOS_CustomTab","Custom Tab");
		assessmentLabel = languagePrefs.getString("NavAssessment","Assessment");
		coursePlanLabel = languagePrefs.getString("NavCoursePlan","Course Plan");
		mtssLabel = languagePrefs.getString("NavMTSS","MTSS");
		homeSchoolLabel = languagePrefs.getString("NavHomeSchool","Home School");
		stateTestLabel = languagePrefs.getString("NavStateTests","State Test");
        String longTime = languagePrefs.getString("iOS_LoadingPleaseWait","Loading... Please Wait");
        homeHomeSchoolLabel = languagePrefs.getString("HomeHomeSchool","Home School");

		// The close button shows the localized student list text and finishes this activity when
		// clicked.
		String selectStudentMessage = languagePrefs.getString("iOS_StudentList","Student List");
		closeButton.setText(selectStudentMessage);

        // An empty code when none is stored; it is sent as-is in the module record and meeting
        // requests.
        languageCode = languagePrefs.getString("SELECTED_LANGUAGE_CODE", "");
		titleView.setText(navigationTitle);
		gradeLabel = gradeLabel ;
		// For the key GBGrade translated as "Grade" and grade 5, the header reads "Grade:5".
		gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));

		 
		// A null session leaves serverName null, keeps the concurrent school button hidden, and
		// keeps hasEvents false.
		session = AppUtils.getSettingsState();

		if(session != null){
            serverName = session.getUrlSetting();
		}
		concurrentSchoolButton.setVisibility(View.INVISIBLE);
		
		// Any exception while checking the entries is swallowed and leaves the button invisible.
		try {
			if(session != null){
				if(session.getEntries() != null && session.getEntries().size() > 0)
					concurrentSchoolButton.setVisibility(View.VISIBLE);
				else
					concurrentSchoolButton.setVisibility(View.INVISIBLE);
			}
		}catch(Exception exd){
			
		}
		
		//get student picture from bytes		
	    String imageBase64 = extras.getString("Image");
	    // A missing or empty photo string uses the default student drawable; both paths are
	    // cropped round by AppUtils.getCircularBitmap.
	    if(imageBase64 == null || imageBase64.equalsIgnoreCase("")){
	    	Drawable d = ContextCompat.getDrawable( getBaseContext(),  DrawableIds.defaultStudentPhoto);
			Bitmap b = ((BitmapDrawable) d).getBitmap() ;
			childPhotoView.setImageBitmap(AppUtils.getCircularBitmap(b));
	    }else{
	    	// The photo extra is Base64 text that decodes to encoded image bytes for
	    	// BitmapFactory.
	    	byte [] data =  Base64.decode(imageBase64, Base64.DEFAULT) ;
	    	Bitmap photoBitmap = BitmapFactory.decodeByteArray(data, 0 , data.length) ;
	    	childPhotoView.setImageBitmap(AppUtils.getCircularBitmap(photoBitmap));	    	
	    }
		
		if(supportingPushNotifications)
		   registerDeviceToken();

		// This dialog is shown even when the pronunciation module is off; the module record
		// message then dismisses it.
		soundLoadingDialog = ProgressDialog.show(NavigationActivity.this,  longTime,
				"", true,
				false);
		soundLoadingDialog.show();
		
		 // The worker fetches the sound file data and reports back with soundFileWhat; with the
		 // module off, the pronunciation button is only hidden.
		 if(showNamePronunciationModule){

		 new Thread(new Runnable()
         {
             public void run()
             {
            	 //get the name pronunciation texts
            	 
            	 int studentGU = extras.getInt("ChildId");
            	 String studentParams = "<Parms><ChildIntID>" + studentGU + "</ChildIntID></Parms>" ;
            	 
            	
            	 
            	soundFileResponse  =  wsConnection.getSoundFileData( username , password , urlString , studentParams );
            	messageHandler.sendEmptyMessage( soundFileWhat );
            	
             }
         }).start();
		 }else{
			 namePronunciationButton.setVisibility(View.INVISIBLE);
		 }

		// load the custom module records

		rosterLoadingDialog = ProgressDialog.show(NavigationActivity.this,  longTime,
				"", true,
				false);
		// Both dialogs are non-cancelable and indeterminate, so they stay up until messageHandler
		// dismisses them or the activity is destroyed.
		rosterLoadingDialog.show();
		
		new Thread(new Runnable()
		{
			public void run()
			{


				int studentGU = extras.getInt("ChildId");
				// This request uses a lowercase childIntID tag plus the language code, for example
				// "<Parms><childIntID>42</childIntID><LanguageCode>es</LanguageCode></Parms>".
				String studentParams = "<Parms><childIntID>" + studentGU + "</childIntID><LanguageCode>" + languageCode + "</LanguageCode></Parms>" ;

				// The reply is handled under moduleRecordWhat, which leads on to loadModuleRecords
				// and so to the list being built.
				moduleRecordResponse  =  wsConnection.getContentUserDefinedModule( username , password , urlString , studentParams );

				messageHandler.sendEmptyMessage( moduleRecordWhat );
			}
		}).start();

		DistrictEventList districtEvents = AppUtils.getDistrictEventList();

		// The left button is always hidden on this screen.
		leftButton.setVisibility(View.INVISIBLE);

		if(session != null){
            // Outside district-only mode, events exist when either the district event list or the
            // session items are non-empty; in district-only mode only the session's school events
            // count.
            if(!session.isDistrictOnlyMode()){

                if(((districtEvents.getEvents()!= null && districtEvents.getEvents().size() > 0)
                        || (session.getItems() != null && session.getItems().size() > 0))){
                    hasEvents = true;
                }else{
                    hasEvents = false;
                }

            }else {

                if(session.hasSchoolEvents()){
                    hasEvents = true;
                }else{
                    hasEvents = false;
                }
            }
        }

	
		// Lists the id of each concurrent school entry, one per line; for entries A and B the
		// message is "A\nB\n".
		concurrentSchoolButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				if(session.getEntries() != null && session.getEntries().size() > 0){
					
					String concurrentSchools = "";
					Iterator iter = session.getEntries().iterator();
					IdName item ;
					while(iter.hasNext()){
						item  = (IdName)iter.next();
						concurrentSchools += item.getId() + "\n";
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder( NavigationActivity.this);
                    builder.setTitle( "Concurrent School");
                    builder.setMessage( concurrentSchools );
            
                    builder.setPositiveButton( "Ok" , new DialogInterface.OnClickListener(){
                    
                         public void onClick( DialogInterface dialog ,
                                                          int which ){
                                                      
                                                  dialog.cancel();
                             }
                     });
                
                    AlertDialog simpleAlert = builder.create();
                    simpleAlert.show();
				}
			}
		});
		
	// Uses the same request code as the prompt's Yes button, so onActivityResult refetches the
	// sound data when the user comes back.
	namePronunciationButton.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			//now launch the screen
			
				intent = new Intent(NavigationActivity.this, NamePronunciationActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, notificationRequestCode);
		}
	});
	
menuButton.setOnClickListener(new View.OnClickListener(){
	
	public void onClick(View anchor){
        // Titles and icons are parallel lists: the icon at index i belongs to the title at index
        // i, and i also becomes the option id.
        List<String> titles = new ArrayList<String>();
        List<Integer> iconData = new ArrayList<Integer>();
		Drawable dw = null;

		ActionMenu actionMenu = new ActionMenu(anchor.getContext() ,  1);
        int intIndex = 0 ;
		Bitmap bitmap ;
        // The menu holds at most two items: Events when hasEvents is true, and ID Card when
        // ChildPermID is not empty.
        if(hasEvents) {
            titles.add("Events");
            iconData.add(DrawableIds.eventsIcon);
        }

        if (!extras.getString("ChildPermID").equals("")) {
            titles.add("ID Card");
            iconData.add(DrawableIds.idCardIcon);
        }
		AppUtils.measureMaxTextWidth(NavigationActivity.this, titles, false);

        for (String oneTitle : titles) {
            dw = ContextCompat.getDrawable(getBaseContext(),  iconData.get(intIndex));
            bitmap = ((BitmapDrawable) dw).getBitmap();

            // Each OptionItem gets its list index as id, so item 0 is Events whenever Events is
            // present.
            actionMenu.addItem(new OptionItem(intIndex, oneTitle, dw));
            intIndex += 1;
        }


		actionMenu.setListener(new ActionMenu.ActionMenuListener() {
			@Override
			public void onItemSelected(ActionMenu actionMenu, int beforePosition, int afterPosition) {
				// The action is chosen by title text, so these strings must match the titles added
				// above exactly.
				OptionItem clickedItem = actionMenu.getItem(beforePosition) ;



					if(clickedItem.getTitle().equalsIgnoreCase("Events")){
						openEvents();
					}else if(clickedItem.getTitle().equalsIgnoreCase("ID Card")){
						   openIdCard() ;
					}

			}
		});

		actionMenu.show(anchor);

	}
});

		// Routes straight to a module screen when the activity was opened from a push notification
		// that carries a message id.
		String notaArgs = "";
		String notaStuGu = "";
		//Check and launch the respective screens as it is entered from Push notification
		String notaMessageID = extras.getString("NotificationMessageID");
		//To check from which module this screen launched. 1 - Attendance, 2/3 - Grade Book, 4 - Health, 5 - Discipline
		String notaKey = extras.getString("NotificationKey");
		 notaArgs = extras.getString("NotificationArguments");
		 notaStuGu = extras.getString("NotificationStudentGU");
		boolean isLaunchedFromPush = getIntent().getBooleanExtra("LaunchedFromPushNote", false);
		
		// The message id is removed from the extras and the intent flag is reset, so a later run
		// of onCreate with the same intent does not route again.
		if(notaMessageID != null && isLaunchedFromPush == true){
			extras.remove("NotificationMessageID");
			getIntent().putExtra("LaunchedFromPushNote",false);
			// Keys 2 and 3 open the grade book, 5 discipline, 4 health and 1 attendance; any other
			// key opens nothing.
			if(notaKey.equalsIgnoreCase("3") || notaKey.equalsIgnoreCase("2")){
				intent = new Intent(NavigationActivity.this, GradeBookActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
			}else if(notaKey.equalsIgnoreCase("5")){
				intent = new Intent(NavigationActivity.this, DisciplineActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
	        }else if(notaKey.equalsIgnoreCase("4")){
				intent = new Intent(NavigationActivity.this, HealthMainActivity.class);
				intent.putExtras(extras);
				// Key 4 also asks the health screen to go to nurse visits through this extra.
				intent.putExtra("LaunchNurseVisit", true);
				startActivityForResult(intent, 0);
			}else if(notaKey.equalsIgnoreCase("1")){
				intent = new Intent(NavigationActivity.this, AttendanceActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
			}
		}
		
		  // Runs after push routing, so when both are present two module screens are started.
		  moduleName = extras.getString("module");
		  if(moduleName != null)
			  openModule(moduleName);
		  
		hiddenButton.setVisibility(View.INVISIBLE);
		
		closeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				//exit the screen
				finish();
			}
		});

		// Pull-to-refresh reloads the meetings only when video meetings are enabled; otherwise the
		// gesture is turned off.
		if(session != null && session.isVideoMeetingEnabled()){
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					loadVideoMeetings();
				}
			});
		}else{
			refreshLayout.setEnabled(false);
		}
	}


	/**
	 * Dismisses any progress dialog still showing so no dialog window outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		if(soundLoadingDialog != null) {
			soundLoadingDialog.dismiss();
		}
		if(rosterLoadingDialog != null) {
			rosterLoadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Puts the credentials back into the shared extras and starts the screen that matches the
	 * name; names without a case start nothing.
	 */
	private void openModule(String moduleName) {

		extras.putString("username",username);
		extras.putString("password",password);
		extras.putString("urlstring",urlString);

		switch (moduleName){
			case "SchoolCalendar":
				intent = new Intent(NavigationActivity.this, CalendarActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "ClassSchedule":
				intent = new Intent(NavigationActivity.this, ClassScheduleActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "Discipline":
				intent = new Intent(NavigationActivity.this, DisciplineActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "Attendance":
				intent = new Intent(NavigationActivity.this, AttendanceActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "GB":
				intent = new Intent(NavigationActivity.this, GBDailyAssignmentActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "Conference":
				intent = new Intent(NavigationActivity.this, ConferenceActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "Grades":
				intent = new Intent(NavigationActivity.this, GradeBookActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "StudentInfo":
				intent = new Intent(NavigationActivity.this, StudentInfoActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "CourseHistory":
				intent = new Intent(NavigationActivity.this, WebViewOnlyActivity.class);

				// whichScreen is set before putExtras, so WebViewOnlyActivity receives the value
				// CourseHistory.
				extras.putString("whichScreen" , "CourseHistory");
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
				break;
			case "Health":
				intent = new Intent(NavigationActivity.this, HealthMainActivity.class);
				intent.putExtras(extras);
				extras.putBoolean("ShowHealthConditionsFlag",showHealthConditions);
				extras.putBoolean("ShowHealthImmunizationsFlag",showHealthImmunizations);
				extras.putBoolean("ShowHealthNurseVisitFlag",showHealthNurseVisit);
				startActivityForResult(intent, 0);
				break;
		}

	}

	/**
	 * Request code 1 has no case in onActivityResult, so returning from Events triggers nothing
	 * here.
	 */
	private void openEvents(){
		intent = new Intent(NavigationActivity.this, EventsActivity.class);
		intent.putExtras(extras);
		startActivityForResult(intent, 1);
	}

	/**
	 * Started without a result, so returning from the ID card screen calls nothing back here.
	 */
	private void openIdCard(){
		intent = new Intent(NavigationActivity.this, StudentIDActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
	}


	/**
	 * Created during construction on the main thread, so it runs on the main looper and can touch
	 * views; workers hand results over by filling a field and posting a what code.
	 */
	Handler messageHandler = new Handler(){
		public void handleMessage(Message msg){
			try {
				super.handleMessage(msg);
				
				// Both dialogs are dismissed on every message, including registration and meeting
				// replies.
				if(rosterLoadingDialog != null) {
					rosterLoadingDialog.dismiss();
				}
				if(soundLoadingDialog != null) {
				       soundLoadingDialog.dismiss();
				   }
			    // The reply must contain a SoundFileData element; an empty SoundContent attribute
			    // means no recording exists.
			    if(soundFileResponse != null && msg.what == soundFileWhat){

		           if(soundFileResponse.indexOf("<SoundFileData ") > -1){
                       if(soundFileResponse.contains("SoundContent=\"\"")){

                           //check if user prompt required depending on the preference
						   SharedPreferences languagePrefs = getSharedPreferences("MY_LANGUAGE",MODE_PRIVATE);
						   boolean userRecordedName = languagePrefs.getBoolean("UserHasNamePronunciationRecording", false);
						   // The prompt appears at most once per activity instance, and only when
						   // the stored preference says the user has not recorded a name.
						   if(namePromptShownCount == 0) {

							   if (userRecordedName == false) {
								   showNamePronunciationPrompt();
								   namePromptShownCount = 1;
							   }
						   }

                       }else{
						   //a recording exists
					   	   namePronunciationButton.setBackgroundResource(DrawableIds.nameRecorded);

					   }
		           }
		        }

			    if(moduleRecordResponse != null  && msg.what == moduleRecordWhat) {

			    	// Parsed records are appended to moduleRecords, so the list grows with each
			    	// reply that contains AllModuleRecordData.
			    	if(moduleRecordResponse.indexOf("<AllModuleRecordData ") > -1){
						moduleRecords.addAll(responseParser.parseModuleRecords(moduleRecordResponse));
						// With meetings disabled, the list is built right away from the records;
						// loadModuleRecords below then builds it again.
						if(moduleRecords.size() > 0 && session != null && !session.isVideoMeetingEnabled()){
							populateGroups(null);
						}
					}

					// Called for every module record reply, even one without records, so the list
					// is always built.
					loadModuleRecords();

				}
				if(msg.what == meetingWhat && meetingResponse != null){

					MeetingResponse meetingResult = responseParser.parseStudentMeetings(meetingResponse);
					// A non-empty error message means the meetings are left out and the modules
					// are shown on their own.
					if(!meetingResult.getErrorMessage().isEmpty()){
						populateGroups(null);
					}
					else{
						populateGroups(meetingResult);
					}
				}
				
			// Shows an alert for three reply cases: a timeout, an HTML page in place of XML, and
			// an RT_ERROR element when server error alerts are enabled.
			if(msg.what == registrationWhat && registrationResponse != null){

				String errorMessage ;
				
				
				 if(registrationResponse.contains("<Exception>The operation timed out")){
                           
	                        
	                          
	                        
	                              AlertDialog.Builder builder = new AlertDialog.Builder( NavigationActivity.this);
	                              builder.setTitle( "Error");
	                              builder.setMessage( "The Network is unavailable." );
	                              
	                              builder.setPositiveButton( "Ok" , new DialogInterface.OnClickListener(){
	                              
	                               public void onClick( DialogInterface dialog ,
	                                                    int which ){
	                                                        
	                                   dialog.cancel();
	                               }
	                              });
	                              
	                              AlertDialog simpleAlert = builder.create();
	                              simpleAlert.show();
	                              
	                              
	                              // The return ends handleMessage, so no later check runs for this
	                              // message.
	                              return ;
	                        }
				 else	
					 if(registrationResponse.contains("<Exception>") && registrationResponse.contains("position:START_TAG <html>")){
	                              
	                              AlertDialog.Builder builder = new AlertDialog.Builder( NavigationActivity.this);
	                              builder.setTitle( "Error");
	                              builder.setMessage( "School District Server is not available."   );
	                              
	                              builder.setPositiveButton( "Ok" , new DialogInterface.OnClickListener(){
	                               
	                               public void onClick( DialogInterface dialog ,
	                                                    int which ){
	                                                        
	                                   dialog.cancel();
	                               }
	                              });
	                              
	                              AlertDialog simpleAlert = builder.create();
	                              simpleAlert.show();
	                              return ;
	                        }
	                 else if(registrationResponse.contains("<RT_ERROR") && AppUtils.isServerErrorAlertEnabled()){
                           
                           
                           // The message is the text from just after the quote that follows
                           // ERROR_MESSAGE= up to the first '>' less one; for <RT_ERROR
                           // ERROR_MESSAGE="Bad login"> this gives substring(25, 34), "Bad login".
                           errorMessage = registrationResponse.substring(registrationResponse.indexOf("ERROR_MESSAGE=") + 15, registrationResponse.indexOf(">") - 1);
                           
                           
                           
                                 AlertDialog.Builder builder = new AlertDialog.Builder( NavigationActivity.this);
                                 builder.setTitle( "Notification Messages");
                                 builder.setMessage( errorMessage   );
                                 
                                 builder.setPositiveButton( "Ok" , new DialogInterface.OnClickListener(){
                                  
                                  public void onClick( DialogInterface dialog ,
                                                       int which ){
                                                           
                                      dialog.cancel();
                                  }
                                 });
                                 
                                 AlertDialog simpleAlert = builder.create();
                                 simpleAlert.show();
                           }
				
				
			}
			
			}catch(Exception exd){
				
			}
		}
	};



	/**
	 * Used by pull-to-refresh; it sends the same meeting request as loadModuleRecords and is
	 * handled under meetingWhat.
	 */
	private void loadVideoMeetings(){


		if(session != null && session.isVideoMeetingEnabled()){
			new Thread(new Runnable()
			{
				public void run()
				{
					int studentGU = extras.getInt("ChildId");
					// The language code comes first here, for example
					// "<Parms><LanguageCode>es</LanguageCode><childIntID>42</childIntID></Parms>".
					String studentParams = "<Parms>" + "<LanguageCode>" + languageCode + "</LanguageCode><childIntID>" + studentGU + "</childIntID>" + "</Parms>" ;

					// The service method name is passed as a string to the generic callWebService.
					meetingResponse  =  wsConnection.callWebService( username , password , urlString , studentParams , "true" , "GetOrJoinStudentVideoMeetings" );
					messageHandler.sendEmptyMessage( meetingWhat );
				}
			}).start();
		}


	}


	/**
	 * The second step after module records arrive: with meetings enabled, the list is built when
	 * the meeting reply comes back; otherwise it is built at once without meetings.
	 */
	private void loadModuleRecords(){

		if(session != null && session.isVideoMeetingEnabled()){
			new Thread(new Runnable()
			{
				public void run()
				{
					int studentGU = extras.getInt("ChildId");
					String studentParams = "<Parms>" + "<LanguageCode>" + languageCode + "</LanguageCode><childIntID>" + studentGU + "</childIntID>" + "</Parms>" ;

					meetingResponse  =  wsConnection.callWebService( username , password , urlString , studentParams , "true" , "GetOrJoinStudentVideoMeetings" );
					messageHandler.sendEmptyMessage( meetingWhat );
				}
			}).start();
		}
		else{
			populateGroups(null);
		}


	}


	/**
	 * Counts prompt displays for this activity instance; messageHandler sets it to 1 after the
	 * first prompt.
	 */
	int namePromptShownCount = 0 ;
	/**
	 * A null meetingResponse builds the module list without a meetings section.
	 */
	private void populateGroups(MeetingResponse meetingResponse){

		// Stops the pull-to-refresh spinner once a refresh has produced a list.
		refreshLayout.setRefreshing(false);
		adapter = new ModulesAdapter(NavigationActivity.this, meetingResponse, extras, session.getModuleState(), moduleRecords);
		groupList.setAdapter(adapter);

		// Expands every group whose adapter id is 20, wherever it sits in the list.
		for(int i=0; i < adapter.getGroupCount(); i++) {
			if(adapter.getGroupId(i) == 20) { // For expanding a specific group
				groupList.expandGroup(i);
			}
		}

		int groupCount = adapter.getGroupCount();
		// The last group is always expanded and, through the click listener below, cannot be
		// collapsed.
		groupList.expandGroup(groupCount-1); //for expanding last group

		groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id) {

				int groupCount = adapter.getGroupCount();

                // Returning true consumes the click; with 5 groups, a click on position 4 is
                // consumed, while positions 0 to 3 expand or collapse as usual.
                return groupPosition == groupCount - 1;
			}
		});

		registerForContextMenu(groupList);

		// A class meeting row joins the meeting: its link opens in the meeting app or the browser.
		groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View row, int groupPosition, int childPosition, long id) {
				Object meeting = adapter.getChild(groupPosition, childPosition);
				if (meeting instanceof ScheduleInfo) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((ScheduleInfo) meeting).getClassUrl())));
				}
				// Any existing child consumes the click, even one that is not a meeting.
				return meeting != null;
			}
		});
	}

	/**
	 * Shows the record-your-name dialog unless "Never Ask Again" was chosen before; exceptions are
	 * swallowed, leaving the screen as it was.
	 */
	protected void showNamePronunciationPrompt(){
		try {
            SharedPreferences languagePrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

            boolean askForPronunciation = true;

            // AskNamePronunciation defaults to true, so the prompt shows until the user turns it
            // off.
            if(languagePrefs != null) {
                askForPronunciation = languagePrefs.getBoolean("AskNamePronunciation", true);
            }

			if(askForPronunciation) {

                // The pulse resource must be an animation list, because the background is cast to
                // AnimationDrawable and started.
                namePronunciationButton.setBackgroundResource(DrawableIds.namePronunciationPulse);
                pulseAnimation = (AnimationDrawable) namePronunciationButton.getBackground();
                pulseAnimation.start();

				languagePrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

				// The dialog and its buttons use a custom layout, so the buttons are looked up
				// after setContentView.
				namePromptDialog = new BasicDialog(this);

				namePromptDialog.setContentView(LayoutIds.namePronunciationPrompt);
				namePromptDialog.show();

				TextView contentMessage = (TextView) namePromptDialog.findViewById(ResourceIds.promptMessage);
				final Button listedYesButton = (Button) namePromptDialog.findViewById(ResourceIds.promptYesButton);
				final Button listedNoButton = (Button) namePromptDialog.findViewById(ResourceIds.promptNoButton);
				final Button listedNeverAskButton = (Button) namePromptDialog.findViewById(ResourceIds.promptNeverAskButton);

				// The prompt and button texts come from the same MY_LANGUAGE preferences as the
				// labels, with English defaults.
				String promptContentText = languagePrefs.getString("iOS_NamePronunciation", "Pronunciation of your name is not recorded. Would you like to record it now?");
				String promptYesText = languagePrefs.getString("Yes", "Yes");
				String promptNoText = languagePrefs.getString("No", "No");
				String neverAductText = languagePrefs.getString("MyNeverAskAgain", "Never Ask Again");

				contentMessage.setText(promptContentText);
				listedYesButton.setText(promptYesText);
				listedNoButton.setText(promptNoText);
				listedNeverAskButton.setText(neverAductText);

				// Each button stops the pulse and restores the plain icon before closing the
				// dialog.
				listedYesButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						pulseAnimation.stop();
						namePronunciationButton.setBackgroundResource(DrawableIds.namePronunciationIcon);

						namePromptDialog.dismiss();

						// Yes uses notificationRequestCode, so onActivityResult fetches the sound
						// data again when the user returns.
						intent = new Intent(NavigationActivity.this, NamePronunciationActivity.class);
						intent.putExtras(extras);
						startActivityForResult(intent, notificationRequestCode);
					}
				});


				listedNoButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						pulseAnimation.stop();
						namePronunciationButton.setBackgroundResource(DrawableIds.namePronunciationIcon);

						namePromptDialog.dismiss();
					}
				});

				listedNeverAskButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						//Flag the preferences to not ask again
						SharedPreferences.Editor editor = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE).edit();
						// Saves false under the key read above, so this and later prompt calls
						// show nothing.
						editor.putBoolean("AskNamePronunciation", false);
						// commit writes synchronously before the dialog closes.
						editor.commit();

						pulseAnimation.stop();
						namePronunciationButton.setBackgroundResource(DrawableIds.namePronunciationIcon);

						namePromptDialog.dismiss();

					}
				});
			}
		}catch(Exception exTop){
			
		}
		
	}

	/**
	 * Sends the stored push token with the device model to the server; the reply is handled under
	 * registrationWhat.
	 */
	void registerDeviceToken(){
		//get device token from its Preferences
		 
		SharedPreferences languagePrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		// An empty default means no token has been stored, and then no request is sent.
		String deviceToken = languagePrefs.getString("DeviceRegistrationTokenForServer", "");
		//if token is found then contact server and verify
		
		if( deviceToken.length()  > 0){
			new Thread(new Runnable(){
			 public void run()
			 {
				
	             // Build.MODEL supplies the device model name that travels with the token.
	             String parameterRequest = "<Parms><AndroidDeviceToken>" + deviceToken + "</AndroidDeviceToken><AndroidDeviceName>" + Build.MODEL + "</AndroidDeviceName></Parms>";
			  
				 registrationResponse = wsConnection.updateDeviceToken( username , password , urlString , parameterRequest);
				 messageHandler.sendEmptyMessage( registrationWhat );
			 }
		 }).start();
		}
		
	}

	/**
	 * Maps a label key to the localized text loaded in onCreate; for example "NavFee" gives
	 * feeLabel, which is "Fee" by default.
	 */
	public String getNavLabel(String itemName){
		// Unknown keys fall through the switch and return the empty string.
		String itemText = "";

		switch (itemName){
			case "NavCalendar":
				itemText = calendarLabel;
				break;
			case "NavClassSchedule":
				itemText = classScheduleLabel;
				break;
			case "NavAttendance":
				itemText = attendanceLabel;
				break;
			case "NavGradeBook":
				itemText = gradeBookLabel;
				break;
			case "NavStudentInfo":
				itemText = studentInfoLinkLabel;
				break;
			case "NavSchoolInformation":
				itemText = schoolInfoLabel;
				break;
			case "NavDiscipline":
				itemText = disciplineLabel;
				break;
			case "NavConference":
				itemText = conferenceLabel;
				break;
			case "NavFee":
				itemText = feeLabel;
				break;
			case "NavHealth":
				itemText = healthLabel;
				break;
			case "NavClassWebsites":
				itemText = classWebsitesLabel;
				break;
			case "iOS_DailyAssignments":
				itemText = dailyAssignmentsLabel;
				break;
			case "iOS_ClassNotes":
				itemText = classNotesLabel;
				break;
			case "NavReportCard":
				itemText = reportCardLabel;
				break;
			case "NavDocuments":
				itemText = documentsLabel;
				break;
			case "NavSped":
				itemText = spedLabel;
				break;
			case "NavCourseHistory":
				itemText = courseHistoryLabel;
				break;
			case "NavCourseRequest":
				itemText = courseRequestLabel;
				break;
			case "NavTestHistory":
				itemText = testHistoryLabel;
				break;
			case "NavAssessment":
				itemText = assessmentLabel;
				break;
			case "NavCoursePlan":
				itemText = coursePlanLabel;
				break;
			case "NavMTSS":
				itemText = mtssLabel;
				break;
			case "NavHomeSchool":
				itemText = homeSchoolLabel;
				break;
			case "NavStateTests":
				itemText = stateTestLabel;
				break;
			case "HomeHomeSchool":
				itemText = homeHomeSchoolLabel;
				break;
			case "IOS_CustomTab":
				itemText = customTabLabel;
				break;
		}

		return  itemText;
	}
}
