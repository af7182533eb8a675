/*
 * Shows a student's conference list. onCreate fills the header from localized labels kept in
 * shared preferences and from the intent extras, then starts a worker thread that fetches the
 * conference data. The thread stores the raw reply in the response field and signals the handler.
 * On the main thread, the handler either parses the reply into the list adapter or shows one of
 * three error dialogs, then dismisses the progress dialog. The destroyed flag, set in onDestroy,
 * stops the handler from touching the screen once the activity is gone. The header buttons, the
 * photo and the schedule view pass the same extras bundle on to other screens.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ConferenceListAdapter;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class ConferenceActivity extends Activity {
	
	 WsConnection connection;
	 TextView titleView;
	 TextView childNameView;
	 TextView gradeView;
	 TextView schoolView;
	 ImageView photoView;
	 Button navButton;
	 Button studentListButton;
	 Intent nextIntent;
	 Bundle extras;
	 String username;
	 String password;
	 String urlString;
	 /**
	  * Raw reply written by the worker thread and read by the handler only after the worker posts
	  * its message.
	  */
	 String response;
	 XmlResponseParser service = new XmlResponseParser();
	 ListView conferenceList;
	 String progressTitle;
	 ProgressDialog progressDialog;
	 /**
	  * Set in onDestroy and checked first in the handler, so a reply that arrives after the screen
	  * closes does nothing.
	  */
	 boolean destroyed;
	 /**
	  * Created on the main thread during field initialisation, so handleMessage runs on the main
	  * thread and may touch views; the message carries nothing, and the reply is taken from
	  * response.
	  */
	 Handler handler = new Handler() {
		 
	        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (destroyed) {
                	return;
                }
                
                // The checks run in a fixed order: conference data first, then a timeout, then an
                // exception wrapping an HTML page, then a server error. A reply matching none of
                // them only closes the progress dialog.
                if (response.indexOf("<StudentConferenceData ") > -1) {
                	
                	List conferences = service.parseConferences(response);
                	
					ConferenceListAdapter conferenceAdapter = new ConferenceListAdapter(ConferenceActivity.this, LayoutIds.conferenceListItem, conferences, extras);
					conferenceList.setAdapter(conferenceAdapter);
					//Registers a context menu to be shown for the given view.
					registerForContextMenu(conferenceList);
	                	
	                
                } else if (response.indexOf("<Exception>The operation timed out") > -1) {
                	AlertDialog.Builder builder = new AlertDialog.Builder(ConferenceActivity.this);
           			builder.setTitle("Error");
           			builder.setMessage("The Network is unavailable.");
           			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
           			public void onClick(DialogInterface dialog,int which) {
           				dialog.cancel();
           			}
           			});
           			AlertDialog alert = builder.create();
           			alert.show();
                } else if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
                	AlertDialog.Builder builder = new AlertDialog.Builder(ConferenceActivity.this);
           			builder.setTitle("Error");
           			builder.setMessage("School District Server is unavailable.");
           			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
           			public void onClick(DialogInterface dialog,int which) {
           				dialog.cancel();
           			}
           			});
           			AlertDialog alert = builder.create();
           			alert.show();
                } else if (response.indexOf("<RT_ERROR") > -1) {
                	// Skips the 14 characters of ERROR_MESSAGE= plus the opening quote, and stops
                	// before the character ahead of the first '>'. For <RT_ERROR
                	// ERROR_MESSAGE="Bad login"> the text shown is Bad login.
                	String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=")+15, response.indexOf(">")-1);
                	AlertDialog.Builder builder = new AlertDialog.Builder(ConferenceActivity.this);
           			builder.setTitle("Error");
           			builder.setMessage(errorMessage);
           			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
           			public void onClick(DialogInterface dialog,int which) {
           				dialog.cancel();
           			}
           			});
           			AlertDialog alert = builder.create();
           			alert.show();
                } 
                // Runs after every branch, including when nothing matched, so the dialog opened in
                // onCreate is closed once a live screen receives the reply.
                progressDialog.dismiss();
			};
	 };
	 
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(LayoutIds.conferenceScreen);
	    
	 // Get the reference of WsConnection
        connection = new WsConnection(this);
        
        // Get references to the views of the layout
        titleView = (TextView)findViewById(ResourceIds.headerTitle);
        childNameView = (TextView)findViewById(ResourceIds.childName);
        gradeView = (TextView)findViewById(ResourceIds.childGrade);
        schoolView = (TextView)findViewById(ResourceIds.schoolName);
        photoView = (ImageView)findViewById(ResourceIds.studentPhoto);
        navButton = (Button)findViewById(ResourceIds.backButton);
        studentListButton = (Button)findViewById(ResourceIds.homeButton);
        conferenceList = (ListView)findViewById(ResourceIds.conferenceList);
        // These three views are declared lower in the class; the schedule view is made visible
        // later only when the settings allow it.
        followupView = (TextView)findViewById(ResourceIds.followupDateHeader);
        meetingView = (TextView)findViewById(ResourceIds.meetingDateHeader);
        scheduleView = (TextView)findViewById(ResourceIds.scheduleConference);
        
       //+++++++ Start of code to get the language data

  		SharedPreferences myLanguage = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
  		// Each lookup falls back to the English default when the key is absent from the stored
  		// language data.
  		String title_conference = myLanguage.getString("NavConference", "Conference");
  		String title_grade = myLanguage.getString("GBGrade", "Grade");
  		String navigation = myLanguage.getString("Navigation", "Navigation");
  		String home = myLanguage.getString("Home", "Home");
  		String myname = myLanguage.getString("MyName", "Name");
  		String permid = myLanguage.getString("iOS_PermID", "PermID");
  		String gender = myLanguage.getString("iOS_Gender", "Gender");
  		String school = myLanguage.getString("iOS_CurrentSchool", "Current School");
  		String loadingData = myLanguage.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
  		// The two date labels are kept in public fields as well as being set on the headers below.
  		followupDate = myLanguage.getString("iOS_ConferenceFollowupDate", "Followup Date");
  		meetingDate = myLanguage.getString("iOS_ConferenceMeetingDate", "Meeting Date");
  		String parentConference = myLanguage.getString("ParentScheduledConferences", "Parent Schedule Conference");
  		
  		
	      
	      //+++++++ End of code to get the language data
  		
  		titleView.setText(title_conference);
        gradeView.setText(title_grade);
        navButton.setText(navigation);
  		studentListButton.setText(home);
  		followupView.setText(followupDate);
  		meetingView.setText(meetingDate);
  		scheduleView.setText(parentConference);
  		
  		// Labels stored in public fields for other code to read; they are assigned here and not
  		// changed later in this class.
  		userDisplayName = myname;
  		permId = permid;
  		this.gender = gender;
	    gradeLabel = title_grade;
	    currentSchool = school;
	    progressTitle = loadingData;
	    
        
     // get the intent    
	        Intent intent = getIntent();
	     // get the extras passed to this screen
	        extras = intent.getExtras();
	        // Assumes the intent carries extras, since getExtras returns null when it has none.
	        childNameView.setText(extras.getString("ChildName"));
	    	// Replaces the plain grade label set above; with grade 10 the view reads Grade:10.
	    	gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));
	    	schoolView.setText(extras.getString("OrgzName"));
	    	
	    // Credentials and server address used by the conference request below.
	    username = extras.getString("username");
	 	password = extras.getString("password");
	 	urlString = extras.getString("urlstring");   
	    	
	    	//Gets the image string data through intent and converts it to Bitmap
	    	//This would display the student pic on the header.
	    	String inImage = extras.getString("Image");
	    	
	    	// A missing or empty image string falls back to the bundled default photo.
	    	if (inImage != null && !inImage.equalsIgnoreCase("")) {

	  		      byte[] imageAsBytes = Base64.decode(inImage, Base64.DEFAULT);
	  		      final Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
	  		      //Creates the round bitmap image
	  		      Bitmap roundBitmapImage = AppUtils.getCircularBitmap(bitmap);
	  		      photoView.setImageBitmap(roundBitmapImage);
	  		 } else {
	  		     // Falls back to the default picture
	  		     Drawable tempImage = ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultStudentPhoto);
	  		     // The cast relies on the default photo resource being a bitmap drawable.
	  		     Bitmap tempBitmap = ((BitmapDrawable)tempImage).getBitmap();
	  		     Bitmap roundBitmapImage = AppUtils.getCircularBitmap(tempBitmap);
	  		     photoView.setImageBitmap(roundBitmapImage);
	  		}
	    	
	    	appsettings = AppUtils.getSettingsState();
	    	
	    	//The schedule a conference view is shown only when the settings allow it.
	    	if (appsettings.isConferenceSchedulingAllowed()) {
	    		// When scheduling is not allowed, the view keeps the visibility given by the
	    		// layout.
	    		scheduleView.setVisibility(View.VISIBLE);
	    	}
	    	
	 // Loads the student's conferences in the background into the response object.
        String uName = username;
        String pWd = password;
        String urlStr = urlString;
        // Indeterminate and not cancelable, so it stays up until the handler or onDestroy
        // dismisses it.
        progressDialog = ProgressDialog.show(ConferenceActivity.this,
		 progressTitle , "",true, false);				
		progressDialog.show();
         // The network request runs off the main thread, and the handler turns the stored reply
         // into UI.
         new Thread(new Runnable(){   
            public void run(){
            	// ChildId is read as an int from the extras; Bundle.getInt returns 0 when the key
            	// is absent.
            	response = connection.getStudentConference(extras.getInt("ChildId"), uName, pWd, urlStr);
            	// The handler does not inspect the message's what value.
            	handler.sendEmptyMessage(0);
            }}).start();
    	
    	
        //Adds click event to the Back Button
        navButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // Closes this screen and goes back to the previous one
	            finish();
	      }
  	});
    	
    	
     // add click event to the student picture
              photoView.setOnClickListener(new View.OnClickListener() {
          	        public void onClick(View v) {
          	            //When the student's picture is clicked, the navigation screen will be displayed
         	        	nextIntent = new Intent(ConferenceActivity.this, NavigationActivity.class);
         	        	//Passes the current extras to the next screen.
         	        	nextIntent.putExtras(extras);
         	        	// If the navigation screen is already in the back stack, the screens above
         	        	// it are closed instead of a new copy being stacked.
         	        	nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         	        	startActivity(nextIntent);
          	      }
  	  	     });
              
            //Adds click event to the List Students Button
              studentListButton.setOnClickListener(new View.OnClickListener() {
          	        public void onClick(View v) {
          	            //Creates an intent to open the student list screen
         	        	nextIntent = new Intent(ConferenceActivity.this, StudentListActivity.class);
         	        	nextIntent.putExtras(extras);
         	        	nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         	        	startActivity(nextIntent);
          	      }
  	  	     });
              
            //Adds click event to the scheduleView Ex: Conference request/Schedule appt.
              scheduleView.setOnClickListener(new View.OnClickListener() {
          	        public void onClick(View v) {
          	            //Creates an intent to open the web view screen
         	        	nextIntent = new Intent(ConferenceActivity.this, WebViewOnlyActivity.class);
            			//Tells the web view screen which screen it was opened for
         	        	extras.putString("whichScreen", "PARENTCONFERENCE");
         	        	// The whichScreen key stays in this activity's extras bundle, so any later
         	        	// intent built from it here carries it too.
         	        	nextIntent.putExtras(extras);
          	        	// No clear-top flag is set here, so the web view opens on top of this
          	        	// screen.
          	        	startActivity(nextIntent);
          	      }
  	  	     });
	}
	
	@Override
	protected void onDestroy() {
		// Set before dismissing, so a reply that arrives later returns at the top of the handler.
		destroyed = true;
		// The dialog may never have been created, or the handler may already have closed it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Localized date labels loaded in onCreate and also set on the column headers.
	 */
	public String followupDate;
	public String meetingDate;
	
	//Localized labels
	public String userDisplayName;
	public String permId;
	public String gender;
	public String gradeLabel;
	public String currentSchool;
	
	TextView followupView;
	TextView meetingView;
	TextView scheduleView;
	
    //App Settings
    private SettingsState appsettings;
}
