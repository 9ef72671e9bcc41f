/*
 * Request settings for a loader; a null platform, package or locale falls back to a default.
 */
package com.c.adloader;

public class AdRequestParams {

    public String clientId;


    public String platform;

    public String packageId;

    public String locale;

}
