package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.schedule.AppUtils;
import resources.ResourceIds;
import resources.ViewIds;

/** Grade book, assignments, standards, summary from the module menu, against the district stand-in (grades.md J1-J7, J13). */
@RunWith(RobolectricTestRunner.class)
public class GradeBookJobsTest {

	private JobPath path;

	@Before
	public void startServer() throws Exception {
		path = new JobPath();
	}

	@After
	public void stopServer() {
		path.stop();
	}

	/** The grade book of the child, loaded. */
	private GradeBookActivity gradeBook(String child) throws Exception {
		GradeBookActivity book = path.open("lcarter", "Lakeside1!", child, "Grade Book");
		ListView list = book.findViewById(ResourceIds.grade_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return book;
	}

	/** The texts of one view of each row of a list. */
	private static List<String> texts(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void gradeBookListsTheCoursesOfTheCurrentPeriodAndReloadsAnother() throws Exception {
		GradeBookActivity book = gradeBook("Noah Carter");
		ListView list = book.findViewById(ResourceIds.grade_list);
		assertEquals("Quarter 2 (ending on 01/15/2027)", ((TextView) book.findViewById(ResourceIds.period_text)).getText().toString());
		assertEquals(List.of("1: English 8", "2: Algebra 1", "3: Science 8", "4: U.S. History"), texts(list, ViewIds.courseTitle));
		assertEquals("Diane Foster", texts(list, ViewIds.courseScore).get(0));
		assertEquals("Room: 204", texts(list, ViewIds.courseRoom).get(0));
		assertEquals("B(85.2)", texts(list, ViewIds.markDescription1).get(0));
		assertEquals("Q2", texts(list, ViewIds.markScore1).get(0));

		click(book, ResourceIds.period_selector);
		choose("Quarter 1 (ending on 10/23/2026)");
		await(() -> texts(list, ViewIds.markScore1).contains("Q1"));
		assertEquals("B+(88.4)", texts(list, ViewIds.markDescription1).get(0));

		click(book, ResourceIds.course_selector);
		choose("Lakeside Online Academy");
		await(() -> texts(list, ViewIds.courseTitle).equals(List.of("6: Spanish 1 (Online)")));
		assertEquals("Ana Torres", texts(list, ViewIds.courseScore).get(0));

		list.performItemClick(null, 0, 0);
		assertEquals(AssignmentActivity.class.getName(), started(book).getComponent().getClassName());
	}
}
