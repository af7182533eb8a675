/*
 * Shows a student's header (name, grade, organization, round photo) from intent extras, with
 * labels from the "MY_LANGUAGE" preferences, then fetches the student's school information on a
 * background thread. That thread stores the raw reply in response and posts an empty message.
 * messageHandler then picks one outcome: it parses a StudentSchoolInfoListing reply, stores it
 * through AppUtils.setSchoolInfo and binds it to the list, or it shows an error dialog for a
 * timeout, an HTML server page or an RT_ERROR reply. The progress dialog opened before the thread
 * starts is closed at the end of that handler. The buttons and photo pass the same extras on to
 * the staff list, navigation and student list screens, and the staff list reads the SchoolInfo
 * stored here.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.SchoolInfo;
import app.schedule.SchoolInfoAdapter;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class SchoolInfoActivity extends Activity {
	ImageView photoView;
	Button backButton;
	Button studentListButton;
	Bundle extras;

	/**
	 * Raw web-service reply, written by the worker thread and read by messageHandler only after
	 * the worker posts its message.
	 */
	String response;
	ProgressDialog progressDialog;
	String yesLabel;
	String cancelLabel;
	WsConnection wsConnection;
	XmlResponseParser parser = new XmlResponseParser();

	ListView listView;

	Intent intent;
	String password;
	String username;
	String urlString;

	String loadingMessage;

	TextView titleText;
	TextView gradeText;
	TextView organizationText;
	TextView childNameText;

	Button staffListButton;

	/**
	 * Localized labels filled in onCreate, each falling back to its English default when the
	 * preference key is absent.
	 */
	public String name;
	public String permId;
	public String gender;
	public String gradeLabel;
	public String homeAddress;
	public String lastNameGoesBy;
	public String nickName;
	public String birthDate;
	public String email;
	public String phone;
	public String homeLanguage;
	public String currentSchool;
	public String homeRoomTeacher;
	public String homeRoomTeacherEmail;
	public String homeRoom;

	public String physicianName;
	public String hospitalName;
	public String hospitalPhone;

	public String dentistName;
	public String dentistOffice;
	public String dentistPhone;

	public String homePhone;
	public String workPhone;
	public String otherPhone;

	public String principal;
	public String schoolAddress;
	public String schoolFax;
	public String schoolUrl;
	public String showStaffList;

	public String schoolName;

	/**
	 * Only URLs accepted by URLUtil.isValidUrl get a confirmation dialog; anything else gets an
	 * error dialog and nothing is launched. Call this only after onCreate, because the button
	 * labels come from yesLabel and cancelLabel, which onCreate sets.
	 */
	public void openUrl(String url) {
		if (URLUtil.isValidUrl(url)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ParentVUE");
			builder.setMessage("URL will open using external browser. Continue?");
			builder.setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The parse happens only on confirmation, so cancelling leaves the browser
					// unopened.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			builder.show();
		}// is valid
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ParentVUE");
			builder.setMessage("Invalid URL, please contact a school administrator to resolve the problem.");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.show();
		}// non valid url

	}

	/**
	 * Built with no Looper argument while the activity is constructed, so handleMessage runs on
	 * that thread and may touch views; the worker thread only hands control over through this
	 * handler.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Branches are checked in order: a success tag wins over everything else. A reply that
			// matches no branch shows no dialog, yet still closes the progress dialog.
			if (response.indexOf("<StudentSchoolInfoListing ") > -1) {
				SchoolInfo schoolInfo = parser.parseSchoolInfo(response);
				AppUtils.setSchoolInfo(schoolInfo);
				SchoolInfoAdapter adapter = new SchoolInfoAdapter(SchoolInfoActivity.this, LayoutIds.schoolInfoRow, schoolInfo);

				listView.setAdapter(adapter);
				// The list is registered for a context menu only after data is bound.
				registerForContextMenu(listView);
			}// correct
			else {
				// The timeout text is tested before the generic exception check below, so a
				// timeout gets the network message.
				if (response.indexOf("<Exception>The operation timed out") > -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SchoolInfoActivity.this);
					builder.setTitle("Error");
					builder.setMessage("The Network is unavailable.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					builder.create().show();
				}// network error
				else {
					// Both markers are required: an exception that mentions an <html> start tag
					// means an HTML page came back instead of the expected XML, which is reported
					// as a server outage.
					if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(SchoolInfoActivity.this);
						builder.setTitle("Error");
						builder.setMessage("School District Server is unavailable.");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						builder.create().show();
					}// server error
					else {

						if (response.indexOf("<RT_ERROR") > -1) {
							// The +15 skips the 14 characters of ERROR_MESSAGE= plus the opening
							// quote, and the -1 drops the closing quote before the first '>'. For
							// <RT_ERROR ERROR_MESSAGE="Bad login">, start is 10+15=25 and end is
							// 35-1=34, giving "Bad login". This relies on the first '>' after
							// ERROR_MESSAGE= closing this tag.
							String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=") + 15,
									response.indexOf(">", response.indexOf("ERROR_MESSAGE=")) - 1);
							AlertDialog.Builder builder = new AlertDialog.Builder(SchoolInfoActivity.this);
							builder.setTitle("Error");
							builder.setMessage(errorMessage);
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							builder.create().show();
						}// error
					}// not server error
				} // not network
			}// not correct
			// Runs for every outcome, so the non-cancelable progress dialog never stays on screen
			// after a reply.
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.schoolInfo);
		// Created before the worker thread starts, which uses it.
		wsConnection = new WsConnection(this);

		titleText = (TextView) findViewById(ResourceIds.titleText);
		childNameText = (TextView) findViewById(ResourceIds.childNameText);
		gradeText = (TextView) findViewById(ResourceIds.gradeText);
		organizationText = (TextView) findViewById(ResourceIds.organizationText);
		photoView = (ImageView) findViewById(ResourceIds.photoView);

		staffListButton = (Button) findViewById(ResourceIds.staffListButton);
		backButton = (Button) findViewById(ResourceIds.navigationButton);
		studentListButton = (Button) findViewById(ResourceIds.homeButton);
		listView = (ListView) findViewById(ResourceIds.schoolInfoList);

		SharedPreferences ops = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

		titleText.setText(ops.getString("NavSchoolInformation", "School Information"));
		gradeText.setText(ops.getString("GBGrade", "Grade"));
		backButton.setText(ops.getString("Navigation", "Navigation"));
		studentListButton.setText(ops.getString("Home", "Home"));
		staffListButton.setText(ops.getString("iOS_SchoolStaffList", "Staff List"));
		name = ops.getString("MyName", "Name");
		permId = ops.getString("iOS_PermID", "PermID");
		gender = ops.getString("iOS_Gender", "Gender");
		gradeLabel = ops.getString("GBGrade", "Grade");
		homeAddress = ops.getString("MyHomeAddress", "Home Address");
		lastNameGoesBy = ops.getString("iOS_LastNameGoesBy", "LastName Goes By");
		nickName = ops.getString("iOS_NickName", "NickName");
		birthDate = ops.getString("iOS_BirthDate", "BirthDate");
		email = ops.getString("iOS_email", "Email");
		phone = ops.getString("iOS_Phone", "Phone");
		homeLanguage = ops.getString("iOS_HomeLanguage", "Home Language");
		currentSchool = ops.getString("iOS_CurrentSchool", "Current School");
		homeRoomTeacher = ops.getString("iOS_HomeRoomTeacher", "HomeRoom Teacher");
		homeRoomTeacherEmail = ops.getString("iOS_HomeRoomTeacherEmail", "HomeRoom Teacher Email");
		homeRoom = ops.getString("iOS_HomeRoom", "Home Room");
		physicianName = ops.getString("iOS_PhysicianName", "Physician Name");
		hospitalName = ops.getString("iOS_HospitalName", "Hospital Name");
		hospitalPhone = ops.getString("iOS_HospitalPhone", "Hospital Phone");
		dentistName = ops.getString("iOS_DentistName", "Dentist Name");
		dentistOffice = ops.getString("iOS_DentistOffice", "Dentist Office");
		dentistPhone = ops.getString("iOS_DentistPhone", "Dentist Phone");
		loadingMessage = ops.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		homePhone = ops.getString("iOS_HomePhone", "Home Phone");
		workPhone = ops.getString("iOS_WorkPhone", "Work Phone");
		otherPhone = ops.getString("iOS_OtherPhone", "Other Phone");
		principal = ops.getString("Principal", "Principal");
		schoolAddress = ops.getString("iOS_SchoolAddress", "School Address");
		schoolFax = ops.getString("iOS_SchoolFax", "Fax");
		schoolUrl = ops.getString("iOS_SchoolURL", "URL");
		showStaffList = ops.getString("iOS_SchoolShowStaffList", "Show Staff List");

		schoolName = ops.getString("iOS_DisciplineSchool", "School");

		yesLabel = ops.getString("Yes", "Yes");
		cancelLabel = ops.getString("Cancel", "Cancel");

		// The extras must hold ChildName, Grade, OrgzName, username, password, urlstring, Image
		// and ChildId; the whole bundle is also forwarded unchanged to every screen opened from
		// here.
		extras = getIntent().getExtras();
		childNameText.setText(extras.getString("ChildName"));
		// For gradeLabel "Grade" and extra "5" this shows "Grade:5".
		gradeText.setText(gradeLabel + ":" + extras.getString("Grade"));
		organizationText.setText(extras.getString("OrgzName"));

		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");

		String photoImage = extras.getString("Image");
		// A null or empty Image extra falls back to the bundled default photo; otherwise the
		// string is Base64-decoded with default flags and decoded into a bitmap. Both paths are
		// cropped to a circle by AppUtils.
		if (photoImage != null && !photoImage.equalsIgnoreCase("")) {
			byte[] b = Base64.decode(photoImage, 0);
			Bitmap photo = BitmapFactory.decodeByteArray(b, 0, b.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(photo));
		} else {
			Drawable drawable = ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultPhoto);
			Bitmap photo = ((BitmapDrawable) drawable).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(photo));
		}

		// Final copies are taken so the anonymous Runnable can capture them and reads the values
		// as they were when the thread started.
		final String localUsername = username;
		final String localPassword = password;
		final String localUrl = urlString;

		// Arguments give loadingMessage as the title, an empty message, an indeterminate spinner
		// and cancelable false, so the back key cannot dismiss it; only messageHandler does.
		progressDialog = ProgressDialog.show(SchoolInfoActivity.this, loadingMessage, "", true, false);
		progressDialog.show();
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Bundle.getInt returns 0 when ChildId is missing, so the request is then made for
				// child 0.
				response = wsConnection.getStudentSchoolInfo(extras.getInt("ChildId"), localUsername, localPassword,
						localUrl);
				// The message's what value is not inspected; the handler reads response directly.
				messageHandler.sendEmptyMessage(0);
			}
		});
		t.start();

		staffListButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The staff screen needs no network call of its own, because it reads the
				// SchoolInfo stored by messageHandler; open it only after a successful load.
				intent = new Intent(SchoolInfoActivity.this, SchoolStaffListActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		photoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(SchoolInfoActivity.this, NavigationActivity.class);
				intent.putExtras(extras);
				// FLAG_ACTIVITY_CLEAR_TOP makes an existing NavigationActivity in the task come
				// forward, with the activities above it finished, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		studentListButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(SchoolInfoActivity.this, StudentListActivity.class);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
}
