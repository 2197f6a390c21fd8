/*
 * Runnable that builds and registers a hosted view, then navigates it to a URL. It is meant to be
 * posted to a handler, so view creation happens on that handler's thread.
 */
package app.webview;

import android.os.Handler;

public class LoadUrlTask implements Runnable {
    public final int viewId;
    public final int width;
    public final int height;

    public final boolean clickable;
    public final Handler handler;
    public final String url;
    public final WebViewHost host;

    public LoadUrlTask(WebViewHost host,
                       int viewId, boolean clickable, int width, int height, String url, Handler handler) {
        this.host = host;
        this.viewId = viewId;
        this.clickable = clickable;
        this.width = width;
        this.height = height;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // createView stores the view under viewId, which the next line depends on.
        WebViewHost.createView(host, viewId, clickable,width,height);
        host.views.get(viewId).loadUrl(url);
        // Clears any other pending posts of this task from the handler.
        handler.removeCallbacks(this);
    }
}
