package app;

import com.app.download.RedirectRegistrar;
import com.app.download.TypedApplication;
import com.app.download.push.PushBootstrap;

/**
 * The application: the standard build of the downloader, with its component redirects in this package.
 */
public class MultiClipApplication extends TypedApplication {

	@Override
	protected String getAppTag() {
		return "MultiClip";
	}

	@Override
	protected Class<? extends RedirectRegistrar> getRegistrarClass() {
		return AppComponentRegistrar.class;
	}

	@Override
	protected void setupComponents() {
		PushBootstrap.init(this);
	}
}
