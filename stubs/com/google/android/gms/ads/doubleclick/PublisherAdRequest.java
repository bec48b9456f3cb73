// Stand-in for Google Mobile Ads (ad service, not reachable here): a DFP request with its targeting.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PublisherAdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Map<String, String> customTargeting;
    public final Map<Class<?>, Bundle> networkExtras;

    private PublisherAdRequest(Builder builder) {
        customTargeting = builder.customTargeting;
        networkExtras = builder.networkExtras;
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new HashMap<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /**
         * The flag is dropped here, while the SDK's request carries it to the ad server.
         */
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        /**
         * The location is dropped here, while the SDK's request carries it.
         */
        public Builder setLocation(Location location) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
