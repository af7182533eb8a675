/*
 * List adapter that shows MessageListing rows with the date, the HTML-free subject and a read or
 * unread icon. Tapping a row stores that message through AppUtils.setMessageListing and starts
 * MessagesDetailsActivity for a result, passing along the extras bundle given to the adapter. Rows
 * are identified by position.
 */
package app.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.Messages.MessagesActivity;
import com.JallaVex.ParentVUE.Messages.MessagesDetailsActivity;

import app.schedule.AppUtils;

import resources.DrawableIds;
import resources.ResourceIds;

import java.util.List;

public class MessagesAdapter extends BaseAdapter {
	List messages;
	MessagesActivity activity;
	Bundle extras;
	Intent detailsIntent;
	int layoutResId;

	public MessagesAdapter(MessagesActivity activity, int layoutResId, List messages, Bundle extras){
		this.messages = messages;
		this.activity = activity;
		this.extras = extras;
		this.layoutResId = layoutResId;
	}
	public int getCount() {
		return messages.size();
	}
	public Object getItem(int index) {
		return messages.get(index);
	}
	/**
	 * The position doubles as the id, so ids follow list order rather than the message.
	 */
	public long getItemId(int index) {
		return index;
	}
	public View getView(int index, View convertView, ViewGroup parent) {
		final MessageListing message = (MessageListing) messages.get(index);
		// Recycled row views are reused, and a new one is inflated only when none is offered.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().
			getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutResId, null);
		}
		{
			TextView tv = (TextView) convertView.findViewById(ResourceIds.dateText);
			// Both branches set the text so a recycled row never shows the previous message's
			// date.
			if(message.getBeginDate().length() > 0) {
				tv.setText(message.getBeginDate());
			} else {
				tv.setText("");
			}
		}
		{
			TextView tv = (TextView) convertView.findViewById(ResourceIds.subjectText);
			if(message.getSubjectNoHtml().length() > 0) {
				tv.setText(message.getSubjectNoHtml());
			} else {
				// An empty subject falls back to a single space.
				tv.setText(" ");
			}
		}
		{
			ImageView iv = (ImageView) convertView.findViewById(ResourceIds.readIcon);
			if(message.isRead() == true) {
				iv.setImageResource(DrawableIds.iconRead);
			} else {
				iv.setImageResource(DrawableIds.iconUnread);
			}
		}
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(ResourceIds.messageRow);
		// The listener is replaced on every bind so it captures this row's message rather than a
		// recycled one.
		rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils.setMessageListing(message);
				detailsIntent = new Intent(activity, MessagesDetailsActivity.class);
				detailsIntent.putExtras(extras);
				// 52 is the request code the activity receives back in its result callback.
				activity.startActivityForResult(detailsIntent, 52);
			}
		});
		return convertView;
	}
}
