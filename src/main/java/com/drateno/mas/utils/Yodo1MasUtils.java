/*
 * Returns the app's label as a string, loaded through the package manager.
 */
package com.drateno.mas.utils;

import android.content.Context;

public class Yodo1MasUtils {
    /** The app's label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
