/*
 * Shows the details of one calendar entry chosen on an earlier screen, reading what it needs from
 * the launching intent's extras. School and district events, holidays and first or last school
 * days are filled straight from those extras. Other entries with a non-empty "dgu" and "aId" are
 * fetched on a background thread through WsConnection, and DetailsHandler then parses the reply
 * and fills the views on the main thread. The fields response and eventDetails carry data from the
 * thread to the handler and on to the standards-row listener, which does nothing until a parsed
 * event is stored. Every case shows a header with organization, grade and a circular child photo.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.AssignmentEvent;
import app.schedule.XmlResponseParser;

import com.JallaVex.Ws.WsConnection;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class CalendarEventDetailsActivity  extends Activity {

	private WsConnection wsConnection;
	private ProgressDialog loadingDialog;
	/**
	 * Raw reply written by the worker thread and read by DetailsHandler once the thread's message
	 * arrives.
	 */
	private String response;
	
	private Button backButton;
	private Button studentListButton;
	String username;
	String password;
	String urlString;
	private ImageView attachmentIcon;
	private TextView titleView, dateView, timeView, locationView, standardsView,  
		teacherView, courseView, gradeView, attachmentView, extraView, nameLabelView, dateLabelView, timeLabelView, 
		locationHeaderView, standardsLabelView, attachmentLabelView, teacherLabelView,  extraLabelView, descriptionLabelView;
	private TableRow courseRow;
	private TableRow standardsRow;
	private TableRow attachmentRow;
	private TableRow teacherRow;
	private TextView courseLabelView, gradeLabelView, descriptionHeaderView;
	private TableRow gradeRow;
	private TextView orgzNameView, gradeTextView, childNameView;
	private ImageView eventImage;
	/**
	 * The launching intent's extras; the standards listener adds its own keys to this same bundle
	 * before passing it on.
	 */
	private Bundle extras;
	/**
	 * Stays null until DetailsHandler parses a reply, so standards-row taps before then are
	 * ignored.
	 */
	AssignmentEvent eventDetails;
	Intent intent;
	private android.webkit.WebView descriptionView;

    private TableRow nameRow;
	private TableRow locationRow;
	private TableRow descriptionRow;
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private DetailsHandler handler = new DetailsHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.calendarEventDetails);
		
		wsConnection = new WsConnection(this);

		titleView = (TextView) findViewById(ResourceIds.detailTitle);
		dateView = (TextView) findViewById(ResourceIds.detailDate);
		timeView = (TextView) findViewById(ResourceIds.detailTime);
		descriptionLabelView  = (TextView) findViewById(ResourceIds.detailDescription);
		locationView = (TextView) findViewById(ResourceIds.detailLocation);
		standardsView = (TextView) findViewById(ResourceIds.detailStandards);
		teacherView = (TextView) findViewById(ResourceIds.detailTeacher);
		courseView = (TextView) findViewById(ResourceIds.detailCourse);
		attachmentIcon = (ImageView) findViewById(ResourceIds.detailAttachmentIcon);
		gradeView = (TextView) findViewById(ResourceIds.detailGrade);
		attachmentView = (TextView) findViewById(ResourceIds.detailAttachment);
		extraView = (TextView) findViewById(ResourceIds.detailExtra);
		nameLabelView = (TextView) findViewById(ResourceIds.detailNameLabel);
		dateLabelView = (TextView) findViewById(ResourceIds.detailDateLabel);
		timeLabelView = (TextView) findViewById(ResourceIds.detailTimeLabel);
		descriptionHeaderView = (TextView) findViewById(ResourceIds.detailDescriptionHeader);
		locationHeaderView = (TextView) findViewById(ResourceIds.detailLocationLabel);
		standardsLabelView = (TextView) findViewById(ResourceIds.detailStandardsLabel);
		attachmentLabelView = (TextView) findViewById(ResourceIds.detailAttachmentLabel);
		extraLabelView = (TextView) findViewById(ResourceIds.detailExtraLabel);
		teacherLabelView = (TextView) findViewById(ResourceIds.detailTeacherLabel);
		courseLabelView = (TextView) findViewById(ResourceIds.detailCourseLabel);
		gradeLabelView = (TextView) findViewById(ResourceIds.detailGradeLabel);

        descriptionRow = (TableRow) findViewById(ResourceIds.descriptionRow);
        nameRow = (TableRow) findViewById(ResourceIds.nameRow);
        gradeRow = (TableRow) findViewById(ResourceIds.gradeRow);
        standardsRow = (TableRow) findViewById(ResourceIds.standardsRow);
        attachmentRow = (TableRow) findViewById(ResourceIds.attachmentRow);
        teacherRow = (TableRow) findViewById(ResourceIds.teacherRow);
        locationRow = (TableRow) findViewById(ResourceIds.locationRow);
        courseRow = (TableRow) findViewById(ResourceIds.courseRow);
		studentListButton = (Button) findViewById(ResourceIds.studentListButton);
		descriptionView = (WebView) findViewById(ResourceIds.descriptionWebView);

		standardsRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when a parsed event has a non-empty standards list and AppUtils
				// enables standards detail. The list travels through AppUtils, not the intent; the
				// extras carry the title, measure name and a flag marking a calendar launch.
				if (eventDetails != null && eventDetails.getStandardsList()!=null && eventDetails.getStandardsList().size()>0 && AppUtils.isStandardsDetailEnabled()) {
					AppUtils.setStandardsList(eventDetails.getStandardsList());
					intent = new Intent(CalendarEventDetailsActivity.this, AssignStandardsDetailsActivity.class);
					extras.putString("Title", eventDetails.getTitle()); // send title
					extras.putInt("AssItemSelected", 0);
					extras.putFloat("courseCutOffValueVal", 0); //send cut off val
					extras.putString("MeasureName", eventDetails.getMeasureName());
					extras.putInt("LaunchFromCalender", 1); 
					intent.putExtras(extras);
					startActivityForResult(intent, 0);
				}

			}

		});
		backButton = (Button) findViewById(ResourceIds.detailBackButton);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});

		orgzNameView = (TextView) findViewById(ResourceIds.orgzName);
		gradeTextView = (TextView) findViewById(ResourceIds.gradeText);
		childNameView = (TextView) findViewById(ResourceIds.childName);
		eventImage = (ImageView) findViewById(ResourceIds.eventImage);
		
		// Every later step reads from this bundle, including the "dgu" kind that picks the branch
		// below.
		extras = getIntent().getExtras();
		
		orgzNameView.setText(extras.getString("OrgzName"));
		gradeTextView.setText("Grade: " + extras.getString("Grade"));
		childNameView.setText(extras.getString("ChildName"));
		
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");

        String image = extras.getString("Image");
        // A missing or empty "Image" falls back to the default child drawable; either bitmap is
        // made circular by AppUtils before display.
        if (image != null && !image.equalsIgnoreCase("")) {
            // Flag 0 is Base64.DEFAULT, so standard, padded input is expected.
            byte[] decodedString = Base64.decode(image, 0);
            Bitmap bitmapImage = BitmapFactory.decodeByteArray(decodedString, 0,
                    decodedString.length);
            eventImage.setImageBitmap((AppUtils
                    .getCircularBitmap(bitmapImage)));
        } else {
            Bitmap bImage = ((BitmapDrawable) ContextCompat
                    .getDrawable(getBaseContext(), DrawableIds.defaultChildImage)).getBitmap();
            eventImage.setImageBitmap((AppUtils.getCircularBitmap(bImage)));
        }
		
		// Hidden up front for all branches; DetailsHandler hides it again after a fetched event is
		// shown.
		if (AppUtils.isPointsHidden()){
			teacherRow.setVisibility(View.GONE);
		}
		//get details from previous activity
		if (extras.getString("dgu").equals("SCHOOL_EVENTS") || extras.getString("dgu").equals("DISTRICT_EVENTS")) {
			
    		// School and district events are checked first and need no network call: title, date
    		// and time come straight from the extras.
    		titleView.setText(extras.getString("Title"));
    		dateView.setText(extras.getString("Date"));
    		timeView.setText(extras.getString("Time"));

 			// HTML descriptions go to the WebView and the plain label is hidden; with no
 			// description the whole row is hidden instead.
 			if (extras.getString("EvtDescription")!=null && extras.getString("EvtDescription").length()>0) {
	    		descriptionLabelView.setVisibility(View.GONE);
	    		descriptionView.setVisibility(View.VISIBLE);
				// A null base URL makes the WebView use a blank page as the base, so relative
				// links in the description do not resolve.
				descriptionView.loadDataWithBaseURL(null, extras.getString("EvtDescription"), "text/html", "UTF-8", null);
				descriptionHeaderView.setText("Description:");
 			} else {
 				descriptionHeaderView.setText("");
 				descriptionRow.setVisibility(View.GONE);
 			}

    		// Only the name, date and time labels keep text; the rest are blanked and their rows
    		// hidden below.
    		nameLabelView.setText("Name:");
    		dateLabelView.setText("Date:");
    		timeLabelView.setText("Time:");
    		locationHeaderView.setText("");
    		standardsLabelView.setText("");
    		attachmentLabelView.setText("");
    		teacherLabelView.setText("");
    		courseLabelView.setText("");
    		gradeLabelView.setText("");
    		extraLabelView.setText("");
    		
    		nameRow.setVisibility(View.GONE);
    		gradeRow.setVisibility(View.GONE);
			standardsRow.setVisibility(View.GONE);
			attachmentRow.setVisibility(View.GONE);
			teacherRow.setVisibility(View.GONE);
			courseRow.setVisibility(View.GONE);
			locationRow.setVisibility(View.GONE);
			
		} else if (extras.getString("dgu").length() > 0
				&& extras.getString("aId").length() > 0) {
				    	            	
    		// Reached for any other "dgu" when both "dgu" and "aId" are non-empty, so the Holiday
    		// and first or last day branches only run when "aId" is empty. The dialog cannot be
    		// cancelled and stays until DetailsHandler dismisses it.
    		loadingDialog = ProgressDialog.show(this, "", "", true, false);
    		loadingDialog.show();
    		
    		// The network call runs off the main thread; the child id is sent as a string, and the
    		// empty message 0 tells the handler that response is ready.
    		new Thread(new Runnable() {
    	    	public void run() {
    	    		response = wsConnection.getStudentCalendarAssignmentDetails(
    	    				String.valueOf(extras.getInt("ChildId")), extras.getString("dgu"), 
    	    				extras.getString("aId"), username, password, urlString);
    	    		handler.sendEmptyMessage(0);
    	    	}
    	    }).start();
	    	
		} else if (extras.getString("dgu").equalsIgnoreCase("Holiday")){
			
    		// Holidays show a fixed title but keep the time label, unlike the first and last day
    		// branches.
    		titleView.setText("Holiday");
    		dateView.setText(extras.getString("Date"));
    		timeView.setText(extras.getString("Time"));

    		nameLabelView.setText("Name:");
    		dateLabelView.setText("Date:");
    		timeLabelView.setText("Time:");
    		descriptionHeaderView.setText("");
    		locationHeaderView.setText("");
    		standardsLabelView.setText("");
    		attachmentLabelView.setText("");
    		teacherLabelView.setText("");
    		courseLabelView.setText("");
    		gradeLabelView.setText("");
    		extraLabelView.setText("");
    		
    		descriptionRow.setVisibility(View.GONE);
    		nameRow.setVisibility(View.GONE);
			gradeRow.setVisibility(View.GONE);
			standardsRow.setVisibility(View.GONE);
			attachmentRow.setVisibility(View.GONE);
			teacherRow.setVisibility(View.GONE);
			courseRow.setVisibility(View.GONE);
			locationRow.setVisibility(View.GONE);
			
		} else if (extras.getString("dgu").equalsIgnoreCase("First Day of the School")){
			
    		// The time value is still set from the extras, but its label is blanked.
    		titleView.setText("First Day of the School");
    		dateView.setText(extras.getString("Date"));
    		timeView.setText(extras.getString("Time"));

    		nameLabelView.setText("Name:");
    		dateLabelView.setText("Date:");
    		timeLabelView.setText("");
    		descriptionHeaderView.setText("");
    		locationHeaderView.setText("");
    		standardsLabelView.setText("");
    		attachmentLabelView.setText("");
    		teacherLabelView.setText("");
    		courseLabelView.setText("");
    		gradeLabelView.setText("");
    		extraLabelView.setText("");
    		
    		descriptionRow.setVisibility(View.GONE);
    		nameRow.setVisibility(View.GONE);
			gradeRow.setVisibility(View.GONE);
			standardsRow.setVisibility(View.GONE);
			attachmentRow.setVisibility(View.GONE);
			teacherRow.setVisibility(View.GONE);
			courseRow.setVisibility(View.GONE);
			locationRow.setVisibility(View.GONE);
			
		} else if (extras.getString("dgu").equalsIgnoreCase("Last Day of the School")){
			
    		titleView.setText("Last Day of the School");
    		dateView.setText(extras.getString("Date"));
    		timeView.setText(extras.getString("Time"));

    		nameLabelView.setText("Name:");
    		dateLabelView.setText("Date:");
    		timeLabelView.setText("");
    		descriptionHeaderView.setText("");
    		locationHeaderView.setText("");
    		standardsLabelView.setText("");
    		attachmentLabelView.setText("");
    		teacherLabelView.setText("");
    		courseLabelView.setText("");
    		gradeLabelView.setText("");
    		extraLabelView.setText("");
    		
    		descriptionRow.setVisibility(View.GONE);
    		nameRow.setVisibility(View.GONE);
			gradeRow.setVisibility(View.GONE);
			standardsRow.setVisibility(View.GONE);
			attachmentRow.setVisibility(View.GONE);
			teacherRow.setVisibility(View.GONE);
			courseRow.setVisibility(View.GONE);
			locationRow.setVisibility(View.GONE);
			
		}
		// lauch student list screen
		studentListButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back using the "bundleHome" bundle the caller stored.
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
				// StudentListActivity in the task, this screen included.
				intent = new Intent(CalendarEventDetailsActivity.this, StudentListActivity.class);
				Bundle b = extras.getBundle("bundleHome");

				intent.putExtras(b);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(intent);
				
			}
		});
	}


	
	/**
	 * Runs on the main thread after the worker sends its message. When parsing yields null the
	 * views keep their layout contents, and the dialog is still dismissed.
	 */
	public class DetailsHandler extends Handler {
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		XmlResponseParser parse = new XmlResponseParser();
    		
    		eventDetails = parse.parseAssignmentDetails(response);
    		
    		if (eventDetails != null) {
    		
    		titleView.setText(eventDetails.getTitle());
    		dateView.setText(eventDetails.getDate());
    		// The time field shows the measure name from the reply, not a clock time.
    		timeView.setText(eventDetails.getMeasureName());
    		descriptionLabelView.setText(eventDetails.getDescription());
    		locationView.setText(eventDetails.getLocation());
    		// Shows how many standards there are, so a list of three shows "3"; a null list shows
    		// an empty string.
    		standardsView.setText(eventDetails.getStandards() != null ? String.valueOf(eventDetails.getStandards().size()) : "");
    		teacherView.setText(eventDetails.getTeacher());

    		// Uses the same test as the standards-row listener, so the icon appears exactly when a
    		// tap opens the standards screen.
    		if (eventDetails.getStandardsList()!=null && eventDetails.getStandardsList().size()>0 && AppUtils.isStandardsDetailEnabled()) {
    			attachmentIcon.setVisibility(View.VISIBLE);

    		} else {
    			attachmentIcon.setVisibility(View.GONE);
    		}

    		courseView.setText(eventDetails.getCourse());

            // With points hidden, the teacher row is hidden and the grade is blanked instead of
            // shown.
            if (AppUtils.isPointsHidden()){
                teacherRow.setVisibility(View.GONE);
                gradeView.setText("");
            } else {
                gradeView.setText(eventDetails.getGrade());
            }

    		attachmentView.setText(eventDetails.getAttachment());
    		extraView.setText(eventDetails.getExtra());

    		}
    		// Reached whether or not parsing succeeded, so the loading dialog always closes once a
    		// reply is handled.
    		loadingDialog.dismiss();
    	}
	}
	
	
}
