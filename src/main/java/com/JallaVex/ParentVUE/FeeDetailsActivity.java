/*
 * Shows the detail rows for a single fee, taken from the record held in AppUtils instead of from a
 * network call. onCreate copies localized label texts from the "MY_LANGUAGE" preferences into
 * public fields and fills the header from the intent extras. It then builds the list adapter from
 * AppUtils.getFeeRecord(). The back button and the system back key both set
 * AppUtils.returningInternally to true before finishing, which tells FeeActivity's onResume to
 * treat the return as internal and skip the logout. The student image opens NavigationActivity and
 * the home button opens StudentListActivity, both with CLEAR_TOP and the same extras.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.Context;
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

import app.schedule.AppUtils;
import app.schedule.FeeListAdapter;
import app.schedule.FeeRecord;
import app.schedule.XmlResponseParser;

import com.JallaVex.Ws.WsConnection;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class FeeDetailsActivity extends Activity
{
	public String name, permId, gender, gradeLabel;
	/**
	 * Localized captions for the detail fields; each one falls back to the English default when
	 * its preference key is missing.
	 */
	public String transDate, feeCode, feeCategory, courseTitle, amountLabel, paymentLabel, statusLabel, descriptionLabel, notesLabel;
	ListView listView; Button homeButton, backButton;
	Intent intent; Bundle extras;
	ImageView imageView;
	WsConnection connection;
	XmlResponseParser parser = new XmlResponseParser();
	TextView titleView, childNameView, gradeView, orgNameView;

	@Override
    public void onBackPressed() 
	{
        // super.onBackPressed already finishes this screen, and the flag is set during the same
        // main-thread call, before the previous screen's onResume can run.
        super.onBackPressed();
        // set boolean returning to true
        AppUtils.returningInternally=true;
        finish();
    }
 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activityFeeDetails);
		connection = new WsConnection(this);
		titleView=(TextView) findViewById(ResourceIds.headerTitle);
		childNameView=(TextView) findViewById(ResourceIds.childName);
		gradeView=(TextView) findViewById(ResourceIds.grade);
		orgNameView=(TextView) findViewById(ResourceIds.orgName);
		imageView=(ImageView) findViewById(ResourceIds.studentImage);
		backButton=(Button) findViewById(ResourceIds.backButton);
		homeButton = (Button) findViewById(ResourceIds.homeButton);
		listView=(ListView) findViewById(ResourceIds.feeDetailList);
		
		SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		String fee_detail = prefs.getString("FeeDetail", "Fee Detail"); 
		String gb_grade = prefs.getString("GBGrade", "Grade"); 
		String nav_fee = prefs.getString("NavFee", "Fee");
		String home = prefs.getString("Home", "Home"); 
		String my_name = prefs.getString("MyName", "Name"); 
		String perm_Id = prefs.getString("iOS_PermID", "PermID"); 
		String gender_text = prefs.getString("iOS_Gender", "Gender"); 
		String trans_date = prefs.getString("iOS_FeeTransDate", "Trans Date");
		String fee_code = prefs.getString("iOS_FeeFeeCode", "Fee Code");
		String fee_category = prefs.getString("iOS_FeeFeeCategory", "Fee Category");
		String courseid_title = prefs.getString("iOS_FeeCourseIDAndTitle", "CourseID and Title");
		String amount = prefs.getString("FeeAmount", "Amount");
		String payment = prefs.getString("FeePayment", "Fee Payment");
		String status = prefs.getString("iOS_FeeFeeStatus", "Fee Status");
		String description = prefs.getString("GBDescription", "Description");
		String notes = prefs.getString("GBNotes", "Notes");
		
		titleView.setText(fee_detail);
		gradeView.setText(gb_grade);
		// The back button is labelled with the fee screen's name because it returns to that
		// screen.
		backButton.setText(nav_fee);
		homeButton.setText(home);
		
		name=my_name;
		permId=perm_Id;
		gender=gender_text;
		gradeLabel=gb_grade;
		transDate=trans_date;
		feeCode=fee_code;
		feeCategory=fee_category;
		courseTitle=courseid_title;
		amountLabel=amount;
		paymentLabel=payment;
		statusLabel=status;
		descriptionLabel=description;
		notesLabel=notes;
		
		// Get the extras data from previous screen
		extras=getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		// extras must be non-null; a missing key shows as "null" in its view.
		gradeView.setText(gradeLabel+":"+extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		
		// Load person picture
		String strImage=extras.getString("Image");
		// A null or empty "Image" extra uses the default student drawable; both paths crop the
		// bitmap to a circle.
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
		
		// Fill the ListView
		FeeRecord feeObj = AppUtils.getFeeRecord();
		FeeListAdapter adapter = new FeeListAdapter(FeeDetailsActivity.this, LayoutIds.feeDetailItem, feeObj);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// set boolean returning to true
	            AppUtils.returningInternally=true;
				finish();
			}
		});
        
		imageView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				intent=new Intent(FeeDetailsActivity.this,NavigationActivity.class);
				intent.putExtras(extras);
				// CLEAR_TOP brings back an existing NavigationActivity in the task and passes it
				// the same extras.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
        
		homeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// CLEAR_TOP brings back an existing StudentListActivity in the task and passes it
				// the same extras.
				intent=new Intent(FeeDetailsActivity.this,StudentListActivity.class);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	Handler dataHandler = new Handler()
	{
	};
}
