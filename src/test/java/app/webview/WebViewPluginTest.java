/*
 * Drives PluginCallbacks under Robolectric and checks what reaches its three listeners. Every
 * request is only posted to the main looper, so each test advances that looper's clock with idle
 * to run the tasks, and it finishes pages by calling the view's WebViewClient directly. The
 * listeners record strings: a frame as its view id and its first two bytes, a URL as given, and a
 * message as its view id and text, so expectations can be whole lists.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.webview.offscreen.OffscreenHolder;

import com.admix.td.webview_plugin.PluginCallbacks;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    private final List<String> frames = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private PluginCallbacks plugin;

    @Before
    public void setUp() {
        // Becomes the current activity before the plugin is built, and the plugin is given it too.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, 100, is the minInterval that the interval test later compares with
        // host.captureInterval.
        plugin = new PluginCallbacks(UnityPlayer.currentActivity,
                (frame, viewId) -> frames.add(viewId + ":" + (frame.data[0] & 0xff) + "," + (frame.data[1] & 0xff)),
                urls::add, (message, viewId) -> messages.add(viewId + ":" + message), 100);
    }

    private static void idle(long millis) {
        // Moves the looper clock forward and runs every task due by then; idle(0) runs only what
        // is already due, such as freshly posted requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WebView view(int viewId) {
        // Null until the load task for that id has run.
        return plugin.host.views.get(viewId);
    }

    private ShadowWebView finishPage(int viewId, String url) {
        ShadowWebView shadow = shadowOf(view(viewId));
        // Calls the client the view was given, as a finished load would.
        shadow.getWebViewClient().onPageFinished(view(viewId), url);
        return shadow;
    }

    @Test
    public void urlFramesArriveEveryIntervalUntilClicked() {
        plugin.loadUrl(1, false, 320, 200, "https://example.com/a");
        idle(0);
        // The load ran at idle(0), so the view exists and has loaded the requested URL.
        assertEquals("https://example.com/a", finishPage(1, "https://example.com/a").getLastLoadedUrl());
        // Nothing arrives in the first 999 ms after the page finished; the first frame comes at
        // exactly 1000 ms.
        idle(999);
        assertTrue(frames.isEmpty());
        idle(1);
        assertEquals(List.of("1:255,216"), frames);
        // Another frame follows within 200 ms while the view stays unclicked.
        idle(200);
        assertEquals(2, frames.size());
        // After a click, a whole second adds only one more frame.
        plugin.clickAt(1, 5, 5, false);
        idle(1000);
        assertEquals(3, frames.size());
    }

    @Test
    public void intervalStretchesWhenViewsTogetherPassMinInterval() {
        plugin.loadUrl(1, false, 100, 100, "https://example.com/a");
        plugin.loadData(2, false, 100, 100, "<p>b</p>");
        // With two views and minInterval 100, the interval stands at 200 after the first second.
        idle(0);
        finishPage(1, "https://example.com/a");
        idle(1000);
        assertEquals(200d, plugin.host.captureInterval, 0);
        // The host's fields are public, so the test lowers minInterval mid-run; 200 ms later the
        // expected interval is 800.
        plugin.host.minInterval = 5;
        idle(200);
        assertEquals(800d, plugin.host.captureInterval, 0);
    }

    @Test
    public void htmlFramesArriveOncePageFinished() {
        plugin.loadData(2, false, 100, 50, "<p>hi</p>");
        idle(0);
        // The markup is loaded with a base URL, and the recorded data must be the markup exactly
        // as given.
        assertEquals("<p>hi</p>", finishPage(2, "https://example.com/").getLastLoadDataWithBaseURL().data);
        // The first frame comes one second after the page finished, under view id 2.
        idle(1000);
        assertEquals(List.of("2:255,216"), frames);
    }

    @Test
    public void frameOnDemand() {
        plugin.loadUrl(3, false, 100, 50, "https://example.com/");
        // Both posts run in order at idle(0), so the capture finds the view just created and sends
        // a frame without waiting for the page to finish.
        plugin.captureFrame(3);
        idle(0);
        assertEquals(List.of("3:255,216"), frames);
    }

    @Test
    public void touchClickableViewSendsItsLinkToUnityOnce() {
        plugin.loadUrl(4, false, 100, 50, "https://example.com/");
        // A clickable click runs a script at that point, with the floats written as 10.0 and 20.0.
        plugin.clickAt(4, 10, 20, true);
        idle(0);
        ShadowWebView shadow = shadowOf(view(4));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("elementFromPoint(10.0,20.0)"));
        // The link is not overridden (false), yet it still goes to the URL listener.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view(4), "https://example.com/link"));
        assertEquals(List.of("https://example.com/link"), urls);
        // The script is posted before the second click, so had that click run a script of its own
        // it would be the last one evaluated; seeing 1+1 shows it sent nothing.
        plugin.evaluateScript("1+1", 4);
        plugin.clickAt(4, 10, 20, true);
        idle(0);
        assertEquals("1+1", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void plainViewOpensLinkOffscreenAndSendsItsFrameUnderTheClickedId() {
        plugin.loadUrl(5, false, 100, 50, "https://example.com/");
        plugin.clickAt(5, 1, 1, false);
        idle(0);
        // A plain view's link is overridden (true) instead of going to the URL listener.
        assertTrue(shadowOf(view(5)).getWebViewClient().shouldOverrideUrlLoading(view(5), "https://example.com/next"));
        // Within 200 ms the link is loaded into the shared offscreen view.
        idle(200);
        ShadowWebView offscreen = shadowOf(OffscreenHolder.view);
        assertEquals("https://example.com/next", offscreen.getLastLoadedUrl());
        // Its frame is reported under id 5, the view that was clicked, and no URL reaches the
        // listener.
        offscreen.getWebViewClient().onPageFinished(OffscreenHolder.view, "https://example.com/next");
        idle(100);
        assertEquals(List.of("5:255,216"), frames);
        assertTrue(urls.isEmpty());
    }

    @Test
    public void scriptResultAndPageMessagesReachUnityWithTheViewId() {
        plugin.loadUrl(6, false, 100, 50, "https://example.com/");
        plugin.evaluateScript("document.title", 6);
        idle(0);
        ShadowWebView shadow = shadowOf(view(6));
        assertEquals("document.title", shadow.getLastEvaluatedJavascript());
        // Feeding the callback stands for the script returning its result.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Title\"");
        // The page-side bridge is registered under the name TD.
        WebViewHost.JsBridge bridge = (WebViewHost.JsBridge) shadow.getJavascriptInterface("TD");
        assertNotNull(bridge);
        // The script result and the bridge message both arrive tagged with view 6, in call order.
        bridge.callUnityMethod("hello");
        assertEquals(List.of("6:\"Title\"", "6:hello"), messages);
    }
}
