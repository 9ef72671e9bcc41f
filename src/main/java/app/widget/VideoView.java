package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the player draws the video on.
 */
public class VideoView extends SurfaceView {

  public VideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

}
