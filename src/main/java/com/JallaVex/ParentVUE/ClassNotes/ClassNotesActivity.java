/*
 * Loads one child's class schedule and class notes from the web service, then shows them day by
 * day in an expandable list with a date picker. Each resume starts a worker thread that fetches
 * the schedule. `responseHandler` parses it into `al_class`, then starts a second fetch for the
 * notes, and `responseHandler1` parses those into `sResult`. `loadNotes` then filters the notes by
 * schedule section and pads each day with placeholder notes. Picking a date or pressing Today goes
 * through `showSelectedDate`, which adds a padded day for that date when it is missing and
 * rebuilds the adapter. `al_class`, `sResult` and `al_dailyNotes` are shared state, so `loadNotes`
 * must run only after both fetches succeed.
 */
package com.JallaVex.ParentVUE.ClassNotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.logging.Logger;

import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import app.termschedule.ClassEntry;
import models.ClassNotesAdapter;
import app.termschedule.ClassSection;
import models.DailyNotes;
import models.NoteItem;
import models.ScheduleResult;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows class notes for one child. Each resume fetches the class schedule and then the notes. It
 * keeps the notes dated within the range of a schedule section that has classes, and pads
 * every shown day with an empty entry for each class that has no note.
 */
public class ClassNotesActivity extends Activity 
{
	Intent i;
	Bundle b;
	WsConnection w;
	XmlResponseParser xmlParser=new XmlResponseParser();
	/**
	 * Holds the `DailyNotes` days the list shows. `loadNotes` refills it, and `loadNotesForDate`
	 * appends days to it and adds placeholder notes into the days it holds.
	 */
	ArrayList al_dailyNotes=new ArrayList();
	ProgressDialog progressDialog;
	TextView tv_child,tv_grade,tv_org,tv_date,tv_detailsRelatedContents;
	ImageView iv_child,iv_avatar;	
	ExpandableListView expList;
	Button b_today,b_back,b_children;
	/**
	 * The picked date; `mMonth` is the zero-based `Calendar` month, so every display of it adds
	 * one.
	 */
	private int  mYear,mMonth,mDay;
	/**
	 * `response` and `response1` are written on worker threads and read only in the handlers after
	 * the matching `sendEmptyMessage`.
	 */
	String response,response1,error,userName,password,urlString;
	ScheduleResult sResult;
	String teacher="";
	private boolean initialized=true;
	/**
	 * `ClassSection` list from the parsed schedule; `loadNotes` and `getClassesForDate` read it,
	 * so it must be set before the notes response is handled.
	 */
	ArrayList al_class;
	public String loadingText;
	
	
	/**
	 * Created on the UI thread, so this runs there after the schedule thread posts its message; it
	 * checks the raw response text against known markers in turn.
	 */
	Handler responseHandler = new Handler()
	{
	    @Override
	    public void handleMessage(android.os.Message msg)
	    {
	        super.handleMessage(msg);
	        progressDialog.dismiss();
	        // The schedule marker is tested first, so a valid schedule is never mistaken for one
	        // of the error cases below; a response matching no marker only dismisses the progress
	        // dialog.
	        if(response.indexOf("<StudentClassSchedule")>-1)
	        {
	        	progressDialog.dismiss();
	        	Logger.log(response);
	        	// Must be stored before the notes request, because `loadNotes` filters the notes
	        	// against these sections.
	        	al_class=xmlParser.parseClassSchedule(response);
	        	// A fresh progress dialog covers the second fetch; `responseHandler1` dismisses
	        	// it.
	        	progressDialog=ProgressDialog.show(ClassNotesActivity.this, loadingText, "", true, false);
		    	progressDialog.show();
	        	Thread t=new Thread(new Runnable() 
				{			
					@Override
					public void run() 
					{		
						// The notes request reuses the same child id and credentials from the
						// launch extras.
						response1=w.getStudentHWNotes(b.getInt("ChildId"),userName,password,urlString);
						Logger.log(response1);
						responseHandler1.sendEmptyMessage(0);
					}
				});	    
				t.start();	
	        }
	        else if(response.indexOf("Error:Operation time out.")>-1)
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(ClassNotesActivity.this);
    	        builder.setTitle("Error");
    	        builder.setMessage("The Network is unavailable.");
    	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    	        {
    	            public void onClick(DialogInterface dialog, int id)
    	            {
    	            		dialog.cancel();
    	            }
    	        });
    	        AlertDialog alertDialog = builder.create();
                alertDialog.show();
	    	}
	    	else if(response.indexOf("<Exception>")>-1&&response.indexOf("(position:START_TAG <html>")>-1)
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(ClassNotesActivity.this);
    	        builder.setTitle("Error");
    	        builder.setMessage("School District Server is unavailable.");
    	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    	        {
    	            public void onClick(DialogInterface dialog, int id)
    	            {
    	            		dialog.cancel();
    	            }
    	        });
    	        AlertDialog alertDialog = builder.create();
                alertDialog.show();
	    	}
	    	else if(response.indexOf("<RT_ERROR")>-1)
	    	{
	    		// Skips the 14 characters of `ERROR_MESSAGE=` plus the opening quote and ends one
	    		// character before the first `>` in the response, so `<RT_ERROR
	    		// ERROR_MESSAGE="X">` yields X.
	    		error=response.substring(response.indexOf("ERROR_MESSAGE=")+15,response.indexOf(">")-1);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(ClassNotesActivity.this);
	    	    builder.setTitle("Message");
	    	    builder.setMessage(error);
	    	    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
	    	    {
	    	        public void onClick(DialogInterface dialog, int id) 
	    	        {
	    	        	// After a server error message the user is sent back to navigation with
	    	        	// the same extras, and this screen finishes.
	    	        	i = new Intent(ClassNotesActivity.this,NavigationActivity.class);
	    				i.putExtras(b);
	    				startActivity(i);
	    	    		dialog.cancel();
	    	    		finish();
	    	        }
	    	    });	    	    
	    	    AlertDialog alertDialog = builder.create();
	    	    alertDialog.show();
	    	}
	    }
	};
	/**
	 * Runs on the UI thread once the notes fetch finishes; it either reports the parser's error
	 * and leaves, or builds the list.
	 */
	Handler responseHandler1 = new Handler()
	{
	    @Override
	    public void handleMessage(android.os.Message msg)
	    {
	        super.handleMessage(msg);
	        progressDialog.dismiss();
	        sResult = xmlParser.parseClassNotes(response1);	        
	        
	        // A non-empty `errorMessage` from the parser means the notes could not be used, so
	        // navigation is reopened instead of showing an empty list.
	        if(sResult.errorMessage.length()>0)
	    	{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(ClassNotesActivity.this);
	    	    builder.setTitle("Message");
	    	    builder.setMessage(sResult.errorMessage);
	    	    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
	    	    {
	    	        public void onClick(DialogInterface dialog, int id) 
	    	        {
	    	        	i = new Intent(ClassNotesActivity.this,NavigationActivity.class);
	    				i.putExtras(b);
	    				startActivity(i);
	    	    		dialog.cancel();
	    	    		finish();
	    	        }
	    	    });
	    	    
	    	    AlertDialog alertDialog = builder.create();
	    	    alertDialog.show();
	    	}
	        else
	        {
	        	loadNotes();
	        }
	    }
	};
	/**
	 * Rebuilds `al_dailyNotes` from `sResult`, pads every kept day with its missing classes, then
	 * jumps to today, which may add a padded entry for today.
	 */
	private void loadNotes()
    {
    	     Date date_dailyNotes,date_currentClassStart,date_currentClassEnd;
	       date_dailyNotes=date_currentClassStart=date_currentClassEnd=null;
    	     // Note and section dates are compared as parsed `Date` values in this month/day/year
    	     // pattern.
    	     SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy");
    	     // Cleared first so a second resume does not duplicate days.
    	     al_dailyNotes.clear();
    	     for(DailyNotes dailyNotes:(ArrayList<DailyNotes>)sResult.dailyNotes)
    	     {
    	    	 
    	    	 try 
    	    	 {
					date_dailyNotes=sdf.parse(dailyNotes.date);
				} catch (ParseException e1) {
					// A note whose date does not parse keeps a null date and is dropped by the
					// check below.
					date_dailyNotes=null;
					e1.printStackTrace();
				}
    	    	 // The range of the first section with classes that holds the note's date, else of the last one, is kept for the check below
    	    	 for(ClassSection classSectio:(ArrayList<ClassSection>)al_class)
    	    	 {
    	    		 
    	    		 // Sections with no classes are skipped, so a note dated only inside an empty
    	    		 // section is not kept.
    	    		 if(classSectio.classEntries.isEmpty())
    	    		 {
    	    			 continue;
    	    		 }
    	    		 
    	    		

    	    		 try 
    	    		 {
    	    			 date_currentClassStart=sdf.parse(classSectio.beginDate);
    	    			 date_currentClassEnd=sdf.parse(classSectio.endDate);
    				 }
    	    		 catch (ParseException e1) 
    	    		 {
    					// On a parse failure the bounds keep whatever values they last held, which
    					// may come from an earlier section or an earlier note.
    					e1.printStackTrace();
    				 }
    	    		 if (date_dailyNotes != null && date_currentClassStart != null && date_currentClassEnd != null
    	    				 && date_dailyNotes.compareTo(date_currentClassStart) >= 0 && date_dailyNotes.compareTo(date_currentClassEnd) <= 0) break;
    	    	 }
    	    		 
    	    	 // A note is kept only when the bounds left by the loop above contain its date,
    	    	 // inclusive at both ends.
    	    	 if(date_currentClassStart!=null&&date_dailyNotes!=null&&date_currentClassEnd!=null)
    	    	 {
    	    		 if (date_dailyNotes.compareTo(date_currentClassStart)>=0 
    	    				 && date_dailyNotes.compareTo(date_currentClassEnd)<=0) 
    	    		 {	 
    	    			 al_dailyNotes.add(dailyNotes);
    	    		 }
    	    	 }
    	    	
    	    	
    	     }
    	     // A string of five characters or fewer makes `loadNotesForDate` take its padding
    	     // branch rather than add a single date.
    	     String dateString = "";
				
			loadNotesForDate(dateString);
    	     ClassNotesAdapter tn=new ClassNotesAdapter(ClassNotesActivity.this,al_dailyNotes,b);
    		 expList.setAdapter(tn);
    		 registerForContextMenu(expList);
    		 // Selects today, which calls `loadNotesForDate` with today's date and rebuilds the
    		 // adapter again.
    		 resetToToday();
    	     
    	     
    	     
    }
	/**
	 * Stores the date picked in the dialog and reloads the list for it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
	                          int monthOfYear, int dayOfMonth) {
	    	mYear = year;
	        mMonth = monthOfYear;
	        mDay = dayOfMonth;
	        showSelectedDate();
	    }
	};
	/**
	 * Turns the picked date into the zero-padded form that note dates use, makes sure a day exists
	 * for it, and resets the list adapter.
	 */
	private void showSelectedDate() 
    {
    	// The month index is zero-based, so index 2 and day 5 give `3/5/` here, and the parse and
    	// format below turn it into `03/05/`, which the string match in `loadNotesForDate` needs.
    	String dt=mMonth+1+"/"+mDay+"/"+mYear+" ";
    	SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyyy");
        try {
        	Date date = simpledateformat.parse(dt);
        	dt=simpledateformat.format(date);        	
		} catch (ParseException e) {
			// If parsing fails, `dt` keeps the unpadded text and its trailing space, and is still
			// passed on.
			e.printStackTrace();
		}
        
        expList.removeAllViewsInLayout();
        // The label shows the unpadded form with a trailing space.
        tv_date.setText(mMonth+1+"/"+mDay+"/"+mYear+" ");
        loadNotesForDate(dt);
        ClassNotesAdapter tn=new ClassNotesAdapter(ClassNotesActivity.this,al_dailyNotes,b);
		expList.setAdapter(tn);
		registerForContextMenu(expList);
    }

	public String teacherLabel;
	public String roomLabel;
	public String periodLabel;
	int selectedIndex;
	/**
	 * A date string longer than five characters ensures a day exists for that date; a shorter one
	 * pads every existing day with missing classes. It returns false when the date's section has
	 * no classes, or, in the padding branch, when the list is empty and today has no classes
	 * either.
	 */
	public boolean loadNotesForDate(String imput_date) 
	{
		teacher=sResult.teacher;
    	 DailyNotes dailyNotes1=null;
	     
	     ArrayList al_selectedClass1=null;
		
    	 if(imput_date.length()>5)
    	 {
    		for (int i = 0; i< al_dailyNotes.size(); i++) 
			{
    			// Exact string match, so a day is found only if its text matches character for
    			// character, as `MM/dd/yyyy` does.
    			if(imput_date.contentEquals(((DailyNotes)al_dailyNotes.get(i)).date))
    			{
    				return true;
    			}
			}
    		
    		 // Builds a day whose notes are placeholders, one per class in the section covering
    		 // the date.
    		 dailyNotes1 = new DailyNotes();
    		 dailyNotes1.date = imput_date;
    		 ArrayList al_selectedClass=null;
			try 
    		 {
				al_selectedClass = getClassesForDate(imput_date);
			} catch (ParseException e) 
			{
				// An unparsable date or section date counts as no classes.
				al_selectedClass = new ArrayList();
				e.printStackTrace();
			}
			for (int i = 0; i< al_selectedClass.size(); i++) 
    		 { 				 
				ClassEntry classEntry = (ClassEntry)al_selectedClass.get(i);
				
				NoteItem noteItem = new NoteItem();
				noteItem.id="";
				// Placeholders take the schedule-wide teacher from `sResult`, not the class
				// entry's teacher.
				noteItem.teacher= teacher;
				noteItem.courseName = classEntry.courseTitle;
				noteItem.message= "";
				noteItem.date = dailyNotes1.date;
				noteItem.attachment = "";
				noteItem.sectionId = classEntry.sectionGu;
				dailyNotes1.notes.add(noteItem);
    		 }

    		// The day is added only if it has classes; otherwise it is discarded and the user is
    		// asked to pick another date.
    		if(al_selectedClass.size()>0)
    		{
    			selectedIndex=0;
    			al_dailyNotes.add(dailyNotes1);
    			return true;
    		}
    		else 
    		{

    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		    builder.setTitle("Message");
    		    builder.setMessage("No class found for selected date. Please select different date.");
    		    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    		    {
    		        public void onClick(DialogInterface dialog, int id) 
    		        {
    		            
    		        	dialog.cancel();
    		        }
    		    });	    		    
    		    AlertDialog alertDialog = builder.create();
    		    alertDialog.show();
    			return false;
    		}
    	 }
    	 else 
    	 {
    		 // For each day, adds a placeholder for every class of that day's section that has no
    		 // note yet.
    		 for (int i = 0; i< al_dailyNotes.size(); i++) 
    		 {
    			 
    			 dailyNotes1 = (DailyNotes)al_dailyNotes.get(i);       
    			 try 
    			 {
					al_selectedClass1 = getClassesForDate(dailyNotes1.date);
				} catch (ParseException e) 
				{
					al_selectedClass1=new ArrayList();
					e.printStackTrace();
				}
    			 for(int j=0;j<al_selectedClass1.size();j++)
        		 {
        			 ClassEntry  entry = (ClassEntry)al_selectedClass1.get(j);
        			 boolean isExist = false;
        			 for(int k=0;k<dailyNotes1.notes.size();k++)
        			 {
        				 NoteItem noteItem = (NoteItem)dailyNotes1.notes.get(k);
        				 // A class counts as covered when a note's `sectionId` equals its
        				 // `sectionGu`, ignoring case.
        				 if(entry.sectionGu.equalsIgnoreCase(noteItem.sectionId))
        				 {
        					 isExist = true;
        					 break;
        				 }
        			 }
        			 
        			 if(isExist==false)
        			 {
        				 NoteItem noteItem = new NoteItem();
        				 noteItem.id="";
        				 noteItem.teacher= teacher;
        				 noteItem.courseName = entry.courseTitle;
        				 noteItem.message= "";
        				 noteItem.date = dailyNotes1.date;
        				 noteItem.attachment = "";
        				 noteItem.sectionId = entry.sectionGu;
        				 dailyNotes1.notes.add(noteItem);
        			 }
        		 }
    		 }

    		 // With no days at all, today's classes are offered as a single padded day.
    		 if(al_dailyNotes.size()==0)
    		 {
    			 Date c = new Date();
    			 SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
    			 String todayDate = df.format(c);
    			 dailyNotes1 = new DailyNotes();
    			 dailyNotes1.date = todayDate;
    			 ArrayList al_selectedClass2=null;
				try {
					al_selectedClass2 = getClassesForDate(todayDate);
				} catch (ParseException e) {
					al_selectedClass2 = new ArrayList();
					e.printStackTrace();
				}
				for (int i = 0; i< al_selectedClass2.size(); i++) 
    			{ 				 
    				ClassEntry classEntry = (ClassEntry)al_selectedClass2.get(i);
    				NoteItem noteItem = new NoteItem();
    				noteItem.id="";
    				noteItem.teacher= teacher;
    				noteItem.courseName = classEntry.courseTitle;
    				noteItem.message= "";
    				noteItem.date = dailyNotes1.date;
    				noteItem.attachment = "";
    				noteItem.sectionId = classEntry.sectionGu;
    				dailyNotes1.notes.add(noteItem);
    			}
    			if(al_selectedClass2.size()>0)
    			{
    				selectedIndex=0;
    				al_dailyNotes.add(dailyNotes1);
    				return true;
    			}
    			else 
    			{
    				// Today falls in no section with classes, so the list stays empty.
    				return false;
    			}
    		 }
    		 
    		 
    		 return true;
    	 }
    	 
    	 
   }
	

	/**
	 * Returns copies of the class entries of the first section whose begin and end dates contain
	 * the date. It returns an empty list when no section does, and throws `ParseException` if the
	 * date or any section date checked does not parse.
	 */
	public ArrayList getClassesForDate(String imput_date) throws ParseException
	{
		ArrayList al_selectedClass=new ArrayList();
		
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String startDate = sdf.format(date);
		Date cDate = sdf.parse(imput_date);
		
		ClassSection classSect=null;
		boolean isDateFound=false;
    	for(int i=0;i<al_class.size();i++)
    	{
    		classSect=(ClassSection)al_class.get(i);
        	Date date_currentClassStart=sdf.parse(classSect.beginDate);
        	Date date_currentClassEnd=sdf.parse(classSect.endDate);

    		// Both ends are inclusive. Unlike `loadNotes`, empty sections are not skipped, so a
    		// date inside one gives an empty list.
    		if(cDate.equals(date_currentClassStart)||cDate.equals(date_currentClassEnd)||( cDate.after( date_currentClassStart) && cDate.before(date_currentClassEnd)))
    		{
    			isDateFound=true;
    			break;
    		}
    	}
    			
    	if(classSect!=null&&isDateFound==true)
    	{
    		for(int x=0;x<classSect.classEntries.size();x++)
    		{
    			ClassEntry ce=classSect.classEntries.get(x);
    			// Each entry is copied field by field, so the caller's placeholder lists do not
    			// share objects with `al_class`.
    			ClassEntry ce1=new ClassEntry();
    			ce1.sectionGu=ce.sectionGu;
    			ce1.courseTitle=ce.courseTitle;
    			ce1.period=ce.period;
    			ce1.teacher=ce.teacher;
    			ce1.roomName=ce.roomName;
    			ce1.teacherEmail=ce.teacherEmail;
    			al_selectedClass.add(ce1);
    		}
    	}

		return al_selectedClass;
	}
	/**
	 * Sets the picked date to the current device date and reloads the list for it.
	 */
	void resetToToday()
	{
		final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        int month=mMonth+1;
        int day=mDay;
        int year=mYear;
        tv_date.setText(month+"/"+day+"/"+year+" ");
        showSelectedDate();
	}
    /**
     * Binds the views, applies localized labels, reads the child and login data from the intent
     * extras, and wires the buttons; the data fetch itself starts in `onResume`.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.classnoteslayout);
        w=new WsConnection(this);
        expList=(ExpandableListView)findViewById(ResourceIds.expandableListView1);
        // Labels come from the `MY_LANGUAGE` preferences, and each has an English default used
        // when its key is missing.
        SharedPreferences localizationPrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
    	String translationHome = localizationPrefs.getString("Navigation", "Navigation");    	
    	String translationNavigation = localizationPrefs.getString("Home", "Home");
    	String translationChange = localizationPrefs.getString("iOS_Change", "Change");
    	String translationClassSchedule = localizationPrefs.getString("NavClassSchedule","Class Schedule");
    	String teacherText1 = localizationPrefs.getString("Teacher", "Teacher");
    	String roomText1 = localizationPrefs.getString("Room", "Room");
    	String periodText1 = localizationPrefs.getString("Period", "Period");
    	String loadingText1 = localizationPrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
    	String gradeText = localizationPrefs.getString("GBGrade", "Grade");
    	String translationCancel = localizationPrefs.getString("MyCancel","Cancel");
    	String translationClassNotes = localizationPrefs.getString("iOS_ClassNotes", "Class Notes");
    	String translationToday = localizationPrefs.getString("iOS_CalToday", "Today");    	
        
       initialized = true;
        tv_child=(TextView)findViewById(ResourceIds.tv_childName);
        tv_grade=(TextView)findViewById(ResourceIds.tv_grade);
        tv_org=(TextView)findViewById(ResourceIds.tv_org);
        iv_child=(ImageView)findViewById(ResourceIds.iv_child);
        
        tv_detailsRelatedContents=(TextView)findViewById(ResourceIds.tv_actLabel);
        
        tv_child=(TextView)findViewById(ResourceIds.tv_childName);
        tv_grade=(TextView)findViewById(ResourceIds.tv_grade);
        tv_org=(TextView)findViewById(ResourceIds.tv_org);
        iv_child=(ImageView)findViewById(ResourceIds.iv_child);
        b_back=(Button)findViewById(ResourceIds.b_back);
        b_children=(Button)findViewById(ResourceIds.b_children);
        tv_date=(TextView)findViewById(ResourceIds.tv_date); 
        b_today=(Button)findViewById(ResourceIds.b_today); 
        iv_avatar=(ImageView)findViewById(ResourceIds.iv_avatar);
        iv_avatar.setImageResource(DrawableIds.calendar_icon);
        Intent ii;
        ii=getIntent();
        // The extras bundle supplies `ChildName`, `OrgzName`, `Grade`, `Image`, `ChildId` and the
        // login fields; it is also passed on to every activity this screen opens.
        b=ii.getExtras();
        tv_child.setText(b.getString("ChildName"));
        tv_org.setText(b.getString("OrgzName")) ;
        userName=b.getString("username");
    	password=b.getString("password");
    	urlString=b.getString("urlstring");
        b_back.setText(translationHome);
        b_children.setText(translationNavigation);
        tv_detailsRelatedContents.setText(translationClassNotes);
        teacherLabel = teacherText1;
        roomLabel = roomText1;
        periodLabel  = periodText1 ;
        loadingText  = loadingText1 ;
        
        tv_grade.setText(gradeText+":"+b.getString("Grade"));
        b_today.setText(translationToday);
        tv_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the managed dialog with id 0, which `onCreateDialog` builds as the date
                // picker.
                showDialog(0);
            }
        });
        
        b_today.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	resetToToday();
	        	
	        	   			  
	        }
	    });
        
        // Pre-fills the date label with today in zero-padded form before any data arrives.
        final Calendar c = Calendar.getInstance();
        
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        String dt=mMonth+1+"/"+mDay+"/"+mYear+" ";
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyyy");
        try {
        	Date date = simpledateformat.parse(dt);
        	dt=simpledateformat.format(date);        	
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        tv_date.setText(dt.toString());
        String image=b.getString("Image");
    	if(image!=null&& !image.equalsIgnoreCase(""))
    	{
    		// The photo extra is Base64 text decoded with default flags into image bytes.
    		byte[] imgb = Base64.decode(image, 0);
			Bitmap bitmapt = BitmapFactory.decodeByteArray(imgb, 0, imgb.length);	
    		iv_child.setImageBitmap(AppUtils.getCircularBitmap(bitmapt));
    	}  	
        else
        {
            // Without a photo, the bundled no-avatar drawable is shown in the same circular crop.
            Bitmap bitmap = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(), DrawableIds.no_avatar)).getBitmap();
            iv_child.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }
        b_back.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	finish();
            }
        });
        iv_child.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	i= new Intent(ClassNotesActivity.this, NavigationActivity.class);
        		i.putExtras(b);
        		startActivity(i);
            }
        });
        b_children.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	i= new Intent(ClassNotesActivity.this, StudentListActivity.class); 
            	i.putExtras(b);
            	// `FLAG_ACTIVITY_CLEAR_TOP` returns to an existing student list in the task
            	// instead of stacking a new one.
            	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(i);
            }
        });
        
        iv_avatar.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	showDialog(0);
            }
        });     
	}
	
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        switch (id) {
            case 0:
                // Managed dialogs are created once and then reused, so the picker starts from the
                // date held when it was first opened.
                return new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
        }
        return null;
    }
	
	
	/**
	 * Every resume, including the first one, refetches the schedule and then the notes, so
	 * returning to this screen reloads the list.
	 */
	@Override
	public void onResume()
    {	
    	super.onResume();    	
    	// The dialog is not cancelable; only a handler dismisses it.
    	progressDialog=ProgressDialog.show(ClassNotesActivity.this, loadingText, "", true, false);
    	progressDialog.show();
		Thread t=new Thread(new Runnable() 
		{			
			@Override
			public void run() 
			{		
				// The network call runs off the UI thread, and its result goes to
				// `responseHandler` through the message queue.
				response=w.getStudentClassList(b.getInt("ChildId"),userName,password,"",urlString,true,"","");
				responseHandler.sendEmptyMessage(0);
			}
		});	    
		t.start();		
    }	
}
