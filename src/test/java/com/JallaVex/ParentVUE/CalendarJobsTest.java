/*
 * Exercises the calendar screens under Robolectric: month and day navigation, event and assignment
 * details with standards, and reminders that schedule and fire alarms. The showMonth and focusDay
 * helpers bring the month grid to a target date by clicking next or previous and then focusing
 * that date's cell, which fills the event list. The reminder tests either fill in the add screen
 * or return a result intent to the reminders screen directly. They then check the rows and the
 * alarms on the shadow AlarmManager. Each test opens its own session through the JobPath rule.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static com.JallaVex.ParentVUE.JobPath.*;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import app.schedule.AppUtils;
import resources.ResourceIds;

/** The calendar: month, day, an event's and an assignment's detail, reminders. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

	/**
	 * A new rule instance is used for each test, so sessions and screens are not shared between
	 * tests.
	 */
	@Rule
	public final JobPath path = new JobPath();

	static String text(android.app.Activity screen, int id) {
		// This throws ClassCastException if the id is not a TextView, and NullPointerException if
		// the id is not on the screen.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Steps the month view from the month shown to the month of this day and waits for its events. */
	static void showMonth(CalendarActivity calendar, LocalDate day) throws InterruptedException {
		// The month header is parsed only once the grid has an adapter.
		await(((AdapterView<?>) calendar.findViewById(ResourceIds.calendarGrid))::getAdapter);
		DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
		// The step count is the signed month difference: a header of "October 2026" and a December
		// day give 2, and a January day gives -3.
		long steps = YearMonth.parse(text(calendar, ResourceIds.currentMonth), month).until(YearMonth.from(day), ChronoUnit.MONTHS);
		// The loop uses != and Long.signum so it counts toward zero from either side; it runs zero
		// times when the month already matches.
		for (int i = 0; i != steps; i += Long.signum(steps)) {
			click(calendar, steps > 0 ? ResourceIds.nextMonth : ResourceIds.prevMonth);
		}
		// The header may update after the clicks return, so the test waits until it shows the
		// target month.
		await(() -> day.format(month).equals(text(calendar, ResourceIds.currentMonth)));
	}

	/** Shows the month of this day and focuses its cell (tagged "Dec 18, 2026"), as a tap does; returns the day's event titles. */
	static List<String> focusDay(CalendarActivity calendar, LocalDate date) throws InterruptedException {
		showMonth(calendar, date);
		// The "MMM d, yyyy" pattern does not pad the day, so December 5 is tagged "Dec 5, 2026";
		// this must match the cell tag exactly.
		String day = date.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
		AdapterView<?> grid = calendar.findViewById(ResourceIds.calendarGrid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every cell view is built fresh and compared by its tag, because the grid position
			// does not give the day.
			TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(ResourceIds.calendarDayGridcell);
			if (day.equals(cell.getTag())) {
				// The focus listener is called directly with hasFocus true, as a tap would; the
				// event list is read right after that call.
				cell.getOnFocusChangeListener().onFocusChange(cell, true);
				return itemTexts(calendar.findViewById(ResourceIds.eventList), ResourceIds.eventTitle);
			}
		}
		// The helper fails if no cell in the shown month carries the tag.
		throw new AssertionError("no day " + day + " in the month shown");
	}

	@Test
	public void monthShowsEventsAndAssignmentsStepsMonthsAndOpensAnEvent() throws Exception {
		CalendarActivity calendar = path.open("lcarter", "Lakeside1!", "Emma Carter", "Calendar");
		assertEquals(List.of("Winter Concert", "Grade 3 Reading: Winter Book Report"), focusDay(calendar, path.day("12/18/2026")));
		assertEquals(List.of("Winter Break"), focusDay(calendar, path.day("12/22/2026")));
		// A day with no entries yields an empty title list, not an error.
		assertEquals(List.of(), focusDay(calendar, path.day("12/26/2026")));

		AdapterView<?> events = calendar.findViewById(ResourceIds.eventList);
		// The focus is set back on 12/18 because the last focused day, 12/26, left the event list
		// empty.
		focusDay(calendar, path.day("12/18/2026"));
		events.getAdapter().getView(0, null, events).performClick();
		CalendarEventDetailsActivity detail = follow(calendar, CalendarEventDetailsActivity.class);
		assertEquals("Winter Concert", text(detail, ResourceIds.detailTitle));
		assertEquals(path.moved("12/18/2026"), text(detail, ResourceIds.detailDate));
		assertEquals("6:00 PM", text(detail, ResourceIds.detailTime));

		click(calendar, ResourceIds.prevMonth);
		// After one previous click, the header must show the month before 12/18 once moved, that
		// is November.
		await(() -> path.day("12/18/2026").minusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)).equals(text(calendar, ResourceIds.currentMonth)));
		assertEquals(List.of("Thanksgiving Day"), focusDay(calendar, path.day("11/26/2026")));
		click(calendar, ResourceIds.todayButton);
		// The today button is checked against the month from the system clock, not a moved date.
		String thisMonth = new SimpleDateFormat("MMMM yyyy", Locale.US).format(new java.util.Date());
		await(() -> thisMonth.equals(text(calendar, ResourceIds.currentMonth)));
	}

	@Test
	public void dayViewStepsToADayAndOpensAnAssignmentWithItsStandards() throws Exception {
		CalendarActivity calendar = path.open("lcarter", "Lakeside1!", "Emma Carter", "Calendar");
		click(calendar, ResourceIds.dayViewButton);
		CalendarDayActivity day = follow(calendar, CalendarDayActivity.class);
		AdapterView<?> events = day.findViewById(ResourceIds.eventListView);
		// The count is the signed number of days from today to the target date; the loop below
		// walks it one click at a time, either way.
		long steps = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), path.day("12/11/2026"));
		for (long i = 0; i != steps; i += Long.signum(steps)) {
			click(day, steps > 0 ? ResourceIds.nextDayImage : ResourceIds.previousDayImage);
		}
		await(() -> itemTexts(events, ResourceIds.eventTitleLabel).equals(List.of("Grade 3 Reading: Spelling Test 12")));
		// The day label uses a zero-padded "MMMM dd, yyyy" pattern, unlike the month grid tags.
		assertEquals(path.moved("12/11/2026", "MMMM dd, yyyy"), text(day, ResourceIds.dateLabel));

		events.getAdapter().getView(0, null, events).performClick();
		CalendarEventDetailsActivity detail = follow(day, CalendarEventDetailsActivity.class);
		await(() -> "Spelling Test 12".equals(text(detail, ResourceIds.detailTitle)));
		assertEquals("Grade 3 Reading", text(detail, ResourceIds.detailCourse));
		assertEquals("Karen Whitfield", text(detail, ResourceIds.detailTeacher));
		assertEquals("18/20", text(detail, ResourceIds.detailGrade));
		assertEquals("2", text(detail, ResourceIds.detailStandards));
		click(detail, ResourceIds.standardsRow);
		assertEquals(AssignStandardsDetailsActivity.class.getName(), started(detail).getComponent().getClassName());
		// The standards count of "2" shown on the detail screen matches the list stored in
		// AppUtils before the standards screen opens.
		assertEquals(2, AppUtils.getStandardsList().size());
	}

	@Test
	public void reminderAddedFromTheCalendarFiresAndShowsItsScreen() throws Exception {
		CalendarActivity calendar = path.open("lcarter", "Lakeside1!", "Emma Carter", "Calendar");
		click(calendar, ResourceIds.hiddenButton);
		CalendarReminderActivity reminders = follow(calendar, CalendarReminderActivity.class);
		click(reminders, ResourceIds.addReminderButton);
		Intent addIntent = started(reminders);
		// The add screen is built by hand from the started intent, because it is not launched
		// during the test.
		CalendarAddReminderActivity add = Robolectric.buildActivity(CalendarAddReminderActivity.class, addIntent).setup().get();
		// Tomorrow is used so the reminder time lies after the current time.
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DATE, 1);
		type(add, ResourceIds.reminderText, "Bring the book report");
		((DatePicker) add.findViewById(ResourceIds.reminderDate)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		((TimePicker) add.findViewById(ResourceIds.reminderTime)).setHour(7);
		((TimePicker) add.findViewById(ResourceIds.reminderTime)).setMinute(45);
		click(add, ResourceIds.saveButton);
		// The add screen's result intent is passed back to the reminders screen as an OK result
		// for its request.
		shadowOf(reminders).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// The expected row is the date plus the time chosen on the pickers, for example
		// "MM/dd/yyyy 07:45".
		String time = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(when.getTime()) + " 07:45";
		assertEquals(List.of(time), itemTexts(reminders.findViewById(ResourceIds.reminderList), ResourceIds.reminderDate));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) reminders.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The trigger time must equal that local date and time in milliseconds.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).parse(time).getTime(), alarm.getTriggerAtMs());
		alarms.fireAlarm(alarm);
		// Idling the main looper lets work posted by the fired alarm run before the started
		// activity is checked.
		ShadowLooper.idleMainLooper();
		Intent raised = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReminderActivity.class.getName(), raised.getComponent().getClassName());
		ReminderActivity shown = Robolectric.buildActivity(ReminderActivity.class, raised).setup().get();
		assertEquals("Bring the book report", text(shown, ResourceIds.reminder_text));
	}

	/** Adds a reminder as the add screen returns it. */
	private static void remind(CalendarReminderActivity reminders, String text, String time) throws InterruptedException {
		click(reminders, ResourceIds.addReminderButton);
		// This skips the add screen and hands back extras named "reminderText" and "reminderTime",
		// with the time formatted "MM/dd/yyyy HH:mm".
		shadowOf(reminders).receiveResult(started(reminders), Activity.RESULT_OK, new Intent().putExtra("reminderText", text).putExtra("reminderTime", time));
	}

	@Test
	public void aReminderAddedAfterADeleteKeepsTheOtherReminderAlarm() throws Exception {
		CalendarActivity calendar = path.open("lcarter", "Lakeside1!", "Emma Carter", "Calendar");
		click(calendar, ResourceIds.hiddenButton);
		CalendarReminderActivity reminders = follow(calendar, CalendarReminderActivity.class);
		// The test clears earlier reminders so that the alarm count reflects only the reminders
		// added below.
		click(reminders, ResourceIds.clearRemindersButton);
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DATE, 1);
		String day = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(when.getTime());
		remind(reminders, "Book report", day + " 07:45");
		remind(reminders, "Lunch money", day + " 07:50");
		android.widget.ListView list = reminders.findViewById(ResourceIds.reminderList);
		// The delete button on the first row removes one of the two reminders.
		list.getAdapter().getView(0, null, list).findViewById(ResourceIds.deleteReminderButton).performClick();
		remind(reminders, "Field trip form", day + " 07:55");
		// After two adds, one delete and one more add, two reminders remain, and both must still
		// have a scheduled alarm.
		assertEquals(2, shadowOf((AlarmManager) reminders.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}
}
