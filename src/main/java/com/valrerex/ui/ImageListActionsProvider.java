/*
 * Supplies the ImageListActions that a given ImageListFragment sends its user actions to.
 */
package com.valrerex.ui;

public interface ImageListActionsProvider {

    ImageListActions getImageActions(ImageListFragment fragment);

}
