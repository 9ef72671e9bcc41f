/*
 * Empty marker type; AdManager passes an anonymous instance to ManagedAd.show.
 */
package com.app.shared.compat.manager;

public interface AdListener {
}
