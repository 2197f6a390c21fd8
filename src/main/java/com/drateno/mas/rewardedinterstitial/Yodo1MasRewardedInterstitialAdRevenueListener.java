/*
 * Callback that receives a rewarded interstitial ad together with the revenue value it produced.
 */
package com.drateno.mas.rewardedinterstitial;

import com.drateno.mas.ad.Yodo1MasAdValue;

/**
 * Drateno MAS 广告 展示收益接口
 */
public interface Yodo1MasRewardedInterstitialAdRevenueListener {

    void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAd ad, Yodo1MasAdValue revenue);

}
