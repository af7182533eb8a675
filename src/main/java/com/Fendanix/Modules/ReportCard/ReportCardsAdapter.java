/*
 * Fills the activity's list with report card periods, one recycled row per period. Each row gets
 * an alternating background, a title made of the period name plus a localized "ending on" phrase
 * and end date, the period message, and a download icon. Only rows whose period has a document GU
 * get a click listener, which starts the download prompt. The other rows show the no-download icon
 * and react to nothing.
 */
package com.Fendanix.Modules.ReportCard;

import android.content.Context;
import android.content.SharedPreferences;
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

public class ReportCardsAdapter extends BaseAdapter {
    /**
     * Raw list whose elements must be ReportCardPeriod objects, because getView casts each one.
     */
    ArrayList reportCards;
    ReportCardsItemListActivity activity;
    Bundle extras;

    public ReportCardsAdapter(ReportCardsItemListActivity activity, ArrayList reportCards, Bundle extras) {
        this.reportCards = reportCards;
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public int getCount() {
        return reportCards.size();
    }

    @Override
    public Object getItem(int position) {
        return reportCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as item id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReportCardPeriod currentCard = (ReportCardPeriod) reportCards.get(position);

        // Inflates only when no recycled view is offered; a recycled row is refilled below.
        if(convertView==null) {
            LayoutInflater vi;
            vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(LayoutIds.reportCardsItemRow, null);
        }

        RelativeLayout row = (RelativeLayout) convertView.findViewById(ResourceIds.rowLayout);

        // Zero-based parity: position 0 gets the even background and position 1 the odd one.
        if(position % 2 != 0) {
            row.setBackgroundResource(DrawableIds.oddRowBackground);
        }else{
            row.setBackgroundResource(DrawableIds.evenRowBackground);
        }


        TextView title = (TextView) convertView.findViewById(ResourceIds.nameText);
        SharedPreferences languagePref = activity.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        // With the default text, a period named "Term 1" gets the title "Term 1 (ending on
        // <endDate>)".
        String endingOnText = languagePref.getString("GRDEndingOn", "ending on") + " ";

        title.setText(currentCard.name + " (" + endingOnText + currentCard.endDate + ")" );

        TextView message = (TextView) convertView.findViewById(ResourceIds.messageText);
        message.setText(currentCard.message);


        ImageView downloadIndicator = (ImageView) convertView.findViewById(ResourceIds.downloadIndicator);
        // Clearing the listener matters because a recycled row may still carry the listener of an
        // earlier period that had a document.
        if(currentCard.documentGU == null || currentCard.documentGU.length() <= 0){
            downloadIndicator.setImageResource(DrawableIds.noDownloadIcon);
            row.setOnClickListener(null);
        }else{
            downloadIndicator.setImageResource(DrawableIds.downloadIcon);
            // Looks up the same view as row, so the listener sits on the whole row.
            RelativeLayout layout= (RelativeLayout) convertView.findViewById(ResourceIds.rowLayout);
            layout.setOnClickListener(new ReportCardClickListener(this, currentCard));
        }

        return convertView;
    }
}
