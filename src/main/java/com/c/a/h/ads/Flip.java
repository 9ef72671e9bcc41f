/*
 * Chooses which endpoint resource DefaultFlipAdLoaderFactory builds a loader for.
 */
package com.c.a.h.ads;

public enum Flip {
    Backflip,
    Middleflip
}
