/*
 * Displays the standards of one assignment beneath a header built from the launching intent's
 * extras, with labels translated from the "MY_LANGUAGE" preferences. The list data comes from
 * AppUtils in one of two ways. When "LaunchFromCalender" is 1 it is AppUtils.getStandardsList().
 * Otherwise it is the notes of AppUtils.getAssignmentItem(). AssignStandardsAdapter renders the
 * list using the "Sel_Item" index and the course cut-off value. The home button and the student
 * photo reopen StudentListActivity or NavigationActivity with the same extras, and the close
 * button finishes.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.AssignmentItem;
import app.schedule.AssignStandardsAdapter;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class AssignStandardsDetailsActivity extends Activity {

	TextView titleView;
	TextView childNameView;
	TextView gradeView;
	TextView orgzNameView;
	TextView periodView;
	TextView measureNameView;
	TextView detailsHeaderView;
	TextView extraView;
	ImageView imageView;
	Button closeButton;
	Button homeButton;
	/**
	 * Reused by both navigation click handlers, so each tap overwrites the previous intent.
	 */
	Intent launchIntent;
	String title;
	/**
	 * Holds the incoming bundle so the click handlers can forward it unchanged to the next screen.
	 */
	Bundle extras;
	ListView standardsList;

	SharedPreferences prefs;
	/**
	 * Filled in onCreate from the language preferences, each falling back to its English default
	 * when the key is absent.
	 */
	public String periodLabel;
	public String dateLabel;
	public String dueDateLabel;
	public String notesLabel;
	public String typeLabel;
	public String scoreTypeLabel;
	public String scoreLabel;
	public String measureLabel;
	public String pointsLabel;
	public String descriptionLabel;

	/**
	 * Comes from the "courseCutOffValueVal" extra and is passed to the adapter; Bundle.getFloat
	 * yields 0 when the key is missing.
	 */
	float cutOffValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.assignStandardsDetailsActivity);

        titleView = (TextView) findViewById(ResourceIds.courseTitle);
        detailsHeaderView = (TextView) findViewById(ResourceIds.headerTitle);
        childNameView = (TextView) findViewById(ResourceIds.childName);
        gradeView = (TextView) findViewById(ResourceIds.grade);
        orgzNameView = (TextView) findViewById(ResourceIds.orgzName);
        periodView = (TextView) findViewById(ResourceIds.selectedPeriod);
        measureNameView = (TextView) findViewById(ResourceIds.measureName);
        imageView = (ImageView) findViewById(ResourceIds.studentImage);
        closeButton = (Button) findViewById(ResourceIds.closeButton);
        homeButton = (Button) findViewById(ResourceIds.homeButton);
        standardsList = (ListView) findViewById(ResourceIds.standardsList);
        extraView = (TextView) findViewById(ResourceIds.extraText);

        // getString returns its second argument when a key is absent, so an empty or missing
        // preferences file still gives English labels.
        prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        String gradeLabel = "";
        String details = "";
        String home = "";

		gradeLabel = prefs.getString("GBGrade", "Grade");
		details = prefs.getString("iOS_Details", "Details");
		prefs.getString("iOS_Details", "Details");
		home = prefs.getString("Home", "Home");
		periodLabel = prefs.getString("Period", "Period");
		dateLabel = prefs.getString("Date", "Date");
		dueDateLabel = prefs.getString("GBDueDate", "DueDate");
		notesLabel = prefs.getString("GBNotes", "Notes");
		typeLabel = prefs.getString("GBType", "Type");
		scoreTypeLabel = prefs.getString("GBScoreType", "ScoreType");
		scoreLabel = prefs.getString("GBScore", "Score");
		measureLabel = prefs.getString("iOS_Measure", "Measure");
		pointsLabel = prefs.getString("GBPoints", "Points");
		descriptionLabel = prefs.getString("GBDescription", "Description");

		detailsHeaderView.setText(details);
		homeButton.setText(home);

        // Assumes the launcher supplied extras; getExtras returns null otherwise, and the reads
        // below would then fail.
        Bundle b = getIntent().getExtras();
        extras = b;
        childNameView.setText(b.getString("ChildName"));
        // For example, label "Grade" and extra "7" show as "Grade:7".
        gradeView.setText(gradeLabel + ":" + b.getString("Grade"));
        orgzNameView.setText(b.getString("OrgzName"));
        periodView.setText(b.getString("SelectedPeriod"));
        titleView.setText(b.getString("Title"));

        title = b.getString("Title");
        cutOffValue = b.getFloat("courseCutOffValueVal");

		// GONE: the view is hidden and takes no layout space.
		extraView.setVisibility(View.GONE);

		String str = b.getString("Image");
		// A null or empty "Image" extra falls through to the bundled default photo; both paths are
		// cropped to a circle.
		if (str != null && !str.equalsIgnoreCase("")) {
			byte[] decodedString = Base64.decode(str, Base64.DEFAULT);
			Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0,
					decodedString.length);
			imageView.setImageBitmap(AppUtils.getCircularBitmap(bm));
		} else {
			// The cast holds only if the default photo resource is a bitmap drawable.
			BitmapDrawable bm = (BitmapDrawable) ContextCompat.getDrawable(
					getBaseContext(), DrawableIds.defaultStudentPhoto);
			imageView.setImageBitmap(AppUtils.getCircularBitmap(bm
					.getBitmap()));
		}

        // If neither branch below runs, this stays empty, so the adapter shows no rows and the
        // measure name keeps its layout text.
        List standardDetailsList = new ArrayList<>();
		AssignmentItem ass;
		// getInt returns 0 when the key is absent, so only an explicit 1 selects the calendar
		// source.
		if (b.getInt("LaunchFromCalender") == 1) {
			String selectedAssignment = b.getString("MeasureName");
			measureNameView.setText(selectedAssignment);
			standardDetailsList = AppUtils.getStandardsList();
		} else if ((ass = AppUtils.getAssignmentItem()) != null) {
			measureNameView.setText(ass.getSubject());
			standardDetailsList = ass.getNotes();
		}

        AssignStandardsAdapter adapter = new AssignStandardsAdapter(AssignStandardsDetailsActivity.this, 
        		LayoutIds.standardRow, standardDetailsList, 
        		b.getInt("Sel_Item"), cutOffValue);
        standardsList.setAdapter(adapter);
        registerForContextMenu(standardsList);

        homeButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
				launchIntent = new Intent(AssignStandardsDetailsActivity.this, StudentListActivity.class);
    			launchIntent.putExtras(extras);
    			// CLEAR_TOP finishes the activities above the target when it is already on the
    			// back stack, instead of stacking a new copy.
    			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(launchIntent);
    		}
    	});

    	imageView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			launchIntent = new Intent(AssignStandardsDetailsActivity.this, NavigationActivity.class);
    			launchIntent.putExtras(extras);
    			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(launchIntent);
    		}
    	});

    	closeButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Returns to whichever screen launched this one.
    			finish();
    		}
    	});
    }

}
