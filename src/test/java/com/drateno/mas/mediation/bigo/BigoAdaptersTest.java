/*
 * Drives the Bigo app-open and banner adapters through loading, showing, falling back to a second
 * placement, expiry and win or loss notices. AdLoader.fill decides which slots get an ad. Each
 * adapter is wired to one shared network object and to a listener that turns every callback into a
 * string in heard, so a test can compare the exact sequence of callbacks; tracked() reads the
 * event names that ThinkingAnalyticsSDK kept. AdLoader answers through the main looper, so an ad
 * arrives only at an idle() call. AdLoader keeps its fills for the whole run, so each test uses
 * slot ids of its own.
 */
package com.drateno.mas.mediation.bigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.thinkinganalyticsclone.android.ThinkingAnalyticsSDK;

import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.ad.Yodo1MasAdAdapterListener;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase.AdvertAdapterState;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase.AdvertState;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase.AdId;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoader;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.SplashAd;

@RunWith(RobolectricTestRunner.class)
public class BigoAdaptersTest {
    /**
     * Adapter callbacks as one-line strings, in arrival order; tests compare whole lists, so an
     * extra or reordered callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Shared by every adapter built here; setInitSDK on it decides whether a load is even
     * attempted, as the no-network case shows.
     */
    private final Yodo1MasAdapterBase network = new Yodo1MasAdapterBase();
    private Activity activity;

    /**
     * Keeps only the error code, and for request results the unit id, success flag and code; the
     * code is null on a fill, e.g. "request open-bid true null".
     */
    private final Yodo1MasAdAdapterListener listener = new Yodo1MasAdAdapterListener() {
        public void onAdEvent(Yodo1MasAdAdapterBase ad, int event) {
            heard.add("event " + event);
        }

        public void onAdError(Yodo1MasAdAdapterBase ad, Yodo1MasError error) {
            heard.add("error " + error.getCode());
        }

        public void onAdRequestResult(Yodo1MasAdAdapterBase ad, Yodo1MasAdRequestResultInfo result) {
            heard.add("request " + result.unitId + " " + result.success + " " + result.code);
        }

        public void onAdapterState(Yodo1MasAdAdapterBase ad, String state) {
            heard.add("state " + state);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        network.setInitSDK(true);
        // The analytics singleton lives across tests, so its event list is emptied here, or
        // tracked() would also return events from earlier tests.
        ThinkingAnalyticsSDK.getInstance().events.clear();
    }

    /**
     * Runs main-looper tasks due within millis of fake time; idle(0) runs only the tasks due now,
     * such as AdLoader's posted answers.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Event names only, in the order they were tracked; properties are dropped.
     */
    private static List<String> tracked() {
        List<String> names = new ArrayList<>();
        ThinkingAnalyticsSDK.getInstance().events.forEach(e -> names.add(e.getKey()));
        return names;
    }

    /**
     * One slot with a bidding placement; setting relateAdapter and adapterListener makes the
     * adapter's callbacks land in heard.
     */
    private Yodo1MasBigoAppOpenAdapter appOpen(String slotId) {
        Yodo1MasBigoAppOpenAdapter ad = new Yodo1MasBigoAppOpenAdapter(new AdId(slotId, new Yodo1MasNetworkPlacement(0, "bidding")));
        ad.relateAdapter = network;
        ad.adapterListener = listener;
        return ad;
    }

    /**
     * Placements are kept in the order given, which is the order the fallback test expects them to
     * be tried in.
     */
    private Yodo1MasBigoBannerAdapter banner(String... slotIds) {
        List<AdId> ids = new ArrayList<>();
        for (String slotId : slotIds) {
            ids.add(new AdId(slotId, new Yodo1MasNetworkPlacement(0, "bidding")));
        }
        Yodo1MasBigoBannerAdapter ad = new Yodo1MasBigoBannerAdapter(ids);
        ad.relateAdapter = network;
        ad.adapterListener = listener;
        return ad;
    }

    @Test
    public void appOpenAdLoadsShowsClosesAndReportsItsBid() {
        AdLoader.fill("open-bid", 2.0);
        Yodo1MasBigoAppOpenAdapter ad = appOpen("open-bid");
        // A second load before the looper runs must still give only one request result and one
        // event, as the check after idle(0) shows.
        ad.loadAppOpenAdvert(activity);
        ad.loadAppOpenAdvert(activity);
        // Nothing yet, because AdLoader answers in a posted task.
        assertTrue(heard.isEmpty());
        idle(0);
        assertEquals(List.of("request open-bid true null", "event 1003"), heard);
        assertEquals(2.0, ad.price, 0);
        ad.showAppOpenAdvertFromActivity(activity);
        assertEquals(List.of("request open-bid true null", "event 1003", "event 1001", "event 1002"), heard);
        assertEquals(List.of("adShow", "adImpression"), tracked());
        // price held the bid's 2.0 after the fill and is expected to be back to 0 once the ad has
        // been shown.
        assertEquals(0, ad.price, 0);
        // The loss has to reach the served ad's Bid, whose told text records winner, price and
        // reason: 3.0, "other", 1.
        ad.notifyLoss(3.0, "other", 1);
        assertEquals("loss to other at 3.0, reason 1", AdLoader.<SplashAd>served("open-bid").getBid().told);
        ad.destroy();
        assertFalse(ad.isAppOpenAdLoaded());
    }

    @Test
    public void appOpenLoadFailsWithoutNetworkOrFillAndExpiredAdIsNotShown() {
        network.setInitSDK(false);
        Yodo1MasBigoAppOpenAdapter ad = appOpen("open-none");
        // A leftover entry, so the test can see that a failed load clears impressionMap.
        ad.impressionMap.put("pending", true);
        // With the network not initialised, the failure is heard at once, without idling.
        ad.loadAppOpenAdvert(activity);
        assertEquals(List.of("request open-none false null", "error -600202"), heard);
        assertTrue(ad.impressionMap.isEmpty());
        network.setInitSDK(true);
        // open-none was never filled, so AdLoader answers with ERROR_CODE_NO_FILL, 1003; the
        // request result carries that code and the same -600202 error follows.
        ad.loadAppOpenAdvert(activity);
        idle(0);
        assertEquals("request open-none false 1003", heard.get(2));
        assertEquals("error -600202", heard.get(3));

        // A fill with a null price gives an ad without a bid.
        AdLoader.fill("open-plain", null);
        ad = appOpen("open-plain");
        ad.loadAppOpenAdvert(activity);
        idle(0);
        assertTrue(ad.isAppOpenAdLoaded());
        // notifyWin on an ad without a bid must not throw.
        ad.notifyWin(1.0, "other");
        // An expired ad counts as not loaded, and showing it must track nothing.
        AdLoader.<SplashAd>served("open-plain").expire();
        assertFalse(ad.isAppOpenAdLoaded());
        ad.showAppOpenAdvertFromActivity(activity);
        assertTrue(tracked().isEmpty());
    }

    @Test
    public void bannerFallsBackToTheNextPlacementAndReloadsAfterClose() {
        AdLoader.fill("banner-bid", 1.5);
        // banner-empty is never filled, so it fails first and banner-bid is the fallback.
        Yodo1MasBigoBannerAdapter ad = banner("banner-empty", "banner-bid");
        ad.loadBannerAdvert(activity);
        // LOADING is set before any answer arrives.
        assertEquals(AdvertState.LOADING, ad.bannerState);
        idle(0);
        // Only the first placement has been tried after idle(0); the next one is requested only
        // within the following second of looper time.
        assertEquals(List.of("request banner-empty false 1003"), heard);
        idle(1000);
        assertEquals(List.of("request banner-empty false 1003", "request banner-bid true null", "event 1003", "state LOADED"), heard);
        assertTrue(ad.isBannerAdvertLoaded());
        assertNotNull(ad.getBannerView());
        BannerAd served = AdLoader.served("banner-bid");
        // One impression and one close must leave exactly the three analytics events checked
        // below, and the close puts the banner back into LOADING.
        served.getAdInteractionListener().onAdImpression();
        served.getAdInteractionListener().onAdClosed();
        assertEquals(List.of("adShow", "adImpression", "adImpression"), tracked());
        assertEquals(AdvertState.LOADING, ad.bannerState);
        // Runs the reload that the close started; served("banner-bid") now returns the reloaded
        // ad.
        idle(0);
        assertTrue(ad.isBannerAdvertLoaded());
        ad.notifyWin(1.0, "other");
        assertEquals("win, second price 1.0 from other", AdLoader.<BannerAd>served("banner-bid").getBid().told);
        // Expiring the reloaded ad makes the adapter report not loaded.
        AdLoader.<BannerAd>served("banner-bid").expire();
        assertFalse(ad.isBannerAdvertLoaded());
        // Dismissing with true resets both the banner state and the adapter state to NONE.
        ad.dismissBannerAdvert(true);
        assertEquals(AdvertState.NONE, ad.bannerState);
        assertEquals(AdvertAdapterState.NONE, ad.advertAdapterState);
    }

    @Test
    public void bannerReportsFailureOnlyAfterItsLastPlacement() {
        // Both slots fill without a bid, so only render errors can fail them.
        AdLoader.fill("banner-a", null);
        AdLoader.fill("banner-b", null);
        Yodo1MasBigoBannerAdapter ad = banner("banner-a", "banner-b");
        ad.loadBannerAdvert(activity);
        idle(0);
        // Cleared so that the assertion below covers only the error path and the second load.
        heard.clear();
        // A render error on a placement that is not the last must track nothing and move on to the
        // next placement once the looper runs.
        AdLoader.<BannerAd>served("banner-a").getAdInteractionListener().onAdError(new AdError(5, "render"));
        assertTrue(tracked().isEmpty());
        idle(1000);
        // Only an error on the last placement is reported, as error -600201 followed by state
        // FAILED.
        AdLoader.<BannerAd>served("banner-b").getAdInteractionListener().onAdError(new AdError(6, "render"));
        assertEquals(List.of("adShow", "adImpression"), tracked());
        assertEquals(List.of("request banner-b true null", "event 1003", "state LOADED", "error -600201", "state FAILED"), heard);

        // A single unfilled placement: the banner ends in NONE, the adapter in FAILED, and -600202
        // is the second-to-last entry in heard.
        Yodo1MasBigoBannerAdapter empty = banner("banner-none");
        empty.loadBannerAdvert(activity);
        idle(0);
        assertEquals(AdvertState.NONE, empty.bannerState);
        assertEquals(AdvertAdapterState.FAILED, empty.advertAdapterState);
        assertEquals("error -600202", heard.get(heard.size() - 2));
    }
}
