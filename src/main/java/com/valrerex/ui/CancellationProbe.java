/*
 * Lets import code poll whether its running task has been cancelled.
 */
package com.valrerex.ui;

interface CancellationProbe {
    boolean isCancelled();
}
