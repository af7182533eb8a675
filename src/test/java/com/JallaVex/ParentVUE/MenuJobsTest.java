/*
 * Checks a child's module menu in the parent app, and the screens its rows open, under
 * Robolectric. Each test works through the JobPath rule, which signs an account in against a
 * district server and exposes that server's data to the assertions. The tests compare menu labels
 * with the base list plus the custom modules, then tap rows and check the intents, extras and
 * target classes they start. Web-page screens are checked by matching the token in the URL the
 * WebView last loaded against the tokens the server recorded for the account.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.Fendanix.Modules.NamePronunciation.NamePronunciationActivity;
import com.Fendanix.Modules.PushNotifications.EduMessagingService;
import com.Fendanix.Modules.StudentIdentification.StudentIDActivity;
import com.Fendanix.Modules.PXPCustomModule.PXPCustomModuleItemsListActivity;
import com.google.gson.JsonArray;

import resources.ResourceIds;
import resources.ViewIds;
import standin.DistrictData;

/** The module menu of a child and the rows it opens: native screens, web pages, custom modules. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	/**
	 * Base menu order. Tests copy it into an ArrayList before inserting per-child extras, because
	 * List.of returns an immutable list.
	 */
	private static final List<String> MODULES = List.of("Calendar", "Attendance", "Grade Book", "Daily Assignment", "Student Info",
			"Discipline", "Class Schedule", "Health", "School Information", "Fee", "Conference", "Report Card", "Documents", "Special Ed",
			"Course History", "Test History");
	/**
	 * Custom modules follow the base modules at the end of every menu compared here.
	 */
	private static final List<String> CUSTOM = List.of("Family Resources", "Forms", "Online Services");

	/**
	 * JUnit 4 builds a new test instance for each test method, so each test runs with its own
	 * JobPath rule and server data.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/** The tokens the stand-in issued to this account. */
	private List<String> tokensOf(String user) {
		List<String> tokens = new ArrayList<>();
		// Walks every parent record. An account with several matching records contributes tokens
		// from each, in record order, and records without an authTokens key add nothing, so an
		// empty result means no token was issued.
		for (DistrictData.Parent parent : path.server.data().parents) {
			if (parent.userId.equals(user) && parent.json.has("authTokens")) {
				for (Object token : (JsonArray) parent.json.get("authTokens")) {
					// Iterating a JsonArray yields JsonElement values; the loop variable is
					// Object, so each one is cast back before it is read as a string.
					tokens.add(((com.google.gson.JsonElement) token).getAsString());
				}
			}
		}
		return tokens;
	}

	/** The texts of a meeting group's rows on the menu: teacher, class, time. */
	private static List<String> meetingRows(NavigationActivity menu, int group) throws InterruptedException {
		ExpandableListView list = menu.findViewById(ResourceIds.moduleList);
		// Read through await, as other values on these screens are, rather than straight from the
		// view.
		ExpandableListAdapter adapter = await(list::getExpandableListAdapter);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			// A null convertView makes the adapter build a fresh row for each child, so one row's
			// texts never leak into the next.
			View row = adapter.getChildView(group, i, false, null, list);
			// Formats a row as "teacher | class | time" to match the expected strings.
			rows.add(((TextView) row.findViewById(ViewIds.meetingTitle)).getText() + " | " + ((TextView) row.findViewById(ViewIds.meetingRoom)).getText()
					+ " | " + ((TextView) row.findViewById(ViewIds.meetingTime)).getText());
		}
		return rows;
	}

	@Test
	public void menuOfEachChildListsItsModulesCustomModulesAndClassMeetings() throws Exception {
		// Hands the messaging service a push token before sign-in. The assertion below waits for
		// it to appear as the first parent record's deviceToken on the server.
		Robolectric.buildService(EduMessagingService.class).create().get().onNewToken("fcm-token-1");
		NavigationActivity emma = path.menu("lcarter", "Lakeside1!", "Emma Carter");
		List<String> expected = new ArrayList<>(MODULES);
		expected.addAll(CUSTOM);
		assertEquals(expected, moduleLabels(emma));
		// The first child's list has a single group, so no meeting groups are shown for that
		// child.
		assertEquals(1, ((ExpandableListView) emma.findViewById(ResourceIds.moduleList)).getExpandableListAdapter().getGroupCount());
		assertEquals("fcm-token-1", await(() -> path.server.data().parents.get(0).deviceToken));

		NavigationActivity noah = path.menu("lcarter", "Lakeside1!", "Noah Carter");
		// Index 4 sits just after Daily Assignment (index 3), and Class Websites goes right after
		// Conference. The list is changed in place because the third child is compared against the
		// same list.
		expected.add(4, "Class Notes");
		expected.add(expected.indexOf("Conference") + 1, "Class Websites");
		assertEquals(expected, moduleLabels(noah));
		ExpandableListView groups = noah.findViewById(ResourceIds.moduleList);
		// Three groups; groups 0 and 1 each hold one meeting, as read below.
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		// Scrolls to the last flat position and runs the main looper, so the Forms row near the
		// end is laid out before it is tapped.
		groups.setSelection(groups.getCount() - 1);
		ShadowLooper.idleMainLooper();
		tapModule(noah, "Forms");
		// Tapping a custom module records it as the current custom tab in AppUtils.
		assertEquals("Forms", app.schedule.AppUtils.getCustomTab().moduleName);
		assertEquals(List.of("Paul Okafor | Algebra 1 | 9:00 AM-9:50 AM"), meetingRows(noah, 0));
		assertEquals(List.of("Linda Park | Science 8 | 10:00 AM-10:50 AM"), meetingRows(noah, 1));
		// Flat position 1 must be a meeting row; its click starts a VIEW intent carrying that
		// meeting's join link.
		assertTrue(groups.performItemClick(null, 1, 0));
		Intent join = started(noah);
		assertEquals(Intent.ACTION_VIEW, join.getAction());
		assertEquals("https://meet.lusd.example.org/j/hvms-sec12", join.getDataString());

		// A different account whose child gets the same labels as the second child, but its own
		// meeting.
		NavigationActivity mia = path.menu("dnguyen", "Harbor2@", "Mia Nguyen");
		assertEquals(expected, moduleLabels(mia));
		assertEquals(List.of("Diane Foster | English 6 | 8:00 AM-8:50 AM"), meetingRows(mia, 0));
	}

	@Test
	public void everyModuleRowOpensItsScreenWithTheChildsExtras() throws Exception {
		NavigationActivity menu = path.menu("lcarter", "Lakeside1!", "Noah Carter");
		List<String> screens = new ArrayList<>();
		// Taps the rows in menu order, so the screens list lines up with the expected list. Every
		// intent must carry this child's name, id 1 and the account's username.
		for (String label : moduleLabels(menu)) {
			Intent intent = tapModule(menu, label);
			assertEquals("Noah Carter", intent.getStringExtra("ChildName"));
			assertEquals(1, intent.getIntExtra("ChildId", -1));
			assertEquals("lcarter", intent.getStringExtra("username"));
			String screen = intent.getComponent().getShortClassName();
			// Keeps the simple class name. Web-only screens also append the whichScreen extra, so
			// Course History and Test History stay distinct, e.g. "WebViewOnlyActivity
			// COURSEHISTORY".
			screens.add(screen.substring(screen.lastIndexOf('.') + 1)
					+ (screen.endsWith("WebViewOnlyActivity") ? " " + intent.getStringExtra("whichScreen") : ""));
		}
		// 21 entries: the 16 base modules, the 2 inserted for this child, and 3 custom modules
		// that all open the same list screen.
		assertEquals(List.of("CalendarActivity", "AttendanceActivity", "GradeBookActivity", "GBDailyAssignmentActivity", "ClassNotesActivity", "StudentInfoActivity",
				"DisciplineActivity", "ClassScheduleActivity", "HealthMainActivity", "SchoolInfoActivity", "FeeActivity", "ConferenceActivity",
				"ClassWebSiteActivity", "ReportCardsItemListActivity", "ViewDocumentsItemListActivity", "SpecialEdActivity", "WebViewOnlyActivity COURSEHISTORY",
				"WebViewOnlyActivity TESTHISTORY", "PXPCustomModuleItemsListActivity", "PXPCustomModuleItemsListActivity",
				"PXPCustomModuleItemsListActivity"), screens);
	}

	@Test
	public void webPageRowLoadsTheDistrictPageWithATokenIssuedToTheAccount() throws Exception {
		WebViewOnlyActivity page = path.open("lcarter", "Lakeside1!", "Emma Carter", "Course History");
		assertEquals("Course History", ((TextView) page.findViewById(ResourceIds.titleText)).getText().toString());
		WebView web = page.findViewById(ResourceIds.webView);
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		String prefix = path.server.url() + "/PXP2_CourseHistory.aspx?token=";
		assertTrue(url, url.startsWith(prefix));
		// The token runs from the end of the prefix to the first '&', so the URL must carry a
		// further parameter after it.
		String token = url.substring(prefix.length(), url.indexOf('&'));
		// Exactly one token was issued to this account, and it is the one in the URL; the other
		// account has none.
		assertEquals(List.of(token), tokensOf("lcarter"));
		assertEquals(List.of(), tokensOf("dnguyen"));
		// With this district setting, the Calendar row opens a web page; the cast below needs
		// that, since the row otherwise opens CalendarActivity.
		path.server.data().district.childListSettings.put("ShowCalenderUsingPassThroughASPX", "true");
		WebView calendar = ((WebViewOnlyActivity) path.open("lcarter", "Lakeside1!", "Emma Carter", "Calendar")).findViewById(ResourceIds.webView);
		// The child's GU must appear between '&' separators, so it is a whole parameter.
		assertTrue(await(() -> shadowOf(calendar).getLastLoadedUrl()).contains("&studentgu=2F7C9A10-6B3E-4D51-8C0A-71E4B2D90001&"));
	}

	@Test
	public void customModuleRowListsTheModulesItems() throws Exception {
		PXPCustomModuleItemsListActivity module = path.open("lcarter", "Lakeside1!", "Emma Carter", "Online Services");
		assertEquals("Online Services", ((TextView) module.findViewById(ResourceIds.module_title)).getText().toString());
		ListView items = module.findViewById(ResourceIds.list_items);
		List<String> names = new ArrayList<>();
		// An item with no notes shows an empty notes text, giving "Library Account | ".
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			names.add(((TextView) row.findViewById(ResourceIds.item_name)).getText() + " | " + ((TextView) row.findViewById(ResourceIds.item_notes)).getText());
		}
		assertEquals(List.of("Library Account | ", "Learning Portal | https://sso.lusd.example.org/SAMLSSOPortal.aspx?app=learning"), names);
	}

	@Test
	public void menuItemsAndThePronunciationButtonOpenTheirScreens() throws Exception {
		NavigationActivity menu = path.menu("lcarter", "Lakeside1!", "Emma Carter");
		// The labels are not used; the call comes first so the menu has its modules before the
		// clicks.
		moduleLabels(menu);
		click(menu, ResourceIds.menuButton);
		choose("Events");
		Intent events = started(menu);
		assertEquals(EventsActivity.class.getName(), events.getComponent().getClassName());
		click(menu, ResourceIds.menuButton);
		choose("ID Card");
		Intent card = started(menu);
		assertEquals(StudentIDActivity.class.getName(), card.getComponent().getClassName());
		// The ID card screen receives the child's permanent ID as a string extra.
		assertEquals("100231", card.getStringExtra("ChildPermID"));

		click(menu, ResourceIds.namePronunciationButton);
		NamePronunciationActivity pronunciation = follow(menu, NamePronunciationActivity.class);
		assertEquals(path.moved("Emma Carter's pronunciation was recorded on 11/02/2026."), await(() -> {
			String status = ((TextView) pronunciation.findViewById(ResourceIds.txtstatus)).getText().toString();
			// An empty status maps to null, so only a filled-in status satisfies the await.
			return status.isEmpty() ? null : status;
		}));
	}

	@Test
	public void childListShowsTheParentsMeetingsAndJoinsAnOpenOne() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		ExpandableListView groups = list.findViewById(ResourceIds.studentListView);
		// Waits until the child list shows three groups before reading its rows.
		await(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		List<String> meetings = new ArrayList<>();
		// Reads only the first child row of groups 0 and 1.
		for (int group = 0; group < 2; group++) {
			View row = adapter.getChildView(group, 0, false, null, groups);
			meetings.add(((TextView) row.findViewById(ViewIds.titleTextId)).getText() + " | " + ((TextView) row.findViewById(ViewIds.dateTextId)).getText()
					+ " | " + ((TextView) row.findViewById(ViewIds.timeTextId)).getText());
		}
		assertEquals(path.moved(List.of("Paul Okafor | Conference: Noah Carter (Algebra 1) | 12/16/2026 : 3:30 PM-4:00 PM",
				"Diane Foster | Conference: Noah Carter (English 8) | 01/12/2027 : 4:00 PM-4:30 PM")), meetings);

		// Clicking the first meeting's item layout starts a VIEW intent on the meeting link's own
		// URI scheme.
		assertTrue(adapter.getChildView(0, 0, false, null, groups).findViewById(ViewIds.itemLayoutId).performClick());
		Intent join = started(list);
		assertEquals(Intent.ACTION_VIEW, join.getAction());
		assertEquals("lusdmeet://join/88412230", join.getDataString());
	}

	@Test
	public void webPageMailsDownloadsAndLogsOut() throws Exception {
		WebViewOnlyActivity page = path.open("lcarter", "Lakeside1!", "Noah Carter", "Test History");
		WebView web = page.findViewById(ResourceIds.webView);
		await(() -> shadowOf(web).getLastLoadedUrl());

		// Returning true means the client handles the mailto link itself by starting a chooser
		// that wraps an ACTION_SENDTO intent in EXTRA_INTENT.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:rchen@lusd.example.org"));
		Intent chooser = started(page);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:rchen@lusd.example.org", mail.getDataString());

		String file = path.server.url() + "/PXP2_TestHistory_Report.aspx?doc=1";
		// Simulates the page offering a PDF download with a content length of 100.
		shadowOf(web).getDownloadListener().onDownloadStart(file, "agent", "attachment; filename=TestHistory.pdf", "application/pdf", 100);
		AlertDialog confirm = shownAlert();
		assertEquals("Download the document?", shadowOf(confirm).getMessage().toString());
		// After the negative button is clicked and the main looper runs, a toast appears and
		// exactly one DownloadManager request for the file URL is queued.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
		DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(file, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		// Logging out starts LoginActivity and finishes the web page.
		click(page, ResourceIds.logoutButton);
		Intent login = started(page);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void everyWebPageScreenLoadsItsDistrictPageWithAFreshToken() throws Exception {
		// Pairs a whichScreen value with the page it must load. Several values share a page, e.g.
		// TIMETRACKER and ATTENDANCE both load PXP2_Attendance, and the empty value falls back to
		// PXP2_Login.
		String[][] pages = {{"HOMESCHOOL", "PXP2_Homeschool"}, {"ATTENDANCE", "PXP2_Attendance"}, {"REPORTCARD", "PXP2_ReportCard"},
				{"SURVEY", "PXP2_DailySurvey"}, {"ASSESSMENT", "PXP2_Assessment"}, {"COURSEPLAN", "PXP2_CoursePlan"},
				{"CLASSWEBSITES", "PXP2_ClassWebsite"}, {"COURSEREQUEST", "PXP2_CourseRequest"}, {"FRONTLINEPORTAL", "PXP2_FrontlinePortal"},
				{"MTSS", "PXP2_MTSS"}, {"TIMETRACKER", "PXP2_Attendance"}, {"DROPBOXGRADER", "PXP2_Gradebook_DropBoxGrader"},
				{"CALENDAR", "PXP2_Calendar"}, {"STATETEST", "PXP2_StateTests"}, {"FORCEOLR", "PXP2_OEN_Home"},
				{"OLR_REGISTRATION", "PXP2_OEN_Home"}, {"GRADEBOOK", "PXP2_Gradebook"}, {"FEEACTIVITY", "PXP2_Fee"},
				{"PARENTCONFERENCE", "PXP2_Conference"}, {"", "PXP2_Login"}};
		// Each pass builds a new screen for the same account, so after pass i the account holds i
		// + 1 tokens and token i must be the one just issued.
		for (int i = 0; i < pages.length; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewOnlyActivity.class).putExtra("username", "dnguyen")
					.putExtra("password", "Harbor2@").putExtra("urlstring", path.server.url()).putExtra("whichScreen", pages[i][0])
					.putExtra("DocumentID", "GBD-1").putExtra("AssignmentID", "A-1").putExtra("StuID", "2");
			WebViewOnlyActivity page = Robolectric.buildActivity(WebViewOnlyActivity.class, intent).setup().get();
			WebView web = page.findViewById(ResourceIds.webView);
			// The first entry opens through a started intent, so its URL is read from that
			// intent's data rather than from the WebView.
			String url = i == 0 ? started(page).getDataString() : await(() -> shadowOf(web).getLastLoadedUrl());
			List<String> tokens = tokensOf("dnguyen");
			assertEquals(i + 1, tokens.size());
			assertTrue(pages[i][0] + ": " + url, url.startsWith(path.server.url() + "/" + pages[i][1] + ".aspx?"));
			// Requiring '&' after the token shows the URL holds the whole token, not just a prefix
			// of it.
			assertTrue(pages[i][0] + ": " + url, url.contains("token=" + tokens.get(i) + "&"));
		}
	}
}
