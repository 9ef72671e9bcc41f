package com.valrerex.ui;

/**
 * The parameters in importating an image. A params must corespond to only one call to
 * ImageStore.importImage.
 * 
 * But note that the ImportTask directly access these members, so do not modify them
 * after submited to importImage.
 *
 */
public interface ImportParams {
}
