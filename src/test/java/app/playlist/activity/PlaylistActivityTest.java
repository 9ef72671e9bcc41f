package app.playlist.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.playlist.download.PlaylistManager;
import app.playlist.fragment.PlaylistVideoFragmentTest;

import com.app.download.ComponentHelper;
import com.app.download.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		PlaylistVideoFragmentTest.waitUntil(condition);
	}

	static List<String> playlistNames(Context context) {
		List<String> names = new ArrayList<String>();
		Cursor c = PlaylistManager.queryPlaylists(context);
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		return names;
	}

	private static void clickRowMenu(ListView list, int position, int itemId) {
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.button_menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog enterName(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.playlist_name)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void createRenameRemoveAndOpenPlaylists() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		long defaultId = PlaylistManager.getDefaultPlaylistId(app);
		// the top screen's playlist button opens the list
		MainActivity top = (MainActivity) Robolectric.buildActivity(ComponentHelper.resolveActivityClass(MainActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		top.findViewById(R.id.playlist).performClick();
		Intent open = shadowOf(top).getNextStartedActivity();
		assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
		PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, open).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() == 1);

		// an empty name is refused, a name creates the playlist
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		shadowOf(Looper.getMainLooper()).idle();
		enterName("");
		assertEquals(1, playlistNames(app).size());
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		shadowOf(Looper.getMainLooper()).idle();
		enterName("Cats");
		waitUntil(() -> list.getAdapter().getCount() == 2);

		// rename the new one
		clickRowMenu(list, 1, R.id.menu_rename);
		enterName("Dogs");
		assertEquals("Dogs", playlistNames(app).get(1));

		// the default playlist has no remove item; the other one is removed
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_menu).performClick();
		assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_remove));
		clickRowMenu(list, 1, R.id.menu_remove);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, playlistNames(app).size());

		// a tap opens the playlist's videos
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, defaultId);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlaylistVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(defaultId, next.getLongExtra("playlistId", 0));
		assertEquals("Default", next.getStringExtra("playlistName"));
	}
}
