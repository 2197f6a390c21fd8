/*
 * Base for a banner that works through an ordered list of placements: unitId starts at the first
 * entry, and nextBanner moves it one step while index tracks the position, until isLastPlacement
 * holds. loadBannerAdvert records the activity and the start time, and every request result
 * measures its duration from that start time. The delayed overload retries after a second using
 * the saved activity. Network callbacks come in through callback, callbackDisplayError and the
 * tracking methods, which turn them into the shared open, close, load and error paths.
 */
package com.drateno.mas.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.ad.Yodo1MasAdAdapterListener;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import java.util.List;

/** Base of a network's banner: it loads over its list of placements, one at a time. */
public class Yodo1MasBannerAdapterBase extends Yodo1MasAdAdapterBase {
    public enum AdvertState {
        NONE, LOADING, LOADED
    }

    public enum AdvertAdapterState {
        NONE, LOADING, LOADED, FAILED
    }

    public static class BannerConfig {
        public Yodo1MasBannerAdSize size = Yodo1MasBannerAdSize.Banner;
    }

    public final BannerConfig bannerConfig = new BannerConfig();
    public AdvertState bannerState = AdvertState.NONE;
    public AdvertAdapterState advertAdapterState = AdvertAdapterState.NONE;
    /**
     * Kept as given, not copied.
     */
    private final List<AdId> ids;
    /**
     * Position of unitId within ids; starts at 0.
     */
    private int index;
    private Activity activity;
    private long loadStartTimeStamp;

    public Yodo1MasBannerAdapterBase(List<AdId> ids) {
        this.ids = ids;
        adType = Yodo1Mas.AdType.Banner;
        // An empty list leaves unitId null, and isLastPlacement is then already true, since 0 >=
        // -1.
        unitId = ids.isEmpty() ? null : ids.get(0);
    }

    /** The placement in use. */
    public AdId getBannerAdId() {
        return unitId;
    }

    public void nextBanner() {
        // The index is advanced before the lookup, so call this only while isLastPlacement is
        // false; with three ids, a call from index 2 asks for index 3 and get throws
        // IndexOutOfBoundsException.
        unitId = ids.get(++index);
    }

    public boolean isLastPlacement() {
        // With three ids, index 2 is the last (2 >= 2).
        return index >= ids.size() - 1;
    }

    public void loadBannerAdvert(Activity activity) {
        this.activity = activity;
        // The start time is kept while a load is in progress, so retries through the overloads
        // measure from the first attempt.
        if (bannerState != AdvertState.LOADING) {
            loadStartTimeStamp = System.currentTimeMillis();
        }
    }

    public void loadBannerAdvert() {
        // Reuses the activity from the last call that passed one; it is null if no such call was
        // made.
        loadBannerAdvert(activity);
    }

    public void loadBannerAdvertDelayed() {
        // Runs the retry on the main looper after 1000 ms, whichever thread calls this; a new
        // Handler is made on each call.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadBannerAdvert, 1000);
    }

    public void handleNetworkNotInited() {
        String message = "method: loadBannerAdvert, the network has not been initialized yet";
        // Error -600202 with the message wrapped in TAG braces, 0 as the numeric code, and a
        // failed request result whose code is null.
        callbackError(new Yodo1MasError(-600202, TAG + ":{" + message + "}"), 0, message, requestResult(false, null, message));
    }

    public void logAdIdInfo(AdId adId) {
        // One-based position, e.g. the second of three placements logs "placement 2 of 3".
        Yodo1MasLog.d(TAG, "method: logAdIdInfo, placement " + (index + 1) + " of " + ids.size() + ": " + adId.adId);
    }

    private Yodo1MasAdRequestResultInfo requestResult(boolean success, String code, String message) {
        // The duration is now minus the recorded load start, and unitId must be non-null here.
        return Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(adType, advertCode, unitId.adId, success,
                System.currentTimeMillis() - loadStartTimeStamp, code, message);
    }

    public void trackAdRequestSuccessed() {
        handOnResult(requestResult(true, null, null));
    }

    public void trackAdRequestFailed(int code, String message) {
        // The int code becomes a string, e.g. 3 becomes "3".
        handOnResult(requestResult(false, "" + code, message));
    }

    /** OPENED on an impression, CLOSED or LOADED. */
    public void callback(int code, String message) {
        Yodo1MasLog.d(TAG, "method: callback, " + code + " " + message);
        // Any other code, such as CLICKED, is only logged.
        if (code == Yodo1MasAdAdapterListener.OPENED) {
            callbackOpen();
        } else if (code == Yodo1MasAdAdapterListener.CLOSED) {
            callbackClose();
        } else if (code == Yodo1MasAdAdapterListener.LOADED) {
            callbackLoad();
        }
    }

    public void callback(Yodo1MasError error) {
        // The error's own code and message also fill the separate code and message arguments.
        callbackError(error, error.getCode(), error.getMessage());
    }

    public void callbackDisplayError(Yodo1MasError error, int code, String message) {
        callbackError(error, code, message);
    }

    public void callbackAdapterState() {
        // Sends the enum constant's name, e.g. "FAILED".
        adapterListener.onAdapterState(this, advertAdapterState.name());
    }

    public void dismissBannerAdvert(boolean main) {
    }

    public View getBannerView() {
        return null;
    }

    public boolean isBannerAdvertLoaded() {
        // Only LOADED counts; LOADING is not loaded.
        return bannerState == AdvertState.LOADED;
    }

    public boolean isSupportMultipleInstance() {
        return true;
    }
}
