package com.search.query;

import static org.junit.Assert.*;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchQueryTest {

	@Test
	public void videoSearchAddsTbmAndLeavesOutYoutube() {
		Uri uri = new YoutubeSearchQuery().setType(SearchType.Video).setQuery("cats").toUri();
		assertEquals("www.google.com", uri.getHost());
		assertEquals("cats -site:www.youtube.com", uri.getQueryParameter("q"));
		assertEquals("vid", uri.getQueryParameter("tbm"));
	}

	@Test
	public void webSearchHasNoTbmAndEmptyQueryNoUri() {
		assertNull(new GoogleSearchQuery().setType(SearchType.Web).setQuery("cats").toUri().getQueryParameter("tbm"));
		assertNull(new YoutubeSearchQuery().setQuery("").toUri());
	}
}
