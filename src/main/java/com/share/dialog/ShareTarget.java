/*
 * Destinations a share can go to, taken by buildShareText and supportsFeature.
 */
package com.share.dialog;

/** share targets */
public enum ShareTarget {

    Twitter, FacebookSharer, Line, WhatsApp, Others;

}
