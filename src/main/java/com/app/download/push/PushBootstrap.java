/*
 * Connects push registration to the remote config loader. init installs a provider on the shared
 * PushManager: its registrars are ConfigRequest builders, and its register call loads the given
 * builder through a new RemoteConfigLoader and reports to the handler. Until init runs,
 * PushManager has no provider and skips registration.
 */
package com.app.download.push;

import android.content.Context;

import com.config.ConfigBuilder;
import com.config.ConfigLoader;
import com.config.ConfigResultHandler;
import com.config.remote.ConfigRequest;
import com.config.remote.RemoteConfigLoader;

/**
 * Installs a {@link PushProvider} on the {@link PushManager} that
 * loads the remote config.
 */
public class PushBootstrap {

    public static void init(Context context) {
        PushProvider provider = new PushProvider() {
            @Override
            public ConfigBuilder createRegistrar() {
                return new ConfigRequest();
            }

            @Override
            public void register(Context context, ConfigBuilder config, ConfigResultHandler listener) {
                ConfigLoader bgr = new RemoteConfigLoader(context);
                // The handler is attached before load starts, so a result delivered during load
                // still reaches it.
                bgr.setResultHandler(listener);
                bgr.load(config);
            }
        };

        PushManager.getInstance().setProvider(provider);
    }
}
