/*
 * Exercises mail, school messages and the events tabs from the launcher against the in-process
 * district server. Each test checks both what the screens show and what the server's JSON data set
 * holds afterward. Helpers open the mailbox from the child list's mail row, open a folder by row
 * and a message by subject, and find stored messages by GU or by folder and subject. Read flags,
 * moves, deletes, sends and drafts run on background threads, so they are checked by awaiting the
 * stored JSON. Results that a screen returns are handed to its caller by hand with receiveResult,
 * because these activities are built one by one, not by a running system.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.JallaVex.ParentVUE.JobPath.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import java.io.File;
import java.nio.file.Files;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.GridLayout;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_AddDocs_Activity;
import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailEditSignatureActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailMainFoldersActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMail_AddNewFolderActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailSearchActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMessageDetailsActivity;
import com.JallaVex.ParentVUE.Messages.MessagesActivity;
import com.JallaVex.ParentVUE.Messages.MessagesDetailsActivity;
import androidx.fragment.app.FragmentTabHost;
import resources.ViewIds;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.schedule.AppUtils;
import standin.DistrictData;
import com.Fendanix.Modules.SynergyMail.SynergyMailSelectedFolderActivity;

import resources.ResourceIds;

/** Mail and the events/message tabs, from the launcher, against the district stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {

	/**
	 * Starts a fresh server, and so a fresh data set, for each test, so the sends, moves and
	 * deletes of one test never show up in another's mailbox.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/** From the launcher: logs in and opens the mailbox from the child list's mail row. */
	private SynergyMailMainFoldersActivity mailbox(String user, String password) throws Exception {
		// The mail row is found by its label, not by a child's name, through the same row lookup
		// used for children.
		Intent intent = tapRow(path.childList(user, password), "Synergy Mail");
		assertEquals(SynergyMailMainFoldersActivity.class.getName(), intent.getComponent().getClassName());
		SynergyMailMainFoldersActivity box = Robolectric.buildActivity(SynergyMailMainFoldersActivity.class, intent).setup().get();
		// The folder list fills from a background request; await returns once the list has an
		// adapter.
		await(() -> ((ListView) box.findViewById(ResourceIds.synergymailfolderslistview)).getAdapter());
		return box;
	}

	static String text(View row, int id) {
		// Throws if the id names no view in the row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The mail data set's message of this GU in the account's mailbox (as the stand-in holds it). */
	private JsonObject stored(String user, String gu) {
		// Walks the server's live JSON, so an edit the app made through a request shows up here at
		// once. A null result means the message is gone from every folder of that account.
		for (DistrictData.Parent p : path.server.data().parents) {
			if (p.userId.equals(user)) {
				for (JsonElement m : p.json.getAsJsonObject("mail").getAsJsonArray("messages")) {
					// Messages are matched by their SMMessageGU value, which is the GU the tests
					// pass as ML-1, ML-2 and so on.
					if (m.getAsJsonObject().get("SMMessageGU").getAsString().equals(gu)) {
						return m.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	private static String field(JsonObject o, String key) {
		// A missing key reads as an empty string, so comparisons never see null from this helper;
		// a null message object still throws.
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static List<View> folderRows(SynergyMailMainFoldersActivity box) {
		// Rows are bound afresh on each call, so a click lands on a new row view whose listener
		// the adapter has just set.
		return listRows((ListView) box.findViewById(ResourceIds.synergymailfolderslistview));
	}

	/** Opens the folder at this row of the mailbox; returns its message list once loaded. */
	private static SynergyMailSelectedFolderActivity openFolder(SynergyMailMainFoldersActivity box, int row) throws Exception {
		// The row's click starts the folder screen; follow checks its class and builds it.
		assertTrue(folderRows(box).get(row).performClick());
		SynergyMailSelectedFolderActivity folder = follow(box, SynergyMailSelectedFolderActivity.class);
		// Waits for at least one message in the folder; a folder with no messages makes this wait
		// run out of time.
		await(() -> ((ListView) folder.findViewById(ResourceIds.messageList)).getAdapter().getCount() > 0);
		return folder;
	}

	private static List<String> subjects(SynergyMailSelectedFolderActivity folder) {
		List<String> subjects = new ArrayList<>();
		for (View row : listRows((ListView) folder.findViewById(ResourceIds.messageList))) {
			subjects.add(text(row, ResourceIds.messageSubjectText));
		}
		return subjects;
	}

	/** Taps the message row with this subject; returns the screen it opens once the body is loaded. */
	private static <A extends Activity> A openMessage(SynergyMailSelectedFolderActivity folder, String subject, Class<A> screen) throws Exception {
		ListView list = folder.findViewById(ResourceIds.messageList);
		// indexOf gives -1 when the subject is missing, and the assertion then names the subjects
		// that were there.
		int row = subjects(folder).indexOf(subject);
		assertTrue(subject + " in " + subjects(folder), row >= 0);
		// The click goes to the row's inner layout, which carries the listener. The screen opened
		// depends on the folder: details for received mail, the composer for drafts.
		assertTrue(list.getAdapter().getView(row, null, list).findViewById(ResourceIds.messageRowLayout).performClick());
		return follow(folder, screen);
	}

	@Test
	public void mailboxShowsFolderCountsSwitchesStudentAndOpensFolders() throws Exception {
		SynergyMailMainFoldersActivity box = mailbox("lcarter", "Lakeside1!");
		List<String> names = new ArrayList<>();
		for (View row : folderRows(box)) {
			names.add(text(row, ResourceIds.folderNameText) + ":" + text(row, ResourceIds.folderCountText));
		}
		// Each entry is a folder name and its unread count joined by a colon. Folders with no
		// unread mail show an empty count, which leaves nothing after the colon.
		assertEquals(List.of("Inbox:1", "Sent:", "Drafts:", "Trash:", "Alerts:2", "Field Trips:"), names);
		// The mailbox starts on the first child. The avatar popup lists both children, and
		// choosing one switches the label and the folders' contents.
		assertEquals("Emma Carter", ((TextView) box.findViewById(ResourceIds.foldernametextview)).getText().toString());

		click(box, ResourceIds.folderslayoutavatar);
		assertEquals(List.of("Emma Carter", "Noah Carter"), popupTitles());
		choose("Noah Carter");
		assertEquals("Noah Carter", ((TextView) box.findViewById(ResourceIds.foldernametextview)).getText().toString());

		SynergyMailSelectedFolderActivity inbox = openFolder(box, 0);
		// The inbox lists the switched child's three messages in the adapter's order.
		assertEquals(List.of("Conference today", "Chapter 5 test retake", "Emma's reading group"), subjects(inbox));

		// Row 4 is Alerts, which opens the school messages screen rather than a folder list.
		assertTrue(folderRows(box).get(4).performClick());
		MessagesActivity alerts = follow(box, MessagesActivity.class);
		ListView list = alerts.findViewById(ResourceIds.messageList);
		await(list::getAdapter);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void folderPagesByTwentyOnScrollAndOpensMessagesAndDrafts() throws Exception {
		SynergyMailMainFoldersActivity box = mailbox("lcarter", "Lakeside1!");
		// Row 3 is Trash, which holds 22 newsletters, more than one page.
		SynergyMailSelectedFolderActivity archive = openFolder(box, 3);
		ListView list = archive.findViewById(ResourceIds.messageList);
		// Only the first page of 20 loads at first, highest number first.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Weekly newsletter 22", subjects(archive).get(0));
		// Calls the list's scroll listener directly with 15 first visible, 5 visible and 20 in
		// total, a window that ends at the last loaded row. After it the folder grows to 22, so
		// the two oldest newsletters arrive as a further page.
		shadowOf(list).getOnScrollListener().onScroll(list, 15, 5, 20);
		await(() -> list.getAdapter().getCount() == 22);
		assertEquals("Weekly newsletter 1", subjects(archive).get(21));

		SynergyMessageDetailsActivity details = openMessage(archive, "Weekly newsletter 3", SynergyMessageDetailsActivity.class);
		// The opened message is read from the app's shared selection, which the details screen
		// sets.
		assertEquals("Lakeside news, week 3.", AppUtils.getSelectedMessage().messageText);
		details.finish();

		SynergyMailSelectedFolderActivity drafts = openFolder(box, 2);
		// A draft opens in the composer with its subject filled for editing, not in the details
		// screen.
		SynergyMailComposeActivity composer = openMessage(drafts, "Essay question", SynergyMailComposeActivity.class);
		assertEquals("Essay question", ((TextView) composer.findViewById(ResourceIds.subject_edit)).getText().toString());
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void messageDetailsMarkMoveDeleteDownloadAndReply() throws Exception {
		SynergyMailMainFoldersActivity box = mailbox("lcarter", "Lakeside1!");
		SynergyMailSelectedFolderActivity inbox = openFolder(box, 0);
		SynergyMessageDetailsActivity details = openMessage(inbox, "Chapter 5 test retake", SynergyMessageDetailsActivity.class);
		assertTrue(shown(details, ResourceIds.subjectText).contains("Chapter 5 test retake"));
		// Opening a message marks it read on the server, where the flag is kept as the string
		// true.
		await(() -> field(stored("lcarter", "ML-2"), "Read").equals("true"));

		GridLayout attachments = details.findViewById(ResourceIds.attachmentGrid);
		// One grid child per attachment; the first one's inner layout carries the click.
		assertEquals(2, attachments.getChildCount());
		assertTrue(attachments.getChildAt(0).findViewById(ResourceIds.attachmentRowLayout).performClick());
		// The attachment tap asks first; here the negative button is the one that downloads and
		// opens the file, as the view intent and the saved file below show.
		assertTrue(shownAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
		Intent view = started(details);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The download lands in the app's own external downloads folder under the attachment's
		// name.
		File file = new File(details.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Ch5_Review.txt");
		assertEquals("Chapter 5 review: linear equations, slope, intercepts.", new String(Files.readAllBytes(file.toPath())));

		// The mark button shows a popup whose second item marks the message unread again on the
		// server.
		click(details, ResourceIds.markReadButton);
		choose(popupTitles().get(1));
		await(() -> field(stored("lcarter", "ML-2"), "Read").equals("false"));

		// The reply popup's first item replies. The composer's body quotes the sender and the
		// original text under the parent's signature.
		click(details, ResourceIds.replyButton);
		choose(popupTitles().get(0));
		SynergyMailComposeActivity reply = follow(details, SynergyMailComposeActivity.class);
		assertEquals("RE:Chapter 5 test retake", shown(reply, ResourceIds.subject_edit));
		String quoted = shown(reply, ResourceIds.body_edit);
		assertTrue(quoted, quoted.contains("Thanks, Laura") && quoted.contains("From:Paul Okafor") && quoted.contains("Review sheets attached."));

		// The second item forwards, and the shared compose message carries both attachments.
		click(details, ResourceIds.replyButton);
		choose(popupTitles().get(1));
		SynergyMailComposeActivity forward = follow(details, SynergyMailComposeActivity.class);
		assertEquals("FW:Chapter 5 test retake", shown(forward, ResourceIds.subject_edit));
		assertEquals(2, AppUtils.getComposeMessage().attachments.size());

		// The move targets leave out Inbox, Drafts and Alerts. After a move the stored folder GU
		// changes and the details screen closes itself.
		click(details, ResourceIds.moveButton);
		assertEquals(List.of("Sent", "Trash", "Field Trips"), popupTitles());
		choose("Field Trips");
		await(() -> field(stored("lcarter", "ML-2"), "folder").equals("MF-L6"));
		await(details::isFinishing);

		details = openMessage(inbox, "Conference today", SynergyMessageDetailsActivity.class);
		// A message with a meeting shows a meeting line, and its join bar starts an intent whose
		// data is the meeting link.
		assertEquals("Conference: Noah Carter (Algebra 1), 3:30 PM", shown(details, ResourceIds.meetingText));
		click(details, ResourceIds.joinBar);
		assertEquals("https://meet.lusd.example.org/j/88412230", started(details).getDataString());

		details = openMessage(inbox, "Emma's reading group", SynergyMessageDetailsActivity.class);
		// Deleting from the Inbox moves the message to Trash's folder GU rather than removing it
		// from the store.
		click(details, ResourceIds.deleteButton);
		choose(popupTitles().get(0));
		assertTrue(shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		await(() -> field(stored("lcarter", "ML-1"), "folder").equals("MF-L4"));

		// A fresh mailbox is opened so that Trash lists the message just moved there. Deleting it
		// a second time removes it from the store, so stored returns null.
		SynergyMailSelectedFolderActivity archive = openFolder(mailbox("lcarter", "Lakeside1!"), 3);
		details = openMessage(archive, "Emma's reading group", SynergyMessageDetailsActivity.class);
		click(details, ResourceIds.deleteButton);
		choose(popupTitles().get(0));
		assertTrue(shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		await(() -> stored("lcarter", "ML-1") == null);
		await(details::isFinishing);

		// Row 1 is Sent. Replying to a sent message still quotes its text in the new body.
		details = openMessage(openFolder(box, 1), "Noah's EpiPen", SynergyMessageDetailsActivity.class);
		click(details, ResourceIds.replyButton);
		choose(popupTitles().get(0));
		assertTrue(shown(follow(details, SynergyMailComposeActivity.class), ResourceIds.body_edit).contains("Noah's new EpiPen is in his backpack"));
	}

	/** The composer for a new message, from the Inbox's compose button, with the mailbox's student switched to this child. */
	private SynergyMailComposeActivity newMessage(String child) throws Exception {
		// The child is switched before the inbox opens, so the composer opens under that child.
		SynergyMailMainFoldersActivity box = mailbox("lcarter", "Lakeside1!");
		click(box, ResourceIds.folderslayoutavatar);
		choose(child);
		SynergyMailSelectedFolderActivity inbox = openFolder(box, 0);
		click(inbox, ResourceIds.composeButton);
		return follow(inbox, SynergyMailComposeActivity.class);
	}

	/** The search's directory list once loaded: each row's title. */
	private static List<String> directory(SynergyMailSearchActivity search) throws Exception {
		ListView list = search.findViewById(ResourceIds.recipientList);
		// The directory list fills from a background request, so the helper waits for at least one
		// row.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Uses JobPath's texts, which reads each already-bound row view from listRows.
		return texts(listRows(list), ResourceIds.itemTitleText);
	}

	private static void add(SynergyMailSearchActivity search, String name) throws Exception {
		ListView list = search.findViewById(ResourceIds.recipientList);
		int row = directory(search).indexOf(name);
		assertTrue(name + " in " + directory(search), row >= 0);
		// Clicking a whole directory row adds that entry to the chosen grid and to the shared
		// compose message.
		assertTrue(list.getAdapter().getView(row, null, list).performClick());
	}

	/** The image button inside a list item (its remove button, whose id the item sets to its index). */
	private static View imageButton(View view) {
		// Searches depth first and returns the first ImageButton found in child order, or null
		// when the subtree has none.
		if (view instanceof android.widget.ImageButton) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = imageButton(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void pickDirectory(SynergyMailSearchActivity search, int index) {
		ListView list = search.findViewById(ResourceIds.recipientList);
		// Clearing the adapter first makes the next directory call wait for the new list instead
		// of reading the old one.
		list.setAdapter(null);
		// The title view shows a popup of the directories, and the index picks one. The recipient
		// lists checked below show which kind each index yields.
		click(search, ResourceIds.titleView);
		choose(popupTitles().get(index));
	}

	@Test
	public void aTeacherListedAfterPickingTheSchoolIsAddedUnderTheTeachersId() throws Exception {
		SynergyMailComposeActivity composer = newMessage("Noah Carter");
		click(composer, ResourceIds.to_add_button);
		SynergyMailSearchActivity search = Robolectric.buildActivity(SynergyMailSearchActivity.class, started(composer)).setup().get();
		// Waits for the first directory to load before the school picker is used.
		directory(search);
		click(search, ResourceIds.schoolNameView);
		// Picking a school lists that school's teachers. The teacher is then added under the id
		// that the grade book test also sees.
		choose("Harbor View Middle School");
		add(search, "Diane Foster");
		assertEquals("HVMS-ST2", ((mail.MailRecipient) AppUtils.getComposeMessage().toRecipients.get(0)).personGu);
	}

	@Test
	public void recipientSearchAddsFromEachDirectoryAndHandsThemToTheComposer() throws Exception {
		// Edits the second term's begin date, shifted like the server's other dates, on the server
		// before the app loads anything, so the directories built afterward use the changed term.
		path.server.data().district.json.getAsJsonArray("terms").get(1).getAsJsonObject().addProperty("BeginDate", path.moved("08/17/2026"));
		SynergyMailComposeActivity composer = newMessage("Noah Carter");
		click(composer, ResourceIds.to_add_button);
		Intent searchIntent = started(composer);
		SynergyMailSearchActivity search = Robolectric.buildActivity(SynergyMailSearchActivity.class, searchIntent).setup().get();
		assertEquals(List.of("Diane Foster"), directory(search));
		add(search, "Diane Foster");
		pickDirectory(search, 1);
		assertEquals(List.of("Maria Santos"), directory(search));
		add(search, "Maria Santos");
		pickDirectory(search, 2);
		assertEquals(List.of("Jazz Band", "Robotics Club"), directory(search));
		add(search, "Robotics Club");
		pickDirectory(search, 3);
		// The directory at index 3 lists nine entries before any search.
		assertEquals(9, directory(search).size());
		add(search, "Ellen Hart");
		type(search, ResourceIds.searchInput, "Nguyen");
		// The adapter is cleared before the search so that directory waits for the search result
		// rather than the nine-entry list.
		search.<ListView>findViewById(ResourceIds.recipientList).setAdapter(null);
		click(search, ResourceIds.searchButton);
		assertEquals(List.of("Mia Nguyen"), directory(search));
		add(search, "Mia Nguyen");
		pickDirectory(search, 4);
		assertEquals(List.of("Room 12 parents"), directory(search));
		add(search, "Room 12 parents");

		GridLayout chosen = search.findViewById(ResourceIds.recipientGrid);
		// Six entries were added, one from each directory plus the one found by the search.
		assertEquals(6, chosen.getChildCount());
		// Removing the grid's second item drops the second recipient added. The five left keep
		// their order, each tagged with the directory it came from.
		assertTrue(imageButton(chosen.getChildAt(1)).performClick());
		List<String> names = new ArrayList<>();
		for (Object r : AppUtils.getComposeMessage().toRecipients) {
			names.add(((mail.MailRecipient) r).details1 + "/" + ((mail.MailRecipient) r).recipientList);
		}
		assertEquals(List.of("Diane Foster/Teachers", "Robotics Club/StudentGroups", "Ellen Hart/Staff", "Mia Nguyen/Students", "Room 12 parents/ContactGroups"), names);

		// Done finishes the search with a result intent, which is then delivered to the composer
		// by hand.
		click(search, ResourceIds.doneButton);
		assertTrue(search.isFinishing());
		shadowOf(composer).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		GridLayout to = composer.findViewById(ResourceIds.to_layout);
		// The composer's To area fills from the returned result.
		assertTrue(to.getChildCount() > 0);
	}

	/** The account's stored message with this subject in the folder of this GU, or null. */
	private JsonObject storedIn(String user, String folder, String subject) {
		for (DistrictData.Parent p : path.server.data().parents) {
			if (p.userId.equals(user)) {
				for (JsonElement m : p.json.getAsJsonObject("mail").getAsJsonArray("messages")) {
					// Matches on both folder GU and subject, so the sender's copy and the
					// recipient's copy of one send are found separately.
					if (field(m.getAsJsonObject(), "folder").equals(folder) && field(m.getAsJsonObject(), "Subject").equals(subject)) {
						return m.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	@Test
	public void composeSendsWithAnAttachmentToAnAccountSavesDraftsDiscardsAndRefusesNoRecipient() throws Exception {
		SynergyMailComposeActivity composer = newMessage("Emma Carter");
		// A new message body already holds the parent's signature.
		assertTrue(shown(composer, ResourceIds.body_edit).contains("Laura Carter"));
		click(composer, ResourceIds.to_add_button);
		Intent searchIntent = started(composer);
		SynergyMailSearchActivity search = Robolectric.buildActivity(SynergyMailSearchActivity.class, searchIntent).setup().get();
		directory(search);
		// Index 4 is the contact group directory; the group reaches another parent account.
		pickDirectory(search, 4);
		add(search, "Room 12 parents");
		click(search, ResourceIds.doneButton);
		shadowOf(composer).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		type(composer, ResourceIds.subject_edit, "Spring picnic");
		type(composer, ResourceIds.body_edit, "Who can bring drinks?");

		click(composer, ResourceIds.attach_button);
		Intent picker = started(composer);
		assertEquals(GB_AssignmentDropBox_AddDocs_Activity.class.getName(), picker.getComponent().getClassName());
		// The attach button opens the drop box document picker, flagged as launched from mail.
		assertTrue(picker.getBooleanExtra("launchedFromSynergyMail", false));
		// The picker's result names only a file, so the file is written first into the public
		// downloads ParentVUE folder, where the composer reads it from.
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
		folder.mkdirs();
		Files.write(new File(folder, "signup.txt").toPath(), "Drinks: Carter family".getBytes());
		shadowOf(composer).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("FileName", "signup.txt"));
		assertEquals(1, composer.<GridLayout>findViewById(ResourceIds.attachments_layout).getChildCount());

		// Sending finishes the composer. The sender's copy lands in folder MF-L2 with the
		// attachment stored as Base64.
		click(composer, ResourceIds.send_button);
		await(composer::isFinishing);
		JsonObject sent = storedIn("lcarter", "MF-L2", "Spring picnic");
		assertTrue(field(sent, "MessageText").contains("Who can bring drinks?"));
		JsonObject file = sent.getAsJsonArray("attachments").get(0).getAsJsonObject();
		// The MIME decoder tolerates line breaks inside the Base64 text.
		assertEquals("Drinks: Carter family", new String(java.util.Base64.getMimeDecoder().decode(field(file, "Base64Code"))));
		// The contact group delivers a copy to the other parent's folder, where it is unread.
		JsonObject received = storedIn("dnguyen", "MF-D1", "Spring picnic");
		assertEquals("false", field(received, "Read"));

		composer = newMessage("Emma Carter");
		type(composer, ResourceIds.subject_edit, "Lunch menu");
		click(composer, ResourceIds.send_button);
		// Sending with no recipient shows an alert and keeps the composer open.
		assertEquals("Please add at least one recipient.", shadowOf(shownAlert()).getMessage().toString());
		assertTrue(!composer.isFinishing());
		// The cancel popup's first item saves a draft, stored in Drafts with IsDraft set to true.
		click(composer, ResourceIds.cancel_button);
		choose(popupTitles().get(0));
		await(composer::isFinishing);
		assertEquals("true", field(storedIn("lcarter", "MF-L3", "Lunch menu"), "IsDraft"));

		SynergyMailSelectedFolderActivity drafts = openFolder(mailbox("lcarter", "Lakeside1!"), 2);
		composer = openMessage(drafts, "Essay question", SynergyMailComposeActivity.class);
		click(composer, ResourceIds.cancel_button);
		// On an existing draft, the second cancel item discards it, which removes it from the
		// store.
		choose(popupTitles().get(1));
		await(composer::isFinishing);
		await(() -> stored("lcarter", "ML-5") == null);
	}

	@Test
	public void addedFolderAppearsInTheFolderList() throws Exception {
		SynergyMailMainFoldersActivity box = mailbox("lcarter", "Lakeside1!");
		click(box, ResourceIds.foldermainaddbutton);
		Intent add = started(box);
		SynergyMail_AddNewFolderActivity folder = Robolectric.buildActivity(SynergyMail_AddNewFolderActivity.class, add).setup().get();
		click(folder, ResourceIds.save_Button);
		// An empty name is refused with an alert, and the screen stays open.
		assertEquals("Please enter a valid folder name.", shadowOf(shownAlert()).getMessage().toString());
		type(folder, ResourceIds.Enter_Folder_Name, "Band");
		click(folder, ResourceIds.save_Button);
		await(folder::isFinishing);
		// The adapter is cleared so that the await below sees the list reload that the returned
		// result starts.
		box.<ListView>findViewById(ResourceIds.synergymailfolderslistview).setAdapter(null);
		shadowOf(box).receiveResult(add, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
		await(() -> box.<ListView>findViewById(ResourceIds.synergymailfolderslistview).getAdapter());
		// The new folder is listed last, after the existing ones.
		assertEquals(List.of("Inbox", "Sent", "Drafts", "Trash", "Alerts", "Field Trips", "Band"),
				texts(folderRows(box), ResourceIds.folderNameText));
	}

	@Test
	public void savedSignatureGoesUnderTheNextNewMessage() throws Exception {
		SynergyMailMainFoldersActivity box = mailbox("lcarter", "Lakeside1!");
		click(box, ResourceIds.foldereditsigicon);
		SynergyMailEditSignatureActivity signatures = follow(box, SynergyMailEditSignatureActivity.class);
		// The edit screen starts with the current signature, which may carry surrounding
		// whitespace, hence the trim.
		assertEquals("Laura Carter", shown(signatures, ResourceIds.newSignatureText).trim());
		type(signatures, ResourceIds.newSignatureText, "Laura C., Room 12 parent");
		click(signatures, ResourceIds.saveButton);
		await(signatures::isFinishing);
		// The saved signature is stored on the server under NewSignature in the parent's mail
		// object.
		assertTrue(path.server.data().parents.get(0).json.getAsJsonObject("mail").get("NewSignature").getAsString().contains("Laura C., Room 12 parent"));

		SynergyMailSelectedFolderActivity inbox = openFolder(box, 0);
		click(inbox, ResourceIds.composeButton);
		SynergyMailComposeActivity composer = follow(inbox, SynergyMailComposeActivity.class);
		// The next new message's body picks up the saved signature.
		assertTrue(shown(composer, ResourceIds.body_edit).contains("Laura C., Room 12 parent"));
	}

	@Test
	public void anEventWithAnAmpersandKeepsItsSpaces() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		// The events text on a child's row opens the events screen for that child.
		assertTrue(row(list, "Noah Carter").findViewById(ViewIds.eventsTextId).performClick());
		EventsActivity events = follow(list, EventsActivity.class);
		// The school tab's title keeps the spaces around the ampersand.
		assertEquals(path.moved(List.of("12/10/2026: Tardy - Periods 2 & 3")), texts(listRows(schoolTab(events)), ViewIds.event_title));
	}

	/** The events screen's school tab (its second) once its list is filled. */
	private static ListView schoolTab(EventsActivity events) throws InterruptedException {
		// Switches to the second tab and runs the fragment transaction at once, so the tab's
		// fragment exists before it is looked up.
		FragmentTabHost tabs = events.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		events.getSupportFragmentManager().executePendingTransactions();
		return await(() -> {
			// The fragment is found by the current tab's tag. Its view can still be null, in which
			// case await retries.
			View tab = events.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
			ListView shown = tab == null ? null : (ListView) tab.findViewById(ResourceIds.messageListId);
			// Returns the list only once its adapter is set; until then the null makes await
			// retry.
			return shown != null && shown.getAdapter() != null ? shown : null;
		});
	}

	@Test
	public void eventsTabsShowDistrictEventsAndSchoolMessagesThatOpenTheirDetails() throws Exception {
		StudentListActivity list = path.childList("lcarter", "Lakeside1!");
		assertTrue(row(list, "Emma Carter").findViewById(ViewIds.eventsTextId).performClick());
		EventsActivity events = follow(list, EventsActivity.class);
		FragmentTabHost tabs = events.findViewById(android.R.id.tabhost);
		// Two tabs: district events first, then the school tab.
		assertEquals(2, tabs.getTabWidget().getChildCount());
		// Before the tab switch, the first list found by this id is the district tab's list.
		ListView district = await(() -> events.<ListView>findViewById(ResourceIds.messageListId));
		assertTrue(district.getAdapter().getCount() >= 2);

		List<View> rows = listRows(schoolTab(events));
		// The school tab mixes an attendance entry, an assignment score and a school message, each
		// with a date from the data set.
		assertEquals(path.moved(List.of("12/14/2026: Absent - Illness (All Day)", "12/11/2026: Spelling Test 12: 18/20", "12/14/2026: Winter Concert on Friday")),
				texts(rows, ViewIds.event_title));
		// The message row opens its details, whose subject arrives from a request, so the test
		// waits for it.
		assertTrue(rows.get(2).performClick());
		MessagesDetailsActivity message = follow(events, MessagesDetailsActivity.class);
		await(() -> shown(message, ResourceIds.subjectText).contains("Winter Concert on Friday"));

		// The attendance row closes the events screen with a result that names the Attendance
		// module for the caller to open.
		assertTrue(rows.get(0).performClick());
		assertTrue(events.isFinishing());
		assertEquals("Attendance", shadowOf(events).getResultIntent().getStringExtra("module"));

		// A district that asks for security (GETSECURITYSTATUS true at this host): the school tab lists the server's messages.
		prefs().edit().clear().putString("URL", "http://localhost:" + path.server.port()).commit();
		// The launcher runs again after the preferences change, so the login and the child list
		// come from the new URL.
		LoginActivity login = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
		logIn(login, "lcarter", "Lakeside1!");
		list = follow(login, StudentListActivity.class);
		assertTrue(row(list, "Emma Carter").findViewById(ViewIds.eventsTextId).performClick());
		EventsActivity secured = follow(list, EventsActivity.class);
		rows = listRows(schoolTab(secured));
		// Here the school tab shows message titles in menu rows, and a tap on a row's inner layout
		// opens the mail details screen.
		assertEquals(path.moved(List.of("Winter Concert on Friday", "Picture retakes December 9")), texts(rows, ViewIds.menu_item_title));
		assertTrue(rows.get(1).findViewById(ViewIds.menu_item_layout).performClick());
		SynergyMessageDetailsActivity details = follow(secured, SynergyMessageDetailsActivity.class);
		assertTrue(shown(details, ResourceIds.subjectText).contains(path.moved("Picture retakes December 9")));
	}

	@Test
	public void schoolMessagesOfAnAccountWithoutMailOpenDownloadAndDelete() throws Exception {
		// This account has no mail, so its child list carries a Messages row instead of the mail
		// row.
		StudentListActivity list = path.childList("tnguyen", "Harbor3#");
		Intent intent = tapRow(list, "Messages");
		MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
		ListView rows = messages.findViewById(ResourceIds.messageList);
		await(rows::getAdapter);
		assertEquals(List.of("Book fair next week", "Library books due"), texts(listRows(rows), ResourceIds.subjectText));

		assertTrue(listRows(rows).get(1).findViewById(ResourceIds.messageRow).performClick());
		Intent detailsIntent = started(messages);
		MessagesDetailsActivity details = Robolectric.buildActivity(MessagesDetailsActivity.class, detailsIntent).setup().get();
		// The listing or its content may not be set yet, and the exception that follows is retried
		// by await; the content is mapped to true or null to fit await's test.
		await(() -> AppUtils.getMessageListing().getContent().equals("Return library books before winter break.") ? true : null);
		assertEquals("Overdue_List.txt", shown(details, ResourceIds.attachmentsText));
		click(details, ResourceIds.attachmentsText);
		// The attachment text opens a dialog listing the attachments. Its first entry downloads
		// into the public downloads ParentVUE folder and opens the file.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(((android.view.ViewGroup) dialog.findViewById(ResourceIds.attachmentList)).getChildAt(0).performClick());
		assertEquals(Intent.ACTION_VIEW, started(details).getAction());
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ParentVUE/Overdue_List.txt");
		assertEquals("Overdue: Hatchet (due 12/01).", new String(Files.readAllBytes(file.toPath())));

		click(details, ResourceIds.deleteImage);
		// The delete confirmation's negative button is the one that deletes here, as the finished
		// screen and the shorter list below show.
		assertTrue(shownAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
		await(details::isFinishing);
		// The adapter is cleared so that the await waits for the reload that the returned result
		// starts, not for the old list.
		rows.setAdapter(null);
		shadowOf(messages).receiveResult(detailsIntent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals(List.of("Book fair next week"), texts(listRows(rows), ResourceIds.subjectText));
	}
}
