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
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.Fendanix.Modules.ChangePassword.ChangePasswordActivity;
import com.JallaVex.ParentVUE.ForgotPassword.ForgotPasswordNewPassword;
import com.JallaVex.ParentVUE.ForgotPassword.ForgotPasswordUserEmail;
import com.JallaVex.ParentVUE.URLWizard.ManualEntryOfTestUrlActivity;
import com.JallaVex.ParentVUE.URLWizard.URLSearchByZipActivity;

import resources.ListPickerDialog;
import resources.ResourceIds;
import resources.ViewIds;

/** The start area's other paths, from the launcher, against the district stand-in (start.md J2, J4, J5, J6, J7, J11-J14). */
@RunWith(RobolectricTestRunner.class)
public class StartOtherJobsTest {

	private JobPath path;

	@Before
	public void startServer() throws Exception {
		path = new JobPath();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void stopServer() {
		path.stop();
	}

	@Test
	public void languagePickerListsTheLanguagesAndLoadsTheChosenLabels() throws Exception {
		LoginActivity login = path.openLogin();
		click(login, ResourceIds.languageRow);
		ListPickerDialog picker = (ListPickerDialog) await(() -> ShadowDialog.getLatestDialog() instanceof ListPickerDialog ? ShadowDialog.getLatestDialog() : null);
		ListView list = picker.findViewById(ViewIds.picker_list);
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<>();
		View spanish = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(ViewIds.rowTitle)).getText().toString());
			if (names.get(i).equals("Español")) {
				spanish = row;
			}
		}
		assertEquals(List.of("English", "Español"), names);

		assertTrue(spanish.findViewById(ViewIds.rowTitle).performClick());
		assertEquals("Iniciar sesión", await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE).getString("LoginLogin", null)));
		assertEquals("01", RuntimeEnvironment.getApplication().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE).getString("SELECTED_LANGUAGE_CODE", null));
		assertEquals("Iniciar sesión", ((Button) login.findViewById(ResourceIds.loginButton)).getText().toString());
		assertEquals("Idioma actual", ((TextView) login.findViewById(ResourceIds.districtName)).getText().toString());
	}

	/** The saved districts' rows on the settings screen: "name (url)". */
	private static List<String> savedDistricts(TestUrlActivity settings) {
		ListView list = settings.findViewById(ResourceIds.districtList);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown.add(((TextView) row.findViewById(ViewIds.districtNameText)).getText() + " (" + ((TextView) row.findViewById(ViewIds.districtUrlText)).getText() + ")");
		}
		return shown;
	}

	/** Taps a saved district's row and the given button of the dialog it opens. */
	private static void choose(TestUrlActivity settings, int row, int button) throws InterruptedException {
		ListView list = settings.findViewById(ResourceIds.districtList);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog() == before ? null : ShadowAlertDialog.getLatestAlertDialog());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void savedDistrictsListSetsTheDefaultDeletesAndAddsADistrict() throws Exception {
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
			await(() -> other.server.url().equals(prefs().getString("URL", null)));
			click(entry, ResourceIds.doneButton);
			login = follow(entry, LoginActivity.class);
			click(login, ResourceIds.testUrlButton);
			settings = follow(login, TestUrlActivity.class);
			assertEquals(List.of("Lakeside Unified School District (" + path.server.url() + ")",
					"Lakeside Unified School District (" + other.server.url() + ")"), savedDistricts(settings));

			choose(settings, 0, AlertDialog.BUTTON_POSITIVE);
			assertEquals(path.server.url(), prefs().getString("URL", null));
			assertEquals("lcarter", prefs().getString("UserName", null));
			assertEquals(path.server.url(), ((TextView) settings.findViewById(ResourceIds.urlText)).getText().toString());

			choose(settings, 1, AlertDialog.BUTTON_NEUTRAL);
			assertEquals(List.of("Lakeside Unified School District (" + path.server.url() + ")"), savedDistricts(settings));
		} finally {
			other.stop();
		}
	}

	@Test
	public void expiredPasswordIsChangedAndTheNewOneLogsIn() throws Exception {
		LoginActivity login = path.openLogin();
		logIn(login, "mnguyen", "Tide44$");
		ChangePasswordActivity change = follow(login, ChangePasswordActivity.class);
		assertEquals("Lakeside Unified School District", ((TextView) change.findViewById(ResourceIds.DistrictNameValue)).getText().toString());
		type(change, ResourceIds.CurrentPasswordField, "Tide44");
		type(change, ResourceIds.NewPasswordField, "Surf55%x");
		type(change, ResourceIds.ConfirmPasswordField, "Surf55%x");
		click(change, ResourceIds.BtnSave);
		assertEquals("The current password is incorrect.", shadowOf(shownAlert()).getMessage().toString());
		assertFalse(change.isFinishing());

		type(change, ResourceIds.CurrentPasswordField, "Tide44$");
		click(change, ResourceIds.BtnSave);
		await(change::isFinishing);
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		follow(login, StudentListActivity.class);

		logIn(login, "mnguyen", "Tide44$");
		assertEquals("Invalid user id or password", shadowOf(shownAlert()).getMessage().toString());
	}

	@Test
	public void forgotPasswordSetsANewPasswordWithTheIssuedCodeAndRefusesAWrongOne() throws Exception {
		LoginActivity login = path.openLogin();
		await(() -> login.findViewById(ResourceIds.forgotPasswordText).getVisibility() == View.VISIBLE);
		click(login, ResourceIds.forgotPasswordText);
		ForgotPasswordUserEmail email = follow(login, ForgotPasswordUserEmail.class);
		assertEquals("Lakeside Unified School District", ((TextView) email.findViewById(ResourceIds.txt_district_name)).getText().toString());
		type(email, ResourceIds.edit_user_or_email, "laura.carter@example.com");
		click(email, ResourceIds.txt_send_email);
		ForgotPasswordNewPassword reset = follow(email, ForgotPasswordNewPassword.class);
		String code = path.server.data().parents.get(0).json.get("forgotPasswordCode").getAsString();

		type(reset, ResourceIds.edit_user_name, "lcarter");
		type(reset, ResourceIds.edit_verification_code, "X" + code);
		type(reset, ResourceIds.edit_new_password, "Lakeside2!");
		type(reset, ResourceIds.edit_confirm_password, "Lakeside2!");
		click(reset, ResourceIds.txt_change_password);
		assertEquals("The information provided is not matching.", shadowOf(shownAlert()).getMessage().toString());

		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		type(reset, ResourceIds.edit_verification_code, code);
		type(reset, ResourceIds.edit_confirm_password, "Lakeside2!");
		click(reset, ResourceIds.txt_change_password);
		AlertDialog done = await(() -> ShadowAlertDialog.getLatestAlertDialog() == refused || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("We have successfully updated your password.", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (Intent back = started(reset); back != null; back = shadowOf(reset).getNextStartedActivity()) {
			assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		}

		logIn(login, "lcarter", "Lakeside2!");
		follow(login, StudentListActivity.class);
	}
}
