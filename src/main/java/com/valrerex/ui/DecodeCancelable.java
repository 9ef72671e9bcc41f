/*
 * Callback that aborts a bitmap decode already in progress when its request is cancelled.
 */
package com.valrerex.ui;

interface DecodeCancelable {

    void cancel();

}
