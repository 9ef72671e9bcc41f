/*
 * Turns a list of movie entries into list rows with ad slots mixed in, then binds each row when
 * the list view asks for it. setMovies or setItems replace the row list and notify the view. Movie
 * rows are bound straight from their entry. Ad rows start as empty AdInfo placeholders. When an ad
 * row is bound, a placeholder is filled from the AdView's cached ad, or from a new native ad
 * request. The ad is copied into the row's placeholder, so the placeholder also records what the
 * row shows.
 */
package com.elbedex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMNative;
import com.inmobi.monetization.IMNativeListener;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class MovieListAdapter extends BaseAdapter {
	public static List<ListItem> emptyItems() {
		return Collections.emptyList();
	}
	
	private List<ListItem> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private String adPropertyId;
	
	
	
	public MovieListAdapter(Context context, ImageLoader imageLoader) {
		this(context, context.getString(R.string.inmobi_native_property_id), imageLoader);
	}
	
	public MovieListAdapter(Context context, String adPropertyId, ImageLoader imageLoader) {
		this.adPropertyId = adPropertyId;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.items = new ArrayList<ListItem>();
	}

	/**
	 * A placeholder goes in whenever the list has reached adSlot items before the next movie, then
	 * adSlot moves ahead by ratio + 1. With interval 5 and ratio 6, ads land at indices 5, 12, 19
	 * and so on. An ad is only added just before a movie, so no list ends with an ad and no movies
	 * gives an empty list. An interval of -1 is never matched, so no ads.
	 */
	public static List<ListItem> buildItems(Collection<MovieEntry> movies, int interval, int ratio) {
		List<ListItem> newItems = new ArrayList<ListItem>();
		int adSlot = interval;
		for (MovieEntry me : movies) {
			if (newItems.size() == adSlot) {
				adSlot += ratio + 1;
				// empty ad placeholder
				newItems.add(new ListItem(new AdInfo()));
			}
			newItems.add(new ListItem(me));
		}
		return newItems;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Ad is ordinal 0 and Movie ordinal 1; both must stay below getViewTypeCount.
		return getListItem(position).type.ordinal();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	private void setAdInfo(int position, AdInfo cachedInfo) {
		// The position must hold an Ad row; its placeholder is overwritten in place rather than
		// replaced.
		getListItem(position).ad.copyFrom(cachedInfo);
	}

	/**
	 * An ad row is bound one of three ways, tried in order. If the slot already has a landing URL,
	 * it is shown. Otherwise the AdView's last ad is copied into the slot. Failing both, the row
	 * is cleared and an ad is requested if the AdView has none. On success the ad is copied into
	 * the slot captured here, so later binds of this position take the first branch.
	 */
	private void bindAdRow(final View group, final int position) {
		final AdInfo slot = getAdInfo(position);
		if (slot != null && !TextUtils.isEmpty(slot.landingUrl)) {
			bindAdInfo(group, slot);
			return;
		}

		// reuse ad
		final AdView adView = ViewCache.findCachedView(group, R.id.native_ad);
		AdInfo cachedInfo = adView.getAdInfo();
		if (cachedInfo != null && !TextUtils.isEmpty(cachedInfo.landingUrl)) {
			setAdInfo(position, cachedInfo);
			bindAdInfo(group, cachedInfo);
			return;
		}
		

		bindAdInfo(group, null);
		if (adView.isEmpty()) {
			adView.loadAd(adPropertyId, new IMNativeListener() {
				@Override
				public void onNativeRequestSucceeded(IMNative data) {
					AdInfo adInfo = buildAdInfo(data.getContent());
					if (adInfo != null) {
						adView.attachTo((ViewGroup) group);
						adView.setAdInfo(adInfo);
						slot.copyFrom(adInfo);
						bindAdInfo(group, adInfo);
					}
				}
				
				@Override
				public void onNativeRequestFailed(IMErrorCode errorCode) {
					adView.detach();
				}
			});
		}
	}
	
	private void bindAdInfo(View group, AdInfo data) {
		ItemBinder.bindAd(group, data, imageLoader);
	}

	private AdInfo buildAdInfo(String content) {
		return AdInfo.parse(content);
	}


	private View bindMovieView(int position, View convertView, ViewGroup parent) {
		View view = inflateMovieView(convertView, parent);
		ItemBinder.bindMovie(view, getListItem(position).movie, imageLoader);
		return view;
	} 

	private View inflateMovieView(View view, ViewGroup parent) {
		// create view
		if (view == null) {
			// Recycled views come from the same view type, so only a null view needs inflating.
			view = inflater.inflate(R.layout.element_movie_list_item, null);
		}
		return view;
	}
	
	private View bindAdView(int position, ViewGroup parent) {
		// A fresh ad row starts cleared, before bindAdRow decides what it shows.
		View view = inflater.inflate(R.layout.element_movie_list_item_ad, parent, false);
		bindAdInfo(view, null);
		return view;
	}	


	private View getAdView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = bindAdView(position, parent);
			bindAdRow(view, position);
		}
		else {
			bindAdRow(convertView, position);
			view = convertView;
		}
		return view;
	}
	
	private ListItem getListItem(int position) {
		return items.get(position);
	}
	
	private MovieEntry getMovie(int position) {
		ListItem item = getListItem(position);
		return item.type == ItemType.Movie ? item.movie : null;
	}
	
	private AdInfo getAdInfo(int position) {
		ListItem item = getListItem(position);
		return item.type == ItemType.Ad ? item.ad : null;
	}
	
	
	public String getMovieUrl(int position) {
		MovieEntry me = getMovie(position);
		return me == null ? null : me.url;
	}

	public void setMovies(List<MovieEntry> movies) {
		// With these defaults the first ad is the sixth row, followed by one ad after every six
		// movies.
		int interval = 5;
		int ratio = 6;
		setMovies(movies, interval, ratio);
	}	
	
	public void setMovies(List<MovieEntry> movies, int interval, int ratio) {
		// Without an ad property id, -1 is passed as the interval, so no ad placeholders are
		// built.
		List<ListItem> newCache = TextUtils.isEmpty(adPropertyId)
				? buildItems(movies, -1, 0)
				: buildItems(movies, interval, ratio);
		setItems(newCache);
	}
	
	public String getAdUrl(int position) {
		AdInfo adInfo = getAdInfo(position);
		return adInfo != null ? adInfo.landingUrl : null;
	}
	
	public void setItems(List<ListItem> newItems) {
		this.items.clear();
		this.items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getListItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setItems rebuilds the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemType itemType = getListItem(position).type;
		switch (itemType) {
		case Movie:
			view = bindMovieView(position, convertView, parent);
			break;
		case Ad:
			view = getAdView(position, convertView, parent);
			break;
		}
		return view;
	}
}
