/*
 * Shows the gradebook summary rows for one selected item, with the header taken from the intent
 * extras. onCreate stores localized column captions from the "MY_LANGUAGE" preferences in public
 * fields and sets the period and title texts from the extras. The list comes from shared static
 * data in AppUtils.getGradeSummaryList(), and the adapter also gets the "Sel_Item" index from the
 * extras. No network call or lifecycle override is involved, and the single button just finishes
 * the screen.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.GradeSummaryAdapter;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class GBSummaryDetailsActivity extends Activity
{
	ListView listView; Button doneButton;
	Bundle extras;
	ImageView imageView;
	TextView titleView, summaryTitleView, childNameView, gradeView, orgNameView, periodView;
	SharedPreferences prefs;
	/**
	 * Captions from preferences; each one falls back to its English default when the key is
	 * absent.
	 */
	public String periodLabel, dateLabel, notesLabel, typeLabel, scoreTypeLabel, scoreLabel, measureLabel, pointsLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activityGbSummaryDetails);
		summaryTitleView=(TextView) findViewById(ResourceIds.headerTitle);
		childNameView=(TextView) findViewById(ResourceIds.childName);
		gradeView=(TextView) findViewById(ResourceIds.grade);
		orgNameView=(TextView) findViewById(ResourceIds.orgName);
		periodView=(TextView) findViewById(ResourceIds.period);
		titleView=(TextView) findViewById(ResourceIds.title);
		imageView=(ImageView) findViewById(ResourceIds.studentImage);
		// The home-button view is used as a Done button and is relabelled with a fixed English
		// "Done" rather than a preference text.
		doneButton=(Button) findViewById(ResourceIds.homeButton);
		listView=(ListView) findViewById(ResourceIds.summaryList);
		
		prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		String gb_grade = prefs.getString("GBGrade", "Grade"); 
		String summaryLabel = prefs.getString("Summary", "Summary");
		String periodText = prefs.getString("Period", "Period");
		String dateText = prefs.getString("Date", "Date");  
		String notesText = prefs.getString("GBNotes", "Notes"); 
		String typeText = prefs.getString("GBType", "Type"); 
		String scoreTypeText = prefs.getString("GBScoreType", "ScoreType"); 
		String scoreText = prefs.getString("GBScore", "Score"); 
		String measureText = prefs.getString("iOS_Measure", "Measure"); 
		String pointsText = prefs.getString("GBPoints", "Points");
		
		summaryTitleView.setText(summaryLabel);
		doneButton.setText("Done");
		
		periodLabel=periodText;
		dateLabel=dateText;
		notesLabel=notesText;
		typeLabel=typeText;
		scoreTypeLabel=scoreTypeText;
		scoreLabel=scoreText;
		measureLabel=measureText;
		pointsLabel=pointsText;
		
		// Get the extras data from previous screen
		extras=getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		// The grade line joins the localized "Grade" caption and the extra with a colon, for
		// example "Grade:7".
		gradeView.setText(gb_grade+":"+extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		periodView.setText(extras.getString("SelectedPeriod"));
		titleView.setText(extras.getString("Title"));
		
		// Load person picture
		String strImage=extras.getString("Image");
		// A null or empty "Image" extra falls back to the default student drawable; both paths
		// crop the bitmap to a circle.
		if ((strImage != null) && (!strImage.equalsIgnoreCase("")))
		{
			byte[] image=Base64.decode(strImage,Base64.DEFAULT);
			Bitmap bitmap =BitmapFactory.decodeByteArray(image, 0, image.length);
			Bitmap roundedImage=AppUtils.getCircularBitmap(bitmap);
			imageView.setImageBitmap(roundedImage);
		}
		else
		{
			Bitmap bitmap=null;
			Drawable myImage=ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.defaultStudentImage);
			bitmap=((BitmapDrawable) myImage).getBitmap();
			Bitmap roundedImage=AppUtils.getCircularBitmap(bitmap);
			imageView.setImageBitmap(roundedImage);
		}
		
		// Set up list
		AppUtils.getGradeSummaryList();
		// getInt returns 0 when "Sel_Item" is absent, so the adapter then receives index 0.
		GradeSummaryAdapter adapter = new GradeSummaryAdapter(this, LayoutIds.gradeSummaryItem, AppUtils.getGradeSummaryList(), extras.getInt("Sel_Item"));
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		
		doneButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// Finishing returns to the previous screen; this path does not touch
				// AppUtils.returningInternally.
				finish();
			}
		});
        
 	}
}
