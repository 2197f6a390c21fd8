/*
 * Connects the Bigo splash ad SDK to the mediation core as an app-open adapter. loadAppOpenAdvert
 * builds a SplashAdRequest, and the load listener stores the returned SplashAd and its bid price
 * before reporting success or failure through the base callbacks. Showing attaches the interaction
 * listener, which turns Bigo's impression, click, close and error events into callbackOpen,
 * callbackClick, callbackClose and callbackError. The appOpenAd field is shared by load, show, the
 * readiness check, destroy and the win/loss forwarding. price is zeroed on load errors, show
 * errors and close.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;
import com.drateno.mas.utils.Yodo1MasUtils;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class Yodo1MasBigoAppOpenAdapter extends Yodo1MasAppOpenAdapterBase {

    public Yodo1MasBigoAppOpenAdapter(Yodo1MasAdapterBase.AdId unitId) {
        super(unitId);
    }

    /**
     * Most recently loaded splash ad; null before the first successful load and after destroy.
     */
    private SplashAd appOpenAd;

    /**
     * Base cleanup runs first, then the Bigo ad is released and the reference dropped, so
     * isAppOpenAdLoaded returns false afterwards.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
        appOpenAd = null;
    }

    /**
     * Only a loaded, unexpired ad is shown, and the interaction listener is attached right before
     * show.
     */
    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);
        if (!isAppOpenAdLoaded()) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: showAppOpenAdvert, show appOpen ad...");
        appOpenAd.setAdInteractionListener(appOpenAdListener);
        appOpenAd.show();
    }

    /**
     * An expired ad counts as not loaded but stays referenced until the next successful load or
     * destroy.
     */
    @Override
    public boolean isAppOpenAdLoaded() {
        return appOpenAd != null && !appOpenAd.isExpired();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        super.loadAppOpenAdvert(activity);
        String adUnitId = getAdUnitId();
        // An empty unit id ends the load with no callback at all.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // An uninitialized SDK is reported with code -600202 and a zero load duration, which the
        // base class treats as a load failure without tracking.
        if (!isNetworkInited()) {
            Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, the bigo sdk has not been initialized yet ");
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + "method: loadAppOpenAdvert, the bigo sdk has not been initialized yet }");
            Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), false, 0, null, "Yodo1Mas Bigo network error: the bigo sdk has not been initialized yet");
            callbackError(error, 0, "Yodo1Mas Bigo network error: the bigo sdk has not been initialized yet", resultInfo);
            return;
        }

        // A call made while a load is running is ignored, so overlapping requests never start.
        if (appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, loading AppOpen ad...");
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        builder.withSlotId(adUnitId);
        // Age is sent only when the helper reports a positive value; 0 or less omits it.
        if (Yodo1MasHelper.getInstance().getUserAge() > 0) {
            builder.withAge(Yodo1MasHelper.getInstance().getUserAge());
        }
        builder.withAppName(Yodo1MasUtils.getAppName(activity));
        SplashAdRequest adRequest = builder.build();
        // A new loader is built for each request, and every loader uses the single adLoadListener.
        SplashAdLoader adLoader = new SplashAdLoader.Builder().withAdLoadListener(adLoadListener).build();
        adLoader.loadAd(adRequest);
    }

    private final AdLoadListener<SplashAd> adLoadListener = new AdLoadListener<SplashAd>() {
        @Override
        public void onAdLoaded(SplashAd ad) {
            String message = "method: onAdLoaded, appOpenAd: " + getAdUnitId();
            Yodo1MasLog.d(TAG, message);
            // The ad held from an earlier load is released before the new one replaces it.
            if (appOpenAd != null && appOpenAd != ad) {
                appOpenAd.destroy();
            }
            appOpenAd = ad;
            // The bid price is taken only when Bigo supplies a bid; it feeds getPrice for
            // non-Manual types and, through it, callbackPayRevenue.
            if (ad.getBid() != null) {
                price = ad.getBid().getPrice();
            }
            Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(resultInfo);
        }

        @Override
        public void onError(AdError error) {
            String message = "method: onError, appOpenAd: erroCode" + error.getCode() + ", errorMessage: " + error.getMessage();
            Yodo1MasLog.d(TAG, message);
            // Price is zeroed so a failed load does not keep an earlier bid's price, and -600202
            // marks this as a load error for the base class.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            Yodo1MasAdRequestResultInfo resultInfo = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), false, getAdLoadDuration(), error.getCode() + "", error.getMessage());
            callbackError(masError, error.getCode(), error.getMessage(), resultInfo);
        }
    };

    /**
     * Bigo's impression event, not onAdOpened, triggers callbackOpen; finished, opened and skipped
     * are only logged.
     */
    private final SplashAdInteractionListener appOpenAdListener = new SplashAdInteractionListener() {
        @Override
        public void onAdClicked() {
            Yodo1MasLog.d(TAG, "method: onAdClicked: ");
            callbackClick();
        }

        @Override
        public void onAdClosed() {
            Yodo1MasLog.d(TAG, "method: onAdClosed: ");
            // Price is zeroed before the close callback so the finished ad's bid price is not
            // carried to the next ad.
            price = 0;
            callbackClose();
        }

        @Override
        public void onAdError(AdError error) {
            String message = "method: onAdError, errorCode: " + error.getCode() + ", errorMessage: " + error.getMessage() + "}";
            Yodo1MasLog.d(TAG, message);
            price = 0;
            // Code -600201 makes the base class record a FAIL result and send adShow and
            // adImpression with Bigo's code and message.
            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            callbackError(masError, error.getCode(), error.getMessage());
        }

        @Override
        public void onAdFinished() {
            Yodo1MasLog.d(TAG, "method: onAdFinished: ");
        }

        @Override
        public void onAdImpression() {
            Yodo1MasLog.d(TAG, "method: onAdImpression: ");
            callbackOpen();
        }

        @Override
        public void onAdOpened() {
            Yodo1MasLog.d(TAG, "method: onAdOpened: ");
        }

        @Override
        public void onAdSkipped() {
            Yodo1MasLog.d(TAG, "method: onAdSkipped: ");
        }
    };

    /**
     * Forwards the auction loss to the held ad's bid; with no ad or no bid, nothing is sent.
     */
    @Override
    public void notifyLoss(Double price, String winnerNetwork, int reason) {
        if (appOpenAd != null && appOpenAd.getBid() != null) {
            appOpenAd.getBid().notifyLoss(price, winnerNetwork, reason);
        }
    }

    /**
     * Forwards the auction win the same way, only when an ad with a bid is held.
     */
    @Override
    public void notifyWin(Double price, String network) {
        if (appOpenAd != null && appOpenAd.getBid() != null) {
            appOpenAd.getBid().notifyWin(price, network);
        }
    }
}
