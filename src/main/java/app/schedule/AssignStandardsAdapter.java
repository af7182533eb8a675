/*
 * Turns a list of standards (ClassSummary items) into list rows, one row per standard. getView
 * fills a row's text views from its standard. It then either hides the score, bar, track and scale
 * views, or sizes a bar against a fixed-width track and picks the bar's drawable by comparing one
 * entry's parsed value with the threshold. The fields currentStandard, currentAssignments and
 * currentAssignment are overwritten on each getView call, so they hold only the row bound most
 * recently.
 */
package app.schedule;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.AssignStandardsDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

public class AssignStandardsAdapter
  extends BaseAdapter {
  AssignStandardsDetailsActivity activity;
  ClassSummary currentStandard;
  /**
   * Entries of currentStandard; getView casts each one to DayAttendanceItem.
   */
  List currentAssignments;
  DayAttendanceItem currentAssignment;
  int displayMode;
  LayoutInflater inflater;
  /**
   * Entry values at or above this get the normal indicator drawable, and lower ones get the red
   * one.
   */
  float threshold = 0.0F;
  List standards;
  
  /**
   * Each item of standards must be a ClassSummary, because getView casts it. getCount and getItem
   * read this same list object.
   */
  public AssignStandardsAdapter(AssignStandardsDetailsActivity activity, int resourceId, List standards, int displayMode, float threshold)
  {
    this.inflater = ((LayoutInflater)activity.getSystemService("layout_inflater"));
    this.standards = standards;
    this.activity = activity;
    this.displayMode = displayMode;
    this.threshold = threshold;
  }
  
  @Override
  public int getCount()
  {
    return this.standards.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.standards.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The row id is just the position, so ids change whenever items are inserted or reordered.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled row is reused as is, so every view below must be set on each call. Otherwise a
    // recycled row keeps another standard's values.
    if (convertView == null) {
      convertView = ((LayoutInflater)parent.getContext().getSystemService("layout_inflater")).inflate(LayoutIds.standardRow, null);
    }
    TextView titleView = (TextView)convertView.findViewById(ResourceIds.titleText);
    TextView standardView = (TextView)convertView.findViewById(ResourceIds.standardText);
    TextView markView = (TextView)convertView.findViewById(ResourceIds.markText);
    TextView scoreView = (TextView)convertView.findViewById(ResourceIds.scoreText);
    ImageView barView = (ImageView)convertView.findViewById(ResourceIds.performanceBar);
    ImageView trackView = (ImageView)convertView.findViewById(ResourceIds.performanceTrack);
    View scaleView = (TextView)convertView.findViewById(ResourceIds.scaleText);
    // The same descriptionLabel from the activity titles every row.
    titleView.setText(this.activity.descriptionLabel);
    this.currentStandard = (ClassSummary)this.standards.get(position);
    this.currentAssignments = this.currentStandard.getEntries();
    standardView.setText(this.currentStandard.getAverage());
    markView.setText("Mark: " + this.currentStandard.getPercent());
    if (AppUtils.isGraphHidden())
    {
      try
      {
        // GONE, so the hidden graph parts also take up no space in the row.
        scoreView.setVisibility(View.GONE);
        barView.setVisibility(View.GONE);
        trackView.setVisibility(View.GONE);
        scaleView.setVisibility(View.GONE);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the track is 200 sp turned into pixels. For
      // example, a scaled density of 2.0 gives 400 px.
      int trackWidth = (int)TypedValue.applyDimension(2, 200.0F, this.activity.getResources().getDisplayMetrics());
      trackView.getLayoutParams().width = trackWidth;
      float assignmentScore = 0.0F;
      float maxValue = 0.0F;
      float score;
      // If the percent does not parse, the score drops to 0. If only the max does not parse,
      // maxValue stays 0 and the guard below gives a zero-width bar.
      try
      {
        score = Float.parseFloat(this.currentStandard.getPercent());
        maxValue = Float.parseFloat(this.currentStandard.getMaxValue());
      }
      catch (NumberFormatException e)
      {
        score = 0.0F;
      }
      // the bar fills the track in proportion to score / max value
      int barWidth = (int)(trackWidth * (maxValue > 0.0F ? score / maxValue : 0.0F));
      // For example, a 400 px track with percent "3" and max "4" gives 400 * 0.75 = 300 px. A
      // score above the max gives a bar longer than the track, because nothing clamps the ratio.
      barView.getLayoutParams().width = barWidth;
      scoreView.setText(String.format("%s/%s", this.currentStandard.getPercent(), this.currentStandard.getMaxValue()));
      // -16777216 is 0xFF000000, opaque black.
      scoreView.setTextColor(-16777216);
      // When the row position is at or past the entry count, the last entry is used. A single
      // entry serves every row. With no entries there is no current assignment.
      if (this.currentAssignments.isEmpty()) {
        this.currentAssignment = null;
      } else if (this.currentAssignments.size() <= position) {
        this.currentAssignment = ((DayAttendanceItem)this.currentAssignments.get(this.currentAssignments.size() - 1));
      } else if (this.currentAssignments.size() == 1) {
        this.currentAssignment = ((DayAttendanceItem)this.currentAssignments.get(0));
      } else {
        this.currentAssignment = ((DayAttendanceItem)this.currentAssignments.get(position));
      }
      // A null entry, an empty kind, or a kind that fails to parse all leave assignmentScore at 0.
      if (this.currentAssignment != null && this.currentAssignment.getKind().length() > 0) {
        try
        {
          assignmentScore = Float.parseFloat(this.currentAssignment.getKind());
        }
        catch (NumberFormatException e) {}
      }
      // With a threshold of 0, a score of 0 still takes the normal drawable. With a threshold of
      // 2.5, a kind of "2" takes the red one.
      if (assignmentScore >= this.threshold)
      {
        Map map = new HashMap();
        map.put("performanceindicator", DrawableIds.performanceIndicator);
        barView.setImageResource((Integer)map.get("performanceindicator"));
      }
      else
      {
        Map map = new HashMap();
        map.put("performance_ind_red", DrawableIds.performanceIndRed);
        barView.setImageResource((Integer)map.get("performance_ind_red"));
      }
    }
    // Applied after both branches, so the standard text is black whether or not the graph is
    // hidden.
    standardView.setTextColor(-16777216);
    return convertView;
  }
}
