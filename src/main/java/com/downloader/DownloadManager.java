/*
 * Tracks downloads and fans their events out to registered observers, and it keeps a list of every
 * download, made from stored history plus new ones. After construction, setConfig must be called
 * before startLoading. startLoading opens the history store, loads it into allDownloads, trims it
 * to the configured capacity, and then sets ready. Downloads added through enqueue report back
 * here, so update and finish events are relayed to listeners. When a download completes it is
 * moved out of the running and queued lists and saved to history.
 */
package com.downloader;

import android.content.Context;

import com.c.shared.MediaScanHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager implements DownloadListener, HistoryListener {
	/**
	 * Each observer maps to a bitmask of event types it wants: 1 is sent when a download is added,
	 * 2 when one is removed, and 4 after the list is re-indexed.
	 */
	private HashMap<ProgressListener, TargetFlags> targetFlags = new HashMap<ProgressListener, TargetFlags>();
	private Set<DownloadUpdateListener> listeners = new LinkedHashSet<DownloadUpdateListener>();
	private Set<DownloadFinishListener> downloadListeners = new LinkedHashSet<DownloadFinishListener>();

	/**
	 * Holds stored history plus downloads added in this session, and is what removeDownload
	 * searches.
	 */
	private List<Download> allDownloads = new ArrayList<Download>();
	private List<Download> runningDownloads = new ArrayList<Download>();
	/**
	 * Kept in FIFO order, so nextQueued takes the oldest entry from the head.
	 */
	private List<Download> queuedDownloads = new LinkedList<Download>();

	private DownloadSpec config;
	Context context;

	private boolean autoScan = true;

	private static DownloadManager instance;

	/**
	 * Read without a lock in whenReady but written inside the monitor in initialize, so waiting
	 * tasks see the change.
	 */
	volatile boolean ready;
	private DownloadHistoryStore history;

	private DownloadManager() {
		this(null);
	}

	public DownloadManager(Context context) {
		this.context = context;
		registerInstance();
	}

	public static DownloadManager getInstance() {
		synchronized (DownloadManager.class) {
			return instance;
		}
	}

	/**
	 * An observer gets the event only if its mask shares a bit with the type; for example, mask 5
	 * receives types 1 and 4 but not 2.
	 */
	private void dispatch(long type, Map<String, ?> data) {
		for (TargetFlags tf : targetFlags.values()) {
			if (tf.hasFlag(type)) {
				tf.target.onDataChanged(type, data);
			}
		}
	}

	/**
	 * getConfig() must already be non-null here, so setConfig has to run before startLoading.
	 */
	private void initialize(DownloadHistoryStore history) {
		this.history = history;
		history.setListener(this).setCapacity(getConfig().getHistoryCapacity());
		allDownloads.addAll(history.loadHistory());
		history.trimHistory();

		// Wakes any whenReady background task blocked in wait() on this manager.
		synchronized (this) {
			ready = true;
			notifyAll();
		}
	}

	/**
	 * Takes the download out of both active lists before saving it to history; with autoScan on
	 * and status 4, the saved file's path is also handed to the media scan helper.
	 */
	private void discard(Download finished) {
		queuedDownloads.remove(finished);
		runningDownloads.remove(finished);
		history.save(finished);

		if (autoScan && finished.getStatus() == 4) {
			MediaScanHelper.scanFile(context, finished.getSavedFile().getPath(), null, null);
		}
	}

	/**
	 * Only the first manager constructed becomes the shared instance; getInstance returns null
	 * until one exists.
	 */
	private void registerInstance() {
		synchronized (DownloadManager.class) {
			if (instance == null) {
				instance = this;
			}
		}
	}

	public DownloadManager setConfig(DownloadSpec config) {
		this.config = config;
		return this;
	}

	public DownloadManager setAutoScan(boolean autoScan) {
		this.autoScan = autoScan;
		return this;
	}

	public void addDownloadListener(DownloadFinishListener listener) {
		downloadListeners.add(listener);
	}

	/**
	 * Rejects any download that is already complete or in progress, then records it in the queued,
	 * running and full lists and sends event type 1.
	 */
	public void addDownload(Download download) {
		if (download.isComplete() || download.isInProgress()) {
			throw new IllegalStateException("only a fresh Download can be added.");
		}

		// Stores creation time in seconds as a double; for example, 1500 ms becomes 1.5.
		download.setCreatedAt(System.currentTimeMillis() / 1000d);
		queuedDownloads.add(download);
		runningDownloads.add(download);
		allDownloads.add(download);

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("download", download);
		dispatch(1L, args);
	}

	public void unregister(ProgressListener observer) {
		removeFlags(observer, 7L);
	}

	/**
	 * Merges bits into an existing entry; a new observer whose masked flags come out as zero is
	 * not stored at all.
	 */
	public void addFlags(ProgressListener observer, long flags) {
		TargetFlags tf = targetFlags.get(observer);
		if (tf != null) {
			tf.addFlag(flags);
		} else {
			tf = new TargetFlags(flags, observer);
			if (!tf.isClear()) {
				targetFlags.put(observer, tf);
			}
		}
	}

	@Override
	public void onHistoryTrimmed(DownloadHistoryStore storage, int deletedRows) {
		// re-index downloads list.
		List<Download> temp = new ArrayList<Download>();
		temp.addAll(history.loadHistory());
		temp.addAll(runningDownloads);

		// The comparator returns the sign of the difference rather than casting it to int, because
		// a gap of 0.4 seconds would truncate to 0 and the two downloads would wrongly compare as
		// equal.
		Collections.sort(temp, new Comparator<Download>() {
			@Override
			public int compare(Download lhs, Download rhs) {
				double diff = lhs.getCreatedAtValue() - rhs.getCreatedAtValue();
				return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
			}
		});

		allDownloads.clear();
		allDownloads.addAll(temp);

		dispatch(4L, null);
	}


	/**
	 * Reports 0 at once if loading is done; otherwise it reports 1 straight away, and later
	 * reports 0 from a background wait, or 2 if that wait is interrupted.
	 */
	public void whenReady(final ReadyCallback callback) {
		if (ready) {
			callback.onResult(0);
		} else {
			callback.onResult(1);
			ManagerTask task = new ManagerTask(this) {
				@Override
				protected Integer doInBackground(Void... params) {
					synchronized (manager) {
						// Re-checks ready after each wake, so a wake-up before initialize has
						// finished does not end the wait early.
						while (!manager.ready) {
							try {
								manager.wait();
							} catch (InterruptedException e) {
								return 2;
							}
						}
					}
					return 0;
				}

				@Override
				protected void onPostExecute(Integer result) {
					callback.onResult(result);
				}
			};
			TaskExecutor.getInstance().executeTask(task, new Void[0]);
		}
	}

	public void addListener(DownloadUpdateListener listener) {
		listeners.add(listener);
	}

	public void startLoading() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				initialize(DownloadHistoryStore.open(context));
			}
		};
		new Thread(run).run();
	}

	public void removeDownloadListener(DownloadFinishListener listener) {
		downloadListeners.remove(listener);
	}

	/**
	 * Only complete downloads are discarded, but finish listeners are called for every finished
	 * download.
	 */
	@Override
	public void onDownloadFinished(Download finished) {
		if (finished.isComplete()) {
			discard(finished);
		}

		for (DownloadFinishListener dl : downloadListeners) {
			dl.onDownloadFinished(finished);
		}
	}

	/**
	 * Drops the observer entirely once no low three bits remain; unregister passes 7 to clear all
	 * of them.
	 */
	public void removeFlags(ProgressListener observer, long flags) {
		TargetFlags tf = targetFlags.get(observer);
		if (tf != null) {
			tf.removeFlag(flags);
			if (tf.isClear()) {
				targetFlags.remove(observer);
			}
		}
	}

	public void removeListener(DownloadUpdateListener listener) {
		listeners.remove(listener);
	}

	public DownloadSpec getConfig() {
		return config;
	}

	@Override
	public void onUpdated(Download update) {
		for (DownloadUpdateListener listener : listeners) {
			listener.onUpdated(update);
		}
	}

	List<Download> getAllDownloads() {
		return allDownloads;
	}

	/**
	 * Returns false and leaves history alone when the download is not in the full list; otherwise
	 * it also removes it from history and sends event type 2.
	 */
	public boolean removeDownload(Download download) {
		boolean found = getAllDownloads().remove(download);

		if (!found) {
			return false;
		}

		history.remove(download);

		Map<String, Download> dict = new HashMap<String, Download>();
		dict.put("download", download);
		dispatch(2L, dict);
		return true;
	}

	/**
	 * Returns null on an empty queue; otherwise it removes and returns the head.
	 */
	Download nextQueued() {
		if (queuedDownloads.size() > 0) {
			Download next = queuedDownloads.get(0);
			queuedDownloads.remove(0);
			return next;
		} else {
			return null;
		}
	}

	/**
	 * Sets the manager as the download's listener before adding it, so its update and finish
	 * callbacks reach this manager.
	 */
	public void enqueue(Download download) {
		download.setListener(getHandler());
		addDownload(download);
	}

	public DownloadListener getHandler() {
		return this;
	}

	/**
	 * Reapplies the current configured capacity to the history store and trims it again.
	 */
	public void reload() {
		history.setCapacity(getConfig().getHistoryCapacity());
		history.trimHistory();
	}

}
