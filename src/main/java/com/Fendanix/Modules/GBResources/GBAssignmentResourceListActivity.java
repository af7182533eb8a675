/*
 * Shows the resources of one assignment. The heading comes from the Measure extra and the
 * resources from the assignment AppUtils holds. Each resource becomes one text row in the same
 * order, so a tapped row's position indexes the resources field directly. The back button's text
 * comes from the MY_LANGUAGE preferences, falling back to Back.
 */
package com.Fendanix.Modules.GBResources;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.schedule.AppUtils;
import app.schedule.AssignmentItem;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of the assignment picked last (AppUtils.getAssignmentItem()): one row per
 * resource, its name and description; a resource with a URL opens it in the browser.
 */
public class GBAssignmentResourceListActivity extends Activity {
	List resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.gbResourceList);
		Bundle extras = getIntent().getExtras();
		TextView titleView = (TextView) findViewById(ResourceIds.resourceTitleText);
		// A missing Bundle or a missing Measure extra leaves the heading empty instead of null.
		titleView.setText(extras != null && extras.getString("Measure") != null ? extras.getString("Measure") : "");
		Button backButton = (Button) findViewById(ResourceIds.resourceBackButton);
		backButton.setText(getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE).getString("iOS_Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		AssignmentItem assignment = AppUtils.getAssignmentItem();
		// Without an assignment or a resource list, the screen shows an empty list; the raw List
		// holds AssignmentResource objects, which are cast on each read.
		resources = assignment != null && assignment.getResources() != null ? assignment.getResources() : new ArrayList();
		List labels = new ArrayList();
		for (Object o : resources) {
			AssignmentResource resource = (AssignmentResource) o;
			// Example: an empty title, file name notes.pdf and description Read first give the
			// two-line row notes.pdf, then Read first.
			String label = resource.getTitle().length() > 0 ? resource.getTitle() : resource.getFileName();
			if (resource.getDescription().length() > 0) {
				label += "\n" + resource.getDescription();
			}
			labels.add(label);
		}
		ListView listView = (ListView) findViewById(ResourceIds.resourceList);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are drawn in black, whatever the theme's text colour.
				View view = super.getView(position, convertView, parent);
				((TextView) view).setTextColor(0xFF000000);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url = ((AssignmentResource) resources.get(position)).getUrl();
				if (url.length() > 0) {
					// The catch keeps a tap on a link that no app handles from crashing the
					// screen.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// no installed app can open this link
					}
				}
			}
		});
	}
}
