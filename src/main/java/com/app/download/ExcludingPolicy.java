/*
 * Rejects one button code, for example 6, and defers every other code to the wrapped policy; the
 * short-circuit means the delegate is never asked about the excluded code.
 */
package com.app.download;

class ExcludingPolicy extends DelegatingVisibilityPolicy {
    private int excludedIndex;

    public ExcludingPolicy(VisibilityPolicy delegate, int excludedIndex) {
        super(delegate);
        this.excludedIndex = excludedIndex;
    }

    @Override
    public boolean isAllowed(int index) {
        return index != excludedIndex && super.isAllowed(index);
    }
}
