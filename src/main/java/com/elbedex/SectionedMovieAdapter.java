/*
 * Builds a sectioned list from a MovieList: a featured section, an optional ad adapter in the
 * middle, and a new-movies section, each keyed by an integer id. Header views show the section
 * title, and only the new-movies header shows a show-all button that forwards clicks to
 * ShowAllListener. Row lookups return a movie URL or an ad landing URL depending on the item's
 * type.
 */
package com.elbedex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.c.sectionlist.SectionedListAdapter;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

class SectionedMovieAdapter extends SectionedListAdapter {
	/**
	 * Section ids by default: featured is 0, ad is -1 (unused), and new is 1.
	 */
	private int featuredType = 0, newType = 1, adapterType = -1;

	ShowAllListener showAllListener;

	private LayoutInflater inflater;

	public SectionedMovieAdapter(Context context, com.android.volley.toolbox.ImageLoader loader,
			MovieList list, ListAdapter adOnTop) {
		super();
		inflater = LayoutInflater.from(context);

		// With an ad adapter present, the ad section takes id 1 and new movies move to 2, so the
		// ids stay distinct.
		if (adOnTop != null) {
			adapterType = 1;
			newType = 2;
		}

		if (list.featured != null) {
			MovieListAdapter adapter = new MovieListAdapter(context, loader);
			adapter.setMovies(list.featured, -1, 0);
			this.addSection(featuredType,
					context.getString(R.string.movie_list_featured_movie),
					adapter);
		}

		if (adOnTop != null) {
			this.addSection(adapterType, null, adOnTop);
		}

		if (list.newMovies != null) {
			MovieListAdapter adapter = new MovieListAdapter(context, loader);
			adapter.setMovies(list.newMovies);
			this.addSection(newType, context.getString(R.string.movie_list_new_movies),
					adapter);
		}
	}

	@Override
	protected View getHeaderView(Object section, String title,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movielist__header, parent, false);
		}

		View showAll = ViewCache.findCachedView(convertView, R.id.show_all);
		showAll.setOnClickListener(showAllClick);
		// The show-all button appears only on the new-movies header; section ids are Integers, so
		// they are unboxed for the comparison.
		showAll.setVisibility((Integer) section == newType ? View.VISIBLE
				: View.GONE);

		((TextView) ViewCache.findCachedView(convertView, R.id.textView))
				.setText(title);

		return convertView;
	}

	private View.OnClickListener showAllClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (showAllListener != null) {
				showAllListener.onShowAll();
			}
		}
	};

	public String getMovieUrl(int position) {
		Object item = getItem(position);
		// Returns null for non-ListItem positions and for items that are not movies.
		if (!(item instanceof ListItem)) {
			return null;
		}

		ListItem data = (ListItem) item;
		if (data.type == ItemType.Movie) {
			return data.movie.url;
		}

		return null;
	}

	public void setShowAllListener(ShowAllListener showAllListener) {
		this.showAllListener = showAllListener;
	}

	public String getAdUrl(int position) {
		Object item = getItem(position);
		if (!(item instanceof ListItem)) {
			return null;
		}

		ListItem data = (ListItem) item;
		if (data.type == ItemType.Ad) {
			return data.ad.landingUrl;
		}

		return null;
	}
}
