package com.c.shared.bitmap;

/**
 * These are the various ways to scale down a bitmap.
 * <p/> 
 * In general, these following relationships hold:
 * <p/>
 * (1) {@link #Fill} scales both dimensions independently
 * <p/>
 * (2) {@link #AspectFill} scales based on the maximum scaling factor between the two axes  
 * (ie max(destWidth/sourceWidth, destHeight/sourceHeight)), centers the result and clips it.
 * <p/>
 * (3) {@link #AspectFit} scales based on the minimum scaling factor between the two axes.  It also does not 
 * scale the image size beyond what is provided.
 * <p/>
 * Here's a table of how these relationships hold:
 * <p/>
 * <pre>
 * |---------------------------------------------------------------------------|
 * |  Inputs: Source Height = a, Source Width = b, Dest Height = c, Dest Width = d
 * |---------------------------------------------------------------------------|
 * |  Fill: Height = c, Width = d, distorts image          
 * |--------------------------------------------------------------------------|
 * |  AspectFill: ScaleFactor f = max (d/b, c/a), Width = f * b, Height = f * a, 
 * |                          relys on clipping to remain inside the
 * |                          destination of height c and width d
 * |--------------------------------------------------------------------------|
 * |  AspectFit: ScaleFactor f = min (d/b, c/a), Width = f * b, Height = f * a, 
 * |                          does not exceed the bounds 
 * |--------------------------------------------------------------------------|
 * </pre>
 * 
 */
public enum ScaleType {

    /**
     * Scales the bitmap to the new dimensions, ignoring the aspect ratio 
     */
    Fill, 
    
    /**
     * Scales the bitmap to the new dimensions, preserving the aspect ratio, such
     * that one dimension is equal to the new value and the other is no smaller.
     * The overflow is centered and clipped.
     */
    AspectFill, 
    
    /**
     * Scales the bitmap preserving the aspect ratio, such that one dimension is
     * equal to the new value and neither dimension is larger than the new data.
     */
    AspectFit;
}
