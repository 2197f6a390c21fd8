/*
 * Static holder for the one shared offscreen view.
 */
package app.webview.offscreen;

import app.webview.internal.TouchWebView;

public class OffscreenHolder {
    public static TouchWebView view;
    /**
     * Becomes true once an offscreen view has been created, so the next one releases it first.
     */
    public static boolean attached;
}
