package app.playlist.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import app.MediaPlayerService;
import app.playlist.player.ArtworkLoader;
import app.playlist.player.CursorPlaylist;
import app.playlist.player.PlaybackHost;
import app.playlist.player.PlaybackHostProvider;
import app.playlist.player.PlayerControllerFragment;
import app.playlist.player.PlaylistHostProvider;
import app.playlist.player.PlaylistFragment;
import app.playlist.player.PlaylistHost;
import app.playlist.provider.PlaylistContract;
import app.playlist.provider.PlaylistMemberContract;
import app.playlist.provider.VideoCacheContentProvider;
import app.widget.VideoView;

import com.app.download.AdAware;
import com.app.download.BaseActivity;
import com.app.download.ComponentHelper;
import com.app.download.playback.PlaybackNotificationManager;
import com.c.a.player.ItemChangeListener;
import com.c.a.player.MediaPlaybackService;
import com.c.a.player.PlaybackListener;
import com.c.a.player.Playlist;
import com.c.a.player.PlaylistController;
import com.c.a.player.SourceListener;
import com.media.shuffle.service.ShuffleController;

import info.slice82cut.soediv.R;

public class VideoPlayActivity extends BaseActivity implements
		PlaybackHostProvider, PlaylistHostProvider, AdAware {
	private static final String TAG = VideoPlayActivity.class.getSimpleName();

	VideoView videoView;
	ImageView coverArt;
	SurfaceHolder surfaceHolder;
	boolean fullscreen;

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;

	PlaylistFragment playlistFragment;
	PlayerControllerFragment controllerFragment;

	PlaylistController player;
	CursorPlaylist playlist;
	private int playlistPosition;

	MediaController mediaController;

	String action;
	private Bundle extras = new Bundle();

	Bundle pendingAction;

	Handler handler = new Handler();

	View.OnTouchListener touchListener = new VideoTouchListener(this);

	private SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(
			this);

	ItemChangeListener itemChangeListener = new VideoItemChangeListener(
			this);

	SourceListener sourceListener = new VideoSourceListener(this);

	Runnable hideControllerTask = new HideControllerTask(this);

	ShuffleController mediaPlayerController = new ShuffleController(this,
			getMediaPlayerServiceClass(), new VideoPlayLifecycle(this));

	private Class<? extends MediaPlaybackService> getMediaPlayerServiceClass() {
		return (Class<? extends MediaPlaybackService>) ComponentHelper
				.resolveServiceClass(MediaPlayerService.class);
	}

	public static Intent createIntent(Context context) {
		Class<?> cls = ComponentHelper
				.resolveActivityClass(VideoPlayActivity.class);
		Intent it = new Intent(context, cls);
		it.setAction("view");
		return it;
	}

	private CursorPlaylist loadPlaylist(long playlistId) {
		// load video members
		Uri membersUri = VideoCacheContentProvider.withAuthority(this,
				PlaylistMemberContract.contentUri);
		String where = "playlist_id = ?";
		String[] whereArgs = { String.valueOf(playlistId) };
		Cursor membersCursor = getContentResolver().query(membersUri, null,
				where, whereArgs, "play_order");

		// load playlist props
		Uri uri = VideoCacheContentProvider.withAuthority(this,
				PlaylistContract.contentUri);
		where = "_id = ?";
		whereArgs = new String[] { String.valueOf(playlistId) };
		Cursor playlistCursor = getContentResolver().query(uri, null, where,
				whereArgs, null);
		String playlistName = "";
		try {
			if (playlistCursor.moveToFirst()) {
				int nameCol = playlistCursor.getColumnIndex("name");
				playlistName = playlistCursor.getString(nameCol);
			}
		} finally {
			if (playlistCursor != null) {
				playlistCursor.close();
			}
		}

		CursorPlaylist list = new CursorPlaylist(playlistId, playlistName,
				membersCursor);

		return list;
	}

	public static void startPlayback(Activity from, long playlistId,
			int playlistPosition) {
		Class<?> cls = ComponentHelper.resolveActivityClass(VideoPlayActivity.class);
		Intent it = new Intent(from, cls);
		it.setAction("play");
		it.putExtra("playlistId", playlistId);
		it.putExtra("playlistPosition", playlistPosition);
		from.startActivity(it);
	}

	void handleAction(Bundle b) {
		if (player == null) {
			pendingAction = b;
			return;
		}

		// start the service
		Intent it = new Intent(getApplicationContext(),
				ComponentHelper.resolveServiceClass(MediaPlayerService.class));
		startService(it);

		int actionId = b.getInt("action");
		switch (actionId) {
		// play the loaded playlist
		case 3:
			player.setPlaylist(playlist, playlistPosition);
			break;

		// move to a neighbouring item
		case 4:
			int move = b.getInt("move");
			if (move < 0) {
				player.previous();
			} else if (move > 0) {
				player.next();
			}
			break;

		// seek
		case 5:
			player.play(b.getInt("position"));
			break;
		}
	}

	private void setPlaylist(CursorPlaylist playlist, int playlistPosition) {
		this.playlist = playlist;
		this.playlistPosition = playlistPosition;
		if (controllerFragment != null) {
			controllerFragment.refreshAll();
		}
		if (playlistFragment != null) {
			playlistFragment.refresh();
		}
		setUpPlaylistPager();
	}

	private void handleIntent(Intent intent) {
		action = intent.getAction();
		extras = intent.getExtras();

		if ("play".equals(action)) {
			startPlaylistPlayback(intent);
		} else if ("view".equals(action)) {
			restorePlayback(intent);
		} else {
			// unknown intent
			finish();
		}
	}

	@TargetApi(14)
	void applySystemUiVisibility(boolean fullscreen) {
		if (Build.VERSION.SDK_INT >= 14) {
			int flag;

			if (fullscreen) {
				flag = Build.VERSION.SDK_INT >= 16 ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						: 0;
				videoView.setSystemUiVisibility(flag);
			} else {
				flag = View.SYSTEM_UI_FLAG_VISIBLE;
				videoView.setSystemUiVisibility(flag);
			}
		}

		android.app.ActionBar actionBar = getActionBar();

		actionBar.show();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Starting a playlist
	 */
	private void startPlaylistPlayback(Intent intent) {
		long playlistId = intent.getLongExtra("playlistId", 0);
		int playlistPosition = intent.getIntExtra("playlistPosition", 0);

		int actionId = 0;
		if (playlistId == 0) {
			finish();
			return;
		} else if (playlistId > 0) {
			CursorPlaylist playlist = loadPlaylist(playlistId);
			setPlaylist(playlist, playlistPosition);
			actionId = 3;
		}

		invalidateOptionsMenu();

		Bundle b = new Bundle();
		b.putInt("action", actionId);

		handleAction(b);
	}

	/**
	 * Restoring a playlist
	 */
	final void restorePlayback(Intent intent) {
		if (player != null) {
			Playlist playlist = player.getPlaylist();
			int playlistPosition = player.getPosition();

			if (playlist != null) {
				setPlaylist((CursorPlaylist) playlist, playlistPosition);
			} else {
				// invalid call, no playlist is registered
				finish();
			}
			invalidateOptionsMenu();
		}
	}

	@TargetApi(14)
	private void setUpLayout() {
		if (videoView != null && videoView.getParent() != null) {
			ViewGroup parent = (ViewGroup) videoView.getParent();
			parent.removeView(videoView);
		}

		if (viewPager != null && viewPager.getParent() != null) {
			ViewGroup parent = (ViewGroup) viewPager.getParent();
			parent.removeView(viewPager);
		}

		setContentView(R.layout.playlist__activity_video_play);

		setupToolbar(R.id.toolbar_ab);
		setUpActionBar();

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout frame = (FrameLayout) findViewById(R.id.frame_video_view);
		frame.addView(videoView, lp);

		frame = (FrameLayout) findViewById(R.id.frame_view_pager);
		frame.addView(viewPager, lp);

		// view
		coverArt = (ImageView) findViewById(R.id.cover_art);
		coverArt.getParent().bringChildToFront(coverArt);

		showSystemUi();
		fullscreen = false;

		invalidateOptionsMenu();

		long playlistId;
		if (playlist != null) {
			playlistId = playlist.getId();
		} else if (getIntent() != null) {
			playlistId = getIntent().getLongExtra("playlistId", 0);
		} else {
			playlistId = 0;
		}

		controllerFragment = PlayerControllerFragment.newInstance();
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.frame_controller, controllerFragment).commit();
	}

	private void setUpActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(14);
		actionBar.setHomeButtonEnabled(true);
	}

	final void enterFullscreen() {
		if (videoView != null && videoView.getParent() != null) {
			ViewGroup parent = (ViewGroup) videoView.getParent();
			parent.removeView(videoView);
		}

		setContentView(R.layout.player__fullscreen);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout frame = (FrameLayout) findViewById(R.id.frame_video_view);
		frame.addView(videoView, lp);

		setupToolbar(R.id.toolbar_ab);
		android.app.ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		hideSystemUi();
		fullscreen = true;
		invalidateOptionsMenu();
	}

	private void setUpPlaylistPager() {
		invalidateOptionsMenu();

		PagerTitleStrip ts = (PagerTitleStrip) findViewById(R.id.pager_title_strip);
		if (ts != null) {
			ts.setVisibility(View.GONE);
		}

		PagerAdapter pagerAdapter = null;
		if (playlist != null) {
			playlist.getId();

			if (playlistFragment == null) {
				playlistFragment = PlaylistFragment.newInstance();
			}

			if (this.pagerAdapter == null) {
				pagerAdapter = new VideoPagerAdapter(this, getSupportFragmentManager());
				this.pagerAdapter = pagerAdapter;
			}

			playlistFragment.syncPlaylist();
		}

		if (pagerAdapter != null && viewPager != null) {
			viewPager.setAdapter(pagerAdapter);
		}
	}

	@TargetApi(14)
	final void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= 14) {
			int flag;
			if (Build.VERSION.SDK_INT >= 16) {
				flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LOW_PROFILE;
			} else {
				flag = View.SYSTEM_UI_FLAG_VISIBLE
						| View.SYSTEM_UI_FLAG_LOW_PROFILE;
			}
			videoView.setSystemUiVisibility(flag);
		}

		android.app.ActionBar actionBar = getActionBar();
		actionBar.hide();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void showSystemUi() {
		applySystemUiVisibility(false);
	}

	@Override
	public PlaylistHost getPlaylistHost(PlaylistFragment fragment) {
		return playlistHost;
	}

	@Override
	public PlaybackHost getPlaybackHost(PlayerControllerFragment controller) {
		return playbackHost;
	}

	private PlaybackHost playbackHost = new VideoPlaybackHost(this);

	private PlaylistHost playlistHost = new VideoPlaylistHost(this);

	private PlaybackListener artworkListener = new VideoPlaybackListener(this);

	protected boolean isPreHoneycomb() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handler.removeCallbacks(hideControllerTask);
		setUpLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);

		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		videoView = (VideoView) inflater.inflate(
				R.layout.playlist__element_video_play_video_view, null);
		videoView.getHolder().addCallback(surfaceCallback);

		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);

		// view pager

		viewPager = (ViewPager) inflater.inflate(
				R.layout.playlist__element_video_play_view_pager, null);
		PagerTitleStrip titleStrip = (PagerTitleStrip) viewPager
				.findViewById(R.id.pager_title_strip);
		if (titleStrip != null) {
			titleStrip.setVisibility(View.GONE);
		}

		setUpLayout();
		handleIntent(getIntent());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.playlist__activity_video_play, menu);

		MenuItem videoItem = menu.findItem(R.id.menu_close_fullscreen_video);
		videoItem.setVisible(fullscreen);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		boolean result = true;

		if (itemId == R.id.menu_close_fullscreen_video) {
			handler.removeCallbacks(hideControllerTask);
			setUpLayout();
		} else if (itemId == android.R.id.home) {
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlaybackNotificationManager.getInstance().showNotification();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlaybackNotificationManager.getInstance().hideNotification();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mediaPlayerController.start();

		ArtworkLoader.getInstance().addListener(artworkListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (player != null) {
			player.removeSourceListener(sourceListener);
			player.removeItemChangedListener(itemChangeListener);
		}

		if (mediaPlayerController != null) {
			mediaPlayerController.stop();
		}

		ArtworkLoader.getInstance().removeListener(artworkListener);
	}

}
