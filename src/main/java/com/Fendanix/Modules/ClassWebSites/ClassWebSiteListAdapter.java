/*
 * Feeds a list from the topics of a ClassListing, casting each topic to ClassWebSiteEntry and
 * showing its title, post count and a short post summary. Tapping a row stores the entry through
 * AppUtils and then picks a screen by post count: one post is made the active post and opens
 * ClassWebSiteDetailsActivity, more than one opens ClassWebSitePostDetailsActivity. Both screens
 * are started for result and receive the bundle passed to the constructor.
 */
package com.Fendanix.Modules.ClassWebSites;

import model.ClassListing;
import model.ClassPost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.schedule.AppUtils;

import resources.ResourceIds;
import resources.LayoutIds;

public class ClassWebSiteListAdapter extends BaseAdapter
{
	ClassListing data;
	ClassWebSiteActivity activity;
	Intent intent;
	Bundle extras;

	public ClassWebSiteListAdapter(ClassWebSiteActivity activity, ClassListing childClassWebSites, Bundle extras)
	{
		this.data = childClassWebSites;
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	public int getCount()
	{
		// Row count comes straight from data.topics, so data and its topics must be set before the
		// list asks.
		return data.topics.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.topics.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids stay stable only while the topics keep their
		// order.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// Final so the click listener below can capture this row's entry.
		final ClassWebSiteEntry entry = (ClassWebSiteEntry) data.topics.get(position);

		View vi = view;
		// A recycled row is reused as is, so every field below is rewritten on each call.
		if (vi == null)
			vi = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.classWebSiteListItem, null);

		TextView fieldTitle = (TextView) vi.findViewById(ResourceIds.titleText);
		TextView fieldSummary = (TextView) vi.findViewById(ResourceIds.summaryText);
		TextView fieldPostCount = (TextView) vi.findViewById(ResourceIds.postCountText);

		fieldTitle.setText(entry.title);
		// Reset first because a recycled row may still show an earlier entry's count; only a
		// non-empty post list overwrites it.
		fieldPostCount.setText("0");

		if (entry.posts != null && entry.posts.size() > 0)
		{
			// Only the wording differs: 1 gives "1 post." and 3 gives "3 posts.", while the count
			// text is the same in both branches.
			if (entry.posts.size() == 1)
			{
				fieldSummary.setText(entry.posts.size() + " post.");
				fieldPostCount.setText("" + entry.posts.size());
			}
			else
			{
				fieldSummary.setText(entry.posts.size() + " posts.");
				fieldPostCount.setText("" + entry.posts.size());
			}
		}
		else
		{
			fieldSummary.setText("No post.");
		}

		RelativeLayout layout = (RelativeLayout) vi.findViewById(ResourceIds.itemLayout);
		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stored before the null check, so the entry is recorded even when no screen
				// opens.
				AppUtils.setClassWebSiteEntry(entry);

				if (entry.posts == null)
				{
					return;
				}
				// An empty post list matches neither branch and opens nothing.
				if (entry.posts.size() == 1)
				{
					// set the active post data...
					AppUtils.setClassPost((ClassPost)entry.posts.get(0));

					intent = new Intent(activity, ClassWebSiteDetailsActivity.class);
					// The next screen gets the same extras this list was built with; the intent
					// field is replaced on each tap.
					intent.putExtras(extras);

					activity.startActivityForResult(intent, 0);
				}
				else if (entry.posts.size() > 1)
				{
					intent = new Intent(activity, ClassWebSitePostDetailsActivity.class);
					intent.putExtras(extras);

					activity.startActivityForResult(intent, 0);
				}
			}
		});

		return vi;
	}
}
