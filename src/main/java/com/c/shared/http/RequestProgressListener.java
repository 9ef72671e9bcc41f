package com.c.shared.http;

/**
 * Passed into a {@link HttpRequestHandler} to indicate the progress made by 
 * the current requst.
 * <p>
 * NB There is no way to guarantee the full size of a load if you 
 * use a HTTP interface such as Apache's.  Accordingly, in a lot of 
 * cases, the <c>max</c> parameter may not be accurate.  If it is
 * not known, it will be passed as an invalid bound -1. 
 * 
 */
public interface RequestProgressListener {
    
    /**
     * Called periodically to report the progress made
     * 
     * @param handler The handler represents the object
     * making the request.
     * 
     * @param delta Represents the number of bytes that have been sent 
     * since the last call
     * 
     * @param bytes The number of bytes sent so far 
     * 
     * @param max Represents the maximum number of bytes that could be
     * sent.  If the value is unknown, then it will be negative. 
     */
    void onProgress (HttpRequestHandler handler,long delta, long bytes, long max);
}
