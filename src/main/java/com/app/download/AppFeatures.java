/*
 * Reads feature switches from string resources and turns them into booleans for the rest of the
 * app, through one shared instance stored with setInstance; getInstance returns null until then.
 * Each switch goes from resolveState to a FeatureState and then to evaluateFeature. "enabled",
 * "true" and "yes" force the result on, "disabled", "false" and "no" force it off, and "default"
 * or an empty string hands the decision to a FeatureFlag the caller supplies. Several switches are
 * also forced off while the analytics logger's flag is unset. The app type, variation gate and
 * toolbar settings are computed on first use and cached in fields.
 */
package com.app.download;

import android.text.TextUtils;

import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import info.slice82cut.soediv.R;

/**
 * Configuration settings and accessor for application-level features.
 */
public class AppFeatures {
  private BaseApp application;
  /**
   * Filled on the first getAppType call; it stays null until a parse succeeds.
   */
  private ClipMode appType;
  private TopConfig toolbarSettings;
  private VariationGate adRestrictions;
  /**
   * Supplies the default for hasAds when the ads resource says "default" or is empty.
   */
  private FeatureFlag overrideProvider;

  public AppFeatures(BaseApp application, FeatureFlag overrideProvider) {
    this.application = application;
    this.overrideProvider = overrideProvider;
  }

  /**
   * Assigned only through setInstance; every static caller reads this field directly.
   */
  private static AppFeatures instance;

  public static AppFeatures getInstance() {
    return instance;
  }

  public static void setInstance(AppFeatures instance) {
    AppFeatures.instance = instance;
  }

  /**
   * The match is case-sensitive and an empty string counts as standard. Any other value, including
   * "Standard" with a capital letter, throws AppFeatureException.
   */
  private ClipMode parseAppType(String val) {
    ClipMode type;
    if ("standard".equals(val) || "".equals(val)) {
      type = ClipMode.Standard;
    } else if ("clipbox".equals(val)) {
      type = ClipMode.Clipbox;
    } else if ("clipper".equals(val)) {
      type = ClipMode.Clipper;
    } else {
      throw new AppFeatureException("unknown application type: " + val);
    }

    return type;
  }

  /**
   * An explicit resource value wins. Under "default" the result is true only when the app type is
   * Clipper.
   */
  public boolean isAlwaysBlockYoutube() {
    return evaluateFeature(R.string.appfeatures_always_block_youtube, getAppType() == ClipMode.Clipper);
  }

  /**
   * Strict lookup: an unrecognised resource value throws instead of returning null.
   */
  protected FeatureState getFeatureState(int id) {
    return resolveState(id, true);
  }

  /**
   * Returns null rather than false for any other string; resolveState then checks that string
   * against "default".
   */
  protected Boolean parseBooleanValue(String val) {
    Boolean ret;
    if ("enabled".equals(val) || "true".equals(val) || "yes".equals(val)) {
      ret = true;
    } else if ("disabled".equals(val) || "false".equals(val) || "no".equals(val)) {
      ret = false;
    } else {
      ret = null;
    }

    return ret;
  }

  /**
   * The flag runs only in the Default state, so its evaluate is skipped whenever the resource
   * forces a value.
   */
  protected boolean evaluateFeature(int id, FeatureFlag flag) {
    boolean ret;
    FeatureState state = getFeatureState(id);
    switch (state) {
      case Default:
        ret = flag.evaluate();
        break;
      default:
        ret = evaluateState(state);
    }

    return ret;
  }

  /**
   * Example: the resource "default" with defaultVal false gives false, and the resource "yes"
   * gives true whatever defaultVal is.
   */
  protected boolean evaluateFeature(int id, final boolean defaultVal) {
    return evaluateFeature(id, new FeatureFlag() {
      public boolean evaluate() {
        return defaultVal;
      }
    });
  }

  /**
   * evaluateFeature sends only Enabled or Disabled here; a Default state would throw.
   */
  protected boolean evaluateState(FeatureState state) {
    boolean ret;
    switch (state) {
      case Enabled:
        ret = true;
        break;
      case Disabled:
        ret = false;
        break;
      default:
        throw new IllegalArgumentException();
    }

    return ret;
  }

  protected BaseApp getApplication() {
    return application;
  }

  /**
   * Boolean words are tested before "default", so "true" gives Enabled. With raiseError false, an
   * unknown value such as "maybe" gives null instead of throwing.
   */
  protected FeatureState resolveState(int id, boolean raiseError) {
    String val0 = getApplication().getResources().getString(id);
    Boolean val1 = parseBooleanValue(val0);
    FeatureState ret;
    if (Boolean.TRUE.equals(val1)) {
      ret = FeatureState.Enabled;
    } else if (Boolean.FALSE.equals(val1)) {
      ret = FeatureState.Disabled;
    } else if ("default".equals(val0) || "".equals(val0)) {
      ret = FeatureState.Default;
    } else {
      if (raiseError) {
        throw new AppFeatureException("invalid configuration value: " + val0);
      } else {
        ret = null;
      }
    }

    return ret;
  }

  /**
   * Builds a logger on each call and negates its flag, so true means the flag is not set.
   */
  protected boolean isLoggerDisabled() {
    return !AnalyticsLoggerFactory.createLogger(getApplication()).isFlagSet();
  }

  protected boolean isLoggerEnabled() {
    return !isLoggerDisabled();
  }

  /**
   * Whether ads are enabled.
   */
  public boolean hasAds() {
    // When the resource defers, the result comes from the override provider given to the
    // constructor.
    return evaluateFeature(R.string.appfeatures_ads, overrideProvider);
  }

  public boolean hasLocalNotification() {
    // Forced off while the logger flag is unset. Otherwise the resource decides, and under
    // "default" the result follows isAdsAvailable.
    return isLoggerDisabled() ? false : evaluateFeature(R.string.appfeatures_local_notification, new FeatureFlag() {
      public boolean evaluate() {
        return getApplication().isAdsAvailable();
      }
    });
  }

  public boolean hasUpdateChecker() {
    // The update-checker resource may hold "nora", which is not a boolean word. It is tested first
    // because evaluateFeature would throw on it.
    return isUpdateCheckerNora() ? true : evaluateFeature(R.string.appfeatures_update_checker, true);
  }

  public boolean isUpdateCheckerNora() {
    return "nora".equals(getApplication().getResources().getString(R.string.appfeatures_update_checker));
  }

  public boolean hasViralMoreApps() {
    // Forced off while the logger flag is unset; otherwise the switch is on by default.
    return isLoggerDisabled() ? false : evaluateFeature(R.string.appfeatures_viral_moreapps, true);
  }

  public boolean hasAdlessLink() {
    // Requires ads to be available, the switch to be on (off by default) and the adless app URI to
    // be non-empty. The && operator stops at the first check that fails.
    return getApplication().isAdsAvailable() && evaluateFeature(R.string.appfeatures_link_to_adless_application, false) && !TextUtils.isEmpty(getApplication().getString(R.string.adless_app_uri));
  }

  public boolean hasHideAdButton() {
    // Requires ads to be available, the switch to be on (off by default) and ads not to have been
    // disabled.
    return getApplication().isAdsAvailable() && evaluateFeature(R.string.appfeatures_hide_ad_button, false) && !getApplication().isAdsDisabled();
  }

  public boolean hasSettingsButton() {
    return isLoggerEnabled();
  }

  public boolean isImportEnabled() {
    return isLoggerEnabled();
  }

  public boolean hasPlaylistButton() {
    return true;
  }

  public boolean hasAppDescription() {
    return false;
  }

  public boolean hasStandardMenu() {
    return isLoggerEnabled();
  }

  public boolean isResetUnlockOnUpdate() {
    return evaluateFeature(R.string.appfeatures_reset_unlock_on_update, false);
  }

  public boolean isAlwaysUnlocked() {
    return evaluateFeature(R.string.appfeatures_always_unlocked, false);
  }

  public ClipMode getAppType() {
    // A value that fails to parse throws on every call, because appType stays null.
    if (appType == null) {
      String val = getApplication().getResources().getString(R.string.appfeatures_app_type);
      appType = parseAppType(val);
    }

    return appType;
  }

  /**
   * Read from resource.
   * @return URL or null.
   */
  public String getSigFuncUrl() {
    String url = null;
    // An empty value gives null and an http or https value is returned unchanged. "default-url"
    // throws, a false word such as "no" gives null, and anything else throws.
    String val = getApplication().getResources().getString(R.string.appfeatures_vff_yt_remote_sigfunc_url);
    if (!TextUtils.isEmpty(val)) {
      if (val.startsWith("http://") || val.startsWith("https://")) {
        url = val;
      } else if ("default-url".equals(val)) {
        throw new AppFeatureException("default-url for vff_yt_remote_sigfunc_url has not been supported yet.");
      } else if (parseBooleanValue(val) != Boolean.FALSE) {
        throw new AppFeatureException("invalid value for vff_yt_remote_sigfunc_url: " + val);
      }
    }

    return url;
  }

  public boolean hasMovieList() {
    // All three must hold: the logger flag set, an app type other than Clipbox, and the
    // movielist_enabled boolean resource.
    return !isLoggerDisabled()
        && getAppType() != ClipMode.Clipbox
        && getApplication().getResources().getBoolean(R.bool.movielist_enabled);
  }

  public boolean hasNewsButton() {
    return hasMovieList();
  }

  public boolean isVideoEnabled() {
    return true;
  }

  public VariationGate getVariationGate() {
    // Built once, but the condition calls isLoggerDisabled on every check instead of capturing the
    // flag now.
    if (adRestrictions == null) {
      Condition cond = new Condition() {
        public boolean check() {
          return !isLoggerDisabled();
        }
      };
      adRestrictions = new VariationGate(getApplication().getResources(), cond);
    }

    return adRestrictions;
  }

  public TopConfig getToolbarSettings() {
    if (toolbarSettings == null) {
      // Built once; the provider reports the header as hidden whenever the logger flag is set,
      // checked on each call.
      HeaderVisibility visibilityProvider = new HeaderVisibility() {
        public boolean isHeaderHidden() {
          return !isLoggerDisabled();
        }
      };
      toolbarSettings = new TopConfig(getApplication().getResources(), visibilityProvider);
    }
    return toolbarSettings;
  }

  public int getToolbarLayout() {
    // Clipbox gets its own layout, while Standard and Clipper keep the default bottom toolbar.
    int id = R.layout.toolbar_bottom;
    switch (getAppType()) {
      case Clipbox:
        id = R.layout.toolbar_bottom_clipbox;
        break;
      case Standard:
      case Clipper:
        break;
    }

    return id;
  }
}
