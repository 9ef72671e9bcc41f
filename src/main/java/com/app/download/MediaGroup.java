/*
 * A typed, titled list of download items; the groupers use destination codes as the type.
 */
package com.app.download;

import java.util.List;

public interface MediaGroup {
	int getType();

	int getTitleRes();

	List<DownloadItem> getItems();
}
