/*
 * Page client for the shared offscreen view. 100 ms after each page finishes, it draws the view
 * into a new 900×750 bitmap and JPEG-encodes it. The bytes go to the plugin as a frame for the
 * originating view id. Each capture allocates its own bitmap, canvas and stream and frees them
 * afterwards, unlike the per-view objects WebViewHost reuses. Links followed inside the page load
 * in the same offscreen view, and each finished page sends one new frame.
 */
package app.webview.offscreen;

import app.webview.PageContext;
import app.webview.WebViewHost;
import app.webview.internal.BitmapCanvas;
import app.webview.internal.BitmapHolder;
import app.webview.internal.PageClient;
import app.webview.internal.ReusableStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.webkit.WebView;

import com.admix.td.webview_plugin.FrameData;

import java.io.ByteArrayOutputStream;

public final class OffscreenPageListener extends PageClient {


    public final int viewId;
    public final PageContext context;

    public OffscreenPageListener(int viewId, PageContext context) {
        super();
        this.viewId = viewId;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {


                    // A fresh frame record and bitmap for each capture; the size must match the
                    // offscreen view's 900×750 layout.
                    FrameData frame = new FrameData(new byte[0]);
                    BitmapHolder bHolder = new BitmapHolder();

                    bHolder.bitmap = Bitmap.createBitmap(
                            900,
                            750,
                            Bitmap.Config.ARGB_8888
                    );
                    Canvas canvas = new BitmapCanvas(bHolder);
                    ByteArrayOutputStream arrayOutputStream = new ReusableStream();

                    // Draws whichever view OffscreenHolder holds now, even if it was replaced
                    // after the finish event.
                    OffscreenHolder.view.draw(canvas);
                    bHolder.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, arrayOutputStream);

                    // The context must be a WebViewHost.HostContext. Any other PageContext makes
                    // the cast throw, and the outer catch drops the frame.
                    frame.data = arrayOutputStream.toByteArray();

                    ((WebViewHost.HostContext) context).getHost().plugin.frameListener.onFrameUpdate(frame, viewId);

                    // After the plugin has the frame, the frame, stream and bitmap are disposed
                    // here, because this capture allocated them.
                    frame.dispose();
                    arrayOutputStream.reset();
                    try {
                        arrayOutputStream.close();
                    } catch (Exception ex) {
                    }
                    canvas.drawColor(Color.BLACK);
                    bHolder.bitmap.recycle();


                } catch (Exception ex) {
                }
                // Runs whether or not the capture threw.
                handler.removeCallbacks(this);
            }
        }, 100);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
        // Loads the link in this same view and returns true, so the WebView does no default
        // handling of it.
        webView.loadUrl(url);
        return true;
    }
}
