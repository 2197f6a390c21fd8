/*
 * Web view client type for the plugin's views, adding no behaviour of its own.
 */
package app.webview.internal;

import android.webkit.WebViewClient;

public class PageClient extends WebViewClient {
}
