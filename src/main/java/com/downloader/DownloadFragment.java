/*
 * Shows every download held by DownloadManager as a list row with filename, status text and
 * progress bar, and offers open, cancel, delete and info actions through clicks and a context
 * menu. The adapter reads getDownloads() afresh on each bind, while per-download callbacks redraw
 * only the matching visible row, found through its tag. Listeners are added in onResume and
 * removed in onPause, so updates arrive only while the fragment is resumed. Status codes 1 to 5
 * mean pending, preparing, downloading, completed and failed.
 */
package com.downloader;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.media.MediaHandler;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadFragment
        extends ListFragment
        implements DownloadFinishListener, ProgressListener, DownloadUpdateListener {

	View emptyIndicator;
	View loadingIndicator;

	public static String TAG = "DownloadFragment";

	/**
	 * Reads the service's list on every call, so counts and items follow the manager's current
	 * state; the item id is just the position.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return getDownloads().size();
		}

		@Override
		public Object getItem(int position) {
			return getDownloads().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getRowView(this, position, convertView, parent);
		}
	};

	/**
	 * Inflates a row only when no recycled view is given; the tag is reset on every call so a
	 * recycled row points at its current download, which findRowView and the click handlers rely
	 * on.
	 */
	private View getRowView(BaseAdapter adapter, int position, View row, ViewGroup parent) {
		DownloadItem download = (DownloadItem) adapter.getItem(position);
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			row = inflater.inflate(R.layout.download_table_row, parent, false);
			ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progressbar);
			// A max of 10000 matches the scale used by getProgressPercent, giving hundredths of a
			// percent.
			progressBar.setMax(10000);
		}

		row.setTag(R.id.download_info, download);
		updateRow(row, download);
		return row;
	}

	/**
	 * Returns null for views that carry no DownloadItem tag.
	 */
	private DownloadItem getDownloadFromView(View row) {
		Object tag = row.getTag(R.id.download_info);
		if (tag != null && tag instanceof DownloadItem) {
			return (DownloadItem) tag;
		}
		return null;
	}

	/**
	 * Truncates toward negative infinity instead of rounding: formatDecimal(1.2345, 2) floors
	 * 123.45 to 123 and returns "1.23".
	 */
	private String formatDecimal(double value, int fraction) {
		double factor = Math.pow(10, fraction);
		value = Math.floor(value * factor) / factor;
		return "" + value;
	}

	/**
	 * Below 1 MiB shows kilobytes with one decimal, otherwise megabytes with two: 1536 bytes gives
	 * "1.5 KB", 3500000 bytes gives "3.33 MB".
	 */
	private String formatSize(long bytes) {
		String value;
		if (bytes < 1024 * 1024) {
			value = formatDecimal(bytes / 1024., 1) + " KB";
		} else {
			value = formatDecimal(bytes / (1024 * 1024.), 2) + " MB";
		}
		return value;
	}

	/**
	 * A negative total means the size is unknown; otherwise 524288 of 1048576 bytes gives "512.0
	 * KB of 1.0 MB (50.0%)".
	 */
	private String formatSizeProgress(long bytes, long total) {
		String text;
		if (total < 0) {
			text = formatSize(bytes) + " (total size unknown)";
		} else {
			double percent = 100.0 * bytes / total;
			String totalTxt = formatSize(total);
			text = formatSize(bytes) + " of " + totalTxt + " (" + formatDecimal(percent, 1) + "%)";
		}
		return text;
	}

	private String getFormattedString(int resId, Object... args) {
		return getResources().getString(resId, args);
	}

	/**
	 * Compact mode, used by the info dialog, leaves out byte counts; a status outside 1 to 5
	 * yields null.
	 */
	private String getStatusText(DownloadItem download, boolean compact) {
		String reason;
		switch (download.getStatus()) {
			case 1: // pending
				return getFormattedString(R.string.dl_status_pending);
			case 3: // downloading
				if (compact) {
					return getFormattedString(R.string.dl_status_downloading_simple);
				} else {
					String progressText = formatSizeProgress(download.getDownloadedBytes(), download.getTotalBytes());
					return getFormattedString(R.string.dl_status_downloading, progressText);
				}
			case 4: // completed
				if (compact) {
					return getFormattedString(R.string.dl_status_completed_simple);
				} else {
					return getFormattedString(R.string.dl_status_completed, formatSize(download.getDownloadedBytes()));
				}
			case 5: // failed
				reason = getFailureReason(download);
				if (reason == null) {
					return getFormattedString(R.string.dl_status_failed_without_reason);
				} else {
					return getFormattedString(R.string.dl_status_failed, reason);
				}
			case 2: // preparing
				return getFormattedString(R.string.dl_status_preparing);
		}
		return null;
	}

	private void showErrorMessage(int resId) {
		AlertDialog.Builder builder = createErrorDialog();
		builder.setMessage(resId).show();
	}

	private void showMessage(CharSequence message) {
		AlertDialog.Builder builder = createErrorDialog();
		builder.setMessage(message).show();
	}

	/**
	 * Complete items hide the progress bar; otherwise an unknown total makes it indeterminate and
	 * a known total sets a value on the 0 to 10000 scale.
	 */
	private void updateRow(View row, DownloadItem item) {
		TextView statusView = (TextView) ViewCache.findCachedView(row, R.id.status);
		String status = getStatusText(item, false);
		statusView.setText(status);

		TextView filename = (TextView) ViewCache.findCachedView(row, R.id.filename);
		filename.setText(item.getFilename());

		ProgressBar progressBar = (ProgressBar) ViewCache.findCachedView(row, R.id.progressbar);

		if (item.isComplete()) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			int progress = getProgressPercent(item);
			if (progress < 0) {
				progressBar.setIndeterminate(true);
			} else {
				progressBar.setIndeterminate(false);
				progressBar.setProgress(progress);
			}
		}
	}

	/**
	 * Scales to 10000: 512 of 2048 bytes gives 2500, a quarter bar; a negative total returns -1 to
	 * signal an unknown size.
	 */
	private int getProgressPercent(DownloadItem item) {
		int progress;
		long totalBytes = item.getTotalBytes();
		if (totalBytes < 0) {
			progress = -1;
		} else {
			long downloadedBytes = item.getDownloadedBytes();
			progress = (int) ((downloadedBytes * 10000.) / totalBytes);
		}
		return progress;
	}

	private DownloadSpec getConfig() {
		return getService().getConfig();
	}

	/**
	 * Openable only when the config has a media handler and that handler accepts the download.
	 */
	private boolean isOpenable(DownloadItem download) {
		MediaHandler plugin = getConfig().getSource();
		return (plugin != null && plugin.canOpen((Download) download));
	}

	final List<Download> getDownloads() {
		return getService().getAllDownloads();
	}

	/**
	 * Scans only the on-screen children and matches the row tag by reference; returns null when
	 * the download is scrolled out of view.
	 */
	private View findRowView(Download download) {
		ListView listView = getListView();

		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();
		for (int position = firstPosition; position <= lastPosition; ++ position) {
			// child views are indexed relative to the first visible position
			View child = listView.getChildAt(position - firstPosition);
			if (child != null && child.getTag(R.id.download_info) == download) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Returns true when a subclass claims the intent through isIntentHandled or an activity
	 * starts; no handler, no intent or no matching activity gives false, and the last case also
	 * shows an error dialog.
	 */
	private boolean openDownload(DownloadItem item) {
		Download download = (Download) item;

		MediaHandler plugin = getConfig().getSource();
		if (plugin == null) {
			return false;
		}

		Intent openIntent = plugin.getOpenIntent(download);
		if (openIntent != null) {
			try {
				if (isIntentHandled(download, openIntent)) {
					return true;
				}
				startActivity(openIntent);
				// Runs only after startActivity returns without throwing.
				onDownloadOpened(download);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, e);
				showErrorMessage(R.string.dl_media_cannot_be_opened);
			}
		}
		return false;
	}

	/**
	 * Shared title and OK button for error dialogs; the click handler is empty because an
	 * AlertDialog button dismisses the dialog itself.
	 */
	private AlertDialog.Builder createErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dl_error).setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				; // do nothing
			}
		});
		return builder;
	}

	/**
	 * Maps the handler's open action to an Install or Play label; any other action returns null,
	 * and onCreateContextMenu then uses the generic Open label.
	 */
	private CharSequence getOpenMenuLabel(DownloadItem item) {
		MediaHandler source = getConfig().getSource();
		String action = source.getOpenAction((Download) item);
		if ("install".equals(action)) {
			return getString(R.string.dl_menu_item_install);
		}
		if ("play".equals(action)) {
			return getString(R.string.dl_menu_item_play);
		}
		return null;
	}

	/**
	 * Redraws one visible row in place instead of rebuilding the whole list; off-screen rows pick
	 * up the change when the adapter next binds them.
	 */
	private void refreshRow(Download download) {
		View rowView = findRowView(download);
		if (rowView != null) {
			updateRow(rowView, download);
			rowView.invalidate();
		}
	}

	/**
	 * Codes without a case get the generic failure message; code 3 is filtered out by showFailure
	 * before a dialog is shown.
	 */
	private int getFailureMessageId(Download download) {
		int messageId;
		switch (download.getErrorCode()) {
			case 5: // no storage
				messageId = R.string.dl_no_storage_found;
				break;
			case 2: // write error
				messageId = R.string.dl_write_error;
				break;
			case 3: // canceled
				messageId = R.string.dl_canceled;
				break;
			case 6: // payment required
				messageId = R.string.dl_payment_required;
				break;
			default:
				messageId = R.string.dl_download_failed;
				break;
		}
		return messageId;
	}

	private void showFailure(Download download) {
		// canceled downloads are not reported
		if (download.getErrorCode() != 3) {
			int messageId = getFailureMessageId(download);
			String textFormat = getResources().getString(messageId);
			// The message reads as the failure text, a colon, then the filename.
			showMessage(String.format("%s: %s", textFormat, download.getFilename()));
		}
	}

	private void showInfoDialog(final Download download) {
		CharSequence message = buildInfoText(download);
		new AlertDialog.Builder(getActivity()).setMessage(message).setTitle(R.string.dl_menu_item_info).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

			}
		}).show();
	}

	/**
	 * Builds HTML with bold labels and escaped text, so characters such as < in a URI show
	 * literally, with a blank line between entries; tags and values are parallel arrays and must
	 * keep the same length, since the loop counts only tags.
	 */
	private CharSequence buildInfoText(Download download) {
		StringBuilder builder = new StringBuilder();
		File savedFile = download.getSavedFile();
		// A placeholder stands in while no saved file has been chosen.
		String savedFileName = (savedFile == null ? getFormattedString(R.string.dl_undecided) : savedFile.toString());

		int[] tags = {R.string.dl_status, R.string.dl_saved_location, R.string.dl_source_uri};
		String[] values = {getStatusText(download, true), savedFileName, download.getResourceUri().toString()};

		int count = tags.length;
		for (int i = 0; i < count; i ++) {
			if (i > 0) {
				builder.append("<br /><br />");
			}
			builder.append("<b>");
			builder.append(TextUtils.htmlEncode(getFormattedString(tags[i])));
			builder.append("</b>: ");
			builder.append(TextUtils.htmlEncode(values[i]));
		}

		return Html.fromHtml(builder.toString());
	}

	/**
	 * Skips downloads of unknown or zero size; free space is available blocks times block size,
	 * e.g. 1000 blocks of 4096 bytes is 4096000, computed as a long because the block size is a
	 * long.
	 */
	private void checkDiskSpace(Download download) {
		long downloadSize = download.getTotalBytes();
		if (downloadSize <= 0) {
			return;
		}

		File folder = Environment.getExternalStorageDirectory();
		String folderPath = folder.getAbsolutePath();
		StatFs stat = new StatFs(folderPath);
		long diskBlockSize = stat.getBlockSize();
		long availableSize = stat.getAvailableBlocks() * diskBlockSize;
		if (availableSize < downloadSize) {
			// Less available space than the file is, warn!
			showLowDiskSpaceWarning(download);
		}
	}

	/**
	 * The cancel button stops the download; the ignore button and the back key only close the
	 * dialog.
	 */
	private void showLowDiskSpaceWarning(final Download download) {
		String message = String.format(getString(R.string.dl_low_disk_space_warning_message), download.getFilename());
		new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle(R.string.dl_low_disk_space_warning_title).setMessage(message).setNegativeButton(R.string.dl_low_disk_space_warning_cancel_download, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				download.cancel();
			}
		}).setNeutralButton(R.string.dl_low_disk_space_warning_ignore, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		}).show();
	}

	/**
	 * Turns the download's error code into user text, never null here, for the failed status line.
	 */
	String getFailureReason(DownloadItem download) {
		Resources resources = getResources();
		int messageId = getFailureMessageId((Download) download);
		return resources.getString(messageId);
	}

	/**
	 * Ignores which download changed and rebinds every row.
	 */
	@Override
	public void onDataChanged(long id, Map<String, ?> values) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		DownloadItem download = getDownloadFromView(v);
		// only completed downloads can be opened
		if (download != null && download.getStatus() == 4) {
			openDownload(download);
		}
	}

	/**
	 * Subclass hook run after an open intent has started; the default does nothing.
	 */
	protected void onDownloadOpened(Download download) {
	
	}

	/**
	 * Subclasses may return true to handle the open intent themselves, which skips startActivity;
	 * the default returns false.
	 */
	protected boolean isIntentHandled(Download download, Intent intent) {
		return false;
	}

	/**
	 * Overridable so subclasses can supply another manager; every manager access in this fragment
	 * goes through it.
	 */
	protected DownloadManager getService() {
		return DownloadManager.getInstance();
	}

	/**
	 * The row is refreshed first; then status 5 reports the failure and status 3 compares free
	 * space with the total size.
	 */
	@Override
	public void onDownloadFinished(Download download) {
		refreshRow(download);
		if (download.getStatus() == 5) {
			showFailure(download);
		} else if (download.getStatus() == 3) {
			checkDiskSpace(download);
		}
	}

	@Override
	public void onUpdated(Download download) {
		refreshRow(download);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		DownloadItem download = getDownloadFromView(info.targetView);
		if (download == null) {
			// context menu item must be rows
			return super.onContextItemSelected(item);
		}

		boolean handled = true;
		// Ids match those added in onCreateContextMenu: 1 open, 2 info, 3 cancel, 4 delete.
		switch (item.getItemId()) {
			case 3: // cancel
				((Download) download).cancel();
				break;
			case 4: // delete
				getService().removeDownload((Download) download);
				break;
			case 2: // info
				showInfoDialog((Download) download);
				break;
			case 1: // open
				openDownload(download);
				break;
			default:
				handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		DownloadItem download = getDownloadFromView(info.targetView);
		if (download == null) {
			return;
		}

		if (download.isComplete()) {
			if (download.getStatus() == 4) {
				if (isOpenable(download)) {
					CharSequence label = getOpenMenuLabel(download);
					if (label != null) {
						menu.add(0, 1, 0, label);
					} else {
						menu.add(0, 1, 0, R.string.dl_menu_item_open);
					}
				}
			}
			menu.add(0, 4, 0, R.string.dl_menu_item_delete);
		} else {
			menu.add(0, 3, 0, R.string.dl_menu_item_cancel);
		}
		menu.add(0, 2, 0, R.string.dl_menu_item_info);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The empty view starts hidden and onStart picks which indicator to show; both indicator
		// fields must be set here before onStart uses them.
		View view = inflater.inflate(R.layout.download_list, container, false);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) listView.getParent();

		registerForContextMenu(listView);

		View emptyView = parent.findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);
		listView.setEmptyView(emptyView);

		setListAdapter(adapter);

		emptyIndicator = emptyView.findViewById(R.id.empty_indicator);
		loadingIndicator = emptyView.findViewById(R.id.loading_indicator);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		getService().removeListener(this);
		getService().removeDownloadListener(this);
		getService().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebinds and selects the last row from the current list, then reloads the manager and
		// subscribes to its updates.
		adapter.notifyDataSetChanged();

		List<Download> downloads = getDownloads();
		if (downloads.size() > 0) {
			getListView().setSelection(downloads.size() - 1);
		}

		DownloadManager service = getService();

		service.reload();

		service.addListener(this);
		service.addDownloadListener(this);
		service.addFlags(this, 7L);
	}

	@Override
	public void onStart() {
		// Hides both indicators until whenReady reports: event 1 shows loading, event 0 shows the
		// empty message, and other events change nothing.
		super.onStart();

		loadingIndicator.setVisibility(View.GONE);
		emptyIndicator.setVisibility(View.GONE);

		DownloadManager service = getService();
		service.whenReady(new ReadyCallback() {
			@Override
			public void onResult(int event) {
				switch (event) {
					case 1:
						loadingIndicator.setVisibility(View.VISIBLE);
						emptyIndicator.setVisibility(View.GONE);
						break;
					case 0:
						loadingIndicator.setVisibility(View.GONE);
						emptyIndicator.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
	}

}
