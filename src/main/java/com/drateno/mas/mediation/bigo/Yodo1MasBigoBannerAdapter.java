/*
 * Adapts a Bigo banner placement to the mediation banner base class. loadBannerAdvert builds a
 * slot-id request and hands it to a fresh loader. The shared adLoadListener then either stores the
 * returned BannerAd, records its bid price and reports LOADED, or on failure moves to the next
 * placement and reports an error only on the last one. The stored ad backs getBannerView,
 * isBannerAdvertLoaded and the win/loss bid notices, and its interaction listener forwards
 * impressions and closes. bannerState and advertAdapterState move from NONE to LOADING to LOADED
 * or FAILED, and dismissing the main banner resets both to NONE.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.ad.Yodo1MasAdAdapterListener;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase.AdId;

import java.util.List;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class Yodo1MasBigoBannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * Latest ad delivered to onAdLoaded. It is replaced on each successful load and destroyed and
     * cleared by dismissBannerAdvert(true).
     */
    private BannerAd bannerAd;
    /**
     * Slot id of the most recent request. It is set just before the request is built and cleared
     * on dismiss.
     */
    private String currBannerUnitId;

    public Yodo1MasBigoBannerAdapter(List<AdId> ids) {
        super(ids);
    }

    /**
     * Maps the configured banner size to a Bigo ad size; every size currently maps to BANNER.
     *
     * @return Bigo ad size
     */
    private AdSize getBannerSize() {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.Banner == size) {
            return AdSize.BANNER;
        }
        return AdSize.BANNER;
    }

    @Override
    public void dismissBannerAdvert(boolean main) {
        super.dismissBannerAdvert(main);
        // Only a dismissal of the main banner releases the ad and resets the states; with main
        // false, just the base-class dismissal runs.
        if (bannerAd != null && main) {
            bannerAd.destroy();
            bannerAd = null;
            currBannerUnitId = null;
            bannerState = AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd.adView();
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // The base result is ignored. The ad counts as ready only when an ad is held, an id is
        // available, the state is LOADED and the ad has not expired, so a loaded but expired ad
        // reports false.
        super.isBannerAdvertLoaded();
        return bannerAd != null
                && getBannerAdId() != null
                && bannerState == AdvertState.LOADED
                && !bannerAd.isExpired();
    }

    @Override
    public boolean isSupportMultipleInstance() {
        // Reports that this adapter serves a single banner instance.
        return false;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        // Returns silently when the related adapter is absent or its SDK is not initialized, and
        // again when no slot id is usable. Only an uninitialized network gets
        // handleNetworkNotInited.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }
        AdId adId = getBannerAdId();
        if (adId == null || TextUtils.isEmpty(adId.adId)) {
            return;
        }
        if (!isNetworkInited()) {
            handleNetworkNotInited();
            return;
        }

        // A request already in flight is not repeated, so repeat calls made before the listener
        // answers are dropped.
        if (bannerState == AdvertState.LOADING) {
            return;
        }
        currBannerUnitId = adId.adId;

        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");

        AdSize bannerSize = getBannerSize();
        BannerAdRequest.Builder builder = new BannerAdRequest.Builder();
        builder.withSlotId(adId.adId);
        builder.withAdSizes(bannerSize);
        // Age is added only when it is positive; zero or a negative value sends the request
        // without an age.
        if (Yodo1MasHelper.getInstance().getUserAge() > 0) {
            builder.withAge(Yodo1MasHelper.getInstance().getUserAge());
        }

        BannerAdRequest request = builder.build();
        BannerAdLoader.Builder loaderBuilder = new BannerAdLoader.Builder();
        // Each call builds a new loader, but all loaders share the one adLoadListener field, so
        // every result lands in the same bannerAd.
        loaderBuilder.withAdLoadListener(adLoadListener);
        BannerAdLoader loader = loaderBuilder.build();
        loader.loadAd(request);

        bannerState = AdvertState.LOADING;
        advertAdapterState = AdvertAdapterState.LOADING;
        logAdIdInfo(adId);
    }

    @Override
    public void notifyLoss(Double winPrice, String winner, int reason) {
        // Bid feedback goes only to the currently held ad. With no ad, or an ad without bid data,
        // the call does nothing.
        if (bannerAd != null && bannerAd.getBid() != null) {
            bannerAd.getBid().notifyLoss(winPrice, winner, reason);
        }
    }

    @Override
    public void notifyWin(Double winPrice, String winner) {
        if (bannerAd != null && bannerAd.getBid() != null) {
            bannerAd.getBid().notifyWin(winPrice, winner);
        }
    }

    private final AdLoadListener<BannerAd> adLoadListener = new AdLoadListener<BannerAd>() {

        @Override
        public void onAdLoaded(BannerAd ad) {
            Yodo1MasLog.d(TAG, "method: onAdLoaded ");
            // The ad held from an earlier load is released before the new one replaces it.
            if (bannerAd != null && bannerAd != ad) {
                bannerAd.destroy();
            }
            bannerAd = ad;
            // The interaction listener is attached to each new ad so that its impressions, errors
            // and closes reach bannerListener.
            bannerAd.setAdInteractionListener(bannerListener);
            if (ad.getBid() != null) {
                // Price changes only when the ad carries a bid; otherwise price keeps its previous
                // value.
                price = ad.getBid().getPrice();
            }
            bannerState = AdvertState.LOADED;
            trackAdRequestSuccessed();

            callback(Yodo1MasAdAdapterListener.LOADED, TAG + ":{method: onAdLoaded }");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onError(AdError error) {
            String message = "method: onError, load fialed"
                    + " errorCode: " + error.getCode()
                    + " errorMessage: " + error.getMessage()
                    + "}";
            Yodo1MasLog.d(TAG, message);
            trackAdRequestFailed(error.getCode(), error.getMessage());
            // Resetting to NONE keeps the LOADING guard in loadBannerAdvert from blocking later
            // loads.
            bannerState = AdvertState.NONE;
            // On the last placement the failure is reported with code -600202 and the adapter
            // state becomes FAILED. Otherwise nextBanner advances the placement and a delayed
            // reload tries it.
            if (isLastPlacement()) {
                Yodo1MasError loadError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
                callback(loadError);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }
    };

    private final AdInteractionListener bannerListener = new AdInteractionListener() {

        @Override
        public void onAdError(AdError error) {
            String message = "method: onAdError, errorCode: " + error.getCode()
                    + " errorMessage: " + error.getMessage();
            Yodo1MasLog.d(TAG, message);
            // Display errors follow the same last-placement rule as load errors, but they report
            // -600201 through callbackDisplayError along with Bigo's own code and message.
            if (isLastPlacement()) {
                Yodo1MasError loadError = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
                callbackDisplayError(loadError, error.getCode(), error.getMessage());
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }

        @Override
        public void onAdImpression() {
            Yodo1MasLog.d(TAG, "method: onAdImpression");
            // An impression is reported as OPENED; clicks and opens are only logged.
            callback(Yodo1MasAdAdapterListener.OPENED, TAG + ":{method: onAdImpression}");
        }

        @Override
        public void onAdClicked() {
            Yodo1MasLog.d(TAG, "method: onAdClicked");
        }

        @Override
        public void onAdOpened() {
            Yodo1MasLog.d(TAG, "method: onAdOpened");
        }

        @Override
        public void onAdClosed() {
            Yodo1MasLog.d(TAG, "method: onAdClosed");
            callback(Yodo1MasAdAdapterListener.CLOSED, "method: onAdClosed");
            // After reporting CLOSED, another load starts at once.
            loadBannerAdvert();
        }
    };
}
