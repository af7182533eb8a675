/*
 * Settings screen for choosing among saved district URLs. onCreate reads display strings from the
 * "MY_LANGUAGE" preferences, falling back to English defaults, shows the current URL and district
 * name from "MyPreferences", and fills the list from AppUtils.getSavedDistricts. Tapping a row
 * offers to make that district the default, which rewrites the stored URL, name and credentials,
 * or to delete it through AppUtils.removeDistrict. Done starts a background activation-status
 * call; the handler then saves the current default district, refreshes the list and opens
 * LoginActivity. The districts list is shared by the adapter, the click callbacks and the handler,
 * and is replaced after each AppUtils call that returns a new list.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.URLWizard.URLSearchByZipActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ItemListAdapter;
import app.schedule.DayRecord;
import app.schedule.XmlResponseParser;

import resources.ResourceIds;
import resources.LayoutIds;

import java.util.List;

/**
 * <p>
 * ClassName:TestUrlActivity.java
 * </p>
 * <p>
 * Description: settings screen that lists the saved district URLs and lets
 * the user choose the default one or delete one.
 * </p>
 */
public class TestUrlActivity extends Activity {
	// Shared Preferences to store app settings
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	TextView settingsTitle;
	String loadingMessage;
	String blankUrlMessage;
	String connectErrorMessage;
	String selectedUrl;
	Button doneButton;
	Button addUrlButton;
	TextView urlView;
	TextView currentUrlLabel;
	TextView districtNameView;
	String activationResult;
	Intent intent;
	private ListView districtList;
	ListAdapter adapter;
	ItemListAdapter districtAdapter;
	List districts;
	ProgressDialog progressDialog;
	WsConnection wsConnection;
	String[] urlParts = null;
	/**
	 * Only index 1 is used; it carries the chosen district name to the stored preferences, the
	 * name view and AppUtils.
	 */
	String[] nameParts = null;

	XmlResponseParser syncHelper = new XmlResponseParser();;

	/**
	 * <p>
	 * FunctionName:checkActivationLink
	 * </p>
	 * <p>
	 * Description: asks the web service for the activation link status of
	 * the stored URL, then opens the login screen.
	 * </p>
	 * 
	 */
	private void checkActivationLink() {
		// Indeterminate and not cancelable, so the screen is blocked while the web call runs; the
		// handler dismisses it.
		progressDialog = ProgressDialog.show(this, loadingMessage, "", true,
				false);
		progressDialog.show();
		// Read on the UI thread and captured as final, so the worker thread uses this copy rather
		// than reading the preferences itself.
		final String url = prefs.getString("URL", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the result is kept in a field that the handler reads
				// only after the message below arrives.
				activationResult = wsConnection
						.callWebService("", "", url, "", "true",
								"GetActivationLinkStatus_ParentVUE");
				// The message code is not checked by the handler; the message only moves control
				// back to the handler's thread.
				handler.sendEmptyMessage(0);
			}

		}).start();

	}

	private void refreshDistrictList() {
		// Must follow every reassignment of districts, or the rows would no longer match the list
		// that onItemClick indexes by position.
		districtAdapter.setItems(districts);
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread where views and startActivity may be used.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The default district (set here or kept from before) is saved under its name.
			districts = AppUtils.saveDistrict(TestUrlActivity.this, prefs.getString("URL", ""), prefs.getString("DISTRICTNAME", ""));
			refreshDistrictList();
			intent = new Intent(TestUrlActivity.this, LoginActivity.class);
			// If a LoginActivity is already in the task, the activities above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();
			b.putString("whichscreen", "ActivationStatus");
			// Only the exact string "true" sets showactivation; any other reply, such as "false"
			// or error text, gives false.
			if (activationResult.equals("true")) {
				b.putBoolean("showactivation", true);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			} else {
				b.putBoolean("showactivation", false);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}

			// Dismissed after the login screen is started and this activity is finishing.
			progressDialog.dismiss();

		}

	};

	/**
	 * <p>
	 * FunctionName:onCreate
	 * </p>
	 * <p>
	 * Description: initialize the views' string.
	 * </p>
	 * 
	 * @param bundle
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activityTestUrl);
		wsConnection = new WsConnection(TestUrlActivity.this);
		// Holds the URL, DISTRICTNAME, UserName, Password, encrypted and MobileAppSync keys used
		// on this screen.
		prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		urlParts = new String[2];
		nameParts = new String[2];

		settingsTitle = (TextView) findViewById(ResourceIds.settingsTitle);
		doneButton = (Button) findViewById(ResourceIds.doneButton);
		urlView = (TextView) findViewById(ResourceIds.urlText);
		addUrlButton = (Button) findViewById(ResourceIds.addUrlButton);
		districtNameView = (TextView) findViewById(ResourceIds.districtNameView);
		currentUrlLabel = (TextView) findViewById(ResourceIds.currentUrlLabel);
		TextView urlLabel = (TextView) findViewById(ResourceIds.urlLabel);
		TextView savedLabel = (TextView) findViewById(ResourceIds.savedLabel);
		urlView.setTextSize(14);
		urlView.setTextColor(Color.BLACK);
		// Strings are looked up by their iOS_ or IOS_ keys; a missing key yields the English
		// default given beside it.
		final SharedPreferences pref = getSharedPreferences("MY_LANGUAGE",
				MODE_PRIVATE);
		String settings = pref.getString("iOS_Settings", "Settings");
		String done = pref.getString("iOS_Done", "Done");
		String loadingwait = pref.getString("iOS_LoadingPleaseWait",
				"Loading... Please Wait");
		blankUrlMessage = pref
				.getString(
						"iOS_ErrorDistrictURLBlank",
						"Please enter school district URL. If you need help finding District URL, please contact your school district. URL field cannot be blank.");
		connectErrorMessage = pref
				.getString(
						"iOS_ErrorUnableToConnect",
						"Unable to connect to given URL. If you need help finding District URL, please contact your school district. Error Code -100 : ");
		String addUrl = pref.getString("IOS_ADDANOTHERDISTRICTURL",
				"Add another district URL");
		String savedUsername = pref.getString("IOS_SAVEDUSERNAMEANDPASSWORD",
				"Saved Username and Password");
		// Final so the item-click dialog can use it as its title.
		final String districtUrl = pref.getString("iOS_DistrictURL", "District URL");
		String currentUrl = pref.getString("IOS_CURRENTDISTRICTURL",
				"Current District URL");

		settingsTitle.setText(settings);
		doneButton.setText(done);
		addUrlButton.setText(addUrl);
		urlLabel.setText(districtUrl);
		savedLabel.setText(savedUsername);
		currentUrlLabel.setText(currentUrl);

		loadingMessage = loadingwait;

		String BUrl = prefs.getString("URL", "");
		// getString with a "" default returns "" for a missing key, so that case gets blank text
		// and keeps the size 14 set above; a stored URL is shown at size 12.
		if (BUrl == null || BUrl.length() <= 0) {
			urlView.setText("");
		} else {
			urlView.setText(prefs.getString("URL", ""));
			urlView.setTextSize(12);
			urlView.setTextColor(Color.BLACK);
		}
		String CUrl = prefs.getString("DISTRICTNAME", "");
		if (CUrl == null || CUrl.length() <= 0) {
			districtNameView.setText("");

		} else {
			districtNameView.setText(prefs.getString("DISTRICTNAME", ""));
			districtNameView.setTextSize(14);
			districtNameView.setTextColor(Color.BLACK);
		}
		// This list backs the adapter and is read by position in onItemClick, so both must hold
		// the same items in the same order.
		districts = AppUtils.getSavedDistricts(TestUrlActivity.this);
		districtList = (ListView) findViewById(ResourceIds.districtList);
		districtAdapter = new ItemListAdapter(TestUrlActivity.this,
				LayoutIds.itemDistrict, districts);

		adapter = districtAdapter;
		districtList.setAdapter(districtAdapter);
		registerForContextMenu(districtList);
		districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {

				final DayRecord district = ((DayRecord) districts
						.get(position));
				AlertDialog.Builder adb = new AlertDialog.Builder(
						TestUrlActivity.this);
				adb.setTitle(districtUrl);
				// The name and URL appear in the message only when the district has a non-empty
				// name.
				if (district.getDistrictName().length() > 0) {
					adb.setMessage("Please select 'Set as Default' to set Default or 'Delete' to delete. \nDistrict URL:"
							+ district.getDistrictName() + "(" + district.getUrl() + ")");
				} else {
					adb.setMessage("Please select 'Set as Default' to set Default or 'Delete' to delete.");
				}

				adb.setPositiveButton("Set as Default",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								selectedUrl = district.getUrl();
								// Every change below goes to this one editor and is written
								// together by the synchronous commit at the end.
								prefsEditor = prefs.edit();
								prefsEditor.putString("URL", selectedUrl);
								urlView.setText(selectedUrl);
								AppUtils.setDistrictUrl(selectedUrl);
								nameParts[1] = district.getDistrictName();
								prefsEditor.putString("DISTRICTNAME",
										nameParts[1]);
								districtNameView.setText(nameParts[1]);
								// An empty user name removes the stored key, so the previous
								// default's user name is not kept for this district.
								if (district.getUserName().length() > 0) {
									String username = district.getUserName();
									prefsEditor.putString("UserName", username);
								} else {
									prefsEditor.remove("UserName");
								}
								// The password is passed through AppUtils.encryptPassword; if that
								// throws, the stack trace is printed and the unconverted value is
								// stored instead.
								if (district.getPassword().length() > 0) {
									String asadwd = district.getPassword();
									String encreptedPassword = asadwd;
									try {
										encreptedPassword = AppUtils
												.encryptPassword(asadwd);
									} catch (Exception e) {
										e.printStackTrace();
									}
									prefsEditor.putString("Password",
											encreptedPassword);
									prefsEditor.putString("encrypted", "1");
								} else {
									prefsEditor.remove("Password");
									prefsEditor.remove("encrypted");
								}
								// AppUtils is updated along with the preferences, so its URL and
								// name match the new default.
								AppUtils.setDistrictName(nameParts[1]);
								prefsEditor.commit();
								dialog.cancel();
							}

						});
				adb.setNegativeButton("Cancel",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}

						});
				adb.setNeutralButton("Delete",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String choice = district.getUrl();
								// Removal is keyed by URL, and the returned list replaces
								// districts before the adapter is refreshed.
								districts = AppUtils
										.removeDistrict(TestUrlActivity.this,
												choice);
								// Reopens the same preferences file; apply writes the removal of
								// MobileAppSync in the background, unlike the commit used when
								// setting a default.
								prefs = getSharedPreferences("MyPreferences",
										MODE_PRIVATE);
								prefsEditor = prefs.edit();
								prefsEditor.remove("MobileAppSync");
								prefsEditor.apply();
								refreshDistrictList();
								dialog.cancel();
							}

						});
				adb.create().show();

			}

		});
		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The stored URL is checked and this screen finishes once the reply arrives.
				checkActivationLink();
			}
		});
		addUrlButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This screen stays on the back stack underneath the zip search screen.
				intent = new Intent(TestUrlActivity.this,
						URLSearchByZipActivity.class);
				startActivity(intent);
			}
		});
	}

}
