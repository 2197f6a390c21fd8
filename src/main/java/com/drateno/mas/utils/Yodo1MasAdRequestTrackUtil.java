/*
 * Builds a request-result record from its parts without changing any of them.
 */
package com.drateno.mas.utils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;

public class Yodo1MasAdRequestTrackUtil {
    public static Yodo1MasAdRequestResultInfo getYodo1MediationAdRequestResult(
            Yodo1Mas.AdType adType, String network, String unitId, boolean success, long duration, String code, String message) {
        return new Yodo1MasAdRequestResultInfo(adType, network, unitId, success, duration, code, message);
    }
}
