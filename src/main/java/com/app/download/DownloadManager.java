/*
 * Turns media found by an HtmlMediaParser into DownloadItems for a DownloadListener. start runs
 * parse on a background thread, and each onMediaFound call is routed by its type code to a
 * handler. That handler either queues an item directly or first sends an HTTP HEAD request to
 * learn the file size. HEAD requests wait in pendingTasks until dispatchNext moves them into
 * activeTasks and runs them, and each response triggers the next one. Items and state changes are
 * delivered through post on the handler's looper, and onQueueEmpty fires once the set of
 * outstanding request tokens empties while running.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.downloader.TaskExecutor;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class DownloadManager {
	HtmlMediaParser request;
	DownloadListener listener;
	private Handler handler;
	/**
	 * HEAD requests waiting to start, in insertion order. HeadRequestTask equality is by URI, so a
	 * second request for the same URI is not added and its callback never runs.
	 */
	private LinkedHashSet<HeadRequestTask> pendingTasks;
	/**
	 * Set by cancelAll; once true, onMediaFound ignores further media.
	 */
	boolean stopped;
	private Set<HeadRequestTask> activeTasks;
	private int maxConcurrent;
	/**
	 * Requests started but not yet finished, guarded by lock. When it empties while running, the
	 * queue is reported empty.
	 */
	private Set<Object> pendingTokens;
	private UriFilter uriFilter;
	private boolean running;

	private TaskFactory requestFactory = new TaskFactory() {

		@Override
		public DownloadBuilder createTask(Context context, DownloadItem item) {
			return new DownloadBuilder(context, item);
		}
	};
	private Set<Integer> allowedTypes;
	private Object lock;

	/**
	 * Passes a null parser and listener; the delegated constructor binds the handler to the main
	 * looper.
	 */
	public DownloadManager() {
		this(null, null);
	}

	public DownloadManager(Handler handler, HtmlMediaParser request,
			DownloadListener listener) {
		initState();
		this.handler = handler;
		setRequest(request);
		setListener(listener);

	}

	public DownloadManager(HtmlMediaParser request, DownloadListener listener) {
		this(new Handler(Looper.getMainLooper()), request, listener);
	}

	/**
	 * Returns -1 when the header is absent and 0 when its value does not parse; for example "abc"
	 * gives 0 while "1024" gives 1024.
	 */
	private long getContentLength(HttpResponse response) {
		long contentLength = -1;
		Header contentHeader = response.getFirstHeader("Content-Length");

		if (contentHeader == null) {
			contentLength = -1;
		} else {
			contentLength = 0L;
			String val = contentHeader.getValue();
			try {
				contentLength = Long.parseLong(val);
			} catch (NumberFormatException e) {
			}
		}
		return contentLength;
	}

	private void queueTask(Uri uri, int fileType, String title) {
		queueTaskWithSize(uri, fileType, title, -1);
	}

	/**
	 * Builds the item with the media URI as its destination URI; for file type 1 the source URI is
	 * the parser's page URI instead. A totalSize of -1 marks an unknown size.
	 */
	private void queueTaskWithSize(Uri uri, int fileType, String title,
			long totalSize) {
		final DownloadRequest task = new DownloadRequest(getRequestFactory());

		task.setDestination(fileType);
		task.setDestinationUri(uri);
		task.setTitle(title);
		task.setTotalSize(totalSize);
		if (fileType == 1) {
			task.setUri(getRequest().getPageUri());
		}
		enqueueItem(task);        
	}

	/**
	 * Queues with the type filter bypassed, so URIs accepted by uriFilter are delivered even when
	 * type 1 is not in allowedTypes.
	 */
	private void queueVideoPage(Uri uri, String title) {
		final DownloadRequest task = new DownloadRequest(getRequestFactory());
		task.setDestination(1);
		task.setUri(uri);
		task.setTitle(title);
		enqueueItemIf(task, true);
	}

	/**
	 * Reads the size from a HEAD result. A null result, passed when no request was made, gives -1.
	 */
	private void queueFromBundle(Uri uri, String title, Bundle result) {
		long totalSize = result != null ? result.getLong("filesize", -1)
				: -1;
		queueTaskWithSize(uri, 3, title, totalSize);
	}

	/**
	 * A uriFilter match wins over extension checks. Otherwise only http and https URIs are
	 * handled, by the type from FileTypeDetector: 0 is dropped, 3 waits for a HEAD size check, and
	 * the rest are queued at once with an unknown size.
	 */
	private void handleUri(final Uri uri, final String title,
			Map<String, ?> headers) {
		if (uriFilter != null && uriFilter.accepts(uri)) {
			queueVideoPage(uri, title);
		} else {
			if (isHttpScheme(uri.getScheme())) {
				final int fileType = FileTypeDetector.getFileType(uri);
				switch (fileType) {
				case 0: {
					break;
				}
				case 3: {
					checkUri(uri, new BundleCallback() {
						public void onBundle(Bundle result) {
							queueFromBundle(uri, title, result);
						}
					});
					break;
				}
				default: {
					queueTask(uri, fileType, title);
					break;
				}

				}
			}
		}
	}

	/**
	 * Runs on the main thread via onPostExecute. Only a 200 response reaches the callback, so a
	 * failed or non-200 request queues nothing.
	 */
	void onHeadResponse(HeadRequestTask task, HttpResponse response) {
		if (response != null) {
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				long contentLength = getContentLength(response);
				Bundle result = new Bundle();
				result.putLong("filesize", contentLength);
				task.callback.onBundle(result);
			}
		}
		activeTasks.remove(task);
		// Starting the next task before removing this one keeps pendingTokens non-empty while work
		// remains, so onQueueEmpty is not fired between requests.
		dispatchNext();
		removePending(task);
	}

	/**
	 * Only the change from running to stopped notifies the listener, so repeated calls report an
	 * empty queue once.
	 */
	private void setRunning(boolean running) {
		if (this.running != running) {
			this.running = running;
			if (!running) {
				if (listener != null) {
					listener.onQueueEmpty();
				}
			}
		}
	}

	protected static boolean isHttpScheme(final String scheme) {
		return "http".equals(scheme) || "https".equals(scheme);
	}

	private void handleHttpUri(final Uri uri, final String title,
			Map<String, ?> headers) {
		if (isHttpScheme(uri.getScheme())) {
			checkUri(uri, new BundleCallback() {

				@Override
				public void onBundle(Bundle bundle) {
					queueFromBundle(uri, title, bundle);
				}
			});
		}
	}

	private void handleFilteredUri(Uri uri, String title,
			Map<String, ?> headers) {
		if (uriFilter != null && uriFilter.accepts(uri)) {
			queueVideoPage(uri, title);
		}
	}

	/**
	 * Queues http and https URIs as type 1 without a HEAD request.
	 */
	private void handleLocalUri(final Uri uri, final String title,
			Map<String, ?> headers) {
		if (isHttpScheme(uri.getScheme())) {
			queueTask(uri, 1, title);
		}
	}

	private void scheduleDispatch() {
		post(new Runnable() {
			
			@Override
			public void run() {
				dispatchNext();
			}
		});		
	}

	// Starts the next queued HEAD request while below the concurrency limit.
	final void dispatchNext() {  
		// Starts at most one task per call. With nothing to start, it lets removePending(null)
		// check whether the queue is finished.
		if (pendingTasks == null) {
			removePending(null);
		} else if (activeTasks.size() < maxConcurrent) {
			if (pendingTasks.isEmpty()) {
				removePending(null);
			} else {
				HeadRequestTask task = pendingTasks.iterator().next();
				activeTasks.add(task);
				addPending(task);
				pendingTasks.remove(task);
				// The task's own URI is passed as the AsyncTask parameter that doInBackground
				// reads.
				TaskExecutor.getInstance().executeTask(task, new Uri[] { task.uri });
			}
		}
	}

	public String getCaption(Context context) {
		return null;
	}

	protected void initState() {
		activeTasks = new HashSet<HeadRequestTask>();
		pendingTasks = new LinkedHashSet<HeadRequestTask>();
		pendingTokens = new HashSet<Object>();
		maxConcurrent = 3;
		lock = new Object();
	}

	/**
	 * Routes a parser type code to its handler; codes outside 1 to 5 are ignored.
	 */
	protected void dispatchUri(Uri uri, int typeId, String title,
			Map<String, ?> headers) {
		switch (typeId) {
		case 1:
			handleUri(uri, title, headers);
			break;
		case 2:
			handleHttpUri(uri, title, headers);
			break;
		case 3:
		case 4:
			handleFilteredUri(uri, title, headers);
			break;
		case 5:
			handleLocalUri(uri, title, headers);
			break;
		}
	}

	protected void checkUri(final Uri uri, final BundleCallback callback) {
		checkUriInternal(uri, false, callback);
	}

	/**
	 * The page URI itself never gets a HEAD request, and its callback gets null at once. The same
	 * happens when type 3 is filtered out, and the later enqueue then drops the item because type
	 * 3 is not allowed. New tasks only wait in pendingTasks until the next dispatch.
	 */
	protected void checkUriInternal(final Uri uri, boolean allowFileTypes,
			final BundleCallback callback) {

		if (allowFileTypes || isTypeAllowed(3)) {
			if (uri.equals(request.getPageUri())) {
				callback.onBundle(null);
			} else {
				HeadRequestTask task = new HeadRequestTask(uri,
						this, callback);
				pendingTasks.add(task);
			}
		} else {
			callback.onBundle(null);
		}
	}

	protected void enqueueItem(final DownloadItem item) {
	    enqueueItemIf(item, false);
	}

    /**
     * matchItem skips the allowedTypes check. The listener is read when the posted Runnable runs,
     * not when the item is queued.
     */
    protected void enqueueItemIf(final DownloadItem item, boolean matchItem) {
        if (matchItem || isTypeAllowed(item.getDestination())) {
            post(new Runnable() {
    
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onItemReady(item);
                    }
                }
            });
        }
    }

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setUriFilter(UriFilter uriFilter) {
		this.uriFilter = uriFilter;
	}

	public void setRequest(HtmlMediaParser request) {
		this.request = request;
	}

	protected void addPending(Object task) {
		synchronized (lock) {
			pendingTokens.add(task);

		}
	}

	/**
	 * Runs inline when already on the handler's looper, so events keep their order without a round
	 * trip. From other threads, such as the parse thread, it posts to the handler.
	 */
	protected void post(Runnable runnable) {
		if (handler.getLooper().equals(Looper.myLooper())) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}

	public void setAllowedTypes(Set<Integer> types) {
		allowedTypes = types;
	}

	/**
	 * A null set allows every type.
	 */
	protected boolean isTypeAllowed(int fileType) {
		
		return allowedTypes == null ? true : allowedTypes
				.contains(fileType);
	}

	public HtmlMediaParser getRequest() {
		return request;
	}

	/**
	 * Passing null only rechecks for an empty queue. The running flag is cleared through post, so
	 * the listener is called on the handler's looper.
	 */
	protected void removePending(Object task) {
		synchronized (lock) {
			if (task != null)
				pendingTokens.remove(task);
			if (isRunning() && pendingTokens.size() == 0) {
				post(new Runnable() {

					@Override
					public void run() {
						setRunning(false);
					}
				});
			}
		}
	}

	public boolean isRunning() {
		return running;
	}


	/**
	 * Has no effect while already running. The listener is installed before parse starts on its
	 * own thread, so no media event is lost. Type code 0 resumes dispatching of queued HEAD
	 * requests.
	 */
	public void start() {
		if (!isRunning()) {
			setRunning(true);
			request.setListener(new MediaListener() {

				@Override
				public void onMediaFound(int typeId, Uri uri, String title,
						Map<String, ?> headers) {
					if (!stopped) {
						switch (typeId) {
						case 0:
							resume();
							break;
						default:
							dispatchUri(uri, typeId, title, headers);
							break;
						}
					}
				}

			});
			new Thread(new Runnable() {

				@Override
				public void run() {
					request.parse();
				}
			}).start();
		}
	}

	public void stop() {
		cancelAll();
	}

	protected void resume() {
		scheduleDispatch();
	}

	/**
	 * Cancels running requests with interruption and drops waiting ones. Setting stopped keeps
	 * later parser events from queueing more.
	 */
	protected void cancelAll() {
		if (activeTasks != null) {
			for (@SuppressWarnings("rawtypes")
			AsyncTask task : activeTasks)
				task.cancel(true);
		}
		if (pendingTasks != null) {
			pendingTasks.clear();
		}
		stopped = true;
	}

	protected TaskFactory getRequestFactory() {
		return requestFactory;
	}

}
