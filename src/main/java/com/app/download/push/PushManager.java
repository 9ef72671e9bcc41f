/*
 * Runs one registration pass and ends by running the caller's callback on every path. The callback
 * runs at once when the version flag is already set or no provider is installed, and otherwise
 * after the provider reports an error or a result. A successful result sets the flag with the
 * current version code, so later calls go straight to the callback.
 */
package com.app.download.push;

import android.content.Context;

import com.valrerex.app.analytics.AnalyticsLoggerFactory;
import com.c.appsupport.AppVersions;
import com.c.shared.compat.VersionFlag;
import com.config.ConfigBuilder;
import com.config.ConfigLoader;
import com.config.ConfigResultHandler;

public class PushManager {

    private static PushManager instance = new PushManager();
    private PushProvider provider;

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * callback must be non-null. In the two skip cases it runs on the caller's thread; otherwise
     * it runs on whatever thread the handler is called from.
     */
    public void register(Context context, ConfigBuilder config, final Runnable callback) {
        final VersionFlag flag = AnalyticsLoggerFactory.createLogger(context);
        if (flag.isFlagSet()) {
            callback.run();
        } else if (provider == null) {
            callback.run();
        } else {
            // Read before loading starts, so the flag records the version that was running when
            // registration began.
            final int versionCode = AppVersions.getVersionCode(context);
            provider.register(context, config, new ConfigResultHandler() {
                @Override
                public void onError(ConfigLoader loader, int errorCode) {
                    callback.run();
                }

                @Override
                public void onResult(ConfigLoader loader, boolean success) {
                    // A failed result, like an error, leaves the flag unset, so the next register
                    // call tries again.
                    if (success) {
                        flag.setFlag(true, versionCode);
                    }

                    callback.run();
                }
            });
        }
    }

    public void setProvider(PushProvider provider) {
        this.provider = provider;
    }

    public ConfigBuilder getRegistrar() {
        // Never returns null: without a provider, callers get a builder that ignores what is set
        // on it.
        return provider == null ? new NoOpRegistrar() : provider.createRegistrar();
    }
}
