/*
 * Decides whether a URL points at a supported video site by combining the always-block feature,
 * the analytics flag and a fixed list of hosts.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;

import com.valrerex.app.analytics.AnalyticsLoggerFactory;
import com.c.shared.compat.VersionFlag;

public class YoutubeUrlChecker {
  private VersionFlag settings;

  public YoutubeUrlChecker(Context context) {
    settings = AnalyticsLoggerFactory.createLogger(context.getApplicationContext());
  }

  private boolean matchesHost(String host, String domain) {
    // Matches the domain itself or any subdomain: "m.youtube.com" passes, while "notyoutube.com"
    // fails because the dot is required.
    return host.equals(domain) || host.endsWith("." + domain);
  }

  public boolean isSupportedVideoUrl(String u) {
    boolean ret;
    Uri video = Uri.parse(u);
    String scheme = video.getScheme();
    String host = video.getHost();
    // Only http or https URLs with a host can qualify.
    if (!("http".equals(scheme) || "https".equals(scheme)) || host == null) {
      ret = false;
    } else {
      // Order matters: with always-block on, YouTube hosts are accepted before the flag check.
      // Otherwise a set flag rejects every URL, even those on the listed hosts.
      if (AppFeatures.getInstance().isAlwaysBlockYoutube() && matchesHost(host, "youtube.com")) {
        ret = true;
      } else if (settings.isFlagSet()) {
        ret = false;
      } else if (matchesHost(host, "youtube.com")
          || matchesHost(host, "dailymotion.com")
          || matchesHost(host, "veoh.com")
          || matchesHost(host, "vimeo.com")
          || matchesHost(host, "fc2.com")
          || matchesHost(host, "nicovideo.jp")
          || matchesHost(host, "youku.com")) {
        ret = true;
      } else {
        ret = false;
      }
    }

    return ret;
  }
}
