package com.valrerex.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.MainActivity;
import app.SlideShowActivity;
import app.slideshow.ImageBlobTable;
import app.slideshow.ImageTable;
import app.slideshow.ListTable;
import app.slideshow.SlideShowContentProvider;
import app.slideshow.SlideShowImage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

	final Context app = RuntimeEnvironment.getApplication();

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	List<String> rows(Class<?> table, String column, String selection) {
		List<String> values = new ArrayList<String>();
		Cursor c = app.getContentResolver().query(SlideShowContentProvider.getContentUri(app, table),
				null, selection, null, "_id");
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndex(column)));
		}
		c.close();
		return values;
	}

	/** The device's gallery: MediaStore's image rows, as the test inserts them. */
	public static class Gallery extends ContentProvider {
		final List<String> files = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return null;
			}
			MatrixCursor rows = new MatrixCursor(new String[]{ "_id", "_data", "orientation" });
			for (int i = 0; i < files.size(); i++) {
				rows.addRow(new Object[]{ i + 1, files.get(i), 0 });
			}
			return rows;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			files.add(values.getAsString(MediaStore.Images.Media.DATA));
			return Uri.withAppendedPath(uri, String.valueOf(files.size()));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** A small picture made by the test. */
	File picture(String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Stores a picture as the import does, and returns its image id. */
	long store(File picture) throws Exception {
		final long[] id = { -2 };
		ImageStore store = new ImageStore(app);
		store.importImage(null, store.newImportParams(Uri.fromFile(picture)), imageId -> id[0] = imageId);
		waitUntil(() -> id[0] != -2);
		return id[0];
	}

	/** A list holding the given pictures. */
	long list(String name, long... imageIds) {
		long listId = SlideShowProviderUtil.createList(app, name);
		SlideShowProviderUtil.addImages(app, listId, imageIds);
		return listId;
	}

	static String sha256(File file) throws Exception {
		return HexUtil.toHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath())));
	}

	static <T extends Fragment> T waitForPage(SlideShowActivity activity, Class<T> type) throws InterruptedException {
		waitUntil(() -> type.isInstance(page(activity)));
		return type.cast(page(activity));
	}

	/** Opens the list's pictures from the index. */
	static SlideShowBrowserFragment browse(SlideShowActivity activity, int row) throws InterruptedException {
		final ListView index = (ListView) activity.findViewById(R.id.listview);
		waitUntil(() -> index.getAdapter().getCount() > row);
		index.performItemClick(index.getAdapter().getView(row, null, index), row, 0);
		return waitForPage(activity, SlideShowBrowserFragment.class);
	}

	/** Presses a button of the top screen and opens the slide-show screen it starts. */
	static SlideShowActivity openFromTopScreen(int buttonId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(buttonId).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SlideShowActivity.class.getName(), next.getComponent().getClassName());
		SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Fragment page(SlideShowActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	static void enterName(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.playlist_name)).setText(name);
		clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	static void clickButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickRowMenu(ListView list, int position, int itemId) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.button_menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createRenameDeleteAndOpenLists() throws Exception {
		SlideShowActivity activity = openFromTopScreen(R.id.slideShow);
		assertTrue(page(activity) instanceof ImageListFragment);
		final ListView list = (ListView) activity.findViewById(R.id.listview);

		// an empty name is refused, a name creates the list
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		shadowOf(Looper.getMainLooper()).idle();
		enterName("");
		assertEquals(0, rows(ListTable.class, "name", null).size());
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		shadowOf(Looper.getMainLooper()).idle();
		enterName("Trip");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(app.getString(R.string.slideshow__fragment_title), activity.getActionBar().getTitle());

		// rename it; an empty list offers no play item
		clickRowMenu(list, 0, R.id.menu_rename);
		enterName("Holiday");
		assertEquals("[Holiday]", rows(ListTable.class, "name", null).toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_menu).performClick();
		assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_play));

		// a tap opens the list's pictures
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(activity) instanceof SlideShowBrowserFragment);
		assertEquals("Holiday", activity.getActionBar().getTitle());
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		// delete it after the confirmation
		final ListView index = (ListView) activity.findViewById(R.id.listview);
		clickRowMenu(index, 0, R.id.menu_remove);
		clickButton((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> index.getAdapter().getCount() == 0);
		assertEquals(0, rows(ListTable.class, "name", null).size());

		// a recreated screen (after a rotation) holds its one index page
		SlideShowActivity rotated = Robolectric.buildActivity(SlideShowActivity.class, activity.getIntent())
				.setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.fragmentContainer)).getChildCount());
	}

	@Test
	public void importPicturesIntoAPickedList() throws Exception {
		File red = picture("red.jpg", Color.RED);
		File blue = picture("blue.jpg", Color.BLUE);
		File sameRed = new File(app.getCacheDir(), "red-copy.jpg");
		Files.copy(red.toPath(), sameRed.toPath());
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		for (File file : new File[]{ red, blue, sameRed }) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, file.getPath());
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}

		// the camera import shows the gallery; the checked pictures go to a list named in the picker
		SlideShowActivity activity = openFromTopScreen(R.id.slideShowImport);
		final ImageImporterFragment importer = waitForPage(activity, ImageImporterFragment.class);
		final GridView grid = importer.gridView;
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i + 1);
		}
		shadowOf(activity).clickMenuItem(R.id.menu_import);
		shadowOf(Looper.getMainLooper()).idle();
		enterName("Camera");
		waitUntil(() -> grid.getCheckedItemPositions().indexOfValue(true) < 0);

		// two files, each once under its SHA-256 name, with a small JPEG thumbnail; the list holds three
		assertEquals(app.getResources().getQuantityString(R.plurals.slideshow__imported_N_images, 3, 3),
				ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		List<String> files = rows(ImageTable.class, "filename", null);
		assertEquals("[" + sha256(red) + ", " + sha256(blue) + "]", files.toString());
		for (String name : files) {
			assertTrue(new File(ImageStore.getDefaultCacheDir(app), name).isFile());
		}
		assertEquals("[2, 1]", rows(ImageTable.class, "refcount", null).toString());
		Cursor blobs = app.getContentResolver().query(SlideShowContentProvider.getContentUri(app, ImageBlobTable.class),
				new String[]{ "image_blob" }, null, null, "_id");
		assertEquals(2, blobs.getCount());
		blobs.moveToFirst();
		byte[] jpeg = blobs.getBlob(0);
		blobs.close();
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Bitmap thumbnail = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertTrue(thumbnail.getWidth() <= 144 && thumbnail.getHeight() <= 144);
		assertEquals("[Camera]", rows(ListTable.class, "name", null).toString());
		assertEquals("[3]", rows(ListTable.class, "image_count", null).toString());
		assertEquals(rows(ImageTable.class, "_id", "digest='" + sha256(red) + "'"),
				rows(ListTable.class, "thumbnail_image_id", null));
	}

	@Test
	public void cancellingAnImportIntoTheChosenListClosesItsDialog() throws Exception {
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		for (File file : new File[]{ picture("red.jpg", Color.RED), picture("blue.jpg", Color.BLUE) }) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, file.getPath());
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}
		list("Trip");

		// the list's own import item imports into that list, with no picker
		SlideShowActivity activity = openFromTopScreen(R.id.slideShow);
		final ListView index = (ListView) activity.findViewById(R.id.listview);
		waitUntil(() -> index.getAdapter().getCount() == 1);
		clickRowMenu(index, 0, R.id.menu_import);
		final GridView grid = waitForPage(activity, ImageImporterFragment.class).gridView;
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 1);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 2);
		shadowOf(activity).clickMenuItem(R.id.menu_import);

		// cancel closes the dialog at once; the picture in flight is still added, the next one is not
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		progress.findViewById(R.id.cancelButton).performClick();
		assertFalse(progress.isShowing());
		waitUntil(() -> rows(ListTable.class, "image_count", null).equals(Arrays.asList("1")));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(ImageTable.class, "_id", null).size());
	}

	@Test
	public void browseAndCopyRemoveMoveSelectedPictures() throws Exception {
		long red = store(picture("red.jpg", Color.RED));
		long green = store(picture("green.jpg", Color.GREEN));
		long blue = store(picture("blue.jpg", Color.BLUE));
		list("Trip", red, green, blue);
		long other = list("Other");

		SlideShowActivity activity = openFromTopScreen(R.id.slideShow);
		final SlideShowBrowserFragment browser = browse(activity, 0);
		final GridView grid = browser.gridView;
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		String inOther = "list_id=" + other;

		// copy the first picture to the other list, picked in the list picker
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		assertNotNull(browser.actionMode);
		shadowOf(activity).clickMenuItem(R.id.menu_copy);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		picker.getListView().performItemClick(null, 0, other);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[" + red + "]", rows(SlideShowImage.class, "image_id", inOther).toString());
		assertNull(browser.actionMode);

		// remove the second one after the confirmation
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(1, null, grid), 1, 0);
		shadowOf(activity).clickMenuItem(R.id.menu_remove);
		shadowOf(Looper.getMainLooper()).idle();
		clickButton((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> grid.getAdapter().getCount() == 2);

		// select all and move them to the other list
		shadowOf(activity).clickMenuItem(R.id.menu_multi_edit_mode);
		shadowOf(activity).clickMenuItem(R.id.menu_select_all);
		assertEquals(2, grid.getCheckedItemCount());
		shadowOf(activity).clickMenuItem(R.id.menu_move);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, other);
		waitUntil(() -> grid.getAdapter().getCount() == 0);
		assertEquals("[" + red + ", " + blue + ", " + red + "]", rows(SlideShowImage.class, "image_id", inOther).toString());
		assertEquals("[0, 3]", rows(ListTable.class, "image_count", null).toString());
	}

	@Test
	public void playAListFromTheChosenPicture() throws Exception {
		long red = store(picture("red.jpg", Color.RED));
		long green = store(picture("green.jpg", Color.GREEN));
		long blue = store(picture("blue.jpg", Color.BLUE));
		long trip = list("Trip", red, green, blue);
		List<String> files = rows(ImageTable.class, "filename", null);

		// a tap on the second picture plays the list from there
		SlideShowActivity activity = openFromTopScreen(R.id.slideShow);
		final GridView grid = browse(activity, 0).gridView;
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		SlideShowFragment show = waitForPage(activity, SlideShowFragment.class);
		final ViewPager pager = (ViewPager) show.getView().findViewById(R.id.pager);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(1, pager.getCurrentItem() % 3);
		assertTrue(shownFile(activity, pager).endsWith(files.get(1)));

		// the pager advances after 5 s, then every 3 s, round the list
		ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
		assertEquals(2, pager.getCurrentItem() % 3);
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem() % 3);
		assertTrue(shownFile(activity, pager).endsWith(files.get(0)));

		// the list gone while it plays leaves an empty show
		SlideShowProviderUtil.deleteLists(app, new long[]{ trip });
		waitUntil(() -> pager.getAdapter().getCount() == 0);
	}

	static String shownFile(SlideShowActivity activity, ViewPager pager) {
		Fragment shown = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
		return shown.getArguments().getString("imagePath");
	}

	@Test
	public void deletingAListCollectsThePicturesNoListHolds() throws Exception {
		long red = store(picture("red.jpg", Color.RED));
		long blue = store(picture("blue.jpg", Color.BLUE));
		list("Trip", red, blue);
		list("Other", blue);
		List<String> files = rows(ImageTable.class, "filename", null);
		File dir = ImageStore.getDefaultCacheDir(app);

		SlideShowActivity activity = openFromTopScreen(R.id.slideShow);
		final ListView index = (ListView) activity.findViewById(R.id.listview);
		waitUntil(() -> index.getAdapter().getCount() == 2);
		clickRowMenu(index, 0, R.id.menu_remove);
		clickButton((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

		// the red picture's row, thumbnail and file go; the blue one, still in a list, stays
		waitUntil(() -> !new File(dir, files.get(0)).exists());
		assertEquals("[" + blue + "]", rows(ImageTable.class, "_id", null).toString());
		assertEquals("[" + blue + "]", rows(ImageBlobTable.class, "image_id", null).toString());
		assertTrue(new File(dir, files.get(1)).isFile());
	}
}
