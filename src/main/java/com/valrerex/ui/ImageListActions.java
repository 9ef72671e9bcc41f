package com.valrerex.ui;

public interface ImageListActions {

    void addImages();
    void showImage(SlideShow info);
    void importImages(SlideShow info);
    void playSlideShow(SlideShow info);
    void renameImage(SlideShow info);
    void removeImage(SlideShow info);
}
