/*
 * Drives the app's first screens in Robolectric against the DistrictServer held by the JobPath
 * rule. It covers the launcher's district search button, manual URL entry with its connection
 * test, login with good, wrong and blank passwords, and the child list and its rows. Each test
 * builds activities with Robolectric and moves between them with JobPath's static helpers (click,
 * type, follow, await, logIn, row). Results are read from shared preferences, from the latest
 * alert or toast, and from list adapters. Because the path is a JUnit @Rule on an instance field,
 * each test gets its own path and server.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.JallaVex.ParentVUE.URLWizard.ManualEntryOfTestUrlActivity;
import com.JallaVex.ParentVUE.URLWizard.URLSearchByZipActivity;

import resources.ResourceIds;
import standin.DistrictServer;

/** The start path, from the launcher, against the district stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Rule
	public final JobPath path = new JobPath();
	/**
	 * Read from the rule when the test instance is built, so it is the same server the path's
	 * helpers reach.
	 */
	private final DistrictServer server = path.server;

	/**
	 * Reaches manual URL entry through the screens a user would pass: the launcher, the zip search
	 * screen, and then that screen's Button02.
	 */
	private static ManualEntryOfTestUrlActivity openManualEntry() throws InterruptedException {
		Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(launcher, ResourceIds.zip_search_button);
		Activity search = follow(launcher, URLSearchByZipActivity.class);
		click(search, R.id.Button02);
		return (ManualEntryOfTestUrlActivity) follow(search, ManualEntryOfTestUrlActivity.class);
	}

	@Test
	public void launcherShowsTheDistrictSearchEntry() throws Exception {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		View zipSearch = launcher.findViewById(ResourceIds.zip_search_button);
		// isShown is true only when the button and every ancestor are visible in a window, so a
		// hidden search entry fails here before the click.
		assertTrue(zipSearch.isShown());
		zipSearch.performClick();
		assertNotNull(follow(launcher, URLSearchByZipActivity.class));
	}

	@Test
	public void manualUrlEntryAcceptsTheServiceAndRefusesAMalformedUrl() throws Exception {
		ManualEntryOfTestUrlActivity entry = openManualEntry();
		type(entry, ResourceIds.urlEditText, server.url());
		click(entry, ResourceIds.testButton);
		// The URL preference is written only once the connection test has answered, so it is
		// polled with await instead of read at once.
		assertEquals(server.url(), await(() -> prefs().getString("URL", null)));
		assertEquals("Lakeside Unified School District", prefs().getString("DISTRICTNAME", null));
		assertEquals("Successfully established connection to Lakeside Unified School District", shadowOf(shownAlert()).getMessage().toString());

		// A URL with no colon after the scheme is refused with a toast, and the last assertion
		// checks that the earlier good URL stays saved.
		type(entry, ResourceIds.urlEditText, "http//lakeside");
		click(entry, ResourceIds.testButton);
		assertEquals("Unable to connect to given URL. Please enter valid URL. If you need help finding District URL, please contact your school district.",
				await(ShadowToast::getTextOfLatestToast));
		assertEquals(server.url(), prefs().getString("URL", null));
	}

	@Test
	public void loginOpensTheChildListAndAWrongPasswordShowsTheServiceError() throws Exception {
		LoginActivity login = path.openLogin();
		logIn(login, "lcarter", "wrong");
		assertEquals("Invalid user id or password", shadowOf(shownAlert()).getMessage().toString());
		// A refused login must not start any activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		logIn(login, "lcarter", "Lakeside1!");
		assertNotNull(follow(login, StudentListActivity.class));
		String saved = prefs().getString("UrlJson", "");
		// The saved account JSON must hold the user name but not the password, and saved is the
		// assertion message so a failure shows what was stored.
		assertTrue(saved, saved.contains("lcarter") && !saved.contains("Lakeside1!"));
	}

	@Test
	public void childListShowsTheAccountsChildren() throws Exception {
		LoginActivity login = path.openLogin();
		logIn(login, "lcarter", "Lakeside1!");
		StudentListActivity list = (StudentListActivity) follow(login, StudentListActivity.class);
		ExpandableListView students = list.findViewById(ResourceIds.studentListView);
		ExpandableListAdapter adapter = students.getExpandableListAdapter();
		// Children are read from the last group only. Each child view is built with no
		// convertView, and only rows whose name view exists and is visible are counted, so hidden
		// rows are left out.
		int group = adapter.getGroupCount() - 1;
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			TextView name = adapter.getChildView(group, i, false, null, students).findViewById(resources.ViewIds.studentNameId);
			if (name != null && name.getVisibility() == View.VISIBLE) {
				shown.add(name.getText().toString());
			}
		}
		assertEquals(List.of("Emma Carter", "Noah Carter"), shown);
	}

	@Test
	public void childListRowShowsTheChildsEventCount() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		TextView count = row(list, "Emma Carter").findViewById(resources.ViewIds.countTextId);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("Total Events: 7", count.getText().toString());
	}

	@Test
	public void loginRefusesABlankPasswordAndReportsAnUnreachableDistrict() throws Exception {
		LoginActivity login = path.openLogin();
		logIn(login, "lcarter", "");
		assertEquals("Password cannot be blank. If you need help, please contact your school district. Error Code -102.",
				shadowOf(shownAlert()).getMessage().toString());

		// With the server stopped, the second login fails at the network, which gives the
		// connection error rather than the credentials error.
		server.stop();
		logIn(login, "lcarter", "Lakeside1!");
		// The blank-password alert is kept so the next supplier yields null while it, or a
		// ProgressDialog, is still the newest alert. The first other alert is the connection
		// error.
		AlertDialog blank = ShadowAlertDialog.getLatestAlertDialog();
		AlertDialog error = await(() -> ShadowAlertDialog.getLatestAlertDialog() == blank || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(error).getMessage().toString().startsWith("Unable to connect to school district server. Please check URL, username and password"));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
