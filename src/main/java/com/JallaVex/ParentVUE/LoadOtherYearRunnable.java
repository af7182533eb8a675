/*
 * Loads attendance for another year on a worker thread. It calls callWebService with the
 * listener's credentials, the Parms string built by YearSelectCallback, "true" and "Attendance",
 * and stores the reply in the activity's responseXml before signalling its responseHandler.
 */
package com.JallaVex.ParentVUE;

class LoadOtherYearRunnable  implements Runnable{
	final YearSelectCallback callback;
	final String parms;

	LoadOtherYearRunnable(YearSelectCallback yearSelectCallback, String parms1) {
		callback = yearSelectCallback;
		parms = parms1;
	}

	public void run() {
		callback.clickListener.attendance.responseXml=callback.clickListener.attendance.wsConnection.callWebService(callback.clickListener.user, callback.clickListener.pass, callback.clickListener.url, parms, "true", "Attendance");
		callback.clickListener.attendance.responseHandler.sendEmptyMessage(0);
	}
}
