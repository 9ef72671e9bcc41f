/*
 * Full-screen movie list: it inflates the frame with a back button and a bottom share toolbar,
 * then puts a SegmentedMovieListFragment into its segment container. The toolbar is created lazily
 * once and kept for the fragment's life. The segment fragment is added through the same fragment
 * manager as this one, not a child manager. So onDestroyView removes it itself when this fragment
 * is being removed.
 */
package com.elbedex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.download.BaseFragment;
import com.app.download.DelegatingVisibilityPolicy;
import com.app.download.ShareMenuController;
import com.app.download.VisibilityPolicy;

import info.slice82cut.soediv.R;

public class MovieListScreenFragment extends BaseFragment {
	public static MovieListScreenFragment newInstance() {
		return newInstance(0);
	}

	public static MovieListScreenFragment newInstance(int openingSegment) {
		Bundle args = new Bundle();
		// The opening segment is stored in the arguments under "segmentIndex".
		args.putInt("segmentIndex", openingSegment);
		MovieListScreenFragment fragment = new MovieListScreenFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private ShareMenuController bottomToolbar;
	
	final void popBack() {
		getFragmentManager().popBackStack();
	}
	
	private ShareMenuController getBottomToolbar() {
		// Built on first use, so rebuilding the view reuses the same controller and policy.
		if (bottomToolbar == null) {
			VisibilityPolicy policy = ShareMenuController.createPolicy(3);
			DelegatingVisibilityPolicy delgatePolicy = new DelegatingVisibilityPolicy(policy) {
				@Override
				public boolean isAllowed(int itemAction) {
					// action 6 is never offered here
					return itemAction != 6 && super.isAllowed(itemAction);
				};
			};
			bottomToolbar = new ShareMenuController(this, delgatePolicy);
		}
		return bottomToolbar;
	}
	
	@Override
	protected String getScreenName() {
		return "MovieList";
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View globalView = inflater.inflate(R.layout.movie_list, container, false);
		
		getBottomToolbar().bindViews(globalView.findViewById(R.id.toolbar_bottom));
		globalView.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack();
			}
		});

		SegmentedMovieListFragment movies = SegmentedMovieListFragment.newInstance();
		// Each view creation replaces whatever fragment is in the container with a new segment
		// list.
		getFragmentManager().beginTransaction().replace(R.id.movie_list_segments, movies).commit();
		
		return globalView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the segments live in the activity's manager: they go with this view when it leaves
		Fragment movies = getFragmentManager().findFragmentById(R.id.movie_list_segments);
		// Only when this fragment is really being removed; if just its view is torn down, the
		// segment fragment is kept.
		if (isRemoving() && movies != null) {
			getFragmentManager().beginTransaction().remove(movies).commit();
		}
	}
}
