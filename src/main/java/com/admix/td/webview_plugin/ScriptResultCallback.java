/*
 * Routes a script's result to the Unity method listener under the id of the view it ran in.
 */
package com.admix.td.webview_plugin;

import android.webkit.ValueCallback;

/** Hands the result of a script run in a view to Unity, with the view id. */
public class ScriptResultCallback implements ValueCallback<String> {
    public final int viewId;
    public final PluginCallbacks plugin;

    public ScriptResultCallback(int viewId, PluginCallbacks plugin) {
        this.viewId = viewId;
        this.plugin = plugin;
    }

    @Override
    public void onReceiveValue(String value) {
        // The value is forwarded unchanged, so a string result keeps its JSON quotes, e.g.
        // "\"Title\"" arrives as it is.
        plugin.unityMethodListener.onUnityMethodCalled(value, viewId);
    }
}
