/*
 * Routes grid clicks for the slide show browser. A tap opens the image when no action mode is
 * active, otherwise it reports the new check state to the action handler; a long press starts
 * multi-select and checks the pressed item.
 */
package com.valrerex.ui;

import android.view.View;
import android.widget.AdapterView;

import info.slice82cut.soediv.R;

/**  list event handler. */
class BrowserItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    final SlideShowBrowserFragment fragment;
    BrowserItemListener(SlideShowBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects each item view to carry its ImageInfo under tag_image_info; otherwise the tag is
        // null.
        ImageInfo tag = (ImageInfo) view.getTag(R.id.tag_image_info);
        if (fragment.actionMode == null) {
            // open it
            fragment.getActionHandler().openItem(fragment, tag);
        } else {
            // selected
            boolean checked = fragment.gridView.isItemChecked(position);
            fragment.updateSelectionState();
            fragment.getActionHandler().onItemSelectionChanged(
                fragment,
                tag,
                checked,
                fragment.gridView.getCheckedItemPositions()
            );
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consumed = true;
        if (fragment.actionMode == null) {
            // select it
            fragment.startMultiSelect();
            fragment.gridView.setItemChecked(position, true);
        } else {
            // Reports the press as unhandled while action mode is active.
            consumed = false;
        }
        return consumed;
    }
}
