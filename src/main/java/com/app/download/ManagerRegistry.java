/*
 * Process-wide registry that picks a DownloadManager for a parser's page URI from registered
 * factories, falling back to the default manager.
 */
package com.app.download;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class ManagerRegistry {
    private static ManagerRegistry instance = new ManagerRegistry();
    private Set<ManagerFactory> factories = new HashSet<ManagerFactory>();

    public static ManagerRegistry getInstance() {
        return instance;
    }

    public DownloadManager obtainManager(HtmlMediaParser request,
            DownloadListener downloads) {
    	Uri href = request.getPageUri();
        // HashSet order is unspecified, so when several factories accept a URI, which one wins is
        // not fixed. A factory returning null lets the search continue.
        for (ManagerFactory factory : factories) {
            if (factory.canHandle(href)) {
                DownloadManager manager = factory.createManager(request);
                if (manager != null) {
                    manager.setListener(downloads);
                    return manager;
                }
            }
        }
        return new DownloadManager(request, downloads);
    }

    public void registerFactory(ManagerFactory factory) {
        factories.add(factory);
    }
}
