/*
 * Shows a student's attendance summary. onCreate fills the header from intent extras and from
 * localized labels kept in shared preferences, and draws the student photo, or a default one, as a
 * circle. It then feeds five totals held by AppUtils into a grid adapter. The totals are read, not
 * computed, so they must already be stored in AppUtils before this screen opens. The Done button
 * finishes the activity.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.AttendanceSummaryAdapter;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class DailyAttendSummaryactivity extends Activity{
	 
	TextView childNameView;
	 TextView gradeView;
	 TextView schoolView;
	 ImageView photoView;
	 Button doneButton;
	 Bundle extras;
	 ListView listView;
	 GridView summaryGrid;
	 /**
	  * Five totals in the order the adapter takes them: activities, excused, tardies, unexcused
	  * and unexcused tardies, as read in onCreate.
	  */
	 String attendanceCodeOne;
	 String attendanceCodeTwo;
	 String attendanceCodeThree;
	 String attendanceCodeFour;
	 String attendanceCodeFive;
	 TextView titleView;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Must come before setContentView, because Android rejects window features requested after
	  // the content is set.
	  requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  setContentView(LayoutIds.dailyAttendSummary);
	  
	  childNameView = (TextView) findViewById(ResourceIds.childName);
	  gradeView = (TextView) findViewById(ResourceIds.childGrade);
	  schoolView = (TextView) findViewById(ResourceIds.schoolName);
	  photoView = (ImageView) findViewById(ResourceIds.studentPhoto);
	  doneButton = (Button) findViewById(ResourceIds.doneButton);
	  listView = (ListView) findViewById(ResourceIds.summaryList);
	  summaryGrid = (GridView) findViewById(ResourceIds.summaryGrid);
	  titleView = (TextView) findViewById(ResourceIds.headerTitle);
	  
	  //+++++++ Start of code to get the language data

  		SharedPreferences myLanguage = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
  		// Each lookup falls back to the English default when the key is absent; the Done label
  		// from the iOS_Done key goes on doneButton.
  		String cancel = myLanguage.getString("iOS_Done", "Done");
  		String title_grade = myLanguage.getString("GBGrade", "Grade");
  		String total = myLanguage.getString("Total", "Total");
  		String title_summary = myLanguage.getString("Summary", "Summary");
  		
		// Kept in a public field; nothing else in this class reads it.
		totalLabel = total;
		  
		// Assumes the intent carries extras, since getExtras returns null when it has none.
		extras = getIntent().getExtras();
		
		 childNameView.setText(extras.getString("ChildName"));
		 // The localized label and the grade are joined with a colon; with grade 5 the view reads
		 // Grade:5.
		 gradeView.setText(title_grade + ":" + extras.getString("Grade"));
		 schoolView.setText(extras.getString("OrgzName"));
		 doneButton.setText(cancel);
		 titleView.setText(title_summary);
		 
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
	    
	    // Values come from AppUtils as strings, and their order here matches the adapter's
	    // parameter order.
	    attendanceCodeOne = AppUtils.getTotalActivities();
	    attendanceCodeTwo = AppUtils.getTotalExcused();
	    attendanceCodeThree = AppUtils.getTotalTardies();
	    attendanceCodeFour = AppUtils.getTotalUnexcused();
	    attendanceCodeFive = AppUtils.getTotalUnexcusedTardies();
	    
	    // The screen layout id is passed as the adapter's layout argument, and the five totals go
	    // in by position.
	    AttendanceSummaryAdapter adapter = new AttendanceSummaryAdapter(this, LayoutIds.dailyAttendSummary, attendanceCodeOne, attendanceCodeTwo, attendanceCodeThree, attendanceCodeFour, attendanceCodeFive);
	    // The totals are shown in the grid view.
	    summaryGrid.setAdapter(adapter);
		
		 // Adds click event for the Done Button
		 doneButton.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		    // Closes this screen and goes back to the previous one
			   finish();
		   }
		   
		  });
  
	}
	
	/**
	 * Localized total label set in onCreate.
	 */
	public String totalLabel;
}
