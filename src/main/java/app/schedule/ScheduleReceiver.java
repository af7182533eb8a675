package app.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.JallaVex.ParentVUE.ReminderActivity;

/**
 * Receives the calendar reminder alarms (extras reminderText, reminderID) and raises the reminder
 * screen with them.
 */
public class ScheduleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent reminder = new Intent(context, ReminderActivity.class);
		if (intent.getExtras() != null) {
			reminder.putExtras(intent.getExtras());
		}
		reminder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(reminder);
	}
}
