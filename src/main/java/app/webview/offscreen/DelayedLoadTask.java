/*
 * Runnable that loads a URL into the shared offscreen view, then removes any pending posts of
 * itself from its handler.
 */
package app.webview.offscreen;

import android.os.Handler;

public final class DelayedLoadTask implements Runnable {
    public final String url;
    public final Handler handler;

    public DelayedLoadTask(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Reads OffscreenHolder.view at run time, so the URL goes into whichever offscreen view is
        // current then.
        OffscreenHolder.view.loadUrl(url);
        handler.removeCallbacks(this);
    }
}
