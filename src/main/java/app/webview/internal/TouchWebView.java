/*
 * Web view carrying two public flags, clicked and touchClickable, plus a release that destroys it.
 */
package app.webview.internal;

import android.content.Context;
import android.webkit.WebView;

/** A web view that remembers whether it was clicked and whether its links go to Unity. */
public class TouchWebView extends WebView {
    /** Marks the listeners that a view is created with. */
    public interface FrameListener {
    }

    public boolean clicked;
    public boolean touchClickable;

    public TouchWebView(Context context, FrameListener frameListener) {
        super(context);
    }

    public void setTouchClickable(boolean touchClickable) {
        this.touchClickable = touchClickable;
    }

    /**
     * Once released, the underlying WebView is destroyed and must not be used again.
     */
    public void release() {
        destroy();
    }
}
