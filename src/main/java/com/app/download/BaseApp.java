/*
 * Application subclass that wires the app together when the process starts. onCreate installs the
 * AppFeatures singleton first, then registers redirect components, hooks ad lifecycle dispatching,
 * applies the unlock flag and lets the subclass set up its components. It then starts analytics,
 * playback notifications, the slideshow provider and a DownloadManager that is configured with
 * this object as its DownloadSpec. It also serves as the shared helper for opening URLs, building
 * settings intents and choosing a search query from the clip mode and unlock flag. Subclasses
 * supply the log tag, the registrar class, the component setup and the ready hook.
 */
package com.app.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import app.playlist.download.PlaylistManager;
import app.slideshow.SlideShowContentProvider;

import com.app.download.adcolony.AdColonySupport;
import com.valrerex.app.analytics.AnalyticsLoggerFactory;
import com.downloader.Download;
import com.downloader.DownloadManager;
import com.downloader.DownloadSpec;
import com.app.download.playback.PlaybackNotificationManager;
import com.search.query.GoogleSearchQuery;
import com.search.query.SearchQuery;
import com.search.query.SearchType;
import com.search.query.YoutubeExcludingSearchQuery;
import com.common.media.DefaultMediaHandler;
import com.common.media.MediaHandler;
import com.c.shared.EventQueue;
import com.c.shared.compat.RedirectRegistry;
import com.app.shared.compat.flurry.FlurryController;
import com.library.shared.compat.page.PageConfig;
import com.library.shared.compat.page.PageLinks;
import com.c.a.a.mopub.MoPubBannerPlugin;
import com.lannolin.ActivityLifecycleListener;
import com.lannolin.AppLifecycleDispatcher;
import com.lannolin.EventFilter;
import com.lannolin.NoOpLifecycleListener;
import com.lannolin.ViewGroupLifecycleListener;
import com.common.tracking.Tracker;
import com.common.tracking.TrackerException;
import com.flurry.android.FlurryAgent;

import info.slice82cut.soediv.R;

import java.util.regex.Pattern;

public abstract class BaseApp extends android.app.Application implements SharedPreferences.OnSharedPreferenceChangeListener, DownloadSpec {

	/**
	 * Set only through setTracker; onTerminate closes it when present.
	 */
	private Tracker tracker;
	private PageLinks adMediator;
	private ShareHolder storage;
	private DownloadHandler history;
	private EventQueue eventQueue = new EventQueue();
	/**
	 * Read only by shouldShowAds when isAdsDisabled is true; a null value or a passed expiry
	 * leaves the default of showing ads.
	 */
	private AdState adsState;
	/**
	 * Cached preference value. Zero or below means not yet read, so getHistoryCapacity reloads it;
	 * a preference change sets it to -1.
	 */
	private int historyCapacity;
	/**
	 * Replaced by getAppTag() during onCreate and then copied to Download and DownloadService, so
	 * logs before that use this default.
	 */
	public static String TAG = "MultiClip";

	private DownloadManager syncManager;

	/**
	 * An id of 0 means no default playlist is stored, so one named "Default" is created and its id
	 * saved. In onCreate this runs after the download manager starts loading.
	 */
	private void initDefaultPlaylist() {
		long id = PlaylistManager.getDefaultPlaylistId(getApplicationContext());
		if (id == 0) {
			id = PlaylistManager.createPlaylist(getApplicationContext(), "Default");
			PlaylistManager.setDefaultPlaylistId(getApplicationContext(), id);
		}
		
	}

    private boolean isUnlocked() {
		return AnalyticsLoggerFactory.createLogger(this).isFlagSet();
	}

	protected final ClipMode getClipMode() {
		return AppFeatures.getInstance().getAppType();
	}

	/**
	 * Clipper mode or an unlocked app gets video search, all others web search; for example,
	 * Standard mode while locked gives Web.
	 */
	private SearchType getMediaType() {
		ClipMode clipMode = getClipMode();
		return clipMode == ClipMode.Clipper || isUnlocked() ? SearchType.Video : SearchType.Web;
	}

	public boolean isSubscribed() {
		return AppFeatures.getInstance().hasAdlessLink();
	}

	/**
	 * Returns a new object on each call; only adlessEnabled is set here, and extraPreferences
	 * stays empty.
	 */
	public FeatureFlags getFeatures() {
		FeatureFlags flags = new FeatureFlags();
		if (isSubscribed()) {
			flags.adlessEnabled = true;
		}
		return flags;
	}
	
	public PageLinks getAdMediator() {
		// Built once from string resources and reused on later calls.
		if (adMediator == null) {
			PageConfig config = new PageConfig();
			config.host = getString(R.string.mediator_host);
			config.appId = getString(R.string.mediator_web_code);
			config.pageId = getString(R.string.mediator_more_apps_page_name);
			adMediator = new PageLinks(getApplicationContext(), config );
		}
		return adMediator;
	}

	/**
	 * SettingsActivity reads this type extra: 1 shows only the points and extra screens, and any
	 * other value the full settings. createMainIntent passes 0.
	 */
	public Intent createIntentForType(int type) {
		Intent intent = new Intent();
		setActivityClass(intent, SettingsActivity.class);
		intent.putExtra("type", type);
		return intent;
	}

	/**
	 * Targets any installed handler that accepts a browsable VIEW intent for the URI.
	 */
	public Intent createViewIntent(Context context, Uri url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return intent;
	}

	protected abstract String getAppTag();

	public void prepareAds(Context context) {
		AppFeatures config = AppFeatures.getInstance();
		if (config.hasUpdateChecker()) {
		}
	}

    /**
     * Lets ComponentHelper map the requested activity class to the class that is actually
     * launched.
     */
    public void setActivityClass(Intent intent, Class<? extends Activity> clazz) {
		intent.setClass(getApplicationContext(), ComponentHelper.resolveActivityClass(clazz));
	}

	/**
	 * Creates the subclass-supplied registrar through its no-argument constructor and lets it add
	 * its entries to the registry.
	 */
	protected void registerComponents(RedirectRegistry registry) {
		Class<? extends RedirectRegistrar> clazz = getRegistrarClass();
        RedirectRegistrar registrar;
		try {
			registrar = clazz.newInstance();
		}
		catch (Exception e) {
			registrar = null;
			Log.w(TAG, e);
		}
		registrar.register(registry);
	}

	public void setTracker(Tracker tracker) {
		this.tracker = tracker;
	}

	protected abstract Class<? extends RedirectRegistrar> getRegistrarClass();

	/**
	 * Reinitialises the redirect registry with the given patterns; a NameNotFoundException is
	 * logged and swallowed.
	 */
	protected final void applyUrlPatterns(Pattern[] patterns) {
		try {
			RedirectRegistry.getInstance().initialize(getApplicationContext(), patterns);
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.w(getClass().getSimpleName(), e);
		}
	}

	/**
	 * Opens the URL in an external app through startUrl; returns false when no activity can handle
	 * it.
	 */
	public boolean openUrl(Context context, String urlString) {
		Uri url = Uri.parse(urlString);
		return startUrl(context, url);
	}

	/**
	 * Returns true only if startActivity did not throw ActivityNotFoundException.
	 */
	public boolean openUrlFromFragment(Fragment fragment, Uri url) {
		boolean success = false;
		try {
			Context context = fragment.getActivity();
			fragment.startActivity(createViewIntent(context, url));
			success = true;
		}
		catch (ActivityNotFoundException e) {
		}
		return success;
	}

	public void onInit(Context context) {
	}

	/**
	 * Unlike openUrlFromFragment, this opens the in-app WebViewActivity and lets any launch
	 * exception propagate.
	 */
	public void launchUrl(Fragment fragment, Uri url) {
		Context context = fragment.getActivity();
		Intent intent = createUrlIntent(context, url);
		fragment.startActivity(intent);
	}

	/**
	 * ActivityNotFoundException means no installed app handles the URI; it is swallowed and
	 * reported as false.
	 */
	public boolean startUrl(Context context, Uri url) {
		boolean success = false;
		try {
			Intent intent = createViewIntent(context, url);
			context.startActivity(intent);
			success = true;
		}
		catch (ActivityNotFoundException e) {
		}
		return success;
	}

	public Intent createUrlIntent(Context context, Uri url) {
		return WebViewActivity.createIntent(context, url);
	}

	/**
	 * An empty adless_app_uri resource makes this return false without launching anything.
	 */
	public boolean openAdlessApp(Context context) {
		String uri = getString(R.string.adless_app_uri);
		return TextUtils.isEmpty(uri) ? false : openUrl(context, uri);
	}

	public String getDefaultUrl() {
		return "http://google.com";
	}

	@Override
	public void onCreate() {
		// AppFeatures must be installed before anything else, because isAdsAvailable,
		// createBannerPlugin and the lifecycle event filter all read it.
		AppFeatures.setInstance(createAdsConfig());
		super.onCreate();

		initAll();
		setupLifecycleDispatcher();
		// An always-unlocked build forces the flag on; otherwise a build set to reset on update
		// lets the logger update its flag.
		if (AppFeatures.getInstance().isAlwaysUnlocked()) {
			AnalyticsLoggerFactory.createLogger(getApplicationContext()).setFlag(true);
		}
		else if (AppFeatures.getInstance().isResetUnlockOnUpdate()) {
			AnalyticsLoggerFactory.createLogger(getApplicationContext()).updateFlag();
		}

		setupComponents();

		// Flurry starts only when it is available and, once the API key is set, a session is
		// ready.
		if (FlurryController.getInstance().isFlurryAvailable()) {
			FlurryController.getInstance().configureApiKey(getString(R.string.flurry_api_key));
			if (FlurryController.getInstance().isSessionReady()) {
				FlurryAgent.init(getApplicationContext(), FlurryController.getInstance().getApiKey());
			}
		}

		PlaybackNotificationManager.start(getApplicationContext());
		SlideShowContentProvider.initialize(getApplicationContext());

		// The tag is copied into Download and DownloadService before the history is created and
		// the manager starts loading.
		TAG = getAppTag();
		history = createHistory();
		Download.logTag = TAG;
		DownloadService.TAG = TAG;
		syncManager = new DownloadManager(this);
		// Auto scanning is off, and this object is given as the DownloadSpec configuration before
		// loading starts.
		syncManager.setAutoScan(false);
        syncManager.setConfig(this);
		syncManager.startLoading();

		initDefaultPlaylist();
		
		// Registered on the application object, so changes are seen for the life of the process.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.d(TAG, "onSharedPreferenceChanged: " + key);
		// Setting -1 invalidates the cache, so the next getHistoryCapacity call rereads the
		// preference.
		if ("historyCapacity".equals(key)) {
			historyCapacity = -1;
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (tracker != null) {
			try {
				tracker.close();
			}
			catch (TrackerException e) {
				Log.w(TAG, e);
			}
		}
	}

    protected abstract void setupComponents();

	public abstract void onReady();

	/**
	 * URL patterns are reset to an empty array before the registrar adds its entries.
	 */
	protected void initAll() {
		initEmptyPatterns();
		RedirectRegistry registry = RedirectRegistry.getInstance();
		registerComponents(registry);
	}

	protected void initEmptyPatterns() {
		applyUrlPatterns(new Pattern[0]);
	}

	/**
	 * The FeatureFlag defers to shouldShowAds, so the ad decision is made whenever AppFeatures
	 * evaluates it rather than here.
	 */
	protected AppFeatures createAdsConfig() {
		return new AppFeatures(this, new FeatureFlag() {
			@Override
			public boolean evaluate() {
				return shouldShowAds();
			}
		});
	}

    /**
     * Ads are shown by default. If the disable_ads_until_unlocked resource is true and the app is
     * still locked, they are off. Otherwise, when isAdsDisabled is true, an AdState that has not
     * expired decides: with expiry 5000 and now 4000 the result is adsState.enabled, while at now
     * 6000 it stays true.
     */
    protected boolean shouldShowAds() {
        boolean show = true;
        if (getResources().getBoolean(R.bool.disable_ads_until_unlocked) && !isUnlocked()) {
            show = false;
        }
        else if (isAdsDisabled()) {
            long now = System.currentTimeMillis();
            if (adsState != null && now <= adsState.expiry) {
                show = adsState.enabled;
            }
        }
        return show;
	}

	/**
	 * Installs the banner plugin, or a no-op listener when none is built, as the dispatcher's
	 * delegate. Each event passes a filter that rejects it while ads are unavailable. Activities
	 * reach the dispatcher through an ActivityLifecycleDispatcher on the hub.
	 */
	protected void setupLifecycleDispatcher() {
		ActivityLifecycleListener lifecycleContext = createBannerPlugin();
		if (lifecycleContext == null) {
			lifecycleContext = new NoOpLifecycleListener();
		}
		AppLifecycleDispatcher dispatcher = AppLifecycleDispatcher.getInstance();
		dispatcher.setDelegate(lifecycleContext);
		// A plugin that also handles view groups is registered as the custom dispatcher as well.
		if (lifecycleContext instanceof ViewGroupLifecycleListener) {
			dispatcher.setCustomDispatcher((ViewGroupLifecycleListener) lifecycleContext);
		}
		dispatcher.registerFilter(new EventFilter() {
			@Override
			public boolean accepts(Object event) {
				return isAdsAvailable();
			}
		});

		ActivityListenerHub.getInstance().addListener(new ActivityLifecycleDispatcher(dispatcher));
		
		AdColonySupport.registerListener(ActivityListenerHub.getInstance());
	}

    /**
     * Returns null when ads are unavailable or the mediation id resource is empty;
     * setupLifecycleDispatcher then uses a no-op listener.
     */
    protected ActivityLifecycleListener createBannerPlugin() {
		MoPubBannerPlugin plugin = null;
		if (isAdsAvailable()) {
	        String id = getString(R.string.mopub_mediation_id);
	        if (!TextUtils.isEmpty(id)) {
	            plugin = new MoPubBannerPlugin(id, R.id.adViewContainer);
	        }
		}
        return plugin;
	}

    public ShareHolder getStorage() {
		if (storage == null) {
			storage = new ShareHolder(getApplicationContext());
		}
		return storage;
	}

	public Intent createMainIntent() {
		return createIntentForType(0);
	}

	@Override
	public MediaHandler getSource() {
		return new DefaultMediaHandler(this);
	}
	
	@Override
	public String getUserAgent() {
		return null;
	}
	
	/**
	 * Defaults to true when the preference has never been set.
	 */
	@Override
	public boolean postsNotification() {
		SharedPreferences pref = getPrefs();
		return pref.getBoolean("postsNotification", true);
	}
	
	/**
	 * Reads the string preference, defaulting to "30", and raises it to at least 10: "5" gives 10
	 * and "50" gives 50. A non-numeric value makes parseInt throw NumberFormatException.
	 */
	@Override
	public int getHistoryCapacity() {
		if (historyCapacity <= 0) {
			SharedPreferences pref = getPrefs();
			String s = pref.getString("historyCapacity", "30");
			historyCapacity = Math.max(10, Integer.parseInt(s));
		}
		return historyCapacity;
	}

	public SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public Tracker getTracker() {
		return tracker;
	}

	public boolean isAdsAvailable() {
		return AppFeatures.getInstance().hasAds();
	}

	/**
	 * Because this returns false, shouldShowAds skips the AdState check unless a subclass
	 * overrides it.
	 */
	public boolean isAdsDisabled() {
		return false;
	}

	public DownloadHandler getHistory() {
		return history;
	}

	/**
	 * Called once in onCreate, after the tag is set.
	 */
	protected DownloadHandler createHistory() {
		return new NoOpDownloadHandler();
	}

	public boolean isOldSdk() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
	
	/**
	 * An unlocked non-Clipper app gets YoutubeExcludingSearchQuery and all others
	 * GoogleSearchQuery, with the type from getMediaType. For example, a locked Clipper app gets
	 * GoogleSearchQuery with Video, and a locked Standard app gets GoogleSearchQuery with Web.
	 */
	public SearchQuery createSearchQuery() {
		SearchQuery query = getClipMode() != ClipMode.Clipper && isUnlocked() ? 
				new YoutubeExcludingSearchQuery() : new GoogleSearchQuery();
		return query.setType(getMediaType());
	}

}
