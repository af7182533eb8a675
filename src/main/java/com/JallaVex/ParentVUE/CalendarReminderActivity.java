/*
 * Keeps a list of user reminders, each a LabeledValue holding text, a "MM/dd/yyyy HH:mm" time and
 * an integer id, and turns each into a one-shot AlarmManager alarm that broadcasts to
 * ScheduleReceiver. The list lives in AppUtils so it outlives the activity, and onCreate hands
 * that same list object to ReminderAdapter. New reminders come back from
 * CalendarAddReminderActivity through onActivityResult. Each id doubles as the PendingIntent
 * request code, which lets cancelReminder rebuild a matching intent, and past reminders are
 * dropped on every onResume.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.schedule.AppUtils;
import app.schedule.LabeledValue;
import app.schedule.ScheduleReceiver;

import resources.LayoutIds;
import resources.ResourceIds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class CalendarReminderActivity extends Activity {

	private Button backButton;
	private Button clearButton;	
	private Button addButton;	
	private ListView reminderList;
	private ReminderAdapter adapter;
	/**
	 * Replaced in onCreate by the shared AppUtils list; this empty list only exists until then.
	 */
	private List reminders = new ArrayList();
	private Intent addIntent;
	/**
	 * Matched by case 1 in onActivityResult.
	 */
	private final int requestCode = 1;
	
	/**
	 * Rebuilds a PendingIntent with the same receiver class and request code as scheduleReminder.
	 * Intent matching ignores extras, so this finds the scheduled alarm without the reminder text.
	 */
	public void cancelReminder(Integer rID) { 

		Intent intent = new Intent(getBaseContext(), ScheduleReceiver.class);
		PendingIntent sender;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			sender = PendingIntent.getBroadcast(getBaseContext(),
		            rID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			sender = PendingIntent.getBroadcast(getBaseContext(),
		            rID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		}
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);

	}
	
	/**
	 * Any reminder whose time is before now is removed. A time that fails to parse is logged and
	 * the reminder stays.
	 */
	public void removeExpiredReminders() {
		Calendar today, nextDay;
		DateFormat df;
		
		// Must match the format of the stored time strings, or every entry throws ParseException
		// and is kept.
		df = new SimpleDateFormat("MM/dd/yyyy HH:mm");

		today = Calendar.getInstance();
		nextDay = Calendar.getInstance();
		
		for (Iterator it = reminders.iterator(); it.hasNext();) {
			LabeledValue rem = (LabeledValue) it.next();
			
			try {
				nextDay.setTime(df.parse(rem.getTime()));
				if (nextDay.before(today)) {
					it.remove();
					adapter.remove(rem);
				}
			
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		};
	}
 	/**
 	 * The parsed wall-clock time becomes the alarm time, and RTC_WAKEUP wakes the device for it. A
 	 * parse failure schedules nothing. Text and id ride along as extras for the receiver.
 	 */
 	public void scheduleReminder(LabeledValue rem) {
		Calendar cal;
		DateFormat df;
		
		df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		
		cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(rem.getTime()));

			Intent intent = new Intent(getBaseContext(), ScheduleReceiver.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("reminderText", rem.getText());
			mBundle.putInt("reminderID", rem.getId());
			intent.putExtras(mBundle);
			
			PendingIntent sender;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				sender = PendingIntent.getBroadcast(getBaseContext(),
                    rem.getId(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				sender = PendingIntent.getBroadcast(getBaseContext(),
                    rem.getId(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			}
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   switch(requestCode) { 
	    case (1) : { 
	      if (resultCode == Activity.RESULT_OK) { 
	          // The add screen returns the time and text as strings; they are stored unparsed and
	          // only parsed when scheduled.
	          Bundle bundle = data.getExtras();
	          String reminderTime = bundle.getString("reminderTime");
	          String reminderText = bundle.getString("reminderText");
	          int count;
	          
	          // The new id is one more than the largest id in the list, or 0 when the list is
	          // empty. For example, existing ids 0 and 3 give id 4.
	          if (reminders.size() == 0) {
	        	  count = 0;
	          } else {
	        	  count = 0;
	        	  for (Object o : reminders) {
	        		  count = Math.max(count, ((LabeledValue) o).getId() + 1);
	        	  }
	          }
	          
	          // Argument order is text, time, id; the alarm is scheduled right after the list
	          // gains the entry.
	          LabeledValue tempVal = new LabeledValue(reminderText, reminderTime, count); 
	          reminders.add(tempVal);
	          scheduleReminder(tempVal);
	          
	          // The adapter wraps this same list, so a refresh is enough to show the new row.
	          adapter.notifyDataSetChanged();
	        
	      }
	      break; 
	      }
	      
	   } 
	}
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.calendarReminder);	
			
			// Creates the shared list once, so later visits see reminders added earlier.
			if (AppUtils.getReminderList() == null) {
				AppUtils.setReminderList(new ArrayList());
			}
			reminders = AppUtils.getReminderList(); 
			
			backButton = (Button) findViewById(ResourceIds.reminderBackButton);
			backButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						finish();
						
					}
					
				});	
			
			reminderList = (ListView) findViewById(ResourceIds.reminderList);
			clearButton = (Button) findViewById(ResourceIds.clearRemindersButton);	
			addButton = (Button) findViewById(ResourceIds.addReminderButton);	
			
			addButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

						addIntent = new Intent(CalendarReminderActivity.this, CalendarAddReminderActivity.class);										
					
						startActivityForResult(addIntent, requestCode);
				}
			});
		
			// Passes the shared list itself, so changes through either reminders or the adapter
			// affect the same data.
			adapter = new ReminderAdapter(getApplicationContext(), ResourceIds.reminderList, reminders);
			reminderList.setAdapter(adapter);

			clearButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					LabeledValue lv;		
					// Alarms are cancelled before the list is cleared, because their ids are
					// needed to rebuild the pending intents.
					for (Iterator i = reminders.iterator(); i.hasNext();) {
						lv = (LabeledValue) i.next();
						cancelReminder(lv.getId());
					}
					reminders.clear();
					adapter.notifyDataSetChanged();												
				}
			});
			
		} 
	 	@Override
		protected void onResume() {
	 		super.onResume();
			// Also runs when returning from the add screen, so reminders already past drop out
			// each time the list comes to the front.
			removeExpiredReminders();
	 	}

	
	/**
	 * Count, item and view all read from the list passed to the constructor, which is the
	 * activity's reminders list.
	 */
	public class ReminderAdapter extends ArrayAdapter{
		 private List items;
		 
		 public ReminderAdapter(Context context, int textViewResourceId, List objects) {
		  super(context, textViewResourceId, objects);
		  this.items = objects;
		 }
		 
		 public int getCount() {
		  return items.size();
		 }

		 
		 public Object getItem(int i)
		 {
		  return items.get(i);
		 }

		 
		 public long getItemId(int i)
		 {
		  // The row position serves as the item id; ids are not stable across removals.
		  return (long)i;
		 }
		
		 public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

		  View v = aConvertView;
		  
		  LabeledValue rem = (LabeledValue) items.get(aPosition);
		  
		  // A recycled row is reused; inflating only happens when none is given.
		  if (v == null) {
		   LayoutInflater vi = (LayoutInflater)aParent.getContext().getSystemService( 
		    Context.LAYOUT_INFLATER_SERVICE);
		   v = vi.inflate(LayoutIds.reminderListItem, null);
		  }
		 
		  TextView dateText = (TextView) v.findViewById(ResourceIds.reminderDate);
		  TextView quoteText = (TextView) v.findViewById(ResourceIds.reminderText);		  		  
		  Button delButton = (Button) v.findViewById(ResourceIds.deleteReminderButton);
		  
		  // Packs position and reminder id into the tag, for example "2::5" for the third row
		  // holding id 5; the click handler splits it on "::".
		  delButton.setTag(aPosition + "::" + rem.getId());
		  delButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					String[] items = v.getTag().toString().split("::");
					
					Integer pos = Integer.valueOf(items[0]);
					Integer rID = Integer.valueOf(items[1]);
					// delete item
					adapter.remove(reminders.get(pos));
					cancelReminder(rID);
					adapter.notifyDataSetChanged();												
				}
			});
		
		  dateText.setText(rem.getTime());
		  quoteText.setText(rem.getText());
		  return v;
		  
		 }
		 
		}
}
