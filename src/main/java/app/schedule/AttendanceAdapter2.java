/*
 * Supplies the cells of a one-day attendance grid. In "Period" mode (type matched ignoring case)
 * the constructor builds two parallel structures from the records: labels holds a two-digit number
 * per period, and cells holds one AttendanceEntry per period, with an empty entry where no record
 * exists. getView then lays out periodCount header labels followed by periodCount icon cells, so
 * getCount is twice the period count. In any other mode there are two items: a blank label and one
 * icon taken from the day's Absence.
 */
package app.schedule;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.ParentVUE.AttendanceActivity;

import java.util.ArrayList;
import java.util.List;

import resources.ColorIds;
import resources.DrawableIds;

public class AttendanceAdapter2 extends BaseAdapter {
	/**
	 * Starts with 14 slots. In Period mode with a non-empty thisPeriod it is replaced by one slot
	 * per period, but getItem still caps its lookups at 14.
	 */
	private String[] labels = new String[14];
	AttendanceActivity context;
	List records;
	String type;
	Absence absence;
	/**
	 * First period number, parsed from thisPeriod; record periods are offset by it to find their
	 * cell index.
	 */
	int startPeriod = 0;
	/**
	 * Stays 0 when thisPeriod is null or empty, which makes itemCount, and so getCount, 0 in
	 * Period mode.
	 */
	int periodCount = 0;
	/**
	 * One AttendanceEntry per period slot, in period order; built only in Period mode.
	 */
	List cells;
	AttendanceEntry cell;
	/**
	 * Set only in Period mode, to periodCount * 2: a header row plus a row of icon cells.
	 */
	int itemCount;

	/**
	 * Records must be AttendanceEntry objects whose getPeriod returns a decimal string;
	 * Integer.parseInt throws NumberFormatException if thisPeriod or a record period is not a
	 * number.
	 */
	public AttendanceAdapter2(AttendanceActivity c, int schoolYear, List periods,
			 String attendanceType,  String thisPeriod, int noOfPeriods, Absence dayAbsence) {
		context = c;
		records = periods;
		type = attendanceType;
		absence = dayAbsence;
		 
		if (attendanceType.equalsIgnoreCase("Period")) {
			  if (thisPeriod != null && thisPeriod.length() > 0) {
	   			  startPeriod = Integer.parseInt(thisPeriod);
			  }
			  if (thisPeriod != null && thisPeriod.length() > 0) {
	   			  periodCount = noOfPeriods;
	   			  labels = new String[noOfPeriods];
			  	  }
			  // Labels count up from startPeriod, one per period. For example, startPeriod 1 with
			  // 8 periods gives "01" to "08".
			  int indx = startPeriod;
			  // The list is filled with empty entries first so that set() below can place a record
			  // at any index from 0 to noOfPeriods-1.
			  cells = new ArrayList();
			  for (int i = 0; i < noOfPeriods; i++ ) {
				  AttendanceEntry emptyCell = new AttendanceEntry();
				  cells.add(emptyCell);
				  if (indx < startPeriod + periodCount) {
					  labels[i] = String.format("%02d", indx);
				  } else {
					  labels[i] = "  ";
				  }
				  indx++;
			  }
			  // Each record's period, counted from startPeriod, is the cell index, so it must be a
			  // number from startPeriod to startPeriod+noOfPeriods-1. Periods without a record keep
			  // an empty entry.
			  for (int j = 0; j < records.size(); j++) {
				  cell = (AttendanceEntry)records.get(j);
				  indx = Integer.parseInt(cell.getPeriod());
				  cells.set(indx - startPeriod, cell);
			  }
			  // Example: 8 periods give 16 items, positions 0-7 for headers and 8-15 for cells.
			  itemCount = periodCount * 2;
		  }
	  }

	/**
	 * Outside Period mode there are always two items: the blank leading label and the daily icon.
	 */
	public int getCount() {
		int size = 2;
		if (type.equalsIgnoreCase("Period")) {
			size = itemCount;
		}
		return size;
	 }
  
	  public Object getItem(int position) {
		  Object obj  = "";
		  if (type.equalsIgnoreCase("Period")) {
			  // Positions at or past 14, or past the label array, give "xx". For example, with 8
			  // periods position 10 returns "xx" even though getView shows a cell there. Outside
			  // Period mode every item is the empty string.
			  if (position < 14 && position < labels.length) {
				  obj = labels[position];
			  } else {
				  obj = "xx";
			  }
		  }
		  return obj;
	  }
  
	  public long getItemId(int position) {
		  return position;
	  }
  
	  // builds a fresh label or icon view for each cell
	  public View getView(int position, View convertView, ViewGroup parent) {  
		  TextView label = new TextView(context);
		  ImageView image = new ImageView(context);
		  if (type.equalsIgnoreCase("Period")) {
			  // Header row: positions 0 to periodCount-1 show the period labels on the header
			  // background.
			  if (position < periodCount) {
		           label.setTextColor(Color.BLACK);
		           label.setTextSize(12);
		           label.setBackgroundColor(ContextCompat.getColor(context, ColorIds.headerBackground));
		           label.setGravity(Gravity.CENTER); 
		           label.setText(labels[position]);
		           return label;
		       } if (position >= itemCount) {
		  		     label.setHeight(10);
		    	     label.setTextColor(Color.BLACK);
		    	     label.setBackgroundColor(ContextCompat.getColor(context, ColorIds.cellBackground));
		    	     label.setGravity(Gravity.CENTER); 
		    	     label.setText("");
		    	     return label;
		        }
			  if (position >= periodCount && position < itemCount) {
				  // Cell row: position minus periodCount is the period slot. With periodCount 8
				  // and startPeriod 1, position 10 maps to cells index 2, which is period 3.
				  int indx = position - periodCount;
			      AttendanceEntry cell = ((AttendanceEntry)cells.get(indx));
		          // An entry with a null or empty period is a placeholder from the constructor and
		          // shows as a bare label on the cell background.
		          if (cell.getPeriod() == null || cell.getPeriod().toString().equalsIgnoreCase("")) {
		    	         label.setBackgroundColor(ContextCompat.getColor(context, ColorIds.cellBackground));
		    	         label.setGravity(Gravity.CENTER);
		    	         return label;
		          } else {
		    	         label.setHeight(10);
		    	         label.setBackgroundColor(ContextCompat.getColor(context, ColorIds.cellBackground));
		    	         // A non-null icon file name decides the image first. The tardy and
		    	         // unexcused-tardy names share the tardy icon, and an unknown name gives
		    	         // an ImageView with no image.
		    	         if (cell.getIcon() != null) {
			    	         if (cell.getIcon().equalsIgnoreCase("icon_activity.gif")) {
			    	             image.setImageResource(DrawableIds.iconActivity);
			    	             return image;
			    	         } else if (cell.getIcon().equalsIgnoreCase("icon_excused.gif")) {
			    	             image.setImageResource(DrawableIds.iconExcused);
			    	             return image;
			    	         } else if (cell.getIcon().equalsIgnoreCase("icon_unexcused.gif")) {
			    	             image.setImageResource(DrawableIds.iconUnexcused);
			    	             return image;
			    	         } else {
			    	        	if (cell.getIcon().equalsIgnoreCase("icon_tardy.gif") || 
			    	        			cell.getIcon().equalsIgnoreCase("icon_unxtardy.gif")) {
					    	         image.setImageResource(DrawableIds.iconTardy);
					    	         return image;
				    	         } else {
				    	        	 return image;
				    	         }
			    	         }
		    	         } else {
		    	        	 // Without an icon name, the entry's type picks the image, so getType
		    	        	 // must then be non-null. A type other than these four gives an empty
		    	        	 // ImageView.
		    	        	 if (cell.getType().equalsIgnoreCase("Activity")) {
				    	             image.setImageResource(DrawableIds.iconActivity);
				    	             return image;
		    	        	 } else if (cell.getType().equalsIgnoreCase("Tardy")) {
				    	         image.setImageResource(DrawableIds.iconTardy);
				    	         return image;
		    	        	 } else if (cell.getType().equalsIgnoreCase("Excused")) {
				    	         image.setImageResource(DrawableIds.iconExcused);
				    	         return image;
		    	        	 } else if (cell.getType().equalsIgnoreCase("Absent")) {
				    	         image.setImageResource(DrawableIds.iconUnexcused);
				    	         return image;
		    	        	 } else {
			    	        	  return image;
		    	        	 }
		    	         }
		          }	  
		      }
		      return label;
		  } else {
			  // Position 0 is the transparent blank cell in front of the day's icon.
			  if (position == 0) {
		          label.setTextColor(Color.BLACK);
		          label.setTextSize(12);
		          label.setBackgroundColor(Color.TRANSPARENT);
		          label.setGravity(Gravity.CENTER);
		          label.setText(" ");
		          return label;
			  } else {
		  		 label.setHeight(10);
		    	 label.setTextColor(Color.BLACK);
		    	 label.setBackgroundColor(ContextCompat.getColor(context, ColorIds.cellBackground));
		    	 label.setGravity(Gravity.CENTER);
		    	 // The daily icon name takes precedence over the absence reason. An unknown icon
		    	 // name returns the empty image without consulting reason.
		    	 if (absence.dailyIconName != null) {
			         if (absence.dailyIconName.equalsIgnoreCase("icon_activity.gif")) {
			        	 image.setImageResource(DrawableIds.iconActivity);
				         return image;
			         } else if (absence.dailyIconName.equalsIgnoreCase("icon_excused.gif")) {
				         image.setImageResource(DrawableIds.iconExcused);
				         return image;
			         } else if (absence.dailyIconName.equalsIgnoreCase("icon_unexcused.gif")) {
				         image.setImageResource(DrawableIds.iconUnexcused);
				         return image;
			         } else if (absence.dailyIconName.equalsIgnoreCase("icon_tardy.gif") || 
			        		 absence.dailyIconName.equalsIgnoreCase("icon_unxtardy.gif")) {
				         image.setImageResource(DrawableIds.iconTardy);
				         return image;
			         }
		    	 } else {
	        	     // Reason is read only when dailyIconName is null, and must then be non-null;
	        	     // "Absent" maps to the unexcused icon.
	        	     if (absence.reason.equalsIgnoreCase("Activity")) {
	        	         image.setImageResource(DrawableIds.iconActivity);
	        		     return image;
	        	     } else if (absence.reason.equalsIgnoreCase("Tardy")) {
	        		     image.setImageResource(DrawableIds.iconTardy);
	        		     return image;
	        	     } else if (absence.reason.equalsIgnoreCase("Excused")) {
	        		     image.setImageResource(DrawableIds.iconExcused);
	        		     return image;
	        	     } else if (absence.reason.equalsIgnoreCase("Absent")) {
	        		     image.setImageResource(DrawableIds.iconUnexcused);
	        	     }
		    	 }
		         return image;
			  }
		  }
	  }
 }
