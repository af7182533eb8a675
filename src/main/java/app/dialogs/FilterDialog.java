package app.dialogs;

import android.app.Dialog;
import android.view.Window;
import android.widget.ListView;

import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;

import app.assignments.FilterOptionAdapter;
import app.schedule.AppUtils;

import resources.ResourceIds;

/**
 * The course filter of the daily assignments: the screen sets the selection layout, and on show
 * its list offers the fixed filters and the courses stored in AppUtils.getCourseList().
 */
public class FilterDialog extends Dialog {
	GBDailyAssignmentActivity activity;

	public FilterDialog(GBDailyAssignmentActivity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ListView list = (ListView) findViewById(ResourceIds.selectionList);
		list.setAdapter(new FilterOptionAdapter(this, activity, AppUtils.getCourseList(), null, ""));
	}
}
