/*
 * Feeds an expandable list where each group is a Section from the given list and each child is one
 * of that section's OlrDocument entries. Group rows show how many of the section's documents have
 * a file name. Child rows show an uploaded or missing thumbnail, a status icon for missing files,
 * and a title resolved from the document's type lookups. Both kinds of row recycle views through a
 * ViewHolder kept as the view's tag, so every bind must set each field the row shows.
 */
package R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.OLR_Documents.OLR_Doc_StudentDocumentActivity;

import app.schedule.ListItem;

import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class DocumentExpandableAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inf;
    /**
     * Raw list whose elements are cast to Section on every access, so any other element type
     * throws ClassCastException.
     */
    private final List groups;
    /**
     * Serves as the Context for the drawables and colours loaded while rows are bound.
     */
    OLR_Doc_StudentDocumentActivity activity;

    public DocumentExpandableAdapter(OLR_Doc_StudentDocumentActivity activity, List groups) {
        super();
        this.activity =  activity;
        this.inf = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
    }



    /**
     * Resolves a child in two steps, first the group's Section and then its documents list.
     * getChildView and getChildrenCount use the same two-level lookup.
     */
    @Override
    public OlrDocument getChild(int groupPosition, int childPosition) {

        Section group = (Section) this.groups.get(groupPosition);
        OlrDocument child = group.documents.get(childPosition);

        return child;

    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one document row. A new row is inflated and its views are cached in a ViewHolder,
     * while a recycled row gets its holder back from the tag.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder;

        // If not recycled, inflate a new view
        if (convertView == null) {
            // No view to re-use, create new
            v = this.inf.inflate(LayoutIds.documentChildRow,  null);

            holder = new ViewHolder();

            holder.thumbnail = (ImageView)v.findViewById(ResourceIds.photo);
            holder.titleText = (TextView)v.findViewById(ResourceIds.titleText);
            holder.statusIcon = (ImageView)v.findViewById(ResourceIds.statusIcon);
            holder.rowLayout = (RelativeLayout)v.findViewById(ResourceIds.documentRow);


            v.setTag(holder);


        } else {
            // Re-use a view from the recycler
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Setup the view, from the recycler or new
        final OlrDocument doc = getChild(groupPosition, childPosition);
        // A document counts as uploaded when fileName is non-null and non-empty, which is the same
        // test getGroupView uses for its count.
        if( (doc.fileName != null) && (doc.fileName.length() > 0)){
            //has document so show the pic
            Bitmap original = ((BitmapDrawable)ContextCompat.getDrawable(activity, DrawableIds.documentUploaded)).getBitmap();
            holder.thumbnail.setImageBitmap(original);

            // Visibility is set in both branches because a recycled row may still carry the other
            // state.
            holder.statusIcon.setVisibility(View.INVISIBLE);

        }else{
            Bitmap original = ((BitmapDrawable)ContextCompat.getDrawable(activity, DrawableIds.documentMissing)).getBitmap();
            holder.thumbnail.setImageBitmap(original);

            holder.statusIcon.setVisibility(View.VISIBLE);
        }



        // Cleared first so a recycled row never keeps the previous document's title when no case
        // below sets one.
        holder.titleText.setText("");
        if( (doc.docType != null) && (doc.docType.length() > 0)){
            // Every lookup whose title equals docType, ignoring case, sets the text, so with
            // several matches the last one wins and with none the title stays empty. For example,
            // docType "birth" matches a lookup titled "BIRTH" and shows that lookup's summary.
            for(ListItem item : doc.docTypeLookups){
                if(item.title.equalsIgnoreCase(doc.docType)){
                    holder.titleText.setText(item.summary);
                }
            }

        }else if( (doc.fileName == null) || (doc.fileName.length() == 0)){
            holder.titleText.setText(doc.uploadPromptNoHtml);
        }

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Section grp = (Section) this.groups.get(groupPosition);
        return grp.documents.size();
    }

    @Override
    public Section getGroup(int groupPosition) {
        Section grp = (Section) this.groups.get(groupPosition);
        return grp;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder;

        // If not recycled, inflate a new view
        if (convertView == null) {
            // No view to re-use, create new
            v = this.inf.inflate(LayoutIds.documentGroupRow,  null);

            holder = new ViewHolder();

            holder.countText = (TextView)v.findViewById(ResourceIds.countText);
            holder.labelText = (TextView)v.findViewById(ResourceIds.labelText);
            holder.statusIcon = (ImageView)v.findViewById(ResourceIds.statusIcon);
            v.setTag(holder);


        } else {
            // Re-use a view from the recycler
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Setup the view, from the recycler or new
        Section sec = this.getGroup(groupPosition);

        // Recounted on every bind, so the number follows changes to the documents list whenever
        // the row is rebound.
        int uploadedCount = 0;
        for(OlrDocument doc : sec.documents){
            if( (doc.fileName != null) && (doc.fileName.length() > 0)){
                uploadedCount++;
            }
        }

        // With no uploads the count gets the empty background and colour; otherwise it is white on
        // the normal background. For example, 2 of 3 documents uploaded shows "2" in white.
        if(uploadedCount == 0){
            holder.countText.setBackgroundResource(DrawableIds.countEmptyBackground);
            holder.countText.setTextColor(ContextCompat.getColor(activity, ColorIds.countEmptyText));
        }else{
            holder.countText.setBackgroundResource(DrawableIds.countBackground);
            holder.countText.setTextColor(0xFFFFFFFF);
        }

        holder.countText.setText("" + uploadedCount);
        holder.labelText.setText(sec.headerLabel);

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * One holder type serves both kinds of row. Group rows fill countText, labelText and
     * statusIcon, and child rows fill thumbnail, titleText, statusIcon and rowLayout.
     */
    private static final class ViewHolder {
        TextView countText;
        TextView labelText;
        ImageView statusIcon;
        ImageView thumbnail;
        TextView titleText;
        RelativeLayout rowLayout;

    }
}
