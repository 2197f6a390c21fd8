/*
 * Mutable box for one bitmap, so the bitmap can be swapped while the holder stays.
 */
package app.webview.internal;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap;
}
