/*
 * Runs the start area's other flows in Robolectric against the DistrictServer owned by a JobPath.
 * These are language choice, the saved district list, expired and forgotten passwords, zip search
 * from a location, account activation, connection help, logout, the parent ID card, push
 * preferences, push messages and tokens, token login, the My Account password change, and SAML
 * sign-in. The JobPath is made in @Before and stopped in @After, and one test makes a second
 * JobPath for another district. Where one activity starts another for a result, the test hands the
 * result back itself with receiveResult. Checks read preferences, adapters, dialogs and the parent
 * JSON the server holds.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.Fendanix.Modules.AccountActivation.ActivationStep2Activity;
import com.Fendanix.Modules.AccountActivation.ActivationStep3Activity;
import com.Fendanix.Modules.AccountActivation.PrivacyStatementActivity;
import com.Fendanix.Modules.ChangePassword.ChangePasswordActivity;
import com.Fendanix.Modules.MyAccount.MyAccountMainActivity;
import com.Fendanix.Modules.PushNotifications.EduMessagingService;
import com.Fendanix.Modules.Settings.SettingsAndPreferancesActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.JallaVex.ParentVUE.ForgotPassword.ForgotPasswordNewPassword;
import com.JallaVex.ParentVUE.ForgotPassword.ForgotPasswordUserEmail;
import com.JallaVex.ParentVUE.URLWizard.ManualEntryOfTestUrlActivity;
import com.JallaVex.ParentVUE.URLWizard.URLHelpActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.JallaVex.ParentVUE.URLWizard.URLSearchByZipActivity;

import model.DistrictItem;
import resources.ListPickerDialog;
import resources.ResourceIds;
import resources.ViewIds;

/** The start area's other paths, from the launcher, against the district stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartOtherJobsTest {

	/**
	 * Made fresh for each test in startServer; its server is the district every login here reaches
	 * unless a test says otherwise.
	 */
	private JobPath path;

	@Before
	public void startServer() throws Exception {
		path = new JobPath();
		// Location permission is granted up front so the zip search test can read the simulated
		// GPS fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void stopServer() {
		// Runs after every test, whether it passed or failed.
		path.stop();
	}

	@Test
	public void languagePickerListsTheLanguagesAndLoadsTheChosenLabels() throws Exception {
		LoginActivity login = path.openLogin();
		click(login, ResourceIds.languageRow);
		// The supplier yields null until the newest dialog is a ListPickerDialog, so await waits
		// for the picker to appear.
		ListPickerDialog picker = (ListPickerDialog) await(() -> ShadowDialog.getLatestDialog() instanceof ListPickerDialog ? ShadowDialog.getLatestDialog() : null);
		ListView list = picker.findViewById(ViewIds.picker_list);
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<>();
		View spanish = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built from the adapter with no convertView, so names follow the adapter's
			// order; the Español row is kept so it can be clicked afterwards.
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(ViewIds.rowTitle)).getText().toString());
			if (names.get(i).equals("Español")) {
				spanish = row;
			}
		}
		assertEquals(List.of("English", "Español"), names);

		// The choice is made by clicking the row's title view. performClick returns true only when
		// a click listener ran.
		assertTrue(spanish.findViewById(ViewIds.rowTitle).performClick());
		// The chosen language's labels land in the MY_LANGUAGE preferences once loaded, so the
		// LoginLogin label is polled first. The code and the screen texts are then read directly.
		assertEquals("Iniciar sesión", await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE).getString("LoginLogin", null)));
		assertEquals("01", RuntimeEnvironment.getApplication().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE).getString("SELECTED_LANGUAGE_CODE", null));
		assertEquals("Iniciar sesión", ((Button) login.findViewById(ResourceIds.loginButton)).getText().toString());
		assertEquals("Idioma actual", ((TextView) login.findViewById(ResourceIds.districtName)).getText().toString());
	}

	@Test
	public void theChosenLanguageIsShownAgainWhenTheLoginOpensAgain() throws Exception {
		LoginActivity login = path.openLogin();
		click(login, ResourceIds.languageRow);
		ListPickerDialog picker = (ListPickerDialog) await(() -> ShadowDialog.getLatestDialog() instanceof ListPickerDialog ? ShadowDialog.getLatestDialog() : null);
		ListView list = picker.findViewById(ViewIds.picker_list);
		// Index 1 is the second row, which the order the previous test checks puts as Español.
		assertTrue(list.getAdapter().getView(1, null, list).findViewById(ViewIds.rowTitle).performClick());
		await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE).getString("LoginLogin", null));
		assertEquals("Español", ((TextView) login.findViewById(ResourceIds.languageStatusText)).getText().toString());
		// A second openLogin builds a new login screen, which must show the choice again from what
		// was saved.
		assertEquals("Español", ((TextView) path.openLogin().findViewById(ResourceIds.languageValue)).getText().toString());
	}

	/** The first alert shown after the given one, past the progress dialogs. */
	private static AlertDialog alertAfter(AlertDialog previous) throws InterruptedException {
		// The newest dialog stays the same until another is shown, so it is compared by identity
		// with previous. ProgressDialog is an AlertDialog subclass, so progress dialogs are
		// skipped too.
		return await(() -> ShadowAlertDialog.getLatestAlertDialog() == previous || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The saved districts' rows on the settings screen: "name (url)". */
	private static List<String> savedDistricts(TestUrlActivity settings) {
		ListView list = settings.findViewById(ResourceIds.districtList);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row reads as the name followed by the URL in parentheses, the same shape the
			// tests build from server URLs.
			shown.add(((TextView) row.findViewById(ViewIds.districtNameText)).getText() + " (" + ((TextView) row.findViewById(ViewIds.districtUrlText)).getText() + ")");
		}
		return shown;
	}

	/** Taps a saved district's row and the given button of the dialog it opens. */
	private static void choose(TestUrlActivity settings, int row, int button) throws InterruptedException {
		ListView list = settings.findViewById(ResourceIds.districtList);
		// The newest alert is captured before the click so await waits for the dialog this item
		// click opens, not an older one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog() == before ? null : ShadowAlertDialog.getLatestAlertDialog());
		dialog.getButton(button).performClick();
		// Idling the main looper runs work the button's handler posted before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void savedDistrictsListSetsTheDefaultDeletesAndAddsADistrict() throws Exception {
		// A second JobPath gives a second server at another URL. It is stopped in finally because
		// @After stops only path.
		JobPath other = new JobPath();
		try {
			LoginActivity login = path.openLogin();
			logIn(login, "lcarter", "Lakeside1!");
			follow(login, StudentListActivity.class);
			click(login, ResourceIds.testUrlButton);
			TestUrlActivity settings = follow(login, TestUrlActivity.class);
			assertEquals(List.of("Lakeside Unified School District (" + path.server.url() + ")"), savedDistricts(settings));

			click(settings, ResourceIds.addUrlButton);
			Activity search = follow(settings, URLSearchByZipActivity.class);
			click(search, R.id.Button02);
			ManualEntryOfTestUrlActivity entry = follow(search, ManualEntryOfTestUrlActivity.class);
			type(entry, ResourceIds.urlEditText, other.server.url());
			click(entry, ResourceIds.testButton);
			// The added district is saved only after its connection test succeeds, so the URL
			// preference is polled before Done is pressed.
			await(() -> other.server.url().equals(prefs().getString("URL", null)));
			click(entry, ResourceIds.doneButton);
			login = follow(entry, LoginActivity.class);
			click(login, ResourceIds.testUrlButton);
			settings = follow(login, TestUrlActivity.class);
			assertEquals(List.of("Lakeside Unified School District (" + path.server.url() + ")",
					"Lakeside Unified School District (" + other.server.url() + ")"), savedDistricts(settings));

			// Positive on the first row makes the first district the default again, restoring its
			// URL and stored user name, and the settings screen shows that URL.
			choose(settings, 0, AlertDialog.BUTTON_POSITIVE);
			assertEquals(path.server.url(), prefs().getString("URL", null));
			assertEquals("lcarter", prefs().getString("UserName", null));
			assertEquals(path.server.url(), ((TextView) settings.findViewById(ResourceIds.urlText)).getText().toString());
			logIn(login, "lcarter", "Lakeside1!");
			// Logging in to the first district now only raises a toast about multiple districts.
			// The second district's account then opens a child list in which row must find all
			// three children.
			await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You are connecting to multiple districts"));
			logIn(login, "dnguyen", "Harbor2@");
			StudentListActivity both = follow(login, StudentListActivity.class);
			for (String child : List.of("Emma Carter", "Noah Carter", "Mia Nguyen")) {
				row(both, child);
			}

			// Neutral on the second row deletes that district, leaving only the first.
			choose(settings, 1, AlertDialog.BUTTON_NEUTRAL);
			assertEquals(List.of("Lakeside Unified School District (" + path.server.url() + ")"), savedDistricts(settings));
		} finally {
			other.stop();
		}
	}

	@Test
	public void expiredPasswordIsChangedAndTheNewOneLogsIn() throws Exception {
		LoginActivity login = path.openLogin();
		// For this account, login opens ChangePasswordActivity instead of the child list.
		logIn(login, "mnguyen", "Tide44$");
		ChangePasswordActivity change = follow(login, ChangePasswordActivity.class);
		assertEquals("Lakeside Unified School District", ((TextView) change.findViewById(ResourceIds.DistrictNameValue)).getText().toString());
		// A current password missing its last character is refused, and the screen must stay open.
		type(change, ResourceIds.CurrentPasswordField, "Tide44");
		type(change, ResourceIds.NewPasswordField, "Surf55%x");
		type(change, ResourceIds.ConfirmPasswordField, "Surf55%x");
		click(change, ResourceIds.BtnSave);
		assertEquals("The current password is incorrect.", shadowOf(shownAlert()).getMessage().toString());
		assertFalse(change.isFinishing());

		type(change, ResourceIds.CurrentPasswordField, "Tide44$");
		click(change, ResourceIds.BtnSave);
		await(change::isFinishing);
		// The login started the change screen for a result. That result is delivered back here,
		// and the login then goes on to the child list.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		follow(login, StudentListActivity.class);

		// After the change the old password must fail.
		logIn(login, "mnguyen", "Tide44$");
		assertEquals("Invalid user id or password", shadowOf(shownAlert()).getMessage().toString());
	}

	@Test
	public void forgotPasswordSetsANewPasswordWithTheIssuedCodeAndRefusesAWrongOne() throws Exception {
		LoginActivity login = path.openLogin();
		// The forgot password link is clicked only once it has become VISIBLE.
		await(() -> login.findViewById(ResourceIds.forgotPasswordText).getVisibility() == View.VISIBLE);
		click(login, ResourceIds.forgotPasswordText);
		ForgotPasswordUserEmail email = follow(login, ForgotPasswordUserEmail.class);
		assertEquals("Lakeside Unified School District", ((TextView) email.findViewById(ResourceIds.txt_district_name)).getText().toString());
		type(email, ResourceIds.edit_user_or_email, "laura.carter@example.com");
		click(email, ResourceIds.txt_send_email);
		ForgotPasswordNewPassword reset = follow(email, ForgotPasswordNewPassword.class);
		// The code is taken from the first parent's JSON on the server after the email request, so
		// it is the code that request left there.
		String code = path.server.data().parents.get(0).json.get("forgotPasswordCode").getAsString();

		type(reset, ResourceIds.edit_user_name, "lcarter");
		// The X prefix makes the code wrong, so the reset must be refused.
		type(reset, ResourceIds.edit_verification_code, "X" + code);
		type(reset, ResourceIds.edit_new_password, "Lakeside2!");
		type(reset, ResourceIds.edit_confirm_password, "Lakeside2!");
		click(reset, ResourceIds.txt_change_password);
		assertEquals("The information provided is not matching.", shadowOf(shownAlert()).getMessage().toString());

		// The refusal alert is kept so alertAfter waits past it for the reply to the second
		// attempt.
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		type(reset, ResourceIds.edit_verification_code, code);
		type(reset, ResourceIds.edit_confirm_password, "Lakeside2!");
		click(reset, ResourceIds.txt_change_password);
		AlertDialog done = alertAfter(refused);
		assertEquals("We have successfully updated your password.", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Every activity the reset screen started must be the login: started gives the first, and
		// getNextStartedActivity gives the rest until null.
		for (Intent back = started(reset); back != null; back = shadowOf(reset).getNextStartedActivity()) {
			assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		}

		logIn(login, "lcarter", "Lakeside2!");
		follow(login, StudentListActivity.class);
	}

	@Test
	public void districtSearchListsTheZipCodesDistrictsAndPickingOneOpensTheLogin() throws Exception {
		// The support service URL points the district lookup at this test's server.
		prefs().edit().putString("SupportServiceURL", path.server.url()).commit();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.05);
		here.setLongitude(-122.03);
		here.setTime(System.currentTimeMillis());
		// A GPS fix at 37.05, -122.03 is simulated, and the geocoder maps that point to 95010, so
		// the search screen shows 95010 as the current location.
		shadowOf(locations).simulateLocation(here);
		GeocoderShadow.place("95010", 37.05, -122.03);
		GeocoderShadow.place("95019", 36.91, -121.76);
		// 10001 is placed far from the others and is used below as a zip code with no district.
		GeocoderShadow.place("10001", 40.75, -73.99);
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(launcher, ResourceIds.zip_search_button);
		URLSearchByZipActivity search = follow(launcher, URLSearchByZipActivity.class);
		assertEquals("Current location: 95010", ((TextView) search.findViewById(R.id.zipcodeText2)).getText().toString());
		ListView list = search.findViewById(R.id.listDistricts);
		List<String> shown = new ArrayList<>();
		// Districts are listed after the screen opens, so the adapter is polled until it holds at
		// least one row.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
		}
		assertEquals(List.of("Lakeside Unified School District", "Harbor Valley Joint Union High School District"), shown);
		// The second district's distance is filled in later; the supplier yields null while it is
		// still empty.
		assertEquals("17.77 mi", await(() -> ((DistrictItem) list.getAdapter().getItem(1)).getDistance().isEmpty() ? null : ((DistrictItem) list.getAdapter().getItem(1)).getDistance()));

		type(search, R.id.zipcodeInput, "10001");
		click(search, R.id.Button01);
		assertEquals("No school district was found for zip code 10001.", shadowOf(shownAlert()).getMessage().toString());

		// Picking the first row raises a confirmation carrying the district's name. Positive saves
		// its URL and name and opens the login.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog confirm = shownAlert();
		assertEquals("Lakeside Unified School District", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LoginActivity login = follow(search, LoginActivity.class);
		assertEquals(path.server.url(), prefs().getString("URL", null));
		assertEquals("Lakeside Unified School District", prefs().getString("DISTRICTNAME", null));
		logIn(login, "lcarter", "Lakeside1!");
		follow(login, StudentListActivity.class);
	}

	@Test
	public void activationKeyCreatesAnAccountThatLogsInAndAWrongKeyIsRefused() throws Exception {
		LoginActivity login = path.openLogin();
		click(login, ResourceIds.testUrlButton);
		TestUrlActivity settings = follow(login, TestUrlActivity.class);
		// Done on settings opens a new login screen, and the activation link is read from that
		// one.
		click(settings, ResourceIds.doneButton);
		login = follow(settings, LoginActivity.class);
		assertEquals("Have activation key? Create my account", ((TextView) login.findViewById(ResourceIds.activationKeyText)).getText().toString());
		click(login, ResourceIds.activationKeyText);
		PrivacyStatementActivity statement = follow(login, PrivacyStatementActivity.class);
		// The privacy title is loaded from the district, so it is polled until it ends with
		// Statement.
		assertEquals("Lakeside Unified School District Privacy Statement", await(() -> {
			String title = ((TextView) statement.findViewById(ResourceIds.privacyTitle)).getText().toString();
			return title.endsWith("Statement") ? title : null;
		}));
		click(statement, ResourceIds.acceptButton);
		ActivationStep2Activity key = follow(statement, ActivationStep2Activity.class);
		type(key, ResourceIds.firstNameEdit, "Rosa");
		type(key, ResourceIds.lastNameEdit, "Carter");
		type(key, ResourceIds.activationKeyEdit, "LUSD-7Q4K-X93M");
		// The two keys differ in one character: the first must be refused with the mismatch
		// message and the second accepted.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(key, ResourceIds.nextButton);
		assertTrue(shadowOf(alertAfter(before)).getMessage().toString().startsWith("The activation key, first name and last name do not match an account"));

		type(key, ResourceIds.activationKeyEdit, "LUSD-7Q4K-X92M");
		click(key, ResourceIds.nextButton);
		ActivationStep3Activity account = follow(key, ActivationStep3Activity.class);
		type(account, ResourceIds.usernameEdit, "rcarter");
		type(account, ResourceIds.passwordEdit, "Maple77!");
		type(account, ResourceIds.confirmPasswordEdit, "Maple77!");
		type(account, ResourceIds.emailEdit, "rosa.carter@example.com");
		before = ShadowAlertDialog.getLatestAlertDialog();
		click(account, ResourceIds.nextButton);
		// Creating the account returns to the login with a success alert, and the new account must
		// then see both children.
		login = follow(account, LoginActivity.class);
		assertEquals("Your account has been created. Please login using your new credentials.", shadowOf(alertAfter(before)).getMessage().toString());
		logIn(login, "rcarter", "Maple77!");
		StudentListActivity list = follow(login, StudentListActivity.class);
		row(list, "Emma Carter");
		row(list, "Noah Carter");
	}

	@Test
	public void connectionHelpTestsTheDistrictListsTheFaqAndWritesTheFeedbackMail() throws Exception {
		LoginActivity login = path.openLogin();
		click(login, ResourceIds.aboutButton);
		AboutActivity about = follow(login, AboutActivity.class);
		click(about, ResourceIds.help_button);
		URLHelpActivity help = follow(about, URLHelpActivity.class);
		TextView status = help.findViewById(ResourceIds.statusText);
		// The help screen runs its own connection test, and the status text is polled until it
		// reports success.
		await(() -> status.getText().toString().startsWith("The app was successfully connected to Lakeside Unified School District."));
		ListView faq = help.findViewById(ResourceIds.faqListView);
		assertTrue(faq.getAdapter().getCount() >= 2);
		assertEquals("What is my district URL?", ((TextView) faq.getAdapter().getView(0, null, faq).findViewById(android.R.id.text1)).getText().toString());

		click(help, ResourceIds.emailButton);
		Intent chooser = started(help);
		// The email button starts a chooser whose EXTRA_INTENT holds the SENDTO mail. Its body
		// must carry the server URL and the problem type.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mobilefeedback@sampleco.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("URL:" + path.server.url() + " Problem: Other Issue, connection success"));
	}

	@Test
	public void logoutFromTheChildListEndsTheSessionAndReturnsToTheLogin() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		click(list, ResourceIds.logoutButton);
		assertEquals(LoginActivity.class.getName(), started(list).getComponent().getClassName());
		// Logout must start the login and also finish the child list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void parentIdCardShowsTheAccountsNameAndCodesItsId() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		click(list, ResourceIds.parentIdButton);
		ParentIDActivity card = follow(list, ParentIDActivity.class);
		assertEquals("Laura Carter", ((TextView) card.findViewById(ResourceIds.parent_name_text)).getText().toString());
		assertEquals("C41D8E52-0A17-4E93-B6F2-93A7C5E10001", ((TextView) card.findViewById(ResourceIds.parent_id_text)).getText().toString());
		Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(ResourceIds.code_image)).getDrawable()).getBitmap();
		// The QR image is decoded back with ZXing. Its pixels are copied into an RGB luminance
		// source and binarised, then read with PURE_BARCODE since the image holds only the code.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals("C41D8E52-0A17-4E93-B6F2-93A7C5E10001", new QRCodeReader().decode(image, java.util.Map.of(DecodeHintType.PURE_BARCODE, true)).getText());

		click(list, ResourceIds.aboutButton);
		AboutActivity about = follow(list, AboutActivity.class);
		// Opened from the child list after login, the About screen hides its connection help
		// button.
		assertEquals(View.INVISIBLE, about.findViewById(ResourceIds.help_button).getVisibility());
	}

	/** From the launcher: logs in and opens the settings of the child list. */
	private SettingsAndPreferancesActivity openSettings() throws InterruptedException {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		click(list, ResourceIds.settingsButton);
		SettingsAndPreferancesActivity settings = follow(list, SettingsAndPreferancesActivity.class);
		// Idling runs the settings screen's posted work so the check boxes and label hold the
		// saved values before the caller asserts.
		ShadowLooper.idleMainLooper();
		return settings;
	}

	@Test
	public void pushPreferencesAreSavedOnTheServiceAndShownAgainOnTheNextLogin() throws Exception {
		SettingsAndPreferancesActivity settings = openSettings();
		CheckBox health = settings.findViewById(ResourceIds.health_checkbox);
		CheckBox discipline = settings.findViewById(ResourceIds.discipline_checkbox);
		assertFalse(health.isChecked());
		assertTrue(discipline.isChecked());
		assertEquals("All Grades less than 70%", ((TextView) settings.findViewById(ResourceIds.grades_label)).getText().toString());
		// Both boxes are flipped and the grade cutoff lowered once. Save must write the flags to
		// the first parent's childListSettings on the server and close the screen.
		health.performClick();
		discipline.performClick();
		click(settings, ResourceIds.grade_minus_button);
		click(settings, ResourceIds.save_button);
		await(settings::isFinishing);
		com.google.gson.JsonObject saved = path.server.data().parents.get(0).json.getAsJsonObject("childListSettings");
		// The service stores the flags as the strings true and false.
		assertEquals("true", saved.get("Notification_Health").getAsString());
		assertEquals("false", saved.get("Notification_Discipline").getAsString());

		settings = openSettings();
		assertTrue(((CheckBox) settings.findViewById(ResourceIds.health_checkbox)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(ResourceIds.discipline_checkbox)).isChecked());
		// The label is compared with the cutoff the service saved, so it must show the lowered
		// value on the next visit.
		assertEquals("All Grades less than " + saved.get("Notification_Grades_CutOff").getAsString() + "%", ((TextView) settings.findViewById(ResourceIds.grades_label)).getText().toString());
	}

	@Test
	public void pushMessageShowsItsNotificationAndOpensTheLoginThenTheModuleItNames() throws Exception {
		EduMessagingService service = Robolectric.setupService(EduMessagingService.class);
		// The data map carries the text, a module key, the student's id and empty arguments; the
		// service must show the text in a notification.
		service.onMessageReceived(new RemoteMessage.Builder("push@lakeside").setData(java.util.Map.of("message", "Emma Carter was absent today.",
				"key", "1", "studentgu", "2F7C9A10-6B3E-4D51-8C0A-71E4B2D90001", "arguments", "")).build());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Emma Carter was absent today.", shadowOf(shown).getContentText().toString());

		// The district is saved first so that the login opened from the notification has a URL to
		// reach.
		prefs().edit().putString("URL", path.server.url()).putString("DISTRICTNAME", "Lakeside Unified School District").commit();
		Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
		// The login is built from the notification's saved intent. Its data must flow through
		// login and the child row's menu intent, so the menu starts the module the message named.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tapped).setup().get();
		logIn(login, "lcarter", "Lakeside1!");
		StudentListActivity list = follow(login, StudentListActivity.class);
		Intent menuIntent = tapRow(list, "Emma Carter");
		NavigationActivity menu = Robolectric.buildActivity(NavigationActivity.class, menuIntent).setup().get();
		assertEquals(AttendanceActivity.class.getName(), started(menu).getComponent().getClassName());
	}

	@Test
	public void aNewPushTokenReachesTheServiceFromTheModuleMenu() throws Exception {
		EduMessagingService service = Robolectric.setupService(EduMessagingService.class);
		// The token arrives before any login, and it must reach the first parent's deviceToken on
		// the server once the module menu has been opened.
		service.onNewToken("fcm-token-7f3a");
		path.menu("lcarter", "Lakeside1!", "Emma Carter");
		assertEquals("fcm-token-7f3a", await(() -> path.server.data().parents.get(0).deviceToken));
	}

	@Test
	public void anAccountAskedForATokenLogsInWithTheTokenItGets() throws Exception {
		LoginActivity login = path.openLogin();
		logIn(login, "abrooks", "Pier88&x");
		StudentListActivity list = follow(login, StudentListActivity.class);
		row(list, "Mia Nguyen");
		// The eighth parent's authToken must be saved in preferences with the server URL as its
		// key.
		assertEquals(path.server.data().parents.get(7).json.get("authToken").getAsString(), prefs().getString(path.server.url(), null));
	}

	@Test
	public void passwordChangedFromMyAccountLogsInAndTheOldOneNoLonger() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		click(list, ResourceIds.myAccountButton);
		MyAccountMainActivity account = follow(list, MyAccountMainActivity.class);
		// The account screen loads its account later, so getAccount is polled until it returns a
		// value.
		await(() -> account.getAccount());
		click(account, ViewIds.change_password_button);
		Intent changeIntent = started(account);
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, changeIntent).setup().get();
		assertEquals(path.server.url(), ((TextView) change.findViewById(ResourceIds.DistrictURLValue)).getText().toString());
		type(change, ResourceIds.CurrentPasswordField, "Lakeside1!");
		type(change, ResourceIds.NewPasswordField, "Heron9#q");
		type(change, ResourceIds.ConfirmPasswordField, "Heron9#q");
		click(change, ResourceIds.BtnSave);
		await(change::isFinishing);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The change screen was built from the intent the account screen started, so its result is
		// handed back here, which raises the success alert.
		shadowOf(account).receiveResult(changeIntent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		AlertDialog changed = alertAfter(before);
		assertEquals("Password successfully changed. Please login using new password.", shadowOf(changed).getMessage().toString());
		changed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Accepting the alert finishes the account screen. Its result is then passed to the child
		// list, which must start the login.
		assertTrue(account.isFinishing());
		shadowOf(list).receiveResult(account.getIntent(), shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());

		LoginActivity login = follow(list, LoginActivity.class);
		logIn(login, "lcarter", "Lakeside1!");
		assertEquals("Invalid user id or password", shadowOf(shownAlert()).getMessage().toString());
		logIn(login, "lcarter", "Heron9#q");
		follow(login, StudentListActivity.class);
	}

	@Test
	public void samlSignInOpensTheProvidersPageAndItsRedirectOpensTheAccountsChildList() throws Exception {
		LoginActivity login = path.openLogin();
		androidx.recyclerview.widget.RecyclerView providers = login.findViewById(ResourceIds.recyclerView);
		// The provider adapter is set later, so it is polled. One view holder is created and bound
		// at position 0 to read the first provider.
		androidx.recyclerview.widget.RecyclerView.Adapter adapter = await(providers::getAdapter);
		androidx.recyclerview.widget.RecyclerView.ViewHolder provider = adapter.createViewHolder(providers, 0);
		adapter.bindViewHolder(provider, 0);
		assertEquals("Sign in with Lakeside ID", ((TextView) provider.itemView.findViewById(ResourceIds.tv_SAMLRecordName)).getText().toString());
		assertTrue(provider.itemView.findViewById(ResourceIds.l_SAMLRecord).performClick());
		// Clicking the provider opens a dialog whose WebView must load the district's SAML portal
		// for that setup.
		android.webkit.WebView page = ShadowDialog.getLatestDialog().findViewById(ResourceIds.wv_saml);
		assertEquals(path.server.url() + "/SAMLSSOPortal.aspx?SamlSetupGU=5E0B7A31-2C4D-4F6A-9B8E-1D2C3B4A0001", shadowOf(page).getLastLoadedUrl());

		// The provider's sign-in ends with the district's page, holding a token the district issued to the account.
		com.google.gson.JsonArray tokens = new com.google.gson.JsonArray();
		// The token is added to the first parent's authTokens before the redirect so the district
		// accepts it. The redirect is then passed straight to the WebView client as if the page
		// had navigated there.
		tokens.add("5a1d9c0e7b3f4e2a8c6d1b0e9f7a3c25");
		path.server.data().parents.get(0).json.add("authTokens", tokens);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, path.server.url() + "/PXP2_Login_Parent.aspx?t=5a1d9c0e7b3f4e2a8c6d1b0e9f7a3c25&regenerateSessionId=true");
		// The redirect must end in that account's child list.
		StudentListActivity list = follow(login, StudentListActivity.class);
		row(list, "Emma Carter");
		row(list, "Noah Carter");
	}
}
