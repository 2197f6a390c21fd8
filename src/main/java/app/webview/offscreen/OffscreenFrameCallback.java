/*
 * Frame listener for the offscreen view; the constructor stores neither the view id nor the
 * context.
 */
package app.webview.offscreen;

import app.webview.PageContext;
import app.webview.internal.TouchWebView;

public final class OffscreenFrameCallback implements TouchWebView.FrameListener {

    public OffscreenFrameCallback(int viewId, PageContext context) {

    }
}
