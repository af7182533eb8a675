/*
 * Drives the report card, special ed, student ID card and signature request screens from sign-in,
 * through the JobPath rule and its local server. The report and special ed tests check the listed
 * rows and that a download opens a file starting with %PDF- through an ACTION_VIEW intent. The ID
 * card test reads the rendered code back with ZXing before and after a sideways swipe. The
 * signature test rejects and accepts requests and hands each activity result back by hand through
 * a chain of three screens; the fields set in openRequest carry that chain, so save must follow
 * openRequest.
 */
package com.JallaVex.ParentVUE;

import static com.JallaVex.ParentVUE.JobPath.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import com.Fendanix.Modules.ReportCard.ReportCardsItemListActivity;
import com.Fendanix.Modules.SpecialEd.SpecialEdActivity;
import com.Fendanix.Modules.StudentIdentification.StudentIDActivity;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.DocumentSignatureActivity;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.SignatureRequestActivity;
import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import resources.ResourceIds;

import com.Fendanix.signaturerequestlibrary.R.id;

/** Report cards, special ed, the student ID card and signature requests, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

	@Rule
	public final JobPath path = new JobPath();

	/**
	 * Waits until the list has an adapter, since rows load asynchronously, then reads each row's
	 * text from the view with the given id.
	 */
	private static List<String> texts(ListView list, int id) throws InterruptedException {
		await(list::getAdapter);
		return itemTexts(list, id);
	}

	/** The file an ACTION_VIEW intent opens, found by its name among the app's downloads. */
	private static String openedPdf(Activity from, String directory) throws Exception {
		// The intent the activity started last must be a view action; its last path segment names
		// the file inside the given directory.
		Intent view = started(from);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		File file = new File(directory, view.getData().getLastPathSegment());
		byte[] head = new byte[5];
		try (FileInputStream in = new FileInputStream(file)) {
			// One read must return all five header bytes, failing on a file shorter than five
			// bytes.
			assertEquals(5, in.read(head));
		}
		assertEquals("%PDF-", new String(head, "ISO-8859-1"));
		// Returns the intent's MIME type, which the callers expect to be application/pdf.
		return view.getType();
	}

	@Test
	public void reportCardsListThePeriodsAndOpenAPublishedCard() throws Exception {
		ReportCardsItemListActivity cards = path.open("lcarter", "Lakeside1!", "Emma Carter", "Report Card");
		ListView list = cards.findViewById(ResourceIds.reportCardList);
		// path.moved shifts the fixed dates of the server data, so the expected period names line
		// up with when the test runs.
		assertEquals(path.moved(List.of("Progress Report 1 (ending on 09/18/2026)", "Quarter 1 (ending on 10/23/2026)", "Quarter 2 (ending on 01/15/2027)")),
				texts(list, ResourceIds.nameText));
		View unpublished = list.getAdapter().getView(2, null, list);
		assertEquals("Report cards are published after the quarter ends.", ((TextView) unpublished.findViewById(ResourceIds.messageText)).getText().toString());
		// The unpublished period's row returns false on a click, meaning it has no click listener
		// and cannot be opened.
		assertFalse(unpublished.findViewById(ResourceIds.rowLayout).performClick());

		assertTrue(list.getAdapter().getView(1, null, list).findViewById(ResourceIds.rowLayout).performClick());
		AlertDialog ask = shownAlert();
		assertEquals("Download Report Card?", shadowOf(ask).getMessage().toString());
		// On this dialog the negative button starts the download.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("application/pdf", openedPdf(cards, cards.getExternalFilesDir("Download").getPath()));
	}

	@Test
	public void specialEdListsTheReportsAndTellsAChildWithoutThem() throws Exception {
		SpecialEdActivity reports = path.open("lcarter", "Lakeside1!", "Emma Carter", "Special Ed");
		ListView list = reports.findViewById(ResourceIds.specialEdList);
		assertEquals(List.of("IEP", "Next Annual Review Date", "Next Reevaluation Date", "Progress Report", "Progress Report"), texts(list, ResourceIds.nameText));
		// Same date shift as for the report card periods, applied to each report's date.
		assertEquals(path.moved(List.of("02/10/2026", "02/09/2027", "01/20/2028", "06/05/2026", "11/13/2026")), texts(list, ResourceIds.dateText));
		assertTrue(list.getAdapter().getView(0, null, list).findViewById(ResourceIds.rowLayout).performClick());
		shownAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("application/pdf", openedPdf(reports, reports.getExternalFilesDir("Download").getPath()));

		SpecialEdActivity none = path.open("dnguyen", "Harbor2@", "Mia Nguyen", "Special Ed");
		// Waits until no alert is showing, so the empty-state message has been set before it is
		// read.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A child without special ed reports gets no list adapter at all, only the empty message.
		assertEquals(null, ((ListView) none.findViewById(ResourceIds.specialEdList)).getAdapter());
		assertEquals("Student is not a Special Ed Student", ((TextView) none.findViewById(ResourceIds.emptyMessageText)).getText().toString());
	}

	/**
	 * Reads the ImageView's bitmap into ARGB pixels and decodes it with ZXing; it returns the
	 * format and text, for example QR_CODE 100232, and throws when no code is found.
	 */
	private static String decode(ImageView image) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
		return result.getBarcodeFormat() + " " + result.getText();
	}

	@Test
	public void idCardShowsThePermIdAsQrCodeAndAfterAFlingAsBarCode() throws Exception {
		NavigationActivity menu = path.menu("lcarter", "Lakeside1!", "Noah Carter");
		click(menu, ResourceIds.menuButton);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		int item = 0;
		// Steps through the popup's items until the one titled ID Card; a missing item ends in an
		// index error.
		while (!"ID Card".contentEquals(popup.getMenu().getItem(item).getTitle())) {
			item++;
		}
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
		StudentIDActivity card = follow(menu, StudentIDActivity.class);
		ImageView code = card.findViewById(ResourceIds.code_image);
		assertEquals(BarcodeFormat.QR_CODE + " 100232", decode(code));
		assertEquals("Concurrently Enrolled: Lakeside Online Academy", ((TextView) card.findViewById(ResourceIds.concurrent_text)).getText().toString());

		int[] at = new int[2];
		code.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Six touch events 20 ms apart: down, four moves, up. The x coordinate falls by 36 px a
		// step, from 190 to 10 px right of the image's left edge, a 180 px leftward swipe over 100
		// ms at a fixed height.
		for (int step = 0; step <= 5; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			card.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, action, at[0] + 190 - 36 * step, at[1] + 100, 0));
		}
		assertEquals(BarcodeFormat.CODE_128 + " 100232", decode(code));
	}

	/** Opens the child list's signature row and the request at this index; returns the signing screen. */
	private DocumentSignatureActivity openRequest(StudentListActivity children, int index, List<String> listed) throws Exception {
		// Taps the child list's signature row and uses the intent it starts to build the request
		// list screen.
		Intent open = tapRow(children, "Documents pending signature");
		SignatureRequestActivity requests = Robolectric.buildActivity(SignatureRequestActivity.class, open).setup().get();
		ListView list = requests.findViewById(id.lv_SignatureDocs);
		assertEquals(listed, texts(list, id.tvName));
		list.getAdapter().getView(index, null, list).findViewById(id.relativeLayout1).performClick();
		Intent signIntent = started(requests);
		DocumentSignatureActivity sign = Robolectric.buildActivity(DocumentSignatureActivity.class, signIntent).setup().get();
		// The chain of intents and the request list is kept for save, which returns the results
		// back along it.
		lastOpen = open;
		lastRequests = requests;
		lastSignIntent = signIntent;
		return sign;
	}

	private Intent lastOpen;
	private SignatureRequestActivity lastRequests;
	private Intent lastSignIntent;

	/** Saves the signature, confirms "Signature Saved!" and hands the results back to the child list, as the system would. */
	private void save(StudentListActivity children, DocumentSignatureActivity sign) throws Exception {
		click(sign, id.btn_Save);
		// Waits for the alert whose message is Signature Saved!, skipping any other dialog.
		AlertDialog saved = await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Signature Saved!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())) ? ShadowAlertDialog.getLatestAlertDialog() : null);
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Hands the signing screen's result to the request list, then the list's result to the
		// child list, the two steps the system would take as each screen closes.
		shadowOf(lastRequests).receiveResult(lastSignIntent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
		shadowOf(children).receiveResult(lastOpen, Activity.RESULT_OK, shadowOf(lastRequests).getResultIntent());
	}

	/**
	 * Reads the count badge on the child list's signature row.
	 */
	private static String badge(StudentListActivity children) {
		return ((TextView) row(children, "Documents pending signature").findViewById(resources.ViewIds.badgeTextId)).getText().toString();
	}

	@Test
	public void signatureRequestsAreViewedSignedOrRejectedAndTheRowCountDrops() throws Exception {
		StudentListActivity children = path.childList("lcarter", "Lakeside1!");
		assertEquals("2", badge(children));
		DocumentSignatureActivity sign = openRequest(children, 0, List.of("Field Trip Permission - Science Center", "Athletics Participation Agreement"));
		click(sign, id.rl_ViewDocument);
		// The document opened from the signing screen is looked for in the public
		// Download/ParentVUE folder, not in the app's own files.
		assertEquals("application/pdf", openedPdf(sign, android.os.Environment.getExternalStoragePublicDirectory("Download/ParentVUE").getPath()));

		View pad = ((android.view.ViewGroup) sign.findViewById(id.rl_SignatureCanvas)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Three touch events draw a short stroke on the signature pad.
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 120, 20, 0));
		click(sign, id.btn_Reject);
		// Saving a rejection with no reason is stopped by an alert.
		click(sign, id.btn_Save);
		assertEquals("Please specify reject reason.", shadowOf(shownAlert()).getMessage().toString());
		// The reason holds an ampersand, quotes and a less-than sign; the check below requires it
		// to reach the server unchanged.
		type(sign, id.et_RejectReason, "We are away that week & the \"trip\" is <2 days");
		save(children, sign);
		JsonArray requests = path.server.data().parents.get(0).json.getAsJsonArray("signatureRequests");
		// The server marks a rejection with Accept R and keeps the reason text.
		assertEquals("R We are away that week & the \"trip\" is <2 days", requests.get(0).getAsJsonObject().get("Accept").getAsString() + " " + requests.get(0).getAsJsonObject().get("RejectReason").getAsString());
		// Rejecting one of the two requests drops the badge from 2 to 1.
		await(() -> "1".equals(badge(children)));

		sign = openRequest(children, 0, List.of("Athletics Participation Agreement"));
		click(sign, id.btn_Reject);
		type(sign, id.et_RejectReason, "No winter sports");
		click(sign, id.btn_Save);
		// This request refuses a rejection, and the screen stays open afterwards.
		await(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("cannot be declined"));
		assertFalse(sign.isFinishing());
		click(sign, id.btn_Accept);
		click(sign, id.btn_Keyboard);
		// A typed signature stands in place of a drawn one.
		type(sign, id.et_TypeSignature, "Laura Carter");
		save(children, sign);
		// An accepted request is stored with Accept A.
		assertEquals("A", requests.get(1).getAsJsonObject().get("Accept").getAsString());
		// With no pending requests left, the child list must no longer show a visible row labelled
		// Documents pending signature.
		await(() -> rows(children).stream().noneMatch(r -> r.findViewById(resources.ViewIds.sectionLabelId) != null
				&& "Documents pending signature".contentEquals(((TextView) r.findViewById(resources.ViewIds.sectionLabelId)).getText())
				&& r.findViewById(resources.ViewIds.sectionLabelId).getVisibility() == View.VISIBLE));
	}
}
