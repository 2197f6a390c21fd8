/*
 * Keeps the three listeners and forwards every request to a WebViewHost built around this object.
 * No method does any work itself: each posts a task or lambda to one main-looper Handler, so
 * requests run later, in the order they were made, on the thread the views belong to. A request
 * has no effect until the looper runs it, and a request posted right after loadUrl for the same
 * id, such as captureFrame, finds that view already set up.
 */
package com.admix.td.webview_plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.webview.FrameTask;
import app.webview.LoadDataTask;
import app.webview.LoadUrlTask;
import app.webview.WebViewHost;

/**
 * The object that Unity creates: it holds Unity's listeners and posts each of Unity's requests to
 * the main looper, where the web views live.
 */
public class PluginCallbacks {
    public interface FrameListener {
        void onFrameUpdate(FrameData frame, int viewId);
    }

    public interface UrlListener {
        void onTouchClickedURLReceived(String url);
    }

    public interface UnityMethodListener {
        void onUnityMethodCalled(String message, int viewId);
    }

    public final FrameListener frameListener;
    public final UrlListener urlListener;
    public final UnityMethodListener unityMethodListener;
    public final WebViewHost host;
    /**
     * One handler for every request; it is also handed to the load and frame tasks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PluginCallbacks(Activity activity, FrameListener frameListener, UrlListener urlListener,
                           UnityMethodListener unityMethodListener, int minInterval) {
        this.frameListener = frameListener;
        this.urlListener = urlListener;
        this.unityMethodListener = unityMethodListener;
        // The host gets this object, through which the listeners are reachable, and minInterval,
        // the floor for its capture interval.
        host = new WebViewHost(activity, this, minInterval);
    }

    public void loadUrl(int viewId, boolean clickable, int width, int height, String url) {
        handler.post(new LoadUrlTask(host, viewId, clickable, width, height, url, handler));
    }

    public void loadData(int viewId, boolean clickable, int width, int height, String html) {
        handler.post(new LoadDataTask(host, viewId, clickable, width, height, html, handler));
    }

    public void captureFrame(int viewId) {
        handler.post(new FrameTask(host, viewId, handler));
    }

    public void clickAt(int viewId, float x, float y, boolean clickable) {
        // The arguments are captured now and used when the looper runs the lambda.
        handler.post(() -> host.clickAt(viewId, x, y, clickable));
    }

    public void evaluateScript(String js, int viewId) {
        handler.post(() -> host.evaluateScript(js, viewId));
    }
}
