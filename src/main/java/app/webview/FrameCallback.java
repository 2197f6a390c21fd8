/*
 * Empty frame listener given to each hosted view; the constructor keeps neither argument.
 */
package app.webview;

import app.webview.internal.TouchWebView;

public class FrameCallback implements TouchWebView.FrameListener {


    public FrameCallback(WebViewHost webViewHost,int viewId) {

    }
}
