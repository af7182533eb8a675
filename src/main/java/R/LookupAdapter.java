/*
 * Backs the picker dialog's list with ListItem lookups, one radio row each showing the summary.
 * The row whose title equals the selected value, ignoring case, starts checked. Tapping either the
 * text or the radio button checks it, dismisses the dialog and passes the lookup's title and
 * position to activity.onFilePicked.
 */
package R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Fendanix.Modules.OLR_Documents.OLR_Doc_StudentDocumentActivity;

import app.schedule.ListItem;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class LookupAdapter extends BaseAdapter {

    Context context;
    OLR_Doc_StudentDocumentActivity activity;
    /**
     * Raw list whose elements are cast to ListItem in getView.
     */
    List items;
    DocumentPickerDialog dialog;
    String selectedValue;


    public LookupAdapter(Context context, DocumentPickerDialog dialog, OLR_Doc_StudentDocumentActivity activity, String selectedValue, List items){
        this.context = context;
        this.activity = activity;
        this.items = items;

        this.dialog = dialog;
        this.selectedValue = selectedValue;
    }

    @Override
    public int getCount() {    
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View pv = convertView;
        final ListItem entry = (ListItem) this.items.get(position);

        if(pv == null) {
            // Inflates rows with the dialog's own context.
            LayoutInflater li = (LayoutInflater) this.dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pv = li.inflate(LayoutIds.lookupRow, null);
        }


        final RadioButton radioButton = (RadioButton)pv.findViewById(ResourceIds.radioButton);
        // Reset first so a recycled row does not stay checked. A null selectedValue leaves every
        // row unchecked.
        radioButton.setChecked(false);
        final String value  = entry.title;
        if(this.selectedValue != null && this.selectedValue.equalsIgnoreCase(value)){
            radioButton.setChecked(true);
        }

        TextView rowText = (TextView)pv.findViewById(ResourceIds.rowText);
        rowText.setText(entry.summary);

        // Both listeners do the same work so the whole row responds. The dialog is dismissed
        // before the callback runs.
        rowText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButton.setChecked(true);
                dialog.dismiss();
                activity.onFilePicked(value, position);
            }

        });
        radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButton.setChecked(true);
                dialog.dismiss();
                activity.onFilePicked(value, position);

            }

        });

        return pv;
    }

}
