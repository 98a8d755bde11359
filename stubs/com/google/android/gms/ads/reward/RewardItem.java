package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's reward (not served, no network); the blank ads give none.
 */
public interface RewardItem {
}
