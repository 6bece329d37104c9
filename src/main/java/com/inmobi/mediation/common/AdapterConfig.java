/*
 * One entry of GetAndroidConfigResponse's list: a network name and the class names of its banner
 * and interstitial adapters. The class names are plain strings, so nothing is loaded or checked
 * here, and every field stays null until set.
 */
package com.inmobi.mediation.common;

/**
 * One ad network the Android library can mediate to, with its two adapter classes.
 */
public class AdapterConfig {

    private String name;
    private String bannerAdapterClass;
    private String interstitialAdapterClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBannerAdapterClass() {
        return bannerAdapterClass;
    }

    public void setBannerAdapterClass(String bannerAdapterClass) {
        this.bannerAdapterClass = bannerAdapterClass;
    }

    public String getInterstitialAdapterClass() {
        return interstitialAdapterClass;
    }

    public void setInterstitialAdapterClass(String interstitialAdapterClass) {
        this.interstitialAdapterClass = interstitialAdapterClass;
    }
}
