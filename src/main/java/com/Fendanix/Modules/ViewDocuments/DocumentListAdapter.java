/*
 * Feeds the documents list view, turning each DocumentItem into a row with its description, date
 * and details, an icon chosen from the file extension and an alternating background. Rows are
 * recycled through convertView, so every piece of view state is set again on each call. Only items
 * with a non-empty document id get a DocumentClickListener, which opens the download prompt and
 * calls back into the owning activity. The activity can swap the documents list and call
 * notifyDataSetChanged to refresh.
 */
package com.Fendanix.Modules.ViewDocuments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import model.DocumentItem;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import util.FileExtensions;

import java.util.ArrayList;

public class DocumentListAdapter extends BaseAdapter {

        /**
         * Raw list expected to hold only DocumentItem objects, since getView casts each entry. The
         * activity replaces this reference directly when a reload returns new data.
         */
        ArrayList documents;
        /**
         * Owning activity; the row click listeners use it to build dialogs and start downloads.
         */
        ViewDocumentsItemListActivity activity;
        Bundle extras;

    public DocumentListAdapter(ViewDocumentsItemListActivity viewDocumentsActivity, ArrayList documentsArr, Bundle personalExtras){
        documents = documentsArr;
        activity = viewDocumentsActivity;
        extras = personalExtras;
    }

@Override
public int getCount() {
        return documents.size();
        }
@Override
public Object getItem(int position) {
        return documents.get(position);
        }
@Override
public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a particular document, once the list
        // is replaced.
        return position;
        }
@Override
public View getView(int position, View convertView, ViewGroup parent) {
        DocumentItem storeItem = (DocumentItem) documents.get(position);
        // A recycled row is reused as is; only a missing one is inflated from the row layout.
        if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(LayoutIds.view_documents_row, null);
        }
        RelativeLayout rowRelativeLayout = (RelativeLayout)convertView.findViewById(ResourceIds.row_layout);
        // Odd positions get the odd drawable and even ones the even drawable; for example position
        // 3 gives 3%2 = 1, so it is odd.
        if(position%2!=0)
        rowRelativeLayout.setBackgroundResource(DrawableIds.row_background_odd);
        else
        rowRelativeLayout.setBackgroundResource(DrawableIds.row_background_even);
        TextView documentDescription = (TextView)convertView.findViewById(ResourceIds.name_text);
        documentDescription.setText(storeItem.description);
        TextView dateText = (TextView)convertView.findViewById(ResourceIds.date_text);
        dateText.setText(storeItem.date);
        TextView detailsText = (TextView)convertView.findViewById(ResourceIds.details_text);
        detailsText.setText(storeItem.details);

        ImageView fileIcon = (ImageView)convertView.findViewById(ResourceIds.file_icon);
    // An empty document id marks an entry with no downloadable file, which gets a placeholder icon
    // and no click handler.
    if(storeItem.documentGu.length()>0) {
        final String fileType= FileExtensions.getExtension(storeItem.fileName);
       // Matching ignores case, so "Report.PDF" gets the PDF icon. Any extension not listed falls
       // back to the generic file icon.
       if(fileType.equalsIgnoreCase("pdf")){
            fileIcon.setImageResource(DrawableIds.icon_pdf);
        } else if(fileType.equalsIgnoreCase("docx")||fileType.equalsIgnoreCase("doc")) {
            fileIcon.setImageResource(DrawableIds.icon_word);
        } else if(fileType.equalsIgnoreCase("png")||fileType.equalsIgnoreCase("jpg")||fileType.equalsIgnoreCase("bmp")||fileType.equalsIgnoreCase("jpeg")||fileType.equalsIgnoreCase("tiff")) {
            fileIcon.setImageResource(DrawableIds.icon_image);
        } else if(fileType.equalsIgnoreCase("xls")||fileType.equalsIgnoreCase("xlsx")) {
            fileIcon.setImageResource(DrawableIds.icon_excel);
       } else if(fileType.equalsIgnoreCase("ppt")||fileType.equalsIgnoreCase("pptx")) {
           fileIcon.setImageResource(DrawableIds.icon_powerpoint);
       } else {
            fileIcon.setImageResource(DrawableIds.icon_file);
        }
        RelativeLayout contentLayout = (RelativeLayout)convertView.findViewById(ResourceIds.row_content_layout);
        rowRelativeLayout.setOnClickListener(new DocumentClickListener(this,storeItem) );
    } else {
        fileIcon.setImageResource(DrawableIds.icon_no_document);
        // Clearing the listener matters because a recycled row may still carry the listener of a
        // document it showed earlier.
        rowRelativeLayout.setOnClickListener(null);
    }
    return convertView;
}
}
