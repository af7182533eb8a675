/*
 * Shows the attendance details for one selected day. It fills a student header from the intent
 * extras and a localized label set from the "MY_LANGUAGE" preferences. It then groups the periods
 * held in AppUtils by status and lists them through AttendanceDetailAdapter. An optional all-day
 * row shows an icon and description. Each navigation button forwards the same extras bundle, so
 * the legend, summary, home and navigation screens see the student data this screen received.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.AttendanceDetailAdapter;
import app.schedule.AttendanceEntry;
import app.schedule.Absence;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.NamedItems;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttendDetailActivity extends Activity {
	/**
	 * View references are looked up once in onCreate and only read afterwards.
	 */
	TextView		titleView,childNameView,gradeView,orgzNameView,schoolView,allDayDescView;
	ImageView		photoView,codeIconView;
	Button 			doneButton,legendButton,summaryButton,homeButton;
	RelativeLayout	allDayLayout;
	ListView 		attendanceList;

	/**
	 * One Intent field is shared by every click listener; each click overwrites it before starting
	 * its activity.
	 */
	Intent intent;
	Bundle extras;

	public String allDayCodeType;
	public String allDayCodeDesc;
	String detailsForLabel;
	public String teacherLabel;
	public String courseLabel;
	public String periodLabel;
	/**
	 * Holds one NamedItems per distinct status, in the order each status first appears; it is
	 * filled in onCreate and then flattened for the adapter.
	 */
	private List groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.attend_detail);

		// The name, grade, organization and photo views are searched inside the included
		// student-name layout rather than the whole window.
		View stuNameLayout = this.findViewById(ResourceIds.stuname);

	    groups = new ArrayList();

	    titleView = (TextView) this.findViewById(ResourceIds.title);
		childNameView =(TextView) stuNameLayout.findViewById(ResourceIds.childname);
		gradeView =(TextView) stuNameLayout.findViewById(ResourceIds.grade);
		orgzNameView =(TextView) stuNameLayout.findViewById(ResourceIds.orgzname);
		photoView =(ImageView) stuNameLayout.findViewById(ResourceIds.stuimage);
		legendButton = (Button) this.findViewById(ResourceIds.legendbtn);
		summaryButton = (Button) this.findViewById(ResourceIds.summarybtn);
		homeButton = (Button) this.findViewById(ResourceIds.homebutton);
		doneButton = (Button) this.findViewById(ResourceIds.attendancebtn);
		schoolView =(TextView) this.findViewById(ResourceIds.schoolname);
		allDayDescView =(TextView) this.findViewById(ResourceIds.alldaydesc);
		codeIconView =(ImageView) this.findViewById(ResourceIds.codeicon);
		allDayLayout = (RelativeLayout)findViewById(ResourceIds.alldaylayout);
		attendanceList = (ListView) this.findViewById(ResourceIds.attendancelist);

		// Each label falls back to its English default when the language preferences lack that
		// key.
		SharedPreferences prefs = this.getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String detailsText = prefs.getString("iOS_AttDetails","Details");
		String legendText = prefs.getString("Legend","Legend");
		String summaryText = prefs.getString("Summary","Summary");
		String doneText = prefs.getString("NavAttendance","Attendance");
		String teacherText = prefs.getString("Teacher","Teacher");
		String courseText = prefs.getString("Course","Course");
		String periodText = prefs.getString("Period","Period");
		String homeText = prefs.getString("Home","Home");
		String gradeText = prefs.getString("GBGrade","Grade");
		String detailsForText = prefs.getString("iOS_DetailsFor","Details For");
		titleView.setText(detailsText);
		legendButton.setText(legendText);
		summaryButton.setText(summaryText);
		doneButton.setText(doneText);
		teacherLabel = teacherText;
		courseLabel = courseText;
		periodLabel = periodText;
		homeButton.setText(homeText);
		detailsForLabel = detailsForText;

		// The caller must supply an extras bundle, since every following read dereferences it
		// directly.
		extras = getIntent().getExtras();
	    childNameView.setText(extras.getString("ChildName"));
	    gradeView.setText(gradeText+":"+extras.getString("Grade"));
	    orgzNameView.setText(extras.getString("OrgzName"));
	    schoolView.setText(extras.getString("ChosenSchool"));
	    allDayCodeType = extras.getString("AllDayCodeType");
	    allDayCodeDesc = extras.getString("AllDayCodeDesc");

	    String b64Image = extras.getString("Image");
	    // A non-empty Base64 string becomes the photo; a null or empty one falls back to the
	    // bundled drawable, so the header always shows a circular image.
	    if ((b64Image != null) && (!b64Image.equalsIgnoreCase(""))) {
			byte[] imageAsBytes = Base64.decode(b64Image, Base64.DEFAULT);
			Bitmap bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
	    } else {
			Bitmap bm = ((BitmapDrawable) ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.ss)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
	    }

	    // get the selected attendance item
	    int itemIndex = extras.getInt("ItemIndex");
	    // ItemIndex must be a valid position in the shared attendance list; Bundle.getInt gives 0
	    // when the key is missing.
	    Absence ai = (Absence) AppUtils.getAttendanceList().get(itemIndex);

	    // group the AttendanceEntry items by status
	    Iterator<AttendanceEntry> iterator= AppUtils.getSelectedPeriods().iterator();
  		while (iterator.hasNext()) {
  			// insert this item into correct group list
  			int targetIndex= -1;
  			AttendanceEntry entry = iterator.next();
  			//-- check if it is New Status Type
			for (int i=0; i < groups.size(); i++) {
				if (((NamedItems) groups.get(i)).getName().equals(entry.getStatus())) {
					targetIndex = i;
					break;
				}
			}
			//-- Already exists in groups, extract NamedItems from that and add AttendanceEntry
			if (targetIndex >= 0) {
				((NamedItems) groups.get(targetIndex)).getItems().add(entry);
			} else {
				// The first entry with an unseen status starts a new group. For example, statuses
				// A, B, A yield groups A:[e1,e3] and B:[e2].
				ArrayList<AttendanceEntry> lList = new ArrayList<AttendanceEntry>();
  				lList.add(entry);
  			    groups.add(new NamedItems(entry.getStatus(), lList));
			}
		}

  		//-- hide the all-day row when there is no description
	    if (allDayCodeDesc.isEmpty() ) {
	      // Setting the height to 0 collapses the all-day row. This runs in onCreate, before the
	      // first layout pass, so the changed params take effect.
	      allDayLayout.getLayoutParams().height = 0;
	    } else {
			if (!allDayCodeType.isEmpty() ) {
				// The gif names are matched case-insensitively. Both tardy variants share one
				// drawable, and an unmatched or empty type keeps the icon the layout defines.
				if (allDayCodeType.equalsIgnoreCase("icon_activity.gif")) {
			      codeIconView.setImageResource(DrawableIds.leaf);
				} else if (allDayCodeType.equalsIgnoreCase("icon_excused.gif")) {
			      codeIconView.setImageResource(DrawableIds.ac);
			    } else if (allDayCodeType.equalsIgnoreCase("icon_unexcused.gif")) {
			      codeIconView.setImageResource(DrawableIds.un2);
			    } else if (allDayCodeType.equalsIgnoreCase("icon_tardy.gif") || allDayCodeType.equalsIgnoreCase("icon_unxtardy.gif") ) {
			      codeIconView.setImageResource(DrawableIds.un);
			    }
			}
		    allDayDescView.setText(allDayCodeDesc);
	    }

  		//-- Make flat list for AttendanceDetailAdapter
	    List entries = new ArrayList();
		for (NamedItems group: (List<NamedItems>)(groups)) {
			for (int i=0; i<group.getItems().size(); i++) {
			    entries.add(group.getItems().get(i));
		    }
		}
	    // The adapter also gets the extras bundle, and the list is registered for a context menu.
	    final AttendanceDetailAdapter adapter= new AttendanceDetailAdapter(this, LayoutIds.attend_detail_item, entries, extras);
	    attendanceList.setAdapter(adapter);
	    registerForContextMenu(attendanceList);

  		//-- Add Listener
		legendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intent = new Intent(AttendDetailActivity.this, LegendsActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		summaryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intent = new Intent(AttendDetailActivity.this, AttendSummaryActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing returns to whichever screen launched this one.
				finish();
			}
		});

		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intent = new Intent(AttendDetailActivity.this, StudentListActivity.class);
				// With CLEAR_TOP, if the student list is already on the back stack, the activities
				// above it are closed instead of a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		photoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the photo opens the navigation screen with the same clear-top behaviour
				// and the same extras.
				intent = new Intent(AttendDetailActivity.this, NavigationActivity.class);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}
		});
	}
}
