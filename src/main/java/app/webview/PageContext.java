package app.webview;

/** What an offscreen view is given to reach the host that opened it. */
public interface PageContext {
}
