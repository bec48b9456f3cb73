// Stand-in for Amazon Mobile Ads (ad service, not reachable here).
package com.amazon.device.ads;

public class AdRegistration {
    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }
}
