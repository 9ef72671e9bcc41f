/*
 * Shows a sectioned movie list in a ListView and sends taps to a movie or to an ad link. The
 * hosting activity must implement ControllerFactory; each getController call asks it for a
 * controller for this fragment, and that controller supplies the loader, the image loader, movie
 * opening and refresh. When the activity is created, the fragment shows the loader's cached result
 * if there is one, and otherwise starts a network load. onCreateView must have run before this,
 * because showMovies writes to listView.
 */
package com.elbedex;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.download.BaseApp;
import com.app.download.BaseFragment;

import info.slice82cut.soediv.R;

public class MovieListFragment extends BaseFragment {

	private ListView listView;

	/**
	 * Tries the row's movie URL first; when it is empty, as for ad rows, it falls back to the
	 * row's ad landing URL, and it does nothing if both are empty.
	 */
	final void handleItemClick(SectionedMovieAdapter adapter, int position) {
		String key = adapter.getMovieUrl(position);
		if (!openMovie(key)) {
			openUrl(adapter.getAdUrl(position));
		}
	}

	private void fetchMovies(final MoviesCallback callback) {
		getLoader().load(new MovieListListener() {
			@Override
			public void onLoaded(MovieList result) {
				callback.onMoviesLoaded(result);
			}
		});
	}

	private void showMovies(MovieList result) {
		com.android.volley.toolbox.ImageLoader loader = getController().getImageLoader();
		SectionedMovieAdapter adapter = new SectionedMovieAdapter(
				getActivity(), loader, result, null);
		adapter.setShowAllListener(new ShowAllListener() {
			@Override
			public void onShowAll() {
				getController().refresh();
			}
		});
		listView.setAdapter(adapter);
	}

	private boolean openMovie(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		MovieListController activity = getController();
		activity.openMovie(key);
		return true;
	}

	private boolean openUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		((BaseApp) getActivity().getApplication()).openUrlFromFragment(this,
				Uri.parse(url));
		return true;
	}

	public static MovieListFragment newInstance() {
		MovieListFragment fragment = new MovieListFragment();
		return fragment;
	}

	private MovieListLoader getLoader() {
		return getController().getLoader();
	}

	/**
	 * Reuses a result already held by the loader so that recreating the view does not refetch; a
	 * failed fetch delivers null, and in that case nothing is shown.
	 */
	private void loadMovies() {
		MovieList result = getLoader().getResult();
		if (result != null) {
			showMovies(result);
			return;
		}

		fetchMovies(new MoviesCallback() {
			@Override
			public void onMoviesLoaded(MovieList result) {
				if (result != null) {
					showMovies(result);
				}
			}
		});
	}

	protected ControllerFactory getControllerFactory() {
		return (ControllerFactory) getActivity();
	}

	/**
	 * Does not cache: each call goes back to the activity's factory.
	 */
	protected MovieListController getController() {
		return getControllerFactory().createController(this);
	}

	/**
	 * Runs after onCreateView, so listView is already assigned when loadMovies shows results.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadMovies();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_embedded_movie_list, container, false);
		listView = (ListView) root.findViewById(R.id.listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				handleItemClick((SectionedMovieAdapter) ((ListView) parent).getAdapter(),
						position);
			}
		});
		return root;
	}

}
