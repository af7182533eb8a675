/*
 * Shows one immunization record in detail. The header comes from extras and localized labels, and
 * the record comes from AppUtils.getImmunizationRecord() and is bound to the list through
 * ImmunizationDetailsAdapter. Everything runs synchronously in onCreate, with no request or
 * progress dialog. The record's compliant string picks the status text, the icon, and, when it is
 * "false", the background. The status icon opens NavigationActivity and Home opens
 * StudentListActivity, both carrying the same extras.
 */
package com.JallaVex.ParentVUE.Health;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import app.health.ImmunizationRecord;
import app.health.ImmunizationDetailsAdapter;

import resources.ColorIds;
import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

public class HealthImmunizationDetailsActivity extends Activity {

	TextView childNameView, gradeView, organizationView, titleView, detailView, statusView;
	RelativeLayout statusLayout;
	Button backButton, homeButton;
	ImageView photoView;
	ListView immunizationList;
	/**
	 * Built during field initialization with the activity as its argument, before onCreate runs.
	 */
	WsConnection connection = new WsConnection(this);	
	Bundle extras;
	XmlResponseParser dataService = new XmlResponseParser();
	Intent navigationIntent;
	/**
	 * These hold localized label text, not the student's own values.
	 */
	public String studentName, permId, gender, gradeLabel;
	static Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(LayoutIds.health_immunization_details);

		titleView=(TextView)findViewById(ResourceIds.title_text);
		childNameView=(TextView)findViewById(ResourceIds.child_name_text);
		gradeView=(TextView)findViewById(ResourceIds.grade_text);
		organizationView=(TextView)findViewById(ResourceIds.organization_text);
		photoView=(ImageView)findViewById(ResourceIds.student_photo);
		backButton=(Button)findViewById(ResourceIds.back_button);
		homeButton=(Button)findViewById(ResourceIds.home_button);
		immunizationList=(ListView)findViewById(ResourceIds.immunization_details_list);
		statusLayout=(RelativeLayout)findViewById(ResourceIds.status_layout);
		
		// Each label keeps its English default when its key is absent from "MY_LANGUAGE".
		SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String title=settings.getString("HealthImmunizaitonSummary","Immunization Summary");
		String grade=settings.getString("GBGrade","Grade");
		String immunizations=settings.getString("HealthImmunizations","Immunizations");
		String home=settings.getString("Home","Home");
		String myName=settings.getString("MyName","Name");
		String permId=settings.getString("iOS_PermID","PermID");
		String gender=settings.getString("iOS_Gender","Gender");
	    String compliant=settings.getString("iOS_HealthCompliant","Compliant");
	    String notCompliant=settings.getString("iOS_HealthNotCompliant","Not Compliant");
		
		titleView.setText(title);
		gradeView.setText(grade);
		// A literal rather than a preference, so this label is never localized.
		backButton.setText("Back");
		homeButton.setText(home);
		
		studentName = myName;
		this.permId = permId;
		this.gender = gender;
		gradeLabel = grade;
		
		// The caller must pass extras; the header and both navigation intents read from this
		// bundle.
		extras=getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		// With "Grade" and "5" this gives "Grade:5".
		gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));
		organizationView.setText(extras.getString("OrgzName"));
		
		// A null or "" photo uses default_photo, which must be a BitmapDrawable for the cast
		// below. Both paths are passed through getCircularBitmap.
		String imageBase64=extras.getString("Image");
		if(imageBase64!=null && !imageBase64.equalsIgnoreCase("")){
			byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(decodedByte));
		}else{
			BitmapDrawable bmd = (BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_photo);
			Bitmap bm = bmd.getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
		}

		// The record comes from AppUtils, not from the extras. It must be non-null, and the same
		// object feeds the list, the name and the compliance views.
		final ImmunizationRecord record = AppUtils.getImmunizationRecord();
		final ImmunizationDetailsAdapter adapter = new ImmunizationDetailsAdapter(this, LayoutIds.immunization_detail_item, record);
		immunizationList.setAdapter(adapter);
		registerForContextMenu(immunizationList);
		
		detailView = (TextView)findViewById(ResourceIds.immunization_name_text);
		detailView.setText(record.getName());
		statusView = (TextView)findViewById(ResourceIds.compliance_text);
		// The text and icon tests match. Both show "compliant" only for "true", so a value such
		// as "" shows the not-compliant text with the not-compliant icon.
		if(!record.getCompliant().equalsIgnoreCase("true")){
			statusView.setText(notCompliant);
		}else{
			statusView.setText(compliant);
		}
		// Mirrors the text test above: only "true", in any letter case, selects compliant_icon.
		final ImageView statusImg = (ImageView)findViewById(ResourceIds.compliance_image);
		if(record.getCompliant().equalsIgnoreCase("true"))
			statusImg.setImageResource(DrawableIds.compliant_icon);
		else
			statusImg.setImageResource(DrawableIds.not_compliant_icon);
		
		backButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		

		// Here the status icon, not the photo, opens NavigationActivity. FLAG_ACTIVITY_CLEAR_TOP
		// closes the screens above an existing instance in the task.
		statusImg.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				navigationIntent = new Intent(HealthImmunizationDetailsActivity.this, NavigationActivity.class);
				navigationIntent.putExtras(extras);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(navigationIntent);
			}
		});
		
		homeButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				navigationIntent = new Intent(HealthImmunizationDetailsActivity.this, StudentListActivity.class);
				navigationIntent.putExtras(extras);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(navigationIntent);
			}

		});
		
		// Only "false" in any letter case changes the background. "true" and every other value
		// keep the layout default, so "" gets the not-compliant text and icon on the normal
		// background.
		if(record.getCompliant().equalsIgnoreCase("false")){
			statusLayout.setBackgroundResource(ColorIds.not_compliant_background);
		}
	}

}
