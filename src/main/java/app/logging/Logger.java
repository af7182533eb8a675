package app.logging;

import android.util.Log;

/** The app's debug log: one line per call under the app's tag. */
public final class Logger {
	private static final String TAG = "ParentVUE";

	private Logger() {
	}

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}
}
