/*
 * Binds MailEntry folders to rows of the layout given to the constructor. label picks each row's
 * display name, and getView fills in the name and the unread count. A tap stores the folder
 * through AppUtils.setMailEntry and then calls the activity's loadDefaultFolder.
 */
package mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailMainFoldersActivity;

import java.util.List;

import app.schedule.AppUtils;
import resources.ResourceIds;

/**
 * The mailbox's folder list: one row per folder with its name (built-in folders under the
 * activity's translated labels) and its unread count. A row tap makes the folder the current one
 * and opens it through the activity.
 */
public class FolderListAdapter extends BaseAdapter {
	SynergyMailMainFoldersActivity activity;
	int layoutId;
	List<MailEntry> folders;
	Bundle extras;

	public FolderListAdapter(SynergyMailMainFoldersActivity activity, int layoutId, List<MailEntry> folders, Bundle extras) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.folders = folders;
		this.extras = extras;
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inbox, Sent, Draft and Archive are matched on the folder name, and Outbox and ALERTS on its
	 * type, all ignoring case. For example, a folder named Archive shows the activity's
	 * trashLabel. Any other folder shows its own name.
	 */
	String label(MailEntry entry) {
		if (entry.name.equalsIgnoreCase("Inbox")) {
			return activity.inboxLabel;
		} else if (entry.name.equalsIgnoreCase("Sent")) {
			return activity.sentLabel;
		} else if (entry.name.equalsIgnoreCase("Draft")) {
			return activity.draftsLabel;
		} else if (entry.name.equalsIgnoreCase("Archive")) {
			return activity.trashLabel;
		} else if (entry.type.equalsIgnoreCase("Outbox")) {
			return activity.outboxLabel;
		} else if (entry.type.equalsIgnoreCase("ALERTS")) {
			return activity.alertsLabel;
		}
		return entry.name;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		}
		final MailEntry entry = folders.get(position);
		TextView nameView = (TextView) view.findViewById(ResourceIds.folderNameText);
		TextView countView = (TextView) view.findViewById(ResourceIds.folderCountText);
		nameView.setText(label(entry));
		// For example, a count of 3 shows "3" and a count of 0 leaves the field empty. It is set
		// on each call so a recycled row drops its old count.
		countView.setText(entry.unreadCount > 0 ? String.valueOf(entry.unreadCount) : "");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is stored first, so it is already current when loadDefaultFolder runs.
				AppUtils.setMailEntry(entry);
				activity.loadDefaultFolder();
			}
		});
		return view;
	}
}
