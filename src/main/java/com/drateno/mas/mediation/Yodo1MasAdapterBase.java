/*
 * Holds whether a network was initialized and defines the placement-id and app-open status types
 * that the ad bases share.
 */
package com.drateno.mas.mediation;

/** The adapter of one ad network. */
public class Yodo1MasAdapterBase {
    /** The status of an app-open ad. */
    public enum AdvertStatus {
        NONE, LOADING, LOADED
    }

    private boolean initSDK;

    /** One placement of the network: its id and what the mediation's settings give for it. */
    public static class AdId {
        public final String adId;
        /**
         * The tests put a Yodo1MasNetworkPlacement here, or null for a placement whose price the
         * mediation sets.
         */
        public final Object object;

        public AdId(String adId, Object object) {
            this.adId = adId;
            this.object = object;
        }
    }

    /** Whether this network was initialized. */
    public boolean isInitSDK() {
        return initSDK;
    }

    public void setInitSDK(boolean initSDK) {
        this.initSDK = initSDK;
    }
}
