/*
 * App variants; BaseApp picks its search type and query class by comparing against Clipper.
 */
package com.app.download;

public enum ClipMode {

	Standard, Clipbox, Clipper

}
