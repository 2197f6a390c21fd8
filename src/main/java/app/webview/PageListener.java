/*
 * Page client for a hosted view. Once a page finishes loading, it starts a repeating capture loop
 * that pushes frames to the plugin until the view is clicked or removed. A followed link goes one
 * of two ways. On a touch-clickable view the URL is reported to the plugin. Otherwise it opens in
 * a single shared 900×750 offscreen view that sends its own frames. The reloaded flag is set on a
 * link override and cleared on page start, so a finish event that follows an override with no new
 * page start does not begin a second loop.
 */
package app.webview;

import app.webview.internal.PageClient;
import app.webview.internal.TouchWebView;
import app.webview.offscreen.DelayedLoadTask;
import app.webview.offscreen.OffscreenFrameCallback;
import app.webview.offscreen.OffscreenHolder;
import app.webview.offscreen.OffscreenPageListener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public class PageListener extends PageClient {
    public final int viewId;
    public final int width;
    public final int height;
    /**
     * True from a URL override until the next page start in this view.
     */
    public boolean reloaded;
    public final WebViewHost host;

    public PageListener(
            final WebViewHost host,
            final int viewId, final int width, final int height) {
        super();
        this.host = host;
        this.viewId = viewId;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        super.onPageFinished(webView, url);
        // Skips starting a loop when an override has happened since the last page start.
        if (reloaded) {
            return;
        }
        // A no-argument Handler uses the current thread's looper, so the loop runs on the thread
        // delivering WebView callbacks.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The first capture fires one second after the page finishes; each later run
                // re-posts this same runnable.
                host.captureFrame(viewId);
                // Stretch the capture interval when the views together would exceed the allowed rate.
                if (host.views.map
                        .size() * (2000d / host.captureInterval) >
                        host.minInterval) {
                    // views × (2000 / interval) is the combined captures per two seconds, capped
                    // at minInterval. Example: 3 views, interval 200, minInterval 20 gives 30 >
                    // 20, so the interval becomes 3 × 2000 / 20 = 300 ms. The value is shared
                    // host-wide and is only ever raised here.
                    host.captureInterval = host.views.map
                            .size() * 2000.0d / host.minInterval;
                }if (host.views
                        .get(viewId)
                        == null || host.views
                        .get(viewId).clicked) {
                    // The loop ends by not re-posting, once the view is gone from the map or
                    // clickAt has set clicked; otherwise it waits the current shared interval.
                    handler.removeCallbacks(this);
                }else
                handler.postDelayed(this, (long) host.captureInterval);

            }
        }, 1000);

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // A new navigation in this view re-arms the capture loop for its finish event.
        reloaded = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
        reloaded = true;
        // Views marked by clickAt send the URL to the plugin and return false, so this view
        // navigates to it itself.
        if (host.views.get(viewId).touchClickable) {
            host.plugin.urlListener.onTouchClickedURLReceived(url);
            return false;
        } else {
            // Otherwise the URL is shown in the shared offscreen view, and returning true keeps
            // this view on its current page.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Replace any previous offscreen view with a fresh one for the clicked URL.
                    if (OffscreenHolder.attached) {
                        // Only one offscreen view exists at a time; the previous one is released
                        // before its reference is replaced.
                        OffscreenHolder.view.release();
                    }
                    OffscreenHolder.view = new TouchWebView(UnityPlayer.currentActivity, new OffscreenFrameCallback(viewId, host.context));
                    OffscreenHolder.attached = true;

                    OffscreenHolder.view.setPadding(0, 0, 0, 0);

                    OffscreenHolder
                            .view
                            .setInitialScale(100);
                    // This 900×750 size must match the bitmap OffscreenPageListener allocates for
                    // drawing this view.
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(900,
                            750);
                    layoutParams.width = 900;
                    layoutParams.height = 750;
                    OffscreenHolder
                            .view
                            .setLayoutParams(
                                    layoutParams
                            );
                    // measure and layout are called by hand because the view is not added to any
                    // layout here, so nothing else gives it a size before it is drawn.
                    OffscreenHolder
                            .view
                            .measure(
                                    0,
                                    0
                            );
                    OffscreenHolder
                            .view
                            .layout(
                                    0,
                                    0,
                                    900,
                                    750
                            );
                    WebSettings webSettings = OffscreenHolder
                            .view
                            .getSettings();

                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    // Settings follow createView except for the single-column layout and the
                    // mixed-content mode.
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    webSettings.setAppCacheEnabled(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    // The offscreen client reports frames under this view's id, so the plugin
                    // receives them as updates for the clicked view.
                    OffscreenHolder
                            .view
                            .setWebViewClient(new OffscreenPageListener(viewId, host.context));


                    // The load is posted a further 100 ms after setup, so it starts about 200 ms
                    // after the override.
                    Handler delayHandler = new Handler();
                    delayHandler.postDelayed(new DelayedLoadTask(url, delayHandler), 100);
                    handler.removeCallbacks(this);
                }
            }, 100);
        }
        return true;

    }
}
