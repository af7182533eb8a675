/*
 * Each row decodes the entry's file from the ParentVUE folder under public Downloads. It falls
 * back to a placeholder icon when there is no file name or decoding fails. The remove button calls
 * activity.removePicture with the row position, leaving the list change to the activity.
 */
package R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.Fendanix.Modules.OLR_Documents.ViewDocumentsAddDocs_Activity;
import com.JallaVex.Ws.WsConnection;

import model.DocumentItem;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over DocumentItem entries, showing each document's image with a remove button.
 */
public class ViewDocumentsAdapter extends BaseAdapter {

    ViewDocumentsAddDocs_Activity activity;

    List documents;
    WsConnection connection;


    public ViewDocumentsAdapter(ViewDocumentsAddDocs_Activity activity,List documents){
        this.activity = activity;

        this.documents = documents;
        // A null list is replaced by an empty one so that getCount and getItem always have a list
        // to read.
        if(documents == null){
            this.documents = new ArrayList();
        }

        this.connection = new WsConnection(this.activity);
    }

    @Override
    public int getCount() {
        return this.documents.size();
    }

    @Override
    public Object getItem(int position) {
        return this.documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View pv = convertView;

        final DocumentItem entry = (DocumentItem) this.documents.get(position);

        if(pv == null) {
            LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pv = li.inflate(LayoutIds.documentItemRow, null);

        }

        ImageView picture = (ImageView)pv.findViewById(ResourceIds.photo);
        ImageButton removeButton = (ImageButton)pv.findViewById(ResourceIds.removeButton);


        // A null or empty name means no file is available yet for this entry.
        if(entry.fileName != null && ! entry.fileName.equalsIgnoreCase("")){ //load it from the downloads folder..
            File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
            // The folder is created when it is missing. If the file itself is absent, decodeFile
            // returns null and the placeholder is shown.
            if( ! baseDir.exists()){
                baseDir.mkdirs();
            }
            File fileGetDir = new File(baseDir , entry.fileName);
            String fullFileName = fileGetDir.toString();

            // Decodes the image at full size. A null result from a missing or unreadable file
            // selects the placeholder.
            Bitmap bitmap = BitmapFactory.decodeFile(fullFileName);
            if(bitmap != null){
                picture.setImageBitmap(bitmap);
            }else{
                picture.setImageResource(DrawableIds.documentPlaceholder);
            }


        }else{//this is not loaded so just put the icon there..
            picture.setImageResource(DrawableIds.documentPlaceholder);
        }

        // Re-set on every bind so a recycled row removes the position it currently shows.
        removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.removePicture(position);

            }
        });


        return pv;
    }

}
