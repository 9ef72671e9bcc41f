/*
 * Receives the images chosen in the importer and starts importing them. If the importer was opened
 * for a list, they go straight into it. Otherwise the user is first asked for a destination list.
 */
package com.valrerex.ui;

import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;

import java.util.List;

class SelectionHandler implements PlaylistItemListener {
	
	final SlideShowMasterFragment master;
	
	SelectionHandler(SlideShowMasterFragment master) {
		this.master = master;
	}

	@Override
	public void notifyItemsLoaded(ImageImporterFragment importer, List<ThumbnailInfo> items, ThumbnailInfoListener onLoad) {
		long listId = master.getListIdArg(importer);					
		// A list id of -1 means the importer was opened without a list.
		if (listId >= 0) {
			master.runImport(listId, items, onLoad);
		} else {
			// no target list yet: keep the items until a list has been chosen or created
			master.pendingItems = items;
			master.pendingCallback = onLoad;
			
			DialogFragment p =
					master.setTarget(
					master.createListDialog(-1L, null), 4);
			
			p.show(master.getFragmentManager(), "destination");
		}
	}
	
	@Override
	public void notifyItemChanged(ImageImporterFragment importer, ThumbnailInfo file, boolean selected, SparseBooleanArray checkedItems) {
	}
}
