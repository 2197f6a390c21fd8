package cn.thinkinganalyticsclone.android;

import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the analytics service's client library, which this project can't have: it logs
 * each event and keeps it, in order, instead of sending it.
 */
public class ThinkingAnalyticsSDK {
    private static final ThinkingAnalyticsSDK instance = new ThinkingAnalyticsSDK();

    public final List<Map.Entry<String, JSONObject>> events = new ArrayList<>();

    public static ThinkingAnalyticsSDK getInstance() {
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i("ThinkingAnalytics", eventName + " " + properties);
        events.add(new AbstractMap.SimpleEntry<>(eventName, properties));
    }
}
