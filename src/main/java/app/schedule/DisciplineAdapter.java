/*
 * Shows one row per discipline record, filling a newly inflated or recycled row with date and
 * staff name, violations, referrer, location and description. The three field labels are read once
 * from the activity's preferences in the constructor, with English defaults, and each is shown
 * with a trailing colon. Tapping a row hands that row's record to AppUtils and opens the details
 * activity, passing the same extras Bundle for every row.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.DisciplineActivity;
import com.JallaVex.ParentVUE.DisciplineDetailsActivity;

import java.util.List;

import resources.LayoutIds;
import resources.ViewIds;

public class DisciplineAdapter extends BaseAdapter{
	/**
	 * Raw list; getView casts every element to DisciplineRecord, so it must hold only those.
	 */
	List items;
    DisciplineActivity activity;
    Bundle extras;
    /**
     * Rebuilt on each tap, so only the most recent intent is kept here.
     */
    Intent detailIntent;
    private String locationLabel;
    private String violationsLabel;
    private String referredByLabel;
    /**
     * Labels are read here only once, so preference changes made after construction are not seen
     * by this adapter.
     */
    public DisciplineAdapter(DisciplineActivity activity, int refresh, List list, Bundle ex){
    	items = list;
    	this.activity = activity;
    	extras = ex;
    	SharedPreferences preferences = activity.preferences;
    	referredByLabel = preferences.getString("iOS_DisciplineReferredBy", "Referred By");
    	locationLabel = preferences.getString("iOS_DisciplineLocation", "Location");
    	violationsLabel = preferences.getString("iOS_DisciplineViolations", "Violations");
    }
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
   		// Declared final so the click listener created below captures this row's record.
   		final DisciplineRecord dayRecord = (DisciplineRecord) items.get(position);

   		View v = null;
        // A recycled row still shows its old text, which is why every field below is overwritten
        // on each call.
        if (convertView == null)
        {
        	LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(LayoutIds.disciplineItem, null);
        }
        else
        {
        	v = convertView;
        }
        TextView top = (TextView) v.findViewById(ViewIds.disciplineHeader);
        top.setText(dayRecord.getDate() + " " + dayRecord.getStaffName());
        
        TextView vlabel =  (TextView)v.findViewById(ViewIds.violationsLabel);
        vlabel.setText(violationsLabel + ":");
        
        TextView subTOP = (TextView) v.findViewById(ViewIds.violations);
        if(dayRecord.getViolations().length() > 0){
        	subTOP.setText(dayRecord.getViolations());
        } else {
        	// An empty violations string is shown as a single space rather than as empty text.
        	subTOP.setText(" ");
        }
        
        // Referred by:
        TextView referredLabel = (TextView) v.findViewById(ViewIds.referredByLabel);
        referredLabel.setText(referredByLabel + ":");
        
        TextView middle = (TextView) v.findViewById(ViewIds.referredBy);
        middle.setText(dayRecord.getReferredBy());
        
        TextView locationLabelTV = (TextView) v.findViewById(ViewIds.locationLabel);
        locationLabelTV.setText(locationLabel + ":");
        
        TextView locationTV = (TextView) v.findViewById(ViewIds.location);
        locationTV.setText(dayRecord.getLocation());
        
        TextView bottom = (TextView) v.findViewById(ViewIds.description);
        bottom.setText(dayRecord.getDescription());
        
        RelativeLayout rl =  (RelativeLayout) v.findViewById(ViewIds.disciplineRow);
        // The listener is set on every bind, so a recycled row opens the record it currently
        // shows. The record goes through AppUtils.setDisciplineRecord, and the intent carries only the
        // extras.
        rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.setDisciplineRecord(dayRecord);
				detailIntent = new Intent(activity , DisciplineDetailsActivity.class);
				detailIntent.putExtras(extras);
				// Every row uses the same request code, 0.
				activity.startActivityForResult(detailIntent, 0);
			}
		});

    	   return v;
	}
		
}
