/*
 * Shows one row per nurse visit with date, time in, time out and description, and opens the visit
 * details screen on tap. The tapped record is handed over through AppUtils.setNurseVisitRecord
 * before the details activity is started with the shared extras bundle. The time labels are
 * strings on the owning activity.
 */
package app.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.Health.HealthNurseVisitActivity;
import com.JallaVex.ParentVUE.Health.HealthNurseVisitDetailsActivity;

import app.schedule.AppUtils;

import java.util.List;

import resources.LayoutIds;
import resources.ResourceIds;

public class NurseVisitListAdapter extends BaseAdapter
{
	List				items;
	HealthNurseVisitActivity	activity;
	Intent				detailsIntent;
	Bundle				extras;
	    
	public NurseVisitListAdapter(HealthNurseVisitActivity activity, int r, List items, Bundle extras)
	{
		this.items = items;
		this.activity = activity;
		this.extras = extras; 
	}

	public int getCount() {return(items.size());}
	public Object getItem(int position) {return(items.get(position));}
	public long getItemId(int position) {return(position);}

	public View getView(int position, View convertView, ViewGroup parent) 
	{        
		// final lets the click listener below capture this record; the cast expects every list
		// entry to be a NurseVisitRecord.
		final NurseVisitRecord	item = (NurseVisitRecord) items.get(position);

		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.healthNurseVisitItem, null);
		}
		
		TextView date = (TextView) v.findViewById(ResourceIds.visitDate);
		if (item.getDate().length() > 0)
			date.setText(item.getDate());
		else
			date.setText("");
		
		TextView timeIn = (TextView) v.findViewById(ResourceIds.visitTimeIn);
		// A missing time shows a single space instead of the label followed by a colon and
		// nothing.
		if (item.getTimeIn().length() > 0)
			timeIn.setText(this.activity.timeInLabel + ": " + item.getTimeIn());
		else
			timeIn.setText(" ");
		
		TextView timeOut = (TextView) v.findViewById(ResourceIds.visitTimeOut);
		if (item.getTimeOut().length() > 0)
			timeOut.setText(this.activity.timeOutLabel + ": " + item.getTimeOut());
		else
			timeOut.setText(" ");
		
		TextView description = (TextView) v.findViewById(ResourceIds.visitDescription);
		// The description is set without an empty check; an empty string clears any text left over
		// from a recycled row.
		description.setText(item.getDescription());
				
		RelativeLayout listRow = (RelativeLayout) v.findViewById(ResourceIds.listRow);
		listRow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// The record is stored before startActivityForResult, so it is already in place
				// when the new screen runs.
				AppUtils.setNurseVisitRecord(item);
				detailsIntent = new Intent(activity, HealthNurseVisitDetailsActivity.class);
				detailsIntent.putExtras(extras);
				activity.startActivityForResult(detailsIntent,0);
			}
		});
		
		return v;
	}




}
