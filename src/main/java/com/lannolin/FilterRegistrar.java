/*
 * Implemented by listeners that accept EventFilters from AppLifecycleDispatcher.registerFilter.
 */
package com.lannolin;

public interface FilterRegistrar {
    void addFilter(EventFilter filter);
}
