/*
 * Maps view ids to the canvases that draw into their bitmaps.
 */
package app.webview.internal;

import java.util.HashMap;

public class CanvasMap {
    public final HashMap<Integer, BitmapCanvas> map = new HashMap<>();
}
