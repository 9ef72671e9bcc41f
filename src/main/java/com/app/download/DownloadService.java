/*
 * Download service that customises notifications and post-processes finished downloads. A download
 * with status 4, which also selects the completed notification text, is recorded in the
 * application's history and handed to the media scanner. When the scan finishes and the media type
 * is Movies, a record is saved asynchronously and its id is added to the configured playlist.
 * Tapping a notification opens DownloadActivity as single top.
 */
package com.app.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import app.playlist.download.DownloadRecorder;
import app.playlist.download.InsertCallback;
import app.playlist.download.PlaylistManager;

import com.downloader.Download;
import com.downloader.NotificationData;
import com.downloader.TaskExecutor;

import info.slice82cut.soediv.R;

import java.io.File;

public class DownloadService extends com.downloader.DownloadService {
	
	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ComponentHelper.resolveServiceClass(DownloadService.class));
		return intent;
	}

	private void addToPlaylist(Download d, Uri destUri) {
		final Context context = getApplicationContext();
		final long playlistId = PlaylistManager.resolveDownloadPlaylistId(context);
		// A playlist id of 0 disables adding to the playlist.
		if (playlistId == 0L) {
			Log.d(TAG, "adding to playlist is disabled");
		} else {
			// Runs after the async save, so the playlist receives the record id only once the
			// record exists.
			final InsertCallback callback = new InsertCallback() {
				@Override
				public void onRecordInserted(long recordId) {
					PlaylistManager.addVideosToPlaylist(context, playlistId, new long[] { recordId });
					Log.d(TAG, "video #" + recordId + " is added to playlist #" + playlistId);
				}
			};
			DownloadRecorder.getInstance().createRecord(d.getSavedFile(), d.getResourceUri().toString())
				.setTitle(d.getFilename()).saveAsync(context, TaskExecutor.getInstance().getExecutor(), callback);
		}
	}
	
	@Override
	protected NotificationData buildNotificationInfo(Download d, NotificationData notificationData) {
		int messageId = d.getStatus() == 4 ? R.string.dl_notification_completed : R.string.dl_notification_failed;
		notificationData.contentText = getResources().getString(messageId);
		notificationData.icon = R.drawable.icon;
		notificationData.tickerText = getResources().getText(R.string.dl_notification_ticker_text);
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ComponentHelper.resolveActivityClass(DownloadActivity.class));
		// Single top delivers the tap to a running DownloadActivity through onNewIntent, which
		// handles the intent again.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationData.contentIntent = intent;
		return notificationData;
	}
	
	@Override
	protected void showNotification(final Download d) {
		super.showNotification(d);
		if (d.getStatus() == 4) {
			DownloadHandler history = ((BaseApp) getApplication()).getHistory();
			history.onDownloadCreated(this, d);
		}
		if (d.getStatus() == 4) {
			final File savedFile = d.getSavedFile();
			Log.d(TAG, "scan " + savedFile.getAbsolutePath() + " as " + d.getContentType());
			// The playlist step runs inside the scan callback, so it happens only after scanning
			// finishes.
			MediaScannerConnection.scanFile(DownloadService.this, new String[] { savedFile.getAbsolutePath() }, new String[] { d.getContentType() }, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri contentUri) {
					Log.d(TAG, "onScanCompleted: " + contentUri);
					// Movies is the folder name that DownloadBuilder.folderName gives type 1.
					if ("Movies".equals(d.getMediaType())) {
						addToPlaylist(d, contentUri);
					}
				}
			});
		}
	}
	
}
