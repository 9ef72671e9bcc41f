/*
 * Keeps only codes 1, 2, 4, 5, 6 and 7 and defers those to the wrapped policy; news (3) and any
 * unknown code always return false, whatever the delegate says.
 */
package com.app.download;

/**
 * Filters items as wanted
 */
class ItemFilterPolicy extends DelegatingVisibilityPolicy {
    public ItemFilterPolicy(VisibilityPolicy delegate) {
        super(delegate);
    }

    @Override
    public boolean isAllowed(int id) {
        switch (id) {
            case 1:
            case 2:
            case 5:
            case 4:
            case 6:
            case 7:
                return super.isAllowed(id);
        }

        return false;
    }
}
