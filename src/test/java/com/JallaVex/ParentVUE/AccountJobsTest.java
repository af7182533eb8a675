/*
 * Runs the account screens through Robolectric, starting from login. It covers My Account with its
 * info, notify, email and phone tabs, the acknowledgement screens and signing, forced online
 * registration, the student-info edit page, and registration and student documents. Each test logs
 * in through the JobPath rule and taps views by id. Intents a screen starts are either followed
 * into newly built activities or answered by passing a result back with receiveResult. Checks
 * cover both what the screen shows and the JSON the rule's server data holds afterwards. Which
 * notification layout appears depends on the account, so tests pick accounts to reach each one.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.Fendanix.Modules.Acknowledgment.AcknowledgmentActivity;
import com.Fendanix.Modules.Acknowledgment.AcknowledgmentSignActivity;
import com.Fendanix.Modules.MyAccount.MyAccountAckListActivity;
import com.Fendanix.Modules.ChangePassword.ChangePasswordActivity;
import com.Fendanix.Modules.NamePronunciation.NamePronunciationActivity;
import com.Fendanix.Modules.OLR_Documents.OLR_Doc_ListFamilyAndStudentsActivity;
import com.Fendanix.Modules.OLR_Documents.OLR_Doc_StudentDocumentActivity;
import com.Fendanix.Modules.OLR_Documents.ViewDocumentsAddDocs_Activity;
import com.Fendanix.Modules.OLR_ForceRegistration.ForceOnlineRegActivity;
import com.Fendanix.Modules.StudentInfoEdit.PXPStudentInfoEditActivity;
import com.Fendanix.Modules.MyAccount.MyAccountEditPhoneActivity;
import com.Fendanix.Modules.MyAccount.MyAccountMainActivity;
import com.Fendanix.Modules.ViewDocuments.StudentDocumentUploadActivity;
import com.Fendanix.Modules.ViewDocuments.ViewDocumentsItemListActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import resources.ResourceIds;
import standin.DistrictData;
import resources.ViewIds;

/** My account, acknowledgements, forced registration and documents, from the launcher, against the district stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * JUnit makes a new rule for each test method, so logins and server changes do not carry
	 * between tests.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/** The texts of the view with this id in each row of the list. */
	static List<String> texts(ListView list, int id) {
		// Each row is built from the adapter without a view to reuse, so rows off screen are read
		// too. A row without a TextView of this id fails the test with a NullPointerException or
		// ClassCastException.
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The text of the downloaded file a viewer intent hands on. */
	static String opened(Intent view) throws Exception {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The viewer intent names the file only through the last segment of its data uri. The file
		// is read from the app's own external Downloads folder.
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), view.getData().getLastPathSegment());
		// ISO-8859-1 maps each byte to exactly one char, so binary PDF bytes survive as text for
		// the contains checks.
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	@Test
	public void studentDocumentsListAndOpenADocument() throws Exception {
		ViewDocumentsItemListActivity documents = path.open("lcarter", "Lakeside1!", "Emma Carter", "Documents");
		ListView list = documents.findViewById(ResourceIds.documents_list);
		await(list::getAdapter);
		// The list shows the documents in the order the server gives them.
		assertEquals(List.of("Vision and Hearing Screening", "Fall Reading Assessment"), texts(list, ResourceIds.name_text));
		// The date goes through path.moved so it compares with what the row shows.
		assertEquals(path.moved("10/16/2026"), texts(list, ResourceIds.date_text).get(1));
		list.getAdapter().getView(1, null, list).findViewById(ResourceIds.row_layout).performClick();
		// Tapping a row asks first with an alert. Here the negative button is the one that goes on
		// to open the document.
		shownAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent view = started(documents);
		assertEquals("application/pdf", view.getType());
		// The PDF text operator Tj with this title shows the file fetched is the chosen document,
		// not just any PDF.
		assertTrue(opened(view).contains("(Fall Reading Assessment) Tj"));
	}

	/** From the launcher: logs in and opens My Account from the child list. */
	MyAccountMainActivity myAccount(String user, String password) throws Exception {
		StudentListActivity list = path.childList(user, password);
		Button button = list.findViewById(ResourceIds.myAccountButton);
		// The button's label is checked before tapping, so a wrong button id fails here rather
		// than at follow.
		assertEquals("Account", button.getText().toString());
		button.performClick();
		MyAccountMainActivity account = follow(list, MyAccountMainActivity.class);
		// Fields are read only after getAccount returns the loaded account. Reading them earlier
		// would see an empty screen.
		await(() -> account.getAccount());
		return account;
	}

	/** The alert shown after the given one, past the progress dialogs. */
	static AlertDialog nextAlert(AlertDialog previous) throws InterruptedException {
		// Returns null, and so keeps waiting, while the latest alert is still the old one or a
		// ProgressDialog, which is itself an AlertDialog.
		return await(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest == previous || latest instanceof ProgressDialog ? null : latest;
		});
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void myAccountOpensFromTheChildListWithItsFourTabs() throws Exception {
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		// The four tab labels are read in their fixed order.
		assertEquals(List.of("My Info", "Notify", "Emails", "Phones"), List.of(text(account, ResourceIds.my_account_tab_info),
				text(account, ResourceIds.my_account_tab_notify), text(account, ResourceIds.my_account_tab_emails), text(account, ResourceIds.my_account_tab_phones)));
		assertEquals("Laura Carter", text(account, ViewIds.child_name_view));
		click(account, ResourceIds.my_account_tab_phones);
		ShadowLooper.idleMainLooper();
		// The phones tab lists the account's numbers in the server's order. The main looper is
		// idled first so the tab switch has taken effect.
		assertEquals(List.of("(555) 613-0041", "(555) 310-2288", "(555) 402-1180"), texts(account.findViewById(ResourceIds.phone_list), ResourceIds.contactPhone));
	}

	@Test
	public void myInfoSavesNameAndEmployerAndAttachesAndDeletesAPhoto() throws Exception {
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		// The info tab shows the address on one line and the phones as "Type: number" lines joined
		// by newlines.
		assertEquals("418 Maple Court, Lakeside, CA 95010", text(account, ViewIds.org_info_view));
		assertEquals("Cell: (555) 613-0041\nHome: (555) 310-2288\nWork: (555) 402-1180", text(account, ViewIds.optional_info_view));
		// Despite their ids, the first of these fields takes the first name and the second the
		// employer, as the reload below confirms.
		type(account, ViewIds.home_address_edit, "Laurie");
		type(account, ViewIds.phone_edit, "Lakeside Museum");
		// This view opens a popup menu of languages. pick selects one by title.
		click(account, ViewIds.school_view);
		pick("Spanish");
		click(account, ViewIds.update_button);
		assertEquals("Data successfully saved.", shadowOf(shownAlert()).getMessage().toString());

		click(account, ViewIds.photo_options_icon);
		// performClick must report a listener, so the gallery choice in the photo dialog has to be
		// wired.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.photo_from_gallery).performClick());
		// The gallery pick is started for result, and the same intent also shows in the plain
		// started queue. Reading both clears them, so later checks see only newer intents.
		Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(pick, shadowOf(account).getNextStartedActivity());
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://gallery/pictures/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40x50 PNG is made in memory and registered under the content uri. The screen can then
		// open it through the content resolver as if it came from the gallery.
		Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(account.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals("Photo Updated", await(ShadowToast::getTextOfLatestToast));
		// hasPhoto is stored as the string "true", not a boolean.
		assertEquals("true", path.server.data().parents.get(0).hasPhoto);

		// Opening My Account again loads everything from the server, so the checks below prove the
		// edits were saved.
		account = myAccount("lcarter", "Lakeside1!");
		// The changed first name shows in the full name at the top.
		assertEquals("Laurie Carter", text(account, ViewIds.child_name_view));
		assertEquals("Lakeside Museum", text(account, ViewIds.phone_edit));
		assertEquals("Spanish", text(account, ViewIds.school_view));
		click(account, ViewIds.photo_options_icon);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.delete_profile_photo).performClick());
		// Deleting the photo asks for confirmation; the positive button confirms.
		shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "false".equals(path.server.data().parents.get(0).hasPhoto));
		// This waits for this exact toast text, because the earlier "Photo Updated" toast may
		// still be the latest.
		assertEquals("Photo Deleted", await(() -> "Photo Deleted".equals(ShadowToast.getTextOfLatestToast()) ? "Photo Deleted" : null));
	}

	@Test
	public void acknowledgedDocumentsShowDetailsStoreAnAnswerAndOpenTheDocument() throws Exception {
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		click(account, ViewIds.ack_docs_button);
		MyAccountAckListActivity acks = follow(account, MyAccountAckListActivity.class);
		ListView list = acks.findViewById(ResourceIds.ack_list_view);
		// Each row's info line is a date and time; both go through path.moved.
		assertEquals(path.moved(List.of("08/20/2026 7:45 PM", "08/20/2026 7:48 PM")), texts(list, ResourceIds.ackInfo));
		assertTrue(texts(list, ResourceIds.ackTitle).get(0).startsWith("Technology Acceptable Use Policy\nDistrict devices"));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(ResourceIds.ackButton).performClick();
		AlertDialog question = shownAlert();
		// The negative button carries the "I Do Not Agree" label, so pressing it stores a No.
		assertEquals("I Do Not Agree", question.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("Data Saved.", shadowOf(nextAlert(question)).getMessage().toString());
		// Only the first acknowledgement is answered here. Its response becomes No and the second
		// keeps Yes.
		assertEquals(List.of("No", "Yes"), List.of(answers("lcarter").get(0).getAsJsonObject().get("Response").getAsString(), answers("lcarter").get(1).getAsJsonObject().get("Response").getAsString()));

		// Tapping the row itself, not its button, downloads and opens the acknowledged document.
		row.findViewById(ResourceIds.ackListHolder).performClick();
		assertTrue(opened(started(acks)).contains("(Technology Acceptable Use Policy) Tj"));
	}

	/** Picks the item with this title in the popup menu the last tap opened. */
	static void pick(String title) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			// contentEquals compares with the title as a CharSequence, so styled titles still
			// match plain text.
			if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
				// The listener is called directly through the shadow, with the first matching
				// item, and nothing after it is tried.
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
				return;
			}
		}
		// A missing title fails the test and names the item.
		throw new AssertionError("no item " + title);
	}

	static CheckBox box(Activity activity, int id) {
		return activity.findViewById(id);
	}

	@Test
	public void classicNotificationSettingsAreSavedAndShownAgain() throws Exception {
		// This account gets the classic notification layout with single checkboxes, a threshold
		// field and a weekday choice.
		MyAccountMainActivity account = myAccount("dnguyen", "Harbor2@");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		assertTrue(box(account, ResourceIds.attendanceCheck).isChecked());
		assertFalse(box(account, ResourceIds.nurseCheck).isChecked());
		// The grade threshold is shown as plain digits, without a percent sign.
		assertEquals("75", text(account, ResourceIds.gbThresholdEdit));
		assertEquals("Monday", text(account, ResourceIds.gradeBookText));
		box(account, ResourceIds.nurseCheck).performClick();
		type(account, ResourceIds.gbThresholdEdit, "65");
		click(account, ResourceIds.gradeBookText);
		pick("Friday");
		click(account, ResourceIds.updateButton);
		// The save alert appears before the reload that checks the stored values.
		assertEquals("Data successfully saved.", shadowOf(shownAlert()).getMessage().toString());

		account = myAccount("dnguyen", "Harbor2@");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		assertTrue(box(account, ResourceIds.nurseCheck).isChecked());
		assertEquals("65", text(account, ResourceIds.gbThresholdEdit));
		assertEquals("Friday", text(account, ResourceIds.gradeBookText));
	}

	@Test
	public void newNotificationSettingsAreSavedAndShownAgain() throws Exception {
		// This account gets the newer layout, with separate email and push boxes for each notice.
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		assertEquals("Cell: (555) 613-0041\nHome: (555) 310-2288\nWork: (555) 402-1180", text(account, ResourceIds.phoneField));
		assertTrue(box(account, ResourceIds.attendanceEmailBox).isChecked());
		assertTrue(box(account, ResourceIds.attendancePushBox).isChecked());
		assertFalse(box(account, ResourceIds.nurseEmailBox).isChecked());
		assertEquals("Friday", text(account, ResourceIds.selectedOptionView));
		box(account, ResourceIds.nurseEmailBox).performClick();
		box(account, ResourceIds.attendancePushBox).performClick();
		// In this layout the threshold goes into fallbackTextField. The server stores it as
		// NotifyGradebookPercentage.
		type(account, ResourceIds.fallbackTextField, "80");
		click(account, ResourceIds.selectedOptionView);
		pick("Daily");
		click(account, ResourceIds.updateButton);
		assertEquals("Data successfully saved.", shadowOf(shownAlert()).getMessage().toString());
		assertEquals("80", path.server.data().parents.get(0).json.getAsJsonObject("myAccount").get("NotifyGradebookPercentage").getAsString());

		account = myAccount("lcarter", "Lakeside1!");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		assertTrue(box(account, ResourceIds.nurseEmailBox).isChecked());
		// Ticking a box that was checked clears it, and the cleared state must also be saved.
		assertFalse(box(account, ResourceIds.attendancePushBox).isChecked());
		assertEquals("Daily", text(account, ResourceIds.selectedOptionView));
	}

	@Test
	public void paperlessReportCardsCanBeSavedInTheClassicSettings() throws Exception {
		MyAccountMainActivity account = myAccount("dnguyen", "Harbor2@");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		box(account, ResourceIds.paperlessCheck).performClick();
		// Changing the paperless box must leave the update button enabled, or the save tap below
		// would do nothing.
		assertTrue(account.findViewById(ResourceIds.updateButton).isEnabled());
		click(account, ResourceIds.updateButton);
		assertEquals("Data successfully saved.", shadowOf(shownAlert()).getMessage().toString());
		// parents.get(1) is the classic-layout account's record. The setting is stored as the
		// string "true".
		assertEquals("true", path.server.data().parents.get(1).json.getAsJsonObject("myAccount").get("PaperlessReportcardSetting").getAsString());
	}

	@Test
	public void anAssignmentEmailUntickedInItsSecondBoxIsSaved() throws Exception {
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		// The assignment email has a second box. Only its unticked state is checked here.
		assertTrue(box(account, ResourceIds.assignmentEmailBox2).isChecked());
		box(account, ResourceIds.assignmentEmailBox2).performClick();
		click(account, ResourceIds.updateButton);
		assertEquals("Data successfully saved.", shadowOf(shownAlert()).getMessage().toString());
		assertEquals("false", path.server.data().parents.get(0).json.getAsJsonObject("myAccount").get("NotifyGradeAssignmentEmail").getAsString());
	}

	@Test
	public void autoNotifyEmailsAreSavedAndAnInvalidOneIsRefused() throws Exception {
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		click(account, ResourceIds.my_account_tab_emails);
		ShadowLooper.idleMainLooper();
		assertEquals("laura.carter@example.com", text(account, ResourceIds.primaryEmailField));
		assertEquals("lcarter.work@example.com", text(account, ResourceIds.email1Field));
		// This address is refused before anything is sent: the alert appears and the server gains
		// no EMail2.
		type(account, ResourceIds.email2Field, "laura@example");
		click(account, ResourceIds.updateButton);
		AlertDialog refused = shownAlert();
		assertEquals("Please enter valid email.", shadowOf(refused).getMessage().toString());
		assertFalse(path.server.data().parents.get(0).json.getAsJsonObject("myAccount").has("EMail2"));

		type(account, ResourceIds.primaryEmailField, "laura@carter.example.com");
		type(account, ResourceIds.email2Field, "laura.home@example.com");
		click(account, ResourceIds.updateButton);
		// The new alert is found past the refusal, which may still be the latest alert showing.
		assertEquals("Data successfully saved.", shadowOf(nextAlert(refused)).getMessage().toString());

		account = myAccount("lcarter", "Lakeside1!");
		click(account, ResourceIds.my_account_tab_emails);
		ShadowLooper.idleMainLooper();
		assertEquals("laura@carter.example.com", text(account, ResourceIds.primaryEmailField));
		assertEquals("laura.home@example.com", text(account, ResourceIds.email2Field));
	}

	/** Opens the phone editor from the phones tab (a row, or the add button) and saves or deletes there. */
	static void editPhone(MyAccountMainActivity account, View tapped, String number, boolean delete) throws Exception {
		assertTrue(tapped.performClick());
		// The editor is started for result. Both started queues are drained so the next edit reads
		// its own intent.
		Intent edit = shadowOf(account).getNextStartedActivityForResult().intent;
		shadowOf(account).getNextStartedActivity();
		MyAccountEditPhoneActivity editor = Robolectric.buildActivity(MyAccountEditPhoneActivity.class, edit).setup().get();
		if (delete) {
			click(editor, ResourceIds.edit_phone_delete);
		} else {
			type(editor, ResourceIds.edit_phone_number, number);
			click(editor, ResourceIds.edit_phone_save);
		}
		// Robolectric does not pass results between separately built activities, so the editor's
		// result code and intent are handed back by hand.
		shadowOf(account).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void phonesAreAddedEditedAndDeleted() throws Exception {
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		click(account, ResourceIds.my_account_tab_phones);
		ShadowLooper.idleMainLooper();
		ListView list = account.findViewById(ResourceIds.phone_list);
		editPhone(account, account.findViewById(ResourceIds.add_phone_button), "(555) 700-1234", false);
		// The added number goes to the end of the list, which grows from three rows to four.
		await(() -> list.getAdapter().getCount() == 4);
		assertEquals("(555) 700-1234", texts(list, ResourceIds.contactPhone).get(3));

		// Editing row 1 changes that number in place. Row 2 is then deleted, leaving the original
		// first row, the edited one and the added one.
		editPhone(account, list.getAdapter().getView(1, null, list).findViewById(ResourceIds.contactRow), "(555) 310-9999", false);
		await(() -> texts(list, ResourceIds.contactPhone).get(1).equals("(555) 310-9999"));
		editPhone(account, list.getAdapter().getView(2, null, list).findViewById(ResourceIds.contactRow), null, true);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals(List.of("(555) 613-0041", "(555) 310-9999", "(555) 700-1234"), texts(list, ResourceIds.contactPhone));
	}

	/** The stand-in's stored answers of the account with this user id. */
	JsonArray answers(String user) {
		// Returns the ackResponses array of the first parent whose userId matches. Unknown ids
		// fail with the id as the message.
		for (DistrictData.Parent parent : path.server.data().parents) {
			if (parent.userId.equals(user)) {
				return parent.json.getAsJsonArray("ackResponses");
			}
		}
		throw new AssertionError(user);
	}

	@Test
	public void pendingAcknowledgementsAfterLoginAreViewedSignedAndAnswered() throws Exception {
		LoginActivity login = path.openLogin();
		logIn(login, "mcarter", "Lakeside2!");
		// Pending acknowledgements open straight after login, while the login screen has also
		// started the child list.
		AcknowledgmentActivity acks = follow(login, AcknowledgmentActivity.class);
		assertEquals(StudentListActivity.class.getName(), started(login).getComponent().getClassName());
		assertEquals("Student Handbook 2026-27", text(acks, ResourceIds.title_text));
		assertEquals("Emma Carter", text(acks, ResourceIds.header_text));
		// Yes, then the alert's positive button, opens the document.
		click(acks, ResourceIds.yes_button);
		shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(opened(started(acks)).contains("(Student Handbook 2026-27) Tj"));
		// A second Yes goes on to the signing screen.
		click(acks, ResourceIds.yes_button);
		shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent sign = started(acks);
		AcknowledgmentSignActivity signing = Robolectric.buildActivity(AcknowledgmentSignActivity.class, sign).setup().get();
		type(signing, ResourceIds.signature_input, "Laura Carter");
		// The first signature is refused, and the signing screen stays open until a signature is
		// accepted.
		click(signing, ResourceIds.sign_yes_button);
		assertFalse(signing.isFinishing());
		type(signing, ResourceIds.signature_input, "Michael Carter");
		click(signing, ResourceIds.sign_yes_button);
		shadowOf(acks).receiveResult(sign, shadowOf(signing).getResultCode(), shadowOf(signing).getResultIntent());
		// After signing, the screen moves on to the next student's acknowledgement.
		await(() -> text(acks, ResourceIds.header_text).equals("Noah Carter"));
		JsonObject signed = answers("mcarter").get(1).getAsJsonObject();
		// The stored answer holds the acknowledgement id, Yes and the accepted signature.
		assertEquals(List.of("ACK-2", "Yes", "Michael Carter"), List.of(signed.get("PxpCfgAckGU").getAsString(), signed.get("Response").getAsString(), signed.get("Signature").getAsString()));

		assertEquals("Technology Acceptable Use Policy", text(acks, ResourceIds.title_text));
		// No stores an answer without a signature and moves to the next pending item.
		click(acks, ResourceIds.no_button);
		await(() -> text(acks, ResourceIds.title_text).equals("Student Handbook 2026-27"));
		assertEquals("No", answers("mcarter").get(2).getAsJsonObject().get("Response").getAsString());
		assertFalse(answers("mcarter").get(2).getAsJsonObject().has("Signature"));
		click(acks, ResourceIds.skip_button);
		assertTrue(acks.isFinishing());
		// Skip finishes the screen without storing a fourth answer.
		assertEquals(3, answers("mcarter").size());
	}

	@Test
	public void forcedRegistrationOpensTheRegistrationPageAndLogsOut() throws Exception {
		LoginActivity login = path.openLogin();
		logIn(login, "rpatel", "Orchard7%");
		ForceOnlineRegActivity force = follow(login, ForceOnlineRegActivity.class);
		assertEquals("You must complete the registration process to continue.", text(force, ResourceIds.instructions));
		click(force, ResourceIds.btn_register);
		WebViewOnlyActivity page = follow(force, WebViewOnlyActivity.class);
		WebView web = page.findViewById(ResourceIds.webView);
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		// The registration page is loaded from the server with a token in the query.
		assertTrue(url, url.startsWith(path.server.url() + "/PXP2_OEN_Home.aspx?token="));

		// Logout starts the login screen and finishes the forced screen.
		click(force, ResourceIds.btn_logout);
		Intent out = started(force);
		assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
		assertTrue(force.isFinishing());

		LoginActivity again = path.openLogin();
		logIn(again, "rpatel", "Orchard7%");
		ForceOnlineRegActivity back = follow(again, ForceOnlineRegActivity.class);
		// Back does not just close the screen. The checks after it show it starts the login screen
		// and then finishes.
		back.onBackPressed();
		assertFalse(back.isFinishing());
		assertEquals(LoginActivity.class.getName(), started(back).getComponent().getClassName());
		assertTrue(back.isFinishing());
	}

	@Test
	public void studentInfoEditOpensTheStudentPageWithAToken() throws Exception {
		Activity info = path.open("kcarter", "Lakeside3!", "Emma Carter", "Student Info");
		click(info, ResourceIds.edit_info_button);
		PXPStudentInfoEditActivity edit = follow(info, PXPStudentInfoEditActivity.class);
		WebView web = edit.findViewById(ResourceIds.info_web_view);
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		// The edit page URL carries a token and ends with the mobile edit flag.
		assertTrue(url, url.startsWith(path.server.url() + "/PXP2_Student.aspx?token=") && url.endsWith("&MobileStudentInfoEdit=1"));
	}

	/** Taps the registration document at (group, child) of the student documents screen and answers its dialog with the button. */
	static void tapDocument(OLR_Doc_StudentDocumentActivity screen, int child, int button) throws InterruptedException {
		ExpandableListView sections = screen.findViewById(ResourceIds.document_list);
		// Group 0 must be expanded, or its children have no flat positions.
		sections.expandGroup(0);
		ShadowLooper.idleMainLooper();
		// Flat positions count the group header first, so child 0 of group 0 is at position 1, and
		// child n at 1 + n.
		sections.performItemClick(null, 1 + child, 0);
		shownAlert().getButton(button).performClick();
	}

	@Test
	public void onlineRegistrationDocumentsAreListedDownloadedAndDeleted() throws Exception {
		StudentListActivity list = path.childList("kcarter", "Lakeside3!");
		View documentsRow = null;
		// Keeps the last row labelled Online Registration. If no row matches, the click below
		// fails with a NullPointerException.
		for (View row : rows(list)) {
			TextView label = row.findViewById(ViewIds.sectionLabelId);
			documentsRow = label != null && "Online Registration".contentEquals(label.getText()) ? row : documentsRow;
		}
		assertTrue(documentsRow.findViewById(ViewIds.navigationLayoutId).performClick());
		OLR_Doc_ListFamilyAndStudentsActivity olr = follow(list, OLR_Doc_ListFamilyAndStudentsActivity.class);
		ListView students = olr.findViewById(ResourceIds.docListId);
		await(students::getAdapter);
		assertEquals(List.of("Emma Carter"), texts(students, ResourceIds.labelText));
		// Counts read uploaded slash required: the student has one of two documents, the family
		// one of one.
		assertEquals("Documents: 1/2", texts(students, ResourceIds.docsCountText).get(0));
		assertEquals("Documents: 1/1", text(olr, ResourceIds.docCountTxtViewId));
		click(olr, ResourceIds.registerLayoutId);
		WebViewOnlyActivity page = follow(olr, WebViewOnlyActivity.class);
		WebView web = page.findViewById(ResourceIds.webView);
		assertTrue(await(() -> shadowOf(web).getLastLoadedUrl()).startsWith(path.server.url() + "/PXP2_OEN_Home.aspx?token="));

		students.getAdapter().getView(0, null, students).findViewById(ResourceIds.studentRowLayout).performClick();
		OLR_Doc_StudentDocumentActivity emma = follow(olr, OLR_Doc_StudentDocumentActivity.class);
		// The positive button downloads and opens the uploaded document. The negative button then
		// deletes it, which the server shows by dropping FileName.
		tapDocument(emma, 0, DialogInterface.BUTTON_POSITIVE);
		assertTrue(opened(started(emma)).contains("(Current immunization record) Tj"));
		tapDocument(emma, 0, DialogInterface.BUTTON_NEGATIVE);
		JsonObject slot = path.server.data().parents.get(6).json.getAsJsonObject("olr").getAsJsonObject("students")
				.getAsJsonArray("2F7C9A10-6B3E-4D51-8C0A-71E4B2D90001").get(0).getAsJsonObject().getAsJsonArray("documents").get(0).getAsJsonObject();
		await(() -> !slot.has("FileName"));

		ExpandableListView sections = emma.findViewById(ResourceIds.document_list);
		// Position 2 is the second child of the expanded group 0, the slot still empty.
		sections.performItemClick(null, 2, 0);
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView types = picker.findViewById(ResourceIds.listView);
		// The third document type's radio button starts the page-capture screen.
		types.getAdapter().getView(2, null, types).findViewById(ResourceIds.radioButton).performClick();
		Intent add = started(emma);
		ViewDocumentsAddDocs_Activity pages = Robolectric.buildActivity(ViewDocumentsAddDocs_Activity.class, add).setup().get();
		// Two gallery pictures, 9 and 10, become two pages of one PDF.
		for (int n = 9; n <= 10; n++) {
			click(pages, ResourceIds.galleryButton);
			Intent pick = started(pages);
			Uri picture = Uri.parse("content://gallery/pictures/" + n);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			shadowOf(pages.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
			shadowOf(pages).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		}
		click(pages, ResourceIds.saveButton);
		shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper six seconds ahead so delayed work after the confirm runs.
		ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		String pdf = shadowOf(pages).getResultIntent().getStringExtra("FileName");
		shadowOf(emma).receiveResult(add, Activity.RESULT_OK, shadowOf(pages).getResultIntent());
		JsonObject birth = path.server.data().parents.get(6).json.getAsJsonObject("olr").getAsJsonObject("students")
				.getAsJsonArray("2F7C9A10-6B3E-4D51-8C0A-71E4B2D90001").get(0).getAsJsonObject().getAsJsonArray("documents").get(1).getAsJsonObject();
		assertEquals(pdf, await(() -> birth.has("FileName") ? birth.get("FileName").getAsString() : null));
		// The MIME decoder ignores line breaks that the upload's Base64 text may contain.
		String uploaded = new String(java.util.Base64.getMimeDecoder().decode(birth.get("Base64Code").getAsString()), "ISO-8859-1");
		// /Count 2 in the page tree shows both pages went into the PDF.
		assertTrue(uploaded.startsWith("%PDF") && uploaded.contains("/Count 2 "));
	}

	@Test
	public void studentDocumentUploadIsListedAfterwards() throws Exception {
		ViewDocumentsItemListActivity documents = path.open("lcarter", "Lakeside1!", "Emma Carter", "Documents");
		await(() -> ((ListView) documents.findViewById(ResourceIds.documents_list)).getAdapter());
		click(documents, ResourceIds.upload_text);
		StudentDocumentUploadActivity upload = follow(documents, StudentDocumentUploadActivity.class);
		ListView asked = upload.findViewById(ResourceIds.documentListView);
		// The upload screen lists the requested categories in the server's order.
		assertEquals(List.of("Proof of Residency", "Immunization Record"), texts(asked, ResourceIds.document_setup_category));
		assertTrue(asked.getAdapter().getView(0, null, asked).findViewById(ResourceIds.document_setup_upload).performClick());
		Intent pick = started(upload);
		// The picked name must point at a file in the app's own external Downloads folder, so the
		// file is written there before the result arrives.
		File lease = new File(upload.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Lease.pdf");
		Files.write(lease.toPath(), "%PDF-1.4 lease".getBytes("ISO-8859-1"));
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("FileName", "Lease.pdf"));
		JsonArray uploads = path.server.data().students.get(0).json.getAsJsonArray("documentUploads");
		await(() -> uploads.size() > 0);
		assertEquals("Lease.pdf", uploads.get(0).getAsJsonObject().get("FileName").getAsString());
		// After the upload the screen finishes with RESULT_OK.
		await(upload::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());

		ViewDocumentsItemListActivity again = path.open("lcarter", "Lakeside1!", "Emma Carter", "Documents");
		await(() -> ((ListView) again.findViewById(ResourceIds.documents_list)).getAdapter());
		click(again, ResourceIds.upload_text);
		StudentDocumentUploadActivity second = follow(again, StudentDocumentUploadActivity.class);
		ListView listed = second.findViewById(ResourceIds.documentListView);
		// Opening the upload screen again shows the uploaded file in the first slot and an empty
		// name in the second.
		assertEquals(List.of("Lease.pdf", ""), texts(listed, ResourceIds.document_setup_file));
		assertTrue(listed.getAdapter().getView(0, null, listed).findViewById(ResourceIds.document_setup_download).performClick());
		// Downloading returns exactly the bytes that were uploaded.
		assertEquals("%PDF-1.4 lease", opened(started(second)));
	}

	@Test
	public void myInfoOpensNamePronunciationAndChangePassword() throws Exception {
		MyAccountMainActivity account = myAccount("kcarter", "Lakeside3!");
		// This account has no recorded name pronunciation, so My Account asks at once.
		AlertDialog ask = shownAlert();
		assertEquals("Pronunciation of your name is not recorded. Would you like to record it now?", shadowOf(ask).getMessage().toString());
		// Here the negative button opens the recording screen, for this account's ParentGU.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent pronunciation = started(account);
		assertEquals(NamePronunciationActivity.class.getName(), pronunciation.getComponent().getClassName());
		assertEquals("C41D8E52-0A17-4E93-B6F2-93A7C5E10007", pronunciation.getStringExtra("ParentGU"));
		click(account, ViewIds.change_password_button);
		Intent change = started(account);
		assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
		// The password screen is told it was opened from My Account.
		assertTrue(change.getBooleanExtra("LaunchedFromMyAccount", false));
	}

	@Test
	public void classicSettingsAfterAnAccountWithTheNewOnes() throws Exception {
		MyAccountMainActivity account = myAccount("lcarter", "Lakeside1!");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		// Which layout appears is checked by which checkbox ids exist. The second account must get
		// the classic one even after the newer one was shown.
		assertTrue(account.findViewById(ResourceIds.attendanceEmailBox) != null);
		account = myAccount("dnguyen", "Harbor2@");
		click(account, ResourceIds.my_account_tab_notify);
		ShadowLooper.idleMainLooper();
		assertTrue(account.findViewById(ResourceIds.attendanceCheck) != null);
	}

	@Test
	public void aDocumentGoneFromTheServiceShowsItsError() throws Exception {
		ViewDocumentsItemListActivity documents = path.open("dnguyen", "Harbor2@", "Mia Nguyen", "Documents");
		ListView list = documents.findViewById(ResourceIds.documents_list);
		await(list::getAdapter);
		// The document is removed on the server after the list loaded, so the row now points at
		// something gone.
		path.server.data().students.get(2).json.getAsJsonArray("documents").remove(0);
		list.getAdapter().getView(0, null, list).findViewById(ResourceIds.row_layout).performClick();
		AlertDialog confirm = shownAlert();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(shadowOf(nextAlert(confirm)).getMessage().toString().startsWith("Document not"));
		// Only the error alert follows, and no viewer is started.
		assertEquals(null, shadowOf(documents).getNextStartedActivity());
	}
}
