/*
 * Shows a student's name, grade, school and round photo from the launching intent's extras, then
 * fills the additional-info screen in one of two ways. When AppUtils.isWebInfoMode() is true, the
 * layout is hidden and a worker thread fetches student info. infoHandler parses that reply, stores
 * the record in AppUtils and calls requestStudentInfo, whose thread requests an auth token that
 * tokenHandler turns into a student page URL, shown in an embedded WebView or an external app.
 * Otherwise the record already held by AppUtils feeds an expandable list with every group opened.
 * Threads and handlers share the response and progressDialog fields, and each thread writes
 * response before posting its message.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.StudentInfoExpandableAdapter;
import app.schedule.StudentRecord;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class StudentAdditionalInfoActivity extends Activity {
	TextView childNameView = null;
	TextView gradeView = null;
	TextView schoolView = null;
	ExpandableListView listView = null;
	ImageView photoView = null;
	WsConnection connection = null;
	
	Button backButton = null;
	Button homeButton = null;
	Bundle extras = null;
	StudentRecord studentInfo = null;
	/**
	 * Reused for both the token request dialog and the page loading dialog, so each dismiss call
	 * closes whichever dialog was shown last.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Holds the raw reply of the latest web service call; a worker thread assigns it before
	 * posting to a handler, which reads it on the main thread, so each new call replaces the
	 * earlier reply.
	 */
	String response = null;
	String username = "";
	String password = "";
	String urlString = "";
	XmlResponseParser parser = new XmlResponseParser();
	String accessGu = "";
	RelativeLayout root = null;
	TextView titleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set title and view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.student_additional_info);
		
		root = (RelativeLayout)findViewById(ResourceIds.info_layout);
		
		//get the connection instance
		connection = new WsConnection(this);
		titleView = (TextView)findViewById(ResourceIds.title_text);
		
		//get the local controls
		childNameView = (TextView)findViewById(ResourceIds.child_name_text);
		gradeView = (TextView)findViewById(ResourceIds.grade_text);
		schoolView = (TextView)findViewById(ResourceIds.school_name_text);
		photoView = (ImageView)findViewById(ResourceIds.child_photo);
		backButton = (Button)findViewById(ResourceIds.back_button);
		homeButton = (Button)findViewById(ResourceIds.home_button);
		
		listView = (ExpandableListView)findViewById(ResourceIds.info_list);
		
		//set the localized titles from the preferences
		SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String navStudentInfo = settings.getString("NavStudentInfo", "Student Info");
		String gradeTitle = settings.getString("GBGrade", "Grade");
		String homeTitle = settings.getString("Home", "Home");
		String additionalInfo = settings.getString("IOS_ADDITIONAL_INFORMATION", "Additional Information");
		String navTitle = settings.getString("Navigation", "Navigation");
		
		// This text is replaced in both branches below, so it only holds until the mode is
		// checked.
		titleView.setText(additionalInfo);
		backButton.setText(navTitle);
		homeButton.setText(homeTitle);
		
		//extract the extras
		extras = getIntent().getExtras();
		String childName = this.extras.getString("ChildName");
		// For example, a stored title of Grade and a Grade extra of 5 give the label Grade: 5.
		String grade = gradeTitle + ": " + extras.getString("Grade");
		String schoolName = extras.getString("OrgzName");
		String childImage = extras.getString("Image");
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		accessGu = extras.getString("AccessGU");

		byte[] byt = null;
		Bitmap img = null;
		
		//set the child name
		childNameView.setText(childName);
		gradeView.setText(grade);
		schoolView.setText(schoolName);
		// A null or empty Image extra falls back to the bundled default photo; otherwise the extra
		// is decoded as Base64 image bytes. Either way the bitmap is cropped to a circle before
		// display.
		if(childImage != null && !childImage.equalsIgnoreCase("")) {
			byt = Base64.decode(childImage, Base64.DEFAULT);
			img = BitmapFactory.decodeByteArray(byt, 0, byt.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(img));
		}
		else {
			img = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_child_photo)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(img));
		}
		
		if(AppUtils.isWebInfoMode()) {
			titleView.setText(navStudentInfo);
			backButton.setText(navTitle);
			// The native layout is hidden in this mode, because the result is shown as a web page
			// instead.
			root.setVisibility(View.INVISIBLE);
			new Thread(new Runnable() {
				public void run() {
					// Runs off the main thread because the network call blocks; infoHandler does
					// not examine the message code 2.
					response = connection.getStudentInfo(extras.getInt("ChildId"), username, password, urlString);
					infoHandler.sendEmptyMessage(2);
				}
			}).start();
		}
		else {
			titleView.setText(additionalInfo);
			backButton.setText(navStudentInfo);
			root.setVisibility(View.VISIBLE);
			
			studentInfo = AppUtils.getStudentRecord();
			// The list is built only when a record with user-defined group boxes exists; otherwise
			// it stays empty.
			if(studentInfo != null && studentInfo.getUserDefinedGroupBoxes() != null) {
				StudentInfoExpandableAdapter adapter = new StudentInfoExpandableAdapter(StudentAdditionalInfoActivity.this, studentInfo);
				listView.setAdapter(adapter);
				registerForContextMenu(listView);
				// Expands every group so all sections show without tapping.
				for(int i = 0; i < adapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}
			}
		}
		
       //Add an event listener to backButton so when it is pressed it shall return the previous page.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		//Add an event listener to homeButton so when it is pressed it shall return the home page.
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(StudentAdditionalInfoActivity.this, NavigationActivity.class);
				// CLEAR_TOP returns to an existing NavigationActivity by closing the activities
				// above it instead of stacking a new one. The extras, credentials included, are
				// forwarded with it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Shows a non-cancelable progress dialog and, on a worker thread, asks the server for an auth
	 * token using the login from the extras, then hands the reply to tokenHandler. Only userType
	 * affects the request: parent, in any letter case, sends IsParentStudent 1, and anything else
	 * sends 0. The document and assignment IDs are fixed at 1.
	 */
	void requestStudentInfo(String childName, String userType, String isParent) {
		final String user = extras.getString("username");
  		final String pwd = extras.getString("password");
  		final String url = extras.getString("urlstring");
  		final String type = userType;
  		final String isParentUser = userType.equalsIgnoreCase("parent") ? "1" : "0";
  		final String documentId = "1";
  		final String assignmentId = "1";
  		progressDialog = ProgressDialog.show(this, "Loading..", "", true, false);

	    progressDialog.show();
	    new Thread(new Runnable () {
    		public void run() {
    			// Builds the parameter XML by string joining and requests a token for the class
    			// web site.
    			String params = "<Parms><Username>" + user + "</Username><TokenForClassWebSite>true</TokenForClassWebSite><Usertype>" + type + "</Usertype><IsParentStudent>" + isParentUser + "</IsParentStudent><DocumentID>" + documentId + "</DocumentID><AssignmentID>" + assignmentId + "</AssignmentID></Parms>";
    			response = connection.generateAuthToken(user, pwd, url, params);
    			tokenHandler.sendEmptyMessage(0);
    		}
	    }).start();
	}
	
	/**
	 * Created on the main thread when the activity is constructed, so its messages run on the UI
	 * thread. It first closes the token dialog, then either opens the student page or reports an
	 * error; a reply with neither marker shows nothing.
	 */
	Handler tokenHandler = new Handler() {
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	progressDialog.dismiss();
	    	 
	    	if(response.indexOf("<AuthToken") > -1) {
	    		String authInfo = parser.parseSchoolResponse(response).token;
	    		if(authInfo != null) {
	    			// The page URL is the district base URL plus /PXP2_Student.aspx, with the
	    			// token and the AccessGU extra as query values.
	    			String tempStr = urlString + "/PXP2_Student.aspx?token=" + authInfo + "&AGU=" + accessGu;
	    			progressDialog = ProgressDialog.show(StudentAdditionalInfoActivity.this, "Loading Page..", "", true, false);
					StudentRecord record = AppUtils.getStudentRecord();
					// This reads the record that infoHandler stored just before the request. When
					// neither FrontLine URL is set, the page loads in the embedded WebView and the
					// new dialog closes in PageLoadClient.onPageFinished. Otherwise the dialog is
					// dismissed at once and the URL goes to whichever app handles ACTION_VIEW.
					if(TextUtils.isEmpty(record.getShowFrontLine504Url()) && TextUtils.isEmpty(record.getShowFrontLineSpedUrl())) {
						WebView frontLineView = (WebView)findViewById(ResourceIds.front_line_web_view);
						frontLineView.getSettings().setJavaScriptEnabled(true);

						// Overview mode with a wide viewport fits the page to the screen width;
						// the built-in zoom is on but its controls are not drawn, so zoom is by
						// pinch only.
						frontLineView.getSettings().setLoadWithOverviewMode(true);
						frontLineView.getSettings().setUseWideViewPort(true);
						frontLineView.getSettings().setBuiltInZoomControls(true);
						frontLineView.getSettings().setDisplayZoomControls(false);
						frontLineView.setVerticalScrollBarEnabled(true);
						frontLineView.setWebViewClient(new PageLoadClient());
						frontLineView.loadUrl(tempStr);
					}
					else {
						progressDialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW);
				    	intent.setData(Uri.parse(tempStr));
				    	startActivity(intent);
					}	
	    		}
	    	}
	    	else if(response.indexOf("<RT_ERROR") > - 1) {
	    		//Shows the error message if any.
	    		String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 1);
	    		// The message starts 15 characters past the start of ERROR_MESSAGE=, one beyond
	    		// its 14 characters, and ends one character before the first > in the reply. A
	    		// known missing-method message gets a friendlier text, and any other error passes
	    		// the whole reply to AppUtils.showErrorDialog.
	    		if(errorMessage.equalsIgnoreCase("GetTokenFromWebServer is not a valid method.")) {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(StudentAdditionalInfoActivity.this);
			    	builder.setTitle("Error");
			    	builder.setMessage("Data is not available. Please contact your school.");
			        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			        });
			       AlertDialog alert = builder.create();
			       alert.show();
	    		}
	    		else {
	    			AppUtils.showErrorDialog(response, StudentAdditionalInfoActivity.this);
	    		}
	    	}
	    }	
	};
	
	/**
	 * Handles the student info reply on the main thread. A reply holding a StudentInfo element is
	 * parsed and stored, and the token request follows. Timeout, HTML-instead-of-XML and RT_ERROR
	 * replies each get an alert, checked in that order so the first match wins.
	 */
	Handler infoHandler = new Handler() {
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	 
	    	if(response.indexOf("<StudentInfo") > -1) {
	    		// Stored through AppUtils so that tokenHandler reads this same record through
	    		// getStudentRecord.
	    		studentInfo = parser.parseEmergencyContacts(response);
	    		AppUtils.setStudentRecord(studentInfo);
	    		requestStudentInfo("", "parent", "");
	    	}
	    	else if(response.indexOf("<Exception>The operation timed out") > -1) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(StudentAdditionalInfoActivity.this);
		    	builder.setTitle("Error");
		    	builder.setMessage("The Network is unavailable.");
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		        });
		       AlertDialog alert = builder.create();
		       alert.show();
	    	}
	    	else if(response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(StudentAdditionalInfoActivity.this);
		    	builder.setTitle("Error");
		    	builder.setMessage("School District Server is unavailable.");
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		        });
		       AlertDialog alert = builder.create();
		       alert.show();
	    	}
	    	else if(response.indexOf("<RT_ERROR") > -1) {
	    		//Shows the error message if any.
	    		String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 1);
	    		// Here the extracted message is shown as is, cut with the same 15-character and
	    		// one-character offsets as in tokenHandler.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(StudentAdditionalInfoActivity.this);
		    	builder.setTitle("Error");
		    	builder.setMessage(errorMessage);
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		        });
		       AlertDialog alert = builder.create();
		       alert.show();
	    	}
	    	// no dialog is shown yet when the first request fails
	    	if(progressDialog != null && response.indexOf("<StudentInfo") == -1) {
	    		progressDialog.dismiss();
	    	}
	    }	
	};
	
	/**
	 * Keeps link navigation inside the WebView and closes the page loading dialog when a page
	 * finishes.
	 */
	private class PageLoadClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// Returning false lets the WebView load the clicked URL itself instead of passing it
			// to another app.
			return false;
		}
		
		public void onPageFinished(WebView view, String url) {
			// Called for each finished page, not only the first one.
			progressDialog.dismiss();
		}
	}
}
