/*
 * Binds a list of Absence records to rows showing a date, a note, and either a reason or an arrow.
 * Each row holds a nested GridView of its periods, driven by a new AttendanceAdapter2. In "Period"
 * view the reason is hidden and tapping a row opens AttendDetailActivity. The record's periods go
 * through AppUtils.setSelectedPeriods, while its date, all-day codes and the school name are
 * written into the shared extras bundle and sent with request code 0.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.AttendDetailActivity;
import com.JallaVex.ParentVUE.AttendanceActivity;

import java.util.List;

import resources.LayoutIds;
import resources.ResourceIds;

public class AttendanceListAdapter extends BaseAdapter{
	AttendanceActivity activity;
	Bundle extras;
	String viewType;
	String columnType;
	private List items;
	String schoolName;
	Intent detailIntent;

	/**
	 * Stays 0 when the columns string cannot be parsed.
	 */
	int columns;


	public AttendanceListAdapter(AttendanceActivity activity, List data, Bundle extras, String view, String columnType, String columns, String schoolName)
	{
		items = data;
		this.activity = activity;
		this.extras = extras;
		viewType = view;
		this.columnType = columnType;
		// "4" gives 4. Null, "" or "four" throw, the exception is swallowed, and columns keeps 0.
		try
		{
			 this.columns = Integer.parseInt(columns);

		}
		catch(Exception ex)
		{
		}
		this.schoolName = schoolName;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{

		return position;
	}

	public View getView(int position, View itemView, ViewGroup parent)
	{
		// Make a view to hold each row.

		View newView = null;
		// Every item must be an Absence; any other type throws ClassCastException.
		final Absence record = (Absence) items.get(position);

		if(itemView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newView = inflater.inflate(LayoutIds.attendanceItem, null);
		}
		else
			newView = itemView;

		TextView absenceDate = (TextView) newView.findViewById(ResourceIds.absenceDateText);
		absenceDate.setText(record.getAbsenceDate());

		TextView note = (TextView) newView.findViewById(ResourceIds.noteText);
		note.setText(record.getNote());


		TextView reason = (TextView) newView.findViewById(ResourceIds.reasonText);
		ImageView arrowIv = (ImageView) newView.findViewById(ResourceIds.arrowImage);

		// The view type is compared case-insensitively; any value other than "Period" shows the
		// reason and hides the arrow.
		if(viewType.equalsIgnoreCase("Period"))
			reason.setVisibility(View.GONE);
		else
		{
			reason.setText(record.getReason());
			arrowIv.setVisibility(View.GONE);
		}

		GridView periodsGrid = (GridView) newView.findViewById(ResourceIds.periodsGrid);
		periodsGrid.setNumColumns(columns);
		// A fresh grid adapter is built on each call, so a recycled row shows this record's
		// periods.
		AttendanceAdapter2 periodAdapter = new AttendanceAdapter2(activity, LayoutIds.attendanceItem, record.getPeriods(), viewType, columnType, columns, record);

		periodsGrid.setAdapter(periodAdapter);

		// Only rows in Period view are clickable.
		if(viewType.equalsIgnoreCase("Period"))
		{
			RelativeLayout view = (RelativeLayout) newView.findViewById(ResourceIds.attendanceRow);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils.setSelectedPeriods(record.getPeriods());
					detailIntent = new Intent(activity, AttendDetailActivity.class);
					// extras is the bundle passed in, not a copy. These keys overwrite those from
					// the previously clicked row before the bundle is copied into the intent.
					extras.putString("Date", record.getAbsenceDate());
					extras.putString("AllDayCodeType", record.getAllDayReasonType());
					extras.putString("AllDayCodeDesc", record.getAllDayDescription());
					extras.putString("ChosenSchool", schoolName);
					detailIntent.putExtras(extras);
					activity.startActivityForResult(detailIntent, 0);
				}

			});
		}
		return newView;
	}
}
