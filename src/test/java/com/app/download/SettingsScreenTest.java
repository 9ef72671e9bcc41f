package com.app.download;

import static org.junit.Assert.*;

import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@Test
	public void settingsShowPreferencesAndHistorySizeTakesEffect() {
		BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
		SettingsActivity settings = (SettingsActivity) Robolectric.buildActivity(app.SettingActivity.class, app.createMainIntent()).setup().get();

		assertNotNull(settings.findPreference("postsNotification"));
		assertNotNull(settings.findPreference("downloadHQVideos"));
		assertEquals("Videos, Images, PDFs", settings.findPreference("interestingItemTypes").getSummary().toString());
		ListPreference playlists = (ListPreference) settings.findPreference("playlist.defaultPlaylistId");
		assertEquals("Default", playlists.getEntries()[0].toString());
		assertNull("no ad-free link while the app is locked", settings.findPreference("useAdlessApplication"));

		EditTextPreference history = (EditTextPreference) settings.findPreference("historyCapacity");
		history.setText("50");
		assertEquals(50, app.getHistoryCapacity());
		history.setText("3");
		assertEquals("at least 10 are kept", 10, app.getHistoryCapacity());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("postsNotification", false).commit();
		assertFalse(app.postsNotification());
	}
}
