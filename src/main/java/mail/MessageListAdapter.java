/*
 * Adapts the messages of one MailEntry folder to list rows. getView reuses the recycled row when
 * one is given and inflates layoutId only when none is. It then resets every text and indicator so
 * nothing from the row's previous message shows. Tapping a row asks the folder activity to load
 * that message's body by its messageGu.
 */
package mail;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailSelectedFolderActivity;

import java.util.List;

import resources.ResourceIds;

public class MessageListAdapter extends BaseAdapter {

	SynergyMailSelectedFolderActivity activity;
	MailEntry folder;
	Bundle state;
	int layoutId;

	public MessageListAdapter(SynergyMailSelectedFolderActivity activity, int layoutId, MailEntry folder, Bundle state) {
		super();
		this.folder = folder;
		this.activity = activity;
		this.state = state;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// Count and items are read straight from folder.messages on each call, with no copy kept
		// here.
		return folder.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return folder.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the place in the list, not the
		// message.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		String s = "";
		final MailMessage message = (MailMessage) folder.messages.get(position);
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(layoutId, null);
		}

		TextView toTv = (TextView) view.findViewById(ResourceIds.messageToText);  
		TextView fromTv = (TextView) view.findViewById(ResourceIds.messageFromText);  
		TextView eTv = (TextView) view.findViewById(ResourceIds.messageSubjectText); 
		TextView dtTv = (TextView) view.findViewById(ResourceIds.messageDateText); 
		ImageView flagIv = (ImageView) view.findViewById(ResourceIds.messageFlagImage); 
		ImageView unreadIv = (ImageView) view.findViewById(ResourceIds.messageUnreadImage); 
		ImageView attachmentIv = (ImageView) view.findViewById(ResourceIds.messageAttachmentImage); 
		ImageView importantIv = (ImageView) view.findViewById(ResourceIds.messageUrgentImage); 
		
		// Cleared so a recycled row keeps no earlier date text.
		dtTv.setText("");
		
		// subject, fromPersonGu, attachments, toRecipients and allRecipients are dereferenced, so
		// none may be null; the subject goes through Html.fromHtml, so its tags and entities are
		// rendered instead of shown as written.
		if (message.subject.length() > 0) {
			eTv.setText(Html.fromHtml(message.subject));
		} else {
			eTv.setText("");
		}
		
		// The sender name is shown only when fromPersonGu is non-empty.
		if (message.fromPersonGu.length() > 0) {
			fromTv.setText(message.fromFormattedName);
		} else {
			fromTv.setText("");
		}
		
		// Each indicator is set in both branches, because a recycled row may still show the state
		// of its previous message.
		if (message.flagged) {
			flagIv.setVisibility(View.VISIBLE);
		} else {
			flagIv.setVisibility(View.INVISIBLE);
		}
		
		if (!message.read) {
			unreadIv.setVisibility(View.VISIBLE);
		} else {
			unreadIv.setVisibility(View.INVISIBLE);
		}
		
		if (message.attachments.size() > 0) {
			attachmentIv.setVisibility(View.VISIBLE);
		} else {
			attachmentIv.setVisibility(View.INVISIBLE);
		}
		
		if (message.isUrgent()) {
			importantIv.setVisibility(View.VISIBLE);
		} else {
			importantIv.setVisibility(View.INVISIBLE);
		}
		
		// Sent and Outbox rows list every recipient's details1 joined by commas, so A, B and C
		// become "A, B, C"; other folders show only the first To recipient, or nothing if there is
		// none.
		if (folder.name.equalsIgnoreCase("Sent") || 
				folder.name.equalsIgnoreCase("Outbox")) {
			s = "";
			for(MailRecipient mr : (List<MailRecipient>) message.allRecipients) {
				s = s.length() > 0 ? s+ ", "+ mr.details1 : s + mr.details1;	
			}
			toTv.setText(s);
		} else {
			s = message.toRecipients.size() > 0 ? ((MailRecipient)message.toRecipients.get(0)).details1 : "";	
			toTv.setText(s);
		}

		RelativeLayout rl = (RelativeLayout) view.findViewById(ResourceIds.messageRowLayout);	
		// Each bind replaces the previous listener and captures this position's message, so a
		// recycled row loads the message it now shows.
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View theView) {
				activity.loadMessageBody(message.messageGu);
			}
		});


		return view;
	}
}
