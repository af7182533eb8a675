/*
 * Drives the parent app's class screens end to end under Robolectric, through the JobPath rule
 * that signs in, picks a child and opens a module from the menu. Where a test needs a particular
 * case, it changes the rule's server data before the screen opens, because screens read that data
 * as they load. Each test waits for asynchronous loads with await, reads rows back through
 * listRows and texts, and reaches the next screen through the intent a tap started. The tests
 * cover class schedule, class notes, class websites, daily assignments and the assignment drop
 * box, and the drop box upload test checks the document that ends up in the server data. days and
 * pickInDialog read and drive the daily assignments list and its dialogs, and dropBox builds the
 * drop box screen from shared AppUtils state to test its upload window.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.Fendanix.Modules.ClassWebSites.ClassWebSiteActivity;
import com.Fendanix.Modules.ClassWebSites.ClassWebSiteDetailsActivity;
import com.Fendanix.Modules.ClassWebSites.ClassWebSitePostDetailsActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_AddDocs_Activity;
import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_ListAllDocs_Activity;
import com.JallaVex.ParentVUE.ClassNotes.ClassNotesActivity;
import com.JallaVex.ParentVUE.ClassNotes.ClassNotesDetailsActivity;
import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;

import app.schedule.AppUtils;
import mail.MailRecipient;
import resources.DrawableIds;
import resources.ResourceIds;
import resources.ViewIds;

/** Class schedule, class notes and class websites, from the launcher, against the district stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {

	/**
	 * As a JUnit rule it wraps every test method, and the tests reach the server data and the
	 * sign-in path through it.
	 */
	@Rule
	public final JobPath path = new JobPath();

	@Test
	public void classScheduleShowsTodayThenATermWithTheConcurrentSchoolAndMailsATeacher() throws Exception {
		// Noah's class meeting of right now (period 2, from 9:00 AM) is today's.
		com.google.gson.JsonObject meeting = path.server.data().students.get(1).json.getAsJsonArray("videoMeetings").get(0).getAsJsonObject();
		// The start date is written in the same MM/dd/yyyy pattern the title uses, so the meeting
		// falls on today; this must happen before the screen opens, which reads the data when it
		// loads.
		meeting.addProperty("StartDate", LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")));
		// End date equals start date, so the meeting spans today only.
		meeting.addProperty("EndDate", meeting.get("StartDate").getAsString());
		ClassScheduleActivity schedule = path.open("lcarter", "Lakeside1!", "Noah Carter", "Class Schedule");
		ListView list = schedule.findViewById(ResourceIds.class_listview);
		TextView title = schedule.findViewById(ResourceIds.classTitle);
		String today = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
		// The lambda yields null until the title starts with "Today", so only a loaded title is
		// compared.
		assertEquals("Today (" + today + ")", await(() -> title.getText().toString().startsWith("Today") ? title.getText().toString() : null));
		// On Saturday and Sunday the test expects no adapter at all, and it checks rows only on
		// weekdays.
		boolean weekend = LocalDate.now().getDayOfWeek() == DayOfWeek.SATURDAY || LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY;
		if (weekend) {
			assertEquals(null, list.getAdapter());
		} else {
			// Row 0 is the first school's section header and row 1 its first class; the second
			// school's header is row 6, so the first school fills rows 1 to 5.
			List<View> rows = listRows(list);
			assertEquals("Harbor View Middle School", ((TextView) rows.get(0).findViewById(ViewIds.section_header)).getText().toString());
			assertEquals("English 8", ((TextView) rows.get(1).findViewById(ViewIds.course_text)).getText().toString());
			assertEquals("Diane Foster", ((TextView) rows.get(1).findViewById(ViewIds.staff_text)).getText().toString());
			// The status icon is compared by the drawable resource it was created from, read
			// through its shadow.
			assertEquals(DrawableIds.status_present, shadowOf(((ImageView) rows.get(1).findViewById(ViewIds.status_icon)).getDrawable()).getCreatedFromResId());
			assertEquals("Lakeside Online Academy", ((TextView) rows.get(6).findViewById(ViewIds.section_header)).getText().toString());
			assertEquals("Spanish 1 (Online)", ((TextView) rows.get(7).findViewById(ViewIds.course_text)).getText().toString());
		}

		// Tapping the title layout opens the term picker, and choose picks the term by its label.
		click(schedule, ResourceIds.classTitleLayout);
		choose("Semester 2");
		// The term view is ready only once the adapter is a ClassScheduleAdapter2, which tells it
		// apart from today's adapter.
		List<View> rows = await(() -> list.getAdapter() instanceof app.schedule.ClassScheduleAdapter2 ? listRows(list) : null);
		// The term view has one row per class across both schools, six in all, with the course in
		// note_text.
		assertEquals(List.of("English 8", "Algebra 1", "Science 8", "U.S. History", "Concert Band", "Spanish 1 (Online)"), texts(rows, ViewIds.note_text));
		// In term rows period_text holds the school, so row 0 shows the first school and row 5 the
		// concurrent one.
		assertEquals("Harbor View Middle School", ((TextView) rows.get(0).findViewById(ViewIds.period_text)).getText().toString());
		assertEquals("Lakeside Online Academy", ((TextView) rows.get(5).findViewById(ViewIds.period_text)).getText().toString());
		assertEquals("Ana Torres", ((TextView) rows.get(5).findViewById(ViewIds.value_text)).getText().toString());
		assertEquals("Semester 2", title.getText().toString());

		// performClick returns true only when a listener handled the tap, which here should start
		// mail compose.
		assertTrue(rows.get(0).findViewById(ViewIds.email_layout).performClick());
		Intent compose = shadowOf(schedule).getNextStartedActivity();
		assertEquals(SynergyMailComposeActivity.class.getName(), compose.getComponent().getClassName());
		// The recipient and subject are read from the compose message that the tap stores in
		// AppUtils.
		MailRecipient teacher = (MailRecipient) AppUtils.getComposeMessage().toRecipients.get(0);
		assertEquals("Diane Foster", teacher.details1);
		assertEquals("HVMS-ST2", teacher.address);
		// The subject joins "RE: ", the child's name and the course with " - ".
		assertEquals("RE: Noah Carter - English 8", AppUtils.getComposeMessage().subject);
	}

	@Test
	public void classNotesListTheDaysAndANoteOpensItsDetails() throws Exception {
		ClassNotesActivity notes = path.open("lcarter", "Lakeside1!", "Noah Carter", "Class Notes");
		ExpandableListView list = notes.findViewById(ResourceIds.expandableListView1);
		// The method reference yields null until the adapter is set.
		ExpandableListAdapter days = await(list::getExpandableListAdapter);
		List<String> dates = new ArrayList<>();
		for (int i = 0; i < days.getGroupCount(); i++) {
			// Group views are built straight from the adapter with no convert view, so each date
			// can be read without laying out the list.
			dates.add(((TextView) days.getGroupView(i, true, null, list).findViewById(ResourceIds.notesDateText)).getText().toString());
		}
		// The listed dates are the assertion message, so a failure shows what the screen holds.
		assertTrue(dates.toString(), dates.containsAll(path.moved(List.of("12/14/2026", "12/15/2026"))));
		int day = dates.indexOf(path.moved("12/15/2026"));
		// The second day holds six notes.
		assertEquals(6, days.getChildrenCount(day));
		View note = days.getChildView(day, 0, false, null, list);
		assertEquals("English 8", ((TextView) note.findViewById(ResourceIds.notesCourseText)).getText().toString());
		assertEquals("Bring the essay draft Thursday for peer review.", ((TextView) note.findViewById(ResourceIds.notesMessageText)).getText().toString());
		// A note with an empty message still gets its own row.
		assertEquals("", ((TextView) days.getChildView(day, 1, false, null, list).findViewById(ResourceIds.notesMessageText)).getText().toString());

		// Tapping the first note opens its details, whose title is the date, body the course and
		// details the message.
		assertTrue(note.performClick());
		ClassNotesDetailsActivity details = follow(notes, ClassNotesDetailsActivity.class);
		assertEquals(path.moved("12/15/2026"), ((TextView) details.findViewById(ResourceIds.tv_activityTitle)).getText().toString());
		assertEquals("English 8", ((TextView) details.findViewById(ResourceIds.tv_announcementBody)).getText().toString());
		assertEquals("Bring the essay draft Thursday for peer review.", ((TextView) details.findViewById(ResourceIds.tv_noteDetails)).getText().toString());
	}

	@Test
	public void classNotesListEachDayOnceAfterTheScreenResumes() throws Exception {
		// A controller is used instead of path.open so the same activity can be paused and
		// resumed; tapModule supplies the intent the menu tap builds.
		org.robolectric.android.controller.ActivityController<ClassNotesActivity> screen = Robolectric.buildActivity(ClassNotesActivity.class,
				tapModule(path.menu("lcarter", "Lakeside1!", "Noah Carter"), "Class Notes")).setup();
		ExpandableListView list = screen.get().findViewById(ResourceIds.expandableListView1);
		ExpandableListAdapter first = await(list::getExpandableListAdapter);
		int days = first.getGroupCount();
		// Pausing and resuming makes the screen load its notes again.
		screen.pause().resume();
		// The await waits for an adapter different from the first; equal group counts mean each
		// day is listed once after the reload, not added again.
		assertEquals(days, await(() -> list.getExpandableListAdapter() != first ? list.getExpandableListAdapter() : null).getGroupCount());
	}

	@Test
	public void classWebsitesListTopicsOpenPostsAndAFileAndSwitchClass() throws Exception {
		// As on a device, the public Download folder lies in the external storage (the file provider's external-path).
		ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
		// Runs after the public directory is set and before the module opens.
		freshFileProvider();
		ClassWebSiteActivity sites = path.open("lcarter", "Lakeside1!", "Noah Carter", "Class Websites");
		ListView topics = sites.findViewById(ResourceIds.ListView01);
		// Rows are read once the topics adapter is set.
		List<View> rows = await(() -> topics.getAdapter() != null ? listRows(topics) : null);
		assertEquals("English 8", ((TextView) sites.findViewById(ResourceIds.ClassNameTxt)).getText().toString());
		assertEquals(List.of("Reading List", "Persuasive Essay"), texts(rows, ResourceIds.titleText));
		// The summary counts posts, singular "post." for one and "posts." for more.
		assertEquals(List.of("1 post.", "2 posts."), texts(rows, ResourceIds.summaryText));

		// Opens the second topic, the one with two posts.
		assertTrue(rows.get(1).findViewById(ResourceIds.itemLayout).performClick());
		ClassWebSitePostDetailsActivity posts = follow(sites, ClassWebSitePostDetailsActivity.class);
		List<View> postRows = listRows(posts.findViewById(ResourceIds.post_list));
		assertEquals(List.of("Essay rubric", "Peer review day"), texts(postRows, ResourceIds.postHeadlineText));

		assertTrue(postRows.get(0).performClick());
		ClassWebSiteDetailsActivity post = follow(posts, ClassWebSiteDetailsActivity.class);
		assertEquals("Persuasive Essay", ((TextView) post.findViewById(ResourceIds.topic_text)).getText().toString());
		assertEquals("Essay Rubric", ((TextView) post.findViewById(ResourceIds.file_name_text)).getText().toString());
		// The document button saves the file and starts a view intent for it.
		click(post, ResourceIds.document_button);
		Intent view = started(post);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The provider path public_downloads stands for the public Download folder, and the space
		// in the file name is escaped as %20.
		assertEquals("content://com.JallaVex.ParentVUE.provider/public_downloads/Essay%20Rubric.pdf", view.getData().toString());
		// The file lands in a ParentVUE folder under the public Download folder, which is why that
		// folder was pointed at external storage above.
		File file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS + "/ParentVUE"), "Essay Rubric.pdf");
		assertEquals("%PDF-1.4 Essay rubric: claim 40, evidence 40, style 20.", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		// Tapping the class name opens a class picker dialog; position 1 is the second class.
		sites.findViewById(ResourceIds.ClassNameTxt).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView classes = picker.findViewById(ResourceIds.classPickerList);
		classes.performItemClick(null, 1, 1);
		assertEquals("Science 8", ((TextView) sites.findViewById(ResourceIds.ClassNameTxt)).getText().toString());
		// The same topics list now shows the new class's single topic.
		assertEquals(List.of("Lab Safety"), texts(listRows(topics), ResourceIds.titleText));
	}

	@Test
	public void classNotesAndWebsitesRowsFollowTheChildsSchool() throws Exception {
		// One child's menu lacks both rows and the other's has both, so these rows depend on the
		// selected child.
		List<String> emma = moduleLabels(path.menu("lcarter", "Lakeside1!", "Emma Carter"));
		assertFalse(emma.toString(), emma.contains("Class Notes") || emma.contains("Class Websites"));
		List<String> noah = moduleLabels(path.menu("lcarter", "Lakeside1!", "Noah Carter"));
		assertTrue(noah.toString(), noah.contains("Class Notes") && noah.contains("Class Websites"));
	}

	/** The date header's pattern of the daily assignments list. */
	private static final String DAY = "EEE, dd MMMM yyyy";

	/** The date header and the assignment names of each day of the daily assignments list. */
	private static List<String> days(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> days = new ArrayList<>();
		// Each entry is a group's date header followed by " | " and each child row's assignment
		// name, so a day without assignments is just its date; a day with one test reads "date |
		// Chapter 5 Test".
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			StringBuilder day = new StringBuilder(((TextView) adapter.getGroupView(g, true, null, list).findViewById(ResourceIds.groupDateText)).getText());
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				day.append(" | ").append(((TextView) adapter.getChildView(g, c, false, null, list).findViewById(ResourceIds.assignmentName)).getText());
			}
			days.add(day.toString());
		}
		return days;
	}

	/** Taps the row of the selection dialog shown last whose view with this id reads the text. */
	private static void pickInDialog(int textId, String text) {
		// Rows are built from the adapter of the dialog shown last, and contentEquals compares the
		// row's text as a CharSequence.
		ListView list = ShadowDialog.getLatestDialog().findViewById(ResourceIds.selectionList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = list.getAdapter().getView(i, null, list).findViewById(textId);
			if (text.contentEquals(row.getText())) {
				assertTrue(row.performClick());
				return;
			}
		}
		// Reached only when no row matches, so the failure names the missing text.
		throw new AssertionError("no row " + text);
	}

	@Test
	public void dailyAssignmentsGroupByDaySortFilterPeriodAndChild() throws Exception {
		GBDailyAssignmentActivity daily = path.open("lcarter", "Lakeside1!", "Noah Carter", "Daily Assignment");
		ExpandableListView list = daily.findViewById(ResourceIds.listView);
		// The list is read only after its adapter is set.
		await(list::getExpandableListAdapter);
		// Today is formatted in the same pattern as DAY, so it matches a group header.
		String today = new java.text.SimpleDateFormat("EEE, dd MMMM yyyy").format(new java.util.Date());
		List<String> days = days(list);
		assertEquals(path.moved("Quarter 2 (ending on 01/15/2027)"), ((TextView) daily.findViewById(ResourceIds.headerText)).getText().toString());
		assertTrue(days.toString(), days.containsAll(List.of(path.moved("12/03/2026", DAY) + " | Persuasive Essay Draft", path.moved("12/15/2026", DAY) + " | Chapter 5 Test",
				path.moved("12/18/2026", DAY) + " | Persuasive Essay Final")));
		// Today's header appears either alone, with nothing due, or followed by its assignments
		// after " | ".
		assertTrue(days.contains(today) || days.stream().anyMatch(d -> d.startsWith(today + " | ")));

		// Sorting flips the order of the days while leaving each day's entries unchanged, so the
		// expected list is the first list reversed.
		click(daily, ResourceIds.sortButton);
		List<String> descending = new ArrayList<>(days);
		java.util.Collections.reverse(descending);
		assertEquals(descending, days(list));

		click(daily, ResourceIds.courseButton);
		// Filtering to the period 2 course leaves two days plus today's bare header, which is
		// removed; the later day comes first because the sort was flipped.
		pickInDialog(ResourceIds.optionTitle, "2: Algebra 1");
		List<String> algebra = new ArrayList<>(days(list));
		algebra.removeIf(d -> d.equals(today));
		assertEquals(List.of(path.moved("12/15/2026", DAY) + " | Chapter 5 Test", path.moved("12/08/2026", DAY) + " | Chapter 5 Quiz"), algebra);

		// The switcher's dialog lists terms by their ending-on label.
		daily.findViewById(ResourceIds.studentSwitcher).performClick();
		pickInDialog(ResourceIds.endingOnLabel, path.moved("Quarter 1 (ending on 10/23/2026)"));
		assertEquals(path.moved("Quarter 1 (ending on 10/23/2026)"), await(() -> ((TextView) daily.findViewById(ResourceIds.headerText)).getText().toString().startsWith("Quarter 1") ? ((TextView) daily.findViewById(ResourceIds.headerText)).getText().toString() : null));
		// After switching to Quarter 1, the list holds only today's bare header.
		assertEquals(List.of(today), await(() -> days(list).size() == 1 ? days(list) : null));

		click(daily, ResourceIds.changeText);
		choose("Emma Carter");
		// After the child switch, the header returns to Quarter 2 before the list is used.
		await(() -> ((TextView) daily.findViewById(ResourceIds.headerText)).getText().toString().startsWith("Quarter 2"));
		assertEquals("Lakeside Elementary School", ((TextView) daily.findViewById(ResourceIds.schoolText)).getText().toString());
		// Kept so the next await can tell when the term pick has replaced this adapter.
		ExpandableListAdapter switched = list.getExpandableListAdapter();
		daily.findViewById(ResourceIds.studentSwitcher).performClick();
		pickInDialog(ResourceIds.endingOnLabel, path.moved("Quarter 2 (ending on 01/15/2027)"));
		await(() -> list.getExpandableListAdapter() != switched);
		click(daily, ResourceIds.courseButton);
		pickInDialog(ResourceIds.optionTitle, "Grade 3 Reading");
		List<String> emma = days(list);
		// The reading course filter keeps the book report and drops a quiz from another course.
		assertTrue(emma.toString(), emma.contains(path.moved("12/18/2026", DAY) + " | Winter Book Report") && !emma.toString().contains("Multiplication Quiz"));
		int day = emma.indexOf(path.moved("12/11/2026", DAY) + " | Spelling Test 12");
		assertTrue(emma.toString(), day >= 0);
		// The group index from indexOf and child 0 are packed into one position, then turned into
		// the flat list position that performItemClick takes, opening that day's first assignment.
		assertTrue(list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(day, 0)), 0));
		Intent details = started(daily);
		assertEquals(AssignDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details intent carries the course as "Title" and the child's name as "ChildName".
		assertEquals("Grade 3 Reading", details.getStringExtra("Title"));
		assertEquals("Emma Carter", details.getStringExtra("ChildName"));
	}

	@Test
	public void dropBoxListsViewsDeletesAndUploadsAPictureAsPdf() throws Exception {
		ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
		freshFileProvider();
		GBDailyAssignmentActivity daily = path.open("lcarter", "Lakeside1!", "Noah Carter", "Daily Assignment");
		ExpandableListView assignments = daily.findViewById(ResourceIds.listView);
		await(assignments::getExpandableListAdapter);
		int day = days(assignments).indexOf(path.moved("12/18/2026", DAY) + " | Persuasive Essay Final");
		// Opens the first assignment of that day, packed into a flat position as above.
		assertTrue(assignments.performItemClick(null, assignments.getFlatListPosition(ExpandableListView.getPackedPositionForChild(day, 0)), 0));
		AssignDetailsActivity details = follow(daily, AssignDetailsActivity.class);
		// The details screen shows 2 before the drop box opens, the same two documents listed
		// next.
		await(() -> "2".contentEquals(((TextView) details.findViewById(ResourceIds.textView900)).getText()));
		click(details, ResourceIds.relativeLayout110);
		GB_AssignmentDropBox_ListAllDocs_Activity box = follow(details, GB_AssignmentDropBox_ListAllDocs_Activity.class);
		ListView docs = box.findViewById(ResourceIds.docs_list);
		assertEquals(List.of("Essay_Outline.pdf", "Essay_Draft_2.pdf"), texts(listRows(docs), ResourceIds.doc_name_text));

		// Tapping the first document writes it to the app's external Download folder and starts a
		// view intent for it.
		assertTrue(listRows(docs).get(0).performClick());
		Intent view = started(box);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		File opened = new File(box.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "Essay_Outline.pdf");
		assertEquals("%PDF-1.4 Essay outline: claim, three reasons, counterargument.", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));

		// Deleting asks for confirmation; after OK the list waits until one document is left.
		listRows(docs).get(1).findViewById(ResourceIds.delete_button).performClick();
		shownAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(List.of("Essay_Outline.pdf"), await(() -> docs.getAdapter().getCount() == 1 ? texts(listRows(docs), ResourceIds.doc_name_text) : null));

		click(box, ResourceIds.add_button);
		Intent add = started(box);
		// Robolectric records a started activity without creating it, so the add screen is built
		// from the recorded intent.
		GB_AssignmentDropBox_AddDocs_Activity adding = Robolectric.buildActivity(GB_AssignmentDropBox_AddDocs_Activity.class, add).setup().get();
		// As on a device, the storage has a primary volume (the screen keeps a copy of the PDF in its Download folder).
		shadowOf(adding.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
				android.os.Environment.getExternalStorageDirectory(), "Internal storage", android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).build());
		click(adding, ResourceIds.library_button);
		Intent pick = started(adding);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40 by 30 RGB PNG is written to the cache and handed back as the pick result, as a
		// gallery would.
		File photo = new File(adding.getCacheDir(), "photo.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
		android.net.Uri picture = android.net.Uri.fromFile(photo);
		shadowOf(adding).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture));
		// The picked image shows as one attachment.
		assertEquals(1, ((ListView) adding.findViewById(ResourceIds.attachments_list)).getAdapter().getCount());
		// Attaching asks for confirmation, then for a name in a dialog whose view is an EditText.
		click(adding, ResourceIds.attach_button);
		shownAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		android.app.AlertDialog name = shownAlert();
		((android.widget.EditText) shadowOf(name).getView()).setText("Essay photo");
		name.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Advances the main looper's clock by five seconds, running the tasks queued for that span
		// so the upload work can finish.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		await(adding::isFinishing);
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(adding).getResultCode());
		// The add screen's result is delivered to the list screen by hand, as the system would on
		// return.
		shadowOf(box).receiveResult(add, android.app.Activity.RESULT_OK, shadowOf(adding).getResultIntent());
		// The new document takes the typed name plus ".pdf".
		assertEquals(List.of("Essay_Outline.pdf", "Essay photo.pdf"), await(() -> docs.getAdapter().getCount() == 2 ? texts(listRows(docs), ResourceIds.doc_name_text) : null));
		// The saved list belongs to the second child of the first parent, first gradebook entry,
		// second assignment; index 1 is the new document after the earlier delete.
		com.google.gson.JsonArray saved = path.server.data().childrenOf(path.server.data().parents.get(0)).get(1).json.getAsJsonArray("gradebook")
				.get(0).getAsJsonObject().getAsJsonArray("assignments").get(1).getAsJsonObject().getAsJsonArray("dropBoxDocuments");
		assertEquals("Essay photo.pdf", saved.get(1).getAsJsonObject().get("FileName").getAsString());
		// The decoded bytes start with the PDF header, so the picture was turned into a PDF before
		// upload.
		assertTrue(new String(java.util.Base64.getDecoder().decode(saved.get(1).getAsJsonObject().get("base64").getAsString()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
	}

	@Test
	public void classWebsitesOfADistrictWithLmsPagesOpenTheTokenPage() throws Exception {
		// Set before the screen opens, this district flag makes Class Websites load a web page
		// instead of its native list.
		path.server.data().district.childListSettings.put("SupportingLMSPages", "true");
		ClassWebSiteActivity sites = path.open("lcarter", "Lakeside1!", "Noah Carter", "Class Websites");
		android.webkit.WebView page = sites.findViewById(ResourceIds.web_engine);
		String url = await(() -> shadowOf(page).getLastLoadedUrl());
		String noah = path.server.data().childrenOf(path.server.data().parents.get(0)).get(1).studentGU;
		// The URL must be the server base, the class website page with any token that holds no
		// "&", then AGU set to the child's GU; Pattern.quote keeps the base and "?" literal.
		assertTrue(url, url.matches(java.util.regex.Pattern.quote(path.server.url() + "/PXP2_ClassWebsite_Mobile.aspx?token=") + "[^&]+&AGU=" + noah));
		// In this mode the native topics list gets no adapter.
		assertEquals(null, ((ListView) sites.findViewById(ResourceIds.ListView01)).getAdapter());
	}

	/** The drop box screen of an assignment whose upload window runs between these days from today. */
	private static GB_AssignmentDropBox_ListAllDocs_Activity dropBox(int startDays, int endDays) {
		// Each day offset is multiplied by 86400000 ms, one day, and formatted as MM/dd/yyyy, so
		// (-1, 0) gives a window from yesterday to today.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM/dd/yyyy");
		app.schedule.AssignmentItem assignment = new app.schedule.AssignmentItem();
		assignment.dropStartDate = format.format(new java.util.Date(System.currentTimeMillis() + startDays * 86400000L));
		assignment.dropEndDate = format.format(new java.util.Date(System.currentTimeMillis() + endDays * 86400000L));
		// The assignment and document list go into shared AppUtils state, which must be filled
		// before the activity is built.
		AppUtils.setAssignmentItem(assignment);
		documents.DocumentFile document = new documents.DocumentFile();
		document.fileName = "Essay_Outline.pdf";
		AppUtils.setDocumentList(new ArrayList<>(List.of(document)));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GB_AssignmentDropBox_ListAllDocs_Activity.class)
				.putExtra("ChildName", "Noah Carter").putExtra("Measure", "Persuasive Essay Final");
		return Robolectric.buildActivity(GB_AssignmentDropBox_ListAllDocs_Activity.class, intent).setup().get();
	}

	@Test
	public void dropBoxTakesUploadsAndDeletesOnlyWithinItsUploadDates() {
		// A window ending today still counts as open, so add and delete are visible.
		GB_AssignmentDropBox_ListAllDocs_Activity open = dropBox(-1, 0);
		assertEquals(View.VISIBLE, open.findViewById(ResourceIds.add_button).getVisibility());
		assertEquals(View.VISIBLE, listRows(open.findViewById(ResourceIds.docs_list)).get(0).findViewById(ResourceIds.delete_button).getVisibility());

		// A window that ended yesterday hides both add and delete, and one that starts tomorrow
		// hides add.
		GB_AssignmentDropBox_ListAllDocs_Activity ended = dropBox(-10, -1);
		assertEquals(View.INVISIBLE, ended.findViewById(ResourceIds.add_button).getVisibility());
		assertEquals(View.INVISIBLE, listRows(ended.findViewById(ResourceIds.docs_list)).get(0).findViewById(ResourceIds.delete_button).getVisibility());
		assertEquals(View.INVISIBLE, dropBox(1, 5).findViewById(ResourceIds.add_button).getVisibility());
	}

	@Test
	public void classScheduleShowsTheServicesRefusalAndGoesBackToTheMenu() throws Exception {
		// putExtra replaces any ChildId already in the intent, and the service refuses child id 7.
		Intent intent = tapModule(path.menu("lcarter", "Lakeside1!", "Noah Carter"), "Class Schedule").putExtra("ChildId", 7);
		ClassScheduleActivity schedule = Robolectric.buildActivity(ClassScheduleActivity.class, intent).setup().get();
		android.app.AlertDialog refusal = shownAlert();
		assertEquals("Invalid ChildIntID 7", shadowOf(refusal).getMessage().toString());
		// Confirming the refusal starts the navigation screen and finishes the schedule.
		refusal.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(NavigationActivity.class.getName(), started(schedule).getComponent().getClassName());
		assertTrue(schedule.isFinishing());
	}
}
