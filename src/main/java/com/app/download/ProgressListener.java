/*
 * Callbacks for the start of each step, its completion and the end of all steps.
 */
package com.app.download;

public interface ProgressListener {
    void begin();
    void step();
    void end();
}
