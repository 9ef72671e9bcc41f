/*
 * Drives the list picker dialog. It fills the picker with every list except the one the action
 * started from. It then applies the pending move, copy or import to the chosen list, picked by the
 * dialog's request code. Choosing the new-list entry instead hands the same request to a name
 * dialog.
 */
package com.valrerex.ui;

import android.database.Cursor;
import android.os.Bundle;

import info.slice82cut.soediv.R;

class ListPickerHandler implements ListPickerListener {
	
	final SlideShowMasterFragment master;
	
	ListPickerHandler(SlideShowMasterFragment master) {
		this.master = master;
	}

	@Override
	public Cursor loadItems(ListPickerDialog self, Bundle baseBundle) {
		// The source list is left out, so items cannot be moved or copied onto their own list.
		long itemListId = master.getListIdArg(self);		
		return master.queryOtherLists(itemListId);
	}
	
	@Override
	public void onItemSelected(ListPickerDialog self, long id, Bundle tag) {

		long listId = master.getListIdArg(self);	
		// Non-negative ids are existing lists and -2 asks for a new one; any other negative id
		// does nothing.
		if (id >= 0) {
			long[] imageIds;
			boolean changed;
			switch (self.getTargetRequestCode()) {
			
			case 2:
				
				// move items
				imageIds = tag.getLongArray("itemIds");
				// Items move from the source list to the chosen one, and the browser's completion
				// callback then learns whether anything moved.
				changed = SlideShowProviderUtil.moveImages(master.getContext(),
						listId, id, imageIds);
				master.finishPending(changed);
				if (!changed) {
					master.showToastText(master.getQuantityString(R.plurals.slideshow__toast_items_move_failed, imageIds.length));
				}
				
					break;
					
				
			case 3:
				
				// copy items
				long[] images = tag.getLongArray("imageIds");
				SlideShowProviderUtil.addImages(master.getContext(), id, images);
				// Copy reports a change to the completion callback, together with a toast counting
				// the copied images.
				master.finishPending(true);
				master.showToastText(master.getQuantityString(R.plurals.slideshow__toast_items_copy_completed, images.length));
				
					break;
					
				
			case 4:
			    
				// Resumes the import that SelectionHandler set aside, now aimed at the chosen
				// list.
				master.startPendingImport(id);
			    
					break;
			    
			default:
				break;
			}
		} else if (id == -2L) {
			// a new list was requested: ask for its name
			PlaylistNameDialog f = PlaylistNameDialog.newInstance(tag);
			// The request code, the source list id and the item Bundle carry over, so
			// TextInputHandler finishes the same action on the new list.
			f = master.withTargetAndList(f, self.getTargetRequestCode(), listId);
			
			f.show(master.getFragmentManager(), "playlist");
		}
	}
}
