/*
 * Lists a topic's posts, one row per post with its headline and date. Tapping a row stores that
 * post through AppUtils.setClassPost and then starts ClassWebSiteDetailsActivity for a result. The
 * screen's extras are passed on to that activity when there are any.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Fendanix.Modules.ClassWebSites.ClassWebSiteDetailsActivity;
import com.Fendanix.Modules.ClassWebSites.ClassWebSiteEntry;

import app.schedule.AppUtils;

import model.ClassPost;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of a class website topic: headline and date per row; a tap makes the post the selected
 * one and opens its details with the screen's extras.
 */
public class TopicAdapter extends BaseAdapter {
	Activity activity;
	List posts;
	Bundle extras;

	public TopicAdapter(Activity activity, ClassWebSiteEntry topic, Bundle extras) {
		this.activity = activity;
		// A null topic or a null post list falls back to an empty list, so getCount returns 0
		// instead of failing.
		this.posts = topic != null && topic.posts != null ? topic.posts : new ArrayList();
		this.extras = extras;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(LayoutIds.topicPostRow, parent, false);
		}
		// Rows are recycled, so the texts and the click listener are set again for every position.
		// The cast requires each element of posts to be a ClassPost.
		final ClassPost post = (ClassPost) posts.get(position);
		((TextView) convertView.findViewById(ResourceIds.postHeadlineText)).setText(post.postHeadline);
		((TextView) convertView.findViewById(ResourceIds.postDateText)).setText(post.dateAdded);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The post is stored before the activity starts so the details screen already
				// finds it selected. Copying the extras is skipped when the screen had none.
				AppUtils.setClassPost(post);
				Intent intent = new Intent(activity, ClassWebSiteDetailsActivity.class);
				if (extras != null) {
					intent.putExtras(extras);
				}
				activity.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}
}
