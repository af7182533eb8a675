/*
 * Shows one section of a class listing as a row: it inflates section_row into itself and shows the
 * section's name. When the section's label is non-empty and mail is enabled, the row becomes
 * tappable to email that address. Both constructors store their arguments and then call bind,
 * which reads those fields, so the fields must be set before bind runs. Only the five-argument
 * constructor sets the display mode that reveals the header.
 */
package app.schedule;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.ClassScheduleActivity;

import resources.LayoutIds;
import resources.ViewIds;

public class SectionRowView extends LinearLayout {
	
	private TextView headerView;
	private TextView titleView;
	private ImageView arrowView;
    private String sectionTitle;
    private String sectionCode;
    private LabelValue section;
    private String extra;
    private String displayMode;
    RelativeLayout container;
    ClassScheduleActivity activity;

	public SectionRowView(Context context, LabelValue section, String text, ClassScheduleActivity act) {
		super(context);
		this.section = section;
		this.sectionTitle = section.name;
		// bind uses the label as the email address, so it must be non-null, and an empty label
		// leaves the row disabled.
		this.sectionCode = section.label;
        this.extra = text;
        this.activity = act;

		bind();
	}

	private void bind() {
		// Attaches the inflated layout to this view, so the findViewById calls below search inside
		// it.
		inflate(getContext(), LayoutIds.section_row, this);
        container = (RelativeLayout) findViewById(ViewIds.section_row_layout);
		headerView = (TextView) findViewById(ViewIds.section_header);
		// Hidden by default, while keeping its space.
		headerView.setVisibility(View.INVISIBLE);

        // only the row built with the header mode shows the header
        if (displayMode != null && displayMode.equalsIgnoreCase("displayHeader"))
            headerView.setVisibility(View.VISIBLE);
		
		titleView = (TextView) findViewById(ViewIds.section_title);
		titleView.setText(sectionTitle);

		arrowView = (ImageView) findViewById(ViewIds.section_arrow);


        // Copied into final locals so the anonymous listener can capture them.
        final String emailAddress = sectionCode;
        final LabelValue section = this.section;
        final String extra = this.extra;
        if (sectionCode.length() > 0 && !AppUtils.isMailDisabled()) {
            container.setEnabled(true);
            arrowView.setVisibility(View.VISIBLE);

            container.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!SynergyMailUtils.launchEmail(activity, AppUtils.getMailType(), emailAddress))  {
                        // The fallback form gets this row's section and extra text, with the other
                        // fields empty.
                        activity.emailTeachers("","", section, extra, "", "");
                    }

                }
            });
        }
        else {
            arrowView.setVisibility(View.INVISIBLE);
            container.setEnabled(false);
        }
	}

    /**
     * header is stored as displayMode, and passing "displayHeader" in any letter case shows the
     * header. As in the other constructor, the fields are set before bind reads them.
     */
    public SectionRowView(Context context, LabelValue section, String header, String text, ClassScheduleActivity act) {
        super(context);
        this.section = section;
        this.sectionTitle = section.name;
        this.sectionCode = section.label;
        this.displayMode = header;
        this.extra = text;
        this.activity = act;

        bind();
    }
}
