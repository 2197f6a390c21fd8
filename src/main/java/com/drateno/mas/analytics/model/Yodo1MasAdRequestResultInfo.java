/*
 * Immutable record of one ad request: its type, network, placement id, outcome, time taken, and
 * error code and message.
 */
package com.drateno.mas.analytics.model;

import com.drateno.mas.Yodo1Mas;

/** The result of one ad request. */
public class Yodo1MasAdRequestResultInfo {
    public final Yodo1Mas.AdType adType;
    public final String network;
    public final String unitId;
    public final boolean success;
    /**
     * Milliseconds; the banner base fills it with the time elapsed since its load began.
     */
    public final long duration;
    /**
     * A string; the banner base turns an int code into one by concatenation and passes null on
     * success.
     */
    public final String code;
    public final String message;

    public Yodo1MasAdRequestResultInfo(Yodo1Mas.AdType adType, String network, String unitId, boolean success,
                                       long duration, String code, String message) {
        this.adType = adType;
        this.network = network;
        this.unitId = unitId;
        this.success = success;
        this.duration = duration;
        this.code = code;
        this.message = message;
    }
}
