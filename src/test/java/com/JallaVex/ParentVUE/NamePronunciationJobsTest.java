/*
 * Exercises the name pronunciation feature under Robolectric through the JobPath rule, whose
 * server holds the accounts the tests sign in with and the data they read back afterwards. Most
 * tests reach the recording screen from the record-now prompt, the module menu or My Account, tap
 * record twice around writing a sound file by hand, then save. They check the screen's status
 * text, the alert messages and the namePronunciation object stored on the server. Small helpers
 * wait for the status label, for the newest BasicDialog prompt and for a student's stored
 * recording, so the checks run only once the asynchronous calls have answered.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.Fendanix.Modules.NamePronunciation.NamePronunciationActivity;
import com.google.gson.JsonObject;

import com.Fendanix.Modules.MyAccount.MyAccountMainActivity;

import resources.BasicDialog;
import resources.DrawableIds;
import resources.ResourceIds;
import resources.ViewIds;

/** Name pronunciation from the module menu: the record-now prompt, record, play, save, delete. */
@RunWith(RobolectricTestRunner.class)
public class NamePronunciationJobsTest {

	/**
	 * Rebuilt for each test, so every test starts from the same accounts and server data.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/**
	 * Runs before every test, so the record button gets past the permission check.
	 */
	@Before
	public void grantRecording() {
		// Grants the permission on the shadow application, so no system permission dialog appears
		// and recording can start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Reads the recording screen's status label once the screen has filled it in.
	 */
	private static String status(NamePronunciationActivity screen) throws InterruptedException {
		return await(() -> {
			String text = ((TextView) screen.findViewById(ResourceIds.txtstatus)).getText().toString();
			// An empty label maps to null, so await treats it as no result yet and keeps waiting
			// rather than returning the blank text the screen starts with.
			return text.isEmpty() ? null : text;
		});
	}

	/**
	 * Returns the newest dialog only when it is a BasicDialog, the class of the record-now prompt
	 * on the menu; any other dialog counts as not shown yet.
	 */
	private static BasicDialog prompt() throws InterruptedException {
		return (BasicDialog) await(() -> ShadowDialog.getLatestDialog() instanceof BasicDialog ? ShadowDialog.getLatestDialog() : null);
	}

	/**
	 * Returns the namePronunciation object the server stores for the student at this index, or
	 * null when it has none; the tests read index 1 after working on Noah Carter's screen.
	 */
	private JsonObject recording(int student) {
		return path.server.data().students.get(student).json.getAsJsonObject("namePronunciation");
	}

	@Test
	public void promptRecordsSavesPlaysAndDeletesTheChildsName() throws Exception {
		// Signing in and picking Noah Carter lands on the module menu, which asks about the
		// unrecorded name by itself.
		NavigationActivity menu = path.menu("lcarter", "Lakeside1!", "Noah Carter");
		BasicDialog prompt = prompt();
		assertEquals("Pronunciation of your name is not recorded. Would you like to record it now?",
				((TextView) prompt.findViewById(ResourceIds.promptMessage)).getText().toString());
		// performClick returns true only when the button has a click listener, so this also checks
		// that the yes button is wired.
		assertTrue(prompt.findViewById(ResourceIds.promptYesButton).performClick());
		NamePronunciationActivity screen = follow(menu, NamePronunciationActivity.class);
		assertEquals("Noah Carter's  name pronunciation is not recorded.", status(screen));

		// The first tap starts recording; no real microphone runs here, so the next lines supply
		// the sound file.
		click(screen, ResourceIds.recordBtn);
		// The microphone's sound, written where the recorder was told to put it.
		File sound = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "noah_carter.m4a");
		// Twelve bytes beginning with an ftyp header, enough content for the save to send.
		Files.write(sound.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
		// The second tap stops recording.
		click(screen, ResourceIds.recordBtn);
		// Advances the main looper by 600 ms, so work the screen posts after stopping has run
		// before the save button's visibility is checked.
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.saveBtn).getVisibility());
		click(screen, ResourceIds.saveBtn);
		AlertDialog saved = shownAlert();
		assertEquals("Pronunciation sound saved successfully!", shadowOf(saved).getMessage().toString());
		// Builds today's date in MM/dd/yyyy form, the form the server stores as LastDateRecorded
		// and the status text shows.
		String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		// Waits until the server holds a recording for the student before reading its date.
		assertEquals(today, await(() -> recording(1)).get("LastDateRecorded").getAsString());
		// The stored SoundContent is the encoded form of the twelve bytes written above.
		assertEquals("AAAAGGZ0eXBNNEEg", recording(1).get("SoundContent").getAsString());
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the OK button's queued work, which finishes the recording screen.
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());

		click(menu, ResourceIds.namePronunciationButton);
		NamePronunciationActivity again = follow(menu, NamePronunciationActivity.class);
		assertEquals("Noah Carter's pronunciation was recorded on " + today + ".", status(again));
		// The local file the reopened screen plays from for this child; it is registered with a
		// 3000 ms duration, so the player reports a length without real audio.
		String file = new File(again.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "StudentVUE/2F7C9A10-6B3E-4D51-8C0A-71E4B2D90002.m4a").getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
		click(again, ResourceIds.btnplayplaybackcontrols);
		// 3000 ms is shown as 0:03, minutes then two-digit seconds.
		assertEquals("0:03", ((TextView) again.findViewById(ResourceIds.txttimeduration)).getText().toString());

		// Changing the parent's password on the server makes the next delete call fail
		// authentication, while the app still sends the old one.
		path.server.data().parents.get(0).password = "Changed9!";
		click(again, ResourceIds.deleteBtn);
		AlertDialog first = shownAlert();
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Skips the progress dialog and the confirmation just answered, so the wait ends on the
		// alert that reports the service's answer.
		AlertDialog refused = await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
				|| ShadowAlertDialog.getLatestAlertDialog() == first ? null : ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Invalid user id or password", shadowOf(refused).getMessage().toString());
		// The failed delete must leave the stored recording in place.
		assertNotNull(recording(1));
		// Restoring the password lets the second delete attempt succeed.
		path.server.data().parents.get(0).password = "Lakeside1!";
		click(again, ResourceIds.deleteBtn);
		AlertDialog confirm = shownAlert();
		assertEquals("Are you sure you want to delete saved name pronunciation recording?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Same wait as above, now for the result of the successful delete.
		AlertDialog deleted = await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
				|| ShadowAlertDialog.getLatestAlertDialog() == confirm ? null : ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Pronunciation sound deleted successfully!", shadowOf(deleted).getMessage().toString());
		// After the delete the server holds no recording for the student.
		assertNull(recording(1));
	}

	@Test
	public void aNameRecordedFromThePromptShowsAsRecordedOnTheMenu() throws Exception {
		NavigationActivity menu = path.menu("lcarter", "Lakeside1!", "Noah Carter");
		assertTrue(prompt().findViewById(ResourceIds.promptYesButton).performClick());
		// Keeps the intent the menu started, so the screen's result can be handed back to the menu
		// by hand below.
		Intent open = started(menu);
		// Builds the screen from that intent directly rather than following it, so this test holds
		// both ends of the result exchange.
		NamePronunciationActivity screen = Robolectric.buildActivity(NamePronunciationActivity.class, open).setup().get();
		// Waits for the status label only so that the screen has loaded before recording starts.
		status(screen);
		click(screen, ResourceIds.recordBtn);
		Files.write(new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "noah_carter.m4a").toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
		click(screen, ResourceIds.recordBtn);
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		click(screen, ResourceIds.saveBtn);
		await(() -> recording(1));
		// Delivers the recording screen's result code and data to the menu, as the system would
		// when the screen closes.
		shadowOf(menu).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		View button = menu.findViewById(ResourceIds.namePronunciationButton);
		// Passes once the menu's button background is the nameRecorded drawable, which the menu
		// sets after receiving the result.
		await(() -> shadowOf(button.getBackground()).getCreatedFromResId() == DrawableIds.nameRecorded);
	}

	/** The prompts shown so far, once the menu's pending answers have come in. */
	private static long promptsShown() throws InterruptedException {
		// Ten rounds of idling the main looper with 50 ms sleeps, about half a second, give
		// background answers time to post and show any prompt.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// Counts every BasicDialog shown during the test so far, not only the newest, so a prompt
		// shown earlier still counts.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BasicDialog).count();
	}

	@Test
	public void neverAskKeepsThePromptAwayAndARecordedNameIsNotAskedFor() throws Exception {
		// Emma Carter's menu must show no prompt, the case of a name already recorded.
		NavigationActivity emma = path.menu("lcarter", "Lakeside1!", "Emma Carter");
		moduleLabels(emma);
		assertEquals(0, promptsShown());

		// Mia Nguyen's menu shows the prompt, which is then answered with never ask.
		path.menu("dnguyen", "Harbor2@", "Mia Nguyen");
		assertTrue(prompt().findViewById(ResourceIds.promptNeverAskButton).performClick());
		// The never-ask choice is kept as AskNamePronunciation false in the MY_LANGUAGE
		// preferences; the default of true stands for a choice never made.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MY_LANGUAGE", 0).getBoolean("AskNamePronunciation", true));
		NavigationActivity again = path.menu("dnguyen", "Harbor2@", "Mia Nguyen");
		moduleLabels(again);
		// The count stays at 1, the prompt from the first Mia menu, so reopening the menu showed
		// no new prompt.
		assertEquals(1, promptsShown());
	}

	@Test
	public void parentRecordsTheirOwnNameFromMyAccount() throws Exception {
		// A parent with one or more children starts from the child list, where My Account is
		// opened.
		StudentListActivity list = path.childList("dnguyen", "Harbor2@");
		click(list, ResourceIds.myAccountButton);
		MyAccountMainActivity account = follow(list, MyAccountMainActivity.class);
		AlertDialog ask = shownAlert();
		assertEquals("Pronunciation of your name is not recorded. Would you like to record it now?", shadowOf(ask).getMessage().toString());
		// On this dialog the negative button leads to the recording screen.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		NamePronunciationActivity screen = follow(account, NamePronunciationActivity.class);
		assertEquals("David Nguyen's  name pronunciation is not recorded.", status(screen));

		click(screen, ResourceIds.recordBtn);
		// Three arbitrary bytes are enough here; the stored content below is their encoded form.
		Files.write(new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "david_nguyen.m4a").toPath(), new byte[] {1, 2, 3});
		click(screen, ResourceIds.recordBtn);
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		click(screen, ResourceIds.saveBtn);
		// The parent's own recording is stored on the parent at index 1, not on a student.
		JsonObject saved = await(() -> path.server.data().parents.get(1).json.getAsJsonObject("namePronunciation"));
		assertEquals("AQID", saved.get("SoundContent").getAsString());

		// The icon on My Account reopens the screen, which now shows the recorded date.
		click(account, ViewIds.name_pronunciation_icon);
		NamePronunciationActivity again = follow(account, NamePronunciationActivity.class);
		assertEquals("David Nguyen's pronunciation was recorded on " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + ".", status(again));
	}

	@Test
	public void aSaveWithoutASoundIsRefusedByTheService() throws Exception {
		NavigationActivity menu = path.menu("lcarter", "Lakeside1!", "Noah Carter");
		// Declines the prompt, then opens the screen from the menu button instead.
		prompt().findViewById(ResourceIds.promptNoButton).performClick();
		click(menu, ResourceIds.namePronunciationButton);
		NamePronunciationActivity screen = follow(menu, NamePronunciationActivity.class);
		status(screen);
		// Start and stop with no sound file written, so the save sends no recording.
		click(screen, ResourceIds.recordBtn);
		click(screen, ResourceIds.recordBtn);
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		click(screen, ResourceIds.saveBtn);
		// Waits for an alert titled Error, skipping any other dialog shown while saving.
		AlertDialog refused = await(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && "Error".equals(String.valueOf(shadowOf(latest).getTitle())) ? latest : null;
		});
		assertEquals("No sound recording was sent", shadowOf(refused).getMessage().toString());
		// The refused save stores nothing for the student.
		assertNull(recording(1));
	}
}
