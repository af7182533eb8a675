/*
 * Lists the students parsed by a DocumentsXmlHandler, one row each, showing a circular photo, the
 * name and an uploaded/total document count. Tapping anywhere on a row hands that student's Person
 * to the activity's openStudentDocuments. Rows are recycled, but their child views are looked up
 * with findViewById on every bind.
 */
package R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.OLR_Documents.OLR_Doc_ListFamilyAndStudentsActivity;

import app.schedule.AppUtils;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;
import java.util.List;

public class DocumentItemAdapter extends BaseAdapter {

    Context context;
    /**
     * Read on every call, since getCount and getView index its students list, so that list must be
     * filled before the adapter is shown.
     */
    DocumentsXmlHandler parser;
    OLR_Doc_ListFamilyAndStudentsActivity activity;
    Bundle arguments;

    public DocumentItemAdapter(Context context, OLR_Doc_ListFamilyAndStudentsActivity activity, DocumentsXmlHandler parser, Bundle arguments){
        this.context = context;
        this.parser = parser;
        this.activity = activity;
        this.arguments = arguments;
    }

    @Override
    public int getCount() {
        return this.parser.students.size();
    }

    @Override
    public Object getItem(int position) {
        return this.parser.students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View pv = convertView;
        final Person entry = this.parser.students.get(position);

        if(pv == null) {
            LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pv = li.inflate(LayoutIds.studentRow, null);
        }

        ImageView holderPhoto  = (ImageView) pv.findViewById(ResourceIds.photo);
        TextView holderStudentName = (TextView) pv.findViewById(ResourceIds.labelText);
        TextView holderNumDocs = (TextView) pv.findViewById(ResourceIds.docsCountText);


        // Grab some information to display.

        int numDocuments = 0;
        // Counts across all of the student's sections. For example, sections holding 2, 1 and 2
        // documents, of which 3 have a file name, make the row read "Documents: 3/5".
        int numUploaded = 0;
        for(Section sec : entry.sections){
            for(OlrDocument doc : sec.documents){
                numDocuments++;
                if( (doc.fileName != null) && (doc.fileName.length() > 0)){
                    numUploaded++;
                }
            }
        }


        holderStudentName.setText(entry.name);
        holderNumDocs.setText("Documents: " + numUploaded + "/" + numDocuments);

        // The photo is loaded from the app-private imageDir folder under the file name the parser
        // stored. When that name is empty or the file is absent, the default photo is used
        // instead.
        if( (entry.photoFileName != null) && (entry.photoFileName.length() > 0)){
            File mydir = this.context.getDir("imageDir", Context.MODE_PRIVATE);

            File picPath = new File(mydir, entry.photoFileName);

            if(picPath.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(picPath.getAbsolutePath());
                Bitmap bitmap = null;
                // Scaled to 50 by 62 pixels before being cropped into a circle.
                bitmap = Bitmap.createScaledBitmap(myBitmap, 50, 62, true);
                holderPhoto.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
            }else{
                //photo file does not exist
                Bitmap original = ((BitmapDrawable)ContextCompat.getDrawable(this.context, DrawableIds.defaultPhoto)).getBitmap();
                holderPhoto.setImageBitmap(AppUtils.getCircularBitmap(original));
            }

        }else{

            Bitmap original = ((BitmapDrawable)ContextCompat.getDrawable(this.context, DrawableIds.defaultPhoto)).getBitmap();
            holderPhoto.setImageBitmap(AppUtils.getCircularBitmap(original));
        }


        RelativeLayout wholeRow = (RelativeLayout)pv.findViewById(ResourceIds.studentRowLayout);

        // A new listener is set on every bind, so a recycled row opens the student it currently
        // shows rather than the one it was first built for.
        wholeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openStudentDocuments(entry);


            }
        });

        return pv;
    }


}
