/*
 * Shows one row per immunization record with its name and a compliance status text and icon, and
 * opens the details screen on tap. On tap the tapped record is stored through
 * AppUtils.setImmunizationRecord, and the details activity is started with the same extras bundle,
 * so the intent carries only that bundle and not the record. The compliance texts are strings held
 * by the owning activity.
 */
package app.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.Health.HealthImmunizationActivity;
import com.JallaVex.ParentVUE.Health.HealthImmunizationDetailsActivity;

import app.schedule.AppUtils;

import java.util.List;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class ImmunizationListAdapter extends BaseAdapter
{
	List				items;
	HealthImmunizationActivity	activity;
	Intent				detailsIntent;
	Bundle				extras;
	    
	public ImmunizationListAdapter(HealthImmunizationActivity activity, int r, List items, Bundle extras)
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
		ImmunizationRecord	item = (ImmunizationRecord) items.get(position);

		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.healthImmunizationItem, null);
		}
		
		TextView subject = (TextView) v.findViewById(ResourceIds.immunizationName);
		if (item.getName().length() > 0)
			subject.setText(item.getName());
		else
			subject.setText("");
		
		TextView status = (TextView) v.findViewById(ResourceIds.immunizationStatus);
		// Three cases: an empty compliant value gives a blank status, "false" in any case gives
		// the not-compliant text, and any other non-empty value, such as "yes", counts as
		// compliant.
		if (item.getCompliant().length() > 0) 
		{
			if (item.getCompliant().equalsIgnoreCase("false"))
				status.setText(this.activity.notCompliantText);
			else
				status.setText(this.activity.compliantText);
		} 
		else 
		{
			status.setText(" ");
		}
		
		ImageView icon = (ImageView) v.findViewById(ResourceIds.immunizationStatusIcon);
		// The icon test is stricter than the status text: only "true" gets the compliant icon, so
		// an empty or any other value shows the not-compliant icon.
		if (item.getCompliant().equalsIgnoreCase("true"))
			icon.setImageResource(DrawableIds.compliantIcon);
		else
			icon.setImageResource(DrawableIds.notCompliantIcon);
		
		RelativeLayout listRow = (RelativeLayout) v.findViewById(ResourceIds.listRow);
		// The default background is set first so that a recycled row which last showed a
		// non-compliant record is reset before the check below.
		listRow.setBackgroundResource(DrawableIds.rowBackground);
		if (item.getCompliant().equalsIgnoreCase("false"))
			listRow.setBackgroundResource(DrawableIds.notCompliantRowBackground);
		
		listRow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				AppUtils.setImmunizationRecord(item);
				detailsIntent = new Intent(activity, HealthImmunizationDetailsActivity.class);
				detailsIntent.putExtras(extras);
				activity.startActivityForResult(detailsIntent,0);
			}
		});
		
		return v;
	}




}
