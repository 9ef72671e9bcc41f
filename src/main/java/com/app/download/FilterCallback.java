/*
 * Forwards each item a download reports into a media grouper. When the queue empties, it
 * optionally dismisses a progress dialog and finishes the host, then shows the grouper's groups in
 * the host activity. Only group types in the allowed set are kept.
 */
package com.app.download;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class FilterCallback implements DownloadListener {
	protected LinkSelectionActivity host;
	private MediaGrouper source;
	private Set<Integer> allowedIds;
	ProgressDialog progressDialog;
	boolean finishOnDone;

	FilterCallback(LinkSelectionActivity host, MediaGrouper grouper, Set<Integer> allowedIds) {
		this.host = host;
		this.source = grouper;
		this.allowedIds = allowedIds;
	}

	/**
	 * A null or empty allowed set means no filtering, and the original array is returned
	 * unchanged. Otherwise groups whose type is not in the set are removed from a copy.
	 */
	private MediaGroup[] filterGroups(MediaGroup[] groups, Set<Integer> allowedIds) {
		if (groups == null || allowedIds == null || allowedIds.size() == 0) {
			return groups;
		}

		List<MediaGroup> arrayList = new ArrayList<MediaGroup>(Arrays.asList(groups));
		for (Iterator<MediaGroup> it = arrayList.iterator(); it.hasNext();) {
			MediaGroup mediaGroup = it.next();
			if (!allowedIds.contains(mediaGroup.getType())) {
				it.remove();
			}
		}
		return arrayList.toArray(new MediaGroup[0]);
	}

	@Override
	public void onQueueEmpty() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// finish() does not stop this method, so populateGroups below still runs.
		if (finishOnDone) {
			host.finish();
		}
		MediaGroup[] groups = source.getGroups();
		groups = filterGroups(groups, allowedIds);
		host.populateGroups(groups);
	}

	@Override
	public void onItemReady(DownloadItem item) {
		source.addItem(item);
	}
}
