/*
 * List adapter that shows each attendance day of the selected mode as a row with its date, its
 * period and a spinner of filter choices. The constructor collects a default AllFilterItem plus
 * the settings' other items and maps each one by its description. The spinner offers those
 * descriptions. All rows share one spinner adapter. Picking an entry stores the matching item on
 * that row's day, and a day that already holds an item shows it preselected when its row is drawn.
 */
package attendance;

import request.AllFilterItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.schedule.SettingsState;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FilterAdapter extends BaseAdapter
{
    private final boolean hideSubtitle;
    /**
     * Days of the selected mode. Rows index this list, so each element must be an AttendanceDay.
     */
    private final List items;
    private final ArrayAdapter spinnerAdapter;
    private final Map itemsByKey;

    public FilterAdapter(Context context, SettingsState settingsState, boolean hideSubtitle)
    {
        this.hideSubtitle = hideSubtitle;
        List<AllFilterItem> list = new ArrayList<>();
        list.add(new AllFilterItem());
        list.addAll(settingsState.getOtherItems());
        items = settingsState.getSelectedMode().getDays();
        // distinct drops equal items, but two different items with the same description make toMap
        // throw IllegalStateException. The result is a HashMap, so the spinner's key order follows
        // the map and not the list.
        itemsByKey = (Map)list.stream().distinct().collect(Collectors.toMap(item -> item.description, item -> item));
        ArrayList keys = new ArrayList(itemsByKey.keySet());
        // The spinner's choices are the descriptions, and itemsByKey turns a chosen description
        // back into its item.
        spinnerAdapter = new ArrayAdapter(context, LayoutIds.spinner_item, keys);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        final AttendanceDay day = (AttendanceDay)items.get(position);
        // A recycled row is reused as it is, so every field below is set again on each call.
        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService("layout_inflater");
            view = inflater.inflate(LayoutIds.attendance_day_item, null);
        }
        TextView dateView = (TextView)view.findViewById(ResourceIds.date_text);
        TextView periodView = (TextView)view.findViewById(ResourceIds.period_text);
        dateView.setText(day.getDate());
        periodView.setText(day.getPeriod());
        // The period is only ever hidden, never made visible again. That is consistent because
        // hideSubtitle is the same for every row.
        if(hideSubtitle)
            periodView.setVisibility(View.GONE);
        Spinner spinner = (Spinner)view.findViewById(ResourceIds.item_spinner);
        spinner.setAdapter(spinnerAdapter);
        // Preselects the day's stored item by finding its description among the spinner's keys.
        if(day.getStandard() != null)
            spinner.setSelection(spinnerAdapter.getPosition(day.getStandard().description));
        // A new listener on each bind replaces the one a recycled view carried, so a pick goes to
        // the day now shown in that row.
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView parentView, View itemView, int itemPosition, long id)
            {
                String name = (String)spinnerAdapter.getItem(itemPosition);
                // Looks the item up by the chosen description and stores it on this row's day.
                day.setStandard((AllFilterItem)itemsByKey.get(name));
            }

            public void onNothingSelected(AdapterView parentView)
            {
            }

        });
        return view;
    }
}
