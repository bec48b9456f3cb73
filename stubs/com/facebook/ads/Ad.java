// Stand-in for Facebook Audience Network (ad service, not reachable here).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
