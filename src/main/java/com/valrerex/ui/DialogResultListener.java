/*
 * Carries out what a confirmed delete dialog asked for, choosing the action by the dialog's target
 * request code. Code 1 deletes the whole list and code 2 removes the chosen items from it. Both
 * read the list id that the dialog carries in its callerData.
 */
package com.valrerex.ui;

import android.os.Bundle;

import info.slice82cut.soediv.R;

class DialogResultListener implements DeleteConfirmListener {
	
	final SlideShowMasterFragment master;
	
	DialogResultListener(SlideShowMasterFragment master) {
		this.master = master;
	}

	@Override
	public void onConfirm(DeleteConfirmDialog dialog, Bundle itemsData) {
		switch (dialog.getTargetRequestCode()) {
		case 1:
			
			long listId = master.getListIdArg(dialog);

			// delete list
			if (SlideShowProviderUtil.deleteLists(master.getContext(), new long[]{ listId })) {
				master.showToast(R.string.slideshow__toast_list_delete_completed);
				// Collection runs only after a successful delete; a failed delete only shows the
				// failure toast.
				ImageGarbageCollector.getInstance().collectAsync(master.getContext());
			} else {
				master.showToast(R.string.slideshow__toast_list_delete_failed);
			}
			
			break;

        case 2:

			listId = master.getListIdArg(dialog);
			long[] ids = itemsData.getLongArray("itemIds");

			// remove items from list
			boolean itemsModified = SlideShowProviderUtil.removeImagesFromList(master.getContext(), listId, ids);
			// The browser's stored completion callback learns whether anything changed, and image
			// collection runs only in that case.
			master.finishPending(itemsModified);
			if (itemsModified) {
				ImageGarbageCollector.getInstance().collectAsync(master.getContext());
			}

			break;

		default:
			break;
		}
	}

}
