/*
 * Keeps hosted web views by integer id, together with the code that creates them, captures their
 * frames and forwards clicks and scripts. createView builds a view at the requested size. It
 * stores the view under that id in five maps, alongside a matching bitmap, canvas, output stream
 * and frame record. captureFrame draws the view into that canvas, JPEG-encodes the bitmap into the
 * stream and hands the bytes to the plugin's frame listener. The interval fields are shared by
 * every view's capture loop in PageListener. The JS bridge and host context let page scripts and
 * offscreen listeners reach the plugin.
 */
package app.webview;

import app.webview.internal.BitmapCanvas;
import app.webview.internal.BitmapHolder;
import app.webview.internal.BitmapMap;
import app.webview.internal.CanvasMap;
import app.webview.internal.FrameMap;
import app.webview.internal.ReusableStream;
import app.webview.internal.StreamMap;
import app.webview.internal.TouchWebView;
import app.webview.internal.ViewMap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

public class WebViewHost {

    public com.admix.td.webview_plugin.PluginCallbacks plugin;
    /**
     * Milliseconds between captures for every view; starts at 200 and only PageListener raises it.
     */
    public double captureInterval;

    /**
     * Upper limit on the combined number of captures per two seconds across all views, as
     * PageListener computes it.
     */
    public int minInterval;
    public final Activity activity;
    /**
     * These maps all use view ids as keys, and createView fills them together for each id.
     */
    public FrameMap frames;
    public BitmapMap bitmaps;
    public CanvasMap canvases;
    public StreamMap streams;
    public ViewMap views;
    public PageContext context;

    public WebViewHost(final Activity activity, com.admix.td.webview_plugin.PluginCallbacks plugin, int minInterval) {
        captureInterval = 200d;
        this.minInterval = minInterval;
        this.plugin = plugin;
        this.activity = activity;
        frames = new FrameMap();
        bitmaps = new BitmapMap();
        canvases = new CanvasMap();
        streams = new StreamMap();
        views = new ViewMap();
        context = new HostContext();

    }

    public static void createView(WebViewHost host, int viewId,boolean clickable, int width, int height) {
        // Empty frame record; captureFrame replaces its data with each encoded frame.
        com.admix.td.webview_plugin.FrameData frame = new com.admix.td.webview_plugin.FrameData(new byte[0]);

        // Scale is fixed at 1, so a requested 640×480 view stays 640×480.
        float scale = 1;
        int scaledWidth = (int)((double)width * scale);
        int scaledHeight = (int)((double)height * scale);

        TouchWebView webView = new TouchWebView(host.activity,new FrameCallback(host,viewId));
        webView.setPadding(0, 0, 0, 0);



        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        layoutParams.width = scaledWidth;
        layoutParams.height = scaledHeight;
        webView.setLayoutParams(layoutParams);
        // Sized by hand, since the view is not added to a layout that would measure it.
        webView.measure(
                0,
                0
        );
        webView.layout(0, 0, scaledWidth, scaledHeight);

        // An initial scale of 100 renders the page at 100 percent.
        webView.setInitialScale(100);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        BitmapHolder bHolder = new BitmapHolder();
        // The bitmap matches the view's size, so drawing the view fills it exactly.
        bHolder.bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        BitmapCanvas canvas = new BitmapCanvas(bHolder);
        ReusableStream stream = new ReusableStream();


        webView.setWebViewClient(new PageListener(host,viewId,scaledWidth,scaledHeight));
        // Page scripts call TD.callUnityMethod(message); the bridge adds this view's id to each
        // message.
        webView.addJavascriptInterface(host.new JsBridge(viewId), "TD");
        // Entries for an existing id are overwritten in all five maps.
        host.frames.map.put(viewId, frame);
        host.bitmaps.map.put(viewId, bHolder);
        host.canvases.map.put(viewId, canvas);
        host.streams.map.put(viewId, stream);
        host.views.map.put(viewId, webView);

    }

    // Renders the view into its bitmap, encodes it as JPEG and hands the bytes to the plugin.
    public final void captureFrame(int viewId) {
        try {

            // Each step looks the maps up again by id; a missing entry throws, the empty catch
            // swallows it, and that frame is skipped.
            views.map.get(viewId).draw(canvases.map.get(viewId));

            // Quality 100 is the highest JPEG setting. The stream starts empty because the
            // previous call reset it at the end.
            bitmaps.map.get(viewId).bitmap.compress(Bitmap.CompressFormat.JPEG, 100, streams.map.get(viewId));

            frames.map.get(viewId).data = streams.map.get(viewId).toByteArray();

            // The same frame record is passed every time; only its data field changes between
            // calls.
            plugin.frameListener.onFrameUpdate(frames.map.get(viewId), viewId);

            // Empties the reused stream so the next capture's bytes are not appended to this one.
            streams.map.get(viewId).reset();
        } catch (Exception exception) {
        }
    }

    public class JsBridge {
        public int viewId;

        public JsBridge(int viewId) {
            this.viewId = viewId;
        }

        @JavascriptInterface
        public void callUnityMethod(String message) {
            plugin.unityMethodListener.onUnityMethodCalled(message, viewId);
        }
    }

    /** Page context bound to this host, used by offscreen views to reach it. */
    public class HostContext implements PageContext {
        public WebViewHost getHost() {
            return WebViewHost.this;
        }
    }


    /**
     * Only the first click on a view takes effect. Setting clicked also ends that view's capture
     * loop in PageListener.
     */
    public void clickAt(int viewId, float x, float y, boolean isClickable) {
        if (isClickable) {
            // Makes PageListener send the next followed link to the plugin instead of the
            // offscreen view.
            views.map.get(viewId).setTouchClickable(true);
        }
        if (!views
                .map
                .get(viewId)
                .clicked) {
            views
                    .map
                    .get(viewId)
                    .clicked = true;
            // Clicks the element at viewport point (x, y); the floats are joined as text, so 10.5
            // and 20.0 give elementFromPoint(10.5,20.0).
            views
                    .map
                    .get(viewId)
                    .evaluateJavascript("javascript:(function(){l=document.elementFromPoint(" + x + "," + y + ");l.click();return l; })()", null);
        }
    }

    public void evaluateScript(String js, int viewId) {
        try {
            // The result reaches the plugin through a callback built with this view id; an unknown
            // id throws here and is swallowed.
            views.map.get(viewId).evaluateJavascript(js, new com.admix.td.webview_plugin.ScriptResultCallback(viewId, plugin));
        } catch (Exception ex) {
        }
    }


}
