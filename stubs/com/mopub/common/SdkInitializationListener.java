// Stand-in for the MoPub SDK (ad service, not reachable here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
