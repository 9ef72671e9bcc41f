package app.playlist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.Window;

import app.playlist.fragment.PlaylistFragment;
import app.playlist.fragment.PlaylistHost;
import app.playlist.fragment.PlaylistPlayer;
import app.playlist.fragment.PlaylistVideoCallback;
import app.playlist.fragment.PlaylistVideoHost;

import com.app.download.AdAware;
import com.app.download.BaseActivity;
import com.app.download.ComponentHelper;
import com.app.download.MainActivity;
import com.c.shared.compat.RedirectRegistry;
import com.cyvotor.ui.AddToPlaylistAction;
import com.cyvotor.ui.ImportSelectionListener;
import com.cyvotor.ui.ImportSelectionProvider;
import com.cyvotor.ui.VideoImportFragment;

import info.slice82cut.soediv.R;

public class PlaylistActivity extends BaseActivity implements PlaylistHost,
		PlaylistVideoHost, AdAware, ImportSelectionProvider {

	private PlaylistPlayer itemListener = new PlaylistItemListener(this);
	private PlaylistVideoCallback positionListener = new PlaylistPositionListener(
			this);

	public static Intent createIntent(Activity from) {
		Intent it = new Intent();
		Class<?> cls = ComponentHelper.resolveActivityClass(PlaylistActivity.class);
		it.setClass(from, cls);
		it.putExtra("EXTRA_FROM_ACTIVITY", from.getClass().getName());
		return it;
	}
	
	public static void navigateUp(Activity from) {
		Class<? extends Activity> cls = null;
		Intent it = from.getIntent();
		if (it != null) {
			String clsName = it.getStringExtra("EXTRA_FROM_ACTIVITY");
			if (clsName != null) {
				cls = RedirectRegistry.getInstance().findActivityClass(clsName);
			}
		}
		
		if (cls == null) {
			cls = MainActivity.class;
		}
		
		Intent nav = new Intent(from, ComponentHelper.resolveActivityClass(cls));
		nav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NavUtils.navigateUpTo(from, nav);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist__activity_playlist);

		setupToolbar(R.id.toolbar_ab);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		PlaylistFragment frag = new PlaylistFragment();
		Bundle args = new Bundle();
		args.putString("EXTRA_FROM_ACTIVITY", getIntent().getStringExtra("EXTRA_FROM_ACTIVITY"));
		frag.setArguments(args);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.fragmentContainer, frag).commit();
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
	public PlaylistPlayer getPlayer() {
		return itemListener;
	}

	@Override
	public PlaylistVideoCallback getVideoCallback() {
		return positionListener;
	}

	@Override
	public ImportSelectionListener getSelectionListener(VideoImportFragment importFragment) {
		return new AddToPlaylistAction(this);
	}
}
