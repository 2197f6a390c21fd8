/*
 * Runnable that captures one frame of a hosted view when its handler runs it, then drops any
 * still-pending posts of itself.
 */
package app.webview;

import android.os.Handler;

public class FrameTask implements Runnable {

    public final Handler handler;
    public final int viewId;
    public final WebViewHost host;

    public FrameTask(WebViewHost host, int viewId, Handler handler) {
        this.host = host;
        this.viewId = viewId;
        this.handler = handler;
    }

    @Override
    public void run() {
        host.captureFrame(viewId);
        // Removes any other queued posts of this same task, so one run yields one capture.
        handler.removeCallbacks(this);
    }
}
