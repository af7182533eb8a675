/*
 * Fills one attendance row per Absence in the list with the absence date, the reason text and a
 * status icon. getView casts each item to Absence, reuses the recycled row when one is passed in,
 * and picks the icon from the daily icon name or, when that name is null, from the reason text.
 * The list passed to the constructor is used as it is, so the activity's list and this adapter
 * share the same items.
 */
package app.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.DailyAttendactivity;

import java.util.List;

public class AttendanceAdapter extends BaseAdapter{

	DailyAttendactivity activity;
	Bundle extras;
	List items;

	/**
	 * listViewResourceId is not stored, because getView always inflates the attendance row layout
	 * itself.
	 */
	public AttendanceAdapter(DailyAttendactivity activity,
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
		
		// Every item must be an Absence, or this cast throws ClassCastException.
		final Absence abs = (Absence)items.get(position);

		 // A null convertView means there is no recycled row, so a new one is inflated; otherwise
		 // the old row is rebound with this position's data.
		 if (convertView == null)
		 {
	         LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         convertView = vi.inflate(resources.LayoutIds.attendanceRow, null);
		 }
		 
		 TextView dateMain = (TextView) convertView.findViewById(resources.ViewIds.absenceDate);
		 dateMain.setText(abs.getAbsenceDate());
		 
		 TextView comments = (TextView) convertView.findViewById(resources.ViewIds.absenceReason);
		 
		 comments.setText(abs.getReason());

		 ImageView dailyIcon = (ImageView) convertView.findViewById(resources.ViewIds.dailyIcon);
		 // The drawable is cleared first because a recycled row still shows the icon of its
		 // earlier position, and an unmatched name or reason should leave the icon blank.
		 dailyIcon.setImageDrawable(null);
	 
		 // A non-null icon name decides the icon by itself, even if no branch below matches it;
		 // for example "icon_unxtardy.gif" gets the tardy icon, the same as "icon_tardy.gif".
		 if (abs.getDailyIconName() != null)
		 {
			 if (abs.getDailyIconName().equalsIgnoreCase("icon_activity.gif"))
				 dailyIcon.setImageResource(resources.DrawableIds.iconActivity);
				else if (abs.getDailyIconName().equalsIgnoreCase("icon_excused.gif"))
				 dailyIcon.setImageResource(resources.DrawableIds.iconExcused);
				else if (abs.getDailyIconName().equalsIgnoreCase("icon_unexcused.gif"))
				 dailyIcon.setImageResource(resources.DrawableIds.iconUnexcused);
			    else if (abs.getDailyIconName().equalsIgnoreCase("icon_tardy.gif")
			    		|| abs.getDailyIconName().equalsIgnoreCase("icon_unxtardy.gif")) {
			 	dailyIcon.setImageResource(resources.DrawableIds.iconTardy);
			    }
		 }
		 else if (abs.getDailyIconName() == null)
		 {
			if (abs.getReason().equalsIgnoreCase("Activity"))
				 dailyIcon.setImageResource(resources.DrawableIds.iconActivity);
			else if (abs.getReason().equalsIgnoreCase("Tardy")) {
			 dailyIcon.setImageResource(resources.DrawableIds.iconTardy);
			}
			else if (abs.getReason().equalsIgnoreCase("Excused"))
				dailyIcon.setImageResource(resources.DrawableIds.iconExcused);
			else if (abs.getReason().equalsIgnoreCase("Absent"))
				dailyIcon.setImageResource(resources.DrawableIds.iconUnexcused);
		 }
		
		return convertView;
	}

}
