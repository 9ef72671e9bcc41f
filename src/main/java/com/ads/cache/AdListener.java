package com.ads.cache;

import com.ads.cache.errors.AdError;
import com.ads.cache.errors.ClickRecord;

/**
 * Callbacks for three ad kinds (interstitial, rewarded video and more apps), each keyed by the
 * zone ID the ad belongs to. Methods named should* return a decision. False from
 * shouldRequestInterstitial or shouldRequestMoreApps means the request for that zone should not
 * proceed. False from a shouldDisplay* method means the ad should not be shown right now. Methods
 * named did* or will* only report events and return nothing. Rewarded video has a display gate
 * here but no request gate. didCompleteRewardedVideo also carries the earned reward as an int.
 * didFailToRecordClick and didPauseClickForConfirmation name no ad kind, and the latter is the
 * only callback without a zone ID. Load failures arrive as AdError, while a click that could not
 * be recorded arrives as a ClickRecord.
 */
public interface AdListener {

    // Interstitial

    /**
     * Asks if an interstitial ad should be requested for the given zone ID.
     *
     * @param zoneId the ID of the zone for which the request should be made.
     * @return  true if the request should proceed.  False otherwise.
     */
    boolean shouldRequestInterstitial(String zoneId);

    /**
     * Informs the listener that an interstitial has been dismissed.
     *
     * @param zoneId the ID of the zone of the interstitial.
     */
    void didDismissInterstitial(String zoneId);

    /**
     * Informs the listener that an interstitial ad pertaining to the given zone ID has loaded and is ready for display.
     *
     * @param zoneId the zone ID for the given ad.
     */
    void didCacheInterstitial(String zoneId);

    /**
     * Used to answer if an interstitial should be displayed right now.
     *
     * @param zoneId zoneId the ID of the zone to display the interstitial for.
     *
     * @return the listener should return true or false depending on whether an interstitial should be shown right now.
     */
    boolean shouldDisplayInterstitial(String zoneId);

    /**
     * Informs listener that an ad has been displayed for a given zone.
     *
     * @param zoneId the ID of the zone that requested the given ad.
     */
    void didDisplayInterstitial(String zoneId);

    /**
     * Passes on an error in case one occurs while processing an ad request.
     *
     * @param zoneId the zone ID for which there was an error.
     * @param e the error object specifying details of the ad request failure.
     */
    void didFailToLoadInterstitial(String zoneId, AdError e);

    /**
     * Informs listener that an ad has been clicked.
     *
     * @param zoneId the ID of the zone that requested the given ad.
     */

    void didClickInterstitial(String zoneId);

    /**
     * Informs listener that an ad has been closed.
     *
     * @param zoneId the ID of the zone that requested the given ad.
     */
    void didCloseInterstitial(String zoneId);

    // Video

    /**
     * Informs the listener that a rewarded video ad pertaining to the given zone ID has loaded and is ready for display.
     *
     * @param zoneId the zone ID for the given ad.
     */
    void didCacheRewardedVideo(String zoneId);

    /**
     * Used to answer if a rewarded video should be displayed right now.
     *
     * @param zoneId zoneId the ID of the zone to display the rewarded video for.
     *
     * @return the listener should return true or false depending on whether an rewarded video should be shown right now.
     */
    boolean shouldDisplayRewardedVideo(String zoneId);

    /**
     * Informs listener that an ad has been displayed for a given zone.
     *
     * @param zoneId the ID of the zone that requested the given ad.
     */
    void didDisplayRewardedVideo(String zoneId);

    /**
     * Passes on an error in case one occurs while processing an ad request.
     *
     * @param zoneId the zone ID for which there was an error.
     * @param e the error object specifying details of the ad request failure.
     */
    void didFailToLoadRewardedVideo(String zoneId, AdError e);

    /**
     * Tells the listener that a video is about to be displayed on the screen.
     *
     * @param zoneId the ID of the zone that requested the given ad.
     */
    void willDisplayVideo(String zoneId);

    /**
     * Informs listener that the user clicked the video.
     *
     * @param zoneId the ID of the zone that requested the given ad.
     */
    void didClickRewardedVideo(String zoneId);

    /**
     * Informs the listener that the given video has been completely watched by the user.
     *
     * @param zoneId the ID of the zone/video for which the user has completed the video.
     * @param reward the amount of reward the user has earned for watching the video.
     */
    void didCompleteRewardedVideo(String zoneId, int reward);

    /**
     * Informs the listener that the given video has been closed.
     *
     * @param zoneId the ID of the zone that may have produced the video.
     */
    void didCloseRewardedVideo(String zoneId);


    /**
     * Informs the listener that the given video has been dismissed.
     *
     * @param zoneId the ID of the zone that prompted a video to appear on screen.
     */
    void didDismissRewardedVideo(String zoneId);

    /**
     * Informs the listener that a click could not be recorded.
     *
     * @param zoneId zone identifier for which the click could not be recorded.
     */
    void didFailToRecordClick(String zoneId, ClickRecord clickRecord);

    /**
     * Tells the listener that the SDK has paused the click for the user to confirm and proceed.
     */
    void didPauseClickForConfirmation();

    //More Apps
    boolean shouldRequestMoreApps(String zoneId);

    /**
     * Informs the listener that the given more apps has been loaded.
     *
     * @param zoneId the ID of the zone/more apps for which the data has been loaded.
     */
    void didCacheMoreApps(String zoneId);

    /**
     * Informs the listener that the given more apps has failed to load.
     *
     * @param zoneId the ID of the zone/more apps for which the data has failed to load.
     */
    void didFailToLoadMoreApps(String zoneId, AdError adError);

    /**
     * Asks the listener whether the given more apps should be displayed.
     *
     * @param zoneId the ID of the zone/more apps to display.
     */
    boolean shouldDisplayMoreApps(String zoneId);

    /**
     * Informs the listener that the given more apps has been displayed.
     *
     * @param zoneId the ID of the zone/more apps for which the data has been shown.
     */
    void didDisplayMoreApps(String zoneId);

    /**
     * Informs the listener that the given more apps has been dismissed.
     *
     * @param zoneId the ID of the zone/more apps for which the data has been dismissed.
     */
    void didDismissMoreApps(String zoneId);

    /**
     * Informs the listener that the given more apps has been closed.
     *
     * @param zoneId the ID of the zone/more apps for which the data has been closed.
     */
    void didCloseMoreApps(String zoneId);

    /**
     * Informs the listener that the given more apps has been clicked.
     *
     * @param zoneId the ID of the zone/more apps for which the data has been clicked.
     */
    void didClickMoreApps(String zoneId);
}
