/*
 * Acts on the name typed into the list name dialog, choosing the action by the dialog's target
 * request code. Code 1 creates a list or, when the dialog carries a list id, renames that list.
 * Codes 2 and 3 create a list and move or copy the chosen items into it. Code 4 creates a list and
 * runs the import waiting on the master. Failures show a toast.
 */
package com.valrerex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import info.slice82cut.soediv.R;

class TextInputHandler implements PlaylistNameDialogCallback {

	final SlideShowMasterFragment master;
	
	TextInputHandler(SlideShowMasterFragment master) {
		this.master = master;
	}
	
	private void applyToNewList(int requestCode, long listId, String listName, long[] ids) {
		// The list is created first. A negative id means creation failed, and then nothing is
		// moved or copied and finishPending is not called.
		long createdListId = SlideShowProviderUtil.createList(master.getContext(), listName);
		
		if (createdListId < 0) {
			master.showToast(R.string.slideshow__toast_list_create_failed);
		} else {
			boolean changed;
			switch (requestCode) {
			case 2:

				// Items move from the list where the action started (listId) to the new list.
				changed = SlideShowProviderUtil.moveImages(master.getContext(),
						listId, createdListId, ids);
				master.finishPending(changed);
				if (!changed) {
					master.showToastText(master.getQuantityString(R.plurals.slideshow__toast_items_move_failed, ids.length));
				}
			
				break;
			
			case 3:
				
				// Here ids holds image ids, which are added to the new list while the source list
				// is left unchanged.
				SlideShowProviderUtil.addImages(master.getContext(), createdListId, ids);
				master.finishPending(true);
				master.showToastText(master.getQuantityString(R.plurals.slideshow__toast_items_copy_completed, ids.length));
				
				break;
			}
		}
	}

	private void createList(String listName) {
		long createdListId = SlideShowProviderUtil.createList(master.getContext(), listName);
		if (createdListId < 0) {
			master.showToast(R.string.slideshow__toast_list_create_failed);
		}
	}
	
	private void createListAndOpen(String listName) {
		long createdListId = SlideShowProviderUtil.createList(master.getContext(), listName);
		if (createdListId < 0) {
			master.showToast(R.string.slideshow__toast_list_create_failed);
		} else {
			// Only a successfully created list receives the pending import; on failure the pending
			// items stay stored on the master.
			master.startPendingImport(createdListId);
		}
	}
	
	private void renameList(long listId, String newListName) {
		boolean changed;
		changed = SlideShowProviderUtil.renameList(master.getContext(), listId, newListName);
		if (!changed) {
			master.showToast(R.string.slideshow__toast_list_rename_failed);
		}
	}

	@Override
	public void onNameEntered(PlaylistNameDialog self, String text, Bundle itemsData) {
		// Null or empty text does nothing, so no list is created and no pending action completes.
		if (!TextUtils.isEmpty(text)) {
			long listId = master.getListIdArg(self);

			
			int requestCode = self.getTargetRequestCode();
			Log.d("SlideShowMasterFragment", text + " " + listId + " " + requestCode);
			switch (requestCode) {
			case 1:

				// create list
				if (listId < 0) {
					// No list id means the dialog came from ListActionHandler.createList.
					createList(text);
				} else {
					renameList(listId, text);
				}

				break;

			case 2:

				// move items
				long[] itemIds = itemsData.getLongArray("itemIds");
				// The move source is the list id the dialog carries, set by ListPickerHandler or
				// createListDialog.
				applyToNewList(requestCode, listId, text, itemIds);
				
				break;

			case 3:
				
				long[] imageIds = itemsData.getLongArray("imageIds");

				// copy items
				applyToNewList(requestCode, listId, text, imageIds);

				break;

			case 4:
				
				// import pending items into the new list
				createListAndOpen(text);
				
				break;

			default:
				// Codes outside 1 to 4 have no meaning for this dialog and throw.
				throw new IllegalStateException("unexpected targetRequestCode: " + requestCode);
			}
		}
		
	}
}
