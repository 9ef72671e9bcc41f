/*
 * Operations on slide show lists that ImageListFragment sends its menu and click events to.
 */
package com.valrerex.ui;

public interface ImageListActions {

    void createList();
    void openSlideShow(SlideShow info);
    void importImages(SlideShow info);
    void playSlideShow(SlideShow info);
    void renameSlideShow(SlideShow info);
    void deleteSlideShow(SlideShow info);
}
