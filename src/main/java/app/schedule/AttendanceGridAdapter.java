/*
 * Lays out the attendance totals as a flat grid whose positions run row by row, each row
 * periodCount + 1 cells wide. getItem and getView split a position into row and column the same
 * way. Row 0 and column 0 are labels; every other cell shows the total at index column - 1 of the
 * list for row - 1.
 */
package app.schedule;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.AttendSummaryActivity;

import java.util.List;

import resources.DrawableIds;

/**
 * The period summary grid: a header row of period numbers counted from the start period, then one
 * row each of excused, tardy, unexcused and activity totals, each led by its icon. Columns are the
 * periods plus the leading label column.
 */
public class AttendanceGridAdapter extends BaseAdapter {
	AttendSummaryActivity activity;
	List[] rows;
	int[] icons = { DrawableIds.excusedHeaderIcon, DrawableIds.tardiesHeaderIcon, DrawableIds.unexcusedHeaderIcon, DrawableIds.activitiesHeaderIcon };
	int startPeriod;
	int periodCount = 0;

	public AttendanceGridAdapter(AttendSummaryActivity activity, int resource, List excused, List tardies,
			List unexcused, List activities, int startPeriod) {
		this.activity = activity;
		this.startPeriod = startPeriod;
		rows = new List[] { excused, tardies, unexcused, activities };
		for (List row : rows) {
			// The longest non-null list sets the period count; shorter or null lists show empty
			// cells past their end.
			if (row != null && row.size() > periodCount) {
				periodCount = row.size();
			}
		}
	}

	public int getCount() {
		return (rows.length + 1) * (periodCount + 1);
	}

	public Object getItem(int position) {
		// Example with 6 periods: the width is 7, so position 17 is row 2, column 3, which is the
		// tardies total at index 2.
		int row = position / (periodCount + 1);
		int column = position % (periodCount + 1);
		if (row == 0 || column == 0) {
			return "";
		}
		List totals = rows[row - 1];
		return (totals != null && column - 1 < totals.size()) ? totals.get(column - 1) : "";
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int row = position / (periodCount + 1);
		int column = position % (periodCount + 1);
		if (row > 0 && column == 0) {
			ImageView icon = new ImageView(activity);
			icon.setScaleType(ImageView.ScaleType.CENTER);
			icon.setImageResource(icons[row - 1]);
			return icon;
		}
		TextView cell = new TextView(activity);
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.BLACK);
		if (row == 0) {
			// Header cell N shows period startPeriod + N - 1, so with start period 1, column 1
			// reads 1.
			cell.setText(column == 0 ? activity.periodLabel : String.valueOf(startPeriod + column - 1));
		} else {
			// The cast requires each list element to be a String.
			cell.setText((String) getItem(position));
			cell.setBackgroundColor(Color.LTGRAY);
		}
		return cell;
	}
}
