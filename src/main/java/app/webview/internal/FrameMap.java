/*
 * Maps view ids to captured frames, one entry per id.
 */
package app.webview.internal;

import java.util.HashMap;

public class FrameMap {
    public final HashMap<Integer, com.admix.td.webview_plugin.FrameData> map = new HashMap<>();
}
