/*
 * Carries out list-level actions from the list of slide shows. Browsing, playing and importing
 * push fragments through the master's navigator. Create, rename and delete show dialogs targeted
 * back at the master with request code 1, where a list id in callerData tells the dialog handlers
 * which list is meant.
 */
package com.valrerex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import info.slice82cut.soediv.R;

class ListActionHandler implements ImageListActions {

	final SlideShowMasterFragment master;
	
	ListActionHandler(SlideShowMasterFragment master) {
		this.master = master;
	}
	
	@Override
	public void createList() {
		PlaylistNameDialog f = PlaylistNameDialog.newInstance(null);
		// No callerData is attached, so TextInputHandler reads list id -1 and creates a list
		// instead of renaming one.
		f = master.setTarget(f, 1);
		f.show(master.getFragmentManager(), "slideshow");
	}

	@Override
	public void openSlideShow(SlideShow slideShow) {
		SlideShowBrowserFragment fragment = SlideShowBrowserFragment.newInstance(slideShow);
        Fragment subscribed = master.withDefaultTarget(fragment);
        master.getNavigator().showFragment(subscribed);
	}
	
	@Override
	public void importImages(SlideShow slideShow) {
        // A null slide show gives -1, which makes the importer ask for a destination list once
        // images are chosen.
        long listId = slideShow == null ? -1L : slideShow.id;
        Fragment fragment = ImageImporterFragment.newInstance();
		
		fragment = master.withListId(fragment, listId);
        
        
        master.getNavigator().showFragment(fragment);
	}

	@Override
	public void playSlideShow(SlideShow slideShow) {
		SlideShowFragment f = SlideShowFragment.newInstance(slideShow.id);
		Fragment card = master.withDefaultTarget(f);
		master.getNavigator().showFragment(card);
	}

	@Override
	public void renameSlideShow(SlideShow slideShow) {
		PlaylistNameDialog f = PlaylistNameDialog.newRenameInstance(slideShow.name, null);
		// With a list id present, request code 1 makes TextInputHandler rename the list rather
		// than create one.
		f = master.withTargetAndList(f, 1, slideShow.id);
		f.show(master.getFragmentManager(), "slideshow");
	}

	@Override
	public void deleteSlideShow(SlideShow slideShow) {
		CharSequence removeText = master.getQuantityCharSequence(R.plurals.slideshow__delete_confirm_message, 1);
		// The confirm text is the singular plural form, then a blank line, then the list's name.
		String tag = removeText + "\n" + "\n" + slideShow.name;

		Bundle b = new Bundle();

		b.putString("listName", slideShow.name);
		
		DeleteConfirmDialog d = DeleteConfirmDialog.newInstance(master.getContext(), tag, b);
		// Code 1 tells DialogResultListener to delete the whole list.
		d = master.withTargetAndList(d, 1, slideShow.id);
		d.show(master.getFragmentManager(), "confirm");
	}

}
