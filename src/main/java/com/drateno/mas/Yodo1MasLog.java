/*
 * Thin wrappers over Android's debug and error log that pass the tag and message through.
 */
package com.drateno.mas;

import android.util.Log;

public class Yodo1MasLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
