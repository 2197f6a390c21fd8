/*
 * Drives PluginCallbacks under Robolectric in two roles. As Unity, it calls loadUrl, loadData,
 * captureFrame, clickAt and evaluateScript. As the browser engine, it finishes pages and follows
 * links through each view's WebViewClient. The three lambdas given to the plugin print the frames,
 * URLs and messages meant for Unity. Looper idles between steps let posted and timed work run, so
 * the printed output shows what each stretch of time produced.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.webview.WebViewHost;
import app.webview.offscreen.OffscreenHolder;

import com.admix.td.webview_plugin.PluginCallbacks;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays Unity's scripts and the browser engine around the web view plugin, and prints what
 * reaches Unity's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewExample {
    /**
     * Its host.views maps view ids to WebViews, which finishPage and followLink look up.
     */
    private PluginCallbacks plugin;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The browser engine: the view's page has finished loading. */
    private ShadowWebView finishPage(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        // Reports the URL the view loaded last, as the engine would at the end of a page; the
        // shadow is returned so a caller can read that URL too.
        shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
        return shadow;
    }

    /** The browser engine: the page clicked a link. */
    private void followLink(int viewId, String url) {
        WebView view = plugin.host.views.get(viewId);
        System.out.println("view " + viewId + " follows " + url);
        // The engine's link decision is called directly, and its return value is ignored.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void run() {
        // Set before the plugin is built, because the plugin is given this same activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new PluginCallbacks(UnityPlayer.currentActivity,
                (frame, viewId) -> System.out.printf("frame: view %d, %d bytes, starts %02x %02x%n",
                        viewId, frame.data.length, frame.data[0], frame.data[1]),
                url -> System.out.println("URL for Unity: " + url),
                (message, viewId) -> System.out.println("message for Unity: view " + viewId + ": " + message),
                100);

        System.out.println("-- Unity opens a URL in view 1 and HTML in view 2; their pages finish");
        plugin.loadUrl(1, false, 320, 240, "https://example.com/");
        plugin.loadData(2, false, 160, 120, "<html><body><a href='https://example.com/b'>b</a></body></html>");
        // The views are looked up only after the looper has run the work that loadUrl and loadData
        // posted.
        idle(0);
        finishPage(plugin.host.views.get(1));
        finishPage(plugin.host.views.get(2));
        System.out.println("-- 1.5 s pass");
        idle(1500);

        System.out.println("-- Unity asks view 2 for one frame now");
        plugin.captureFrame(2);
        idle(0);

        System.out.println("-- Unity clicks view 1 (touch-clickable) and view 2 (plain)");
        plugin.clickAt(1, 40, 30, true);
        plugin.clickAt(2, 10, 10, false);
        idle(0);
        followLink(1, "https://example.com/one");
        followLink(2, "https://example.com/two");
        // After 200 ms of looper time OffscreenHolder.view is read, and finishing its page prints
        // the URL it last loaded.
        idle(200);
        System.out.println("off-screen view loads " + finishPage(OffscreenHolder.view).getLastLoadedUrl());
        idle(100);
        System.out.println("-- 1 s pass: clicked views send no more frames");
        idle(1000);

        System.out.println("-- Unity runs a script in view 1; the page calls TD.callUnityMethod");
        plugin.evaluateScript("document.title", 1);
        idle(0);
        ShadowWebView view1 = shadowOf(plugin.host.views.get(1));
        // evaluateJavascript hands back its result JSON-encoded, so a string title arrives in
        // quotes; the bridge registered as "TD" is then called as the page would call it.
        view1.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Example Domain\"");
        ((WebViewHost.JsBridge) view1.getJavascriptInterface("TD")).callUnityMethod("score:42");
    }
}
