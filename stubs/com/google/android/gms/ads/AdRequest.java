package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad service (not served, no network): a request that carries nothing, since the
 * stand-in serves the same blank ad to every request.
 */
public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
