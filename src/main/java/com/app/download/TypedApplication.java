/*
 * Application base whose onReady runs AppInitializer only in the Clipbox or Standard clip modes
 * and throws a RuntimeException for any other mode.
 */
package com.app.download;

public abstract class TypedApplication extends BaseApp  {
   
    @Override
    public void onReady() {
        switch(getClipMode()) {
        case Clipbox:
        case Standard:
            final AppInitializer initializer = new AppInitializer();
            initializer.initialize(this);
            break;
        default:
            throw new RuntimeException("The application type must be Standard or Clipbox");
        }
    }

}
