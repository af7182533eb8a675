/*
 * Binds each DocumentItem to a row showing its category and, once uploaded, its file name. The
 * download button is shown only for uploaded items. The two buttons hand the row's item to the
 * activity's downloadDocument and uploadDocument. The list is held as given.
 */
package documentsetup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import com.Fendanix.Modules.ViewDocuments.StudentDocumentUploadActivity;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Rows of the documents the school asks for: category, the uploaded file's name, and buttons to
 * download what was uploaded or upload a file.
 */
public class DocumentAdapter extends BaseAdapter {
	private final StudentDocumentUploadActivity activity;
	private final ArrayList documents;

	public DocumentAdapter(StudentDocumentUploadActivity activity, ArrayList documents) {
		this.activity = activity;
		this.documents = documents;
	}

	public int getCount() {
		// A null list counts as empty, so no rows are shown instead of the list failing.
		return documents == null ? 0 : documents.size();
	}

	public Object getItem(int position) {
		return documents.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.document_setup_row, parent, false);
		}
		final DocumentItem item = (DocumentItem) documents.get(position);
		((TextView) row.findViewById(ResourceIds.document_setup_category)).setText(item.category);
		((TextView) row.findViewById(ResourceIds.document_setup_file)).setText(item.uploaded ? item.fileName : "");
		Button download = (Button) row.findViewById(ResourceIds.document_setup_download);
		// INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not a
		// file exists.
		download.setVisibility(item.uploaded ? View.VISIBLE : View.INVISIBLE);
		download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.downloadDocument(item);
			}
		});
		// Upload is offered on every row. Listeners are set again on each call because a recycled
		// row would otherwise act on an earlier item.
		row.findViewById(ResourceIds.document_setup_upload).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.uploadDocument(item);
			}
		});
		return row;
	}
}
