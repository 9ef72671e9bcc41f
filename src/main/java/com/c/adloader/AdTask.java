package com.c.adloader;

/**
 * Opaque handle with no methods. Pass it back to cancelRequest of the loader that returned it.
 */
public interface AdTask {


}
