/*
 * Turns browser actions on a slide show's items into fragments and dialogs hosted by the master
 * fragment. Opening an item or the importer pushes a fragment through the navigator. Move, copy
 * and delete pack the selected ids into a Bundle, store the completion callback on the master, and
 * show a dialog. That dialog's target request code (2 for move or remove, 3 for copy) tells the
 * dialog handlers what to do when it returns.
 */
package com.valrerex.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;

import info.slice82cut.soediv.R;

import java.util.List;

class ItemActionHandler implements BrowserActionHandler {
	
	final SlideShowMasterFragment master;
	
	ItemActionHandler(SlideShowMasterFragment master) {
		this.master = master;
	}

	@Override
	public void openItem(SlideShowBrowserFragment browser, ImageInfo document) {
		// The slide show starts at the tapped image's position within this list.
		SlideShowFragment fragment = SlideShowFragment.newInstance(browser.getListId(), document.position);
        Fragment slideShow = master.withDefaultTarget(fragment);
        master.getNavigator().showFragment(slideShow);
	}

	@Override
	public void onItemSelectionChanged(SlideShowBrowserFragment browser, ImageInfo document,
			boolean selected, SparseBooleanArray selectedItemIds) {
	}

	@Override
	public void showImporter(SlideShowBrowserFragment browser) {
		long listId = browser.getListId();
		
		ImageImporterFragment fragment = ImageImporterFragment.newInstance();
		
		// The importer gets this list's id, so imported images go straight into it instead of
		// prompting for a destination.
		fragment = master.withListId(fragment, listId); 

		master.getNavigator().showFragment(fragment);
	}
	
	@Override
	public void performAction(SlideShowBrowserFragment browser, BrowserAction action,
			List<ImageInfo> selectionCopy, SelectionCallback completion) {
		
		final int itemCount = selectionCopy.size();
		
		// An empty selection shows no dialog and leaves the completion callback untouched.
		if (itemCount == 0) {
			return;
		}
		
		long[] ids = null;
		long[] images = null;

		
		// Delete and Move need item.id values while Copy needs imageId values, so only the array
		// the action uses is allocated. The loop below fills whichever array is non-null.
		switch (action) {
		case Delete:
		case Move:
			ids = new long[itemCount];
			break;
			
			
		case Copy:
			images = new long[itemCount];
			break;
		}
		
		
		for (int i = 0; i < itemCount; i++) {
			final ImageInfo item = selectionCopy.get(i);
			if (ids != null) ids[i] = item.id;
			if (images != null) images[i] = item.imageId;
		}
		
		long listId = browser.getListId();
		int requestCode;
		
		Bundle itemsData = new Bundle();
		switch (action) {
		case Move:
			
			itemsData.putLongArray("itemIds", ids);
			requestCode = 2;
			
			
			break;
			
		case Copy:
			
			itemsData.putLongArray("imageIds", images);
			requestCode = 3;
			
			
			break;
		case Delete:
			
			itemsData.putLongArray("itemIds", ids);
			
			// Stored before the dialog shows, so that DialogResultListener can report the outcome
			// through finishPending.
			master.setCompletionCallback(completion);
			String message = master.formatQuantityText(R.plurals.slideshow__delete_confirm_message_N_items, itemCount, itemCount);
			DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(master.getContext(), message, itemsData);

			// On a delete dialog, request code 2 means remove these items from the list, not
			// delete the list itself.
			dialog = master.withTargetAndList(dialog, 2, listId);

			dialog.show(master.getFragmentManager(), "confirm");
			
				return;
		default:
				return;
		}
		
		
		master.setCompletionCallback(completion);
		
		DialogFragment dialog;
		// createListDialog offers the other lists, or a name prompt for a new list when there are
		// none; passing listId leaves the current list out of the choice.
		dialog = master.createListDialog(listId, itemsData);
		
		// This replaces the request code 0 that createListDialog set, while keeping the list id as
		// callerData.
		dialog = master.withTargetAndList(dialog, requestCode, listId);
		
	
		
		dialog.show(master.getFragmentManager(), "destination");
	}
}
