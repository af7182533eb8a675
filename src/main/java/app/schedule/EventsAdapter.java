/*
 * Shows a list of EventItem objects, one row per item, each with a date-and-name line, an
 * alternating background and an icon, and sends taps to the MessageListFragment. An item with a
 * message code opens that message. Otherwise, an item with detail text opens a message with no
 * code, and any other item opens the section named by its type.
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

import com.JallaVex.ParentVUE.EventsActivity;

import ui.MessageListFragment;

import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import java.util.List;

public class EventsAdapter extends BaseAdapter{
		
		MessageListFragment listener;
		EventsActivity activity;
		List items;

		public EventsAdapter(MessageListFragment frag, EventsActivity a, int indentZone, List i){
			listener = frag;
			activity = a;
			items = i;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			final EventItem item = (EventItem) items.get(position);

		    if (v == null) {
		      LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      v = vi.inflate(LayoutIds.event_item, null);
		    }	
			
			TextView t1 = (TextView) v.findViewById(ViewIds.event_title);
			TextView t2 = (TextView) v.findViewById(ViewIds.event_detail);
			ImageView iv1 = (ImageView) v.findViewById(ViewIds.event_icon);

			// Keeps only the part of the date before the first T, so a value written as a date, a
			// T and a time shows just the date. A T at index 0, or no T at all, leaves the whole
			// value.
			String date = item.getDate() != null && item.getDate().indexOf("T") > 0 ? item.getDate().substring(0, item.getDate().indexOf("T")) : item.getDate();
			// The name is cut at its first comma, so "Algebra, Period 2" shows as "Algebra"; a
			// comma at index 0 leaves the name whole.
			if(item.getName() != null && item.getName().indexOf(",") > 0)
				t1.setText(date + ": " + item.getName().substring(0, item.getName().indexOf(",")));
			else
				t1.setText(date + ": " + item.getName());
			
			RelativeLayout layout = (RelativeLayout)v.findViewById(ViewIds.event_layout);
			// Odd positions get row_odd and even ones row_even. Setting the color on every call
			// keeps a recycled view from keeping its old one.
			if(position % 2 != 0)
				layout.setBackgroundResource(ColorIds.row_odd);
			else
				layout.setBackgroundResource(ColorIds.row_even);
			
			String type = item.getType();
			final String code = item.getCode();
			// A message code takes precedence, and the icon then shows its flag state. type is
			// consulted only when code is null or empty, and there it must be non-null. Unknown
			// types get module_default, and GB shares the grades icon.
			if(code != null && !code.isEmpty()){
				if(item.isFlagged()) 
						iv1.setImageResource(DrawableIds.message_flagged);
				else 
					iv1.setImageResource(DrawableIds.message_unflagged);
			}
			else {
				if(type.equalsIgnoreCase("StudentInfo")) 
					iv1.setImageResource(DrawableIds.student_info);
				else if(type.equalsIgnoreCase("Attendance")) 
					iv1.setImageResource(DrawableIds.attendance);
				else if(type.equalsIgnoreCase("Health")) 
					iv1.setImageResource(DrawableIds.health);
				else if(type.equalsIgnoreCase("Discipline")) 
					iv1.setImageResource(DrawableIds.discipline);
				else if(type.equalsIgnoreCase("ClassSchedule")) 
					iv1.setImageResource(DrawableIds.class_schedule);
				else if(type.equalsIgnoreCase("SchoolCalendar")) 
					iv1.setImageResource(DrawableIds.school_calendar);
				else if(type.equalsIgnoreCase("Grades")) 
					iv1.setImageResource(DrawableIds.grades);
				else if(type.equalsIgnoreCase("CourseHistory")) 
					iv1.setImageResource(DrawableIds.course_history);
				else if(type.equalsIgnoreCase("CourseRequest")) 
					iv1.setImageResource(DrawableIds.course_request);
				else if(type.equalsIgnoreCase("Conference")) 
					iv1.setImageResource(DrawableIds.conference);
				else if(type.equalsIgnoreCase("GB")) 
					iv1.setImageResource(DrawableIds.grades);
				else if(type.equalsIgnoreCase("blank")) 
					iv1.setImageResource(DrawableIds.blank);
				else 
					iv1.setImageResource(DrawableIds.module_default);
			}
			final String sectionType = item.getType();
			// code and sectionType are captured as final locals for the listener, and the tap
			// checks follow the same code-first order as the icon choice.
			v.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(code != null && !code.isEmpty())
						listener.openMessage(item.getCode());
					else if(item.getDetail() != null && !item.getDetail().isEmpty())
						listener.openMessage(null);
					else
						listener.openSection(sectionType, null, true);
				}
			});
			return v;
		}
}
