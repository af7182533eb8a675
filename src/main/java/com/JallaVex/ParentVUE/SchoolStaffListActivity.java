/*
 * Shows the same student header as the school info screen and lists the school's staff from the
 * SchoolInfo that AppUtils holds, which must already be stored before this screen starts. An empty
 * or missing staff list raises an alert, but the adapter is still bound. composeMailToTeacher
 * builds a draft addressed to one staff member and opens the mail compose screen. The
 * call-permission callback dials the number in phoneNumber once access is granted.
 */
package com.JallaVex.ParentVUE;

import mail.MailRecipient;
import mail.MailMessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;

import app.schedule.SchoolInfo;
import app.schedule.StaffListAdapter;
import app.schedule.StaffMember;
import app.schedule.AppUtils;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.util.ArrayList;

public class SchoolStaffListActivity extends Activity {
	ImageView photoView;
	Button backButton;
	Button homeButton;

	Intent intent;
	Bundle extras;

	/**
	 * Number to dial once the call permission (request code 9) is granted.
	 */
	String phoneNumber;

	TextView titleText;
	TextView gradeText;
	TextView organizationText;
	TextView childNameText;

	// Start texts
	public String principalLabel;
	public String teacherLabel;

	/**
	 * The draft goes through AppUtils.setComposeMessage rather than the intent, which carries only
	 * the forwarded extras; it is stored before the compose activity starts. For a child named Sam
	 * the subject is "RE: Sam".
	 */
	public void composeMailToTeacher(StaffMember staff, String fromEmail, String fromName) {
		String subject = String.format("RE: %s", childNameText.getText().toString());
		Intent composeIntent = new Intent(this, SynergyMailComposeActivity.class);
		composeIntent.putExtras(extras);

		MailMessage msg = new MailMessage();
		// All four recipient and attachment lists start empty rather than null, so the compose
		// screen gets non-null lists.
		msg.toRecipients = new ArrayList<>();
		msg.attachments = new ArrayList<>();
		msg.ccRecipients = new ArrayList<>();

		msg.bccRecipients = new ArrayList<>();
		// The body opens with two HTML line breaks, then fromEmail and the current user name on
		// separate lines, leaving room above for the reply text.
		msg.messageText = String.format("<BR><BR>%s<BR>%s", fromEmail, AppUtils.getUserName());

		MailRecipient mr = new MailRecipient();
		// One "To" recipient from the Teachers list, tagged with group "0" and the
		// organization-year id from the extras, carries the staff member's email, name and id.
		mr.recipientType = "To";
		mr.recipientList = "Teachers";
		mr.groupId = "0";
		mr.organizationYearGu = extras.getString("OrgYearGU");
		mr.address = staff.getEmail();
		mr.details1 = staff.getName();
		mr.details2 = "Teacher";
		mr.personGu = staff.getStaffGu();

		msg.toRecipients.add(mr);
		msg.subject = subject;

		AppUtils.setComposeMessage(msg);

		// Request code 1000 is passed with the launch.
		startActivityForResult(composeIntent, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.schoolStaffList);

		titleText = (TextView) findViewById(ResourceIds.titleText);
		childNameText = (TextView) findViewById(ResourceIds.childNameText);
		gradeText = (TextView) findViewById(ResourceIds.gradeText);
		organizationText = (TextView) findViewById(ResourceIds.organizationText);
		photoView = (ImageView) findViewById(ResourceIds.photoView);

		homeButton = (Button) findViewById(ResourceIds.homeButton);
		backButton = (Button) findViewById(ResourceIds.backButton);

		ListView listView;
		listView = (ListView) findViewById(ResourceIds.staffList);

		SharedPreferences ops = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

		titleText.setText(ops.getString("iOS_SchoolStaffList", "Staff List"));
		gradeText.setText(ops.getString("GBGrade", "Grade"));
		ops.getString("NavSchoolInformation", "School Information");
		homeButton.setText(ops.getString("Home", "Home"));

		principalLabel = ops.getString("Principal", "Principal");
		teacherLabel = ops.getString("Teacher", "Teacher");

		backButton.setText("Back");

		extras = getIntent().getExtras();
		childNameText.setText(extras.getString("ChildName"));
		// Builds "Grade:<value>" the same way the school info screen does.
		gradeText.setText(ops.getString("GBGrade", "Grade") + ":" + extras.getString("Grade"));
		organizationText.setText(extras.getString("OrgzName"));

		String photoImage = extras.getString("Image");
		// An empty or null Image extra falls back to the default drawable; both paths crop to a
		// circle.
		if (photoImage != null && !photoImage.equalsIgnoreCase("")) {
			byte[] b = Base64.decode(photoImage, 0);
			Bitmap photo = BitmapFactory.decodeByteArray(b, 0, b.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(photo));
		} else {
			Drawable drawable = ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultPhoto);
			Bitmap photo = ((BitmapDrawable) drawable).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(photo));
		}

		// getStaff is called without a null check on the SchoolInfo itself, so this screen depends
		// on the earlier successful load having stored one.
		SchoolInfo schoolInfoItems = AppUtils.getSchoolInfo();
		// A null list and an empty list are handled alike: an alert appears, and the screen still
		// continues to bind the adapter.
		if (schoolInfoItems.getStaff() == null || schoolInfoItems.getStaff().size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("There are no School Staff found.");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.create().show();
		}

		StaffListAdapter adapter = new StaffListAdapter(this, LayoutIds.staffListRow, schoolInfoItems);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(SchoolStaffListActivity.this, StudentListActivity.class);
				// CLEAR_TOP returns to an existing StudentListActivity in the task, finishing the
				// screens above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		photoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(SchoolStaffListActivity.this, NavigationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 9, the call permission, is handled; other codes fall through to break.
		switch (requestCode) {
		// call permission request
		case 9: {
			// grantResults can be empty when the request is interrupted, so the length is checked
			// before the first entry is read.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// A null or empty number is skipped silently even when permission is granted.
				if (phoneNumber != null && phoneNumber.length() > 0) {
					AppUtils.callPhoneNumber(phoneNumber, this);
				}
				return;
			} else {
				// On denial the user is told to enable the call permission in system settings;
				// nothing is dialed.
				Toast.makeText(this, "Call Permission: In order to use this feature, please enable call option in Android App permission.", Toast.LENGTH_LONG).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
