// Stand-in for Flurry (analytics and ad service, not reachable here).
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
