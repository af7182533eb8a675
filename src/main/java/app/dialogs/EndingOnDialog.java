package app.dialogs;

import android.app.Dialog;
import android.view.Window;
import android.widget.ListView;

import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;

import app.assignments.EndingOnAdapter;
import app.schedule.AppUtils;

import resources.ResourceIds;

/**
 * The reporting period choice of the daily assignments: the screen sets the selection layout, and
 * on show its list offers AppUtils.getReportPeriodList(), the shown period checked.
 */
public class EndingOnDialog extends Dialog {
	GBDailyAssignmentActivity activity;

	public EndingOnDialog(GBDailyAssignmentActivity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ListView list = (ListView) findViewById(ResourceIds.selectionList);
		list.setAdapter(new EndingOnAdapter(this, activity, 0, AppUtils.getReportPeriodList(), null, AppUtils.getHeaderTitle()));
	}
}
