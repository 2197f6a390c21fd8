/*
 * Base for an app-open ad with a single placement, tracking its load status in appOpenStatus
 * alongside the shared ad base. A load result moves the status to LOADED and an error moves it
 * back to NONE, each before the shared callback runs; destroy also returns it to NONE. The load,
 * show and loaded-check methods do nothing here, and the check answers false.
 */
package com.drateno.mas.appopenad;

import android.app.Activity;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

/** Base of a network's app-open ad: one placement, loaded once at a time. */
public class Yodo1MasAppOpenAdapterBase extends Yodo1MasAdAdapterBase {
    public Yodo1MasAdapterBase.AdvertStatus appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    /**
     * Epoch milliseconds at which the current load began; getAdLoadDuration counts from it, so if
     * it is never set the duration comes out as the whole epoch time.
     */
    public long adLoadStartTimeStamp;

    public Yodo1MasAppOpenAdapterBase(Yodo1MasAdapterBase.AdId unitId) {
        this.unitId = unitId;
        adType = Yodo1Mas.AdType.AppOpen;
    }

    public String getAdUnitId() {
        // unitId must be non-null; the constructor stores whatever it is given.
        return unitId.adId;
    }

    public long getAdLoadDuration() {
        return System.currentTimeMillis() - adLoadStartTimeStamp;
    }

    public void loadAppOpenAdvert(Activity activity) {
    }

    public void showAppOpenAdvertFromActivity(Activity activity) {
    }

    public boolean isAppOpenAdLoaded() {
        return false;
    }

    public void destroy() {
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo adRequestResultInfo) {
        // Set before super, so code reached from the shared callback already sees LOADED.
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADED;
        super.callbackLoad(adRequestResultInfo);
    }

    @Override
    public void callbackError(Yodo1MasError error, String errorCode, String errorMessage, Yodo1MasAdRequestResultInfo adRequestResultInfo) {
        // Returns to the initial status, so after a failure nothing is marked as loaded.
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        super.callbackError(error, errorCode, errorMessage, adRequestResultInfo);
    }
}
