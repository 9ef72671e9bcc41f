/*
 * Builds the header row for each section of a sectioned link list. The row holds the title, a
 * select-all button wired up by the owning activity, and an optional subtitle taken from the
 * section's bucket. Every section object must be a MediaBucket.
 */
package com.app.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.slice82cut.soediv.R;

import com.c.sectionlist.SectionedListAdapter;

class LinksHeaderAdapter extends SectionedListAdapter {

	final LinkSelectionActivity owner;

	LinksHeaderAdapter(LinkSelectionActivity owner) {
		this.owner = owner;
	}

	@Override
	protected View getHeaderView(Object section, String title, View view,

	ViewGroup parent) {

		// Reuses the recycled row when one is passed; otherwise it inflates a new row without
		// attaching it to the parent.
		ViewGroup container = (ViewGroup) view;
		if (view == null) {
			LayoutInflater layoutInflater = owner.getLayoutInflater();
			container = (ViewGroup) layoutInflater.inflate(R.layout.links_header, parent, false);
		}

		container.setTag(section);

		TextView textView = (TextView) container.findViewById(R.id.textView);
		textView.setText(title);

		Button selectAll = (Button) container.findViewById(R.id.selectAllButton);
		// The cast throws ClassCastException if the adapter is given sections of another type.
		MediaBucket bucket = ((MediaBucket) section);
		owner.bindSelectAllButton(bucket, selectAll);

		TextView auxTextView = (TextView) container.findViewById(R.id.auxTextView);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// section's state.
		if (bucket.title == null) {
			auxTextView.setVisibility(View.GONE);
		}
		else {
			auxTextView.setVisibility(View.VISIBLE);
			auxTextView.setText(bucket.title);
		}

		return container;
	}
}
