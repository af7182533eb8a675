/*
 * Drives the grade book, assignment, standards, summary, calendar and attendance screens end to
 * end against the in-process district server that JobPath starts for each test. Each test logs in
 * through JobPath, opens a child's module, then uses await, which idles the main looper and
 * retries, until the app's background requests have filled a list. Rows are read by binding them
 * afresh through their adapters. Expected dates pass through path.moved because the server shifts
 * its data set's dates relative to today. Screens opened by a tap are built with follow, which
 * first checks the started intent's class.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.JallaVex.ParentVUE.JobPath.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.schedule.AppUtils;
import resources.ResourceIds;
import resources.ViewIds;

/** Grade book, assignments, standards, summary from the module menu, against the district stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GradeBookJobsTest {

	/**
	 * Gives each test a freshly started server and a cleared file provider cache, and stops the
	 * server after the test, so data changes made by one test, such as the changed password in the
	 * refusal test, never reach another.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/** The grade book of the child, loaded. */
	private GradeBookActivity gradeBook(String child) throws Exception {
		// Walks the whole launcher path: the login, the child list, the child's module menu, then
		// the module row with this label. The generic result is cast to the activity class that
		// the module row's intent named.
		GradeBookActivity book = path.open("lcarter", "Lakeside1!", child, "Grade Book");
		ListView list = book.findViewById(ResourceIds.grade_list);
		// Courses arrive from a background request, so the list is read only once its adapter
		// exists and holds at least one row. Reading it earlier would find a null adapter or no
		// rows.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return book;
	}

	/** The texts of one view of each row of a list. */
	private static List<String> texts(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build and bind a new row, so the text is what
			// the adapter produces now, not what a recycled view showed earlier.
			View row = adapter.getView(i, null, list);
			// If the id names no view in the row, this throws; inside await that exception counts
			// as not ready yet and is retried until time runs out.
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void gradeBookListsTheCoursesOfTheCurrentPeriodAndReloadsAnother() throws Exception {
		GradeBookActivity book = gradeBook("Noah Carter");
		ListView list = book.findViewById(ResourceIds.grade_list);
		// The period label contains a date from the data set, so it is compared with the same
		// shift the server applied to its dates.
		assertEquals(path.moved("Quarter 2 (ending on 01/15/2027)"), ((TextView) book.findViewById(ResourceIds.period_text)).getText().toString());
		// One row per course of the current period, each titled with its period number and course
		// name, in the order the adapter returns them.
		assertEquals(List.of("1: English 8", "2: Algebra 1", "3: Science 8", "4: U.S. History"), texts(list, ViewIds.courseTitle));
		// In this row layout the courseScore view holds the teacher's name, and courseRoom holds
		// the room label.
		assertEquals("Diane Foster", texts(list, ViewIds.courseScore).get(0));
		assertEquals("Room: 204", texts(list, ViewIds.courseRoom).get(0));
		// markDescription1 holds the letter mark with its percent in parentheses, and markScore1
		// holds the period it belongs to.
		assertEquals("B(85.2)", texts(list, ViewIds.markDescription1).get(0));
		assertEquals("Q2", texts(list, ViewIds.markScore1).get(0));

		// The period selector shows a popup menu; choose fires that menu's item listener directly,
		// which starts a reload of the course list.
		click(book, ResourceIds.period_selector);
		choose(path.moved("Quarter 1 (ending on 10/23/2026)"));
		// Waits on the mark's period label rather than on the titles, because the course titles
		// stay the same across periods and only the marks change.
		await(() -> texts(list, ViewIds.markScore1).contains("Q1"));
		assertEquals("B+(88.4)", texts(list, ViewIds.markDescription1).get(0));

		// Picking the other school from the course selector leaves only that school's single
		// online course in the list.
		click(book, ResourceIds.course_selector);
		choose("Lakeside Online Academy");
		await(() -> texts(list, ViewIds.courseTitle).equals(List.of("6: Spanish 1 (Online)")));
		assertEquals("Ana Torres", texts(list, ViewIds.courseScore).get(0));

		// Tapping a course row starts the assignment screen; only the class named by the started
		// intent is checked here.
		list.performItemClick(null, 0, 0);
		assertEquals(AssignmentActivity.class.getName(), started(book).getComponent().getClassName());
	}

	/** From the grade book of the child, the course row at this position opens its screen. */
	private <A extends android.app.Activity> A course(String child, int row, Class<A> screen) throws Exception {
		// The screen a course row opens differs between the two children: one child's rows open
		// the assignment screen, the other's open the tabbed grade book, so the caller names the
		// class it expects.
		GradeBookActivity book = gradeBook(child);
		ListView list = book.findViewById(ResourceIds.grade_list);
		// The row is passed as both position and id. follow then asserts that the started intent
		// names the expected screen and builds it as the system would.
		list.performItemClick(null, row, row);
		return follow(book, screen);
	}

	@Test
	public void assignmentsOfACourseByMarkWithMailToTheTeacherAndTheWebGradeBook() throws Exception {
		AssignmentActivity assignments = course("Noah Carter", 0, AssignmentActivity.class);
		ListView list = assignments.findViewById(ResourceIds.assignmentList);
		assertEquals("1: English 8", ((TextView) assignments.findViewById(ResourceIds.courseTitle)).getText().toString());
		// Both assignment titles begin with dates from the data set, so the expected list is
		// shifted first; the whole list is compared, so order matters.
		assertEquals(path.moved(List.of("12/03/2026 - Persuasive Essay Draft", "12/18/2026 - Persuasive Essay Final")), texts(list, ViewIds.assignmentTitle));
		assertEquals(List.of("17 out of 20", "Not Graded"), texts(list, ViewIds.scoreText));
		assertEquals("50 Points Possible", texts(list, ViewIds.pointsText).get(1));
		// The summary row shows a popup of the course's marks, and choosing one writes that mark
		// into the summary text.
		click(assignments, ResourceIds.summaryRow);
		choose("Q2(85.2)");
		assertEquals("Q2(85.2)", ((TextView) assignments.findViewById(ResourceIds.summaryText)).getText().toString());

		// The mail button starts the composer with the course teacher already placed in the To
		// list. The recipient is read from the app's shared compose message rather than from the
		// composer's views.
		click(assignments, ResourceIds.emailButton);
		assertEquals(com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity.class.getName(), started(assignments).getComponent().getClassName());
		assertEquals("HVMS-ST2", ((mail.MailRecipient) AppUtils.getComposeMessage().toRecipients.get(0)).personGu);

		click(assignments, ResourceIds.webGradeBookButton);
		WebViewOnlyActivity page = follow(assignments, WebViewOnlyActivity.class);
		android.webkit.WebView web = page.findViewById(ResourceIds.webView);
		// The web view's URL is known only after the page load runs, so await retries until the
		// shadow reports a last loaded URL.
		String url = await(() -> org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
		// The URL itself is the assertion message, so a failure shows what was actually loaded;
		// only the server, the page and the token parameter are checked, not the token's value.
		assertTrue(url, url.startsWith(path.server.url() + "/PXP2_Gradebook.aspx?token="));
	}

	@Test
	public void gradeSummaryShowsEachAssignmentTypeAndTheTotalLast() throws Exception {
		// Row 1 is the second course; its summary screen lists one row per assignment type, with
		// the total last.
		AssignmentActivity assignments = course("Noah Carter", 1, AssignmentActivity.class);
		click(assignments, ResourceIds.summaryButton);
		GBSummaryDetailsActivity summary = follow(assignments, GBSummaryDetailsActivity.class);
		ListView list = summary.findViewById(ResourceIds.summaryList);
		assertEquals(List.of("Test", "Quiz", "Assignment", "TOTAL"), texts(list, ResourceIds.titleText));
		assertEquals(List.of("41.0%", "16.0%", "0.0%", "81.4%"), texts(list, ResourceIds.averageText));
		// Index 3 is the TOTAL row; its maximumText view holds the letter mark.
		assertEquals("B", texts(list, ResourceIds.maximumText).get(3));
	}

	@Test
	public void assignmentDetailsCountTheDropBoxDocumentsAndOpenTheResources() throws Exception {
		AssignmentActivity assignments = course("Noah Carter", 0, AssignmentActivity.class);
		((ListView) assignments.findViewById(ResourceIds.assignmentList)).performItemClick(null, 1, 1);
		// Row 1 is the second assignment, the one not yet graded, whose details are checked below.
		AssignDetailsActivity details = follow(assignments, AssignDetailsActivity.class);
		TextView count = details.findViewById(ResourceIds.textView900);
		// The drop box document count comes from a separate request, so the test waits for it to
		// read 2 before it reads the detail rows.
		await(() -> "2".contentEquals(count.getText()));
		ListView rows = details.findViewById(ResourceIds.listView1);
		// Row 0 is the resources row, with the count in its title and an empty detail. The rows
		// after it pair a field label with its value.
		assertEquals(List.of("Resources: 2", "Score", "Type", "Date", "DueDate", "Points", "ScoreType", "Notes", "Description"), texts(rows, ViewIds.rowTitle));
		assertEquals(path.moved(List.of("", "Not Graded", "Assignment", "12/04/2026", "12/18/2026", "50 Points Possible", "Raw Score", "", "Final essay, 800 to 1000 words")),
				texts(rows, ViewIds.rowDetails));

		// This layout opens the drop box; its intent carries the grade book id under which
		// documents are filed.
		click(details, ResourceIds.relativeLayout110);
		android.content.Intent dropBox = started(details);
		assertEquals("GB-N12", dropBox.getStringExtra("GBGradeBookID"));

		// performClick returns true only when the row has a click listener, so this also asserts
		// that the resources row is clickable.
		assertTrue(rows.getAdapter().getView(0, null, rows).performClick());
		com.Fendanix.Modules.GBResources.GBAssignmentResourceListActivity resources = follow(details, com.Fendanix.Modules.GBResources.GBAssignmentResourceListActivity.class);
		assertEquals(List.of("Essay Rubric\nHow the essay is graded", "Citation Guide\nCiting sources"), texts(resources.findViewById(ResourceIds.resourceList), android.R.id.text1));
	}

	@Test
	public void tabbedGradeBookShowsAssignmentsAndStandardsByGroupAndCategory() throws Exception {
		com.Fendanix.Modules.GradeBookTabs.GradeBookMainTabFragmentActivity tabs =
				course("Emma Carter", 0, com.Fendanix.Modules.GradeBookTabs.GradeBookMainTabFragmentActivity.class);
		ListView assignments = tabs.findViewById(ResourceIds.list);
		assertEquals(path.moved(List.of("12/11/2026 - Spelling Test 12", "12/18/2026 - Winter Book Report")), texts(assignments, ViewIds.assignmentTitle));
		// The assignments tab has its own mark picker, and the chosen mark replaces the summary
		// text.
		click(tabs, ResourceIds.item_row);
		choose("Q2: A-(91.5)");
		assertEquals("Q2: A-(91.5)", ((TextView) tabs.findViewById(ResourceIds.summary)).getText().toString());

		((android.widget.TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Standards");
		// Switching tabs posts work to the main looper. Idling it lets the standards fragment
		// attach before its list view is looked up; without it the lookup can return null.
		ShadowLooper.idleMainLooper();
		ListView standards = tabs.findViewById(ResourceIds.list_view);
		assertEquals(List.of("Reading: Foundational Skills", "Language"), texts(standards, ViewIds.summaryTitle));
		click(tabs, ResourceIds.standard_layout);
		choose("Q2: A-(91.5)");
		// The filter row lists the standard groups; picking one leaves only that group in the
		// list.
		click(tabs, ResourceIds.filter_row);
		choose("Language");
		assertEquals(List.of("Language"), texts(standards, ViewIds.summaryTitle));
		// In this layout the percent view holds the standard's wording, not a number.
		assertEquals("Use capitalization, punctuation and spelling", texts(standards, ViewIds.percent).get(0));

		// Opens the plain grade book for the same child. There its third subject row starts the
		// assignment screen instead of the tabbed one.
		GradeBookActivity book = gradeBook("Emma Carter");
		ListView subjects = book.findViewById(ResourceIds.grade_list);
		assertEquals(List.of("Grade 3 Reading", "Grade 3 Math", "Music"), texts(subjects, ViewIds.courseTitle));
		subjects.performItemClick(null, 2, 2);
		assertEquals(AssignmentActivity.class.getName(), started(book).getComponent().getClassName());
	}

	@Test
	public void assignmentStandardsOpenFromTheScoreRow() throws Exception {
		android.app.Activity tabs = course("Emma Carter", 0, com.Fendanix.Modules.GradeBookTabs.GradeBookMainTabFragmentActivity.class);
		((ListView) tabs.findViewById(ResourceIds.list)).performItemClick(null, 0, 0);
		AssignDetailsActivity details = follow(tabs, AssignDetailsActivity.class);
		ListView rows = details.findViewById(ResourceIds.listView1);
		// The first detail row holds the score. Tapping it opens the standards that the assignment
		// is graded against.
		assertEquals("18 out of 20", texts(rows, ViewIds.rowDetails).get(0));
		assertTrue(rows.getAdapter().getView(0, null, rows).performClick());
		AssignStandardsDetailsActivity standards = follow(details, AssignStandardsDetailsActivity.class);
		ListView list = standards.findViewById(ResourceIds.standardsList);
		assertEquals(List.of("Know and apply grade-level phonics and word analysis skills", "Use capitalization, punctuation and spelling"),
				texts(list, ResourceIds.standardText));
		// Each standard is listed with the mark it got on this assignment, in the same order as
		// the standard texts.
		assertEquals(List.of("Mark: 3", "Mark: 4"), texts(list, ResourceIds.markText));

		// Opens the calendar from a new login to reach the same assignment's standards by a second
		// path.
		CalendarActivity calendar = path.open("lcarter", "Lakeside1!", "Emma Carter", "Calendar");
		click(calendar, ResourceIds.dayViewButton);
		CalendarDayActivity day = follow(calendar, CalendarDayActivity.class);
		android.widget.AdapterView<?> events = day.findViewById(ResourceIds.eventListView);
		// The day view opens on today, so the test counts the days to the shifted assignment date.
		// A positive count taps next, a negative one taps previous, and zero taps nothing.
		long steps = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), path.day("12/11/2026"));
		// i moves by the sign of steps and stops on equality, so one loop covers both directions;
		// a count of -2 runs with i = 0 and i = -1.
		for (long i = 0; i != steps; i += Long.signum(steps)) {
			click(day, steps > 0 ? ResourceIds.nextDayImage : ResourceIds.previousDayImage);
		}
		// Each day change reloads the event list, so the test waits until the only event shown is
		// the spelling test.
		await(() -> itemTexts(events, ResourceIds.eventTitleLabel).equals(List.of("Grade 3 Reading: Spelling Test 12")));
		events.getAdapter().getView(0, null, events).performClick();
		CalendarEventDetailsActivity event = follow(day, CalendarEventDetailsActivity.class);
		// The standards count on the event details arrives from its own request, so the test waits
		// for it to read 2.
		await(() -> "2".contentEquals(((TextView) event.findViewById(ResourceIds.detailStandards)).getText()));
		click(event, ResourceIds.standardsRow);
		ListView fromCalendar = follow(event, AssignStandardsDetailsActivity.class).findViewById(ResourceIds.standardsList);
		// The standards reached from the calendar must match, text for text, those reached earlier
		// from the grade book.
		assertEquals(texts(list, ResourceIds.standardText), texts(fromCalendar, ResourceIds.standardText));
	}

	@Test
	public void oneStandardListsItsAssignmentsAndOpensTheirDetails() throws Exception {
		// Row 1 opens the tabbed grade book of the child's second course, whose standards tab is
		// used below.
		android.app.Activity tabs = course("Emma Carter", 1, com.Fendanix.Modules.GradeBookTabs.GradeBookMainTabFragmentActivity.class);
		((android.widget.TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Standards");
		ShadowLooper.idleMainLooper();
		((ListView) tabs.findViewById(ResourceIds.list_view)).performItemClick(null, 1, 1);
		AssignShowAllStandardsSingleStdActivity standard = follow(tabs, AssignShowAllStandardsSingleStdActivity.class);
		ListView list = standard.findViewById(ResourceIds.listView1);
		assertEquals("Fluently multiply and divide within 100", ((TextView) standard.findViewById(ResourceIds.descriptionText)).getText().toString());
		// In this row layout the date view holds the assignment name and the school view holds its
		// mark, as the two assertions read them.
		assertEquals(List.of("Multiplication Quiz", "Arrays Worksheet"), texts(list, ViewIds.date));
		assertEquals(List.of("4", "3"), texts(list, ViewIds.school));
		list.performItemClick(null, 1, 1);
		follow(standard, AssignDetailsActivity.class);
		// The tapped assignment is handed to the details screen through the app's shared state, so
		// the check reads AppUtils rather than the new screen.
		assertEquals("Arrays Worksheet", AppUtils.getAssignmentItem().getSubject());
	}

	@Test
	public void attendanceLegendShowsTheMarksAndCloses() throws Exception {
		AttendanceActivity attendance = path.open("lcarter", "Lakeside1!", "Noah Carter", "Attendance");
		click(attendance, ResourceIds.legendButton);
		LegendsActivity legend = follow(attendance, LegendsActivity.class);
		assertEquals("Legend", ((TextView) legend.findViewById(ResourceIds.legend_title)).getText().toString());
		assertEquals("Tardy", ((TextView) legend.findViewById(ResourceIds.tardy_text)).getText().toString());
		assertEquals("Not Scheduled", ((TextView) legend.findViewById(ResourceIds.not_scheduled_text)).getText().toString());
		// The done button only finishes the legend screen; isFinishing is set as soon as finish is
		// called.
		click(legend, ResourceIds.done_button);
		assertTrue(legend.isFinishing());
	}

	@Test
	public void gradeBookShowsTheServiceRefusalOnAReloadAndOnTheFirstLoad() throws Exception {
		// The menu is kept in a variable so the module can be opened a second time after the
		// password changes.
		NavigationActivity menu = path.menu("lcarter", "Lakeside1!", "Noah Carter");
		// The grade book is built by hand from the menu's intent so that the same menu can serve
		// both opens.
		GradeBookActivity book = org.robolectric.Robolectric.buildActivity(GradeBookActivity.class, tapModule(menu, "Grade Book")).setup().get();
		// gradeAdapter counts as ready once await sees a value that is not null; until then the
		// first load is still running.
		await(() -> book.gradeAdapter);
		// Changing the password held by the server makes every later request of this session fail
		// with the credential error.
		path.server.data().parents.get(0).password = "Changed3#";
		click(book, ResourceIds.period_selector);
		choose(path.moved("Quarter 1 (ending on 10/23/2026)"));
		// shownAlert skips progress dialogs, so it returns the error alert rather than the loading
		// spinner.
		android.app.AlertDialog refused = shownAlert();
		assertEquals("Invalid user id or password", shadowOf(refused).getMessage().toString());
		// After the refused reload, the period label is left empty rather than still showing the
		// previous period.
		assertEquals("", ((TextView) book.findViewById(ResourceIds.period_text)).getText().toString());

		// The second open runs the first load itself against the changed password.
		GradeBookActivity again = org.robolectric.Robolectric.buildActivity(GradeBookActivity.class, tapModule(menu, "Grade Book")).setup().get();
		// The latest dialog may still be the first refusal or the new load's spinner, so both are
		// excluded, and await retries until a different alert shows.
		android.app.AlertDialog refusedAgain = await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != refused
				&& !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog) ? org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() : null);
		assertEquals("Invalid user id or password", shadowOf(refusedAgain).getMessage().toString());
		// A failed first load leaves the course list with no adapter at all.
		assertEquals(null, ((ListView) again.findViewById(ResourceIds.grade_list)).getAdapter());
	}
}
