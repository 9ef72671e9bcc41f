package app.playlist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.Window;

import app.playlist.fragment.PlaylistVideoCallback;
import app.playlist.fragment.PlaylistVideoFragment;
import app.playlist.fragment.PlaylistVideoHost;

import com.app.download.AdAware;
import com.app.download.BaseActivity;
import com.app.download.ComponentHelper;

import info.slice82cut.soediv.R;

public class PlaylistVideoActivity extends BaseActivity implements
		PlaylistVideoHost, AdAware {
	private static final String TAG = PlaylistVideoActivity.class
			.getSimpleName();

	private PlaylistVideoCallback positionListener = new PlaylistVideoPositionListener(
			this);

	public static Intent createIntent(Activity from, long playlistId,
			String playlistName) {
		Class<?> cls = ComponentHelper.resolveActivityClass(PlaylistVideoActivity.class);
		Intent it = new Intent(from, cls);
		it.putExtra("playlistId", playlistId);
		it.putExtra("playlistName", playlistName);
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.playlist__activity_playlist_video);

		setupToolbar(R.id.toolbar_ab);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent it = getIntent();
		long playlistId = it.getLongExtra("playlistId", 0);
		String playlistName = it.getStringExtra("playlistName");

		getActionBar().setTitle(playlistName);

		PlaylistVideoFragment frag = PlaylistVideoFragment
				.newInstance(playlistId);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.frame_content, frag).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		case android.R.id.home:
			PlaylistActivity.navigateUp(this);
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	@Override
	public PlaylistVideoCallback getVideoCallback() {
		return positionListener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		showAdIfEnabled();
	}

}
