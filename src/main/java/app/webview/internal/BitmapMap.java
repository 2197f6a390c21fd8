/*
 * Maps view ids to the bitmap holders of their views.
 */
package app.webview.internal;

import java.util.HashMap;

public class BitmapMap {
    public final HashMap<Integer, BitmapHolder> map = new HashMap<>();
}
