/*
 * Sends named events with JSON properties through the analytics SDK's shared instance. It also
 * keeps a per-ad-type revenue-report flag in static state, so every ad in the process sees the
 * same settings.
 */
package com.drateno.mas.analytics;

import cn.thinkinganalyticsclone.android.ThinkingAnalyticsSDK;

import com.drateno.mas.Yodo1Mas;

import java.util.EnumMap;

import org.json.JSONObject;

/** Sends ad events to the analytics service and holds its settings per ad type. */
public class Yodo1MasDataAnalytics {
    public enum AdResult {
        SUCCESS("success"), FAIL("fail");

        public final String name;

        AdResult(String name) {
            this.name = name;
        }
    }

    /**
     * Static, so a flag set once holds for every ad of that type until it is set again.
     */
    private static final EnumMap<Yodo1Mas.AdType, Boolean> revenueReport = new EnumMap<>(Yodo1Mas.AdType.class);

    public static void trackEvent(String eventName, JSONObject properties) {
        ThinkingAnalyticsSDK.getInstance().track(eventName, properties);
    }

    public static boolean getRevenueReportByAdType(Yodo1Mas.AdType adType) {
        // A type never set reads false, e.g. Native before any call.
        return revenueReport.getOrDefault(adType, false);
    }

    public static void setRevenueReportByAdType(Yodo1Mas.AdType adType, boolean report) {
        revenueReport.put(adType, report);
    }
}
