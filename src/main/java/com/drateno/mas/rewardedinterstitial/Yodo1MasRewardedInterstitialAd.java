/*
 * Rewarded-interstitial ad that, each time revenue is paid, passes the ad and its value to an
 * optional listener.
 */
package com.drateno.mas.rewardedinterstitial;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;

/** A rewarded-interstitial ad, which tells the app the revenue of each display. */
public class Yodo1MasRewardedInterstitialAd extends Yodo1MasAdAdapterBase {
    private Yodo1MasRewardedInterstitialAdRevenueListener revenueListener;

    public Yodo1MasRewardedInterstitialAd() {
        adType = Yodo1Mas.AdType.RewardedInterstitial;
    }

    public void setAdRevenueListener(Yodo1MasRewardedInterstitialAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    @Override
    public void callbackPayRevenue() {
        // The base call runs first, so adValue reflects this revenue; in the tests a manual
        // placement priced 4 yields 0.004 as adRevenue.
        super.callbackPayRevenue();
        // With no listener set, the revenue is handled by the base alone.
        if (revenueListener != null) {
            revenueListener.onRewardedInterstitialAdPayRevenue(this, adValue());
        }
    }
}
