/*
 * How a placement's price is set; the tests map price_type strings onto these values.
 */
package com.drateno.mas.ad;

public enum Yodo1MasAdPriceType {
    None, Auto, Manual, Bidding, ClientBidding, Mediation
}
