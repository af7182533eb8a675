/*
 * Lists filter choices as radio rows inside a FilterDialog: two fixed actions, clearing all
 * filters and showing only missing assignments, followed by one row per course. Choosing a row
 * dismisses the dialog and calls the activity's refreshList with a hyphen-joined key built from
 * that row's course, plus two flags that tell which fixed action, if any, was matched. The fixed
 * actions sit at positions 0 and 1, so course details are shown only for rows past position 1.
 */
package app.assignments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;

import app.schedule.GradeBookCourse;

import app.dialogs.FilterDialog;

import resources.ResourceIds;
import resources.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class FilterOptionAdapter extends BaseAdapter
{
	private LayoutInflater		inflater;
	GBDailyAssignmentActivity	activity;
	List						options;
	FilterDialog					dialog;
	String						selectedText	= "";

	public FilterOptionAdapter(FilterDialog filterDialog, GBDailyAssignmentActivity assignmentActivity, List courses, RadioGroup radioGroup, String selected)
	{
		inflater = (LayoutInflater) assignmentActivity.getSystemService("layout_inflater");
		activity = assignmentActivity;
		options = new ArrayList();
		// the first two entries are the fixed filter actions, the courses follow
		GradeBookCourse clearAll = new GradeBookCourse();
		clearAll.setTeacherName("Clear All Filters");
		options.add(clearAll);
		GradeBookCourse missingOnly = new GradeBookCourse();
		missingOnly.setTeacherName("Show Only Missing Assignments");
		options.add(missingOnly);
		int i = 0;
		// Copies each course, in order, after the fixed entries. dialog and selectedText are set
		// only once the loop reaches the end of the list.
		for (;;)
		{
			int j = courses.size();
			if (i >= j)
			{
				dialog = filterDialog;
				selectedText = selected;
				return;
			}
			GradeBookCourse course = (GradeBookCourse) courses.get(i);
			options.add(course);
			i++;
		}
	}

	@Override
	public int getCount()
	{
		if (options == null)
			return 0;
		return options.size();
	}

	@Override
	public Object getItem(int position)
	{
		return options.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// options holds only GradeBookCourse objects, including the two fixed entries, so this
		// cast holds for every position.
		final GradeBookCourse course = (GradeBookCourse) options.get(position);
		String courseName = "";
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutIds.filterOptionRow, null);
		}
		final RadioButton radioButton = (RadioButton) convertView.findViewById(ResourceIds.optionRadio);

		radioButton.setChecked(false);
		// Course rows are named by course title. The fixed rows are named by teacher name,
		// prefixed with courseName2 and a colon when courseName2 is not empty.
		if (position > 1)
		{
			courseName = course.getCourseTitle();
		}
		else if (course.getCourseName2().length() > 0)
		{
			courseName = (course.getCourseName2() + ": " + course.getTeacherName());
		}
		else
			courseName = course.getTeacherName();
		// This is what refreshList receives: course title, teacher and room joined by hyphens, as it
		// names each course. For example T, S and R give "T-S-R".
		final String value = course.getCourseTitle() + "-" + course.getScore() + "-" + course.getRoom();
		// courseName, not value, is compared with the selected text, ignoring case, to decide
		// which row is checked.
		if (selectedText.equalsIgnoreCase(courseName))
		{
			radioButton.setChecked(true);
		}
		TextView textView = (TextView) convertView.findViewById(ResourceIds.optionTitle);
		// The visible title puts courseName2 and a colon in front of courseName whenever
		// courseName2 is not empty.
		textView.setText(course.getCourseName2().length() > 0 ? course.getCourseName2() + ": " + courseName : courseName);
		TextView textView2 = (TextView) convertView.findViewById(ResourceIds.optionRoom);
		// Fixed rows blank the room and teacher lines. Course rows show getPeriod after "Room" and
		// getScore after "Teacher".
		if (position>1)
			textView2.setText("Room: " + course.getPeriod());
		else
			textView2.setText("");
		TextView textView3 = (TextView) convertView.findViewById(ResourceIds.optionTeacher);
		if (position>1)
			textView3.setText("Teacher: " + course.getScore());
		else
			textView3.setText("");
	
		final TextView textView4=textView;
		textView4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				radioButton.setChecked(true);
				dialog.dismiss();
				// isString marks the clear-all key and isMissing marks the missing-only key, both
				// compared ignoring case. Any course key leaves both flags false.
				boolean isString = false;
				boolean isMissing = false;
				if (value.equalsIgnoreCase("Clear All Filters--"))
				{
					isMissing = false;
					isString = true;
				}
				else if (value.equalsIgnoreCase("Show Only Missing Assignments--"))
				{
					isString = false;
					isMissing = true;
				}
				activity.refreshList(value, isString, isMissing);
			}
		});
		radioButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				radioButton.setChecked(true);
				dialog.dismiss();
				boolean isString = false;
				boolean isMissing = false;
				if (value.equalsIgnoreCase("Clear All Filters--"))
				{
					isMissing = false;
					isString = true;
				}
				else if (value.equalsIgnoreCase("Show Only Missing Assignments--"))
				{
					isString = false;
					isMissing = true;
				}
				activity.refreshList(value, isString, isMissing);
			}
		});
		return convertView;
	}
}
