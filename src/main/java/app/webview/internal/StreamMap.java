/*
 * Maps view ids to their byte streams, one per id.
 */
package app.webview.internal;

import java.util.HashMap;

public class StreamMap {
    public final HashMap<Integer, ReusableStream> map = new HashMap<>();
}
