/*
 * Shows a two-tab screen in a FragmentTabHost, one tab holding a standards fragment and one
 * holding a course grades fragment. The tab order comes from AppUtils.isK0Field(): standards comes
 * first when it returns true, and assignments comes first otherwise. Tab colors are set by hand.
 * Every tab first gets the light background and a black title, then the current tab gets the dark
 * background and a white title. The same recoloring runs once in onCreate and again in the
 * tab-change listener, so a color change must be made in both places.
 */
package com.Fendanix.Modules.GradeBookTabs;

import gradebook.CourseGradesFragment;
import gradebook.StandardsFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;

public class GradeBookMainTabFragmentActivity extends FragmentActivity{
	private FragmentTabHost tabHost;
	XmlResponseParser helper = new XmlResponseParser();
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.grade_book_main_tab);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to run before any addTab call, because it ties the host to this activity's
		// fragment manager and to the tabcontent container where fragments are placed.
		tabHost.setup(this, getSupportFragmentManager(),android.R.id.tabcontent);
		// The first tab added is the current tab at start, so this branch decides which fragment
		// the user sees first.
		if(AppUtils.isK0Field()){
			tabHost.addTab(tabHost.newTabSpec("Standards").setIndicator("Standards", null),StandardsFragment.class, null);
			tabHost.addTab(tabHost.newTabSpec("Assignment").setIndicator("Assignment", null),CourseGradesFragment.class, null);
		}else{
			tabHost.addTab(tabHost.newTabSpec("Assignment").setIndicator("Assignment", null),CourseGradesFragment.class, null);
			tabHost.addTab(tabHost.newTabSpec("Standards").setIndicator("Standards", null),StandardsFragment.class, null);
		}
		// Every tab is reset to the unselected look before the current one is highlighted, so a
		// tab selected earlier does not stay highlighted.
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) { 
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#99D9EA")); //unselected
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
			tv.setTextColor(Color.parseColor("#000000"));
		}
		// getCurrentTab() returns the index of the current tab, which is 0 at this point, so the
		// first tab added in the branch above starts highlighted.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#002AE3")); // selected
		TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
		tv.setTextColor(Color.parseColor("#ffffff"));
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Runs after the switch has happened, so getCurrentTab() and getCurrentTabView()
				// already point at the newly chosen tab.
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.parseColor("#99D9EA")); // unselected
					TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); // Unselected Tabs
					tv.setTextColor(Color.parseColor("#000000"));
				}
				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#002AE3")); // selected
				TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
				tv.setTextColor(Color.parseColor("#ffffff"));
			}
		});
	}
}
