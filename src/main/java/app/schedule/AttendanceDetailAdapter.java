/*
 * Binds a list of AttendanceEntry objects to rows showing period, course, time and absence type
 * with an icon, and lets the user write to the entry's teacher. getView fills each row and wires
 * its compose button. A tap first tries SynergyMailUtils.launchEmail and calls composeEmail only
 * when that returns false. composeEmail builds a MailMessage, stores it through
 * AppUtils.setComposeMessage, then starts SynergyMailComposeActivity with request code 1000. The
 * extras bundle given at construction is shared: it is copied into each compose intent and read
 * for "ChildName" when building the subject.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.AttendDetailActivity;

import java.util.ArrayList;
import java.util.List;

import mail.MailMessage;
import mail.MailRecipient;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class AttendanceDetailAdapter extends BaseAdapter{
/**
 * getView casts each item to AttendanceEntry, so every element must be one.
 */
List entries;
	Bundle extras;
	Intent composeIntent;
	AttendDetailActivity activity;

	public AttendanceDetailAdapter(AttendDetailActivity activity, int itemLayout, List data, Bundle extras)
	{
		entries = data;
		this.activity = activity;
		this.extras = extras;
	}

	/**
	 * The entry supplies the single To recipient, link goes into the body before the signature,
	 * and subject is used as given.
	 */
	public void composeEmail(AttendanceEntry entry, String link, String subject)
	{
		composeIntent = new Intent(activity, SynergyMailComposeActivity.class);
		composeIntent.putExtras(extras);

		MailMessage msg = new MailMessage();
        // The Cc, Bcc and attachment lists start empty rather than null; only toRecipients gets an
        // entry.
        msg.toRecipients = new ArrayList();
        msg.ccRecipients = new ArrayList();
        msg.bccRecipients = new ArrayList();

        msg.attachments = new ArrayList();

        // The body ends with the stored signature. With an empty
        // link and signature "Sig" the body is "<BR><BR><BR>Sig".
        AppUtils.getMailSettings();
        msg.messageText = String.format("<BR><BR>%s<BR>%s", link,
                 AppUtils.getMailSettings().signature);

        // The recipient is the entry's teacher: its OrgYearGU (room), name (time) and StaffGU
        // (rawCode), with group id "0".
        MailRecipient reci = new MailRecipient();
        reci.recipientType = "To";
        reci.recipientList = "Teachers";
        reci.groupId = "0";
        reci.organizationYearGu = entry.getRoom();
        reci.details1 = entry.getTime();
        reci.details2 = "Teacher";
        reci.personGu = entry.rawCode;
        msg.toRecipients.add(reci);

        msg.subject = subject;

        // The message is handed over through AppUtils before the activity is started; the intent
        // itself carries only the extras.
        AppUtils.setComposeMessage(msg);
		activity.startActivityForResult(composeIntent, 1000);
	}

	public int getCount()
	{
		return entries.size();
	}

	public Object getItem(int position)
	{

		return entries.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View itemView, ViewGroup parent)
	{
		View newView = null;
		final AttendanceEntry entry = (AttendanceEntry) entries.get(position);

		// A recycled row is reused as is, so every view below is set again on each call.
		if(itemView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			newView = inflater.inflate(LayoutIds.attendanceDetailItem, null);
		}
		else
			newView = itemView;

		TextView location = (TextView) newView.findViewById(ResourceIds.periodText);
		// Period "3" shows as "3: ".
		location.setText(entry.getPeriod() + ": ");

		TextView course = (TextView) newView.findViewById(ResourceIds.courseText);	
		course.setText(entry.getCourseTitle());

		TextView time = (TextView) newView.findViewById(ResourceIds.timeText);
		time.setText(entry.getTime());

		TextView absenceType = (TextView) newView.findViewById(ResourceIds.absenceTypeText);
		absenceType.setText(entry.getType());


		// The default icon is set first so a recycled row never keeps the previous entry's icon
		// when no case below matches.
		ImageView iconIv = (ImageView) newView.findViewById(ResourceIds.absenceIcon);
		iconIv.setImageResource(DrawableIds.defaultAbsenceIcon);

		// File names are matched case-insensitively. A non-null name that matches none of them,
		// including the empty string AttendanceEntry starts with, keeps the default icon.
		if(entry.getIcon() != null)
		{
			if(entry.getIcon().equalsIgnoreCase("icon_activity.gif"))
				iconIv.setImageResource(DrawableIds.activityIcon);
			else if(entry.getIcon().equalsIgnoreCase("icon_excused.gif"))
				iconIv.setImageResource(DrawableIds.excusedIcon);
			else if(entry.getIcon().equalsIgnoreCase("icon_unexcused.gif"))
				iconIv.setImageResource(DrawableIds.unexcusedIcon);
			else if(entry.getIcon().equalsIgnoreCase("icon_tardy.gif") || entry.getIcon().equalsIgnoreCase("icon_unxtardy.gif"))
				iconIv.setImageResource(DrawableIds.tardyIcon);
		}
		else
		{
			// Used only when the icon is null. "Absent" maps to the unexcused icon, and any other
			// type keeps the default.
			if(entry.getType().equalsIgnoreCase("Activity"))
				iconIv.setImageResource(DrawableIds.activityIcon);
			else if(entry.getType().equalsIgnoreCase("Tardy"))
				iconIv.setImageResource(DrawableIds.tardyIcon);
			else if(entry.getType().equalsIgnoreCase("Excused"))
				iconIv.setImageResource(DrawableIds.excusedIcon);
			else if(entry.getType().equalsIgnoreCase("Absent"))
				iconIv.setImageResource(DrawableIds.unexcusedIcon);
		}

		ImageButton composeIb = (ImageButton) newView.findViewById(ResourceIds.composeButton);

		// INVISIBLE hides the button but keeps its space in the row.
		if(AppUtils.isMailDisabled())
		{
			composeIb.setVisibility(View.INVISIBLE);
		}
		else
		{
			composeIb.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					if (!SynergyMailUtils.launchEmail(activity, AppUtils.getMailType(), entry.getTeacher()))
				{
					// With ChildName "Ann", period "2" and course "Math", the subject is "RE:Ann,
					// Period 2 Course: Math " with a trailing space.
					String subject = String.format("RE:%s, Period %s Course: %s ", extras.getString("ChildName"), entry.getPeriod(), entry.getCourseTitle());
					composeEmail(entry, "", subject);
				}
				}

			});
		}
		return newView;
	}
}
