/*
 * Drives the attendance screens end to end under Robolectric, opening a student's attendance
 * through the JobPath rule and checking what the lists, grids and follow-on screens show. The
 * period test goes from the absence list to the summary, then to one day's detail and a mail
 * compose from it, then switches school and opens the time-tracker web page. The daily test checks
 * reasons, the totals grid and the legend. Each step reads the screen that the previous click
 * started, so the steps must run in this order.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.util.List;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;

import app.schedule.AppUtils;
import mail.MailRecipient;
import resources.ResourceIds;

/** Attendance, its summaries and a day's detail, from the launcher against the district stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

	/**
	 * A new rule instance backs each test; both tests sign in with the same credentials and open a
	 * different student.
	 */
	@Rule
	public final JobPath path = new JobPath();

	@Test
	public void periodAttendanceShowsAbsencesSummaryOtherYearAndADaysDetail() throws Exception {
		AttendanceActivity screen = path.open("lcarter", "Lakeside1!", "Noah Carter", "Attendance");
		AdapterView<?> list = screen.findViewById(ResourceIds.attendanceList);
		// The row lookups below call getAdapter directly, so they start only after await has
		// returned an adapter.
		await(list::getAdapter);
		assertEquals(path.moved(List.of("12/10/2026", "11/20/2026", "10/09/2026")), itemTexts(list, ResourceIds.absenceDateText));
		// The first row's view is built fresh with a null convertView; its periods grid is read
		// with id 0, and its first six cells are the period numbers.
		AdapterView<?> grid = list.getAdapter().getView(0, null, list).findViewById(ResourceIds.periodsGrid);
		assertEquals(List.of("01", "02", "03", "04", "05", "06"), itemTexts(grid, 0).subList(0, 6));

		click(screen, ResourceIds.summaryButton);
		AttendSummaryActivity summary = follow(screen, AttendSummaryActivity.class);
		// The grid is flattened row by row, seven cells per row: a header of "Period" and six
		// numbers, then four rows each led by "*" and six per-period counts, 35 cells in all.
		assertEquals(List.of("Period", "1", "2", "3", "4", "5", "6", // excused, tardies, unexcused, activities
				"*", "0", "0", "1", "1", "0", "0", "*", "0", "1", "0", "0", "0", "0", "*", "0", "0", "0", "0", "0", "0", "*", "1", "1", "0", "0", "0", "0"),
				itemTexts(summary.findViewById(ResourceIds.detailgrid), 0));

		// The second absence row, the 11/20 date before moving, opens the detail for that day with
		// its two periods.
		list.getAdapter().getView(1, null, list).findViewById(ResourceIds.attendanceRow).performClick();
		AttendDetailActivity detail = follow(screen, AttendDetailActivity.class);
		AdapterView<?> periods = detail.findViewById(ResourceIds.attendancelist);
		assertEquals(List.of("3: ", "4: "), itemTexts(periods, ResourceIds.periodText));
		assertEquals(List.of("Science 8", "U.S. History"), itemTexts(periods, ResourceIds.courseText));
		assertEquals(List.of("Linda Park", "James Holloway"), itemTexts(periods, ResourceIds.timeText));
		periods.getAdapter().getView(0, null, periods).findViewById(ResourceIds.composeButton).performClick();
		assertEquals(SynergyMailComposeActivity.class.getName(), started(detail).getComponent().getClassName());
		// The recipient and subject are read from the static compose message in AppUtils, not from
		// the started intent.
		MailRecipient teacher = (MailRecipient) AppUtils.getComposeMessage().toRecipients.get(0);
		assertEquals("HVMS-ST4", teacher.personGu);
		assertEquals("RE:Noah Carter, Period 3 Course: Science 8 ", AppUtils.getComposeMessage().subject);

		click(screen, ResourceIds.yearLayout);
		choose("Lakeside Online Academy");
		// The list reloads after the click has returned, so the test waits until it holds only the
		// other school's single absence.
		await(() -> itemTexts(list, ResourceIds.absenceDateText).equals(path.moved(List.of("11/12/2026"))));
		assertEquals("Lakeside Online Academy", ((TextView) screen.findViewById(ResourceIds.yearName)).getText().toString());

		click(screen, ResourceIds.timeTrackerButton);
		WebView page = follow(screen, WebViewOnlyActivity.class).findViewById(ResourceIds.webView);
		String url = await(() -> shadowOf(page).getLastLoadedUrl());
		// Only the prefix is compared, so the token value after "token=" can be anything.
		assertTrue(url, url.startsWith(path.server.url() + "/PXP2_Attendance.aspx?VDT=1&token="));
	}

	@Test
	public void dailyAttendanceShowsReasonsTotalsOfDaysAndTheLegend() throws Exception {
		AttendanceActivity screen = path.open("lcarter", "Lakeside1!", "Emma Carter", "Attendance");
		AdapterView<?> list = screen.findViewById(ResourceIds.attendanceList);
		await(list::getAdapter);
		assertEquals(path.moved(List.of("12/15/2026", "12/14/2026", "11/05/2026", "09/24/2026")), itemTexts(list, ResourceIds.absenceDateText));
		// The first reason is an empty string, so that row has no reason text.
		assertEquals(List.of("", "Illness", "Medical appointment", "Late arrival"), itemTexts(list, ResourceIds.reasonText));

		click(screen, ResourceIds.summaryButton);
		DailyAttendSummaryactivity summary = follow(screen, DailyAttendSummaryactivity.class);
		// excused, unexcused, tardies (with unexcused tardies), activities; then the same as totals
		assertEquals(List.of("", "*", "*", "*", "*", "", "2", "1", "1", "0", "Total", "2", "1", "1", "0"),
				itemTexts(summary.findViewById(ResourceIds.summaryGrid), 0));

		click(screen, ResourceIds.legendButton);
		LegendsActivity legend = follow(screen, LegendsActivity.class);
		assertEquals("Excused", ((TextView) legend.findViewById(ResourceIds.excused_text)).getText().toString());
		assertEquals("Tardy", ((TextView) legend.findViewById(ResourceIds.tardy_text)).getText().toString());
	}
}
