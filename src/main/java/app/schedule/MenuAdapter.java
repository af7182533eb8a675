/*
 * Binds a list of MessageListing items to menu rows: each row shows the subject without HTML, an
 * icon chosen from the item's summary string, and an alternating background. The summary acts as a
 * function name in two places: setIcon maps it to a drawable, and the row's click handler uses it
 * to pick which MessageListFragment call to make. The fragment handles the navigation, and the
 * adapter only forwards taps with the item's summary, message id and deletable flag.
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

import app.messages.MessageListing;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;
import ui.MessageListFragment;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    MessageListFragment listener;
    /**
     * Must hold only MessageListing objects, since getView casts each element. The reference
     * passed to the constructor is stored as is, and it must not be null for getCount to work.
     */
    List items;

	public MenuAdapter(MessageListFragment listener, List items) {

        this.listener = listener;
        this.items = items;

	}

    /**
     * Matching ignores case. An empty function, or a name not listed, leaves the image as it is.
     * GB shares the grades icon, and Messages chooses the unread or read icon from isRead.
     * Example: "messages" with isRead false sets ic_messages_unread.
     */
    public void setIcon(String function, ImageView view, boolean isRead) {
        if (function.length() > 0) {
            if (function.equalsIgnoreCase("StudentInfo"))
                view.setImageResource(DrawableIds.ic_student_info);
            else if (function.equalsIgnoreCase("Attendance"))
                view.setImageResource(DrawableIds.ic_attendance);
            else if (function.equalsIgnoreCase("Health"))
                view.setImageResource(DrawableIds.ic_health);
            else if (function.equalsIgnoreCase("Discipline"))
                view.setImageResource(DrawableIds.ic_discipline);
            else if (function.equalsIgnoreCase("ClassSchedule"))
                view.setImageResource(DrawableIds.ic_class_schedule);
            else if (function.equalsIgnoreCase("SchoolCalendar"))
                view.setImageResource(DrawableIds.ic_school_calendar);
            else if (function.equalsIgnoreCase("Grades"))
                view.setImageResource(DrawableIds.ic_grades);
            else if (function.equalsIgnoreCase("CourseHistory"))
                view.setImageResource(DrawableIds.ic_course_history);
            else if (function.equalsIgnoreCase("CourseRequest"))
                view.setImageResource(DrawableIds.ic_course_request);
            else if (function.equalsIgnoreCase("Conference"))
                view.setImageResource(DrawableIds.ic_conference);
            else if (function.equalsIgnoreCase("GB"))
                view.setImageResource(DrawableIds.ic_grades);
            else if (function.equalsIgnoreCase("blank"))
                view.setImageResource(DrawableIds.ic_blank);
            else if (function.equalsIgnoreCase("")) {
                view.setImageResource(DrawableIds.ic_default);
            }
            else if (function.equalsIgnoreCase("Messages")) {
                if (!isRead) {
                    view.setImageResource(DrawableIds.ic_messages_unread);
                }
                else
                    view.setImageResource(DrawableIds.ic_messages_read);
            }
        }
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
        // The position doubles as the id.
        return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
        final MessageListing item = (MessageListing) items.get(position);
        View view = v;

		// Reuses the recycled row when one is given; the subject and background are set again
		// below for the new item.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(LayoutIds.menu_item, null);
		}

		RelativeLayout layout = (RelativeLayout) view.findViewById(ViewIds.menu_item_layout);
		TextView subject = (TextView) view.findViewById(ViewIds.menu_item_title);
        ImageView imageView = (ImageView) view.findViewById(ViewIds.menu_item_icon);

		subject.setText(item.getSubjectNoHtml());

        // getSummary serves as the function name here and again in the click handler.
        setIcon(item.getSummary(), imageView, item.isRead());

        // Odd positions get the odd background and even ones the even background. For example,
        // position 3 is odd and position 0 is even, so the rows alternate.
        if (position % 2 != 0)
            layout.setBackgroundResource(DrawableIds.row_background_odd);
        else
            layout.setBackgroundResource(DrawableIds.row_background_even);

        // A new listener is attached on each bind, replacing the one from the row's previous item,
        // so a tap acts on the item now at this position.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                // StudentInfo items open the message details only for the types OnlineEnrollment,
                // Survey and Assessment, ignoring case. Any other type, or a null type, opens the
                // section the same way as other items.
                if (item.getSummary().equalsIgnoreCase("StudentInfo")) {
                    if (item.getType() != null) {
                        if (item.getType().equalsIgnoreCase("OnlineEnrollment") || item.getType().equalsIgnoreCase("Survey") || item.getType().equalsIgnoreCase("Assessment")) {
                            listener.openMessageDetails(item);
                        }
                        else {
                            listener.openSection(item.getSummary(), item.getMessageId(), item.isDeletable());
                        }
                    } else {
                        listener.openSection(item.getSummary(), item.getMessageId(), item.isDeletable());
                    }
                } else if (item.getSummary().equalsIgnoreCase("Messages")) {
                    // Messages always opens with deletable set to true, whatever the item's own
                    // flag says.
                    listener.openSection(item.getSummary(), item.getMessageId(), true);

                } else {
                    listener.openSection(item.getSummary(), item.getMessageId(), item.isDeletable());
                }
            }
        });

		return view;
	}

}
