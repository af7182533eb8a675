/*
 * Builds a title-less dialog whose body is the layout LayoutIds.layout_basic_dialog.
 */
package resources;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class BasicDialog extends Dialog
{
	
	 
	 
	 public BasicDialog(Context context){
		    super(context);
		    
		    // Must run before any content view is set, which onCreate does later.
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   
	    }
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(LayoutIds.layout_basic_dialog);
	            
	       
	    }
	 
	
}
