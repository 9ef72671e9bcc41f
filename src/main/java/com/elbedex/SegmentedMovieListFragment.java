/*
 * Shows a list of movies with a two-button segment header switching between the new and popular
 * lists. Changing the checked button calls refresh, which clears the list. It then fills it from
 * the host loader's cached result, or starts a load. The buttons stay disabled while the load
 * runs. The adapter is created in onActivityCreated, after the view and header exist. Loads
 * requested before then are ignored. The host comes from the activity, which must implement
 * HostProvider. A new host is asked for on each call. Taps are mapped past the header to the
 * adapter and open either a movie or an ad URL.
 */
package com.elbedex;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.download.BaseApp;
import com.app.download.BaseFragment;

import common.widget.SegmentButtonsBuilder;
import common.widget.SegmentStyle;
import common.widget.SegmentStyleBuilder;
import common.widget.SegmentedControlUtil;
import common.widget.SegmentedControlView;

import info.slice82cut.soediv.R;

import java.util.List;

public class SegmentedMovieListFragment extends BaseFragment {
	private ListView listView;
	private MovieListAdapter adapter;
	private SegmentedControlView segmentedControl;
	/**
	 * Any change of checked segment reloads the list for the new segment.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			refresh();
		}
	};

	private View createSegmentHeader(LayoutInflater inflater,
			ViewGroup container) {
		View headerView = inflater.inflate(R.layout.movielist__segmented_header, container, false);
		segmentedControl = (SegmentedControlView) headerView.findViewById(R.id.segmented_control);
		styleSegments(segmentedControl);
		segmentedControl.setOnCheckedChangeListener(checkedListener);
		return headerView;
	}

	/**
	 * The list is cleared first, so old rows never show under the new segment. A cached result
	 * fills it at once; otherwise the list stays empty until the load ends. It also stays empty if
	 * the load returns null.
	 */
	private void loadSegment(final ItemExtractor extractor) {
		showMovies(null);
		MovieList result = getDataSource().getResult();
		if (result != null) {
			showMovies(extractor.extractItems(result));
		}
		else {
			fetchMovies(new ResultCallback() {
				@Override
				public void onResult(MovieList result) {
					if (result != null) {
						showMovies(extractor.extractItems(result));
					}
				}
			});

		}
	}

	/**
	 * Segments stay disabled until the loader reports back, so a second load cannot start from a
	 * segment switch meanwhile.
	 */
	private void fetchMovies(final ResultCallback resultCallback) {
		disableSegments();
		getDataSource().load(new MovieListListener() {
			@Override
			public void onLoaded(MovieList result) {
				enableSegments();
				resultCallback.onResult(result);
			}
		});
	}

	/**
	 * A row holds either a movie or an ad, so at most one of the two URLs is non-empty. Movies
	 * open through the host, ads through the application.
	 */
	private void openItem(MovieListAdapter listAdapter, int index) {
		String movieUrl = listAdapter.getMovieUrl(index);
		if (!TextUtils.isEmpty(movieUrl)) {
			getCallbacks().openUrl(movieUrl);
		}
		String adUrl = listAdapter.getAdUrl(index);
		if (!TextUtils.isEmpty(adUrl)) {
			openUrl(adUrl);
		}
	}

	private void styleSegments(SegmentedControlView segmentedView) {

		SegmentStyle style = new SegmentStyleBuilder(getActivity())
		.setTextColor(R.drawable.segmented_button_text)
		.setFirstButtonBackground(R.drawable.segmented_button_background_first)
		.setLastButtonBackground(R.drawable.segmented_button_background_last)
		.setMiddleButtonBackground(R.drawable.segmented_button_background_middle)
		.setSingleButtonBackground(R.drawable.segmented_button_background_unique)
		.build();
		
		List<RadioButton> buttons = new SegmentButtonsBuilder(getActivity(), style)
		.addButton(R.id.button_new, getString(R.string.movie_list_category_new))
		.addButton(R.id.button_popular, getString(R.string.movie_list_category_popular))
		.build();
		SegmentedControlUtil.layoutButtons(segmentedView, buttons);
	}

	private void showMovies(List<MovieEntry> movies) {
		if (movies == null) {
			adapter.setItems(MovieListAdapter.emptyItems());
		}
		else {
			adapter.setMovies(movies);
		}
	}


	/**
	 * Checking a button fires checkedListener, which already refreshes, so refresh also runs once
	 * more here. An index other than 0 or 1 checks nothing and loads nothing.
	 */
	private void selectSegment(int segmentIndex) {
		switch (segmentIndex) {
		case 0:
			segmentedControl.check(R.id.button_new);
			break;
		case 1:
			segmentedControl.check(R.id.button_popular);
			break;
		}
		refresh();
	}

	private void openUrl(String url) {
		((BaseApp) getActivity().getApplication()).openUrlFromFragment(this, Uri.parse(url));
	}

	public static SegmentedMovieListFragment newInstance() {
		SegmentedMovieListFragment fragment = new SegmentedMovieListFragment();
		return fragment;
	}

	/**
	 * Returns -1 when no control exists yet or no known button is checked.
	 */
	private int getSelectedSegment() {
		int selectedSegment = -1;
		if (segmentedControl != null) {
			int buttonId = segmentedControl.getCheckedRadioButtonId();
			switch (buttonId) {
			case R.id.button_new:
				selectedSegment = 0;
				break;
			case R.id.button_popular:
				selectedSegment = 1;
				break;
			}
		}
		return selectedSegment;
	}

	final void refresh() {
		loadSelected();
	}

	private void loadSelected() {
		// Before onActivityCreated there is no adapter, so calls made while the view is being
		// built do nothing.
		if (adapter != null) {
			switch (getSelectedSegment()) {
			case 0:
				loadNew();
				break;
			case 1:
				loadPopular();
				break;
			}
		}
	}

	private MovieListLoader getDataSource() {
		return getCallbacks().getDataSource();
	}

	private void loadNew() {
		loadSegment(new ItemExtractor() {
			@Override
			public List<MovieEntry> extractItems(MovieList result) {
				return result.newMovies;
			}
		});
	}

	private void loadPopular() {
		loadSegment(new ItemExtractor() {
			@Override
			public List<MovieEntry> extractItems(MovieList result) {
				return result.popular;
			}
		});
	}

	private void disableSegments() {
		segmentedControl.setEnabled(false);
	}

	final void enableSegments() {
		segmentedControl.setEnabled(true);
	}


	protected HostProvider getHostProvider() {
		// The activity must implement HostProvider, or this cast throws.
		return (HostProvider) getActivity();
	}

	protected MovieListHost getCallbacks() {
		return getHostProvider().createCallbacks(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter exists only once the activity is created, so loadSelected here performs the
		// first real load.
		adapter = new MovieListAdapter(getActivity(), getCallbacks().getImageLoader());
		listView.setAdapter(adapter);
		loadSelected();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View globalView = inflater.inflate(R.layout.fragment_segmented_movie_list, container, false);
		listView = (ListView) globalView.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A header view is added, so the ListView wraps the adapter in a
				// HeaderViewListAdapter. Positions include the header and are shifted back before
				// indexing the adapter.
				HeaderViewListAdapter wrapAdapter = (HeaderViewListAdapter) parent.getAdapter();
				int headerCount = wrapAdapter.getHeadersCount();
				int index = position - headerCount;
				openItem((MovieListAdapter) wrapAdapter.getWrappedAdapter(), index);
			}
		});
		// The header is added before setAdapter runs in onActivityCreated, the order older
		// ListView versions require.
		listView.addHeaderView(createSegmentHeader(inflater, null));
		// Restores the saved segment, or starts on "new" (index 0).
		selectSegment(savedInstanceState != null ? savedInstanceState.getInt("selectedSegmentIndex", 0) : 0);
		return globalView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBarVisible(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as -1 if no segment is checked; selectSegment then checks nothing.
		outState.putInt("selectedSegmentIndex", getSelectedSegment());
	}
}
