/*
 * Records install and boot events for analytics. The constructor configures FlurryController with
 * the API key resource. Events are always logged locally and sent only when the controller's
 * session is ready. onInstalled sends the given referrer and then stores it in private
 * preferences, and later onNormalBoot events attach that stored referrer, or an empty string if
 * none was saved.
 */
package com.app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.app.shared.compat.flurry.FlurryController;

import info.slice82cut.soediv.R;

import java.util.HashMap;
import java.util.Map;

public class InstallTracker {
	private Context context;
	private FlurryInitializer flurryHelper;

	public InstallTracker(Context context) {
		this.context = context;
		initFlurry();
	}

	private void sendEvent(String name, String referrer,
			Map<String, String> flurryParams) {
		Log.d("InstallTracker", name + " " + referrer);
		if (isFlurryEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			if (flurryParams != null)
				params.putAll(flurryParams);
			// A null referrer is sent as an empty string. This entry also replaces any referrer
			// key in flurryParams.
			params.put("referrer", referrer == null ? "" : referrer);
			FlurryController.getInstance().logEvent(name, params);
		}
	}

	private void sendEventWithReferrer(String name,
			Map<String, String> flurryParams) {
		sendEvent(name, getSavedReferrer(), flurryParams);
	}

	static InstallTracker create(Context context) {
		return new InstallTracker(context);
	}

	private boolean isFlurryEnabled() {
		return FlurryController.getInstance().isSessionReady();
	}

	private boolean saveReferrer(String referrer) {
		SharedPreferences prefs = context.getSharedPreferences(
				"FlurryReferrer", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("referrer", referrer);
		// commit writes synchronously and reports success, which onInstalled does not check.
		return editor.commit();
	}

	private void initFlurry() {
		final FlurryController flurryController = FlurryController.getInstance();
		flurryController.setApiKey(context.getString(R.string.flurry_api_key));
		// FlurryInitializer is created only when the resource checked by isPlayKeywordEnabled is
		// true.
		if (isPlayKeywordEnabled()) {
			flurryHelper = new FlurryInitializer(this, context);
		}
	}

	private void logBootEvent(String name) {
		sendEventWithReferrer(name, null);
	}

	private String getSavedReferrer() {

		SharedPreferences prefs = context.getSharedPreferences(
				"FlurryReferrer", Context.MODE_PRIVATE);
		return prefs.getString("referrer", "");
	}

	private boolean isPlayKeywordEnabled() {
		return context.getResources().getBoolean(
				R.bool.sends_play_keyword_with_flurry);
	}

	public void onNormalBoot() {
		logBootEvent("NormallyBoot");
	}

	public void onInstalled(String referrer) {
		sendEvent("Installed", referrer, null);
		saveReferrer(referrer);
	}
}
