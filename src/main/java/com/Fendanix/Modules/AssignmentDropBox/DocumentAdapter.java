/*
 * Binds a list of DocumentFile rows and routes taps on them; each row shows a file name, an update
 * date and a delete button. The constructor used decides the route. With the add screen set, both
 * the row and the delete button ask that screen to remove the picture at that position. Otherwise
 * a row tap views the document and the delete button asks the list screen to confirm a delete.
 */
package com.Fendanix.Modules.AssignmentDropBox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.JallaVex.Ws.WsConnection;

import documents.DocumentFile;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter extends BaseAdapter {
    /**
     * Set only by the list-screen constructor; every click handler checks addActivity first, so
     * this is never dereferenced while it is null.
     */
    GB_AssignmentDropBox_ListAllDocs_Activity activity;
    List items;
    WsConnection wsConnection;
    /**
     * When false, every row hides its delete button; INVISIBLE keeps the button's space, so all
     * rows share one layout.
     */
    Boolean editable;
    GB_AssignmentDropBox_AddDocs_Activity addActivity;

    public DocumentAdapter(GB_AssignmentDropBox_ListAllDocs_Activity activity, List l, boolean e) {

        this.activity = activity;
        this.items = l;

         // A null list becomes empty, so getCount returns 0 instead of throwing.
         if (items == null) items =  new ArrayList();
        editable = e;
        wsConnection = new WsConnection(activity);

    }

    /** The pictures of the add screen: a tap or the delete button asks to remove that picture. */
    public DocumentAdapter(GB_AssignmentDropBox_AddDocs_Activity addActivity, List l) {
        this.addActivity = addActivity;
        this.items = l == null ? new ArrayList() : l;
        editable = true;
    }


    public int getCount() {

        return this.items.size();
    }

    public Object getItem(int position) {

        return this.items.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View v, ViewGroup parent) {
        View view = v;

        // Items must be DocumentFile objects; anything else fails this cast.
        DocumentFile item = (DocumentFile)this.items.get(position);

        // A recycled row view is reused; a new one is inflated only when none is passed in.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(LayoutIds.dropbox_doc_row, null);
        }

        TextView name = view.findViewById(ResourceIds.doc_name_text);
        TextView updatedate = view.findViewById(ResourceIds.doc_date_text);
        ImageButton delete = view.findViewById(ResourceIds.delete_button);

        name.setText(item.fileName);
        updatedate.setText(item.updateDate);
        if (!editable) delete.setVisibility(View.INVISIBLE);

        final String documentId = item.documentGu;
        final String documentName =  item.fileName;

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (addActivity != null) {
                    addActivity.removeAttachmentDialog(position);
                    return;
                }
                // graderDocumentId is passed as the document name: when it is non-empty,
                // viewOrDelete opens a web view instead of fetching the file.
                activity.viewOrDelete(documentId, position, false, item.graderDocumentId);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (addActivity != null) {
                    addActivity.removeAttachmentDialog(position);
                    return;
                }
                // A delete always goes through a confirmation dialog first.
                activity.confirmDelete(documentId, position, documentName);
            }
        });

        return view;
    }
}
