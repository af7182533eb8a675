/*
 * Shows one month of a child's school calendar in a grid and lists the events of whichever day has
 * focus. loadCalendar fetches the month from WsConnection on a background thread and stores the
 * raw reply in responseData. It then signals CalendarLoadHandler, which parses the reply, groups
 * the events by date string into eventsByDate and installs a new CalendarGridAdapter. That adapter
 * encodes each cell as a "day-COLOR-Mon-year" string; when a cell gains focus, its tag is turned
 * back into an MM/dd/yyyy key that picks the day's events for EventListAdapter. Tapping an event
 * row opens a details screen and carries the launch extras forward.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.CalendarEvent;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity itself listens only to the previous and next month arrows; every other button gets
 * its own listener in onCreate.
 */
public class CalendarActivity extends Activity implements OnClickListener{
     
    // label
    TextView gradeLabel; 
    TextView orgzLabel; 
    TextView sundayLabel; 
    TextView mondayLabel; 
    TextView tuesdayLabel; 
    TextView wednesdayLabel; 
    TextView thursdayLabel; 
    TextView fridayLabel; 
    TextView saturdayLabel;
    TextView calendarLabel;
    
    /**
     * Credentials and service address come from the launch extras; they go to every web request
     * and to each screen opened from here.
     */
    String username;
	String password;
	String urlString;
	
	/**
	 * Opened in onCreate from the MY_LANGUAGE preferences file; it supplies the localized labels,
	 * each with an English fallback.
	 */
	SharedPreferences prefs;
	private WsConnection wsConnection;
	
    // current displayed month
    private int month;
     
    // current year
    private int year;
    /**
     * Written by the loader thread in loadCalendar and read by CalendarLoadHandler after the
     * message that thread posts.
     */
    private String responseData;
     
    private Intent dayIntent;
   
    // Calendar instance to manipulate the current month
    private Calendar calendar;

    // Calendar GridView
    private GridView calendarGrid;
    private ListView eventList;
     
    // Calendar adapter that takes care of feeding the grid with dates
    private CalendarGridAdapter calendarAdapter;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity; handleMessage runs there and not on the loader thread.
     */
    private CalendarLoadHandler    loadHandler = new CalendarLoadHandler();
    /**
     * Maps a date string to the list of CalendarEvent objects for that date; it is replaced whole
     * on each load and read by the grid adapter and its focus handler.
     */
    private HashMap  			eventsByDate = new HashMap();    
 
    private ImageView childImage;
     
    private TextView dateTitle;
    private TextView monthYearLabel;
    private TextView childNameLabel;

     
    private Button backButton;
    private Button todayButton;
    private Button hiddenButton;
     
    private ImageView nextButton;
    private ImageView dayViewButton;
    private ImageView prevButton;

	/**
	 * Extras of the launching intent; the child id is read from them on every load, and they are
	 * copied into each detail screen's bundle.
	 */
	private Bundle homeExtras;
 
    private ProgressDialog progressDialog;

    /**
     * Blocks input with a spinner that cannot be cancelled, then requests the month held in month
     * and year. The date sent is the calendar's current time as MM/dd/yyyy, so its day is whatever
     * the calendar last held: day 1 after a finished load, today's day after the Today button.
     * Only CalendarLoadHandler dismisses the dialog, so each call relies on the loader thread
     * posting its message.
     */
    private void loadCalendar(){
        progressDialog = ProgressDialog.show(this, "Loading...", "", true, false);
        progressDialog.show();
        // Runs the network call away from the main thread; all view work is left to loadHandler.
        Thread uiThread = new Thread(new Runnable() {
            public void run() {
                calendar.set(Calendar.YEAR, getYear());
                calendar.set(Calendar.MONTH, getMonth());
                responseData = wsConnection.getStudentCalendar(homeExtras.getInt("ChildId"), "" + android.text.format.DateFormat.format("MM/dd/yyyy", calendar.getTime()),username,password, urlString);
                // The message carries no data; the handler reads responseData, which was set just
                // before.
                loadHandler.sendEmptyMessage(0);
            }
        });

        uiThread.start();
    }
    
    public class CalendarLoadHandler extends Handler{
        /**
         * Rebuilds the grid for the loaded month. It parses the reply, groups the events, creates
         * a new adapter for month and year, updates the label, attaches the adapter and closes the
         * dialog.
         */
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            XmlResponseParser xmlParser = new XmlResponseParser();
            List eventDate           = xmlParser.parseCalendarEvents(responseData);
            eventsByDate = groupEventsByDate(eventDate);
            calendarAdapter			 = new CalendarGridAdapter(getEventsByDate(), getApplicationContext(), ResourceIds.calendarDayGridcell, getMonth(), getYear());
            // Parks the calendar on day 1 of the shown month, so the next request sends day 1;
            // month and year are then read back from it.
            calendar.set(getYear(), getMonth(), 1);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            monthYearLabel.setText(getMonthName(month) + " " + year);
            calendarAdapter.notifyDataSetChanged();

            calendarGrid.setAdapter(calendarAdapter);
            progressDialog.dismiss();
        }
    }

    /**
     * Maps a 0-based Calendar month (0 is January, 11 is December) to its localized name from
     * prefs, with the English name as default; any other value falls back to January.
     */
    private String getMonthName(int month2) {
        switch(month2){
        case 0: return prefs.getString(StringKeys.calJanuary, "January");
        case 1: return prefs.getString(StringKeys.calFebruary, "February");
        case 2: return prefs.getString(StringKeys.calMarch, "March");
        case 3: return prefs.getString(StringKeys.calApril, "April");
        case 4: return prefs.getString(StringKeys.calMay, "May");
        case 5: return prefs.getString(StringKeys.calJune, "June");
        case 6: return prefs.getString(StringKeys.calJuly, "July");
        case 7: return prefs.getString(StringKeys.calAugust, "August");
        case 8: return prefs.getString(StringKeys.calSeptember, "September");
        case 9: return prefs.getString(StringKeys.calOctober, "October");
        case 10: return prefs.getString(StringKeys.calNovember, "November");
        case 11: return prefs.getString(StringKeys.calDecember, "December");
        }
        
        return prefs.getString(StringKeys.calJanuary, "January");
    }

    /**
     * Buckets events by the exact string returned by getDate() and keeps input order within each
     * bucket; a null list gives an empty map. For example, three events dated A, A and B give two
     * keys: A with two events and B with one. Lookups elsewhere use MM/dd/yyyy keys, so an event
     * is found only when getDate() uses that form.
     */
    private HashMap groupEventsByDate(java.util.List data){
        HashMap<String, List> groupedEvents = new HashMap<String, List>();
        ArrayList 			  dayEvents     = null; 
        if(data != null){
            for(Object obj : data){
                CalendarEvent event = (CalendarEvent) obj;
                // An existing bucket is reused; otherwise a new list is started, and the put below
                // stores it.
                if(!groupedEvents.keySet().contains(event.getDate()) ){
                    dayEvents = new ArrayList();
                }
                else{
                    dayEvents = (ArrayList) groupedEvents.get(event.getDate());
                }

                dayEvents.add(event);
                groupedEvents.put(event.getDate(), dayEvents);
            }
        }
        return groupedEvents;
    }
    
    public HashMap getEventsByDate() {
		return eventsByDate;
	}

	public int getMonth() {
        return month;
    }
     
    public int getYear() {
        return year;
    }

    /**
     * Wraps across year ends. Previous from month 0 gives month 11 of year - 1, next from month 11
     * gives month 0 of year + 1, and next from month 4 gives 5. Any view routed here reloads.
     */
    @Override
    public void onClick(View view) {
        if(view == prevButton){
            if(month <= 0){
                month = 11;
                year--;
            }else{
                month--;
            }
        }
         
        if(view == nextButton){
            if(month > 10){
                month = 0;
                year++;
            }else{
                month++;
            }
        }

        loadCalendar();
    }

     
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityCalendar);
        
        prefs 		= getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		wsConnection = new WsConnection(this);
		
		// Keys not taken from StringKeys are literal preference names; each default is the English
		// label.
		String strGBGrade = prefs.getString("GBGrade", "Grade");
		String strNavigation = prefs.getString("Navigation", "Navigation");
		String strSunday = prefs.getString(StringKeys.calSunday, "Sunday");
		String strMonday = prefs.getString(StringKeys.calMonday, "Monday");
		String strTuesday = prefs.getString(StringKeys.calTuesday, "Tuesday");
		String strWednesday = prefs.getString(StringKeys.calWednesday, "Wednesday");
		String strThursday = prefs.getString(StringKeys.calThursday, "Thursday");
		String strFriday = prefs.getString(StringKeys.calFriday, "Friday");
		String strSaturday = prefs.getString(StringKeys.calSaturday, "Saturday");
		String strToday = prefs.getString("iOS_CalToday", "Today");
		String strCalendar = prefs.getString("NavCalendar", "Calendar");
		
        // Initialize calendar for current month and year
        calendar = Calendar.getInstance(Locale.getDefault());
        month    = calendar.get(Calendar.MONTH);
        year     = calendar.get(Calendar.YEAR);

        dateTitle 	 = (TextView) this.findViewById(ResourceIds.currentDate);
        // Shows today's date until a grid cell gains focus and replaces it with that cell's tag.
        dateTitle.setText(android.text.format.DateFormat.format("MMM dd, yyyy", calendar.getTime()));
        
        prevButton  = (ImageView) this.findViewById(ResourceIds.prevMonth);
        prevButton.setOnClickListener(this);

         
        monthYearLabel 		 = (TextView) this.findViewById(ResourceIds.currentMonth);
        monthYearLabel.setText(getMonthName(month) + " " + year);
        nextButton  = (ImageView) this.findViewById(ResourceIds.nextMonth);
        nextButton.setOnClickListener(this);
        calendarGrid = (GridView) this.findViewById(ResourceIds.calendarGrid);
        childImage 	 = (ImageView) this.findViewById(ResourceIds.childImage);
        
        childNameLabel  = (TextView) this.findViewById(ResourceIds.childName);

        eventList 	    = (ListView) this.findViewById(ResourceIds.eventList);
         
        //======================================================== labels ========================================================\\
    	gradeLabel		= (TextView) this.findViewById(ResourceIds.gradeLabel);
    	orgzLabel		= (TextView) this.findViewById(ResourceIds.orgzLabel);
    	sundayLabel		= (TextView) this.findViewById(ResourceIds.sundayLabel);
    	mondayLabel		= (TextView) this.findViewById(ResourceIds.mondayLabel);
    	tuesdayLabel	= (TextView) this.findViewById(ResourceIds.tuesdayLabel);
    	wednesdayLabel	= (TextView) this.findViewById(ResourceIds.wednesdayLabel);
    	thursdayLabel	= (TextView) this.findViewById(ResourceIds.thursdayLabel);
    	fridayLabel		= (TextView) this.findViewById(ResourceIds.fridayLabel);
    	saturdayLabel	= (TextView) this.findViewById(ResourceIds.saturdayLabel);
    	calendarLabel	= (TextView) this.findViewById(ResourceIds.calendarTitle);
    	
    	
    	sundayLabel .setText(strSunday);
    	mondayLabel .setText(strMonday);
    	tuesdayLabel .setText(strTuesday);
    	wednesdayLabel .setText(strWednesday);
    	thursdayLabel .setText(strThursday);
    	fridayLabel .setText(strFriday);
    	saturdayLabel .setText(strSaturday);
    	calendarLabel.setText(strCalendar);
    	
        // The launching intent must carry extras. ChildId (int), ChildName, Grade, OrgzName,
        // Image, username, password and urlstring are all read from them.
        homeExtras 	= getIntent().getExtras();

        //header
        childNameLabel.setText(homeExtras.getString("ChildName"));
        gradeLabel.setText(strGBGrade + ":"+homeExtras.getString("Grade"));
        orgzLabel.setText(homeExtras.getString("OrgzName"));
        
        username = homeExtras.getString("username");
        password = homeExtras.getString("password");
        urlString = homeExtras.getString("urlstring");
        

        String image = homeExtras.getString("Image");        
		
        // Image, when present and not empty, is Base64 bitmap data; otherwise the default child
        // drawable is used. Either bitmap goes through AppUtils.getCircularBitmap.
        if(image != null && !image.equalsIgnoreCase(""))
        {
			byte[] byteData = Base64.decode(image, Base64.DEFAULT);
			Bitmap cover = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
			childImage.setImageBitmap(AppUtils.getCircularBitmap(cover));
        }
        else{
        	// The cast requires the default child drawable to be a bitmap drawable.
        	BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.defaultChildImage);
        	Bitmap bmp = drawable.getBitmap();
			childImage.setImageBitmap(AppUtils.getCircularBitmap(bmp));
        }

        
        backButton 	 = (Button) this.findViewById(ResourceIds.backButton);
        backButton.setText(strNavigation);
        backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Closes this screen and returns to the one below it.
				finish();  
			}
        });

        todayButton  = (Button) this.findViewById(ResourceIds.todayButton);
        todayButton.setText(strToday);
        todayButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Jumps to the current month; the calendar keeps today's day of month, which
                // loadCalendar then sends.
                calendar.setTime(new Date(System.currentTimeMillis()));
                month = calendar.get(Calendar.MONTH);
                year  = calendar.get(Calendar.YEAR);
                loadCalendar();
            }
        });
        
        
        
        hiddenButton  = (Button) this.findViewById(ResourceIds.hiddenButton);
        hiddenButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CalendarActivity.this, CalendarReminderActivity.class));
            }
        });
        
        
        dayViewButton   = (ImageView) this.findViewById(ResourceIds.dayViewButton);
        dayViewButton.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View arg0) {
        		// The day view gets the home extras twice: nested whole under "bundleHome" and as
        		// single keys. The int "ChildId" is passed as is and as a String under "ChildID".
        		dayIntent = new Intent(CalendarActivity.this, CalendarDayActivity.class);
    			Bundle b  = new Bundle();
    			
    			//=========== homeExtras ==========\\
    			b.putBundle("bundleHome", homeExtras);
    			
    			b.putString("ChildID", String.valueOf(homeExtras.getInt("ChildId")));
    			b.putInt("ChildId", homeExtras.getInt("ChildId"));
    			b.putString("ChildName", homeExtras.getString("ChildName"));
    			b.putString("OrgzName", homeExtras.getString("OrgzName"));
    			b.putString("Grade", homeExtras.getString("Grade"));
    			b.putString("Image", homeExtras.getString("Image"));
    			b.putString("dgu", "Holiday");
    			b.putString("username", username);
    			b.putString("password", password);
    			b.putString("urlstring", urlString);
    			
    			dayIntent.putExtras(b);
    			startActivityForResult(dayIntent, 0); 
        	}
        });
        
        prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        
        // Runs last so that the views, credentials and homeExtras used by the loader and the
        // handler are all set.
        loadCalendar();
    }
 
    
  @Override
  public void onDestroy() {
	 super.onDestroy();  
  }
  
  
  /**
   * Feeds the GridView one cell per day: the leading days of the previous month, every day of the
   * shown month, then days of the next month up to a full week. Each cell is a string
   * "day-COLOR-Mon-year". COLOR is GREY for neighbouring months, BLUE for the day equal to today
   * and WHITE otherwise. The adapter also listens for cell focus so it can fill the event list.
   */
  public class CalendarGridAdapter extends BaseAdapter implements OnFocusChangeListener{
        private final String[] monthAbbreviations = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
        /**
         * February is 28 here; buildCells adds the leap day itself.
         */
        private final int[] daysPerMonth = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
         
        private final  Context context;
        private final  List    cells;
        private final  int     monthArg;
        private final  int     yearArg;
        private   HashMap 	   eventsByDate;
        private        int     daysInMonth;
        /**
         * Day of month that buildCells marks BLUE; it is set to the current day before the cells
         * are built.
         */
        private        int     today;
        /**
         * The cell last bound by getView or last focused; onFocusChange dims it before switching.
         */
        private  TextView      selectedView;
        private ImageView eventIcon, iconMiddle, iconEnd;
         
        private String getMonthAbbreviation(int month){
            return monthAbbreviations[month];
        }
         
        private int getDaysInMonth(int month){
            return daysPerMonth[month];
        }
         
        /**
         * Fills cells for a 0-based month and year. If the month starts on a Wednesday,
         * DAY_OF_WEEK is 4 and dayOffset is 3, so with a 31-day previous month the leading cells
         * are 29, 30 and 31. The trailing loop re-evaluates cells.size()%7 as it adds and stops
         * once the count is a multiple of 7: 33 cells gain 2 to reach 35, and 29 gain 6.
         */
        private void buildCells(int month, int year){
            
            getMonthAbbreviation(month);
            daysInMonth = getDaysInMonth(month);
            GregorianCalendar cal = new GregorianCalendar(year, month, 1);
            int prevDays = 0;
            int prevMonth = 0;
            int nextMonth = 0;
            int nextYear = year;
            int prevYear = year;
            
            
            // December takes January of the next year as its next month, and January takes
            // December of the previous year as its previous month; other months use their
            // neighbours in the same year.
            if(month == 11){
                prevMonth = month - 1;
                nextMonth = 0;
                prevDays = getDaysInMonth(prevMonth);
                nextYear++;
            }else if(month == 0){
            	 prevMonth = 11;
                 nextMonth = month + 1;
                 prevDays = getDaysInMonth(prevMonth);
                 prevYear--;
            }else{
                prevMonth = month - 1;
                nextMonth = month + 1;
                prevDays = getDaysInMonth(prevMonth);
            }
            // compute how much to offset the first line
            int dayOffset = cal.get(Calendar.DAY_OF_WEEK) - 1;
            
            // Adds the 29th to February in leap years.
            if(cal.isLeapYear(cal.get(Calendar.YEAR)) && month == 1){
            	
                ++daysInMonth;
            }
            // for leading spaces
            for(int i=0; i< dayOffset;i++){
                // prevDays - dayOffset + 1 + i counts up to the previous month's last day.
                cells.add((prevDays - dayOffset + 1+i)+ "-GREY" + "-" + getMonthAbbreviation(prevMonth) + "-" + prevYear);
            }
            // for days
            for(int i=1; i<=daysInMonth; i++){
                // The day number equal to today is marked BLUE in whichever month is shown.
                if(i == getToday())
                	cells.add(i + "-BLUE" + "-" + getMonthAbbreviation(month) + "-" + year);
                else
                	cells.add(i + "-WHITE" + "-" + getMonthAbbreviation(month) + "-" + year);
            }
             
            // for trailing spaces

            for(int i=0; i< (cells.size()%7); i++)
                cells.add((i+1) + "-GREY" + "-" + getMonthAbbreviation(nextMonth) + "-" + nextYear);
        }
         
        /**
         * Cells are built once, here, after today is set to the current day of month, because
         * buildCells reads it; every load creates a new adapter.
         */
        public CalendarGridAdapter(HashMap eventsByDate, Context context, int textViewResourceId, int month, int year){
        	this.context    	= context;
            this.cells          = new ArrayList();
            this.monthArg       = month;
            this.yearArg        = year;
            this.eventsByDate   = eventsByDate;
            this.setToday(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            this.buildCells(monthArg, yearArg);
        }
         
        
 
        public void setToday(int today){
            this.today = today;
        }
         
        public int getToday(){
            return this.today;
        }
         
        @Override
        public String getItem(int position){
            return (String) cells.get(position);
        }

        public int getCount(){
            return cells.size();
        }
 
        public long getItemId(int position){
            return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View gridcell = convertView;
            if (convertView == null){
                         
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                gridcell = inflater.inflate(LayoutIds.calendarGridCell, parent, false);
            }
            selectedView = (TextView) gridcell.findViewById(ResourceIds.calendarDayGridcell);
            selectedView.setOnFocusChangeListener( this);
             
            // Index 0 is the day, 1 the colour, 2 the month abbreviation and 3 the year.
            final String[] split = ((String)cells.get(position)).split("-");
            
            final String day 	 	= split[0];
			final String curMonth 	= split[2];
			final String curYear 	= split[3];
            
			eventIcon = (ImageView) gridcell.findViewById(ResourceIds.eventIcon);
			iconMiddle = (ImageView) gridcell.findViewById(ResourceIds.eventIconMiddle);
			iconEnd = (ImageView) gridcell.findViewById(ResourceIds.eventIconEnd);
			
			// Clears all three icon slots so that a recycled cell shows no icon from its previous
			// day.
			eventIcon.setImageResource(DrawableIds.emptyIcon);
			iconMiddle.setImageResource(DrawableIds.emptyIcon);
			iconEnd.setImageResource(DrawableIds.emptyIcon);
            
			java.text.DateFormat 	   sdf	   = new SimpleDateFormat("MMM/dd/yyyy");
			java.text.DateFormat 	   sdf_mm = new SimpleDateFormat("MM/dd/yyyy");
			
			String calDate;
			
			if(eventsByDate != null && !eventsByDate.isEmpty()){
				try {
					
					// Turns the cell's "Mon/day/year" into the MM/dd/yyyy key form and pads the
					// day and month to two digits; day 5 of Mar gives "03/05/" followed by the
					// year. The formatters use the default locale, and a failed parse is caught
					// below, leaving the icons empty.
					calDate 	= sdf_mm.format(sdf.parse(curMonth + "/" + day + "/" + curYear));
					
					if(eventsByDate.containsKey(calDate)){
						
						List events = (List) CalendarActivity.this.eventsByDate.get(calDate);
						
						
						// Only the first event's icon is shown; icon names match
						// case-insensitively, and an unknown name gets the generic icon.
						if((events!=null)&&(events.size()>0)){
							if((events.size()>0)&&(events.size()>=1)){
								CalendarEvent event = (CalendarEvent) events.get(0);
								if (event.getIcon().equalsIgnoreCase("assignment.png")) {
									eventIcon.setImageResource(DrawableIds.assignmentIcon);
								} else if (event.getIcon().equalsIgnoreCase("event.png")
										|| event.getIcon().equalsIgnoreCase("event.gif")) {
									eventIcon.setImageResource(DrawableIds.eventIcon);
								} else if (event.getIcon().equalsIgnoreCase(
										"ImportAnnouncement.gif")) {
									eventIcon.setImageResource(DrawableIds.announcementIcon);
								} else if (event.getIcon().equalsIgnoreCase("zoom")) {
									eventIcon.setImageResource(DrawableIds.zoomIcon);
								} else {
									eventIcon.setImageResource(DrawableIds.otherEventIcon);
								}
							}

						}
					}
					
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
            selectedView.setText(day);
            // The tag "Mon d, yyyy" is what onFocusChange parses and shows as the title.
            selectedView.setTag(curMonth + " " + day + ", " + curYear );
            selectedView.setFocusable(true);
            selectedView.setFocusableInTouchMode( true);
              
            
            if(split[1].equals("GREY")){
                selectedView.setTextColor(Color.DKGRAY);
            }

            if(split[1].equals("WHITE")){
                selectedView.setTextColor(Color.DKGRAY);
            }

            // Requesting focus on the BLUE cell fires onFocusChange, which selects that day and
            // lists its events.
            if(split[1].equals("BLUE")){
            	selectedView.setTextColor(Color.DKGRAY);
                selectedView.requestFocus();
                 
            }
            
            return gridcell;
        }
 

 
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			String date_month_year = null;
			
			String day = null;
			
			// Empties the list first so that a day without events shows nothing from the previous
			// selection.
			eventList.setAdapter(new EventListAdapter(new ArrayList(), CalendarActivity.this));
			
			date_month_year = (String) view.getTag();
			dateTitle.setText(date_month_year);
			
			// Dims the previous selection before the focused cell replaces it; the new selection
			// is drawn white.
			selectedView.setTextColor(Color.DKGRAY);
			selectedView = (TextView)view;
			
			java.text.DateFormat sdf	= new SimpleDateFormat("MMM dd, yyyy");
			java.text.DateFormat sdf_mm = new SimpleDateFormat("MM/dd/yyyy");
			
			String calDate;
		
			try {
				// Display date on top
				
				calDate = sdf_mm.format(sdf.parse(date_month_year));
				dateTitle.setText(date_month_year);
				final String[] split = calDate.split("/");
				
				day = split[1];
				// Stores the chosen day, but cells already built keep their colours, and a new
				// adapter resets it to the current day.
				setToday(Integer.parseInt(day));
				selectedView.setTextColor(Color.WHITE);
				
				// display coressponding list
				List dayEvents = (List) CalendarActivity.this.eventsByDate.get(calDate);
				if(dayEvents != null && dayEvents.size()>0){
					
					EventListAdapter eventListAdapter = new EventListAdapter(dayEvents, CalendarActivity.this);
					eventList.setAdapter(eventListAdapter);
					registerForContextMenu(eventList);
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}

    }
    /**
     * Lists one day's CalendarEvent objects. Each row shows the description, title, start time and
     * a type icon, and tapping a row may open the details screen.
     */
    public class EventListAdapter extends BaseAdapter{
        List events;
        CalendarActivity activity;
        public EventListAdapter(List eventDate, CalendarActivity activity){
            this.events     = eventDate;
            this.activity   = activity;
        }
        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(LayoutIds.calendarEventRow, null);
            }

            TextView desc       = (TextView) convertView.findViewById(ResourceIds.eventDescription);
            TextView title      = (TextView) convertView.findViewById(ResourceIds.eventTitle);
            TextView time       = (TextView) convertView.findViewById(ResourceIds.eventTime);
            ImageView nextImg   = (ImageView) convertView.findViewById(ResourceIds.eventTypeIcon);
            final CalendarEvent event = (CalendarEvent) events.get(position);
            desc.setText(event.getDescription());
            title.setText(event.getTitle());
            time.setText( event.getStartTime());
			// Uses the same icon mapping as the grid cells, case-insensitive, with the generic
			// icon for unknown names.
			if (event.getIcon().equalsIgnoreCase("assignment.png")) {
				nextImg.setImageResource(DrawableIds.assignmentIcon);
			} else if (event.getIcon().equalsIgnoreCase("event.png")
					|| event.getIcon().equalsIgnoreCase("event.gif")) {
				nextImg.setImageResource(DrawableIds.eventIcon);
			} else if (event.getIcon().equalsIgnoreCase(
					"ImportAnnouncement.gif")) {
				nextImg.setImageResource(DrawableIds.announcementIcon);
			} else if (event.getIcon().equalsIgnoreCase("zoom")) {
				nextImg.setImageResource(DrawableIds.zoomIcon);
			} else {
				nextImg.setImageResource(DrawableIds.otherEventIcon);
			}
			
            // The tag keeps the row's position so the listener below can look up the event this
            // row was bound to.
            convertView.setTag(Integer.valueOf(position));
            convertView.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Checks run in order and the first match wins: day type Holiday; Regular with
                    // the first or last school day title; link SCHOOL_EVENTS or DISTRICT_EVENTS;
                    // icon exactly assignment.png, case-sensitive here unlike the icon choice. Any
                    // other event opens nothing. Every branch forwards the same child, credential
                    // and homeExtras keys and differs only in "dgu", "aId" and the event fields.
                    int position = (Integer)v.getTag();
                    CalendarEvent ce = (CalendarEvent) events.get(position);
                    
                    if (ce.getDayType().equals("Holiday")) {
            			Intent holidayvent = new Intent(CalendarActivity.this, CalendarEventDetailsActivity.class);
            			Bundle b  = new Bundle();
            			b.putString("ChildID", String.valueOf(homeExtras.getInt("ChildId")));
        				b.putInt("ChildId", homeExtras.getInt("ChildId"));
        				b.putString("ChildName", homeExtras.getString("ChildName"));
        				b.putString("OrgzName", homeExtras.getString("OrgzName"));
        				b.putString("Grade", homeExtras.getString("Grade"));
        				b.putString("Image", homeExtras.getString("Image"));
            			b.putString("dgu", "Holiday");
            			// "aId" is empty for holiday events; only the assignment branch sends an
            			// id from the event.
            			b.putString("aId", "");
            			
            			b.putString("Date",ce.getDate() );
            			b.putString("Time",  ce.getStartTime());
        				b.putString("username", username);
        				b.putString("password", password);
        				b.putString("urlstring", urlString);
        				
        				b.putBundle("bundleHome", homeExtras);
        				
        				holidayvent.putExtras(b);
            			
            			startActivityForResult(holidayvent, 0); 
            		}
                    else if (ce.getDayType().equals("Regular") && ce.getTitle().equals("First Day of the School")) {
            			Intent firstdayvent = new Intent(CalendarActivity.this, CalendarEventDetailsActivity.class);
            			Bundle b  = new Bundle();
            			
            			b.putString("ChildID", String.valueOf(homeExtras.getInt("ChildId")));
        				b.putInt("ChildId", homeExtras.getInt("ChildId"));
        				b.putString("ChildName", homeExtras.getString("ChildName"));
        				b.putString("OrgzName", homeExtras.getString("OrgzName"));
        				b.putString("Grade", homeExtras.getString("Grade"));
        				b.putString("Image", homeExtras.getString("Image"));
        				
            			b.putString("dgu", "First Day of the School");
            			b.putString("aId", "");
            			
            			b.putString("Date",ce.getDate());
            			b.putString("Time",  ce.getStartTime());
        				b.putString("username", username);
        				b.putString("password", password);
        				b.putString("urlstring", urlString);
        				
        				b.putBundle("bundleHome", homeExtras);
        				
        				firstdayvent.putExtras(b);
            			
            			startActivityForResult(firstdayvent, 0); 
            		} else if (ce.getDayType().equals("Regular") && ce.getTitle().equals("Last Day of the School")) {
            			Intent lastdayvent= new Intent(CalendarActivity.this, CalendarEventDetailsActivity.class);
            			Bundle b= new Bundle();
            			
            			b.putString("ChildID", String.valueOf(homeExtras.getInt("ChildId")));
        				b.putInt("ChildId", homeExtras.getInt("ChildId"));
        				b.putString("ChildName", homeExtras.getString("ChildName"));
        				b.putString("OrgzName", homeExtras.getString("OrgzName"));
        				b.putString("Grade", homeExtras.getString("Grade"));
        				b.putString("Image", homeExtras.getString("Image"));
        				
            			b.putString("dgu", "Last Day of the School");
            			b.putString("aId", "");
            			
            			b.putString("Date",ce.getDate() ); 
            			b.putString("Time",  ce.getStartTime());
        				b.putString("username", username);
        				b.putString("password", password);
        				b.putString("urlstring", urlString);
        				
        				b.putBundle("bundleHome", homeExtras);
        				
        				lastdayvent.putExtras(b);
            			
            			startActivityForResult(lastdayvent, 0); 
            		} 
            		else if (ce.getLink().equals("SCHOOL_EVENTS") || ce.getLink().equals("DISTRICT_EVENTS")) {
            			Intent dayvent= new Intent(CalendarActivity.this, CalendarEventDetailsActivity.class);
            			Bundle b= new Bundle();
            			
            			b.putString("ChildID", String.valueOf(homeExtras.getInt("ChildId")));
        				b.putInt("ChildId", homeExtras.getInt("ChildId"));
        				b.putString("ChildName", homeExtras.getString("ChildName"));
        				b.putString("OrgzName", homeExtras.getString("OrgzName"));
        				b.putString("Grade", homeExtras.getString("Grade"));
        				b.putString("Image", homeExtras.getString("Image"));
        				
        				// For school and district events, "dgu" carries the link name itself.
        				b.putString("dgu", ce.getLink());
            			b.putString("aId", "");
            			
            			// Only this branch also passes the event's title and description.
            			b.putString("Title",  ce.getTitle());
            			b.putString("Date",ce.getDate() );
            			b.putString("Time",  ce.getStartTime());
            			b.putString("EvtDescription",  ce.getDescription());
            			
            			b.putString("username", username);
        				b.putString("password", password);
        				b.putString("urlstring", urlString);
        				
        				b.putBundle("bundleHome", homeExtras);
        				
            			dayvent.putExtras(b);
            			startActivityForResult(dayvent, 0); 
            		} else if (ce.getIcon().equals("assignment.png")) {
            			Intent intent = new Intent(CalendarActivity.this, CalendarEventDetailsActivity.class);
    					Bundle b= new Bundle();
    					b.putString("ChildID", String.valueOf(homeExtras.getInt("ChildId")));
        				b.putInt("ChildId", homeExtras.getInt("ChildId"));
        				b.putString("ChildName", homeExtras.getString("ChildName"));
        				b.putString("OrgzName", homeExtras.getString("OrgzName"));
        				b.putString("Grade", homeExtras.getString("Grade"));
        				b.putString("Image", homeExtras.getString("Image"));
        				
        				// For assignments, "dgu" and "aId" come from the event's link data and its
        				// id.
        				b.putString("dgu", ce.getAddLinkData());
    					b.putString("aId", ce.getDguId());
    					b.putString("Date", ce.getDate());
					    b.putString("Time",  ce.getStartTime());
					    b.putString("username", username);
        				b.putString("password", password);
        				b.putString("urlstring", urlString);
        				
        				b.putBundle("bundleHome", homeExtras);
        				
					    
    					intent.putExtras(b);
                        startActivityForResult(intent, 0);
            		}   
                }

                
            });
            return convertView;
        }
    }
}
