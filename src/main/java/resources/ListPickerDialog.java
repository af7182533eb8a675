/*
 * Shows a title-less dialog that lists choices from AppUtils.getOptionList through a
 * LanguageChooserAdapter, with a Cancel button labelled from the MY_LANGUAGE preferences. The
 * constructor keeps the hosting LoginActivity. The platform calls onCreate when the dialog is
 * first created, and it inflates the layout, finds the list and button, and wires the adapter with
 * that activity and the district name.
 */
package resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.JallaVex.ParentVUE.LoginActivity;

import app.schedule.AppUtils;
import app.schedule.LanguageChooserAdapter;

public class ListPickerDialog extends Dialog
{
	 ListView listView;
	 Button cancelButton;
	 LanguageChooserAdapter adapter;
	 ListAdapter listAdapter;
	 Boolean cancelled = false;
	 
	 LoginActivity loginActivity;
	 
	 public ListPickerDialog(Context context){
		    super(context);
		    
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    // The context must be a LoginActivity; any other context makes this cast throw
		    // ClassCastException.
		    loginActivity=(LoginActivity)context;
	    }
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(LayoutIds.layout_list_picker);
	            
	        // Falls back to the word Cancel when no MyCancel entry is stored.
	        SharedPreferences p=this.getContext().getSharedPreferences("MY_LANGUAGE",Activity.MODE_PRIVATE);
	    	String strCancel=p.getString("MyCancel", "Cancel");
	    	
	        listView = (ListView)findViewById(ViewIds.picker_list);
	            
	        cancelButton = (Button)findViewById(ViewIds.cancel_button);
	    	
	    	cancelButton.setText(strCancel);
			
	    	RadioGroup rg=new RadioGroup(this.loginActivity);
			
			listView.removeAllViewsInLayout();   
			
			adapter=new LanguageChooserAdapter(this,this.loginActivity, LayoutIds.layout_language_row, AppUtils.getOptionList(), rg, AppUtils.getDistrictNameSafe());
			
			listAdapter=adapter;
			
			listView.setAdapter(listAdapter);
			registerForContextMenu(listView);
	    }
	 
	
}
