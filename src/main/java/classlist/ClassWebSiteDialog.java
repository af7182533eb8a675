/*
 * Lets the user switch between classes. The dialog receives the activity, the current class name
 * and the class list. Each time it starts, it rebuilds a single-choice list from the listings'
 * className values, in list order. A tap dismisses it and passes the picked name and its position
 * to the activity's showClassLinks, so the positions follow the order of the list given.
 */
package classlist;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Fendanix.Modules.ClassWebSites.ClassWebSiteActivity;

import model.ClassListing;

import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The class picker of the class websites: the screen sets the picker layout, and on show its list
 * offers the class names, the current one checked; a pick closes the dialog and shows that class.
 */
public class ClassWebSiteDialog extends Dialog {
	ClassWebSiteActivity activity;
	String currentName;
	List<ClassListing> classes;

	public ClassWebSiteDialog(ClassWebSiteActivity activity, String currentName, List<ClassListing> classes) {
		super(activity);
		this.activity = activity;
		this.currentName = currentName;
		// A null list becomes empty, so onStart shows no rows instead of failing in its loop.
		this.classes = classes != null ? classes : new ArrayList<ClassListing>();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		final List<String> names = new ArrayList<String>();
		for (ClassListing listing : classes) {
			names.add(listing.className);
		}
		ListView list = (ListView) findViewById(ResourceIds.classPickerList);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setTextColor(0xFF000000);
				return view;
			}
		});
		// indexOf compares with equals, so the current class is checked only when currentName is
		// spelled exactly as in the listings.
		list.setItemChecked(names.indexOf(currentName), true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				activity.showClassLinks(names.get(position), position);
			}
		});
	}
}
