/*
 * Snapshots the cache's active and pending entries and the controller's listener by hash code when
 * built; run() later sets each to null only while its current hash still matches.
 */
package com.ads.cache;

class CacheCleanupTask implements Runnable {

    private int activeEntryHash;

    private int pendingEntryHash;

    private int listenerHash;

    CacheCleanupTask() {
        AdListener listener = currentListener();

        // remember hash codes so run() only clears objects that were not replaced in the meantime
        activeEntryHash = AdCache.activeEntry == null ? -1 : AdCache.activeEntry.hashCode();
        pendingEntryHash = AdCache.pendingEntry == null ? -1 : AdCache.pendingEntry.hashCode();
        listenerHash = listener != null ? listener.hashCode() : -1;
    }

    private AdListener currentListener() {
        return AdController.getListener();
    }

    public void run() {
        // Fetched again here so the listener present at run time is compared with the
        // constructor's snapshot.
        AdListener listener = currentListener();

        // Unlike the steps below, this ignores the snapshots and clears the cache whenever an
        // active ad exists.
        if (AdController.getActiveAd() != null) AdCache.clearCache();

        if (AdCache.pendingEntry != null && AdCache.pendingEntry.hashCode() == pendingEntryHash)
            AdCache.pendingEntry = null;

        if (AdCache.activeEntry != null && AdCache.activeEntry.hashCode() == activeEntryHash)
            AdCache.activeEntry = null;

        // Remove listener if the hash codes match
        if (listener != null && listener.hashCode() == listenerHash) AdController.setListener(null);
    }
}
