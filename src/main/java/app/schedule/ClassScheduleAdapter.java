/*
 * Flattens grouped class-schedule data into one list of rows for an Android list view, with a
 * header row before each group's entries, and builds each row's view from it. ProfileRecord
 * objects serve as both kinds of row: a non-empty AddressLine1 marks a header, and an empty one
 * marks a class entry. getView takes labels from the activity and wires a tap on the teacher area
 * to the mail launcher, with a fallback. It picks a status icon from the term given to the
 * constructor and the showStatus flag.
 */
package app.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.ClassScheduleActivity;

import app.meeting.ScheduleInfo;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassScheduleAdapter extends BaseAdapter{
	
	ClassScheduleActivity activity;
	List groups;
	/**
	 * Flat list that getCount, getItem and getView index, with headers and entries interleaved in
	 * group order.
	 */
	List rows;
	/**
	 * Term used both to spot the current row and as the cutoff date for status icons; when null,
	 * every shown status icon is status_none.
	 */
	ScheduleInfo term;
	boolean showStatus;
	
	/**
	 * data must hold at least one KeyedEntries group, since the first one is read without a check.
	 * With groups A, B and C the rows come out as header A, A's entries, header B, B's entries,
	 * header C, C's entries.
	 */
	public ClassScheduleAdapter(ClassScheduleActivity activity, List data, ScheduleInfo info, boolean show){

		this.activity = activity;
		this.groups = data;
		this.rows = new ArrayList();
		
		//** add header as a row
		ProfileRecord pr = new ProfileRecord();
		pr.setAddressLine1(((KeyedEntries)data.get(0)).getKey());
		rows.add(pr);
		
		// With a single group, rows becomes that group's own entries list rather than a copy, so
		// the header built above is dropped and the adapter shares that list.
		if(data.size() > 1){
			rows.addAll(((KeyedEntries)data.get(0)).entries);
		
			for(int i = 1;i < data.size();i++){
				ProfileRecord p = new ProfileRecord();
				p.setAddressLine1(((KeyedEntries)data.get(i)).getKey());
				
				rows.add(p);
				rows.addAll(((KeyedEntries)data.get(i)).getEntries());
			}
		}
		else 
			rows = ((KeyedEntries)data.get(0)).entries;
		
		this.term = info;
		this.showStatus = show;
	}

	/**
	 * Parses the given date and the term start date with one pattern: month/day/year, then a
	 * 12-hour time and an AM/PM marker read in US locale. A parse failure leaves a null and gives
	 * status_none. A date on or before the term start gets an icon from type, matched ignoring
	 * case. Unverified and Unexcused share one icon, Tardy and Activity each have their own, and
	 * any other value or null counts as present. A later date gets status_none.
	 */
	private void setStatusIcon(ImageView icon, String type, String date){
		
		DateFormat sdt = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

		Date d1 = null;
		Date d2 = null;
		
		try {
			d1 = sdt.parse(date);
			d2 = sdt.parse(term.getStartDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
					
		// only dates up to the reference date carry an attendance status
		if(d1 == null || d2 == null)
			icon.setImageResource(DrawableIds.status_none);
		else if(d1.before(d2) || d1.equals(d2)){
			
       		if(type != null){
       			if(type.equalsIgnoreCase("Unverified") || type.equalsIgnoreCase("Unexcused"))
       				icon.setImageResource(DrawableIds.status_unexcused);
       			else if(type.equalsIgnoreCase("Tardy"))
       				icon.setImageResource(DrawableIds.status_tardy);
       			else if(type.equalsIgnoreCase("Activity")) 
       				icon.setImageResource(DrawableIds.status_activity);
       			else      			
       				icon.setImageResource(DrawableIds.status_present);
        	}
			else
    			icon.setImageResource(DrawableIds.status_present);
		}
		else
			icon.setImageResource(DrawableIds.status_none); 
	}
	
	@Override
	public int getCount() {
		return (rows.size());
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view may have shown a header or an entry, so each branch below resets
		// visibility and height rather than relying on the inflated defaults.
		View v = convertView;
		
		final ProfileRecord row = (ProfileRecord) rows.get(position);

		if (v == null) {
		      LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      v = vi.inflate(LayoutIds.class_schedule_item, null);
		}	
		
		TextView title = (TextView) v.findViewById(ViewIds.section_header);
		RelativeLayout bar = (RelativeLayout) v.findViewById(ViewIds.class_info_layout);

		// A header shows its title, collapses the class info bar to zero height and returns early,
		// so none of the entry fields below are touched for it.
		if(row.getAddressLine1().isEmpty()){
			title.setVisibility(View.GONE);
			bar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		else{
			title.setText(row.getAddressLine1());
			title.setVisibility(View.VISIBLE);
			bar.getLayoutParams().height = 0;
			return v;
		}
		
		RelativeLayout layout = (RelativeLayout)v.findViewById(ViewIds.teacher_layout);
		TextView classTitle = (TextView) v.findViewById(ViewIds.class_title);
		TextView pname = (TextView) v.findViewById(ViewIds.period_name);
	     
		TextView course_lbl = (TextView)v.findViewById(ViewIds.course_text);	
		TextView staff_lbl = (TextView)v.findViewById(ViewIds.staff_label);
		TextView staff_txt = (TextView)v.findViewById(ViewIds.staff_text);
		TextView period_lbl = (TextView)v.findViewById(ViewIds.period_label);
		TextView room_lbl = (TextView)v.findViewById(ViewIds.room_label);
		TextView room_txt = (TextView)v.findViewById(ViewIds.room_text);
		TextView time_lbl = (TextView)v.findViewById(ViewIds.time_label);
		TextView time_txt = (TextView)v.findViewById(ViewIds.time_text);
		ImageView iv_mail = (ImageView)v.findViewById(ViewIds.mail_icon);
		ImageView status = (ImageView)v.findViewById(ViewIds.status_icon);
		
		// Class title and period name stay hidden. Course, staff, period, room and time come from
		// ProfileRecord fields, and time shows as ZipCode, a dash, then Phone.
		classTitle.setVisibility(View.INVISIBLE);
		pname.setVisibility(View.INVISIBLE);
		course_lbl.setText(row.getCity());
		staff_lbl.setText(activity.teacherLabel + ": ");
		staff_txt.setText(row.getEmail());		
		period_lbl.setText(row.getAddressLine2() + ": ");
		room_lbl.setText(activity.roomLabel + ": ");
		room_txt.setText(row.getWebsite());
		time_lbl.setText(activity.timeLabel);
		time_txt.setText(row.getZipCode() + " - " + row.getPhone());
		
		// The School field holds the mail address. When it is non-empty and AppUtils does not
		// disable mail, the teacher area becomes clickable. If SynergyMailUtils.launchEmail
		// returns false, the tap falls back to the activity's emailTeachers with the row's course,
		// staff and grade values.
		if(row.getSchool().length() > 0 && !AppUtils.isMailDisabled()) {
			layout.setEnabled(true);
			 iv_mail.setVisibility(View.VISIBLE); 
			 final String email = row.getSchool();
			 layout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) { 
				    	boolean success = SynergyMailUtils.launchEmail(activity, AppUtils.getMailType(), email);
				    	if(!success) 
				    		activity.emailTeachers("","",null,row.getCity(), row.getEmail(), row.getGrade());
				    }
			 });
		 } 
		 else{
			  // A recycled layout may still carry the listener from an earlier mail-enabled row,
			  // so disabling it is what stops taps here.
			  iv_mail.setVisibility(View.INVISIBLE); 
			  layout.setEnabled(false);
		 }

		if(!showStatus)
			status.setVisibility(View.INVISIBLE);
		else{
       		status.setVisibility(View.VISIBLE);
       		if(term != null){
       			// A row is marked current when its FirstName, LastName and MiddleName equal the
       			// term's getSectionGu, start date and end date, ignoring case. Otherwise
       			// setStatusIcon gets Title as the type and MiddleName as the date.
       			if(row.getFirstName().equalsIgnoreCase(term.getSectionGu()) && 
       			   row.getLastName().equalsIgnoreCase(term.getStartDate()) &&
       			   row.getMiddleName().equalsIgnoreCase(term.getEndDate())){

       				status.setImageResource(DrawableIds.status_current);
       			}
       			else{
       				    setStatusIcon(status, row.getTitle(), row.getMiddleName());
       			}
       		}
       		else
       			status.setImageResource(DrawableIds.status_none);
		}		
    
		return v;
	}

}
