/*
 * Shows an attendance summary grid for one student. The header and photo come from the intent
 * extras and the labels from the "MY_LANGUAGE" preferences. Four total strings from AppUtils are
 * each parsed by XmlResponseParser into a string list. The grid gets one column more than the
 * period count and is sized from the display density. AttendanceGridAdapter renders those lists
 * with a count taken from AppUtils.getLastDate.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.AttendanceGridAdapter;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class AttendSummaryActivity extends Activity {
	Bundle			extras; 
	TextView   		titleView,periodView;
	TextView 	childNameView,gradeView,orgzNameView;
	ImageView	photoView;
	Button 	doneButton;
	GridView gridView;

	String periodKey1,periodKey2,periodKey3,periodKey4,periodKey5;
	XmlResponseParser summaryData;
	public String periodLabel;

	/**
	 * The parser is created in the constructor, so it already exists when onCreate parses the
	 * totals.
	 */
	public AttendSummaryActivity() {
		summaryData = new XmlResponseParser();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.attend_summary);
		
		childNameView =(TextView) this.findViewById(ResourceIds.childname);
		gradeView =(TextView) this.findViewById(ResourceIds.grade);
		orgzNameView =(TextView) this.findViewById(ResourceIds.orgzname);
		photoView =(ImageView) this.findViewById(ResourceIds.stuimage);
		gridView = (GridView) this.findViewById(ResourceIds.detailgrid);
		doneButton = (Button) this.findViewById(ResourceIds.donebtn);
		titleView = (TextView) this.findViewById(ResourceIds.title);
		periodView = (TextView) this.findViewById(ResourceIds.period);
		
	    // The launching activity must pass extras; the detail screen forwards its own bundle here.
	    extras = getIntent().getExtras();
	    childNameView.setText(extras.getString("ChildName"));
	    orgzNameView.setText(extras.getString("OrgzName"));

		// Labels fall back to the English defaults when a key is
		// absent.
		SharedPreferences prefs = this.getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String doneText = prefs.getString("iOS_Done","Done");
		String gradeText = prefs.getString("GBGrade","Grade");
		periodLabel = prefs.getString("Period","Period");
		String summaryText = prefs.getString("Summary","Summary");
		String periodText = prefs.getString("Period","Period");
		titleView.setText(summaryText);
		doneButton.setText(doneText);
	    gradeView.setText(gradeText+":"+extras.getString("Grade"));
	    periodView.setText(periodText);

	    String imgData = extras.getString("Image");
	    // The photo is handled as on the detail screen: a non-empty Base64 string is decoded,
	    // otherwise the bundled drawable is used, and the result is cropped to a circle.
	    if ((imgData != null) && (!imgData.equalsIgnoreCase(""))) {	
			byte[] imageAsBytes = Base64.decode(imgData, Base64.DEFAULT);
			Bitmap bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
	    } else {
			Bitmap bm = ((BitmapDrawable) ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.ss)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
	    }

	    periodKey1 = AppUtils.getTotalExcused();
	    periodKey2 = AppUtils.getTotalTardies();
	    periodKey3 = AppUtils.getTotalUnexcused();
	    periodKey4 = AppUtils.getTotalActivities();
	    periodKey5 = AppUtils.getTotalUnexcusedTardies();

		// parse the summary lists
	    List<String> periodList1 = summaryData.parseList(periodKey1);
	    List<String> periodList2 = summaryData.parseList(periodKey2);
	    List<String> periodList3 = summaryData.parseList(periodKey3);
	    List<String> periodList4 = summaryData.parseList(periodKey4);

		// Both AppUtils values must be decimal integer strings, because Integer.parseInt throws
		// NumberFormatException otherwise.
		int summaryCount = Integer.parseInt(AppUtils.getLastDate());
		int periodCount = Integer.parseInt(AppUtils.getPeriodGU());

		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

		// one extra column; each column is 70 units wide, scaled by the display density
		int gridWidth = Math.round((periodCount+1) * 70 * metrics.density);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = gridWidth;
		// The params are reassigned so the GridView applies the new width.
		gridView.setLayoutParams(params);

		// The column count must match the width's periodCount + 1, or the columns would not be 70
		// dp wide.
		gridView.setNumColumns(periodCount+1);
		AttendanceGridAdapter aga = new AttendanceGridAdapter(this, LayoutIds.attend_summary,periodList1, periodList2, periodList3, periodList4, summaryCount);

		gridView.setAdapter(aga);

		// done button
		doneButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Done closes this screen and returns to the one that launched it.
				finish();
			}
		});
	}
}
