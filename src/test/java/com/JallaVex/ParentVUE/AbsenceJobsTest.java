/*
 * Drives the absence screens through Robolectric, from login to the saved report. A child's
 * attendance button on the child list opens either the form for today and later days or the list
 * of past days. The tests fill in reasons, notes, end dates and attachments, then save. They
 * compare the answering alert's text with the expected wording and read back the reports the
 * rule's server data now holds. Every test uses the same helpers to open the form, build dates and
 * save, and each save has to tell its new alert apart from any alert already showing.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.JallaVex.ParentVUE.JobPath.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_AddDocs_Activity;
import com.Fendanix.Modules.FutureAttendance.FutureAttendance_MainActivity;
import com.google.gson.JsonObject;
import com.Fendanix.Modules.FutureAttendance.PastAttendance.PastAttendance_MainActivity;

import resources.ResourceIds;
import resources.ViewIds;

/** Reporting absences from the child list: days to come, and past days without a reason. */
@RunWith(RobolectricTestRunner.class)
public class AbsenceJobsTest {

	/**
	 * JUnit makes a new test instance, and so a new rule, for each test method. Each test
	 * therefore gets its own login path and a server whose data the assertions read.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/**
	 * Gives today shifted by fromToday days. Calendar.add rolls month and year as needed, so
	 * day(1) on the last day of a month is the first of the next.
	 */
	static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		// With Locale.US the digits and slashes stay as MM/dd/yyyy on any device locale, which is
		// the form the alerts and the date field show.
		return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
	}

	/** Taps the child's Report Absences button on the child list; returns the screen it opens. */
	static Activity reportAbsences(StudentListActivity list, String child) throws Exception {
		// performClick returns true only when a click listener ran, so this fails if the button is
		// not wired.
		assertTrue(row(list, child).findViewById(ViewIds.attendanceLayoutId).performClick());
		Intent intent = started(list);
		// The class is looked up from the started intent's component, so one helper can return
		// either the future form or the past list. It is built with that same intent so the
		// intent's extras reach it. setup() takes it through create, start and resume.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Taps Save and returns the message of the alert that answers it, then closes it with Ok. */
	static String save(Activity form, int saveButton) throws InterruptedException {
		// Remembers the alert already showing so the wait below skips it and only a new answer
		// counts.
		AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		click(form, saveButton);
		// ProgressDialog extends AlertDialog, so without this check a busy indicator could be
		// taken for the answer.
		AlertDialog answer = await(() -> {
			AlertDialog shown = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			return shown == before || shown instanceof android.app.ProgressDialog ? null : shown;
		});
		String message = shadowOf(answer).getMessage().toString();
		// Pressing Ok lets the form go on, for example finishing after a successful save. Idling
		// the main looper then runs whatever the button posted.
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return message;
	}

	@Test
	public void futureAbsenceIsSavedForItsDaysAndAskedAgainIsDenied() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		FutureAttendance_MainActivity form = (FutureAttendance_MainActivity) reportAbsences(list, "Noah Carter");
		// With nothing filled in, the missing reason is reported first.
		assertEquals("Please enter a reason.", save(form, ResourceIds.saveButton));

		click(form, ResourceIds.reasonText);
		choose("Illness");
		// A two-letter note is refused with the notes message, even though a reason is chosen.
		type(form, ResourceIds.noteEdit, "Fl");
		assertEquals("Please enter notes", save(form, ResourceIds.saveButton));
		type(form, ResourceIds.noteEdit, "Flu & fever");
		click(form, ResourceIds.endDateText);
		// The end-date field opens a DatePickerDialog. Setting tomorrow and pressing OK must write
		// day(1) into the field.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(day(1), ((android.widget.TextView) form.findViewById(ResourceIds.endDateText)).getText().toString());
		// The start stays at today and the end is tomorrow, so the message lists both days,
		// comma-separated, with the plural "dates" and "days".
		assertEquals("Absence request submitted for dates\n" + day(0) + ", " + day(1)
				+ "\n \nPlease contact the school if you would like to modify the requested days.", save(form, ResourceIds.saveButton));
		assertTrue(form.isFinishing());

		// A second report for the same child asks for today again. It is denied, and the message
		// names only that day, in the singular.
		form = (FutureAttendance_MainActivity) reportAbsences(list, "Noah Carter");
		click(form, ResourceIds.reasonText);
		choose("Other");
		type(form, ResourceIds.noteEdit, "Second report");
		assertEquals("Absence request already submitted for date\n" + day(0)
				+ "\n \nPlease contact the school if you would like to modify the requested day.", save(form, ResourceIds.saveButton));
	}

	@Test
	public void aRemovedAttachmentIsNotSent() throws Exception {
		FutureAttendance_MainActivity form = (FutureAttendance_MainActivity) reportAbsences(path.childList("lcarter", "Lakeside1!"), "Noah Carter");
		click(form, ResourceIds.attachmentName);
		Intent picker = started(form);
		// The picker result carries only a file name, so the file is written to the public
		// Downloads/ParentVUE folder before the result is delivered.
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
		folder.mkdirs();
		Files.write(new File(folder, "doctor_note.pdf").toPath(), "%PDF-1.4 note".getBytes());
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("FileName", "doctor_note.pdf"));
		// The attachment is removed after it was picked and before saving, so the saved report
		// must go out without it.
		click(form, ResourceIds.removeAttachment);
		click(form, ResourceIds.reasonText);
		choose("Illness");
		type(form, ResourceIds.noteEdit, "Flu");
		assertEquals("Absence request submitted for date\n" + day(0) + "\n \nPlease contact the school if you would like to modify the requested day.",
				save(form, ResourceIds.saveButton));
		// The second student's first stored report has no DocumentName, which shows that removing
		// the attachment also dropped it from the request.
		assertFalse(path.server.data().students.get(1).json.getAsJsonArray("absenceReports").get(0).getAsJsonObject().has("DocumentName"));
	}

	@Test
	public void pastAbsencesListedOnTheChildListTakeAReasonEach() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		row(list, "Emma Carter");
		// The badge shows the number of past days still without a reason. It only becomes visible
		// after loading, so the test waits for that before reading the count.
		await(() -> row(list, "Emma Carter").findViewById(ViewIds.badgeCountId).getVisibility() == View.VISIBLE);
		assertEquals("1", ((android.widget.TextView) row(list, "Emma Carter").findViewById(ViewIds.badgeCountId)).getText().toString());
		PastAttendance_MainActivity form = (PastAttendance_MainActivity) reportAbsences(list, "Emma Carter");
		AdapterView<?> days = form.findViewById(ResourceIds.absence_list);
		// Both this date and the later alert text go through path.moved, so they compare with what
		// the screen shows.
		assertEquals(List.of(path.moved("12/15/2026")), itemTexts(days, ResourceIds.date_text));
		// Saving the past list before any day has a reason gets the same refusal as the future
		// form.
		assertEquals("Please enter a reason.", save(form, ResourceIds.save_button));

		// Each row has its own reason spinner. The test calls the spinner's listener directly with
		// the position of Illness, as a user's selection would.
		Spinner reasons = days.getAdapter().getView(0, null, days).findViewById(ResourceIds.item_spinner);
		// ArrayAdapter.getPosition matches with equals, so the reasons must be held as plain
		// strings; a missing one would give -1.
		@SuppressWarnings("unchecked") int illness = ((android.widget.ArrayAdapter<Object>) reasons.getAdapter()).getPosition("Illness");
		reasons.getOnItemSelectedListener().onItemSelected(reasons, null, illness, illness);
		type(form, ResourceIds.note_edit, "Stomach bug");
		assertEquals(path.moved("Absence request submitted for date\n12/15/2026\n \nPlease contact the school if you would like to modify the requested day."),
				save(form, ResourceIds.save_button));
		// A new login reads the child list again, so the assertion sees the state the server
		// returns after the save.
		assertEquals(0, ((app.schedule.SettingsState) path.childList("lcarter", "Lakeside1!").children.get(0)).getCurrentIndex());

		// The reason and note saved from the past list must show on the child's Attendance screen.
		// Its list fills later, hence the wait for an adapter.
		AttendanceActivity attendance = path.open("lcarter", "Lakeside1!", "Emma Carter", "Attendance");
		AdapterView<?> absences = attendance.findViewById(ResourceIds.attendanceList);
		await(absences::getAdapter);
		assertEquals("Illness", itemTexts(absences, ResourceIds.reasonText).get(0));
		assertEquals("Stomach bug", itemTexts(absences, ResourceIds.noteText).get(0));
	}

	@Test
	public void reportForTodayFromThePastListSendsTheAttachedNoteAndClosesBoth() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		row(list, "Emma Carter");
		await(() -> row(list, "Emma Carter").findViewById(ViewIds.badgeCountId).getVisibility() == View.VISIBLE);
		PastAttendance_MainActivity past = (PastAttendance_MainActivity) reportAbsences(list, "Emma Carter");
		// From the past list, "report for today" starts the future form for result. The form is
		// built from that intent so that finishing it can send its result back.
		click(past, ResourceIds.report_for_today_button);
		Intent today = started(past);
		FutureAttendance_MainActivity form = Robolectric.buildActivity(FutureAttendance_MainActivity.class, today).setup().get();

		click(form, ResourceIds.attachmentName);
		Intent picker = started(form);
		// The attachment control opens the drop-box add-documents screen.
		assertEquals(GB_AssignmentDropBox_AddDocs_Activity.class.getName(), picker.getComponent().getClassName());
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
		folder.mkdirs();
		Files.write(new File(folder, "doctor_note.pdf").toPath(), "%PDF-1.4 note".getBytes());
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("FileName", "doctor_note.pdf"));
		click(form, ResourceIds.reasonText);
		choose("Medical appointment");
		assertEquals("Absence request submitted for date\n" + day(0) + "\n \nPlease contact the school if you would like to modify the requested day.",
				save(form, ResourceIds.saveButton));
		// A successful save finishes the form with RESULT_OK. The past list relies on that result
		// below.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JsonObject report = path.server.data().students.get(0).json.getAsJsonArray("absenceReports").get(0).getAsJsonObject();
		assertEquals("doctor_note.pdf", report.get("DocumentName").getAsString());
		// The stored report must carry exactly this reason id for the chosen reason.
		assertEquals("8E1A6F20-55C3-4B0D-A7E4-2F9B0C61D102", report.get("AbsReasonGU").getAsString());

		// Passing the form's OK result to the past list must close the past list as well.
		shadowOf(past).receiveResult(today, Activity.RESULT_OK, null);
		assertTrue(past.isFinishing());
	}
}
