/*
 * Robolectric tests that open a child's conference, discipline, student info, fee, school info and
 * health screens and check what each one lists and where its taps lead. Each test opens its screen
 * through the JobPath rule with a user name, password, child name and menu entry. Some tests first
 * change district settings or school data on the rule's test server (path.server) so the screen
 * reads them when it loads. The static helpers read screens back as plain strings: list waits for
 * a ListView that has rows, rows and texts turn each row's visible TextViews into one string
 * joined by " | ", and composed checks that the mail composer was started and reads its recipient
 * and subject. A tap that opens another screen is picked up with follow, and that screen is then
 * read the same way.
 */
package com.JallaVex.ParentVUE;

import static com.JallaVex.ParentVUE.JobPath.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;

import app.schedule.AppUtils;
import mail.MailRecipient;
import resources.ResourceIds;
import resources.ViewIds;

/** Conferences, discipline, emergency contacts, fees, school info, student info and health, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

	/**
	 * JUnit applies this rule around each test, and every test reaches its screens, expected
	 * values (moved) and test server through it.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/** The list once its adapter holds rows. */
	static ListView list(Activity screen, int id) throws InterruptedException {
		// await gets a lambda that yields the list only once its adapter is set and holds at least
		// one row, and null before that, so callers can index rows straight away.
		return await(() -> {
			ListView list = screen.findViewById(id);
			return list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
		});
	}

	/**
	 * Asks the adapter for a new view with no view to recycle instead of reading a child of the
	 * ListView, so it works whether or not the list has laid out children; tests click views
	 * inside the returned row directly.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts a view shows, visible TextViews in order, joined by " | ". */
	static String texts(View view) {
		// For example, a row whose visible TextViews read "Fee Category" and "Music" gives "Fee
		// Category | Music".
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return String.join(" | ", texts);
	}

	private static void collect(View view, List<String> texts) {
		// An INVISIBLE or GONE view is skipped together with its whole subtree, so text the screen
		// hides never reaches the expected strings.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text is trimmed and blank TextViews are dropped, so a label with an empty value, such as
		// "Fee Code", appears alone with no trailing separator.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		// Children are visited in index order, depth first, and that order fixes the order of the
		// joined texts.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The texts of every row of the list. */
	static List<String> rows(ListView list) {
		// Each row is built through row, so the count comes from the adapter and not from the
		// views on screen; an adapter with no rows gives an empty list.
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(row(list, i)));
		}
		return rows;
	}

	/**
	 * The cast is unchecked, so the id must name a TextView or a subclass such as a Button;
	 * visible relies on this to read button labels.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The mail the composer was opened with: its one recipient's person and name, and the subject. */
	static String composed(Activity from) throws InterruptedException {
		// started yields an Intent that the screen started; the assertion confirms it targets the
		// compose activity before the compose message is read.
		Intent compose = started(from);
		assertEquals(SynergyMailComposeActivity.class.getName(), compose.getComponent().getClassName());
		// The recipient and subject are read from AppUtils' static compose message, not from the
		// Intent, and only the first To recipient is used, which gives "<personGu> <details1>:
		// <subject>".
		MailRecipient to = (MailRecipient) AppUtils.getComposeMessage().toRecipients.get(0);
		return to.personGu + " " + to.details1 + ": " + AppUtils.getComposeMessage().subject;
	}

	@Test
	public void conferencesListTheirDetailsAndMailTheTeacher() throws Exception {
		// The scheduling setting that conferenceSchedulingPageOpensWhereTheSettingsAllowIt turns
		// on is not set here, and the schedule button is expected to be GONE.
		ConferenceActivity screen = path.open("lcarter", "Lakeside1!", "Emma Carter", "Conference");
		ListView conferences = list(screen, ResourceIds.conferenceList);
		assertEquals(path.moved(List.of("11/19/2026 | 01/14/2027 | Reading above grade level.", "01/14/2027 | Math facts check-in.")), rows(conferences));
		assertEquals(View.GONE, screen.findViewById(ResourceIds.scheduleConference).getVisibility());

		// performClick returns true only when a click listener handled the tap, which here starts
		// the details screen that follow picks up.
		assertTrue(row(conferences, 0).findViewById(ViewIds.mainLayout).performClick());
		ConferenceDetailsActivity details = follow(screen, ConferenceDetailsActivity.class);
		ListView rows = list(details, ResourceIds.conferenceDetailList);
		assertEquals(path.moved(List.of("Meeting Date | 11/19/2026", "Followup Date | 01/14/2027", "Staff Name | Karen Whitfield",
				"School | Lakeside Elementary School", "Description | Parent-Teacher", "Comments | Reading above grade level.")), rows(rows));
		// Row 2 is the staff name row, and tapping it opens the composer for that staff member
		// with a subject built from the description and the meeting date.
		assertTrue(row(rows, 2).findViewById(ViewIds.detailsLayout).performClick());
		assertEquals(path.moved("LES-ST2 Karen Whitfield: Parent-Teacher conference, 11/19/2026"), composed(details));
	}

	@Test
	public void disciplineListsIncidentsWithDetentionTotalsAndMailsTheStaff() throws Exception {
		DisciplineActivity screen = path.open("lcarter", "Lakeside1!", "Noah Carter", "Discipline");
		ListView incidents = list(screen, ResourceIds.disciplineList);
		// The header shows the incident count, then the detention total, served hours and balance,
		// read as one space-joined string; only the balance carries two decimals.
		assertEquals("2", text(screen, ResourceIds.incidentCount));
		assertEquals("2 1 1.00", text(screen, ResourceIds.totalHours) + " " + text(screen, ResourceIds.servedHours) + " " + text(screen, ResourceIds.balanceValue));
		// Labels such as "Violations:" and "Referred By:" appear even without values, because
		// collect drops only blank text.
		assertEquals(path.moved(List.of("09/30/2026 James Holloway | Violations: | Referred By: | Location: | Room 210 | Electronic device",
				"11/12/2026 Robert Chen | Violations: | Referred By: | Location: | Hallway | Repeated tardies")), rows(incidents));

		assertTrue(row(incidents, 1).findViewById(ViewIds.disciplineRow).performClick());
		DisciplineDetailsActivity details = follow(screen, DisciplineDetailsActivity.class);
		ListView rows = list(details, ResourceIds.discipline_list);
		// The school year row is expected to match StudentMethods.schoolYear applied to the same
		// moved incident date, so the assertion holds whatever date moved returns.
		assertEquals(List.of("Incident Date | " + path.moved("11/12/2026"), "Referred By", "Staff Name | Robert Chen", "Email | rchen@lusd.example.org", "Location | Hallway",
				"School | Harbor View Middle School", "Incident Context Code | Harbor View Middle School", "School Year | " + standin.StudentMethods.schoolYear(path.moved("11/12/2026")), "Role | Principal",
				"Description | Repeated tardies", "Comments | Third tardy; one hour detention."), rows(rows));
		// Row 3 is the Email row, and its transpClass view carries the click that opens the
		// composer.
		assertTrue(row(rows, 3).findViewById(ViewIds.transpClass).performClick());
		assertEquals(path.moved("HVMS-ST1 Robert Chen: Discipline incident, 11/12/2026: Repeated tardies"), composed(details));
	}

	@Test
	public void emergencyContactsShowInTheStudentsRecord() throws Exception {
		StudentInfoActivity screen = path.open("lcarter", "Lakeside1!", "Emma Carter", "Student Info");
		// Only the last two rows are compared, which are the two emergency contacts; subList(size
		// - 2, size) needs at least two rows.
		List<String> rows = rows(list(screen, ResourceIds.student_info_list));
		assertEquals(List.of("Email 1: | Michael Carter | Father | (555) 310-2288 | (555) 613-0042 | Home Phone: | Work Phone: | Other Phone: | Mobile Phone:",
				"Email 2: | Janet Miller | Grandmother | (555) 310-5561 | Home Phone: | Work Phone: | Other Phone: | Mobile Phone:"), rows.subList(rows.size() - 2, rows.size()));
	}

	@Test
	public void feesListRequiredAndOptionalWithTheBalanceAndPayOpensTheSchoolsPage() throws Exception {
		FeeActivity screen = path.open("lcarter", "Lakeside1!", "Noah Carter", "Fee");
		ListView fees = list(screen, ResourceIds.feeList);
		// The balance field is read from the screen header, apart from the list rows.
		assertEquals("$45.00", text(screen, ResourceIds.balanceValue));
		// Each fee row reads date, amount, payment, balance, description and category, in the
		// order texts finds them.
		assertEquals(path.moved(List.of("08/17/2026 | $20.00 | $0.00 | $20.00 | Science lab fee | Course", "09/01/2026 | $45.00 | $20.00 | $25.00 | Band instrument rental | Music",
				"10/01/2026 | $30.00 | $0.00 | $30.00 | Yearbook 2026-27 | Yearbook")), rows(fees));

		assertTrue(row(fees, 1).findViewById(ViewIds.fee_layout).performClick());
		FeeDetailsActivity details = follow(screen, FeeDetailsActivity.class);
		assertEquals(path.moved(List.of("Trans Date | 09/01/2026", "Fee Code", "Fee Category | Music", "CourseID and Title", "Amount | $45.00", "Fee Payment | $20.00",
				"Fee Status | Partially Paid", "Description | Band instrument rental")), rows(list(details, ResourceIds.feeDetailList)));
		// The details screen is closed before the pay button is checked on the fee screen.
		details.finish();

		// feeUrl is filled after the screen opens; the pay button is checked only once await sees
		// it non-empty.
		await(() -> !screen.feeUrl.isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.payFees).getVisibility());
		click(screen, ResourceIds.payFees);
		// page cuts off the server URL, so the pattern starts at the path; the redirect parameter
		// is URL-encoded, and the trailing .* allows any further parameters.
		String page = page(follow(screen, WebViewOnlyActivity.class), ResourceIds.webView);
		assertTrue(page, page.matches("/PXP2_Fee.aspx\\?token=\\w+&redirectUrl=https%3A%2F%2Fhvms.lusd.example.org%2FSchoolPay%3FStudentPermID%3D100232%26LNG%3D00&.*"));
	}

	@Test
	public void schoolInfoAndItsStaffListWithCallAndMail() throws Exception {
		SchoolInfoActivity screen = path.open("lcarter", "Lakeside1!", "Emma Carter", "School Information");
		// "Fax:" stands alone because its value is blank and dropped by collect, and the address
		// keeps its line break inside one TextView.
		assertEquals(List.of("Principal: | Angela Brooks", "School: | Lakeside Elementary School", "School Address: | 1200 Lakeshore Drive\n Lakeside CA 95010",
				"Phone: | (555) 201-4400", "Fax:", "URL: | https://les.lusd.example.org"), rows(list(screen, ResourceIds.schoolInfoList)));

		click(screen, ResourceIds.staffListButton);
		SchoolStaffListActivity staff = follow(screen, SchoolStaffListActivity.class);
		ListView members = list(staff, ResourceIds.staffList);
		assertEquals(List.of("Angela Brooks | Phone: (555) 201-4400 | Principal", "Karen Whitfield | Phone: (555) 201-4400 | Teacher",
				"Marcus Bell | Phone: (555) 201-4400 | Music Teacher", "Sofia Ramirez | Phone: (555) 201-4400 | School Nurse"), rows(members));
		// Grants the call permission and the telephony feature on the Robolectric shadows before
		// the tap; the next assertion expects a confirmation alert for the number.
		shadowOf(staff.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		shadowOf(staff.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(row(members, 3).findViewById(ViewIds.phoneButton).performClick());
		// The expected message has two spaces before the number and must match exactly.
		assertEquals("Do you want to call number  (555) 201-4400?", shadowOf(shownAlert()).getMessage().toString());
		assertTrue(row(members, 3).findViewById(ViewIds.mailButton).performClick());
		// From the staff list the subject is "RE:" followed by the child's name.
		assertEquals("LES-ST4 Sofia Ramirez: RE: Emma Carter", composed(staff));
	}

	@Test
	public void healthMenuOffersTheThreeRecordsAndConditionsList() throws Exception {
		Activity health = path.open("lcarter", "Lakeside1!", "Noah Carter", "Health");
		ListView menu = list(health, ResourceIds.healthMenuList);
		// Rows are Nurse Visits, Immunizations and Health Conditions, so index 2 opens the
		// conditions and each tap goes to the listRow view inside the row.
		assertEquals(List.of("Nurse Visits", "Immunizations", "Health Conditions"), rows(menu));
		assertTrue(row(menu, 2).findViewById(ResourceIds.listRow).performClick());
		Activity conditions = follow(health, com.JallaVex.ParentVUE.Health.HealthConditionActivity.class);
		assertEquals(path.moved(List.of("Peanut allergy | 06/11/2015 | Comments: EpiPen in the nurse's office and backpack.", "Nearsightedness | 09/02/2022 | Comments: Wears glasses.")),
				rows(list(conditions, ResourceIds.condition_list)));
	}

	@Test
	public void immunizationsListAndARecordsDoses() throws Exception {
		Activity health = path.open("lcarter", "Lakeside1!", "Noah Carter", "Health");
		assertTrue(row(list(health, ResourceIds.healthMenuList), 1).findViewById(ResourceIds.listRow).performClick());
		Activity immunizations = follow(health, com.JallaVex.ParentVUE.Health.HealthImmunizationActivity.class);
		ListView records = list(immunizations, ResourceIds.immunization_list);
		assertEquals(List.of("Tdap | Compliant", "MenACWY | Compliant"), rows(records));
		assertTrue(row(records, 1).findViewById(ResourceIds.listRow).performClick());
		Activity doses = follow(immunizations, com.JallaVex.ParentVUE.Health.HealthImmunizationDetailsActivity.class);
		// The second dose row reads "" because none of its TextViews show non-blank text.
		assertEquals(path.moved(List.of("08/05/2024", "")), rows(list(doses, ResourceIds.immunization_details_list)));
		assertEquals("MenACWY Compliant", text(doses, ResourceIds.immunization_name_text) + " " + text(doses, ResourceIds.compliance_text));
	}

	@Test
	public void anImmunizationWithoutRequiredDosesListsItsDates() throws Exception {
		Activity health = path.open("lcarter", "Lakeside1!", "Emma Carter", "Health");
		assertTrue(row(list(health, ResourceIds.healthMenuList), 1).findViewById(ResourceIds.listRow).performClick());
		Activity immunizations = follow(health, com.JallaVex.ParentVUE.Health.HealthImmunizationActivity.class);
		// Row 2 is this child's third immunization record, and its details list a single date.
		assertTrue(row(list(immunizations, ResourceIds.immunization_list), 2).findViewById(ResourceIds.listRow).performClick());
		Activity doses = follow(immunizations, com.JallaVex.ParentVUE.Health.HealthImmunizationDetailsActivity.class);
		assertEquals(path.moved(List.of("10/14/2026")), rows(list(doses, ResourceIds.immunization_details_list)));
	}

	@Test
	public void nurseVisitsListAVisitsDetailsAndMailTheNurse() throws Exception {
		Activity health = path.open("lcarter", "Lakeside1!", "Emma Carter", "Health");
		assertTrue(row(list(health, ResourceIds.healthMenuList), 0).findViewById(ResourceIds.listRow).performClick());
		Activity visits = follow(health, com.JallaVex.ParentVUE.Health.HealthNurseVisitActivity.class);
		ListView records = list(visits, ResourceIds.nurseVisitList);
		assertEquals(path.moved(List.of("10/21/2026 | Time In: 10:05 AM | Time Out: 10:25 AM | Rested; back to class.",
				"12/03/2026 | Time In: 12:20 PM | Time Out: 12:35 PM | Scraped knee; bandaged.")), rows(records));
		assertTrue(row(records, 1).findViewById(ResourceIds.listRow).performClick());
		Activity visit = follow(visits, com.JallaVex.ParentVUE.Health.HealthNurseVisitDetailsActivity.class);
		ListView details = list(visit, ResourceIds.nurseVisitDetailList);
		assertEquals(path.moved(List.of("Date | 12/03/2026", "Time In | 12:20 PM", "Time Out | 12:35 PM", "Referred By", "Staff Name | Sofia Ramirez",
				"School Name | Lakeside Elementary School", "Subjective / Objective | Scraped knee; bandaged.", "Assessment / Plan")), rows(details));
		// Row 4 is the staff name row, and tapping it addresses the mail to the nurse.
		assertTrue(row(details, 4).findViewById(ResourceIds.detailRow).performClick());
		assertEquals(path.moved("LES-ST4 Sofia Ramirez: Nurse visit, 12/03/2026: Injury"), composed(visit));
	}

	@Test
	public void studentInfoShowsTheRecordAndItsButtons() throws Exception {
		// The setting goes into the server's district data before path.open so the screen sees it
		// when it loads; the edit button is then expected to be shown.
		path.server.data().district.childListSettings.put("AllowStudentInfoEdit", "true");
		StudentInfoActivity screen = path.open("lcarter", "Lakeside1!", "Emma Carter", "Student Info");
		ListView record = list(screen, ResourceIds.student_info_list);
		// Only the first sixteen rows are compared; the emergency contacts after them are covered
		// by emergencyContactsShowInTheStudentsRecord.
		assertEquals(path.moved(List.of("Student Info", "Name | Emma Carter", "PermID | 100231", "Gender | Female", "Grade | 3", "Home Address | 418 Maple Court, Lakeside, CA 95010",
				"LastName Goes By", "NickName", "BirthDate | 03/14/2018", "Email", "Phone | (555) 310-2288", "Home Language | English",
				"Current School | Lakeside Elementary School", "HomeRoom Teacher | Karen Whitfield", "HomeRoom Teacher Email | kwhitfield@lusd.example.org", "Home Room | 12")),
				rows(record).subList(0, 16));
		// visible lists the shown buttons in argument order, so the missing "Open 504" means that
		// button is not VISIBLE for this child.
		assertEquals("Additional Information, Open IEP, Open Portal, Edit Information", visible(screen, ResourceIds.additional_info_button, ResourceIds.open_iep_button, ResourceIds.open_504_button,
				ResourceIds.open_portal_button, ResourceIds.edit_info_button));

		// Row 14 is the homeroom teacher email row, and tapping it opens the composer to that
		// teacher.
		assertTrue(row(record, 14).findViewById(ViewIds.infoRowBackground).performClick());
		assertEquals("LES-ST2 Karen Whitfield: RE: Emma Carter", composed(screen));

		click(screen, ResourceIds.open_iep_button);
		// The plan link is started as an Intent whose data string is the full address, not loaded
		// in a web view.
		assertEquals("https://frontline.lusd.example.org/sped/plan?student=2F7C9A10-6B3E-4D51-8C0A-71E4B2D90001", started(screen).getDataString());
		click(screen, ResourceIds.open_portal_button);
		assertTrue(page(follow(screen, WebViewOnlyActivity.class), ResourceIds.webView).startsWith("/PXP2_FrontlinePortal.aspx?token="));
		click(screen, ResourceIds.edit_info_button);
		// The edit screen loads its page in its own web view (info_web_view), not the shared
		// webView id.
		String edit = page(follow(screen, com.Fendanix.Modules.StudentInfoEdit.PXPStudentInfoEditActivity.class), ResourceIds.info_web_view);
		assertTrue(edit, edit.matches("/PXP2_Student.aspx\\?token=\\w+&AGU=2F7C9A10-6B3E-4D51-8C0A-71E4B2D90001&MobileStudentInfoEdit=1"));
	}

	/** The district page a screen's web view loaded, less the district URL. */
	String page(Activity screen, int webViewId) throws InterruptedException {
		// Waits until the shadow WebView reports a loaded URL, then drops as many leading
		// characters as the server URL has; the loaded URL must begin with path.server.url() for
		// the result to be its path and query.
		android.webkit.WebView web = screen.findViewById(webViewId);
		return await(() -> shadowOf(web).getLastLoadedUrl()).substring(path.server.url().length());
	}

	/**
	 * Checks each id in the given order and keeps the text of those that are VISIBLE (INVISIBLE
	 * and GONE are both skipped), joined by ", "; no visible ids give an empty string, and every
	 * id must name a TextView.
	 */
	static String visible(Activity screen, int... ids) {
		List<String> shown = new ArrayList<>();
		for (int id : ids) {
			if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
				shown.add(text(screen, id));
			}
		}
		return String.join(", ", shown);
	}

	@Test
	public void additionalInfoShowsTheUserDefinedGroupBoxes() throws Exception {
		StudentInfoActivity info = path.open("lcarter", "Lakeside1!", "Emma Carter", "Student Info");
		// The record is awaited only so that the screen has loaded before the additional info
		// button is clicked.
		list(info, ResourceIds.student_info_list);
		click(info, ResourceIds.additional_info_button);
		StudentAdditionalInfoActivity screen = follow(info, StudentAdditionalInfoActivity.class);
		android.widget.ExpandableListView boxes = screen.findViewById(ResourceIds.info_list);
		android.widget.ExpandableListAdapter adapter = boxes.getExpandableListAdapter();
		List<String> shown = new ArrayList<>();
		// Each group header is built as expanded and followed by its children, each flattened by
		// texts, so group titles and their fields come out interleaved in one list.
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			shown.add(texts(adapter.getGroupView(group, true, null, boxes)));
			for (int i = 0; i < adapter.getChildrenCount(group); i++) {
				shown.add(texts(adapter.getChildView(group, i, false, null, boxes)));
			}
		}
		assertEquals(List.of("Transportation", "Bus Route | Route 7", "Pick-up Time | 7:45 AM", "Permissions", "Photo Release | Yes"), shown);
	}

	@Test
	public void additionalInfoInWebModeLoadsTheStudentPageWithAToken() throws Exception {
		// With both settings set before opening, path.open for "Student Info" yields the
		// additional info screen itself, which loads the student page in front_line_web_view.
		path.server.data().district.childListSettings.put("UseAdditionalStudentInfoScreen", "true");
		path.server.data().district.childListSettings.put("ShowStudentInfoUsingPassThroughASPX", "true");
		StudentAdditionalInfoActivity screen = path.open("dnguyen", "Harbor2@", "Mia Nguyen", "Student Info");
		String page = page(screen, ResourceIds.front_line_web_view);
		assertTrue(page, page.matches("/PXP2_Student.aspx\\?token=\\w+&AGU=2F7C9A10-6B3E-4D51-8C0A-71E4B2D90003"));
		assertEquals("Student Info", text(screen, ResourceIds.title_text));
	}

	@Test
	public void conferenceSchedulingPageOpensWhereTheSettingsAllowIt() throws Exception {
		path.server.data().district.childListSettings.put("SupportingParentScheduleConferenceWebPage", "true");
		// list waits for the conferences before the schedule button is clicked.
		ConferenceActivity screen = path.open("lcarter", "Lakeside1!", "Noah Carter", "Conference");
		list(screen, ResourceIds.conferenceList);
		click(screen, ResourceIds.scheduleConference);
		String page = page(follow(screen, WebViewOnlyActivity.class), ResourceIds.webView);
		assertTrue(page, page.matches("/PXP2_Conference.aspx\\?token=\\w+&AGU=2F7C9A10-6B3E-4D51-8C0A-71E4B2D90002&VDT=1&.*"));
	}

	@Test
	public void healthPushOpensTheChildsNurseVisitsAfterLogin() throws Exception {
		// The push is delivered by calling onMessageReceived on a service set up by Robolectric;
		// the message carries a key and the student's GU.
		android.app.Service service = org.robolectric.Robolectric.setupService(com.Fendanix.Modules.PushNotifications.EduMessagingService.class);
		((com.Fendanix.Modules.PushNotifications.EduMessagingService) service).onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("parentvue")
				.addData("message", "Emma visited the nurse").addData("key", "4").addData("studentgu", "2F7C9A10-6B3E-4D51-8C0A-71E4B2D90001").build());
		android.app.NotificationManager notifications = (android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// The first posted notification's PendingIntent gives back the Intent it wraps, and that
		// Intent is later used to build the login screen.
		Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		// The server URL and district name are put into the shared preferences before
		// LoginActivity is built from the notification's Intent.
		prefs().edit().putString("URL", path.server.url()).putString("DISTRICTNAME", "Lakeside Unified School District").commit();
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
		logIn(login, "lcarter", "Lakeside1!");
		StudentListActivity children = follow(login, StudentListActivity.class);
		// The navigation screen is built from the Intent that tapRow yields for the child's row;
		// it reaches the health screen and then nurse visits with no further taps, as the two
		// follow calls show.
		NavigationActivity menu = org.robolectric.Robolectric.buildActivity(NavigationActivity.class, tapRow(children, "Emma Carter")).setup().get();
		Activity health = follow(menu, com.JallaVex.ParentVUE.Health.HealthMainActivity.class);
		Activity visits = follow(health, com.JallaVex.ParentVUE.Health.HealthNurseVisitActivity.class);
		assertEquals(2, list(visits, ResourceIds.nurseVisitList).getAdapter().getCount());
	}

	@Test
	public void healthMenuOffersOnlyTheRecordsTheDistrictShows() throws Exception {
		// With immunizations turned off, the menu has only two rows and index 1 is Health
		// Conditions.
		path.server.data().district.childListSettings.put("ShowHealthImmunizationModule", "false");
		Activity health = path.open("dnguyen", "Harbor2@", "Mia Nguyen", "Health");
		ListView menu = list(health, ResourceIds.healthMenuList);
		assertEquals(List.of("Nurse Visits", "Health Conditions"), rows(menu));
		assertTrue(row(menu, 1).findViewById(ResourceIds.listRow).performClick());
		Activity conditions = follow(health, com.JallaVex.ParentVUE.Health.HealthConditionActivity.class);
		assertEquals(path.moved(List.of("Seasonal allergies | 04/02/2021")), rows(list(conditions, ResourceIds.condition_list)));
	}

	@Test
	public void planAndPortalButtonsShowOnlyForTheLinksTheRecordHas() throws Exception {
		// With the MailTo action type, tapping a staff row starts a chooser Intent whose
		// EXTRA_INTENT holds the address in EXTRA_EMAIL instead of opening the composer.
		path.server.data().district.childListSettings.put("SynergyMailComposeActionType", "MailTo");
		StudentInfoActivity noah = path.open("lcarter", "Lakeside1!", "Noah Carter", "Student Info");
		ListView record = list(noah, ResourceIds.student_info_list);
		// The counselor row is found by its text rather than by a fixed index.
		assertTrue(row(record, rows(record).indexOf("Counselor Name | Maria Santos")).findViewById(ViewIds.infoRowBackground).performClick());
		assertArrayEquals(new String[] {"msantos@lusd.example.org"}, started(noah).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringArrayExtra(Intent.EXTRA_EMAIL));
		// AllowStudentInfoEdit is not set in this test, and Edit Information is not expected among
		// the shown buttons.
		assertEquals("Additional Information, Open 504, Open Portal", visible(noah, ResourceIds.additional_info_button, ResourceIds.open_iep_button,
				ResourceIds.open_504_button, ResourceIds.open_portal_button, ResourceIds.edit_info_button));
		click(noah, ResourceIds.open_504_button);
		assertEquals("https://frontline.lusd.example.org/504/plan?student=2F7C9A10-6B3E-4D51-8C0A-71E4B2D90002", started(noah).getDataString());

		// A second login in the same test opens another family's child, whose record has neither
		// plan nor portal links.
		StudentInfoActivity mia = path.open("dnguyen", "Harbor2@", "Mia Nguyen", "Student Info");
		list(mia, ResourceIds.student_info_list);
		assertEquals("Additional Information", visible(mia, ResourceIds.additional_info_button, ResourceIds.open_iep_button,
				ResourceIds.open_504_button, ResourceIds.open_portal_button, ResourceIds.edit_info_button));
	}

	@Test
	public void payStaysHiddenWhenTheServiceRefusesAPayPage() throws Exception {
		// The school's info URL is removed from the server data before the fee screen opens.
		path.server.data().school("HVMS").json.getAsJsonObject("info").remove("URL");
		FeeActivity screen = path.open("lcarter", "Lakeside1!", "Noah Carter", "Fee");
		assertEquals(3, list(screen, ResourceIds.feeList).getAdapter().getCount());
		// The fee list still loads its three rows, and await waits until the pay button is
		// INVISIBLE (not GONE).
		assertTrue(await(() -> screen.findViewById(ResourceIds.payFees).getVisibility() == View.INVISIBLE));
	}
}
