/*
 * Lists conferences, one row per ConferenceInfo, showing the meeting date, the follow-up date and
 * the comments. A tap on a row stores that conference through AppUtils.setConferenceInfo. It then
 * starts ConferenceDetailsActivity for a result, passing on the extras that were given to the
 * constructor.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.ConferenceActivity;
import com.JallaVex.ParentVUE.ConferenceDetailsActivity;

import java.util.List;

public class ConferenceListAdapter extends BaseAdapter{

	ConferenceActivity activity;
	Bundle extras;
	List items;
	Intent intent;
	
	public ConferenceListAdapter(ConferenceActivity activity,
			int listViewResourceId,
			List items,
			Bundle extras) {
		
		this.items = items;
		this.activity = activity;
		this.extras = extras;
	}

	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every item must be a ConferenceInfo, or this cast throws ClassCastException.
		final ConferenceInfo conference = (ConferenceInfo)items.get(position);

		 if (convertView == null)
		 {
	         LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         convertView = vi.inflate(resources.LayoutIds.conferenceListRow, null);
		 }
		 
		 TextView dateMain = (TextView) convertView.findViewById(resources.ViewIds.meetingDate);
		 // getMeetingDate and getFollowupDate must not be null, because length() is called on
		 // them; an empty meeting date shows "" while an empty follow-up date shows a single
		 // space.
		 if (conference.getMeetingDate().length() > 0) {
			 dateMain.setText(conference.getMeetingDate());  
		 }
		 else {
			 dateMain.setText("");
		 }

		 TextView dateFollow = (TextView) convertView.findViewById(resources.ViewIds.followupDate);
		 if (conference.getFollowupDate().length() > 0) {
			 dateFollow.setText(conference.getFollowupDate());
		 }
		 else {
			 dateFollow.setText(" ");
		 }
		 
		 TextView comments = (TextView) convertView.findViewById(resources.ViewIds.comments);
		 comments.setText(conference.getComments());		 

		 RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(resources.ViewIds.mainLayout);
		 
		 // A new listener is set on each bind, so a recycled row always opens the conference now
		 // at its position.
		 mainLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The conference is stored before the activity starts, so it is already in place
				// when the details screen opens.
				AppUtils.setConferenceInfo(conference);
				
	            // The intent field is overwritten on each tap; the extras bundle given to the
	            // constructor is copied into it.
	            intent = new Intent(activity, ConferenceDetailsActivity.class);
	            intent.putExtras(extras);
	            activity.startActivityForResult(intent , 0);
			}
		});
		 
		return convertView;
	}

}
