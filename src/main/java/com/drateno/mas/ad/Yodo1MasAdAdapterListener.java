/*
 * Carries ad events, errors, request results and adapter states from one ad instance back to its
 * listener, with events as integer codes.
 */
package com.drateno.mas.ad;

import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;

/** What the mediation core hears from the ad instances it loads; each method does nothing until it is given. */
public interface Yodo1MasAdAdapterListener {
    /**
     * Event codes for onAdEvent; the banner base's callback(int, String) acts on OPENED, CLOSED
     * and LOADED and only logs any other code, such as CLICKED.
     */
    int OPENED = 1001, CLOSED = 1002, LOADED = 1003, CLICKED = 1004;

    default void onAdEvent(Yodo1MasAdAdapterBase ad, int event) {
    }

    default void onAdError(Yodo1MasAdAdapterBase ad, Yodo1MasError error) {
    }

    default void onAdRequestResult(Yodo1MasAdAdapterBase ad, Yodo1MasAdRequestResultInfo result) {
    }

    default void onAdapterState(Yodo1MasAdAdapterBase ad, String state) {
    }
}
