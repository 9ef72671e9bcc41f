/*
 * Base for policy decorators: each isAllowed call is forwarded unchanged to the wrapped policy,
 * and subclasses override it to narrow the result.
 */
package com.app.download;

/**
 * Delegates its logic to specified instance
 */
public class DelegatingVisibilityPolicy implements VisibilityPolicy {
    private VisibilityPolicy delegate;

    public DelegatingVisibilityPolicy(VisibilityPolicy delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isAllowed(int id) {
        return delegate.isAllowed(id);
    }
}
