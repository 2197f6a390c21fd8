/*
 * A placement's price and lowercase price type from the settings, e.g. "manual" with 2.5.
 */
package com.drateno.mas.helper.model;

/** A placement as the mediation's settings give it: its price and how that price is set. */
public class Yodo1MasNetworkPlacement {
    public double price;
    public String price_type;

    public Yodo1MasNetworkPlacement(double price, String price_type) {
        this.price = price;
        this.price_type = price_type;
    }
}
