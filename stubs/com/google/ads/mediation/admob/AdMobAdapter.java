package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad service's AdMob adapter, which the app names only as the key of its network
 * extras.
 */
public class AdMobAdapter {
}
