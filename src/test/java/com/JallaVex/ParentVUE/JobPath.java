package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import resources.ResourceIds;
import resources.ViewIds;
import standin.DistrictData;
import standin.DistrictServer;

/**
 * The shared path of the job tests: the launcher with the district stand-in started in-process, the
 * login, the child list, a child's module menu and the screen one of its rows opens.
 */
public final class JobPath extends ExternalResource {

	public final DistrictServer server;

	/** Starts the stand-in; as a test's rule it is stopped after the test. */
	public JobPath() {
		try {
			server = DistrictServer.start(0);
			freshFileProvider();
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void after() {
		stop();
	}

	public void stop() {
		server.stop();
	}

	/** The text with the data set's dates in it (MM/dd/yyyy, or a month's name and day) as the stand-in moved them (its day to today or one of the six days before). */
	public String moved(String text) {
		return DistrictData.moved(text, server.data().day, server.data().weeks);
	}

	/** The texts, each with its dates moved as the stand-in moved them. */
	public List<String> moved(List<String> texts) {
		List<String> moved = new ArrayList<>();
		texts.forEach(text -> moved.add(moved(text)));
		return moved;
	}

	/** A day of the data set (MM/dd/yyyy) as the stand-in moved it. */
	public LocalDate day(String date) {
		return LocalDate.parse(moved(date), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}

	/** A day of the data set (MM/dd/yyyy) as the stand-in moved it, in this pattern. */
	public String moved(String date, String pattern) {
		return day(date).format(DateTimeFormatter.ofPattern(pattern));
	}

	/**
	 * Runs the main looper until the answer is there (the app's requests run on threads); an answer that
	 * throws (a list not filled yet) is asked again, and its last exception raised when time runs out.
	 */
	public static <T> T await(Supplier<T> answer) throws InterruptedException {
		RuntimeException notYet = null;
		for (int i = 0; i < 1500; i++) {
			ShadowLooper.idleMainLooper();
			try {
				T value = answer.get();
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
				notYet = null;
			} catch (RuntimeException e) {
				notYet = e;
			}
			Thread.sleep(20);
		}
		if (notYet != null) {
			throw notYet;
		}
		throw new AssertionError("no answer in time");
	}

	/** The intent the given activity started next. */
	public static Intent started(Activity from) throws InterruptedException {
		return await(() -> shadowOf(from).getNextStartedActivity());
	}

	/** The activity the given one started, checked against the expected class and created as the system would. */
	public static <A extends Activity> A follow(Activity from, Class<A> expected) throws InterruptedException {
		Intent next = started(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The latest alert shown, past the progress dialogs. */
	public static AlertDialog shownAlert() throws InterruptedException {
		return await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}

	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The login screen, opened by the launcher for the stand-in's district. */
	public LoginActivity openLogin() throws InterruptedException {
		prefs().edit().putString("URL", server.url()).putString("DISTRICTNAME", "Lakeside Unified School District").commit();
		return follow(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
	}

	public static void logIn(LoginActivity login, String user, String password) {
		type(login, ResourceIds.userNameField, user);
		type(login, ResourceIds.passwordField, password);
		click(login, ResourceIds.loginButton);
	}

	/** From the launcher: logs in and returns the child list. */
	public StudentListActivity childList(String user, String password) throws InterruptedException {
		LoginActivity login = openLogin();
		logIn(login, user, password);
		return follow(login, StudentListActivity.class);
	}

	/** The rows of the child list: each row's view, bound by its adapter. */
	public static List<View> rows(StudentListActivity list) {
		ExpandableListView students = list.findViewById(ResourceIds.studentListView);
		ExpandableListAdapter adapter = students.getExpandableListAdapter();
		List<View> rows = new ArrayList<>();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			for (int i = 0; i < adapter.getChildrenCount(group); i++) {
				rows.add(adapter.getChildView(group, i, false, null, students));
			}
		}
		return rows;
	}

	/** The child list row whose name text (a child) or label (a row such as the mail or signature row) is the given one. */
	public static View row(StudentListActivity list, String name) {
		for (View row : rows(list)) {
			for (int id : new int[] {ViewIds.studentNameId, ViewIds.sectionLabelId}) {
				TextView text = row.findViewById(id);
				if (text != null && text.getVisibility() == View.VISIBLE && name.contentEquals(text.getText())) {
					return row;
				}
			}
		}
		throw new AssertionError("no row " + name + " on the child list");
	}

	/** Taps a child list row; returns the intent the program set for it. */
	public static Intent tapRow(StudentListActivity list, String name) throws InterruptedException {
		assertTrue(row(list, name).findViewById(ViewIds.navigationLayoutId).performClick());
		return started(list);
	}

	/** From the launcher: logs in, picks the child and returns its module menu. */
	public NavigationActivity menu(String user, String password, String child) throws InterruptedException {
		StudentListActivity list = childList(user, password);
		Intent intent = tapRow(list, child);
		assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
	}

	/** The module rows of the menu (its last group), once the menu has loaded. */
	public static List<View> moduleRows(NavigationActivity menu) throws InterruptedException {
		ExpandableListView list = menu.findViewById(ResourceIds.moduleList);
		ExpandableListAdapter adapter = await(list::getExpandableListAdapter);
		int last = adapter.getGroupCount() - 1;
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getChildrenCount(last); i++) {
			rows.add(adapter.getChildView(last, i, i == adapter.getChildrenCount(last) - 1, null, list));
		}
		return rows;
	}

	/** The labels of the menu's module rows, in order. */
	public static List<String> moduleLabels(NavigationActivity menu) throws InterruptedException {
		List<String> labels = new ArrayList<>();
		for (View row : moduleRows(menu)) {
			labels.add(((TextView) row.findViewById(ViewIds.moduleName)).getText().toString());
		}
		return labels;
	}

	/** Taps the module row with this label; returns the intent the program set for it. */
	public static Intent tapModule(NavigationActivity menu, String label) throws InterruptedException {
		for (View row : moduleRows(menu)) {
			if (label.contentEquals(((TextView) row.findViewById(ViewIds.moduleName)).getText())) {
				assertTrue(row.findViewById(ViewIds.moduleRowLayout).performClick());
				return started(menu);
			}
		}
		throw new AssertionError("no module row " + label + " in " + moduleLabels(menu));
	}

	/** From the launcher: logs in, picks the child, taps the module row and returns the screen it opens. */
	@SuppressWarnings("unchecked")
	public <A extends Activity> A open(String user, String password, String child, String module) throws Exception {
		Intent intent = tapModule(menu(user, password, child), module);
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (A) Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Picks the item with this title from the popup menu shown last (a picker of the program's ActionMenu). */
	public static void choose(String title) {
		android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
		android.view.Menu menu = popup.getMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
				return;
			}
		}
		throw new AssertionError("no item " + title + " in the popup menu");
	}

	/** The rows of a list view, each bound by its adapter. */
	public static List<View> listRows(android.widget.ListView list) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The text of the view with this id in each row. */
	public static List<String> texts(List<View> rows, int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/**
	 * Lets the file provider map paths in this test's storage: the library caches its roots in a static
	 * field, which outlives the test (and its temporary folders) that first used it in this JVM.
	 */
	public static void freshFileProvider() throws ReflectiveOperationException {
		java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
	}

	/** The text of the view with this id in each item view of the list or grid (the item itself for 0; "*" for an icon). */
	public static List<String> itemTexts(android.widget.AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		android.widget.Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			item = id == 0 ? item : item.findViewById(id);
			texts.add(item instanceof TextView ? ((TextView) item).getText().toString() : "*");
		}
		return texts;
	}

	/** The titles of the popup menu shown last. */
	public static List<String> popupTitles() {
		android.view.Menu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}
}
