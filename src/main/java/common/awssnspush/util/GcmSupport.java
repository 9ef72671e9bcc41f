/*
 * Abstracts fetching the GCM token; GcmUtil implements it.
 */
package common.awssnspush.util;

import java.io.IOException;

public interface GcmSupport {
    public String getToken() throws IOException;
}
