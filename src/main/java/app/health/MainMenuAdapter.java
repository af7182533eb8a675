/*
 * Builds the health main menu from three flags, giving a row only to each section that has data,
 * and starts that section's activity on tap. The constructor assigns consecutive positions to the
 * present sections and leaves absent ones at -1, which no list position equals; getView and the
 * click handler both compare the row position with these indexes. Every started activity gets the
 * same extras bundle.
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

import com.JallaVex.ParentVUE.Health.HealthConditionActivity;
import com.JallaVex.ParentVUE.Health.HealthImmunizationActivity;
import com.JallaVex.ParentVUE.Health.HealthMainActivity;
import com.JallaVex.ParentVUE.Health.HealthNurseVisitActivity;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class MainMenuAdapter extends BaseAdapter
{
	HealthMainActivity	activity;
	Bundle		extras;
	Intent		intent;
	int			itemCount;
	int			conditionIndex = -1;
	int			nurseVisitIndex = -1;
	int			immunizationIndex = -1;
	Boolean		hasCondition;
	Boolean		hasNurseVisit;
	Boolean		hasImmunization;
	    
	/**
	 * The Boolean flags are unboxed in the if tests below, so a null flag throws
	 * NullPointerException.
	 */
	public MainMenuAdapter(HealthMainActivity activity, Bundle extras, Boolean hasCondition, Boolean hasNurseVisit, Boolean hasImmunization)
	{
		this.activity = activity;
		this.extras = extras;
		this.hasCondition = hasCondition;
		this.hasNurseVisit = hasNurseVisit;
		this.hasImmunization = hasImmunization;
		
		// Example: with nurse visits absent and the other two present, immunizationIndex is 0,
		// conditionIndex is 1 and itemCount is 2.
		itemCount = 0;
		
		// Only the available sections get a row, in this order.
		if (this.hasNurseVisit)
			nurseVisitIndex = itemCount++;
		
		if (this.hasImmunization)
			immunizationIndex = itemCount++;
		
		if (this.hasCondition)
			conditionIndex = itemCount++;
	}

	public int getCount() {return(itemCount);}
	/**
	 * Rows carry no data object; the position alone selects the section.
	 */
	public Object getItem(int position) {return(null);}
	public long getItemId(int position) {return(position);}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.healthMainItem, null);
		}
		
		TextView optionName = (TextView) v.findViewById(ResourceIds.optionName);
		ImageView icon = (ImageView) v.findViewById(ResourceIds.optionIcon);
		
		// The three tests are separate ifs, but because the assigned indexes are distinct, at most
		// one matches a given position.
		if (position == nurseVisitIndex)
		{
			icon.setImageResource(DrawableIds.nurseVisitIcon);
			optionName.setText(activity.nurseVisitsLabel);
		}
		
		if (position == immunizationIndex)
		{
			icon.setImageResource(DrawableIds.immunizationIcon);
			optionName.setText(activity.immunizationsLabel);
		}

		if (position == conditionIndex)
		{
			icon.setImageResource(DrawableIds.conditionIcon);
			optionName.setText(activity.conditionsLabel);
		}
		
		RelativeLayout listRow = (RelativeLayout) v.findViewById(ResourceIds.listRow);
		// position is final, so the listener built here keeps the position this row was bound
		// with; a recycled row gets a new listener on its next getView.
		listRow.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				if (position == nurseVisitIndex)
				{
					intent = new Intent(activity, HealthNurseVisitActivity.class);
					intent.putExtras(extras);
					activity.startActivityForResult(intent,0);
				}
				else if (position == conditionIndex)
				{
					intent = new Intent(activity, HealthConditionActivity.class);
					intent.putExtras(extras);
					activity.startActivityForResult(intent,0);
				}
				else if (position == immunizationIndex)
				{
					intent = new Intent(activity, HealthImmunizationActivity.class);
					intent.putExtras(extras);
					activity.startActivityForResult(intent,0);
				}
			}
		});
		
		return v;
	}

}
