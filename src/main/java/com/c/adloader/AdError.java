/*
 * Describes why an ad request failed, exposing only a message.
 */
package com.c.adloader;

public interface AdError {
    
    public String getMessage();

}
