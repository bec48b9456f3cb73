// Stand-in for Amazon Mobile Ads (ad service, not reachable here).
package com.amazon.device.ads;

public interface Ad {
}
