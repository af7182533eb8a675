/*
 * Feeds a list view with eleven fixed label/value rows for one discipline incident. The
 * constructor copies the label strings from the hosting activity in display order, and getView
 * pairs the label at each position with the matching field of the DisciplineRecord. Recycled rows
 * are reset before each bind, because only the email row (position 3) may turn on the icon,
 * background and tap action, and only the description and comments rows switch to the scrolling
 * text view.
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
import com.JallaVex.ParentVUE.DisciplineDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import resources.ResourceIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

public class DisciplineDetailAdapter extends BaseAdapter {

    /**
     * Labels for the left column, indexed by position; filled once in the constructor and not
     * changed afterwards.
     */
    List items;

    DisciplineDetailsActivity activity;

    /**
     * Record whose getters supply the right-hand text of every row and the address and subject for
     * the email action.
     */
    DisciplineRecord incident;

    /**
     * Label order here must match the position branches in getView: index 3 is the email label, 7
     * the school year, 9 and 10 description and comments.
     */
    public DisciplineDetailAdapter(DisciplineDetailsActivity activity, int resourceID, DisciplineRecord indcident) {
        super();

        items = new ArrayList();

        this.incident = indcident;
        this.activity = activity;

        //rows 0-10;

        items.add(activity.incidentDate);
        items.add(activity.referredBy);
        items.add(activity.staffName);
        items.add(activity.email);
        items.add(activity.location);
        items.add(activity.school);
        items.add(activity.incidentContextCode);
        // The position 7 label is a literal, not a string taken from the activity like the others.
        items.add("School Year");
        items.add(activity.role);
        items.add(activity.description);
        items.add(activity.comments);

    }

    @Override
    public int getCount() {
        // Fixed at eleven to match the labels added in the constructor; a larger count would make
        // items.get throw IndexOutOfBoundsException in getView.
        return 11;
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
    public View getView(final int position, View convertView, ViewGroup parent) {


        final DisciplineRecord record = incident;

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.discipline_detail_row, null);
        }

        ImageView icon = (ImageView) v.findViewById(ViewIds.Image1);
        // Hidden first because a recycled view may come from the email row with its icon shown.
        icon.setVisibility(View.GONE);

        TextView title = (TextView) v.findViewById(ViewIds.LeftText);
        title.setText((CharSequence) items.get(position));

        RelativeLayout background = (RelativeLayout) v.findViewById(ViewIds.transpClass);
        // Clears the clickable background and listener a recycled email row may carry; without
        // this other rows would look and act clickable.
        background.setBackgroundResource(0);
        background.setOnClickListener(null);
        background.setClickable(false);

        TextView description = (TextView) v.findViewById(ViewIds.RightText);
        TextView descriptionScroll = (TextView) v.findViewById(ViewIds.RightTextScroll);

        // Same reset for the two text views, since a recycled row may come from position 9 or 10
        // where the scrolling view was shown.
        descriptionScroll.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);

        String rightStr = "";
        // Position 0 shows the incident date.
        if (position == 0) {
            rightStr = record.getDate();
        } else if (position == 1) {
            rightStr = record.getReferredBy();
        } else if (position == 2) {
            rightStr = record.getStaffName();
        } else if (position == 3) {
            rightStr = record.getEmail();

            // The email row is made tappable unless mail is disabled; a tap tries
            // launchEmailWithSubject with the record's address and subject, and when that returns
            // false it opens activity.composeMailToTeacher instead.
            if (!AppUtils.isMailDisabled()) {
                icon.setVisibility(View.VISIBLE);
                background.setBackgroundResource(DrawableIds.clickable_row_bg);

                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!SynergyMailUtils.launchEmailWithSubject(activity, AppUtils.getMailType(), record.getEmail(), record.getEmailSubject())) {
                            activity.composeMailToTeacher(record);

                        }
                    }
                });
            }

        } else if (position == 4) {
            rightStr = record.getLocation();
        } else if (position == 5) {
            rightStr = record.getSchool();
        } else if (position == 6) {
            rightStr = record.getIncidentContextCode();
        } else if (position == 7) {
            rightStr = record.getSchoolYear();
        } else if (position == 8) {
            rightStr = record.getRole();
        } else if (position == 9) {
            rightStr = record.getDescription();
            // INVISIBLE rather than GONE, so the plain view still takes up its space while the
            // scrolling view shows the long text.
            description.setVisibility(View.INVISIBLE);
            descriptionScroll.setVisibility(View.VISIBLE);
        } else if (position == 10) {
            rightStr = record.getComments();
            description.setVisibility(View.INVISIBLE);
            descriptionScroll.setVisibility(View.VISIBLE);
        }

        // Both views get the same text so whichever is visible shows it.
        description.setText(rightStr);
        descriptionScroll.setText(rightStr);

        return v;
    }
}
