/*
 * Registers the app's activities and service with a RedirectRegistry in two ways. The first group
 * goes through a ClassRedirector bound under the key a subclass supplies, and each entry pairs a
 * string name with a local class. The playlist group is registered directly on the registry, with
 * each class mapped to itself. Subclasses choose only the key; the set of mappings is fixed here.
 */
package com.app.download;

import app.MediaPlayerService;
import app.VideoImportActivity;
import app.playlist.activity.PlaylistActivity;
import app.playlist.activity.PlaylistVideoActivity;
import app.playlist.activity.VideoPlayActivity;
import com.c.shared.compat.ClassRedirector;
import com.c.shared.compat.RedirectRegistry;

public abstract class ComponentRegistrar implements RedirectRegistrar {
    /**
     * Supplies the key passed to ComponentHelper.bind, so each concrete subclass decides which
     * binding receives the named mappings below.
     */
    protected abstract String getRegistryKey();

    @Override
    public void register(RedirectRegistry registry) {
        ClassRedirector redirector = ComponentHelper.bind(registry, getRegistryKey());
        redirector.mapActivity("SplashActivity", SplashActivity.class);
        redirector.mapActivity("SillyTopActivity", TopActivity.class);
        redirector.mapActivity("MainActivity", MainActivity.class);
        redirector.mapActivity("LinksActivity", LinkSelectionActivity.class);
        redirector.mapActivity("BookmarksActivity", BookmarksActivity.class);
        redirector.mapActivity("DownloadActivity", DownloadActivity.class);
        redirector.mapActivity("SimpleWebViewActivity", WebViewActivity.class);
        redirector.mapActivity("SettingActivity", SettingsActivity.class);
        redirector.mapService("DownloadService", DownloadService.class);

		/*
         * playlist starts
		 */
        registry.registerActivity(PlaylistActivity.class, PlaylistActivity.class);
        registry.registerActivity(PlaylistVideoActivity.class, PlaylistVideoActivity.class);
        registry.registerActivity(VideoPlayActivity.class, VideoPlayActivity.class);
        registry.registerActivity(VideoImportActivity.class, VideoImportActivity.class);
        registry.registerService(MediaPlayerService.class, MediaPlayerService.class);

		/*
         * playlist ends
		 */
    }
}
