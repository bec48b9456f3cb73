/*
 * One callback through which the ad waterfall hands each event and its parameters to the host app.
 */
package com;

import java.util.List;

/**
 * Where the ad waterfall reports its events: names and values are parallel lists.
 */
public interface WaterfallAnalytics {
    void sendEvent(String eventName, List<String> paramsNames, List<String> paramsValues);
}
