/*
 * Collects the currency, revenue, precision and network name of one display and exposes them as
 * analytics properties.
 */
package com.drateno.mas.ad;

import java.util.HashMap;
import java.util.Map;

/** The revenue of one display. */
public class Yodo1MasAdValue {
    private String currency;
    private double revenue;
    private String revenuePrecision;
    private String networkName;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setRevenuePrecision(String revenuePrecision) {
        this.revenuePrecision = revenuePrecision;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /** The properties that the next impression event carries. */
    public Map<String, Object> getPropertiesMap() {
        // A new map is built on every call, so a caller may change it freely; strings never set
        // map to null, and a revenue never set maps to 0.0.
        Map<String, Object> properties = new HashMap<>();
        properties.put("adCurrency", currency);
        properties.put("adRevenue", revenue);
        properties.put("adRevenuePrecision", revenuePrecision);
        properties.put("adNetworkName", networkName);
        return properties;
    }
}
