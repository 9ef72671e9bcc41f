/*
 * Preference screen that, in settings mode, builds the base, item-type (API 11 and later) and
 * playlist preferences. In every mode it then appends the extra points screens and, when
 * subscribed, the adless-app entry chosen by BaseApp.getFeatures. The playlist list is filled from
 * a PlaylistManager cursor, and its summary follows the stored selection through a listener that
 * is registered only while resumed in settings mode. Each lifecycle callback forwards its code to
 * ActivityListenerHub so the app-wide lifecycle dispatcher sees this screen.
 */
package com.app.download;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.playlist.download.PlaylistManager;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Each of these stays null when no inflated resource defines its key.
	 */
	private Preference pointsPref;
	private Preference chargePointsPref;
	private Preference pointsUsagePref;
	private Preference useAdlessPref;
	private Preference tapjoyPref;
	private Preference adColonyPref;
	private Preference sharingPref;
	private Preference launchingAppPref;
	private Preference interestingItemTypesPref;
	
	/**
	 * Run once and then cleared when a result for request code 3 arrives.
	 */
	private Runnable pendingAction = null;

	/**
	 * Builds parallel arrays in which entry i is a playlist name and value i is its _id as a
	 * string, so the stored preference is the id. Skipped when pref is null, as in points-only
	 * mode; the cursor is closed even if reading fails.
	 */
	private void populatePlaylists(ListPreference pref) {
		if (pref != null) {
			Cursor cursor = PlaylistManager.queryPlaylistNames(this); 
			int count = cursor.getCount();
			String[] entries = new String[count];
			String[] ids = new String[count];
			try {
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					long id = cursor.getLong(cursor.getColumnIndex("_id")); 
					String name = cursor.getString(cursor.getColumnIndex("name"));
					entries[i] = name;
					ids[i] = "" + id;
					cursor.moveToNext();
				}
			}
			finally {
				cursor.close();
			}
			pref.setEntries(entries);
			pref.setEntryValues(ids);
			setPlaylistSummary(pref);
		}
	}

	/**
	 * Only called on API 11 and later, where MultiSelectListPreference exists.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateInterestingTypes(MultiSelectListPreference itemTypesPref) {
		Set<String> values = itemTypesPref.getValues();
		updateInterestingSummary(itemTypesPref, values);		
	}

	private void setupClickListener(Preference pref) {
		if (pref != null) {
			pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					((BaseApp)getApplication()).openAdlessApp(SettingsActivity.this);
					return true;
				}
			});			
		}
	}

	/**
	 * Labels are joined in a fixed video, image, pdf order whatever the set order, and unknown
	 * values are ignored. For example, {pdf, video} shows the videos label and then the pdfs
	 * label, joined by the joiner string.
	 */
	final void updateInterestingSummary(final Preference itemTypesPref, final Set<String> values) {
		List<String> labels = new ArrayList<String>();
		if (values.contains(getString(R.string.prefval_interesting_item_type_video))) {
			labels.add(getString(R.string.videos));
		}
		if (values.contains(getString(R.string.prefval_interesting_item_type_image))) {
			labels.add(getString(R.string.images));
		}
		if (values.contains(getString(R.string.prefval_interesting_item_type_pdf))) {
			labels.add(getString(R.string.pdfs));
		}
		itemTypesPref.setSummary(TextUtils.join(getString(R.string.interesting_item_types_joinner), labels));
	}

	/**
	 * Type 1 marks points-only mode; a missing intent or extra counts as full settings.
	 */
	private boolean isSettingsMode() {
		Intent intent = getIntent();
		int type = intent != null ? intent.getIntExtra("type", 0) : 0;
		boolean settings = type != 1;
		return settings;
	}

	private void addPreferences() {
		addPreferencesFromResource(R.xml.preferences_base);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addPreferencesFromResource(R.xml.preferences_base_interesting_items);
			interestingItemTypesPref = findPreference("interestingItemTypes");
			setupInterestingItems(interestingItemTypesPref);
		}

		addPreferencesFromResource(R.xml.preferences_base_playlist);
		// Enabled only while the add-downloads-to-playlist preference is on.
		defaultPlaylistPref = (ListPreference) findPreference("playlist.defaultPlaylistId");
		defaultPlaylistPref.setDependency("playlist.addDownloadsToPlaylist");
		populatePlaylists(defaultPlaylistPref);
	}

	private ListPreference defaultPlaylistPref;

	/**
	 * Shows the label of the selected entry, or Not Selected when the stored id matches no entry.
	 */
	private void setPlaylistSummary(ListPreference preference) {
		CharSequence value = preference.getEntry();
		if (value == null) {
			value = "Not Selected";
		}
		preference.setSummary(value);
	}

	private void setupInterestingItems(final Preference itemTypesPref) {
		if (itemTypesPref != null) {
			updateInterestingTypes((MultiSelectListPreference) itemTypesPref);
			itemTypesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(final Preference preference, final Object newValue) {
					final Set<String> values = (Set<String>) newValue;
					boolean consumed = false;
					int size = values.size();
					if (size == 0) {
						// an empty selection is rejected
					}
					else {
						// The summary is built from newValue because the stored set still holds
						// the old selection; returning true lets the new set be saved.
						updateInterestingSummary(itemTypesPref, values);					
						consumed = true;
					}
					return consumed;
				}
				
			});

		}
	}

	
	/**
	 * Inflates every extra resource from the feature flags, then looks up each points key.
	 */
	private void addPointsPreferences() {
		BaseApp app = (BaseApp) getApplication();
		FeatureFlags flags = app.getFeatures();
		
		int[] extraPrefs = flags.extraPreferences;
		for (int extra : extraPrefs) {			
			addPreferencesFromResource(extra);
		}
		pointsPref = findPreference("currentPoints");
		chargePointsPref = findPreference("chargePoints");
		pointsUsagePref = findPreference("pointsUsage");
		tapjoyPref = findPreference("chargePointsWithTapjoy");
		adColonyPref = findPreference("chargePointsWithAdColony");
		sharingPref = findPreference("chargePointsBySharing");
		launchingAppPref = findPreference("chargePointsByLaunchingApp");
		
		// When either the charge entry or the Tapjoy entry is absent, the summary of the one that
		// remains is cleared.
		if (chargePointsPref == null || tapjoyPref == null) {
			if (chargePointsPref != null) {
				chargePointsPref.setSummary(null);
			}
			if (tapjoyPref != null) {
				tapjoyPref.setSummary(null);
			}
			
		}
		// Added last; refreshPreferences attaches its click handler afterwards.
		if (flags.adlessEnabled) {
			addPreferencesFromResource(R.xml.preferences_extra_adless_app);	
			useAdlessPref = findPreference("useAdlessApplication");
		}
	}

	private void refreshPreferences() {
		populatePlaylists(defaultPlaylistPref);
		setupClickListener(useAdlessPref);		
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Codes 1 and 2 are consumed with no action, code 3 runs the pending action once, and all
		// other codes go to the superclass.
		switch(requestCode) {
			case 1:
			case 2:
				break;
			case 3:
				if (pendingAction != null) {
					pendingAction.run();
					pendingAction = null;
				}
				break;
				default:
					super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isSettingsMode()) {
			// Base preferences come first and the extra screens after, then refreshPreferences
			// fills playlists and attaches the click handler.
			addPreferences();
		}
		addPointsPreferences();
		refreshPreferences();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume, so the listener is held only while the screen is in the foreground.
		if (isSettingsMode()) {
			PreferenceManager.getDefaultSharedPreferences(this)
			.unregisterOnSharedPreferenceChangeListener(this);
		}
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 6);
	}

	@Override
	protected void onResume() {
		super.onResume();
		populatePlaylists(defaultPlaylistPref);
		refreshPreferences();
		if (isSettingsMode()) {
			PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		}
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 5);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// This is null outside settings mode, where no playlist preference was added.
		if (defaultPlaylistPref != null) {
			if (key.equals(defaultPlaylistPref.getKey())) {
				setPlaylistSummary(defaultPlaylistPref);
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 3);
		AnalyticsHelper.create(this).startScreenTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 4);
		AnalyticsHelper.create(this).stopScreenTracking(this);
	}

}
