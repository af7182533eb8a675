/*
 * Shows up to two tabs, district events (ChildDetailFragment) and school events
 * (MessageListFragment), for the child whose list index arrives in the ChildId extra. onCreate
 * adds the district tab when AppUtils.getDistrictEventList() has events, and the school tab when
 * the selected child's parsed entry has items or SupportsSMMessage is true. It then styles the tab
 * widgets and restyles them on every tab change. clearStoredEvents removes preference keys named
 * by event ids from the same "MY_LANGUAGE" preferences that hold the labels, so it relies on
 * onCreate having set preferences and eventsInfo.
 */
package com.JallaVex.ParentVUE;

import ui.ChildDetailFragment;
import ui.MessageListFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import app.schedule.AppUtils;
import app.schedule.DistrictEventList;
import app.schedule.SettingsState;
import app.schedule.DistrictEvent;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;

import java.util.List;

public class EventsActivity extends FragmentActivity {
	
	
	
	private FragmentTabHost tabHost;
	
	Bundle extras;
	
	/**
	 * Raw list parsed from the child list XML. It is indexed by childId, and its elements are cast
	 * to SettingsState.
	 */
	List children;
	
	XmlResponseParser dataHolder = new XmlResponseParser();
	
	/**
	 * The Bundle returns 0 when ChildId is absent, so the first child is used in that case.
	 */
	int childId;
	
	public SharedPreferences preferences;
	
	/**
	 * These flags start false and are only ever set to true in onCreate.
	 */
	boolean hasDistrictEvents, hasSchoolEvents, showBothTabs, supportsSmMessage;
	
	DistrictEventList eventsInfo = null;
	
	/**
	 * Hands the module name back to the caller as RESULT_OK and passes the same extras to
	 * AppUtils.setSavedBundle. The stored extras bundle is changed in place, so it keeps the "module"
	 * key afterwards.
	 */
	public void returnWithModule(String module) {
		extras.putString("module", module);
		Intent resultIntent = new Intent();
		resultIntent.putExtras(extras);
		AppUtils.setSavedBundle(extras);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
	
	public void clearStoredEvents() {
		// Does nothing when no event list was loaded or it is empty. Otherwise each event's id is
		// removed as a key, and the removals are written synchronously with commit.
		if (eventsInfo != null && !eventsInfo.getEvents().isEmpty()) {
			SharedPreferences.Editor editor = preferences.edit();
			
			for (DistrictEvent eventInfo : (List<DistrictEvent>) eventsInfo.getEvents()) {
				editor.remove(eventInfo.getId());
			}
			
			editor.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_events);
		
		preferences = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		
		String districtEventNav = preferences.getString("IOS_DISTRICTEVENTS", "District Events");
		
		String schoolEventNav = preferences.getString("IOS_SCHOOLEVENTS", "School Events");
		
		extras = getIntent().getExtras();
		
		// The local String shadows the children field, and the parsed result is then stored into
		// that field.
		String children = AppUtils.getChildListXml();
		
		this.children = dataHolder.parseContextList(children, this);
		
		childId = extras.getInt("ChildId");
		
		supportsSmMessage = extras.getBoolean("SupportsSMMessage");
		
		// Check if district event for selected child exist or not
		eventsInfo = AppUtils.getDistrictEventList();
		
		// All three checks are needed: a missing list, null events and an empty list each mean
		// there are no district events.
		if (eventsInfo != null && eventsInfo.getEvents() != null && !eventsInfo.getEvents().isEmpty()) {
			hasDistrictEvents = true;
		}
		
		// Check if school events for selected child exist or not
		if ((((SettingsState)this.children.get(childId)).getItems() != null && !((SettingsState)this.children.get(childId)).getItems().isEmpty()) || supportsSmMessage) {
			hasSchoolEvents = true;
		}
		
		if (hasDistrictEvents && hasSchoolEvents) {
			showBothTabs = true;
		}
		
		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		
		
		// The outcomes are: both sources give the district tab then the school tab; one source
		// gives only its tab; neither gives no tab. The localized label serves as both the tab tag
		// and its indicator, and only the school fragment receives the extras.
		if (showBothTabs) {
			tabHost.addTab(tabHost.newTabSpec(districtEventNav).setIndicator(districtEventNav, null), ChildDetailFragment.class, null);
		    tabHost.addTab(tabHost.newTabSpec(schoolEventNav).setIndicator(schoolEventNav, null), MessageListFragment.class, extras);
		}else{
			if (hasSchoolEvents) {
				tabHost.addTab(tabHost.newTabSpec(schoolEventNav).setIndicator(schoolEventNav, null), MessageListFragment.class, extras);
			 }else if (hasDistrictEvents) {
				tabHost.addTab(tabHost.newTabSpec(districtEventNav).setIndicator(districtEventNav, null), ChildDetailFragment.class, null);
			 }
		}
	        
	    // Resets every tab to the unselected background with black text before the current one is
	    // highlighted.
	    for (int i = 0; i<tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(DrawableIds.tab_not_selected); // unselected
			((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#000000"));
        }

        // getCurrentTab is -1 when no tab was added, so this guard skips highlighting when neither
        // source has data.
        if (tabHost.getCurrentTab() >= 0) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(DrawableIds.tab_selected); // selected
            ((TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title)).setTextColor(Color.parseColor("#ffffff"));
        }

        /* 
		 * Tab change listener 
		 */
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            	// Repaints all tabs and then highlights the new current one. A change event only
            	// happens when tabs exist, so there is no -1 guard here.
            	for (int i = 0; i<tabHost.getTabWidget().getChildCount(); i++) {
                    tabHost.getTabWidget().getChildAt(i).setBackgroundResource(DrawableIds.tab_not_selected); // unselected
                    ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#000000"));
                }
            	tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(DrawableIds.tab_selected); // selected
                ((TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title)).setTextColor(Color.parseColor("#ffffff"));
            }
        });
		
	}

}
