// Stand-in for the Google consent SDK (ad consent service, not reachable here).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
