/*
 * Gives a view's bitmap a canvas, so drawing lands in that bitmap.
 */
package app.webview.internal;

import android.graphics.Canvas;

/** A canvas that draws into the holder's bitmap. */
public class BitmapCanvas extends Canvas {
    /**
     * holder.bitmap must be set first; the canvas binds to that bitmap object and does not follow
     * a later reassignment of the field.
     */
    public BitmapCanvas(BitmapHolder holder) {
        super(holder.bitmap);
    }
}
