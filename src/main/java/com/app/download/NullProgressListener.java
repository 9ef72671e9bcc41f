/*
 * ProgressListener whose callbacks do nothing, so subclasses override only what they need.
 */
package com.app.download;

public class NullProgressListener implements ProgressListener {

    @Override
    public void begin() {    
    }

    @Override
    public void step() {    
    }

    @Override
    public void end() {
    }

}
