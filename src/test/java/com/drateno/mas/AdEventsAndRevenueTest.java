/*
 * Checks the events that the shared ad base sends to the analytics SDK and how it derives price
 * type, precision, price and revenue from a placement. Each test starts with the SDK's recorded
 * event list emptied and reads events by position and name. Ads are built bare, with a placement
 * object only when a price type is given, so a null price type gives a mediated placement. Static
 * settings changed by a test are reset at its end so the other tests see the defaults.
 */
package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.thinkinganalyticsclone.android.ThinkingAnalyticsSDK;

import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.ad.Yodo1MasAdPriceType;
import com.drateno.mas.ad.Yodo1MasAdValue;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAd;
import com.drateno.mas.utils.Yodo1MasNetworkNameUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdEventsAndRevenueTest {
    /**
     * Event name and JSON properties in the order sent; the same list serves every test, hence it
     * is cleared in setUp.
     */
    private final List<Map.Entry<String, JSONObject>> events = ThinkingAnalyticsSDK.getInstance().events;

    @Before
    public void setUp() {
        events.clear();
        // Puts Robolectric's application on the helper singleton before any event is built.
        Yodo1MasHelper.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    private static Yodo1MasAdAdapterBase ad(Yodo1Mas.AdType adType, String priceType, double price) {
        Yodo1MasAdAdapterBase ad = new Yodo1MasAdAdapterBase();
        ad.adType = adType;
        // A null price type gives an AdId with no placement object, the case the tests treat as
        // mediated.
        ad.unitId = new Yodo1MasAdapterBase.AdId("unit", priceType == null ? null : new Yodo1MasNetworkPlacement(price, priceType));
        return ad;
    }

    private JSONObject event(int index, String name) {
        // Fails at once if the event at that position has another name.
        assertEquals(name, events.get(index).getKey());
        return events.get(index).getValue();
    }

    @Test
    public void adLifecycleSendsShowImpressionAndReward() throws Exception {
        Yodo1MasAdAdapterBase ad = ad(Yodo1Mas.AdType.AppOpen, "auto", 0);
        // advertCode, the helper's user identifier and the per-type revenue flag are what the
        // adShow event should echo.
        ad.advertCode = "bigo";
        Yodo1MasHelper.getInstance().setUserIdentifier("player-7");
        Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.AppOpen, true);
        // Open, reward and close each send one event, in this order: adShow, adRewardEarned,
        // adImpression.
        ad.callbackOpen();
        ad.callbackEarned();
        ad.callbackClose();
        JSONObject show = event(0, "adShow");
        // adType is the type's lowercase name.
        assertEquals("appopen", show.get("adType"));
        assertEquals("bigo", show.get("adNetwork"));
        assertEquals("success", show.get("adResult"));
        assertEquals("player-7", show.get("userIdentifier"));
        assertEquals(true, show.get("revenueReport"));
        assertEquals(true, event(1, "adRewardEarned").get("adComplete"));
        assertEquals(true, event(2, "adImpression").get("adClose"));
        // Closing leaves impressionMap empty.
        assertTrue(ad.impressionMap.isEmpty());
        // The helper and the revenue flag are static, so they are set back for the later tests.
        Yodo1MasHelper.getInstance().setUserIdentifier(null);
        Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.AppOpen, false);
    }

    @Test
    public void placementFallsBackToTheTypeDefaultAndMapEntriesOverrideFixedKeys() throws Exception {
        Yodo1MasAdAdapterBase ad = ad(Yodo1Mas.AdType.Native, null, 0);
        // null, empty and "default" all count as no placement, so the first three shows use the
        // type's default, while "level_end" is kept.
        for (String placement : new String[]{null, "", "default", "level_end"}) {
            ad.placement = placement;
            // Put before every show; on the last show, the map's adNetwork replaces the value the
            // ad would set.
            ad.impressionMap.put("adNetwork", "from map");
            ad.trackAdShow();
        }
        assertEquals("native_default", event(0, "adShow").get("adPlacement"));
        assertEquals("native_default", event(1, "adShow").get("adPlacement"));
        assertEquals("native_default", event(2, "adShow").get("adPlacement"));
        assertEquals("level_end", event(3, "adShow").get("adPlacement"));
        assertEquals("from map", event(3, "adShow").get("adNetwork"));
        // Native's revenue flag was never set, so it reads false.
        assertEquals(false, event(3, "adShow").get("revenueReport"));
    }

    @Test
    public void openSendsTheImpressionOnlyForBannerAndNative() {
        // Banner and Native send adShow then adImpression on open, while the rewarded interstitial
        // sends only adShow, five events in all.
        ad(Yodo1Mas.AdType.Banner, null, 0).callbackOpen();
        ad(Yodo1Mas.AdType.Native, null, 0).callbackOpen();
        ad(Yodo1Mas.AdType.RewardedInterstitial, null, 0).callbackOpen();
        List<String> names = new ArrayList<>();
        events.forEach(e -> names.add(e.getKey()));
        assertEquals(List.of("adShow", "adImpression", "adShow", "adImpression", "adShow"), names);
    }

    @Test
    public void errorsDropTheDataOrSendFailWithCodeAndMessage() throws Exception {
        Yodo1MasAdAdapterBase ad = ad(Yodo1Mas.AdType.AppOpen, "auto", 0);
        ad.impressionMap.put("pending", 1);
        // With error code -600202, nothing is sent and the pending impression data is dropped.
        ad.callbackError(new Yodo1MasError(-600202, "load"), 3, "no fill");
        assertTrue(events.isEmpty());
        assertTrue(ad.impressionMap.isEmpty());
        // With -600201, an adShow fail is sent, then an adImpression carrying the int code as a
        // string along with the message.
        ad.callbackError(new Yodo1MasError(-600201, "show"), 7, "display failed");
        assertEquals("fail", event(0, "adShow").get("adResult"));
        JSONObject impression = event(1, "adImpression");
        assertEquals("7", impression.get("adErrorCode"));
        assertEquals("display failed", impression.get("adErrorMessage"));
        // An empty code and a null message leave both keys out; this third error's events sit at
        // positions 2 and 3.
        ad.callbackError(new Yodo1MasError(-600201, "show"), "", null);
        assertFalse(event(3, "adImpression").has("adErrorCode"));
        assertFalse(event(3, "adImpression").has("adErrorMessage"));
    }

    @Test
    public void revenueIsPerThousandRoundedAndCarriedByTheNextImpression() throws Exception {
        Yodo1MasAdAdapterBase ad = ad(Yodo1Mas.AdType.AppOpen, "bidding", 0);
        // A bidding placement uses the ad's own price: 1.234567895 / 1000 = 0.001234567895, which
        // rounds to 0.00123457 at 8 decimals.
        ad.price = 1.234567895;
        ad.networkName = "Bigo";
        ad.callbackPayRevenue();
        assertEquals(0.00123457, ad.revenue, 0);
        // The revenue waits for the next impression, sent by close, together with the precision,
        // the USD currency and the network name.
        ad.callbackClose();
        JSONObject impression = event(0, "adImpression");
        assertEquals(0.00123457, impression.getDouble("adRevenue"), 0);
        assertEquals("exact", impression.get("adRevenuePrecision"));
        assertEquals("USD", impression.get("adCurrency"));
        assertEquals("Bigo", impression.get("adNetworkName"));

        Yodo1MasAdAdapterBase mediated = ad(Yodo1Mas.AdType.AppOpen, null, 0);
        // With no placement, the preset revenue is kept and only rounded, 0.123456789 becoming
        // 0.12345679; the price of 5 is not used.
        mediated.revenue = 0.123456789;
        mediated.price = 5;
        mediated.callbackPayRevenue();
        assertEquals(0.12345679, mediated.revenue, 0);
    }

    @Test
    public void priceTypePriceAndPrecisionFollowThePlacement() {
        // Each row gives the price_type, the expected price type, the precision and the price;
        // only manual takes the placement's 2.5, the others use the ad's own 9, and an unknown
        // string gives None with no precision.
        String[][] cases = {{"auto", "Auto", "estimated", "9.0"}, {"manual", "Manual", "publisher_defined", "2.5"},
                {"bidding", "Bidding", "exact", "9.0"}, {"client bidding", "ClientBidding", "exact", "9.0"},
                {"other", "None", null, "9.0"}};
        for (String[] c : cases) {
            Yodo1MasAdAdapterBase ad = ad(Yodo1Mas.AdType.Banner, c[0], 2.5);
            ad.price = 9;
            assertEquals(Yodo1MasAdPriceType.valueOf(c[1]), ad.getPriceType());
            assertEquals(c[2], ad.getRevenuePrecision());
            assertEquals(Double.parseDouble(c[3]), ad.getPrice(), 0);
        }
        Yodo1MasAdAdapterBase mediated = ad(Yodo1Mas.AdType.Banner, null, 0);
        // A mediated placement keeps whatever precision the ad already holds.
        mediated.revenuePrecision = "kept";
        assertEquals(Yodo1MasAdPriceType.Mediation, mediated.getPriceType());
        assertEquals("kept", mediated.getRevenuePrecision());
        // With no unitId at all, the type is None, not Mediation.
        mediated.unitId = null;
        assertEquals(Yodo1MasAdPriceType.None, mediated.getPriceType());
        Yodo1MasAdAdapterBase drateno = ad(Yodo1Mas.AdType.Banner, "manual", 1);
        // This advertCode gets an empty precision even with a manual placement.
        drateno.advertCode = "drateno";
        assertEquals("", drateno.getRevenuePrecision());
    }

    @Test
    public void networkNameIsMappedOnlyForMediationWithApplovin() {
        Yodo1MasAdAdapterBase mediated = ad(Yodo1Mas.AdType.Banner, null, 0);
        // A mediated ad returns its raw network name until its advertCode names the mediating
        // network.
        mediated.networkName = "admob bidding";
        assertEquals("admob bidding", mediated.getNetworkName());
        mediated.advertCode = "APPLOVIN";
        // With that code, the raw name is mapped to its display name.
        assertEquals("Google AdMob", mediated.getNetworkName());
        // A bidding placement keeps the raw name even with the same code.
        Yodo1MasAdAdapterBase bidding = ad(Yodo1Mas.AdType.Banner, "bidding", 0);
        bidding.advertCode = "APPLOVIN";
        bidding.networkName = "admob bidding";
        assertEquals("admob bidding", bidding.getNetworkName());
    }

    @Test
    public void networkNamesAndCodesFirstMatchWinsAndUnknownPassesThrough() {
        // A name that mentions several networks maps to the first entry that matches.
        assertEquals("Google AdMob", Yodo1MasNetworkNameUtils.getNetworkName("AppLovin AdMob Bidding"));
        assertEquals("Liftoff Monetize", Yodo1MasNetworkNameUtils.getNetworkName("VUNGLE"));
        // Unknown names pass through unchanged, and null stays null.
        assertEquals("My Network", Yodo1MasNetworkNameUtils.getNetworkName("My Network"));
        assertNull(Yodo1MasNetworkNameUtils.getNetworkName(null));
        // getNetworkCode maps the same aliases to short codes, and an unknown or empty input comes
        // back as it is.
        assertEquals("admob", Yodo1MasNetworkNameUtils.getNetworkCode("AppLovin AdMob Bidding"));
        assertEquals("gam_google", Yodo1MasNetworkNameUtils.getNetworkCode("Google Ad Manager"));
        assertEquals("CSJ", Yodo1MasNetworkNameUtils.getNetworkCode("CSJ"));
        assertEquals("", Yodo1MasNetworkNameUtils.getNetworkCode(""));
    }

    @Test
    public void rewardedInterstitialTellsTheAppItsRevenue() throws Exception {
        Yodo1MasRewardedInterstitialAd ad = new Yodo1MasRewardedInterstitialAd();
        // A manual placement priced 4 gives revenue 4 / 1000 = 0.004 with publisher_defined
        // precision.
        ad.unitId = new Yodo1MasAdapterBase.AdId("unit", new Yodo1MasNetworkPlacement(4, "manual"));
        List<Object> told = new ArrayList<>();
        ad.setAdRevenueListener((revenueAd, value) -> {
            told.add(revenueAd);
            told.add(value.getPropertiesMap());
        });
        // Paying revenue tells the listener, passing the ad itself and its value.
        ad.callbackPayRevenue();
        assertSame(ad, told.get(0));
        assertEquals(0.004, ((Map<?, ?>) told.get(1)).get("adRevenue"));
        assertEquals("publisher_defined", ((Map<?, ?>) told.get(1)).get("adRevenuePrecision"));
    }
}
