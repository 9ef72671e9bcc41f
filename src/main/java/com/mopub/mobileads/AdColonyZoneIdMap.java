/*
 * Holds one process-wide map from string keys to string zone values, created eagerly with the
 * class and reached through getInstance. Every method hands its call straight to the backing
 * HashMap.
 */
package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdColonyZoneIdMap {
    private static AdColonyZoneIdMap instance = new AdColonyZoneIdMap();
    private Map<String, String> zoneIdMap = new HashMap<String, String>();

    public static AdColonyZoneIdMap getInstance() {
        return instance;
    }

    public String get(String zoneId) {
        return zoneIdMap.get(zoneId);
    }

    /**
     * Returns the map's live key view, so later put or remove calls show through it.
     */
    public Set<String> names() {
        return zoneIdMap.keySet();
    }

    public String put(String key, String value) {
        return zoneIdMap.put(key, value);
    }

    public void putAll(Map<? extends String, ? extends String> map) {
        zoneIdMap.putAll(map);
    }

    public String remove(String key) {
        return zoneIdMap.remove(key);
    }

    public void removeAll() {
        zoneIdMap.clear();
    }
}
