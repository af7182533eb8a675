/*
 * Shows one row per gradebook course with a title, an optional score and room, and up to four mark
 * slots. The mode given at construction chooses between a title-only row (mode 0) and a row with
 * course name, teacher, score and room. Each row takes up to four marks from the course's entries,
 * formats each as its description plus any proficiency in parentheses, and shows only the slots
 * whose description is non-empty. Row height and description text size are set per row, falling
 * back to values captured from a freshly inflated layout.
 */
package app.schedule;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.GradeBookActivity;

import java.util.ArrayList;
import java.util.List;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

public class GradeBookAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements getView casts to GradeBookCourse.
	 */
	List items = new ArrayList<GradeBookCourse>();
    private LayoutInflater inflater;
    GradeBookActivity activity;
    /**
     * Taken from the constructor's refresh argument: 0 means title only, and any other value means
     * the full row.
     */
    int mode;
    String title;
    /**
     * These two hold the row height and first description text size, in pixels, as declared in the
     * inflated layout; they restore rows that were shrunk or resized.
     */
    private int rowHeight;
    private float descriptionTextSize;
    
    public GradeBookAdapter(GradeBookActivity activity, int refresh, List list, String title){
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	items = list;
    	this.activity = activity;
    	this.mode = refresh;
    	this.title = title;
    }
	
	/**
	 * Swaps in a new empty list instead of emptying the one passed in, so the caller's list keeps
	 * its courses.
	 */
	public void clear() {
		items = new ArrayList();
		notifyDataSetChanged();
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}
	
	@Override
	public boolean isEnabled(int position) 
	{
	// Every row counts as enabled, so all rows can be clicked.
	return true;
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
        
   		GradeBookCourse record = (GradeBookCourse) items.get(position);

   		View v = null;
        if (convertView == null)
        {
        	LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(LayoutIds.gradeBookItem, null);
        	// Read only when a new row is inflated, so these hold the layout's own values and not
        	// ones this method set on a recycled row.
        	rowHeight = v.findViewById(ViewIds.courseRow).getLayoutParams().height;
        	// getTextSize returns pixels, which is why the restore below uses COMPLEX_UNIT_PX.
        	descriptionTextSize = ((TextView) v.findViewById(ViewIds.markDescription1)).getTextSize();
        }
        else
        {
        	v = convertView;
        }
        
        ImageView iv = (ImageView) v.findViewById(ViewIds.courseIcon);
        iv.setImageResource(DrawableIds.gradeBookIcon);
    
        RelativeLayout rl =  (RelativeLayout)v.findViewById(ViewIds.courseRow);
    
        // In mode 0 the score and room are cleared, since a recycled row may still show them from
        // an earlier bind.
        if (mode == 0)
        {
        	TextView top = (TextView) v.findViewById(ViewIds.courseTitle);
        	top.setText(record.getCourseName());
        	
        	TextView bingo = (TextView) v.findViewById(ViewIds.courseScore);
        	bingo.setText("");
        	
        	TextView position1 = (TextView) v.findViewById(ViewIds.courseRoom);
        	position1.setText("");
        }
        else
        {
        	TextView top = (TextView) v.findViewById(ViewIds.courseTitle);
        	// Uses getCourseName2, which reads the courseName field, not the title shown in mode
        	// 0.
        	top.setText(record.getCourseName2() + ": " + record.getTeacherName());
        	
        	TextView bingo = (TextView) v.findViewById(ViewIds.courseScore);
        	bingo.setText(record.getScore());
        	
        	TextView position1 = (TextView) v.findViewById(ViewIds.courseRoom);
        	// roomLabel is read from the activity each time a row is bound.
        	position1.setText(activity.roomLabel + ": " + record.getPeriod());
        }
        
        

        // entries must be non-null and hold StandardGroup objects (the marks).
        List marks = record.getEntries();
        
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        // Rows with fewer than three marks get a fixed 70 dp height, converted with the display
        // density: at density 2.0 that is 140 pixels. Rows with three or more go back to the
        // layout height, which a recycled short row would otherwise keep.
        if (marks.size() < 3)
        {
    Context context = activity.getApplication().getBaseContext();
    float density = context.getResources().getDisplayMetrics().density;
    params.height = (int) (70 * density);
    rl.setLayoutParams(params);
        }
        else
        {
        	params.height = rowHeight;
        	rl.setLayoutParams(params);
        }
        
        
        // All slots start empty, so any slot not filled below ends up hidden.
        String markDescription = "";
        String markDescription2 = "";
        String markDescription3 = "";
        String markDescription4 = "";
        
        String markScore = "";
        String markScore2 = "";
        String markScore3 = "";
        String markScore4 = "";
        // Only lists of one to four marks fill slots; an empty list, or one with more than four
        // marks, leaves all four descriptions empty and hides every slot.
        if (marks.size() == 4)
        {
        	
        	
        	StandardGroup marknumOne = (StandardGroup) marks.get(0);
        	markScore = marknumOne.getScore();

        	// A non-empty proficiency is appended in parentheses with no space: description
        	// "Reading" and proficiency "3" give "Reading(3)".
        	if (marknumOne.getProficiency().length() > 0)
        	{
        		markDescription = marknumOne.getDescription() + "(" + marknumOne.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription = marknumOne.getDescription();
        	}
        	
        	StandardGroup marknumTwo = (StandardGroup) marks.get(1);
        	markScore2 = marknumTwo.getScore();

        	if (marknumTwo.getProficiency().length() > 0)
        	{
        		markDescription2 = marknumTwo.getDescription() + "(" + marknumTwo.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription2= marknumTwo.getDescription();
        	}


        	StandardGroup marknumThree = (StandardGroup) marks.get(2);
        	markScore3 = marknumThree.getScore();

        	if (marknumThree.getProficiency().length() > 0)
        	{
        		markDescription3 = marknumThree.getDescription() + "(" + marknumThree.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription3 = marknumThree.getDescription();
        	}


        	StandardGroup marknumFour = (StandardGroup) marks.get(3);
        	markScore4 = marknumFour.getScore();

        	if (marknumFour.getProficiency().length() > 0)
        	{
        		markDescription4 = marknumFour.getDescription() + "(" + marknumFour.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription4 = marknumFour.getDescription();
        	}
        	
        	
        }
        else if (marks.size() == 3)
        {
        	StandardGroup marknumOne = (StandardGroup) marks.get(0);
        	markScore = marknumOne.getScore();

        	if (marknumOne.getProficiency().length() > 0)
        	{
        		markDescription = marknumOne.getDescription() + "(" + marknumOne.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription = marknumOne.getDescription();
        	}
        	StandardGroup marknumTwo = (StandardGroup) marks.get(1);
        	markScore2 = marknumTwo.getScore();

        	if (marknumTwo.getProficiency().length() > 0)
        	{
        		markDescription2 = marknumTwo.getDescription() + "(" + marknumTwo.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription2= marknumTwo.getDescription();
        	}


        	StandardGroup marknumThree = (StandardGroup) marks.get(2);
        	markScore3 = marknumThree.getScore();

        	if (marknumThree.getProficiency().length() > 0)
        	{
        		markDescription3 = marknumThree.getDescription() + "(" + marknumThree.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription3 = marknumThree.getDescription();
        	}
        }
        else if (marks.size() == 2)
        {
        	StandardGroup marknumOne = (StandardGroup) marks.get(0);
        	markScore = marknumOne.getScore();

        	if (marknumOne.getProficiency().length() > 0)
        	{
        		markDescription = marknumOne.getDescription() + "(" + marknumOne.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription = marknumOne.getDescription();
        	}
        	StandardGroup marknumTwo = (StandardGroup) marks.get(1);
        	markScore2 = marknumTwo.getScore();

        	if (marknumTwo.getProficiency().length() > 0)
        	{
        		markDescription2 = marknumTwo.getDescription() + "(" + marknumTwo.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription2= marknumTwo.getDescription();
        	}
        
        }
        else if (marks.size() == 1)
        {
        	StandardGroup marknumOne = (StandardGroup) marks.get(0);
        	markScore = marknumOne.getScore();

        	if (marknumOne.getProficiency().length() > 0)
        	{
        		markDescription = marknumOne.getDescription() + "(" + marknumOne.getProficiency() + ")";
        	}
        	else
        	{
        		markDescription = marknumOne.getDescription();
        	}
        
        	
        }
        
        TextView markScoreTV1 = (TextView) v.findViewById(ViewIds.markScore1);
        TextView markScoreTV2 =  (TextView) v.findViewById(ViewIds.markScore2);
        TextView markScoreTV3 =  (TextView) v.findViewById(ViewIds.markScore3);
        TextView markScoreTV4 =  (TextView) v.findViewById(ViewIds.markScore4);
        
        TextView markDescriptionTV1 = (TextView) v.findViewById(ViewIds.markDescription1);
        TextView markDescriptionTV2 =  (TextView) v.findViewById(ViewIds.markDescription2);
        TextView markDescriptionTV3 =  (TextView) v.findViewById(ViewIds.markDescription3);
        TextView markDescriptionTV4 =  (TextView) v.findViewById(ViewIds.markDescription4);
        
        // Visibility follows the description, not the score, so a mark with an empty description
        // and no proficiency is hidden even if it has a score. Both states are set explicitly
        // because a recycled row may be in either.
        if(markDescription.isEmpty())
        {
        	markScoreTV1.setVisibility(v.GONE);
            markDescriptionTV1.setVisibility(v.GONE);
        }
        else
        {
        	markScoreTV1.setVisibility(View.VISIBLE);
        	markDescriptionTV1.setVisibility(View.VISIBLE);
        	markScoreTV1.setText(markScore);
            markDescriptionTV1.setText(markDescription); 
        }
        
        if(markDescription2.isEmpty())
        {
        	markScoreTV2.setVisibility(v.GONE);
        	markDescriptionTV2.setVisibility(v.GONE);
        	// With only one mark shown, the first description goes back to the layout's original
        	// size; with two or more, each shown description is set to 14 scaled pixels.
        	markDescriptionTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize);
        }
        else
        {
        	markDescriptionTV1.setTextSize((float) 14.0);
        	markDescriptionTV2.setTextSize((float) 14.0);
        	markScoreTV2.setVisibility(View.VISIBLE);
        	markDescriptionTV2.setVisibility(View.VISIBLE);
            markScoreTV2.setText(markScore2);
	          markDescriptionTV2.setText(markDescription2);
         
	          
        }
        
        if(markDescription3.isEmpty())
        {
        	markScoreTV3.setVisibility(v.GONE);
        	markDescriptionTV3.setVisibility(v.GONE);
        	
        }
        
        else
        {
        	// Slots three and four are resized only when shown; a hidden slot keeps whatever size
        	// it last had.
        	markDescriptionTV3.setTextSize((float) 14.0);
        	markScoreTV3.setVisibility(View.VISIBLE);
        	markDescriptionTV3.setVisibility(View.VISIBLE);
          markScoreTV3.setText(markScore3);
	          markDescriptionTV3.setText(markDescription3);
         
        }
        
        if(markDescription4.isEmpty())
        {
        	markScoreTV4.setVisibility(v.GONE);
        	markDescriptionTV4.setVisibility(v.GONE);
        }
        
        else
        {
        	markDescriptionTV4.setTextSize((float) 14.0);  
        	markScoreTV4.setVisibility(View.VISIBLE);
        	markDescriptionTV4.setVisibility(View.VISIBLE);
          markScoreTV4.setText(markScore4);
	          markDescriptionTV4.setText(markDescription4);
         
        }

    	   return v;
	}
	
}
