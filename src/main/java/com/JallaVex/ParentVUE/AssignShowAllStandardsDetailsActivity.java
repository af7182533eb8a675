package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.os.Bundle;

/**
 * Declares only an onCreate that calls super; no layout, extras or listeners are set up.
 */
public class AssignShowAllStandardsDetailsActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
}
