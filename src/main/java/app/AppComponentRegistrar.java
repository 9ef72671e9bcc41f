package app;

import com.app.download.ComponentRegistrar;

/**
 * Redirects the app's screens and services to their subclasses in this package.
 */
public class AppComponentRegistrar extends ComponentRegistrar {

	@Override
	protected String getRegistryKey() {
		return "app";
	}
}
