package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the Bigo ad network's SDK, which this project can't have. It plays the ad server
 * too: a caller says which slots it fills, and each load is answered after loadAd has returned, on
 * the main looper, as a network answer would be.
 */
public class AdLoader<T extends Ad<?>> {
    public static final int ERROR_CODE_NO_FILL = 1003;
    private static final Map<String, Double> inventory = new HashMap<>();
    private static final Map<String, Ad<?>> served = new HashMap<>();

    AdLoadListener<T> listener;

    /** From now on the server fills this slot, with a bid at this price, or with no bid when null. */
    public static void fill(String slotId, Double bidPrice) {
        inventory.put(slotId, bidPrice);
    }

    /** The ad last served for this slot. */
    @SuppressWarnings("unchecked")
    public static <A extends Ad<?>> A served(String slotId) {
        return (A) served.get(slotId);
    }

    void answer(String slotId, Function<Bid, T> newAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!inventory.containsKey(slotId)) {
                listener.onError(new AdError(ERROR_CODE_NO_FILL, "no fill for slot " + slotId));
                return;
            }
            Double price = inventory.get(slotId);
            T ad = newAd.apply(price == null ? null : new Bid(price));
            served.put(slotId, ad);
            listener.onAdLoaded(ad);
        });
    }
}
