package app.schedule;

import android.content.BroadcastReceiver;

/**
 * Abstract base for broadcast receivers in this package; it adds nothing to BroadcastReceiver.
 */
public abstract class ScheduleReceiver extends BroadcastReceiver {
}
