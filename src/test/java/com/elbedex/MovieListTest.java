package com.elbedex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.download.BrowserFragment;
import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class MovieListTest {
	static String host;
	private LocalServer server;
	private final List<String> requested = new CopyOnWriteArrayList<String>();

	/** The app's top screen, with the movie list host setting pointed at the local server. */
	public static class Top extends app.MainActivity {
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				resources = LocalServer.withStrings(super.getResources(), Map.of(R.string.movielist_datasource_host, host));
			}
			return resources;
		}
	}

	private static String item(String n) {
		return "{\"url\":\"http://movies.example/" + n + "\",\"site\":\"s\",\"title\":\"Movie " + n + "\",\"thumbnail\":\"http://" + host + "/t" + n + ".png\"}";
	}

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		host = server.host;
		final byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
		final byte[] list = ("{\"meta\":{\"updated\":\"2015-04-01 10:00:00\"},\"response\":{\"feature\":[" + item("1") + "],\"new\":["
				+ item("2") + "," + item("3") + "],\"popular\":[" + item("4") + "]}}").getBytes("UTF-8");
		server.handle("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requested.add(exchange.getRequestURI().toString());
			LocalServer.reply(exchange, path.equals("/vlist.php") ? list : png);
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static ListView listOf(Fragment fragment) throws InterruptedException {
		ListView list = null;
		for (int i = 0; i < 300 && (list == null || list.getChildCount() < 3); i++) {
			idle();
			list = fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.listview);
		}
		return list;
	}

	private static String titleAt(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	private static Fragment shown(Top top, int id) throws InterruptedException {
		idle();
		return top.getSupportFragmentManager().findFragmentById(id);
	}

	@Test
	public void topScreenShowsMoviesAndShowAllOpensSegmentedList() throws Exception {
		AnalyticsLoggerFactory.createLogger(RuntimeEnvironment.getApplication()).setFlag(true);
		Top top = Robolectric.buildActivity(Top.class).setup().get();
		ListView list = listOf(shown(top, R.id.fragment_movie_list));

		assertTrue(requested.get(0), requested.get(0).startsWith("/vlist.php?package=info.slice82cut.soediv&lang="));
		assertEquals(5, list.getAdapter().getCount()); // Featured + 1, New + 2
		assertEquals("Movie 1", titleAt(list, 1));
		assertEquals("Movie 3", titleAt(list, 4));
		for (int i = 0; i < 100 && !requested.contains("/t1.png"); i++) {
			idle();
		}
		assertTrue(requested.toString(), requested.contains("/t1.png"));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Fragment browser = shown(top, R.id.fragmentContainer);
		assertTrue(browser instanceof BrowserFragment);
		assertEquals("http://movies.example/1", browser.getArguments().getString("url"));
		top.onBackPressed();
		list = listOf(shown(top, R.id.fragment_movie_list));

		// "show all" opens the New/Popular list
		list.getChildAt(2).findViewById(R.id.show_all).performClick();
		idle();
		Fragment segmented = null;
		for (int i = 0; i < 100 && segmented == null; i++) {
			segmented = shown(top, R.id.movie_list_segments);
		}
		assertTrue(top.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MovieListScreenFragment);
		ListView all = listOf(segmented);
		MovieListAdapter movies = (MovieListAdapter) ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter();
		assertEquals(2, movies.getCount());
		assertEquals("http://movies.example/3", movies.getMovieUrl(1));

		((common.widget.SegmentedControlView) all.findViewById(R.id.segmented_control)).check(R.id.button_popular);
		idle();
		assertEquals(1, movies.getCount());
		assertEquals("Movie 4", titleAt(all, 1));
		all.performItemClick(all.getChildAt(1), 1, 0);
		assertEquals("http://movies.example/4", shown(top, R.id.fragmentContainer).getArguments().getString("url"));
		// the segments left with the list's view
		assertNull(top.getSupportFragmentManager().findFragmentById(R.id.movie_list_segments));
	}
}
