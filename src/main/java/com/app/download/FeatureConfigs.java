/*
 * Builds the feature-unlock configuration on PushManager's registrar, setting SSL, an alternate
 * bundle id and a host from resources. Empty resource strings become null before they are passed
 * on.
 */
package com.app.download;

import android.content.Context;
import android.text.TextUtils;

import com.app.download.push.PushManager;
import com.config.ConfigBuilder;
import com.c.appsupport.PackageNames;

import info.slice82cut.soediv.R;

public class FeatureConfigs {
  private static String getRawString(Context context, int id) {
    String str = context.getString(id);
    if (TextUtils.isEmpty(str)) {
      return null;
    } else {
      return str;
    }
  }

  /**
   * An empty value gives null. A value ending in "." gets the package domain appended, so "api."
   * becomes "api." followed by that domain.
   */
  private static String getStringOrNull(Context context, int id) {
    String str = context.getString(id);
    if (TextUtils.isEmpty(str)) {
      str = null;
    } else if (str.endsWith(".")) {
      str = str + PackageNames.getPackageDomain(context);
    }

    return str;
  }

  private static String getAltPackageId(Context context) {
    return getRawString(context, R.string.alt_package_id);
  }

  public static boolean isSslEnabled(Context context) {
    return context.getResources().getBoolean(R.bool.sgapi_use_ssl);
  }

  public static ConfigBuilder createFeatureConfig(Context context) {
    return PushManager.getInstance().getRegistrar()
        .withSecure(isSslEnabled(context))
        .withBundleId(getAltPackageId(context))
        .withHost(getStringOrNull(context, R.string.features_unlock_host));
  }
}
