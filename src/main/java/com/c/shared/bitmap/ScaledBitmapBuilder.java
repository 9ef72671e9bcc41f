package com.c.shared.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Updates a {@link Bitmap} so that it has specific dimensions.  
 * The source image is not modified.
 */
class ScaledBitmapBuilder implements BitmapBuilder {

    private Bitmap source;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private ScaleType scaleType;
    private int width;
    private int height;
    private Paint paint;
    
    /**
     * Constructs an empty instance.
     */
    private ScaledBitmapBuilder () {}
    
    /**
     * Scales a bitmap to a new size, following the specified strategy.  Note that
     * the Bitmap format is ARGB_8888.
     */
    public ScaledBitmapBuilder (Bitmap source, int width, int height, ScaleType type) {
        this.source = source;
        this.width = width;
        this.height = height;
        scaleType = type;
    }
    
    @Override
    public Bitmap build () {
        return render(null);
    }
    
    /**
     * See the description in {@link BitmapBuilder#build()}.  However,
     * this version draws into the given bitmap if it is not null.
     */
    public Bitmap render (Bitmap content) {
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        float destWidth, destHeight;
        RectF destRegion = null;
        
        switch (scaleType) {
            case Fill:
                destWidth = width;
                destHeight = height;
                break;
            case AspectFit:
                destWidth = width;
                destHeight = height;
                // AspectFit takes the smaller ratio so both sides fit, e.g. 400x200 into 100x100
                // gives 0.25 and a 100x50 bitmap.
                float aspect = Math.min((destWidth/sourceWidth), (destHeight/sourceHeight));
                // The int casts round down, so a side can end up to one pixel short of the exact
                // product.
                destWidth = (int)(sourceWidth * aspect);
                destHeight = (int)(sourceHeight * aspect);
                break;
            case AspectFill:
                destWidth = width;
                destHeight = height;
                // AspectFill takes the larger ratio, e.g. 400x200 into 100x100 gives 0.5 and a
                // 200x100 region.
                aspect = Math.max((destWidth/sourceWidth), (destHeight/sourceHeight));
                destRegion = new RectF(0, 0, sourceWidth * aspect, sourceHeight * aspect);
                // Centres the overflow: in the example the region moves by -50 on x, and the
                // canvas clips 50 pixels from each side.
                destRegion.offset((destWidth - destRegion.width()) / 2.0f, (destHeight - destRegion.height()) / 2.0f);
                break;
            default: 
                // A null scaleType throws from the switch before reaching here.
                return null;
        }
        
        // A bitmap passed in keeps its own size; the computed width and height only size a new
        // bitmap.
        if (content == null) content = Bitmap.createBitmap((int)destWidth, (int)destHeight, config);
        Canvas canvas = new Canvas(content);
        // Fill and AspectFit draw over the whole canvas, so the target bitmap's size decides the
        // final scaling.
        if (destRegion == null) destRegion = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // A null source rect draws the entire source bitmap.
        canvas.drawBitmap(source, null, destRegion, paint);
        
        return content;
    }

    @Override
    public BitmapBuilder setConfig (Bitmap.Config config) {
        this.config = config;
        return this;
    }
}
