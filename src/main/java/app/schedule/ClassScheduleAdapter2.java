/*
 * Feeds a list view of class listings and binds each one into an inflated schedule row. The
 * constructor builds the list once by joining two groups, writing each group's period caption into
 * that group's first listing, so getView only has to test whether a listing has a period. getView
 * fills text from the listing and from label strings held on the activity. It wires an email tap
 * when the listing has an address and mail is enabled, and it rebuilds a two-column grid of
 * SectionRowViews from the listing's sections. clear swaps in an empty list and refreshes the
 * view.
 */
package app.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.ClassScheduleActivity;

import resources.LayoutIds;
import resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ClassScheduleAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds ClassListing objects only, since getView casts each element without checking. The
	 * order is every listing of first, then every listing of second.
	 */
	List items = new ArrayList();
    String firstPeriod;
    String secondPeriod;
    ClassScheduleActivity activity;
    /**
     * Reassigned on every getView call to the grid of the row being bound, so it refers only to
     * the last row drawn.
     */
    GridLayout detailGrid;
	
	/**
	 * The listings are added as the same objects the caller passed, so setPeriod changes the
	 * caller's first listing of each group. Example: first [A,B] and second [C] with periods "1"
	 * and "2" give items [A with "1", B, C with "2"]. A null or empty group adds nothing and
	 * writes no caption.
	 */
	public ClassScheduleAdapter2(ClassScheduleActivity activity, int numberPeriods, List first,
			List second, String firstPeriod, String secondPeriod) {
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        boolean foundFirst = false;
        boolean foundSecond = false;

        // only the first listing of each group carries the period caption
        if (first != null && first.size() > 0) {
            for (Object o : first) {

                ClassListing listing = new ClassListing();
                if (!foundFirst) {
                    listing = (ClassListing) o;
                    listing.setPeriod(firstPeriod);
                    foundFirst = true;
                    items.add(listing);
                }
                else
                    items.add((ClassListing) o);
            }
        }

        this.activity = activity;
        this.firstPeriod = firstPeriod;
        this.secondPeriod = secondPeriod;
        if (second != null && second.size() > 0) {
            for (Object o : second) {
                ClassListing listing = new ClassListing();
                if (!foundSecond) {
                    listing = (ClassListing) o;
                    listing.setPeriod(secondPeriod);
                    foundSecond = true;
                    items.add(listing);
                }
                else
                    items.add((ClassListing) o);
            }
        }
	}

    /**
     * Replaces items with a new empty list and notifies the list view, so it redraws with getCount
     * returning zero.
     */
    public void clear(){
        this.items = new ArrayList();
        notifyDataSetChanged();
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
        // The position doubles as the id, so an id stays tied to a listing only while the list
        // order is unchanged.
        return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		final ClassListing item = (ClassListing) items.get(position);
        final View view;

		// Reuses a recycled row when the list view passes one. Each visibility toggled below is
		// set in both branches, so a recycled row does not keep the previous listing's state.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(LayoutIds.class_schedule_row,null);
		}
        else
            view = v;

		RelativeLayout emailLayout = (RelativeLayout) view.findViewById(ViewIds.email_layout);
		RelativeLayout descriptionLayout = (RelativeLayout) view.findViewById(ViewIds.description_layout);

        TextView period = (TextView) view.findViewById(ViewIds.period_text);

        TextView displayGPA = (TextView) view.findViewById(ViewIds.display_gpa_text);
        TextView displayHeader = (TextView) view.findViewById(ViewIds.display_header_text);

		TextView note = (TextView) view.findViewById(ViewIds.note_text);
        TextView teacherLabel = (TextView) view.findViewById(ViewIds.teacher_label_text);
		TextView value = (TextView) view.findViewById(ViewIds.value_text);
        TextView title = (TextView) view.findViewById(ViewIds.title_text);
        TextView roomLabel = (TextView) view.findViewById(ViewIds.room_label_text);
        final TextView room = (TextView) view.findViewById(ViewIds.room_text);
        TextView locationLabel = (TextView) view.findViewById(ViewIds.location_label_text);
        final TextView location = (TextView) view.findViewById(ViewIds.location_text);

        ImageView emailIcon = (ImageView) view.findViewById(ViewIds.email_icon);
        ImageView studentIcon = (ImageView) view.findViewById(ViewIds.student_icon);

        detailGrid = (GridLayout) view.findViewById(ViewIds.detail_grid);

        // GONE rather than INVISIBLE, so rows without a caption take no space for it.
        if (item.getPeriod().length() > 0) {
            period.setText(item.getPeriod());
            period.setVisibility(View.VISIBLE);
        }
        else
            period.setVisibility(View.GONE);

        // INVISIBLE keeps the space of both views, so the row layout stays the same across
        // listings.
        displayGPA.setVisibility(View.INVISIBLE);
        displayHeader.setVisibility(View.INVISIBLE);
        note.setText(item.getNote());
        // The label texts come from fields on the activity, not from the listing, with ": "
        // appended.
        teacherLabel.setText(activity.teacherLabel + ": ");
        value.setText(item.getValue());
        title.setText(item.getTitle() + ": ");
        roomLabel.setText(activity.roomLabel + ": ");
        // The room text view shows the listing's label field.
        room.setText(item.getLabel());

        final String emailAddress = item.getEmail();
        // Tapping is enabled only when the listing has an address and AppUtils reports that mail
        // is not disabled. Otherwise the layout is disabled and the icon is hidden but keeps its
        // space.
        if (emailAddress.length() > 0 && !AppUtils.isMailDisabled()) {

			emailLayout.setEnabled(true);
			emailIcon.setVisibility(View.VISIBLE);

			emailLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
                    // fall back to the in-app form when the mail module does not handle it
                    if (!SynergyMailUtils.launchEmail(activity, AppUtils.getMailType(), emailAddress))  {
                        // The fallback form gets the listing's note, value and room, with no
                        // section.
                        activity.emailTeachers("","", null, item.getNote(), item.getValue(), item.getRoom());
                    }
				}});

        }
		else {
			emailIcon.setVisibility(View.INVISIBLE);
			emailLayout.setEnabled(false);
		}

        // Cleared first because a recycled row still holds the section rows of the previous
        // listing.
        detailGrid.removeAllViews();
        if (item.sections != null && item.sections.size() > 0) {
            detailGrid.setVisibility(View.VISIBLE);
            detailGrid.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
            // One grid row per section and two columns, though each row view is placed only in
            // column 0.
            detailGrid.setRowCount(item.sections.size());
            detailGrid.setColumnCount(2);
            for (int i = 0; i < item.sections.size(); i++) {
                View row;
                // Only the first section row gets the header mode, so the header appears once, at
                // the top of the grid. Example: three sections give rows 0 to 2, and only row 0
                // shows its header.
                if (i == 0)
                    row = new SectionRowView(activity, (LabelValue) item.sections.get(i), "displayHeader", item.getNote(), activity);
                else
                    row = new SectionRowView(activity, (LabelValue) item.sections.get(i), item.getNote(), activity);
                detailGrid.addView(row, i);
                GridLayout.Spec rowSpec= GridLayout.spec(i);
                GridLayout.Spec colSpec = GridLayout.spec(0);
                GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams();
                gridParam.columnSpec = colSpec;
                gridParam.rowSpec = rowSpec;
                row.setLayoutParams(gridParam);
            }
        }
        else
            detailGrid.setVisibility(View.INVISIBLE);

        // Null is checked as well because setLocation can store null, even though the field starts
        // empty.
        if (item.getLocation() != null && !item.getLocation().isEmpty()) {
            locationLabel.setVisibility(View.VISIBLE);
            location.setVisibility(View.VISIBLE);
            location.setText(item.getLocation());
        }
        else {
            locationLabel.setVisibility(View.INVISIBLE);
            location.setVisibility(View.INVISIBLE);
        }
		return view;
	}
}
