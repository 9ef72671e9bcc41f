/*
 * Singleton guard around FlurryAgent: session start, event logging and session end run only when
 * the Flurry classes load and a non-empty API key is set, and otherwise do nothing.
 */
package com.app.shared.compat.flurry;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * "Controller" for Flurry-heavy work.
 */
public class FlurryController
{
    private static FlurryController instance = new FlurryController();

    private String apiKey;
    /**
     * Null means not yet checked; the class lookup runs once and its result is cached.
     */
    private Boolean flurryAvailable;

	/**
	 * Private constructor to enforce singleton.
	 */
	private FlurryController()
	{
	}
	
    public void startSession(Context context) {
    	if (isSessionReady()) {
    		FlurryAgent.onStartSession(context, apiKey);
    	}
    }
    
    /**
     * Ignores empty keys and a missing SDK, keeping any earlier key; setApiKey below stores
     * without these checks.
     */
    public void configureApiKey(String apiKey) {
    	if (isFlurryAvailable() && !TextUtils.isEmpty(apiKey)) {
    		setApiKey(apiKey);
    	}
    }

    public void logEvent(String eventId, Map<String, String> parameters) {
    	if (isSessionReady()) {
    		FlurryAgent.logEvent(eventId, parameters);
    	}
    }

    public void endSession(Context context) {
    	if (isSessionReady()) {
    		FlurryAgent.onEndSession(context);
    	}
    }

	public static FlurryController getInstance()
	{
		return instance;
	}

    public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public boolean isFlurryAvailable() {
    	if (flurryAvailable != null) {
    		return flurryAvailable;
    	}
		try {
			// Class.forName either returns the class or throws, so this is true whenever
			// FlurryAgent loads.
			flurryAvailable = Class.forName("com.flurry.android.FlurryAgent") != null;
		} catch (ClassNotFoundException e1) {
			flurryAvailable = false;
		}
    	return flurryAvailable;
    }

	public String getApiKey() {
		return apiKey;
	}

	public boolean isSessionReady() {
		return isFlurryAvailable() && !TextUtils.isEmpty(getApiKey());
	}
}
