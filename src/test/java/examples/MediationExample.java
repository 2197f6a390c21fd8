/*
 * Runs the Bigo app-open and banner adapters end to end under Robolectric, with a listener that
 * plays the mediation core and prints each callback, and ends by printing every analytics event
 * with its properties. handIn wires each adapter to the shared network object, to that listener
 * and to the Bigo code and name before it loads. Answers from AdLoader arrive only when the main
 * looper is idled, so each idle call marks where fills come in. The run asserts nothing; its
 * output is the result.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.thinkinganalyticsclone.android.ThinkingAnalyticsSDK;

import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.ad.Yodo1MasAdAdapterListener;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase.AdId;
import com.drateno.mas.mediation.bigo.Yodo1MasBigoAppOpenAdapter;
import com.drateno.mas.mediation.bigo.Yodo1MasBigoBannerAdapter;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.ads.api.AdLoader;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.SplashAd;

/**
 * Plays the mediation core around the Bigo adapters, with the stand-in's ad server filling some
 * slots, and prints what the core hears and what reaches analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    /** The core's listener; it reports the revenue of each display when the ad opens. */
    private final Yodo1MasAdAdapterListener core = new Yodo1MasAdAdapterListener() {
        // Revenue is printed only for the OPENED event, after callbackPayRevenue has run for that
        // display.
        public void onAdEvent(Yodo1MasAdAdapterBase ad, int event) {
            System.out.println(ad.adType + ": event " + event);
            if (event == OPENED) {
                ad.callbackPayRevenue();
                System.out.println(ad.adType + ": revenue " + ad.revenue + " " + ad.currency + ", " + ad.revenuePrecision);
            }
        }

        public void onAdError(Yodo1MasAdAdapterBase ad, Yodo1MasError error) {
            System.out.println(ad.adType + ": error " + error.getCode() + " " + error.getMessage());
        }

        public void onAdRequestResult(Yodo1MasAdAdapterBase ad, Yodo1MasAdRequestResultInfo result) {
            System.out.println(ad.adType + ": request for " + result.unitId + (result.success ? " filled" : " failed, " + result.code + " " + result.message));
        }

        public void onAdapterState(Yodo1MasAdAdapterBase ad, String state) {
            System.out.println(ad.adType + ": adapter state " + state);
        }
    };

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Generic, so the adapter comes back with its own type and the constructor call can be wrapped
     * in place.
     */
    private <T extends Yodo1MasAdAdapterBase> T handIn(T ad, Yodo1MasAdapterBase network) {
        ad.relateAdapter = network;
        ad.adapterListener = core;
        ad.advertCode = "bigo";
        ad.networkName = "Bigo";
        return ad;
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper singleton gets the application and a user id before any adapter runs.
        Yodo1MasHelper.getInstance().setApplication(activity.getApplication());
        Yodo1MasHelper.getInstance().setUserIdentifier("player-1");
        Yodo1MasAdapterBase network = new Yodo1MasAdapterBase();
        network.setInitSDK(true);
        // open-1 fills with a bid of 2.5 and banner-2 with 0.8; banner-1 is never filled, so its
        // request gets no-fill code 1003.
        AdLoader.fill("open-1", 2.5);
        AdLoader.fill("banner-2", 0.8);

        System.out.println("-- app-open ad: load, show (opens, closes), win and loss");
        Yodo1MasBigoAppOpenAdapter appOpen = handIn(new Yodo1MasBigoAppOpenAdapter(
                new AdId("open-1", new Yodo1MasNetworkPlacement(0, "bidding"))), network);
        appOpen.loadAppOpenAdvert(activity);
        idle(0);
        appOpen.showAppOpenAdvertFromActivity(activity);
        SplashAd splash = AdLoader.served("open-1");
        // Win and loss go to the same Bid, whose told text keeps only the latest notice: first
        // "win, second price 1.9 from admob", then "loss to unity at 3.1, reason 102".
        appOpen.notifyWin(1.9, "admob");
        System.out.println("bid told: " + splash.getBid().told);
        appOpen.notifyLoss(3.1, "unity", 102);
        System.out.println("bid told: " + splash.getBid().told);

        System.out.println("-- banner: placement banner-1 has no fill, banner-2 fills with a bid");
        Yodo1MasBigoBannerAdapter banner = handIn(new Yodo1MasBigoBannerAdapter(List.of(
                new AdId("banner-1", new Yodo1MasNetworkPlacement(0, "bidding")),
                new AdId("banner-2", new Yodo1MasNetworkPlacement(0, "bidding")))), network);
        banner.loadBannerAdvert(activity);
        // idle(0) answers banner-1 with no fill; the following idle(1000) gives the second
        // placement time to be requested and to load.
        idle(0);
        idle(1000);
        // getBannerView() is dereferenced here, so this line would throw if no placement had
        // filled.
        System.out.println("banner loaded: " + banner.isBannerAdvertLoaded() + ", view: " + banner.getBannerView().getClass().getSimpleName());
        BannerAd bannerAd = AdLoader.served("banner-2");
        System.out.println("-- a person sees the banner, clicks it and closes it; it reloads");
        // Plays the person: impression, click, then close; the close starts a reload, which
        // idle(0) answers.
        bannerAd.getAdInteractionListener().onAdImpression();
        bannerAd.getAdInteractionListener().onAdClicked();
        bannerAd.getAdInteractionListener().onAdClosed();
        idle(0);
        banner.dismissBannerAdvert(true);
        System.out.println("after dismiss: " + banner.bannerState + ", " + banner.advertAdapterState);

        System.out.println("-- analytics events");
        // Events in the order they were tracked, each with its JSON properties.
        ThinkingAnalyticsSDK.getInstance().events.forEach(e -> System.out.println(e.getKey() + " " + e.getValue()));
    }
}
