// Stand-in for Google Mobile Ads (ad service, not reachable here): the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
