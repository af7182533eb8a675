/*
 * Shows one standard from the class summary that AppUtils holds, with a banner from intent extras,
 * the standard's title, a description trimmed to 400 characters and a StandardAdapter list.
 * Tapping a row finds the first assignment in AppUtils' assignment list whose standard ID matches
 * that row's code. It stores that assignment with AppUtils.setAssignmentItem and opens
 * AssignDetailsActivity, which reads it back in its own onCreate. The extras Bundle from the
 * launching intent is reused and extended for every screen opened from here.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.AssignmentItem;
import app.schedule.ClassSummary;
import app.schedule.DayAttendanceItem;
import app.schedule.StandardAdapter;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class AssignShowAllStandardsSingleStdActivity extends Activity{

	Intent intent;
	SharedPreferences languagePrefs;
	Bundle extras;
	/**
	 * Translated labels use English defaults when a key is missing, and descriptionLabel takes the
	 * GBAssignment text.
	 */
	public String periodLabel;public String dateLabel; public String dueDateLabel; 
	public String notesLabel; public String typeLabel; public String scoreTypeLabel;
	public String scoreLabel; public String measureLabel; public String pointsLabel;
	public String descriptionLabel;TextView childNameView,periodView,orgNameView,gradeView,standardTitleView,
	titleView,headerView,descriptionView;
	ListView standardsList;
	String title;
	ImageView photoView;
	Button studentsButton,closeButton;
	float cutOffValue = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Turn off the title bar
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(LayoutIds.assignshowallstandardsdetails);
		
		headerView  =(TextView) 	findViewById(ResourceIds.headerTitle);
		// Unlike AssignDetailsActivity, the banner views here are looked up in the whole layout
		// rather than inside a container.
		childNameView = (TextView)  findViewById(ResourceIds.textView501);		
		gradeView = (TextView)      findViewById(ResourceIds.textView444);
		orgNameView = (TextView)    findViewById(ResourceIds.textView552);
		periodView = (TextView)		findViewById(ResourceIds.textView668);
		titleView = (TextView)		findViewById(ResourceIds.textView100);
		photoView = (ImageView)		findViewById(ResourceIds.smallimageView1);		
		studentsButton = (Button)	findViewById(ResourceIds.button1);
		closeButton = (Button)findViewById(ResourceIds.button2);
		standardsList = (ListView) findViewById(ResourceIds.listView1);
		
		//Titlebar items
		
		standardTitleView = (TextView) findViewById(ResourceIds.textView50);		
		descriptionView = (TextView) findViewById(ResourceIds.descriptionText);
		

		/* Set the text labels appropriately to match the language settings */
		
		languagePrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
				
		String gradeLabel              = languagePrefs.getString("GBGrade","Grade");
		String titleString             = languagePrefs.getString("iOS_Details","Details");
		languagePrefs.getString("iOS_Details","Details");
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
		String classNameLabel          = languagePrefs.getString("GBAssignment","Assignment");
	
		periodLabel         =      markingPeriodLabel;
		dateLabel           =		assignmentDateLabel;
		dueDateLabel        = 		gbDueDate;
		notesLabel          =		gbNotes;
		typeLabel           =		gbType; 
		scoreTypeLabel      =		gbScoreType;
		scoreLabel          =		gbScore;
		measureLabel        =		iOS_Measure;
		pointsLabel    	    =		gbPoints;
		descriptionLabel    =		classNameLabel;
		
		headerView.setText(titleString);
		studentsButton.setText(homeTitle);
		/* Retrieve the selected standard and the values passed in */		
		ClassSummary classSummary = AppUtils.getClassSummary();
		extras = getIntent().getExtras();
		
		childNameView.setText(extras.getString("ChildName"));
		gradeView.setText(gradeLabel+":"+extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		periodView.setText(extras.getString("SelectedPeriod"));		
		titleView.setText(extras.getString("Title"));		
		title = extras.getString("Title");
		cutOffValue = extras.getFloat("courseCutOffValueVal");
		
		if(classSummary != null){
		/* Populate contents of the header string */
		
		standardTitleView.setText(classSummary.getTitle());
		// The text is cut to at most 400 characters. A 450-character text shows its first 400
		// followed by " ...", while a text of exactly 400 characters is shown whole, because its
		// length equals the cut length.
		String descriptionString = classSummary.getAverage().substring(0, Math.min(classSummary.getAverage().length(),400));
		
		if(descriptionString.length() < classSummary.getAverage().length())
			descriptionView.setText(String.format("%s %s",descriptionString,"..."));
		else
			descriptionView.setText(descriptionString);
		
		}

		String imagestring = extras.getString("Image");

		Bitmap bmp;
		byte[] decodedByte;
		// A non-empty Base64 image becomes the circular photo; otherwise the people icon is used.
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
		
		// The adapter gets the summary, the Sel_Item index and the course cut-off value read from
		// the extras.
		StandardAdapter adapter = new StandardAdapter(this, LayoutIds.standardRow, classSummary,extras.getInt("Sel_Item"),cutOffValue);
		standardsList.setAdapter(adapter);
		registerForContextMenu(standardsList);
		
		/* Set a click listener on the studentsButton */		
		studentsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(AssignShowAllStandardsSingleStdActivity.this,StudentListActivity.class);	
				intent.putExtras(extras);
			    // With CLEAR_TOP, any activities above an existing StudentListActivity, this one
			    // included, are finished, and it comes to the front.
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
			}

		});
		
		/* Click listener on the small image now */
		photoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent = new Intent(AssignShowAllStandardsSingleStdActivity.this, NavigationActivity.class);	
						intent.putExtras(extras);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				});
		
		/* Close this screen if you pick the close option */
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This only finishes the screen and leaves AppUtils' document list untouched.
				AssignShowAllStandardsSingleStdActivity.this.finish();
			}
		});
		
		/* Set the listener for this standard list now */
		standardsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, final int position,long rowId) {
				
					List<AssignmentItem>    gradeBookEntriesSelected =  AppUtils.getAssignmentList();
					final DayAttendanceItem entry;   
					entry =(DayAttendanceItem) AppUtils.getClassSummary().getEntries().get(position);
					
					for(AssignmentItem currentItem:gradeBookEntriesSelected)
					{
						// The comparison ignores case, so an entry code "math.1" matches standard
						// ID "MATH.1". If no assignment matches, the loop ends and nothing opens.
						if(!currentItem.getStandardId().equalsIgnoreCase(entry.getCode()))
							continue;
						
						/* Store the matching assignment for the details screen */
						AppUtils.setAssignmentItem(currentItem);
			                	
			            /* Store information in a bundle and send the details to the assignment details screen */
						intent = new Intent(AssignShowAllStandardsSingleStdActivity.this, AssignDetailsActivity.class);				
						
						// These keys are written into the shared extras Bundle, so later launches
						// from this screen carry them too.
						extras.putString("Title", title);
						extras.putInt("AssItemSelected",position); 
						intent.putExtras(extras);
						
						// This screen does not override onActivityResult, so the result of request
						// 0 is ignored. The break means only the first matching assignment is
						// opened.
						startActivityForResult(intent,0);	
						break;
					}
				}											
		});
	}

	
}
