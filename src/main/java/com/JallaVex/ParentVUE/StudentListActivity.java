package com.JallaVex.ParentVUE;

import android.app.Activity;

import java.util.List;

/**
 * The child list that login opens: one row per child (StudentListAdapter), with its modules,
 * messages, mail, events, absences and meetings.
 */
public class StudentListActivity extends Activity {
	/** The what of the message sent once a logout request has returned. */
	public static int logoutRequestCode = 2;

	public String synergyMailLabel = "Synergy Mail";
	public String messagesLabel = "Messages";
	public String onlineRegistrationLabel = "Online Registration";
	public String pendingSignatureMessage = "Pending signature requests";
	public String showEventsLabel = "Show Events";
	public String totalEventsLabel = "Total Events";
	public String concurrentlyEnrolledLabel = "Concurrently Enrolled";

	/** The pending signature requests, handed to the signature screen as JSON. */
	public List signatureRequestInfo;

	public void fetchPastAttendance(int childId) {
	}

	public void joinVideoMeeting(String videoConfGu) {
	}
}
