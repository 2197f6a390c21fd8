/*
 * Registry of the plugin's web views keyed by view id.
 */
package app.webview.internal;

import java.util.HashMap;

public class ViewMap {
    public final HashMap<Integer, TouchWebView> map = new HashMap<>();

    /**
     * Returns null for an id that has no view registered.
     */
    public TouchWebView get(int viewId) {
        return map.get(viewId);
    }
}
