/*
 * Runnable that builds and registers a hosted view, then loads an HTML string into it. It is meant
 * to be posted to a handler, so the view is created on that handler's thread.
 */
package app.webview;

import android.os.Handler;

public class LoadDataTask implements Runnable {

    public final int viewId;
    public final int width;
    public final int height;

    public final String data;
    public final boolean clickable;
    public final Handler handler;
    public final WebViewHost host;

    public LoadDataTask(WebViewHost host,
                        int viewId, boolean clickable, int width, int height, String data, Handler handler) {
        this.host = host;
        this.viewId = viewId;
        this.clickable = clickable;
        this.width = width;
        this.height = height;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Must run first: createView puts the view into host.views, and the lookup on the next
        // line would otherwise find nothing.
        WebViewHost.createView(host, viewId, clickable,width,height);
        // The fixed base URL gives the HTML an origin for resolving relative links; the trailing
        // empty string is the history URL.
        host.views.get(viewId).loadDataWithBaseURL("https://example.com/",data,
                "text/html","UTF-8","");
        handler.removeCallbacks(this);
    }
}
