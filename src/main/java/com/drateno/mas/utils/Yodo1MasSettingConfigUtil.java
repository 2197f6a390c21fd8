/*
 * Reads the stored token from the app-private "yodo1_mas_setting" preferences under the key
 * "token".
 */
package com.drateno.mas.utils;

import android.content.Context;

public class Yodo1MasSettingConfigUtil {
    /** The token kept in the app's settings, empty when there is none. */
    public static String getToken(Context context) {
        return context.getSharedPreferences("yodo1_mas_setting", Context.MODE_PRIVATE).getString("token", "");
    }
}
