package app.playlist.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.slice82cut.soediv.R;

class VideoPagerAdapter extends FragmentPagerAdapter {
	final VideoPlayActivity activity;

	public VideoPagerAdapter(VideoPlayActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.playlistFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(R.string.playlist__title_playlist);
	}
}
