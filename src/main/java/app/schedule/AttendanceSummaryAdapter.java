/*
 * Builds fifteen cells of an attendance summary from five XML fragments, one fragment per total.
 * The positions fall into three groups of five: a blank cell then four header icons, a blank cell
 * then the four totals on light gray, and a "Total" label then the same four totals on darker
 * gray. Each total is cut out of its fragment as the text between its opening and closing tag each
 * time the cell is drawn, so every fragment must contain both tags. Every call builds a fresh view
 * and ignores convertView.
 */
package app.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.DailyAttendSummaryactivity;

import resources.DrawableIds;

public class AttendanceSummaryAdapter extends BaseAdapter{
	 DailyAttendSummaryactivity activity;
	 /**
	  * Each XML field is searched for a single tag pair each time one of its two cells is drawn;
	  * the constructor overwrites all five defaults.
	  */
	 String excusedXml = "";
	 String tardiesXml = "";
	 String unexcusedXml = "";
	 String unexcusedTardiesXml = "";
	 String activitiesXml = "";
	 
	 /**
	  * Row height in raw pixels, passed straight to LayoutParams with no density scaling.
	  */
	 int rowHeight = 70;
	 public AttendanceSummaryAdapter(DailyAttendSummaryactivity activity, int refresh,  String activitiesTotal, 
			 String totalExcused, String totalTardies, String totalUnexcused, String totalUnexcusedTardies)
	 {
	        this.activity = activity;
	        activitiesXml = activitiesTotal;
	        excusedXml = totalExcused;
	        tardiesXml = totalTardies;
	        unexcusedXml = totalUnexcused;
	        unexcusedTardiesXml = totalUnexcusedTardies;
	 }

	@Override
	public int getCount() {
		// Fixed at 15 cells whatever the fragments hold; positions 0 through 14 each match a
		// branch below, so the final return of convertView is not reached for them.
		return 15;
	}

	@Override
	public Object getItem(int position) {
		// The same activities fragment is returned for every position.
		return activitiesXml;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(activity);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, rowHeight);
		tv.setLayoutParams(layoutParams);
	    ImageView img = new ImageView(activity);
		LayoutParams layoutParams2 = new LayoutParams(
                LayoutParams.FILL_PARENT, rowHeight);
		img.setLayoutParams(layoutParams2);
		
		// Positions 0 and 5 are empty spacers that start the first two groups of five.
		if (position == 0 || position == 5)
        {
			tv.setText("");
			tv.setGravity(Gravity.CENTER);
			return tv;
        }
		else if (position == 1)
		{
			// Header icons do not get rowHeight; adjustViewBounds with CENTER scaling lets the
			// drawable size the cell.
			ImageView imageview = new ImageView(activity);
			imageview.setAdjustViewBounds(true);
			imageview.setScaleType(ImageView.ScaleType.CENTER);
			imageview.setImageResource(DrawableIds.excusedHeaderIcon);
			return imageview;
		}
		else if (position == 2)
		{
			ImageView imageview = new ImageView(activity);
			imageview.setAdjustViewBounds(true);
			imageview.setScaleType(ImageView.ScaleType.CENTER);
			imageview.setImageResource(DrawableIds.unexcusedHeaderIcon);
			return imageview;
		}
		else if (position == 3)
		{
			ImageView imageview = new ImageView(activity); 
			imageview.setAdjustViewBounds(true);
			imageview.setScaleType(ImageView.ScaleType.CENTER);
			imageview.setImageResource(DrawableIds.tardiesHeaderIcon);
			return imageview;
		}
		else if (position == 4)
		{  
			ImageView imageview = new ImageView(activity);
			imageview.setAdjustViewBounds(true);
			imageview.setScaleType(ImageView.ScaleType.CENTER);
			imageview.setImageResource(DrawableIds.activitiesHeaderIcon);
			return imageview;
		}
		else if ((position == 6 || position == 11)) //total ecxued
        {
         // 14 is the length of "<TotalExcused>", so the text starts right after the opening tag:
         // for "<TotalExcused>3</TotalExcused>" the range is 14 to 15, giving "3". A fragment
         // lacking either tag makes indexOf return -1 and substring throw.
         tv.setText(excusedXml.substring(excusedXml.indexOf("<TotalExcused>") + 14, excusedXml.indexOf("</TotalExcused>")));
         tv.setGravity(Gravity.CENTER);
         tv.setTextColor(Color.BLACK);
         layoutParams = new LayoutParams(
         LayoutParams.FILL_PARENT, rowHeight);
         tv.setLayoutParams(layoutParams);
         tv.setTypeface(Typeface.DEFAULT_BOLD);
         tv.setBackgroundColor(Color.LTGRAY);
         // The second copy, in the Total group, is told apart only by the darker gray background.
         if (position == 11)
         {
           tv.setBackgroundColor(Color.GRAY);
          }
         return tv;
        }
		else if ((position == 7 || position == 12 )) //total unexcused
        {
         // 16 is the length of "<TotalUnexcused>", so the cut starts just after the opening tag.
         tv.setText(unexcusedXml.substring(unexcusedXml.indexOf("<TotalUnexcused>")+16, unexcusedXml.indexOf("</TotalUnexcused>"))); 
         tv.setGravity(Gravity.CENTER);
         tv.setBackgroundColor(Color.LTGRAY);
         tv.setTypeface(Typeface.DEFAULT_BOLD);
         layoutParams = new LayoutParams(
         LayoutParams.FILL_PARENT, rowHeight);
         tv.setLayoutParams(layoutParams);
         tv.setTextColor(Color.BLACK);
         if (position == 12)
         {
         tv.setBackgroundColor(Color.GRAY); 
         }
         return tv;
        }
		else if ((position == 8 || position == 13) ) //total tardies
        {
		     
         		// This cell shows a sum rather than a single field: both values are parsed as
         		// integers, so each tag must enclose digits only. With 2 tardies and 1 unexcused
         		// tardy the cell shows "3". 14 and 23 are the lengths of the two opening tags.
         		int TotalTardy = Integer.parseInt(tardiesXml.substring(tardiesXml.indexOf("<TotalTardies>") + 14, tardiesXml.indexOf("</TotalTardies>")));
         		int TotalUnexcusedTardies = Integer.parseInt(unexcusedTardiesXml.substring(unexcusedTardiesXml.indexOf("<TotalUnexcusedTardies>") + 23, unexcusedTardiesXml.indexOf("</TotalUnexcusedTardies>")));
         
                 tv.setText(Integer.toString(TotalTardy+ TotalUnexcusedTardies));

             tv.setGravity(Gravity.CENTER);
             layoutParams = new LayoutParams(
            		 LayoutParams.FILL_PARENT, rowHeight);
             tv.setLayoutParams(layoutParams);
             tv.setBackgroundColor(Color.LTGRAY);
             tv.setTypeface(Typeface.DEFAULT_BOLD);
             tv.setTextColor(Color.BLACK);
             if (position == 13)
             {
              tv.setBackgroundColor(Color.GRAY);	 
             }
          return tv;
        }
		else if ((position == 9 || position == 14))//activites
        {
         // 17 is the length of "<TotalActivities>".
         tv.setText(activitiesXml.substring(activitiesXml.indexOf("<TotalActivities>") + 17, activitiesXml.indexOf("</TotalActivities>")));

         tv.setGravity(Gravity.CENTER);
         layoutParams = new LayoutParams(
         LayoutParams.FILL_PARENT, rowHeight);
         tv.setLayoutParams(layoutParams);
         tv.setBackgroundColor(Color.LTGRAY);
         tv.setTypeface(Typeface.DEFAULT_BOLD);
         tv.setTextColor(Color.BLACK);
         if (position == 14)
         {
          tv.setBackgroundColor(Color.GRAY);
         }
          return tv;
        }
		else if (position == 10)//Total
        {
                // The label comes from the "MY_LANGUAGE" preferences under the key "Total",
                // falling back to the English word when nothing is saved there.
                SharedPreferences preferences =  parent.getContext().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
                tv.setText(preferences.getString("Total","Total"));
                layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, rowHeight);
                tv.setLayoutParams(layoutParams);
                tv.setGravity(Gravity.CENTER);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                // Set to 12 scaled pixels, while the bold totals keep the default size.
                tv.setTextSize(12);
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundColor(Color.TRANSPARENT);
            
             return tv;
        }
		return convertView;
		}
	}
