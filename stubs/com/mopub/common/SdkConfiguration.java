// Stand-in for the MoPub SDK (ad service, not reachable here).
package com.mopub.common;

public class SdkConfiguration {

    public static class Builder {
        /**
         * The ad unit ID is ignored here, while the real builder keeps it.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
