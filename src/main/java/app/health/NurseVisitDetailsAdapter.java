/*
 * Shows one nurse visit as eight label and value rows, with labels taken from strings on the
 * details activity and values read from the record by position. Each call first resets the row to
 * a default look (email icon hidden, single-line value shown, plain background, no click handler)
 * and then applies the case for its position, because rows are recycled across positions. The
 * staff row can open an email to the staff member, and the last two rows switch to a multi-line
 * text view.
 */
package app.health;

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
import com.JallaVex.ParentVUE.Health.HealthNurseVisitDetailsActivity;

import app.schedule.AppUtils;

import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class NurseVisitDetailsAdapter extends BaseAdapter
{
	NurseVisitRecord			record;
	HealthNurseVisitDetailsActivity	activity;
	String[] 				labels;
	
	
	public NurseVisitDetailsAdapter(HealthNurseVisitDetailsActivity activity, int r, NurseVisitRecord record)
	{
		this.record = record;
		this.activity = activity;
		// The order of this array fixes the positions used in getView: positions 0 to 7 read the
		// matching record field in this same order.
		labels = new String[] {this.activity.dateLabel, 
				this.activity.timeInLabel, 
				this.activity.timeOutLabel, 
				this.activity.referredByLabel, 
				this.activity.staffNameLabel, 
				this.activity.schoolNameLabel, 
				this.activity.subjectiveObjectiveLabel, 
				this.activity.assessmentPlanLabel};
	}

	public int getCount() {return(labels.length);}
	public Object getItem(int position) {return(labels[position]);}
	public long getItemId(int position) {return(position);}

	public View getView(int position, View convertView, ViewGroup parent) 
	{        
		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.healthNurseVisitDetailItem, null);
		}
		
		ImageView img = (ImageView) v.findViewById(ResourceIds.emailIcon);
		img.setVisibility(View.GONE);
		
		TextView label = (TextView) v.findViewById(ResourceIds.labelText);
		label.setText(labels[position]);
		
		TextView content = (TextView) v.findViewById(ResourceIds.valueText);
		TextView multiLineContent = (TextView) v.findViewById(ResourceIds.multiLineText);
		multiLineContent.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
		// Margins are in sp, so they scale with the user's text size: left, top and bottom get 10
		// and right gets 5.
		int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, this.activity.getResources().getDisplayMetrics());
		int rightLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, this.activity.getResources().getDisplayMetrics());
		params.setMargins(topMargin, topMargin, rightLeftMargin, topMargin);
		label.setLayoutParams(params);
		
		RelativeLayout listRow = (RelativeLayout) v.findViewById(ResourceIds.detailRow);
		listRow.setBackgroundResource(ColorIds.detailRowBackground);
		listRow.setOnClickListener(null);
		
		String value = "";
		
		if (position == 0)
			value = record.getDate();
		else if (position == 1)
			value = record.getTimeIn();
		else if (position == 2)
			value = record.getTimeOut();
		else if (position == 3)
			value = record.getReferredBy();
		else if (position == 4)
		{
			value = record.getStaffName();
			// With mail turned off the staff row stays plain and has no click handler. With mail
			// on, the row is clickable even without a staff email, but the icon and highlighted
			// background appear only when an email is present.
			if (!AppUtils.isMailDisabled())
			{
				if (record.getStaffEmail() != null && record.getStaffEmail().length() > 0)
				{
					img.setVisibility(View.VISIBLE);
					listRow.setBackgroundResource(DrawableIds.rowBackground);
				}
				
				listRow.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) 
					{
						// If the mail launch reports failure, falls back to the activity's
						// composeTeacherEmail with the same record and subject.
						if (!SynergyMailUtils.launchEmailWithSubject(activity, AppUtils.getMailType(), record.getStaffEmail(), record.getEmailSubject()))
							activity.composeTeacherEmail(record, "", record.getEmailSubject());
					}
				});
			}
		}
		else if (position == 5)
			value = record.getSchool();
		
		if (position == 6)
		{
			params.setMargins(topMargin, topMargin, rightLeftMargin, 0);
			label.setLayoutParams(params);
			// INVISIBLE rather than GONE keeps the single-line view's space in the layout.
			content.setVisibility(View.INVISIBLE);
			multiLineContent.setVisibility(View.VISIBLE);
			value = record.getDescription();
		}
		else if (position == 7)
		{
			params.setMargins(topMargin, topMargin, rightLeftMargin, 0);
			label.setLayoutParams(params);
			content.setVisibility(View.INVISIBLE);
			multiLineContent.setVisibility(View.VISIBLE);
			value = record.getSoapComment();
		}
		
		// Both views get the value, so whichever one is visible shows it.
		content.setText(value);
		multiLineContent.setText(value);
			
		return v;
	}

}
