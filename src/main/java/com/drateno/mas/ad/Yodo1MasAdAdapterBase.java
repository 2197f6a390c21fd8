/*
 * Holds the shared state of one mediated ad placement and turns an ad network's lifecycle
 * callbacks (load, error, open, click, reward, close, revenue) into analytics events and
 * notifications for the mediation core. Callbacks collect properties in impressionMap, which
 * trackEvent merges with ad type, network, version, placement, user identifier and custom data
 * before sending. trackAdImpression then empties the map. Banner and Native send adShow and
 * adImpression together on open. Other types send adShow on open and adImpression only at close,
 * so result, reward and revenue properties gathered in between travel with it. Pricing comes from
 * the placement object in unitId: its price_type picks the revenue precision and whether the
 * configured or the network-reported price is used.
 */
package com.drateno.mas.ad;

import android.text.TextUtils;

import cn.thinkinganalyticsclone.android.crash.NativeHandler;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasNetworkNameUtils;
import com.drateno.mas.utils.Yodo1MasSettingConfigUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasAdAdapterBase {
    /**
     * Log tag taken from the runtime subclass name, so each network adapter logs under its own
     * class name.
     */
    protected final String TAG = getClass().getSimpleName();

    public Yodo1MasAdapterBase relateAdapter; // the network's adapter
    /**
     * Defaults to an anonymous listener with no overridden methods, so callbacks can be issued
     * before the core assigns its own listener.
     */
    public Yodo1MasAdAdapterListener adapterListener = new Yodo1MasAdAdapterListener() {
    }; // the mediation core's listener

    public Yodo1MasAdapterBase.AdId unitId; // 当前底层广告加载的所有信息
    public Yodo1Mas.AdType adType; // 中介广告类型
    /**
     * Filled across several callbacks and sent with the next tracked event. It is emptied only by
     * trackAdImpression, callbackClose and the -600202 error path, so entries added on open,
     * reward or revenue persist until the impression event.
     */
    public final HashMap<String, Object> impressionMap = new HashMap<>(); // 触发埋点的数据
    public String adSource; // 底层广告商渠道
    public String adSourceUnitId; // 底层广告商Id
    public String advertCode; // 广告渠道code/drateno or some one else
    public String networkName; // 底层广告商渠道
    public String mediationVersion; // 底层广告版本
    public String adNetworkUnitId; // 底层广告商Id
    public String sdkVersion; // 底层广告sdk版本

    public String placement; // 广告位ID
    public String customData;

    public String currency = "USD";
    /**
     * Revenue of one impression, set by callbackPayRevenue; for non-Mediation price types it is
     * derived from getPrice().
     */
    public double revenue;
    /**
     * Price reported by the network at load time; getPrice returns it for every price type except
     * Manual, and callbackPayRevenue divides it by 1000.
     */
    public double price;
    public String revenuePrecision;// 收益类型
    /**
     * Overwritten from Yodo1MasDataAnalytics for the current ad type on every tracked event, so a
     * value set elsewhere never reaches the payload.
     */
    public boolean revenueReport;

    /**
     * Rounds half-up to 8 decimal places through BigDecimal; for example 0.0012345678 becomes
     * 0.00123457.
     */
    private double decimalNumber(double value) {
        return BigDecimal.valueOf(value).setScale(8, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Without an ad type nothing is sent, since both the adType field and the default placement
     * depend on it. impressionMap entries are copied after the fixed fields, so a map key with the
     * same name replaces them.
     */
    private void trackEvent(String eventName) {
        if (adType == null) {
            Yodo1MasLog.d(TAG, "Some unexpected errors have occurred");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // null, an empty string and "default" all send adType.getDefaultPlacement(), while a name
        // such as "level_end" is sent unchanged.
        String placement = TextUtils.isEmpty(this.placement) || this.placement.equals("default") ? adType.getDefaultPlacement() : this.placement;

        try {
            jsonObject.put("adType", adType.getName());
            jsonObject.put("adNetwork", advertCode);
            jsonObject.put("adNetworkVersion", sdkVersion);
            jsonObject.put("adNetworkName", getNetworkName());
            jsonObject.put("adPlacement", placement);

            if (!impressionMap.isEmpty()) {
                for (String key : impressionMap.keySet()) {
                    jsonObject.put(key, impressionMap.get(key));
                }
            }

            // User identifier and custom data are added only when non-empty, so those keys are
            // absent rather than blank.
            String userIdentifier = Yodo1MasHelper.getInstance().getUserIdentifier();
            if (!TextUtils.isEmpty(userIdentifier)) {
                jsonObject.put("userIdentifier", userIdentifier);
            }
            if (!TextUtils.isEmpty(customData)) {
                jsonObject.put("customData", customData);
            }

            revenueReport = Yodo1MasDataAnalytics.getRevenueReportByAdType(adType);
            jsonObject.put("revenueReport", revenueReport);
            Yodo1MasDataAnalytics.trackEvent(eventName, jsonObject);
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, "Track adImpression exception: " + e.getMessage());
        }
    }

    /**
     * Builds a new value object from the current currency, revenue, precision and network name;
     * getRevenuePrecision and getNetworkName may also update their fields as a side effect.
     */
    public Yodo1MasAdValue adValue() {
        Yodo1MasAdValue adValue = new Yodo1MasAdValue();
        adValue.setCurrency(currency);
        adValue.setRevenue(revenue);
        adValue.setRevenuePrecision(getRevenuePrecision());
        adValue.setNetworkName(getNetworkName());
        return adValue;
    }

    // 广告关闭回调
    public void callbackClose() {
        // The close flag is added before tracking so the adImpression event carries it along with
        // everything gathered since open. The source fields are then reset and the map cleared
        // again before the core is told of the close.
        impressionMap.put("adClose", true);
        trackAdImpression();
        adSource = "";
        adSourceUnitId = "";
        impressionMap.clear();
        adapterListener.onAdEvent(this, Yodo1MasAdAdapterListener.CLOSED);
    }

    // 广告点击回调
    public void callbackClick() {
        // A click only notifies the core; no analytics event is sent.
        adapterListener.onAdEvent(this, Yodo1MasAdAdapterListener.CLICKED);
    }

    // 广告激励回调
    public void callbackEarned() {
        // The reward flag stays in impressionMap after adRewardEarned, so the impression event
        // sent at close also carries adComplete=true.
        impressionMap.put("adComplete", true);
        trackAdRewardEarned();
    }

    // 广告出错回调
    public void callbackError(Yodo1MasError error, String errorCode, String errorMessage) {
        // Overloads without request result info pass null, which handOnResult skips.
        callbackError(error, errorCode, errorMessage, null);
    }

    // 广告出错回调
    public void callbackError(Yodo1MasError error, int errorCode, String errorMessage) {
        callbackError(error, errorCode, errorMessage, null);
    }

    // 广告出错回调
    public void callbackError(Yodo1MasError error, int errorCode, String errorMessage, Yodo1MasAdRequestResultInfo adRequestResultInfo) {
        // Integer codes become strings, for example 404 becomes "404", so every overload ends in
        // the String version.
        callbackError(error, "" + errorCode, errorMessage, adRequestResultInfo);
    }

    // 广告出错回调
    public void callbackError(Yodo1MasError error, String errorCode, String errorMessage, Yodo1MasAdRequestResultInfo adRequestResultInfo) {
        // The network source fields are reset on every error, before the code-specific handling.
        adSource = "";
        adSourceUnitId = "";
        // Code -600202, which the Bigo adapter raises for load failures, drops pending impression
        // data without tracking. Code -600201, raised for show failures, records a FAIL result
        // with any non-empty error details and sends adShow and adImpression. Any other code
        // tracks nothing.
        if (error.getCode() == -600202) {
            impressionMap.clear();
        } else if (error.getCode() == -600201) {
            impressionMap.put("adResult", Yodo1MasDataAnalytics.AdResult.FAIL.name);
            if (!TextUtils.isEmpty(errorCode)) {
                impressionMap.put("adErrorCode", errorCode);
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                impressionMap.put("adErrorMessage", errorMessage);
            }
            trackAdShow();
            trackAdImpression();
        }
        // Request result info reaches the core before the error notification.
        handOnResult(adRequestResultInfo);
        adapterListener.onAdError(this, error);
    }

    // 广告加载成功回调
    public void callbackLoad() {
        callbackLoad(null);
    }

    // 广告加载成功回调
    public void callbackLoad(Yodo1MasAdRequestResultInfo adRequestResultInfo) {
        handOnResult(adRequestResultInfo);
        adapterListener.onAdEvent(this, Yodo1MasAdAdapterListener.LOADED);
    }

    /**
     * Forwards request result info to the core only when present.
     */
    protected void handOnResult(Yodo1MasAdRequestResultInfo adRequestResultInfo) {
        if (adRequestResultInfo != null) {
            adapterListener.onAdRequestResult(this, adRequestResultInfo);
        }
    }

    // 广告展示回调
    public void callbackOpen() {
        // The SUCCESS result stays in the map after adShow, because trackAdShow does not clear it.
        // Banner and Native send the impression at once, which clears the map; other types wait
        // for callbackClose.
        impressionMap.put("adResult", Yodo1MasDataAnalytics.AdResult.SUCCESS.name);
        trackAdShow();
        if (adType == Yodo1Mas.AdType.Banner || adType == Yodo1Mas.AdType.Native) {
            trackAdImpression();
        }
        adapterListener.onAdEvent(this, Yodo1MasAdAdapterListener.OPENED);
    }

    // 广告价值回传
    public void callbackPayRevenue() {
        // For every price type except Mediation, revenue is getPrice() divided by 1000; for
        // example, a price of 2.5 gives 0.0025. For Mediation, the revenue already set by the
        // adapter is kept.
        if (getPriceType() != Yodo1MasAdPriceType.Mediation) {
            revenue = getPrice() / 1000;
        }
        revenue = decimalNumber(revenue);
        String token = Yodo1MasSettingConfigUtil.getToken(Yodo1MasHelper.getInstance().getApplication());
        // The rounded revenue and the stored token go to the native handler, and its returned
        // value, rounded again to 8 decimals, becomes the final revenue.
        revenue = decimalNumber(NativeHandler.getInstance().yodo1MasBinarcyTokenVerify(token, revenue));
        networkName = getNetworkName();
        revenuePrecision = getRevenuePrecision();
        // The refreshed name, precision and revenue are copied into impressionMap so the next
        // tracked impression carries them.
        impressionMap.putAll(adValue().getPropertiesMap());
    }

    /**
     * True only when a network adapter is attached and reports its SDK as initialized.
     */
    public boolean isNetworkInited() {
        return relateAdapter != null && relateAdapter.isInitSDK();
    }

    /**
     * The name is mapped through Yodo1MasNetworkNameUtils only for Mediation pricing with
     * advertCode "APPLOVIN", and the result is stored back into networkName.
     */
    public String getNetworkName() {
        if (getPriceType() == Yodo1MasAdPriceType.Mediation && TextUtils.equals(advertCode, "APPLOVIN")) {
            networkName = Yodo1MasNetworkNameUtils.getNetworkName(networkName);
        }
        return networkName;
    }

    /**
     * Manual placements use the price configured on their Yodo1MasNetworkPlacement; every other
     * type returns the network-reported price field.
     */
    public double getPrice() {
        double price = 0;
        if (unitId != null && unitId.object != null && unitId.object instanceof Yodo1MasNetworkPlacement) {
            Yodo1MasNetworkPlacement unitNetwork = (Yodo1MasNetworkPlacement) unitId.object;
            price = unitNetwork.price;
        }
        return (getPriceType() != Yodo1MasAdPriceType.Manual) ? this.price : price;
    }

    /**
     * A null unitId gives None, and a unitId whose object is not a Yodo1MasNetworkPlacement gives
     * Mediation. Otherwise "auto", "manual", "bidding" and "client bidding" map to their types,
     * and any other text leaves None.
     */
    public Yodo1MasAdPriceType getPriceType() {
        Yodo1MasAdPriceType yodo1MasAdPriceType = Yodo1MasAdPriceType.None;
        if (unitId != null) {
            if (unitId.object != null && unitId.object instanceof Yodo1MasNetworkPlacement) {
                Yodo1MasNetworkPlacement unitNetwork = (Yodo1MasNetworkPlacement) unitId.object;
                if (unitNetwork.price_type.equals("auto")) {
                    yodo1MasAdPriceType = Yodo1MasAdPriceType.Auto;
                } else if (unitNetwork.price_type.equals("manual")) {
                    yodo1MasAdPriceType = Yodo1MasAdPriceType.Manual;
                } else if (unitNetwork.price_type.equals("bidding")) {
                    yodo1MasAdPriceType = Yodo1MasAdPriceType.Bidding;
                } else if (unitNetwork.price_type.equals("client bidding")) {
                    yodo1MasAdPriceType = Yodo1MasAdPriceType.ClientBidding;
                }
            } else {
                yodo1MasAdPriceType = Yodo1MasAdPriceType.Mediation;
            }
        }
        return yodo1MasAdPriceType;
    }

    /**
     * Manual gives "publisher_defined", Bidding and ClientBidding give "exact", and Auto gives
     * "estimated". Mediation and None return the stored value unchanged, which is null if nothing
     * set it.
     */
    public String getRevenuePrecision() {
        Yodo1MasAdPriceType type = getPriceType();
        if (type != Yodo1MasAdPriceType.Mediation) {
            if (type == Yodo1MasAdPriceType.Manual) {
                revenuePrecision = "publisher_defined";
            } else if (type == Yodo1MasAdPriceType.Bidding || type == Yodo1MasAdPriceType.ClientBidding) {
                revenuePrecision = "exact";
            } else if (type == Yodo1MasAdPriceType.Auto) {
                revenuePrecision = "estimated";
            }
        }

        // The "drateno" code always yields an empty precision, overriding the rules above.
        if (TextUtils.equals(advertCode, "drateno")) {
            revenuePrecision = "";
        }
        return revenuePrecision;
    }

    // 埋点平台
    public void trackAdImpression() {
        // The map is cleared after every adImpression event, whether it came from open, close or a
        // show error.
        trackEvent("adImpression");
        impressionMap.clear();
    }

    /**
     * Unlike trackAdImpression, this and trackAdShow leave impressionMap intact, so their
     * properties also reach the later impression event.
     */
    public void trackAdRewardEarned() {
        trackEvent("adRewardEarned");
    }

    public void trackAdShow() {
        trackEvent("adShow");
    }

    /**
     * Does nothing here; the Bigo adapter overrides this and notifyLoss to pass the auction
     * outcome to its bid.
     */
    public void notifyWin(Double price, String network) {

    }

    public void notifyLoss(Double price, String winNetwork, int reason) {

    }

}
