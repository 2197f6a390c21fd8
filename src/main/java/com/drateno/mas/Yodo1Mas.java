/*
 * Lists ad types, each with a lowercase name and a default placement id.
 */
package com.drateno.mas;

public class Yodo1Mas {
    /**
     * The tests expect getName in an event's adType field, e.g. "appopen", and getDefaultPlacement
     * when an ad has no usable placement, e.g. "native_default".
     */
    public enum AdType {
        Banner("banner", "banner_default"),
        Native("native", "native_default"),
        AppOpen("appopen", "appopen_default"),
        RewardedInterstitial("rewardedinterstitial", "rewardedinterstitial_default");

        private final String name;
        private final String defaultPlacement;

        AdType(String name, String defaultPlacement) {
            this.name = name;
            this.defaultPlacement = defaultPlacement;
        }

        public String getName() {
            return name;
        }

        public String getDefaultPlacement() {
            return defaultPlacement;
        }
    }
}
