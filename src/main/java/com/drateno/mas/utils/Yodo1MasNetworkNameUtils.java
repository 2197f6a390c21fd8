/*
 * Turns free-form ad network names into either a display label or a short code. Both methods
 * lower-case the input, test substring keywords in a fixed order and return the first match. When
 * no keyword matches, they return the input unchanged.
 */
package com.drateno.mas.utils;

import android.text.TextUtils;

/**
 * 网络名称 utils 包
 */
public class Yodo1MasNetworkNameUtils {

    /**
     * 获取网络名称标准值
     * @param networkName 网络后台的名称
     * @return 标准值
     */
    public static String getNetworkName(String networkName) {
        // Null or empty input comes back as it is, so a null input returns null without calling
        // toLowerCase.
        if (TextUtils.isEmpty(networkName)) {
            return networkName;
        }
        // Matching is case-insensitive and works on substrings, so words around a keyword do not
        // stop a match, as in "XYZ Bidding" containing "xyz".
        String lowerName = networkName.toLowerCase();
        // Order matters: the first branch whose keyword appears wins, so an input that contains
        // two keywords gets the label of the earlier branch.
        if (lowerName.contains("admob")) {
            return "Google AdMob";
        } else if (lowerName.contains("ad manager")) {
            return "Google Ad Manager";
        } else if (lowerName.contains("amazon")) {
            return "Amazon Ad Marketplace";
        } else if (lowerName.contains("applovin")) {
            return "AppLovin";
        } else if (lowerName.contains("bidmachine")) {
            return "BidMachine";
        } else if (lowerName.contains("bigo")) {
            return "Bigo Ads";
        } else if (lowerName.contains("csj")) {
            return "CSJ";
        } else if (lowerName.contains("facebook")) {
            return "Meta Audience Network";
        } else if (lowerName.contains("fyber") || lowerName.contains("dt exchange")) {
            return "DT Exchange";
        } else if (lowerName.contains("inmobi")) {
            return "InMobi";
        } else if (lowerName.contains("ironsource")) {
            return "ironSource";
        } else if (lowerName.contains("mintegral")) {
            return "Mintegral";
        } else if (lowerName.contains("mytarget")) {
            return "MyTarget";
        } else if (lowerName.contains("pangle")) {
            return "Pangle";
        } else if (lowerName.contains("tencent")) {
            return "Tencent";
        } else if (lowerName.contains("tapjoy")) {
            return "Tapjoy";
        } else if (lowerName.contains("unity")) {
            return "Unity Ads";
        } else if (lowerName.contains("vungle") || lowerName.contains("liftoff monetize")) {
            return "Liftoff Monetize";
        } else if (lowerName.contains("yandex")) {
            return "Yandex";
        }

        // Unmatched names return in their original casing, not as the lower-cased copy.
        return networkName;
    }

    /**
     * 获取网络名称对应的 code
     * @param networkName 网络后台的名称
     * @return 对应的 code，无法识别时返回原值
     */
    public static String getNetworkCode(String networkName) {
        // Same null and empty pass-through as getNetworkName.
        if (TextUtils.isEmpty(networkName)) {
            return networkName;
        }
        // Uses the same lower-cased substring test, in the same first-match-wins order.
        String lowerName = networkName.toLowerCase();
        if (lowerName.contains("admob")) {
            return "admob";
        } else if (lowerName.contains("ad manager")) {
            // A code is not always the keyword itself: "ad manager" yields "gam_google", and each
            // pair of alternative keywords shares one code.
            return "gam_google";
        } else if (lowerName.contains("amazon")) {
            return "amazon";
        } else if (lowerName.contains("applovin")) {
            return "applovin";
        } else if (lowerName.contains("bidmachine")) {
            return "bidmachine";
        } else if (lowerName.contains("bigo")) {
            return "bigo";
        } else if (lowerName.contains("facebook")) {
            return "facebook";
        } else if (lowerName.contains("fyber") || lowerName.contains("dt exchange")) {
            return "fyber";
        } else if (lowerName.contains("inmobi")) {
            return "inmobi";
        } else if (lowerName.contains("ironsource")) {
            return "ironsource";
        } else if (lowerName.contains("mintegral")) {
            return "mintegral";
        } else if (lowerName.contains("mytarget")) {
            return "mytarget";
        } else if (lowerName.contains("pangle")) {
            return "pangle";
        } else if (lowerName.contains("tencent")) {
            return "tencent";
        } else if (lowerName.contains("tapjoy")) {
            return "tapjoy";
        } else if (lowerName.contains("unity")) {
            return "unity";
        } else if (lowerName.contains("vungle") || lowerName.contains("liftoff monetize")) {
            return "vungle";
        } else if (lowerName.contains("yandex")) {
            return "yandex";
        }

        // Unrecognized names come back unchanged, as the doc comment states.
        return networkName;
    }
}
