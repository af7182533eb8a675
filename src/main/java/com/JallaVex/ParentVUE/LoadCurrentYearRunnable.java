/*
 * Reloads the default attendance on a worker thread. It calls getAttendance with the activity's
 * ChildId and the credentials held by the year menu listener, stores the reply in the activity's
 * responseXml and then signals its responseHandler.
 */
package com.JallaVex.ParentVUE;

class LoadCurrentYearRunnable implements Runnable{
	final YearSelectCallback callback;

	LoadCurrentYearRunnable(YearSelectCallback yearSelectCallback) {
		callback = yearSelectCallback;
	}

	public void run() {
		callback.clickListener.attendance.responseXml=callback.clickListener.attendance.wsConnection.getAttendance(callback.clickListener.attendance.extras.getInt("ChildId"), callback.clickListener.user, callback.clickListener.pass, callback.clickListener.url); 	               
		callback.clickListener.attendance.responseHandler.sendEmptyMessage(0);
	}
}
