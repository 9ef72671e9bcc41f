package com.library.shared.compat.page;

import static org.junit.Assert.*;

import com.app.download.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {

	@Test
	public void helpAboutAndMoreAppsLinksComeFromTheSettings() {
		BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
		PageLinks links = app.getAdMediator();
		String base = "http://" + app.getString(R.string.mediator_host) + "/page/";
		String appId = app.getString(R.string.mediator_web_code);

		assertEquals(base + "help/" + appId, links.helpUri().toString());
		assertEquals(base + "about/" + appId, links.aboutUri().toString());
		assertEquals(base + app.getString(R.string.mediator_more_apps_page_name) + "/morelink", links.moreLinkUri().toString());
	}
}
