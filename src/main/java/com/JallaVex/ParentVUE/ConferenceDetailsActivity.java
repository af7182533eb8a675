package com.JallaVex.ParentVUE;

import mail.MailMessage;
import mail.MailRecipient;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ConferenceDetailsAdapter;
import app.schedule.ConferenceInfo;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;

public class ConferenceDetailsActivity extends Activity {
	 WsConnection connection;
	 TextView titleView;
	 TextView childNameView;
	 TextView gradeView;
	 TextView schoolView;
	 ImageView photoView;
	 Button backButton;
	 Button studentListButton;
	 Intent nextIntent;
	 Bundle extras;
	 ListView conferenceList;
	 
	 XmlResponseParser service = new XmlResponseParser();
	 Handler handler = new Handler() {
		 
	        
			 
	 };
	 
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(LayoutIds.conferenceDetailsScreen);
	    
	 // Get the reference of WsConnection
        connection = new WsConnection(this);
        
        // Get references to the views of the layout
        titleView = (TextView)findViewById(ResourceIds.headerTitle);
        childNameView = (TextView)findViewById(ResourceIds.childName);
        gradeView = (TextView)findViewById(ResourceIds.childGrade);
        schoolView = (TextView)findViewById(ResourceIds.schoolName);
        photoView = (ImageView)findViewById(ResourceIds.studentPhoto);
        backButton = (Button)findViewById(ResourceIds.backButton);
        studentListButton = (Button)findViewById(ResourceIds.homeButton);
        conferenceList = (ListView)findViewById(ResourceIds.conferenceDetailList);
        
        //+++++++ Start of code to get the language data

  		SharedPreferences myLanguage = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
  		String title_conference = myLanguage.getString("ConferenceDetail", "Conference Detail");
  		String title_grade = myLanguage.getString("GBGrade", "Grade");
  		// The back button is labelled with the conference screen's title, not the generic
  		// navigation text.
  		String navigation = myLanguage.getString("NavConference", "Conference");
  		String home = myLanguage.getString("Home", "Home");
  		String myname = myLanguage.getString("MyName", "Name");
  		String permid = myLanguage.getString("iOS_PermID", "PermID");
  		String gender = myLanguage.getString("iOS_Gender", "Gender");
  		meetingDateLabel = myLanguage.getString("iOS_ConferenceMeetingDate", "Meeting Date");
  		followupDateLabel = myLanguage.getString("iOS_ConferenceFollowupDate", "Followup Date");
  		staffNameLabel = myLanguage.getString("iOS_DisciplineStaffName", "Staff Name");
  		schoolLabel = myLanguage.getString("iOS_DisciplineSchool", "School");
  		descriptionLabel = myLanguage.getString("GBDescription", "Description");
  		commentsLabel = myLanguage.getString("GRDComments", "Comments");
	      
	      //+++++++ End of code to get the language data
  		
  		titleView.setText(title_conference);
        gradeView.setText(title_grade);
        backButton.setText(navigation);
  		studentListButton.setText(home);
	    
  		userDisplayName = myname;
  		permId = permid;
  		this.gender = gender;
	    gradeLabel = title_grade;
	        
	     // get the intent    
	        Intent intent = getIntent();
	     // get the extras passed to this screen
	        extras = intent.getExtras();
	        childNameView.setText(extras.getString("ChildName"));
	    	// Produces, e.g., "Grade:5", with no space after the colon.
	    	gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));
	    	schoolView.setText(extras.getString("OrgzName"));
	    	
	    	//Gets the image string data through intent and converts it to Bitmap
	    	//This would display the student pic on the header.
	    	String inImage = extras.getString("Image");
	    	
	    	// A null or empty image string uses the default photo.
	    	if (inImage != null && !inImage.equalsIgnoreCase("")) {

	  		      byte[] imageAsBytes = Base64.decode(inImage, Base64.DEFAULT);
	  		      final Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
	  		      //Creates the round bitmap image
	  		      Bitmap roundBitmapImage = AppUtils.getCircularBitmap(bitmap);
	  		      photoView.setImageBitmap(roundBitmapImage);
	  		 } else {
	  		     // Falls back to the default picture
	  		     Drawable tempImage = ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultStudentPhoto);
	  		     // The cast holds only while the default photo resource is a bitmap drawable.
	  		     Bitmap tempBitmap = ((BitmapDrawable)tempImage).getBitmap();
	  		     Bitmap roundBitmapImage = AppUtils.getCircularBitmap(tempBitmap);
	  		     photoView.setImageBitmap(roundBitmapImage);
	  		}
	    	
	    	// The details come from the conference stored in AppUtils, not from the intent extras.
	    	ConferenceInfo info = AppUtils.getConferenceInfo();
	    	
	    	ConferenceDetailsAdapter conferenceAdapter = new ConferenceDetailsAdapter(this, LayoutIds.conferenceDetailItem, info);
			
			conferenceList.setAdapter(conferenceAdapter);
			//Registers a context menu to be shown for the given view.
			registerForContextMenu(conferenceList);
		  
        //Adds click event to the Back Button
        backButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // Closes this screen and goes back to the previous one
	            finish();
	      }
  	});
    	
    	
     // add click event to the student picture
              photoView.setOnClickListener(new View.OnClickListener() {
          	        public void onClick(View v) {
          	            //When the student's picture is clicked, the navigation screen will be displayed
         	        	nextIntent = new Intent(ConferenceDetailsActivity.this, NavigationActivity.class);
         	        	//Passes the current extras to the next screen.
         	        	nextIntent.putExtras(extras);
         	        	nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         	        	startActivity(nextIntent);
          	      }
  	  	     });
              
            //Adds click event to the List Students Button
              studentListButton.setOnClickListener(new View.OnClickListener() {
          	        public void onClick(View v) {
          	            //Creates an intent to open the student list screen
         	        	nextIntent = new Intent(ConferenceDetailsActivity.this, StudentListActivity.class);
         	        	nextIntent.putExtras(extras);
         	        	nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         	        	startActivity(nextIntent);
          	      }
  	  	     });
	}
	
	public String userDisplayName;
	public String permId;
	public String gender;
	public String gradeLabel;
	public String meetingDateLabel;
	public String followupDateLabel;
	public String staffNameLabel;
	public String schoolLabel;
	public String descriptionLabel;
	public String commentsLabel;
	
	/**
	 * Opens the compose message screen, prefilled for the conference's staff member.
	 */
	public void emailTeacher(ConferenceInfo conferenceInfo, String bodyText, String subject) {
		
		Intent intent = new Intent(this,SynergyMailComposeActivity.class);
		intent.putExtras(extras);
		
		MailMessage mail = new MailMessage();
		// Every recipient and attachment list starts empty rather than null. Only one To recipient
		// is added.
		mail.toRecipients = new ArrayList<>();
		mail.ccRecipients = new ArrayList<>();
		mail.bccRecipients = new ArrayList<>();
		mail.attachments = new ArrayList<>();
		
		String placeholder = "<BR>";
		
		// Two leading breaks leave room above the text, then the signature follows on its own
		// line. bodyText "Hi" and signature "S" give <BR><BR>Hi<BR>S.
		mail.messageText = String.format("%s%s%s<BR>%s", placeholder, placeholder, bodyText, AppUtils.getMailSettings().signature);
		
		MailRecipient recipient = new MailRecipient();
		
		//Addresses the message to the conference's staff member as a teacher.
		recipient.recipientType = "To";
		recipient.recipientList = "Teachers";
		recipient.groupId = "0";
		// This is null if the extras carry no "OrgYearGU".
		recipient.organizationYearGu = extras.getString("OrgYearGU");	
		recipient.personGu = conferenceInfo.getStaffId();
		recipient.details2 = "Teacher";
		recipient.details1 = conferenceInfo.getStaffName();
		
		mail.toRecipients.add(recipient);
		
		mail.subject = subject;

		// The message must be staged before the compose screen starts, because it travels through
		// AppUtils and not in the intent.
		AppUtils.setComposeMessage(mail);	
		
		// Request code 1000 identifies this compose request when its result returns.
		startActivityForResult(intent, 1000);
	}
}
