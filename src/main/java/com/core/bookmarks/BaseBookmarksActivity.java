package com.core.bookmarks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bookmarks of {@link #getBookmarkStore()}; a tap returns its URL as the result's data,
 * the add button (android:id/button1) adds the page the caller passed in.
 */
public abstract class BaseBookmarksActivity extends Activity {

	protected abstract BookmarkStore getBookmarkStore();

	protected abstract String getPageTitle();

	protected abstract String getPageUrl();

	protected void refreshBookmarks() {
		final BookmarkStore store = getBookmarkStore();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < store.getCount(); i++) {
			titles.add(store.getTitle(i));
		}
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().setData(Uri.parse(store.getUrl(position))));
				finish();
			}
		});
		View addButton = findViewById(android.R.id.button1);
		addButton.setEnabled(getPageUrl() != null);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				store.addBookmark(getPageTitle(), getPageUrl());
				refreshBookmarks();
			}
		});
	}
}
