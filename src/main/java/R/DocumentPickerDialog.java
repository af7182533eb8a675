/*
 * The constructor only stores the activity, the lookups and the selected value. onCreate then
 * inflates the layout and attaches a LookupAdapter, which does the dismissing and reporting.
 */
package R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.Fendanix.Modules.OLR_Documents.OLR_Doc_StudentDocumentActivity;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

/**
 * Untitled dialog listing document type lookups as radio rows. Picking one dismisses it and
 * reports the choice through activity.onFilePicked.
 */
public class DocumentPickerDialog extends Dialog{
    ListView listView;
    Button cancelButton;
    Context context;
    OLR_Doc_StudentDocumentActivity activity;
    List lookupValues;
    String selectedValue;

    LookupAdapter adapter;
    public DocumentPickerDialog(Context context, OLR_Doc_StudentDocumentActivity activity, List lookupValues, String selectedValue){
        super(context);
        // Window features must be requested before content is set, and that holds here because
        // setContentView only runs later in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        this.lookupValues = lookupValues;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.lookupDialog);

        this.listView = (ListView)findViewById(ResourceIds.listView);
        this.cancelButton = (Button)findViewById(ResourceIds.cancelButton);

        // Clears any child views already laid out in the list before the adapter is attached.
        this.listView.removeAllViewsInLayout();

        adapter = new LookupAdapter(this.context, this, this.activity,this.selectedValue, this.lookupValues);
        this.listView.setAdapter(adapter);
        // Registers the list for a long-press context menu on this dialog.
        this.registerForContextMenu(this.listView);
    }
}
