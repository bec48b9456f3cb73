// Stand-in for Flurry (analytics and ad service, not reachable here).
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
