// Stand-in for the Chartboost SDK (ad service, not reachable here).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND, INTERNAL
    }
}
