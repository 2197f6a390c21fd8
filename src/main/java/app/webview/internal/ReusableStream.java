/*
 * Byte-array output stream type kept per view, adding nothing to its parent.
 */
package app.webview.internal;

import java.io.ByteArrayOutputStream;

public class ReusableStream extends ByteArrayOutputStream {
}
