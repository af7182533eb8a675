/*
 * Shows one ConferenceInfo as six fixed rows, each with a label taken from the activity and a
 * value chosen by the row position. A recycled row may still carry the click listener, background,
 * margins or visibility of another position. For that reason getView resets all of these before
 * the position branches change them. Only the staff-name row is clickable, and a tap on it starts
 * an email to the staff member.
 */
package app.schedule;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.ConferenceDetailsActivity;

public class ConferenceDetailsAdapter extends BaseAdapter {

	ConferenceDetailsActivity activity;
	ConferenceInfo conference;
	String rows[];
	
	public ConferenceDetailsAdapter(ConferenceDetailsActivity activity , int resource , ConferenceInfo conference)
	{
		this.conference = conference;
		this.activity = activity;
		// The order of these labels must match the position branches in getView: 0 meeting date, 1
		// follow-up date, 2 staff name, 3 school, 4 description and 5 comments.
		rows = new String[]{activity.meetingDateLabel
				 		   ,activity.followupDateLabel
				 		   ,activity.staffNameLabel
				 		   ,activity.schoolLabel
				 		   ,activity.descriptionLabel
				 		   ,activity.commentsLabel};
	}
	
	/**
	 * This count is fixed to the length of rows; adding a row means changing both of them and
	 * adding a branch in getView.
	 */
	public int getCount() {
		return 6;
	}

	public Object getItem(int position) {
		return rows[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		 // The final local lets the click listener below capture the conference.
		 final ConferenceInfo conf = conference;
		 View v = convertView;

		 if (v == null)
         {
             LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             v = vi.inflate(resources.LayoutIds.conferenceDetailsRow, null);
         }
		 
		 ImageView imgButton = (ImageView) v.findViewById(resources.ViewIds.emailImage);
		 // The steps from here down to the background call put the row back in its default look,
		 // since a recycled view may have been the staff row or the comments row before.
		 imgButton.setVisibility(View.INVISIBLE);
		 
		 TextView labelText = (TextView) v.findViewById(resources.ViewIds.labelText);
		 labelText.setText(rows[position]);
		 
		 TextView textView = (TextView) v.findViewById(resources.ViewIds.valueText);
		 textView.setVisibility(View.VISIBLE);

		 TextView commentView = (TextView) v.findViewById(resources.ViewIds.commentText);
		 commentView.setVisibility(View.GONE);
		 ViewGroup.MarginLayoutParams margins = new RelativeLayout.LayoutParams(
				    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        // The 10 sp margin is turned into pixels with the display's scaled density; for
	        // example a scaled density of 2.0 gives 20 px.
	        float marginSp = 10;
	        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, marginSp, 
                    activity.getResources().getDisplayMetrics());
	        // The label gets left, top and bottom margins and no right margin.
	        margins.setMargins(margin, margin, 0, margin);
	        labelText.setLayoutParams(margins);	
	        
		 RelativeLayout emailLayout = (RelativeLayout) v.findViewById(resources.ViewIds.emailLayout);
		 emailLayout.setVisibility(View.GONE);		 
		 
		 RelativeLayout mainLayout = (RelativeLayout) v.findViewById(resources.ViewIds.detailsLayout);
		 // The listener and clickability are cleared so that a recycled staff row cannot send
		 // email from another position.
		 mainLayout.setOnClickListener(null);
		 mainLayout.setClickable(false);
		 mainLayout.setBackgroundResource(resources.ColorIds.listBackground);;		 
		 
		 String value = "";
		 
		 if (position == 0)
		 {
			 value = conf.getMeetingDate();
		 }
		 else if (position == 1)
		 {
			 value = conf.getFollowupDate();
		 }
		 else if (position == 2)
		 {
			 value = conf.getStaffName();
			 // The email layout is shown on this row even when mail is disabled; only the mail
			 // icon is hidden then.
			 emailLayout.setVisibility(View.VISIBLE);
			 
				if (AppUtils.isMailDisabled() == true )
				{
					imgButton.setVisibility(View.GONE);
					
				}
				else
				{
					imgButton.setVisibility(View.VISIBLE);
				}
				
			 mainLayout.setBackgroundResource(resources.DrawableIds.clickableRowBackground);
			 mainLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						if (!AppUtils.isMailDisabled())
						{
							// When launchEmailWithSubject returns false, the activity's
							// emailTeacher is called with the same conference and subject and an
							// empty second argument.
							if (!SynergyMailUtils.launchEmailWithSubject(activity, AppUtils.getMailType(), conf.getStaffEmail(), conf.getEmailSubject()))
							{
								activity.emailTeacher(conf, "",  conf.getEmailSubject());								
							}
						}

					}
				});
		 }
		 else if (position == 3)
		 {
			 value = conf.getSchool();
		 }
		 else if (position == 4)
		 {
			 value = conf.getDescription();
		 }		
		 else if (position == 5)
		 {			 
			 // The comments row drops its bottom margin.
			 margins.setMargins(margin, margin, 0, 0);
			 labelText.setLayoutParams(margins);	
			 
			 // The value text is made INVISIBLE, so it keeps its space, and the comment view is
			 // shown in its place.
			 textView.setVisibility(View.INVISIBLE);
			 commentView.setVisibility(View.VISIBLE);
			 value = conf.getComments();
		 }
		 // Both views get the same value, and only the one that is visible shows it.
		 textView.setText(value);
		 commentView.setText(value);
		 return v;
	}
}
