/*
 * Shows one child's school calendar one day at a time. onCreate fills the header from the intent
 * extras (name, grade, school, Base64 photo, credentials), then loadEvents fetches data on a
 * worker thread. EventHandler, back on the main thread, parses the reply, groups the events into
 * eventsByDate keyed by "MM/dd/yyyy" strings and lists the current day's entries. onClick moves
 * the shared calendar field a day back or forward, or resets it to today, and shows the cached
 * events for that day. EventAdapter renders event titles and, on tap, opens
 * CalendarEventDetailsActivity with a bundle chosen by the event's day type, title, link or icon.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;
import app.schedule.CalendarEvent;

import resources.StringKeys;
import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CalendarDayActivity extends Activity implements OnClickListener {
	
	/**
	 * Used only by the worker thread in loadEvents to make the getStudentCalendar request.
	 */
	private WsConnection wsConnection;
	/**
	 * Intent extras from onCreate; later read by loadEvents (ChildId) and copied into each details
	 * bundle, so onCreate assumes the intent carries extras.
	 */
	private Bundle extras;
	/**
	 * Set by loadEvents; onDestroy sets it to null, and EventHandler then ignores a reply that
	 * arrives late.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The "MY_LANGUAGE" preferences that hold localized labels; this must be assigned before
	 * monthName is first called.
	 */
	SharedPreferences prefs;
	
	String username;
	String password;
	/**
	 * Credentials and service address from the extras, passed to every request and to some details
	 * screens.
	 */
	String urlString;
	
	/**
	 * A click moves the calendar back one day; nextMonthButton moves it forward one day (see
	 * onClick).
	 */
	private ImageView prevMonthButton;
	private ImageView nextMonthButton;
	private Button backButton;
	private ImageView backIcon;
	private Button homeButton;
	private ImageView childImage;
	private Button todayButton;
	/**
	 * Looked up with the same id as homeButton; its listener has an empty body, so taps on that
	 * view have no effect.
	 */
	private Button noopButton;
	TextView gradeView;
	TextView orgNameView;
	
	private TextView dateView;
	private TextView childNameView;
	TextView calendarLabel;
	private ListView eventList;
	
	/**
	 * The day being shown. The main thread changes it in onClick, and loadEvents' worker thread
	 * reads it to build the request date.
	 */
	private Calendar calendar;
	/**
	 * Assigned only in onCreate; onClick declares a local month of its own.
	 */
	int month;
	int year;
	String dayText;
	/**
	 * dateText is monthName + " " + dayText + ", " + year, and "dd" pads the day, so the 5th reads
	 * "05".
	 */
	String dateText;
	
	/**
	 * Raw reply written by the worker thread before it posts a message; handleMessage passes it to
	 * XmlResponseParser.parseCalendarEvents.
	 */
	private String responseJson;
	private EventAdapter eventAdapter;
    
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to that Looper and handleMessage can update views.
     */
    private EventHandler handler = new EventHandler();
    
    /**
     * Maps a date string to its list of CalendarEvent. It is empty until the first reply, and each
     * reply replaces the whole map.
     */
    private HashMap eventsByDate = new HashMap();

    
    /**
     * Maps a Calendar.MONTH value (0 to 11) to a localized month name, with English as the
     * fallback; any other value gives January's entry.
     */
    private String monthName(int month) {
    	
    	switch(month) {
    		case 0:
    			return prefs.getString(StringKeys.calJanuary, "January");
    		case 1:
    			return prefs.getString(StringKeys.calFebruary, "February");
    		case 2:
    			return prefs.getString(StringKeys.calMarch, "March");
    		case 3:
    			return prefs.getString(StringKeys.calApril, "April");
    		case 4:
    			return prefs.getString(StringKeys.calMay, "May");
    		case 5:
    			return prefs.getString(StringKeys.calJune, "June");
    		case 6:
    			return prefs.getString(StringKeys.calJuly, "July");
    		case 7:
    			return prefs.getString(StringKeys.calAugust, "August");
    		case 8:
    			return prefs.getString(StringKeys.calSeptember, "September");
    		case 9:
    			return prefs.getString(StringKeys.calOctober, "October");
    		case 10:
    			return prefs.getString(StringKeys.calNovember, "November");
    		case 11:
    			return prefs.getString(StringKeys.calDecember, "December");
    		default:
    			return prefs.getString(StringKeys.calJanuary, "January");
    	}
    	
    }
    
    /**
     * Builds a new map from event.getDate() to a list of events, keeping input order within each
     * date. For example, A(d1), B(d2), C(d1) gives {d1:[A,C], d2:[B]}. A null list gives an empty
     * map. Lookups use SimpleDateFormat "MM/dd/yyyy" strings, so a day is found only when getDate
     * returns that same form.
     */
    private HashMap groupEventsByDate(List events) {
		
		HashMap eventsByDate = new HashMap();
		
		if(events != null) {
			
			Iterator iter = events.iterator();
			
			while(iter.hasNext()) {
				
				CalendarEvent event = (CalendarEvent) iter.next();
				
				ArrayList dateEvents;
				
				if(!eventsByDate.keySet().contains(event.getDate())) {
					dateEvents = new ArrayList();
				} else {
					dateEvents = (ArrayList) eventsByDate.get(event.getDate());
				}
				
				dateEvents.add(event);
				
				eventsByDate.put(event.getDate(),dateEvents);
				
			}
			
		}
		
		return eventsByDate;
		
	}

    /**
     * Fetches the calendar for the current date off the main thread. The dialog cannot be
     * cancelled (last argument false) and is dismissed in EventHandler or onDestroy.
     */
    private void loadEvents( ) {
    	// Passing true makes the dialog indeterminate and false makes it non-cancelable; show()
    	// already displays it.
    	progressDialog = ProgressDialog.show(this,"","",true,false);
    	progressDialog.show();
	
	    // The worker reads calendar only when it runs, so the request date is whatever day is
	    // current at that moment.
	    Thread t = new Thread(new Runnable() {
	
	        public void run() {
	            // make the service call
	        	responseJson = wsConnection.getStudentCalendar(extras.getInt("ChildId"), DateFormat.format("MM/dd/yyyy",calendar.getTime()).toString(),username,password,urlString);
	
	            // broadcast to callers
	            handler.sendEmptyMessage(0);
	        }
	
	    });
	
	    t.start();
	}

	/**
	 * Handles the previous, next and today controls. The day is shown at once from cached data,
	 * and only a change of month starts a new load.
	 */
	public void onClick(View v) {
		
		// Captured before the step so that a month change can be detected; for example, the 31st
		// of January plus one day gives MONTH 0 then 1, which calls loadEvents.
		int oldMonth = calendar.get(Calendar.MONTH);
		
		if ( v == prevMonthButton ) {
            
			// Calendar.add carries across month and year ends, so stepping back from the 1st gives
			// the last day of the previous month.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
            
        }
		
        if ( v == nextMonthButton ) {
            
        	calendar.add(Calendar.DAY_OF_MONTH, 1);
            
        }
        
        if ( v == todayButton ) {
            
        	calendar = Calendar.getInstance();
            
        }
        
        int month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        
        dayText = DateFormat.format("dd", calendar.getTime()).toString();
        dateText = monthName(month) + " " + dayText + ", " + year;
        
        dateView.setText(dateText);
        
        // Clearing the list first makes a day without events show an empty list rather than the
        // previous day's entries.
        eventList.setAdapter(new EventAdapter(new ArrayList(),this));
		
		
		// Must produce the same string form as the keys built in groupEventsByDate, or no events
		// are found.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy" );
	
	    try {
	    	
	    	String calendarDate = dateFormat.format(calendar.getTime());
	    	
	    	// Before the first reply arrives the map is empty, so this gives null and the list
	    	// stays empty until EventHandler fills it.
	    	List events = (List) eventsByDate.get(calendarDate);
	
	        if(events != null && events.size() > 0) {
	            eventAdapter = new EventAdapter(events, this);
	            eventList.setAdapter(eventAdapter);
	            registerForContextMenu(eventList);
	            
	        }
	
	    } catch(Exception e) {
	        e.printStackTrace();
	    }
	    
	    // the loaded events cover one month, so reload after crossing into another
	    if(calendar.get(Calendar.MONTH) != oldMonth) {
	    	loadEvents();
	    }
		
	}
    

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView( LayoutIds.calendarDay);
		
		
		
		wsConnection = new WsConnection(this);
		
		// Loaded before monthName is used to build dateText.
		prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		
		String txtGrade = prefs.getString("GBGrade", "Grade");
		String txtNavigation = prefs.getString("Navigation", "Navigation");
		String txtNavCalendar = prefs.getString("NavCalendar", "Calendar");
		String txtCalToday = prefs.getString("iOS_CalToday", "Today");
		
        calendar = Calendar.getInstance(Locale.getDefault());
		month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
           
        dayText = DateFormat.format("dd", calendar.getTime()).toString();
        dateText = monthName(month) + " " + dayText + ", " + year;
        
        dateView = (TextView) findViewById( ResourceIds.dateLabel);
        dateView.setText(dateText);
        
        prevMonthButton = (ImageView) findViewById(ResourceIds.previousDayImage);
        prevMonthButton.setOnClickListener( this );
        
        nextMonthButton = (ImageView) findViewById(ResourceIds.nextDayImage);
        nextMonthButton.setOnClickListener( this );
        
        childImage = (ImageView) findViewById( ResourceIds.childImage);
        childNameView = (TextView) findViewById( ResourceIds.childNameLabel);
        gradeView = (TextView) findViewById( ResourceIds.gradeLabel);
        orgNameView = (TextView) findViewById( ResourceIds.schoolNameLabel);
        
        calendarLabel = (TextView) findViewById( ResourceIds.titleLabel);
        
        eventList = (ListView) findViewById( ResourceIds.eventListView);
        
        calendarLabel.setText(txtNavCalendar);
        
        //first get intent
		extras = getIntent().getExtras();
		//get our value from the intent
		
		childNameView.setText(extras.getString("ChildName"));
		// Produces, for example, "Grade:5" when the label has no override and the extra is "5".
		gradeView.setText(txtGrade + ":" + extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		
		username = extras.getString("username");
    	password = extras.getString("password");
    	urlString = extras.getString("urlstring");
     	
     	homeButton = (Button)findViewById(ResourceIds.homeButton);
		
		String imageString = extras.getString("Image");
		
		// A null or empty Image extra falls back to the default drawable; otherwise the Base64
		// text is decoded into a bitmap.
		if(imageString != null && !imageString.equalsIgnoreCase("")) {
			
			byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);
			
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			
			childImage.setImageBitmap(AppUtils.getCircularBitmap(decodedByte));
			
		} else {
			// The cast assumes the default drawable is a BitmapDrawable; either way the image is
			// cropped by AppUtils.getCircularBitmap.
			Bitmap home = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultChildImage)).getBitmap();
			childImage.setImageBitmap(AppUtils.getCircularBitmap(home));
		}
		
		backButton = (Button)findViewById(ResourceIds.navigationButton);
		backButton.setText(txtNavigation);
		
		backButton.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		} );
		
		todayButton = (Button)findViewById(ResourceIds.todayButton);
		todayButton.setText(txtCalToday);
		todayButton.setOnClickListener( this );
		
		noopButton = (Button)findViewById(ResourceIds.homeButton);
		
		noopButton.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				
			}
		} );
		
		backIcon = (ImageView)findViewById(ResourceIds.backImage);
		backIcon.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		} );
	    
		// Called last because EventHandler writes to eventList and uses calendar, both of which
		// must already be set.
		loadEvents();
		
	}
    
    /**
     * Runs on the main thread after each fetch. It parses the reply, rebuilds the map and shows
     * the events for the current day, then closes the dialog.
     */
    public class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// A null dialog means onDestroy has run, so the reply is dropped without touching
			// views.
			if(progressDialog == null) {
				return;
			}
			
			XmlResponseParser parser = new XmlResponseParser();
        	List events = parser.parseCalendarEvents(responseJson);
        	
        	eventsByDate = groupEventsByDate(events);
        	
        	// Cleared first so that a day missing from the new data shows an empty list.
        	eventList.setAdapter(new EventAdapter(new ArrayList(),CalendarDayActivity.this));
        	
    		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy" );
    	
    	    try {
    	    	
    	    	String calendarDate = dateFormat.format(calendar.getTime());
    	    	
    	    	events = (List) eventsByDate.get(calendarDate);
    	
    	        if(events != null && events.size() > 0) {
    	            eventAdapter = new EventAdapter(events, CalendarDayActivity.this);
    	            eventList.setAdapter(eventAdapter);
    	            registerForContextMenu(eventList);
    	        }
    	
    	    } catch(Exception e) {
    	        e.printStackTrace();
    	    }
        	
			// Dismissed only after the list is updated, so the blocking dialog covers the whole
			// refresh.
			progressDialog.dismiss();
			
		}
    	
    }
    
    /**
     * Adapter over a list of CalendarEvent. Each row shows a title, and a tap routes by event kind
     * to the details screen.
     */
    public class EventAdapter extends BaseAdapter {
    	
    	private List events;
    	private CalendarDayActivity activity;
    	
    	public EventAdapter(List studentEvents, CalendarDayActivity a) {
    		setEvents(studentEvents);
    		
    		activity = a;
    	}
    	
    	

    	public List getEvents() {
    		return events;
    	}



    	public void setEvents(List events) {
    		this.events = events;
    	}


    	/**
    	 * Each shown caller passes a non-null list, which this needs because it calls size()
    	 * directly.
    	 */
    	public int getCount() {
    		return getEvents().size();
    	}

    	public Object getItem(int arg0) {
    		return getEvents().get(arg0);
    	}

    	/**
    	 * The position doubles as the id, because events have no stable identifier here.
    	 */
    	public long getItemId(int arg0) {
    		return arg0;
    	}

    	public View getView(int arg0, View arg1, ViewGroup arg2) {
    		
    		// A recycled row is reused; a new one is inflated without a parent.
    		View view = arg1;
	        
	        if(view == null) {
	            LayoutInflater inflater = (LayoutInflater) arg2.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = inflater.inflate( LayoutIds.calendarDayRow, null);
	        }
	        
	        TextView nameTextView = (TextView)view.findViewById( ResourceIds.eventTitleLabel);
	        
	        CalendarEvent data = (CalendarEvent)getEvents().get(arg0);
	        
	        nameTextView.setText(data.getTitle());
	                
	        
	        
	        // Stores the position so the click listener can find the event. Each call also sets a
	        // new listener, so recycled rows never keep a stale one.
	        view.setTag(Integer.valueOf(arg0));
	
	        view.setOnClickListener(new OnClickListener() {
	
	            public void onClick(View v) {
				int i = (Integer) v.getTag();
				
				
				CalendarEvent event = (CalendarEvent)events.get(i);
				
				// Branches are tested in order and the first match wins: Holiday, then the first
				// or last school day, then the SCHOOL_EVENTS or DISTRICT_EVENTS link, then the
				// assignment icon. A tap on any other event does nothing.
				if (event.getDayType().equals("Holiday"))
				{
					
					Intent myIntent = new Intent(CalendarDayActivity.this, CalendarEventDetailsActivity.class);
					Bundle bundle1 = new Bundle();
					// The full original extras go under bundleHome, and selected values are also
					// copied to the top level.
					bundle1.putBundle("bundleHome", extras);
					// The int ChildId extra is passed on as is and as a string under the
					// differently cased key ChildID.
					bundle1.putString("ChildID", String.valueOf(extras.getInt("ChildId")));
					bundle1.putInt("ChildId", extras.getInt("ChildId"));
					bundle1.putString("ChildName", extras.getString("ChildName"));
					bundle1.putString("OrgzName", extras.getString("OrgzName"));
					bundle1.putString("Grade", extras.getString("Grade"));
					bundle1.putString("Image", extras.getString("Image"));
	
					// The Holiday bundle sends a fixed "dgu" label and an empty aId, and unlike
					// the school-day branches it includes no credentials.
					bundle1.putString("dgu", "Holiday");
					bundle1.putString("aId", "");
					bundle1.putString("Date", event.getDate());
					bundle1.putString("Time", event.getStartTime());
					
	
					myIntent.putExtras(bundle1);
					// Request code 0 is used by every branch.
					startActivityForResult(myIntent, 0);
				} else if (event.getDayType().equals("Regular") && event.getTitle().equals("First Day of the School"))
				{
					
					Intent myIntent = new Intent(CalendarDayActivity.this, CalendarEventDetailsActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putBundle("bundleHome", extras);
					bundle1.putString("ChildID", String.valueOf(extras.getInt("ChildId")));
					bundle1.putInt("ChildId", extras.getInt("ChildId"));
					bundle1.putString("ChildName", extras.getString("ChildName"));
					bundle1.putString("OrgzName", extras.getString("OrgzName"));
					bundle1.putString("Grade", extras.getString("Grade"));
					bundle1.putString("Image", extras.getString("Image"));
	
					bundle1.putString("dgu", "First Day of the School");
					bundle1.putString("aId", "");
					bundle1.putString("Date", event.getDate());
					bundle1.putString("Time", event.getStartTime());
					bundle1.putString("username", username);
					bundle1.putString("password", password);
					bundle1.putString("urlstring", urlString);
	
					myIntent.putExtras(bundle1);
					startActivityForResult(myIntent, 0);
				} else if (event.getDayType().equals("Regular") && event.getTitle().equals("Last Day of the School"))
				{
					
					Intent myIntent = new Intent(CalendarDayActivity.this, CalendarEventDetailsActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putBundle("bundleHome", extras);
					bundle1.putString("ChildID", String.valueOf(extras.getInt("ChildId")));
					bundle1.putInt("ChildId", extras.getInt("ChildId"));
					bundle1.putString("ChildName", extras.getString("ChildName"));
					bundle1.putString("OrgzName", extras.getString("OrgzName"));
					bundle1.putString("Grade", extras.getString("Grade"));
					bundle1.putString("Image", extras.getString("Image"));
	
					bundle1.putString("dgu", "Last Day of the School");
					bundle1.putString("aId", "");
					bundle1.putString("Date", event.getDate());
					bundle1.putString("Time", event.getStartTime());
					bundle1.putString("username", username);
					bundle1.putString("password", password);
					bundle1.putString("urlstring", urlString);
	
					myIntent.putExtras(bundle1);
					startActivityForResult(myIntent, 0);
				} else if (event.getLink().equals("SCHOOL_EVENTS") || event.getLink().equals("DISTRICT_EVENTS"))
				{
					
					Intent myIntent = new Intent(CalendarDayActivity.this, CalendarEventDetailsActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putBundle("bundleHome", extras);
					bundle1.putString("ChildID", String.valueOf(extras.getInt("ChildId")));
					bundle1.putInt("ChildId", extras.getInt("ChildId"));
					bundle1.putString("ChildName", extras.getString("ChildName"));
					bundle1.putString("OrgzName", extras.getString("OrgzName"));
					bundle1.putString("Grade", extras.getString("Grade"));
					bundle1.putString("Image", extras.getString("Image"));
	
					// The link name is sent as dgu together with the event Title; this bundle
					// includes no credentials.
					bundle1.putString("dgu", event.getLink());
					bundle1.putString("aId", "");
					bundle1.putString("Title", event.getTitle());
					bundle1.putString("Date", event.getDate());
					bundle1.putString("Time", event.getStartTime());
	
					myIntent.putExtras(bundle1);
					startActivityForResult(myIntent, 0);
				} else if (event.getIcon().equals("assignment.png")) {
					
					Intent myIntent = new Intent(CalendarDayActivity.this, CalendarEventDetailsActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putBundle("bundleHome", extras);
					bundle1.putString("ChildID", String.valueOf(extras.getInt("ChildId")));
					bundle1.putInt("ChildId", extras.getInt("ChildId"));
					bundle1.putString("ChildName", extras.getString("ChildName"));
					bundle1.putString("OrgzName", extras.getString("OrgzName"));
					bundle1.putString("Grade", extras.getString("Grade"));
					bundle1.putString("Image", extras.getString("Image"));
	
					// Assignments send their link data as dgu and their id as aId, along with the
					// credentials needed by the next screen.
					bundle1.putString("dgu", event.getAddLinkData());
					bundle1.putString("aId", event.getDguId());
					bundle1.putString("Date", event.getDate());
					bundle1.putString("Time", event.getStartTime());
					bundle1.putString("username", username);
					bundle1.putString("password", password);
					bundle1.putString("urlstring", urlString);
	
					myIntent.putExtras(bundle1);
					startActivityForResult(myIntent, 0);
				}
				
	            }
	            
	            
	        });
	
	        return view;
    	}
    	
    	
    	
    }
	
	
	/**
	 * Dismisses a visible dialog so it does not outlive the window, then sets the field to null so
	 * that a pending EventHandler message does nothing.
	 */
	@Override
	public void onDestroy() {
	    if(progressDialog != null && progressDialog.isShowing()) {
	    	progressDialog.dismiss();
	    }
	    progressDialog = null;
	    super.onDestroy();
	}

}
