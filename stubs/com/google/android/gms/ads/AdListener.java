package com.google.android.gms.ads;

/**
 * Stand-in for the ad service (not served, no network): the callbacks of a banner or interstitial.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
