/*
 * Singleton lookup of VideoHandlers that checks the shared ResolverRegistry first and falls back
 * to a private registry filled through cache. A handler in the shared registry is therefore
 * returned ahead of a cached one for the same URI.
 */
package com.app.download;

import android.net.Uri;

import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.VideoHandler;

public class ResourceCache {
    private static ResourceCache instance = new ResourceCache();
    private ResolverRegistry cacheStore = new ResolverRegistry();
    
    private ResourceCache() {}

    public static ResourceCache getInstance() {
    	return instance;
    }
        

    public VideoHandler findCached(Uri uri) {
        VideoHandler handler = ResolverRegistry.getInstance().findHandler(uri);
        
         if (handler == null) {
             handler = cacheStore.findHandler(uri);
         }
        return handler;
    }

    public void cache(VideoHandler handler) {
        cacheStore.register(handler);
    }
    
    
}
