/*
 * Shows a list of DistrictEvent items, one row each: the HTML body is rendered in a WebView, the
 * title is parsed from HTML into a text view, and a third line joins the event name and date. The
 * constructor keeps the given list itself, so changes to it appear once the adapter is notified.
 */
package app.schedule;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import resources.ResourceIds;
import resources.LayoutIds;
import resources.ViewIds;

public class HtmlNoteAdapter extends BaseAdapter {
	
	List items;

	
	public HtmlNoteAdapter(List objects) {
		super();
		items = objects;
	}
	
	public int getCount() {		
		return items.size();
	}


	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Every element must be a DistrictEvent, or this cast throws ClassCastException.
		DistrictEvent addrec = (DistrictEvent)items.get(position);


		if (v == null) {
		    LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    v = vi.inflate(LayoutIds.html_note_row, null);						
		}
		
		WebView description = (WebView)v.findViewById(ViewIds.CalendarWebView);
		TextView summary = (TextView)v.findViewById(ViewIds.NewsDescription);
		TextView date = (TextView)v.findViewById(ViewIds.downloadText);

		// Reloaded on every bind, recycled views included, so the WebView always shows the current
		// item's HTML.
		description.loadDataWithBaseURL(null, addrec.getHtmlContent(), "text/html", "UTF-8", null);
		summary.setText(Html.fromHtml(addrec.getTitle()));
        // For example, name "Concert" and date "Friday" give "Concert on Friday".
        date.setText(addrec.getEventName() + " on " + addrec.getEventDate());


        return v;

	}

}
