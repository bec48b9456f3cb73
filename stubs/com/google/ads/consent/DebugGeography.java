// Stand-in for the Google consent SDK (ad consent service, not reachable here): where the user is taken to be, as the SDK's debug setting.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
