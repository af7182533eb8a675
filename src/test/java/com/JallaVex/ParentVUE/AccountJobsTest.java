package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.Fendanix.Modules.ViewDocuments.ViewDocumentsItemListActivity;

import resources.ResourceIds;

/** My account, acknowledgements, forced registration and documents, from the launcher, against the district stand-in (account.md J1-J12). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private JobPath path;

	@Before
	public void startServer() throws Exception {
		path = new JobPath();
	}

	@After
	public void stopServer() {
		path.stop();
	}

	/** The texts of the view with this id in each row of the list. */
	static List<String> texts(ListView list, int id) {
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
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), view.getData().getLastPathSegment());
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	@Test
	public void studentDocumentsListAndOpenADocument() throws Exception {
		ViewDocumentsItemListActivity documents = path.open("lcarter", "Lakeside1!", "Emma Carter", "Documents");
		ListView list = documents.findViewById(ResourceIds.documents_list);
		await(list::getAdapter);
		assertEquals(List.of("Vision and Hearing Screening", "Fall Reading Assessment"), texts(list, ResourceIds.name_text));
		assertEquals("10/16/2026", texts(list, ResourceIds.date_text).get(1));
		list.getAdapter().getView(1, null, list).findViewById(ResourceIds.row_layout).performClick();
		shownAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent view = started(documents);
		assertEquals("application/pdf", view.getType());
		assertTrue(opened(view).contains("(Fall Reading Assessment) Tj"));
	}
}
