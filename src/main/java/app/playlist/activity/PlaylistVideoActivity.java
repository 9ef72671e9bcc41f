package app.playlist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.y;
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
		b(Window.FEATURE_INDETERMINATE_PROGRESS);
		b(false);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.playlist__activity_playlist_video);

		c(R.id.toolbar_ab);
		g().a(true);

		Intent it = getIntent();
		long playlistId = it.getLongExtra("playlistId", 0);
		String playlistName = it.getStringExtra("playlistName");

		g().a(playlistName);

		PlaylistVideoFragment frag = PlaylistVideoFragment
				.newInstance(playlistId);
		y fm = f();
		fm.a().b(R.id.frame_content, frag).a();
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
