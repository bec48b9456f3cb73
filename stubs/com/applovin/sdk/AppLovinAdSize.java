// Stand-in for the AppLovin SDK (ad service, not reachable here).
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
