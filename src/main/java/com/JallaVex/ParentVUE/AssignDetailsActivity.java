/*
 * Shows the details of one gradebook assignment, with a student banner built from intent extras,
 * labels translated through the MY_LANGUAGE preferences, and a list adapter fed by the assignment
 * that AppUtils holds. When the API version check and the assignment's hasDropBox flag allow it,
 * loadAttachments fetches attached documents on a background thread. It stores the raw reply in
 * the shared response field and signals responseHandler, which on the main thread shows the
 * attachment count or an error dialog and then dismisses the progress dialog. AppUtils' document
 * list is shared with the drop-box screen: onActivityResult rereads it to refresh the count, and
 * closing or going back clears it.
 */
package com.JallaVex.ParentVUE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_ListAllDocs_Activity;
import com.Fendanix.Modules.GBResources.GBAssignmentResourceListActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.AssignmentDetailsAdapter;
import app.schedule.AssignmentItem;
import app.schedule.XmlResponseParser;

import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class AssignDetailsActivity extends Activity{
	
	/**
	 * Translated label strings filled once in onCreate, each falling back to its English default
	 * when the preference key is absent.
	 */
	public String periodLabel;public String dateLabel; public String dueDateLabel; 
	public String notesLabel; public String typeLabel; public String scoreTypeLabel;
	public String scoreLabel; public String measureLabel; public String pointsLabel;
	public String descriptionLabel;
	SharedPreferences languagePrefs;
	Intent intent;
	AssignmentItem assignment;
	
	TextView childNameView,periodView,orgNameView,gradeView,titleView,headerView,measureView,
		     attachmentCount;
	
	/**
	 * The background thread in loadAttachments writes response, and responseHandler reads it, so
	 * it must be assigned before sendEmptyMessage is called.
	 */
	String username, password, urlString, title,
	response;	
	Bundle extras;
	ListView standardsList;
	ImageView photoView,attachmentIcon;
	RelativeLayout resourceLayout;
	Button studentsButton,closeButton;
	float cutOffValue = 0;
	ProgressDialog progressDialog;
	TextView resourceLabel;
	
	XmlResponseParser parser = new XmlResponseParser();
	WsConnection      connection = new WsConnection(AssignDetailsActivity.this);
	
	@SuppressLint("HandlerLeak")
	Handler responseHandler = new Handler(){
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			
			if(response.indexOf("<GBAttachedDocumentData") > -1)
			{
				List  itemList = parser.parseAttachedDocuments(response);
				
				// An empty result hides the count and stores null, so no earlier document list
				// stays in AppUtils.
				if(itemList.size()>0)
				{
					int count = itemList.size();
					attachmentCount.setText(""+count);
					/* Show the count of attachments for an assignment */
					attachmentCount.setVisibility(View.VISIBLE);
					/* Now store this list for the documents details screen */
					AppUtils.setDocumentList(itemList);
								
				}
				else
				{
					attachmentCount.setVisibility(View.INVISIBLE);
					AppUtils.setDocumentList(null);
				}
			}
			/* Check for error messages and display */
			else if (response.indexOf("<Exception>The operation timed out") > -1)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssignDetailsActivity.this);
 
				// Setting Dialog Title
				alertDialogBuilder.setTitle("Error");
		 
				// Setting Dialog Message
				alertDialogBuilder
					.setMessage("The Network is unavailable.")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.cancel();
						}
					  });
		 
					// Showing Alert Message
					alertDialogBuilder.create().show();
			}
			
			else if ((response.indexOf("<Exception>") > -1 ) &&
				    (response.indexOf("(position:START_TAG <html>") > -1))
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssignDetailsActivity.this);
 
				// Setting Dialog Title
				alertDialogBuilder.setTitle("Error");
		 
				// Setting Dialog Message
				alertDialogBuilder
					.setMessage("School District Server is unavailable.")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.cancel();
						}
					  });
		 
					// Showing Alert Message
					alertDialogBuilder.create().show();
			}
			
			else if (response.indexOf("<RT_ERROR") > -1)
			{
				// For a reply starting `<RT_ERROR ERROR_MESSAGE="Bad login">`, the start index
				// skips the 14 characters of ERROR_MESSAGE= plus the opening quote. The end index
				// is one before the first '>', which drops the closing quote, so the dialog shows
				// Bad login.
				String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=")+15,response.indexOf(">")-1);
						
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssignDetailsActivity.this);
		 
					// Setting Dialog Title
					alertDialogBuilder.setTitle("Error");
			 
					// Setting Dialog Message
					alertDialogBuilder
						.setMessage(errorMessage)
						.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int id)
							{
								dialog.cancel();
							}
						  });
			 
						// Showing Alert Message
						alertDialogBuilder.create().show();
			}
			
			/* Dismiss the progress dialog */
			AppUtils.dismissProgressDialog(progressDialog);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Turn off the title bar */
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(LayoutIds.detailsview);
		
		
		// The child name, grade, school and photo views are looked up inside this banner
		// container, and the others come from the whole layout.
		View container = findViewById(ResourceIds.userinfoTitle06);	
		
		headerView  =(TextView) 	findViewById(ResourceIds.headerTitle);
		childNameView = (TextView)  container.findViewById(ResourceIds.textView501);		
		gradeView = (TextView)      container.findViewById(ResourceIds.textView444);
		orgNameView = (TextView)    container.findViewById(ResourceIds.textView552);
		periodView = (TextView)		findViewById(ResourceIds.textView668);
		titleView = (TextView)		findViewById(ResourceIds.textView100);
		photoView = (ImageView)		container.findViewById(ResourceIds.smallimageView1);		
		studentsButton = (Button)	findViewById(ResourceIds.button1);
		closeButton = (Button)findViewById(ResourceIds.button2);
		standardsList = (ListView) findViewById(ResourceIds.listView1);
		measureView = (TextView) findViewById(ResourceIds.textView50);		
		resourceLabel = (TextView) findViewById(ResourceIds.textView700);  
        attachmentCount = (TextView) findViewById(ResourceIds.textView900); 
		attachmentIcon = (ImageView)findViewById(ResourceIds.smallimageView145);
		resourceLayout = (RelativeLayout)findViewById(ResourceIds.relativeLayout110);
		
		languagePrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
				
		String gradeLabel              = languagePrefs.getString("GBGrade","Grade");
		String titleString             = languagePrefs.getString("iOS_Details","Details");
		languagePrefs.getString("GBAssignment","Assignment");
		String homeTitle               = languagePrefs.getString("Home","Home");
		
		String markingPeriodLabel      = languagePrefs.getString("Period","Period");
		String assignmentDateLabel     = languagePrefs.getString("Date","Date");
		String gbDueDate               = languagePrefs.getString("GBDueDate","DueDate");
		String gbNotes                 = languagePrefs.getString("GBNotes","Notes");
		String gbType                  = languagePrefs.getString("GBType","Type");
		String gbScoreType             = languagePrefs.getString("GBScoreType","ScoreType");
		String gbScore                 = languagePrefs.getString("GBScore","Score");
		String iOS_Measure             = languagePrefs.getString("iOS_Measure","Measure");
		String gbPoints                = languagePrefs.getString("GBPoints","Points");
		String gbDescription           = languagePrefs.getString("GBDescription","Description");
		
			
		headerView.setText(titleString);
		studentsButton.setText(homeTitle);
		periodLabel         =      markingPeriodLabel;
		dateLabel           =		assignmentDateLabel;
		dueDateLabel        = 		gbDueDate;
		notesLabel          =		gbNotes;
		typeLabel           =		gbType; 
		scoreTypeLabel      =		gbScoreType;
		scoreLabel          =		gbScore;
		measureLabel        =		iOS_Measure;
		pointsLabel    	    =		gbPoints;
		descriptionLabel    =		gbDescription;
		/* Initialize the values and retrieve the credentials from the intent */		
		extras = getIntent().getExtras();
		username  = extras.getString("username");
		password  = extras.getString("password");
		urlString = extras.getString("urlstring");		
		childNameView.setText(extras.getString("ChildName"));
		gradeView.setText(gradeLabel+":"+extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		periodView.setText(extras.getString("SelectedPeriod"));		
		titleView.setText(extras.getString("Title"));		
		title = extras.getString("Title");
		cutOffValue = extras.getFloat("courseCutOffValueVal");	
		/* Set the dynamic banner image */								
		String imagestring = extras.getString("Image");
		Bitmap bmp;
		byte[] decodedByte;
		// A non-empty string is decoded as Base64 with default flags. A missing or empty one falls
		// back to the people icon, and both paths crop the bitmap to a circle.
		if(imagestring != null && !(imagestring.equalsIgnoreCase("")))
		{
			decodedByte = Base64.decode(imagestring, 0);
			bmp= BitmapFactory.decodeByteArray(decodedByte, 
				  0, decodedByte.length);
			/* Now make it circular */
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bmp));
		}
		else
		{
			bmp = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(), DrawableIds.icon_th_people)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bmp));
		}
		
		// The previous screen stores the selected assignment in AppUtils before launching this
		// one, and this screen reads it back here.
		assignment = AppUtils.getAssignmentItem();		
		// Display the measure of the selected assignment
		if(measureView != null && assignment != null)
		{
				measureView.setText(assignment.getSubject());			
		}	
		
		// The adapter reads the same AppUtils item, together with the Sel_Item index passed in the
		// extras.
		AssignmentDetailsAdapter adapter = new AssignmentDetailsAdapter(this, LayoutIds.assignmentDetailsRow, AppUtils.getAssignmentItem(),extras.getInt("Sel_Item"));
		standardsList.setAdapter(adapter);
		registerForContextMenu(standardsList);
		
		/* Set a click listener on the studentsButton */		
		studentsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With CLEAR_TOP, if StudentListActivity is already on the back stack, the
				// activities above it, this one included, are finished and it comes to the front.
				// All extras, credentials included, go with it.
				intent = new Intent(AssignDetailsActivity.this,StudentListActivity.class);	
				intent.putExtras(extras);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
			}

		});
		
		/* Click listener on the small image now */
		photoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent = new Intent(AssignDetailsActivity.this, NavigationActivity.class);	
						intent.putExtras(extras);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				});
		
		/* Close this screen if you pick the close option */
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* Release stuff */
				AppUtils.setDocumentList(null);
				
				// The shared document list is cleared first, so the next assignment opened does
				// not see this one's documents.
				AssignDetailsActivity.this.finish();
			}
		});
		
		/* Attached documents are offered only from version 10.0 on and when the
		 * assignment allows them
		 */
		
		if((AppUtils.compareVersions(AppUtils.getApiVersion(), "10.0")  >= 0) && (assignment.hasDropBox == true))
		{
			resourceLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// List all the attachments and files that need to be downloaded from here
					openDocumentList(extras);
				}
						
			});
			resourceLabel.setVisibility(View.VISIBLE);
			/* Set the count for the amount of attachments for an assignment */					 	
			attachmentCount.setVisibility(View.VISIBLE);
			attachmentIcon.setVisibility(View.VISIBLE);		
			// This is called last, after every view the handler touches has been looked up.
			loadAttachments(assignment);
			
		}
		else
		{
			resourceLayout.setBackgroundResource(ColorIds.truewhite);
			resourceLabel.setVisibility(View.INVISIBLE);	
			attachmentCount.setVisibility(View.INVISIBLE);
			attachmentIcon.setVisibility(View.INVISIBLE);
		}
	}			
	
	/* Retrieve the resource items for the current assignment */
	void loadAttachments (final AssignmentItem item)
	{
		
		// Create the progress dialog
		
		 progressDialog = ProgressDialog.show(AssignDetailsActivity.this,"Loading.."," ", true,false);		
		
		 progressDialog.show();
		
		// The network call runs off the main thread. The three item values are wrapped in Parms
		// XML under the same GBStudentID, GBTeacherID and GBGradeBookID names that
		// openDocumentList passes as extras.
		Runnable runnable = new Runnable() {
		    public void run() {
		    	String Parms = "<Parms><GBStudentID>"+item.getPointsEarned()+"</GBStudentID>"+
		    			"<GBTeacherID>"+item.getAttachment()+"</GBTeacherID>"+
		    			"<GBGradeBookID>"+item.getStandardId()+"</GBGradeBookID></Parms>";
		    	
		        response = connection.getAttachedDocToAssignment(username, password, urlString, Parms);
		                
		        // Call the handler to handle the response
		        
		        responseHandler.sendEmptyMessage(0);
		    }
		};
		
		// onCreate returns right away, and the non-cancelable dialog stays up until
		// responseHandler dismisses it.
		new Thread(runnable).start();
	}

	/**
	 * The branch is chosen by comparing the clicked row with two given positions. For example,
	 * with positionClicked 2, positionStard 2, three notes and standards detail enabled, the
	 * standards screen opens. The resource list opens only when the click matches positionResource
	 * and resources exist; otherwise nothing opens.
	 */
	public void openItemDetails(int positionClicked, int positionStard, int positionResource) {
		if ((assignment.getNotes().size() > 0) &&
				(positionClicked == positionStard) && 
				AppUtils.isStandardsDetailEnabled()) {
			intent = new Intent(AssignDetailsActivity.this, AssignStandardsDetailsActivity.class);
			// These keys are written into the shared extras Bundle itself, so every later screen
			// launched from here also receives them.
			extras.putString("Title", title);
			extras.putString("Measure", assignment.getSubject());
			extras.putInt("AssItemSelected", positionClicked);
			intent.putExtras(extras);
			startActivityForResult(intent, 0);
		}
		else if(positionClicked == positionResource && assignment.getResources() != null
				&& assignment.getResources().size() > 0) {
			
			intent = new Intent(AssignDetailsActivity.this,GBAssignmentResourceListActivity.class);
			extras.putString("Title", title);
			extras.putString("Measure", assignment.getSubject());
			extras.putInt("AssItemSelected", positionClicked);
			intent.putExtras(extras);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * The parameter shadows the extras field, and the only caller passes that field. Request code
	 * 101 is the one onActivityResult waits for.
	 */
	private void openDocumentList(Bundle extras) {

		intent = new Intent(AssignDetailsActivity.this,GB_AssignmentDropBox_ListAllDocs_Activity.class);
		extras.putString("Title", title);
		extras.putString("Measure", assignment.getSubject());
		extras.putString("ClassName", title);
		extras.putString("GBStudentID", assignment.getPointsEarned());
		extras.putString("GBTeacherID", assignment.getAttachment());
		extras.putString("GBGradeBookID", assignment.getStandardId());
		intent.putExtras(extras);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with request code 101 is handled, so results for request code 0 from
		// openItemDetails are ignored.
		if(resultCode == Activity.RESULT_OK)
		{		
			// Returning from the documents screen
			switch(requestCode){
				case (101):
					
					/* Get the result list and display it */
					List  itemList = AppUtils.getDocumentList();
					// A null list is treated as empty, which hides the count and stores null
					// again.
					if(itemList == null)
						itemList = new ArrayList<>();
					
					if(itemList.size()>0)
					{
						int count = itemList.size();
						attachmentCount.setText(""+count);
						/* Show the count of attachments for an assignment */
						attachmentCount.setVisibility(View.VISIBLE);
						/* Now store this list for the documents details screen */
						AppUtils.setDocumentList(itemList);
									
					}
					else
					{
						attachmentCount.setVisibility(View.INVISIBLE);
						AppUtils.setDocumentList(null);
					}
					
					break;
					
			}
		}
	}	

	/**
	 * Instead of calling super, this clears the shared document list and finishes directly.
	 */
	@Override
	public void onBackPressed() {
		/* Release the list of items from memory */
		AppUtils.setDocumentList(null);
		
		AssignDetailsActivity.this.finish();
	}
	
	@Override
    protected void onDestroy() {
	        // Dismiss the progress dialog
	        AppUtils.dismissProgressDialog(progressDialog);
	        
	        super.onDestroy();
	}
	
}
