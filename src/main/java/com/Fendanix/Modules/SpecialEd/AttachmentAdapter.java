/*
 * Binds a list of ReportEntry records to rows that show the title, the date, alternating
 * backgrounds and an attachment icon. getView reuses a recycled row when one is given and resets
 * the listener and arrow it may still carry. Only entries with a non-empty outputPath get the
 * visible arrow and an AttachmentClickListener, which later hands the entry back to the owning
 * SpecialEdActivity.
 */
package com.Fendanix.Modules.SpecialEd;

import app.reports.ReportEntry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;

public class AttachmentAdapter extends BaseAdapter {
	SpecialEdActivity activity;
    /**
     * Raw list whose elements must be ReportEntry objects, since getView casts each one; the
     * constructor keeps the caller's list rather than a copy.
     */
    ArrayList items;
    Bundle extras;

    public AttachmentAdapter(SpecialEdActivity _activity, ArrayList _items, Bundle _extra) {
    	this.activity = _activity;
        this.items = _items;
        this.extras = _extra;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        View v = convertView;
        final ReportEntry data = (ReportEntry) items.get(position);

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.specialEdRow, null);
        }
        TextView textView = (TextView) v.findViewById(ResourceIds.nameText);
		textView.setText(data.title);
        TextView textView1 = (TextView) v.findViewById(ResourceIds.dateText);
        textView1.setText(data.date);
        
        RelativeLayout holder = (RelativeLayout) v.findViewById(ResourceIds.rowLayout);
        // Position 3 gives 1 and the odd background; position 4 gives 0 and the even one.
        int yourNumber = position % 2;
		if(yourNumber != 0){
			holder.setBackgroundResource(DrawableIds.rowOddBackground);
		}
		else{
			holder.setBackgroundResource(DrawableIds.rowEvenBackground);
		}
		// a recycled row may still carry the listener of an earlier entry
		holder.setOnClickListener(null);
		
        ImageView arrowImage = (ImageView) v.findViewById(ResourceIds.arrowImage);
        // Hidden by default and shown again only for an entry with an attachment, so a recycled
        // row never keeps the arrow of an earlier entry.
        arrowImage.setVisibility(View.INVISIBLE);
        
		ImageView myImageView=(ImageView) v.findViewById(ResourceIds.attachmentIcon);
		// A null outputPath and an empty one both mean no attachment: the row gets the
		// no-attachment icon and keeps the null listener set above.
		if(data.outputPath != null){
	        if(data.outputPath.length() > 0){
	        	myImageView.setImageResource(DrawableIds.attachmentIcon);
	        	arrowImage.setVisibility(View.VISIBLE);
	        	RelativeLayout holder1 = (RelativeLayout) v.findViewById(ResourceIds.attachmentLayout);
	        	holder.setOnClickListener(new AttachmentClickListener(this, data));
				
	        }
	        else{
	        	myImageView.setImageResource(DrawableIds.noAttachmentIcon);
	        }
		}
		else{
			myImageView.setImageResource(DrawableIds.noAttachmentIcon);
		}
        return v;
    }
}
