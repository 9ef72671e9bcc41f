/*
 * Pairs a destination type and a title resource with a list of items. The list is kept by
 * reference, so items the grouper adds later still show through getItems.
 */
package com.app.download;

import java.util.List;

public class SimpleMediaGroup implements MediaGroup {

	private int type;

	private int titleRes;
	private List<DownloadItem> items;

	public SimpleMediaGroup(int type, int titleRes, List<DownloadItem> items) {
		this.type = type;
		this.titleRes = titleRes;
		this.items = items;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public int getTitleRes() {
		return titleRes;
	}

	@Override
	public List<DownloadItem> getItems() {
		return items;
	}

}
