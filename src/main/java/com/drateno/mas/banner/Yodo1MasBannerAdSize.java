/*
 * Names the banner ad sizes, with Banner as the one constant defined.
 */
package com.drateno.mas.banner;

public enum Yodo1MasBannerAdSize {
    Banner
}
