package com.c.shared.resolve.future;

import com.app.shared.resolver.ResolveResult;

/**
 * Holder for a {@link ResolveResult}
 *
 */
class ResultHolder {
    
    /**
     * Written by the result callback and read once the latch is released.
     */
    ResolveResult result;
}
