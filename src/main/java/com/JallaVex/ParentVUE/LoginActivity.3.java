package com.JallaVex.ParentVUE;

import response.ErrorResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import broadcast.BroadcastManager;
import com.Fendanix.Modules.ChangePassword.ChangePasswordActivity;
import com.Fendanix.Modules.OLR_ForceRegistration.ForceOnlineRegActivity;
import com.JallaVex.Ws.WsConnection;
import com.google.android.gms.common.GoogleApiAvailability;

import common.AppUtils;
import app.schedule.DayRecord;
import common.StudentRecord;
import app.schedule.XmlResponseParser;
import java.util.List;

public class LoginActivity extends Activity {
	ProgressDialog progressDialog;
	int retryCount;
	String serverUrl;
	String secondServerUrl;
	String savedUserName;
	String password;
	int accountSwitchStep;
	Boolean serverStatus;
	Boolean serverStatus1;
	Boolean serverStatus2;
	String passwordKey;
	String logoutKey;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	String samlStatus;
	SharedPreferences languagePrefs;
	Intent intent;
	Bundle extrasBundle;
	Handler childListHandler;
	Handler firstChildListHandler;
	Handler handlerFourth;
	Handler handlerFifth;
	Handler handlerSixth;
	Handler handlerSevenThcount;
	Handler forgetPasswordHandler;
	Handler handlerTenth;
	Handler childListReadyHandler;
	WsConnection wsConnection;
	DayRecord districtInfo;
	XmlResponseParser xmlParser;
	XmlResponseParser childListParser;
	List children;
	DayRecord accountOne;
	DayRecord accountTwo;
	boolean activationPending;
	String loadingMessage;
	String languageCode;
	ImageButton aboutButton;
	String pendingDistrictUrl;
	String pendingDistrict;
	String pendingDistrictTitle;
	String pendingDistrictName;
	String firstChildListXml;
	String secondChildListXml;
	EditText userNameField;
	EditText passwordField;
	String pendingUrlValue;
	String pendingLoginHint;
	String pendingPasswordHint;
	String securityStatus;
	private String deviceToken;
	TextView saveLink;
	CheckBox autoLoginCheckBox;
	CheckBox rememberCheckBox;
	RelativeLayout forgetPasswordContainer;
	ImageButton clearUserButton;
	Button activationButton;
	TextView activationLink;
	String savedDistrictName;
	TextView districtNameText;
	Button loginButton;
	boolean receiverRegistered;
	TextView districtStatusText;
	TextView errorLabel;
	String clearLabel;
	private BroadcastReceiver broadcastReceiver;
	String blankUsernameMessage;
	String blankPasswordMessage;
	String districtErrorMessage;
	final int buildNumber;
	String logoutSettingsKey;
	private String logoutResult;

    private boolean loggingOut;

	/**
	 * p1 is both the preference key and the URL argument to getChildList, and p2 is stored only if
	 * the key is absent, so the first value wins. p5 picks the result slot and handler: 10 is
	 * primary, 11 is the first extra account, 12 is the second. Any other value only does the
	 * preference write.
	 */
	private void fetchChildList(final String p1, final String p2, final String p3, final String p4, final int p5) {
		if (!preferences.contains(p1)) {
			preferencesEditor = preferences.edit();
			preferencesEditor.putString(p1, p2);
			preferencesEditor.apply();
		}

		new Thread(new Runnable() {
				public void run() {
					switch(p5) {
						case 10:
							pendingUrlValue = wsConnection.getChildList(p3, p4, p1);
							childListHandler.sendEmptyMessage(0);
							break;
						case 11:
							firstChildListXml = wsConnection.getChildList(p3, p4, p1);
							firstChildListHandler.sendEmptyMessage(0);
							break;
						case 12:
							secondChildListXml = wsConnection.getChildList(p3, p4, p1);
							handlerFourth.sendEmptyMessage(0);
							break;
					}
				}
			}) .start();
	}

	private void launchForceRegistration() {
		Intent i = new Intent(this, ForceOnlineRegActivity.class);
		Bundle b = new Bundle();
		b.putString("username", savedUserName);
		b.putString("password", password);
		b.putString("urlstring", preferences.getString("URL", ""));
		i.putExtras(b);
		startActivityForResult(i, 20);
	}

	private void pingServer() {
		progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
		progressDialog.show();

		new Thread(new Runnable() {
				public void run() {
					pendingUrlValue = wsConnection.getSupportedLanguagesList("", "", preferences.getString("URL", ""));
					handlerFifth.sendEmptyMessage(0);
				}
			}) .start();

		languagePrefs = getSharedPreferences("MY_LANGUAGE", 0);
		String defaultLanguage = "Not Selected";
		String language = languagePrefs.getString("iOS_LanguageNotSelected", defaultLanguage);
		districtStatusText.setText(language);

		// languageCode becomes "" rather than null, so the null checks in performLogin and
		// loadChildListForStudent do not load SELECTED_LANGUAGE_CODE afterwards.
		if (language.equalsIgnoreCase(defaultLanguage)) {
			languageCode = "";
		}
	}

	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

		// 0 is ConnectionResult.SUCCESS. Any other code returns false, either after a resolution
		// dialog or after finishing the activity.
		if (resultCode != 0) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, 9000) .show();
			} else {
				Log.i("LoginActivity", "This device is not supported.");
				finish();
			}

			return false;
		}

		return true;
	}

	private void navigateAfterLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ParentVUE");
		savedUserName = AppUtils.getDistrictField();

		// A forced registration takes priority even when children were loaded.
		if (AppUtils.mustForceRegistration()) {
			launchForceRegistration();
			return;
		}

		if (children == null || children.size() <= 0) {
			if (AppUtils.canForceRegistration()) {
				launchForceRegistration();
				return;
			}

			String mensaje = "Unable connect to School District Server using login using credential provided. Please check username or password. If you need help please contact your school district. Error Code: " + "-100";
			builder.setMessage(mensaje);
			builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}));
			builder.create().show();
		} else {
			intent = new Intent(this, StudentListActivity.class);
			extrasBundle = new Bundle();
			Bundle localBundle = getIntent().getExtras();

			if ((localBundle != null) && (localBundle.containsKey("NotificationMessageID"))) {
				String msgId = localBundle.getString("NotificationMessageID");
				String msgKey = localBundle.getString("NotificationKey");
				String msgArgs = localBundle.getString("NotificationArguments");
				String msgSG = localBundle.getString("NotificationStudentGU");
				extrasBundle.putString("NotificationMessageID", msgId);
				extrasBundle.putString("NotificationKey", msgKey);
				extrasBundle.putString("NotificationArguments", msgArgs);
				extrasBundle.putString("NotificationStudentGU", msgSG);
			}

			AppUtils.setChildListXml(pendingUrlValue);
			AppUtils.setFirstExtraChildListXml(this.firstChildListXml);
			AppUtils.setSecondExtraChildListXml(this.secondChildListXml);
			extrasBundle.putString("username", this.savedUserName);
			extrasBundle.putString("password", this.password);
			extrasBundle.putString("urlstring", this.preferences.getString("URL", ""));
			// serverStatus, serverStatus1 and serverStatus2 are unboxed here and below, so all
			// three must be non-null before this runs.
			extrasBundle.putBoolean("serverStatus", (this.serverStatus).booleanValue());

			if (this.accountOne != null) {
				extrasBundle.putString("username1", this.accountOne.getCode());
				extrasBundle.putString("password1", this.accountOne.getNote());
				extrasBundle.putString("urlstring1", this.accountOne.getTime());
				extrasBundle.putBoolean("serverStatus1", (this.serverStatus1).booleanValue());
			} else {
				extrasBundle.putString("username1", "");
				extrasBundle.putString("password1", "");
				extrasBundle.putString("urlstring1", "");
				extrasBundle.putBoolean("serverStatus1", (this.serverStatus1).booleanValue());
			}

			if (this.accountTwo != null) {
				extrasBundle.putString("username2", this.accountTwo.getCode());
				extrasBundle.putString("password2", this.accountTwo.getNote());
				extrasBundle.putString("urlstring2", this.accountTwo.getTime());
				extrasBundle.putBoolean("serverStatus2", (this.serverStatus2).booleanValue());
			} else {
				extrasBundle.putString("username2", "");
				extrasBundle.putString("password2", "");
				extrasBundle.putString("urlstring2", "");
				extrasBundle.putBoolean("serverStatus2", (this.serverStatus2).booleanValue());
			}

			this.intent.putExtras(extrasBundle);
			// The launch extras are cleared after being copied, so a notification is forwarded
			// only once.
			getIntent().replaceExtras(new Bundle());
			startActivity(this.intent);

			// The survey starts after the student list, so it opens on top of it.
			if (AppUtils.shouldShowSurvey()) {
				if ((this.savedUserName == null) || (this.password == null)) {
					this.savedUserName = "";
					this.password = "";
				}

				Intent loginActivity = new Intent(this, WebViewOnlyActivity.class);
				Bundle surveyBundle = new Bundle();
				surveyBundle.putString("username", this.savedUserName);
				surveyBundle.putString("password", this.password);
				surveyBundle.putString("urlstring", this.preferences.getString("URL", ""));
				surveyBundle.putString("whichScreen", "SURVEY");
				loginActivity.putExtras(surveyBundle);
				startActivity(loginActivity);
			}
		}
	}

	private void checkForgotPasswordStatus(final String p1) {
		new Thread(new Runnable() {
				public void run() {
					pendingUrlValue = wsConnection.callWebService("", "", p1, "", "true", "SHOW_GET_FORGOT_PASSWORD_BUTTON_STATUS");
					forgetPasswordHandler.sendEmptyMessage(0);
				}
			}) .start();
	}

	private void checkSamlStatus(final String p1) {
		progressDialog = ProgressDialog.show(this, "Loading login info...Please wait", "", true, false);
		progressDialog.show();
		new Thread(new Runnable() {
				public void run() {
					samlStatus = wsConnection.callWebService("", "", p1, "", "true", "GETSAMLSTATUS");
					handlerTenth.sendEmptyMessage(0);
				}
			}) .start();
	}

	/**
	 * This is fire-and-forget: it uses the stored credentials, and no handler is notified when it
	 * finishes.
	 */
	private void logoutFromServer() {
        loggingOut = true;

		final String username = preferences.getString("UserName", ""), password = preferences.getString("Password", ""), urlstr = preferences.getString("URL", "");
		new Thread(new Runnable() {
				public void run() {
					wsConnection.callWebService(username, password, urlstr, "", "true", "LOGOUT");
				}
			}).start();
	}

	private void logoutRequest(final String p1, final String p2, final String p3) {
		progressDialog = ProgressDialog.show(this, "Logout..", "", true, false);
		progressDialog.show();

		new Thread(new Runnable() {
				public void run() {
					// Arguments are passed as (p3, p2, p1): p3 is the username, p2 the password
					// and p1 the URL.
					logoutResult = wsConnection.callWebService(p3, p2, p1, "", "true", "LogOut");
					handlerSevenThcount.sendEmptyMessage(200);
				}
			}) .start();
	}

	private void registerLoginReceiver() {
		// The flag keeps the receiver from being registered twice.
		if (!receiverRegistered) {
			BroadcastManager.getInstance(this) .registerReceiver(broadcastReceiver, new IntentFilter("registrationComplete"));
			receiverRegistered = true;
		}
	}

	void checkSecurityStatus(final String p1) {
		progressDialog = ProgressDialog.show(this, "Communicating..", "", true, false);
		progressDialog.show();
		new Thread(new Runnable() {
				public void run() {
					securityStatus = wsConnection.callWebService("", "", p1, "", "true", "GETSECURITYSTATUS");
					handlerSixth.sendEmptyMessage(0);
				}
			}) .start();
	}

	public void loadChildrenForAccount(String username, String password, String serverUrl, int accountNumber, boolean useCachedData) {
		progressDialog = ProgressDialog.show(this, loadingMessage + "(" + serverUrl + ")", "", true, false);
		progressDialog.show();

		// accountNumber 0 fills firstChildListXml and signals firstChildListHandler. 1 fills
		// secondChildListXml and signals handlerFourth.
		if (accountNumber == 0) {
			final String username1 = username;
			final String password1 = password;
			final String serverUrl1 = serverUrl;
			final boolean useCachedData1 = useCachedData;
			new Thread(new Runnable() {
					public void run() {
						// With useCachedData the fetch is skipped but the handler is still
						// signalled, so the XML already held is used.
						if (!useCachedData1) {
							if (deviceToken.length() == 0) {
								SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", 0);
								deviceToken = localPrefs.getString("DeviceRegistrationTokenForServer", "");
							}

							firstChildListXml = wsConnection.getChildList(username1, password1, serverUrl1);
						}

						firstChildListHandler.sendEmptyMessage(0);
					}
				}) .start();
		} else if (accountNumber == 1) {
			final String username2 = username;
			final String password2 = password;
			final String serverUrl2 = serverUrl;
			final boolean useCachedData1 = useCachedData;
			new Thread(new Runnable() {
					public void run() {
						if (!useCachedData1) {
							if (deviceToken.length() == 0) {
								SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", 0);
								deviceToken = localPrefs.getString("DeviceRegistrationTokenForServer", "");
							}

							secondChildListXml = wsConnection.getChildList(username2, password2, serverUrl2);
						}

						handlerFourth.sendEmptyMessage(0);
					}
				}) .start();
		}

		AppUtils.setProgressDialog(progressDialog);
	}

	void performLogin() {
		String urlstr = "";

		// Each activation branch clears activationPending and accountSwitchStep first, so the next
		// call takes the primary-account path.
		if ((this.activationPending) && (this.accountSwitchStep == 1)) {
			this.activationPending = false;
			this.accountSwitchStep = 0;
			this.accountOne.setNote(this.passwordField.getText().toString().trim());
			this.accountOne.setCode(this.userNameField.getText().toString().trim());
			int localVarOne = 0;
			int localVarTwo = 0;

			if (autoLoginCheckBox.isChecked()) {
				localVarOne = 1;
			}

			if (rememberCheckBox.isChecked()) {
				localVarTwo = 1;
			}

			// The third argument follows "remember" (the saved username) and the fourth follows
			// "auto login" (the saved password). This matches the primary path's hasUsername and
			// hasPwd order.
			saveDistrictSettings(this.accountOne.getDate(), this.accountOne.getTime(), localVarTwo, localVarOne, this.accountOne.getCode(), this.accountOne.getNote());
			urlstr = this.serverUrl;

			// securityStatus must be non-null here. It is set by checkSecurityStatus before this
			// runs.
			if (this.securityStatus.equalsIgnoreCase("true")) {
				this.serverStatus1 = true;
			}

			loadChildrenForAccount(this.accountOne.getCode(), this.accountOne.getNote(), this.accountOne.getTime(), 0, false);
		} else if ((this.activationPending) && (this.accountSwitchStep == 2)) {
			this.activationPending = false;
			this.accountSwitchStep = 0;
			this.accountTwo.setNote(this.passwordField.getText().toString().trim());
			this.accountTwo.setCode(this.userNameField.getText().toString().trim());
			int localVarThree = 0;
			int localVarFour = 0;

			if (autoLoginCheckBox.isChecked()) {
				localVarThree = 1;
			}

			if (rememberCheckBox.isChecked()) {
				localVarFour = 1;
			}

			saveDistrictSettings(this.accountTwo.getDate(), this.accountTwo.getTime(), localVarFour, localVarThree, this.accountTwo.getCode(), this.accountTwo.getNote());
			urlstr = this.secondServerUrl;

			if (this.securityStatus.equalsIgnoreCase("true")) {
				this.serverStatus2 = true;
			}

			loadChildrenForAccount(this.accountTwo.getCode(), this.accountTwo.getNote(), this.accountTwo.getTime(), 1, false);
		} else {
			AppUtils.setUserName(this.savedUserName);
			AppUtils.setPassword(this.password);
			preferencesEditor = preferences.edit();
			this.password = this.passwordField.getText().toString().trim();

			if (this.autoLoginCheckBox.isChecked()) {
				// only the stored copy is encrypted; the field keeps the plain password
				String localVarFive = this.password;

				try {
					localVarFive = AppUtils.encrypt(localVarFive);
					preferencesEditor.putString("Password", localVarFive);
					preferencesEditor.putString("encrypted", "1");
				} catch (Exception e) {
					e.printStackTrace();
					preferencesEditor.remove("Password");
					preferencesEditor.remove("encrypted");
				}
			} else {
				preferencesEditor.remove("Password");
				preferencesEditor.remove("encrypted");
			}

			this.savedUserName = this.userNameField.getText().toString().trim();

			if (this.rememberCheckBox.isChecked()) {
				preferencesEditor.putString("UserName", this.savedUserName);
			} else {
				preferencesEditor.remove("UserName");
			}

			boolean hasUsername = true;
			boolean hasPwd = true;

			// commit() is synchronous, so the contains() checks below see the writes just made.
			preferencesEditor.commit();
			preferencesEditor = preferences.edit();

			if (!preferences.contains("UserName")) {
				hasUsername = false;
			}

			if (!preferences.contains("Password")) {
				hasPwd = false;
			}

			// districtInfo holds the district name in Date, the URL in Time, the password in Note
			// and the username in Code. The same mapping is used for accountOne and accountTwo.
			this.districtInfo = new DayRecord();
			this.districtInfo.setDate(preferences.getString("DISTRICTNAME", ""));
			this.districtInfo.setTime(preferences.getString("URL", ""));
			this.districtInfo.setNote(this.password);
			this.districtInfo.setCode(this.savedUserName);

			int localVarSix = 0;
			int localVarSeven = 0;

			if (hasUsername) {
				localVarSix = 1;
			}

			if (hasPwd) {
				localVarSeven = 1;
			}

			saveDistrictSettings(preferences.getString("DISTRICTNAME", ""), preferences.getString("URL", ""), localVarSix, localVarSeven, this.savedUserName, this.password);
			urlstr = preferences.getString("URL", "");
			this.loadingMessage = this.languagePrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
			this.progressDialog = ProgressDialog.show(this, this.loadingMessage, "", true, false);
			this.progressDialog.show();

			if (this.deviceToken.length() == 0) {
				SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", 0);
				this.deviceToken = localPrefs.getString("DeviceRegistrationTokenForServer", "");
			}

			if (this.securityStatus.equalsIgnoreCase("true")) {
				this.serverStatus = true;
			}
		}

		if (this.languageCode == null) {
			SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", 0);
			this.languageCode = localPrefs.getString("SELECTED_LANGUAGE_CODE", "00");
		}

		String mobileAppLastSyncDate = preferences.getString("MobileAppSync", "");
		// Example with code "00" and no sync date:
		// <Parms><LanguageCode>00</LanguageCode><MobileAppLastSyncDateTime></MobileAppLastSyncDateTime></Parms>.
		String localParmsOne = "<Parms><LanguageCode>" + this.languageCode + "</LanguageCode><MobileAppLastSyncDateTime>" + mobileAppLastSyncDate + "</MobileAppLastSyncDateTime></Parms>";
		final String parms = localParmsOne;
		final String url = urlstr;
		new Thread(new Runnable() {
				public void run() {
					// savedUserName and password are read when the thread runs, not when it is
					// created.
					pendingUrlValue = wsConnection.callWebService(savedUserName, password, url, parms, "true", "ChildList");
					childListHandler.sendEmptyMessage(0);
				}
			}) .start();
	}

	void validateAndLogin(String l) {
		// The logged-in flag is cleared before validation, so a failed attempt also leaves it
		// false.
		AppUtils.setLoggedIn(false);
		savedUserName = userNameField.getText().toString().trim();
		password = passwordField.getText().toString().trim();

		languagePrefs = getSharedPreferences("MY_LANGUAGE", 0);
		String localVarOne = this.languagePrefs.getString("iOS_ErrorUserNameBlank", "Username cannot be blank. If you need help, please contact your school district. Error Code -102.");
		this.blankUsernameMessage = localVarOne;
		String localVarTwo = this.languagePrefs.getString("iOS_ErrorPasswordBlank", "Password cannot be blank. If you need help, please contact your school district. Error Code -102.");
		this.blankPasswordMessage = localVarTwo;

		if (this.userNameField.getText().toString().equalsIgnoreCase("")) {
			AlertDialog.Builder localBuilderOne = new AlertDialog.Builder(this);
			localBuilderOne.setTitle("ParentVUE");
			localBuilderOne.setMessage(this.blankUsernameMessage);
			localBuilderOne.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}));
			localBuilderOne.create().show();
		} else if (this.passwordField.getText().toString().equalsIgnoreCase("")) {
			AlertDialog.Builder localBuilderTwo = new AlertDialog.Builder(this);
			localBuilderTwo.setTitle("ParentVUE");
			localBuilderTwo.setMessage(this.blankPasswordMessage);
			localBuilderTwo.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}));
			localBuilderTwo.create().show();
		} else {
			// l is passed on as the server URL for the security status request.
			this.checkSecurityStatus(l);
		}
	}

	public void loadChildListForStudent(final String userGu, final String schoolInfo, final String schoolGu, final String parent) {
		if (this.languageCode == null) {
			SharedPreferences localPrefs = getSharedPreferences("MY_LANGUAGE", 0);
			this.languageCode = localPrefs.getString("SELECTED_LANGUAGE_CODE", "00");
		}

		// Credentials are blanked because this request authenticates with the user, school and
		// parent identifiers passed to sendRequestWithToken.
		this.savedUserName = "";
		this.password = "";

		String mobileAppLastSyncDate = preferences.getString("MobileAppSync", "");
		final String mobileSync = mobileAppLastSyncDate;
		this.progressDialog = ProgressDialog.show(this, "Please wait...", "Loading...", true, false);
		this.progressDialog.show();

		new Thread(new Runnable() {
				public void run() {
					// Unlike performLogin, these Parms use escaped angle brackets and are passed
					// through AppUtils.encodeParms before sending.
					String localParmsOne = "&lt;Parms&gt;&lt;LanguageCode&gt;" + languageCode + "&lt;/LanguageCode&gt;" + "&lt;MobileAppLastSyncDateTime&gt;" + mobileSync + "&lt;/MobileAppLastSyncDateTime&gt;" + "&lt;/Parms&gt;";
					String parms = AppUtils.encodeParms(localParmsOne);
					pendingUrlValue = wsConnection.sendRequestWithToken("", "", preferences.getString("URL", ""), parms, "true", "ChildList", schoolInfo, schoolGu, userGu, parent);
					childListHandler.sendEmptyMessage(0);
				}
			}) .start();
	}

	/**
	 * l is the district URL, p the district name, p1 the username and p2 the current password.
	 */
	void openChangePassword(String l, String p, String p1, String p2) {
		this.intent = new Intent(this, ChangePasswordActivity.class);
		this.extrasBundle = new Bundle();
		this.extrasBundle.putString("DistrictName", p);
		this.extrasBundle.putString("DistrictURL", l);
		this.extrasBundle.putString("ExistingPassword", p2);
		this.extrasBundle.putString("CurrentUserName", p1);
		this.extrasBundle.putBoolean("LaunchedFromMyAccount", false);
		this.intent.putExtras(this.extrasBundle);
		startActivityForResult(this.intent, 100);
	}

	public void showLoginError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ParentVUE");
		// The response is classified by substring markers. The check order decides which branch
		// wins: RT_ERROR first, then ChildList, then the timeout text, then an exception with an
		// HTML start tag, and otherwise the raw response is shown.
		int localVarOne = this.pendingUrlValue.indexOf("<RT_ERROR");

		if (localVarOne > -1) {
			ErrorResponse localErResponse = this.xmlParser.parseErrorResponse(this.pendingUrlValue);

			if (localErResponse.errorCode.startsWith("12001:")) {
				// 12001 errors are retried silently up to five times before showing a message
				if (this.retryCount < 5) {
					this.retryCount += 1;
					return;
				}

				String localErResponseDescription = this.pendingUrlValue;
				// "ERROR_MESSAGE=" is 14 characters, so adding 15 also skips the opening quote.
				// For ERROR_MESSAGE="Bad login" the text starts at B, and the cut at the next
				// quote on the following lines leaves "Bad login".
				int localIndex = this.pendingUrlValue.indexOf("ERROR_MESSAGE=") + 15;
				localErResponseDescription = localErResponseDescription.substring(localIndex);
				String msg = localErResponseDescription.substring(0, localErResponseDescription.indexOf("\""));
				builder.setMessage(msg);
				builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                            // Resetting here means the next five 12001 errors are skipped silently
                            // again.
                            retryCount = 0;
							dialog.dismiss();
						}
					}));
				builder.create().show();
			} else {
				// An RT_ERROR with an empty error code shows nothing, but the method still returns
				// below.
				if (!localErResponse.errorCode.isEmpty()) {
					String localErResponseDescription = pendingUrlValue;
					int localIndex = pendingUrlValue.indexOf("ERROR_MESSAGE=") + 15;
					localErResponseDescription = localErResponseDescription.substring(localIndex);

					// For UPD5304 the prefix "Error Code: UPD5304-" becomes "ID: " and an Update
					// button is added. The replacement runs before the cut at the closing quote,
					// so it works on the whole tail of the response.
					if (localErResponseDescription.contains("UPD5304")) {
						localErResponseDescription = localErResponseDescription.replaceAll("Error Code: UPD5304-", "ID: ");
						builder.setNegativeButton("Update", (new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									AppUtils.openAppUpdate(LoginActivity.this);
								}
							}));
					}

					localErResponseDescription = localErResponseDescription.substring(0, localErResponseDescription.indexOf("\""));
					builder.setMessage(localErResponseDescription);
					builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}));
					builder.create().show();
				}
			}

			return;
		}

		localVarOne = this.pendingUrlValue.indexOf("<ChildList");

		if (localVarOne > -1) {
            // A successful child list also resets the 12001 retry counter.
            retryCount = 0;
			String localXMLOne = this.pendingUrlValue;
			String localXMLTwo = this.firstChildListXml;
			String localXMLThree = this.secondChildListXml;
            children = childListParser.parseContextList(localXMLOne, this);
			AppUtils.setChildren(this.children);

			List localChildrenOne;

			// Records from the first and then the second extra account are appended after the
			// primary account's records. A null XML means that account was never fetched and adds
			// nothing.
			if (localXMLTwo != null) {
				localChildrenOne = this.childListParser.parseContextList(localXMLTwo, this);

				if ((localChildrenOne != null) && (localChildrenOne.size() > 0)) {
					for (int i = 0; i < localChildrenOne.size(); i++) {
						StudentRecord studentRecordOne = (StudentRecord) localChildrenOne.get(i);
						this.children.add(studentRecordOne);
					}
				}
			}

			if (localXMLThree != null) {
				localChildrenOne = this.childListParser.parseContextList(localXMLThree, this);

				if ((localChildrenOne != null) && (localChildrenOne.size() > 0)) {
					for (int i = 0; i < localChildrenOne.size(); i++) {
						StudentRecord secondStudentRecordOne = (StudentRecord) localChildrenOne.get(i);
						this.children.add(secondStudentRecordOne);
					}
				}
			}

			// When a post-login check is required, navigation is handed to childListReadyHandler
			// instead of starting here.
			if (!AppUtils.isPostLoginCheckRequired()) {
				navigateAfterLogin();
			} else {
				childListReadyHandler.sendEmptyMessage(13);
			}
		} else {
			localVarOne = this.pendingUrlValue.indexOf("<Exception>The operation timed out");

			if (localVarOne > -1) {
				builder.setMessage("The Network is unavailable.");
				builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}));
				builder.create().show();
			} else {
				localVarOne = this.pendingUrlValue.indexOf("<Exception>");
				// This is the XmlPullParser error text produced when the reply starts with an HTML
				// page rather than XML.
				int localVarTow = this.pendingUrlValue.indexOf("(position:START_TAG <html>");

				if ((localVarOne > -1) && (localVarTow > -1)) {
					builder.setMessage("School District Server is unavailable.");
					builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}));
					builder.create().show();
				} else {
					// The fallback appends the whole raw response to the district error message.
					builder.setMessage(this.districtErrorMessage + this.pendingUrlValue);
					builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}));
					builder.create().show();
				}
			}
		}
	}


}
