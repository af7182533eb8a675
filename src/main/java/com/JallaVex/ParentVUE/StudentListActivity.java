/*
 * Builds and runs the signed-in child list. onCreate merges the children of the main account and
 * of the accounts stored under suffixes 1 and 2 into children. It then parses district events and
 * signature requests and starts background calls. Each call writes its reply to a field or a
 * message object before sending its code to handler, which parses the reply on the main thread and
 * rebuilds or refreshes the adapter. Requests for the first account use the unsuffixed extras;
 * per-child requests use the account stored on the child.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.Fendanix.Modules.MyAccount.MyAccountMainActivity;
import com.Fendanix.Modules.Settings.SettingsAndPreferancesActivity;
import com.JallaVex.Ws.WsConnection;

import java.util.ArrayList;
import java.util.List;

import com.Fendanix.Modules.SignatureRequest.SignatureRequestInfoData;

import app.meeting.MeetingResponse;
import app.meeting.VideoCallResponse;
import app.schedule.AppUtils;
import app.schedule.DistrictEventList;
import app.schedule.SettingsState;
import app.schedule.StudentListAdapter;
import app.schedule.XmlResponseParser;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

/**
 * The child list that login opens: the children of the signed-in account and of up to two more
 * saved districts (StudentListAdapter rows: messages, documents, each child with its events and
 * absences), the parent's video meetings, and logout, settings, parent ID card and about.
 */
public class StudentListActivity extends Activity {
	/** The what of the message sent once a logout request has returned. */
	public static int logoutRequestCode = 2;
	/**
	 * Message codes for handler; they must differ from each other and from logoutRequestCode (2).
	 */
	private static final int MEETINGS_LOADED = 3;
	private static final int PAST_ATTENDANCE_LOADED = 4;
	private static final int MEETING_JOINED = 5;
	private static final int SIGNATURES_RELOADED = 6;

	/**
	 * Labels taken once from the MY_LANGUAGE preferences in onCreate, each with an English
	 * fallback.
	 */
	public String synergyMailLabel;
	public String messagesLabel;
	public String onlineRegistrationLabel;
	public String pendingSignatureMessage;
	public String showEventsLabel;
	public String totalEventsLabel;
	public String concurrentlyEnrolledLabel;

	/** The pending signature requests, handed to the signature screen as JSON. */
	public SignatureRequestInfoData signatureRequestInfo = new SignatureRequestInfoData();

	Bundle extras;
	/**
	 * A raw list of SettingsState, one per child, in account order: the main account first, then
	 * suffix 1, then suffix 2.
	 */
	List children;
	MeetingResponse meetings;
	DistrictEventList districtEvents;
	ExpandableListView studentListView;
	StudentListAdapter adapter;
	WsConnection wsConnection;
	XmlResponseParser parser = new XmlResponseParser();
	ProgressDialog progressDialog;
	/**
	 * Replies of the meeting list, the meeting join and the ChildList reload, each written by its
	 * thread before it sends the matching code.
	 */
	String meetingXml;
	String joinXml;
	String childListXml;
	/** Past-attendance answers by child, filled by the request threads. */
	final List pastAttendanceReplies = new ArrayList();

	/**
	 * The handler is created on the main thread, so every message below is handled there and may
	 * touch the views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == logoutRequestCode) {
				// Reached from logout() and from a password change in My Account. It clears the
				// cookies and the logged-in flag, then returns to the login with CLEAR_TOP so the
				// screens above it close.
				AppUtils.dismissProgressDialog(progressDialog);
				wsConnection.clearCookies();
				AppUtils.setLoggedIn(false);
				Intent login = new Intent(StudentListActivity.this, LoginActivity.class);
				login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(login);
				finish();
			} else if (msg.what == MEETINGS_LOADED) {
				// meetings stays null until this arrives, so the list first built in onCreate has
				// no meetings.
				meetings = parser.parseStudentMeetings(meetingXml);
				// The new list's adapter clears the picked child: a child picked before the meetings came stays picked.
				SettingsState picked = AppUtils.getSettingsState();
				showList();
				AppUtils.setSettingsState(picked);
			} else if (msg.what == PAST_ATTENDANCE_LOADED) {
				// msg.obj is the {child, reply} pair built in fetchPastAttendance, so the answer
				// lands on the child that asked, whichever thread finished first.
				Object[] reply = (Object[]) msg.obj;
				SettingsState child = (SettingsState) reply[0];
				child.setSelectedMode(parser.parsePastAttendance((String) reply[1]));
				// This only refreshes the current adapter's rows; no new adapter is made here.
				adapter.notifyDataSetChanged();
			} else if (msg.what == SIGNATURES_RELOADED) {
				// Keeps the picked child across the rebuild that showSignatureRequests makes, as
				// for the meetings.
				SettingsState picked = AppUtils.getSettingsState();
				showSignatureRequests(childListXml);
				AppUtils.setSettingsState(picked);
			} else if (msg.what == MEETING_JOINED) {
				AppUtils.dismissProgressDialog(progressDialog);
				VideoCallResponse call = parser.parseMeetingResponse(joinXml);
				// An error message comes first, then an unsuccessful reply's message; only a
				// successful reply opens a link, using the mobile URI when given and otherwise the
				// web URI.
				if (!call.getErrorMessage().isEmpty()) {
					AppUtils.showMessageDialog("ParentVUE", call.getErrorMessage(), StudentListActivity.this);
				} else if (!call.isSuccess()) {
					AppUtils.showMessageDialog("ParentVUE", call.getMessage(), StudentListActivity.this);
				} else {
					String uri = call.getMobileUri().isEmpty() ? call.getWebUri() : call.getMobileUri();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.studentList);
		wsConnection = new WsConnection(this);

		// Missing extras are replaced by an empty Bundle, so the getString and putBoolean calls
		// below need no null checks.
		extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		// A notification that opened the login is handed on to the module menu of the child tapped.
		extras.putBoolean("LaunchedFromPushNote", extras.containsKey("NotificationMessageID"));

		SharedPreferences labels = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		synergyMailLabel = labels.getString("Mail_SynergyMail", "Synergy Mail");
		messagesLabel = labels.getString(StringKeys.navMessages, "Messages");
		onlineRegistrationLabel = labels.getString("OnlineRegistrationTitle_Text", "Online Registration");
		pendingSignatureMessage = labels.getString("Sig_DocumentPending", "Documents pending signature");
		showEventsLabel = labels.getString("iOS_ShowEvents", "Show Events");
		totalEventsLabel = labels.getString(StringKeys.iosTotalEvents, "Total Events");
		concurrentlyEnrolledLabel = labels.getString("iOS_ConcurrentlyEnrolled", "Concurrently Enrolled");

		children = new ArrayList();
		// The suffix selects each account's extras: with suffix 1, the children get username1,
		// password1, urlstring1 and serverStatus1.
		addChildren(AppUtils.getChildListXml(), "");
		addChildren(AppUtils.getFirstExtraChildListXml(), "1");
		addChildren(AppUtils.getSecondExtraChildListXml(), "2");
		// Registers the merged list with AppUtils.
		AppUtils.setStudentList(children);
		// Only the first child carries the messages flag, and it carries the mail flag only when
		// its own show flag is set.
		if (children.size() > 0) {
			SettingsState first = (SettingsState) children.get(0);
			first.hasMessages = true;
			first.hasSynergyMail = first.showSynergyMail;
		}
		// District events come from the main account's ChildList only; null becomes an empty list,
		// so the adapter always gets one.
		districtEvents = parser.parseDistrictEvents(AppUtils.getChildListXml());
		if (districtEvents == null) {
			districtEvents = new DistrictEventList();
		}
		AppUtils.setDistrictEventList(districtEvents);

		studentListView = (ExpandableListView) findViewById(ResourceIds.studentListView);
		// This must follow the findViewById above, because it builds the list through showList;
		// the list is built again when the meetings arrive.
		showSignatureRequests(AppUtils.getChildListXml());
		loadMeetings();

		Button logoutButton = (Button) findViewById(ResourceIds.logoutButton);
		Button settingsButton = (Button) findViewById(ResourceIds.settingsButton);
		Button parentIdButton = (Button) findViewById(ResourceIds.parentIdButton);
		Button aboutButton = (Button) findViewById(ResourceIds.aboutButton);
		logoutButton.setText(labels.getString("Logout", "Logout"));
		settingsButton.setText(labels.getString("iOS_Settings", "Settings"));
		parentIdButton.setText(labels.getString("NavParentIdCard", "Parent ID Card"));
		aboutButton.setText(labels.getString("About", "About"));
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSettings();
			}
		});
		parentIdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent card = new Intent(StudentListActivity.this, ParentIDActivity.class);
				card.putExtra("Parent Formatted Name", AppUtils.getUserFormattedName());
				card.putExtra("PARENTGU", AppUtils.getParentGu());
				startActivity(card);
			}
		});
		Button myAccountButton = (Button) findViewById(ResourceIds.myAccountButton);
		myAccountButton.setText(labels.getString("MyAccount", "My Account"));
		// Shown only when there is a child and the first child supports editing My Account.
		myAccountButton.setVisibility(!children.isEmpty() && ((SettingsState) children.get(0)).isSupportingMyAccountEdit() ? View.VISIBLE : View.GONE);
		myAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent account = new Intent(StudentListActivity.this, MyAccountMainActivity.class);
				// The account screen gets every extra of this one, including the suffixed
				// accounts' keys, plus the first child's code as OrgzName; its result comes back
				// as request 11.
				account.putExtras(extras);
				account.putExtra("OrgzName", ((SettingsState) children.get(0)).getCodeText());
				startActivityForResult(account, 11);
			}
		});
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent about = new Intent(StudentListActivity.this, AboutActivity.class);
				about.putExtra("After login", true);
				startActivity(about);
			}
		});
	}

	/** Lists the children of one account's ChildList answer, each with the account it came from. */
	private void addChildren(String childListXml, String suffix) {
		// A null answer, or one without a ChildList element, adds no children.
		if (childListXml == null || childListXml.indexOf("<ChildList") < 0) {
			return;
		}
		List parsed = parser.parseContextList(childListXml, this);
		if (parsed == null) {
			return;
		}
		for (Object item : parsed) {
			SettingsState child = (SettingsState) item;
			// Each child keeps its account's credentials, so later per-child requests go to that
			// account's URL.
			child.setAccount(extras.getString("username" + suffix, ""), extras.getString("password" + suffix, ""),
					extras.getString("urlstring" + suffix, ""), extras.getBoolean("serverStatus" + suffix));
			children.add(child);
		}
	}

	/** The pending signature requests the ChildList answer carries: their count and the child list showing it. */
	private void showSignatureRequests(String childListXml) {
		signatureRequestInfo = parser.parseSignatureRequests(childListXml);
		List pending = signatureRequestInfo.getDocumentInfoList();
		// A reply without a document list counts as zero pending.
		AppUtils.setPendingSignatureCount(pending == null ? 0 : pending.size());
		showList();
	}

	/**
	 * A document signed on the signature screen (request 10): the ChildList is asked again for what still waits.
	 * A password changed in My Account (request 11): back to the login, as logout goes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == RESULT_OK) {
			// Example with code 00 and no saved sync time:
			// <Parms><LanguageCode>00</LanguageCode><MobileAppLastSyncDateTime></MobileAppLastSyncDateTime></Parms>.
			final String parms = "<Parms><LanguageCode>" + getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE)
					.getString("SELECTED_LANGUAGE_CODE", "00") + "</LanguageCode><MobileAppLastSyncDateTime>"
					+ getSharedPreferences("MyPreferences", MODE_PRIVATE).getString("MobileAppSync", "") + "</MobileAppLastSyncDateTime></Parms>";
			new Thread(new Runnable() {
				public void run() {
					// The reload asks with the main account's extras only.
					childListXml = wsConnection.callWebService(extras.getString("username"), extras.getString("password"),
							extras.getString("urlstring"), parms, "true", "ChildList");
					handler.sendEmptyMessage(SIGNATURES_RELOADED);
				}
			}).start();
		} else if (requestCode == 11 && data != null && "true".equals(data.getStringExtra("PasswordChanged"))) {
			// Returns to the login without calling the LogOut service.
			handler.sendEmptyMessage(logoutRequestCode);
		}
	}

	private void showList() {
		adapter = new StudentListAdapter(this, meetings, children, extras, new ArrayList(), districtEvents);
		studentListView.setAdapter(adapter);
		// Each rebuild expands every group, so the list opens fully.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			studentListView.expandGroup(i);
		}
	}

	/** The parent's video meetings, asked for when a child's school uses video conferences. */
	private void loadMeetings() {
		boolean videoConference = false;
		for (Object item : children) {
			// One child whose school uses video conferences is enough to ask for meetings.
			videoConference |= ((SettingsState) item).isVideoConference();
		}
		if (!videoConference) {
			return;
		}
		final String parms = "<Parms><Languagecode>" + getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE)
				.getString("SELECTED_LANGUAGE_CODE", "") + "</Languagecode></Parms>";
		new Thread(new Runnable() {
			public void run() {
				// Meetings are requested with the main account's extras, even when the video child
				// belongs to a suffixed account.
				meetingXml = wsConnection.callWebService(extras.getString("username"), extras.getString("password"),
						extras.getString("urlstring"), parms, "true", "GetOrJoinParentVideoMeetings");
				handler.sendEmptyMessage(MEETINGS_LOADED);
			}
		}).start();
	}

	/** Asks for the past days whose absences the parent may still report, for the child with this id. */
	public void fetchPastAttendance(int childId) {
		SettingsState found = null;
		for (Object item : children) {
			// Children are found by getIndexValue, and the first match wins.
			if (((SettingsState) item).getIndexValue() == childId) {
				found = (SettingsState) item;
				break;
			}
		}
		// Example: a second call for the same child returns here, even while the first request is
		// still waiting, because the child is added before the thread starts.
		if (found == null || pastAttendanceReplies.contains(found)) {
			return;
		}
		// The list holds the children already asked, not their answers, so each child is asked at
		// most once while the screen lives.
		pastAttendanceReplies.add(found);
		final SettingsState child = found;
		final String parms = "<Parms><ChildIntID>" + childId + "</ChildIntID></Parms>";
		new Thread(new Runnable() {
			public void run() {
				// The request goes to the child's own account, with getWebSetting passed where the
				// password goes.
				String reply = wsConnection.callWebService(child.getUsername(), child.getWebSetting(), child.getUrlString(),
						parms, "true", "GetPastAttendanceDays");
				// The child and the reply travel together in msg.obj instead of a shared field, so
				// replies for several children cannot overwrite each other.
				handler.sendMessage(handler.obtainMessage(PAST_ATTENDANCE_LOADED, new Object[] {child, reply}));
			}
		}).start();
	}

	/** Joins the parent's video meeting with this GU and opens it in the meeting app or the browser. */
	public void joinVideoMeeting(String videoConfGu) {
		// The dialog closes when MEETING_JOINED is handled.
		progressDialog = ProgressDialog.show(this, "", "", true, false);
		final String parms = "<Parms><Languagecode></Languagecode><VideoConfGU>" + videoConfGu + "</VideoConfGU></Parms>";
		new Thread(new Runnable() {
			public void run() {
				joinXml = wsConnection.callWebService(extras.getString("username"), extras.getString("password"),
						extras.getString("urlstring"), parms, "true", "GetOrJoinParentVideoMeetings");
				handler.sendEmptyMessage(MEETING_JOINED);
			}
		}).start();
	}

	/** Notification settings of the first child listed, for its account. */
	private void openSettings() {
		// Without children there is no account to configure, so the tap does nothing.
		if (children.isEmpty()) {
			return;
		}
		SettingsState child = (SettingsState) children.get(0);
		Intent settings = new Intent(this, SettingsAndPreferancesActivity.class);
		settings.putExtra("username", child.getUsername());
		settings.putExtra("password", child.getWebSetting());
		settings.putExtra("urlstring", child.getUrlString());
		settings.putExtra("NotificationAssignment", child.isNotifyAssignment());
		settings.putExtra("NotificationGrades", child.isNotifyGrades());
		settings.putExtra("NotificationHealth", child.isNotifyHealth());
		settings.putExtra("NotificationDiscipline", child.isNotifyDiscipline());
		settings.putExtra("NotificationAttendance", child.isNotifyAttendance());
		settings.putExtra("NotificationAssignmentCutOff", child.getMaxCount());
		settings.putExtra("NotificationGradesCutOff", child.getMinCount());
		settings.putExtra("Show_Notification_Attendance", child.isShowNotificationAttendance());
		settings.putExtra("Show_Notification_GB", child.isShowNotificationGradeBook());
		settings.putExtra("Show_Notification_Health", child.isShowNotificationHealth());
		settings.putExtra("Show_Notification_Discipline", child.isShowNotificationDiscipline());
		settings.putExtra("Show_Notification_Assignment", child.isShowNotificationAssignment());
		settings.putExtra("Show_Notification_Grade", child.isShowNotificationGrades());
		settings.putExtra("Use_NewNotification_GradeAndNotification_Assignment", child.hasNotificationSettings());
		startActivity(settings);
	}

	private void logout() {
		progressDialog = ProgressDialog.show(this, "Logout..", "", true, false);
		new Thread(new Runnable() {
			public void run() {
				// The LogOut reply is not read; logoutRequestCode is sent once the call returns,
				// and the handler ends the session locally.
				wsConnection.callWebService(extras.getString("username"), extras.getString("password"),
						extras.getString("urlstring"), "", "true", "LogOut");
				handler.sendEmptyMessage(logoutRequestCode);
			}
		}).start();
	}
}
