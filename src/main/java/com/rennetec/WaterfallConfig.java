/*
 * Holds the fallback waterfall as a single JSON string, which toString returns unchanged for a
 * parser to read.
 */
package com.rennetec;

/**
 * The built-in waterfall, used when neither the server nor the cache has one: every network, in
 * the server's format, its place in the waterfall its priority.
 */
public class WaterfallConfig {

    /**
     * One waterfall object with status, ttl, priorityEnabled set to false and an items array. Each
     * item has a type and equal position and priority, followed by that network's own keys. The
     * dfp item's keys match the fields of DfpConfig.
     */
    private static final String CONFIG = "{\"waterfall\":{\"status\":\"success\",\"ttl\":5,\"priorityEnabled\":false,\"items\":["
            + "{\"type\":\"dfp\",\"position\":1,\"priority\":1,\"publisherId\":\"/0000000/scanner_\",\"clientId\":\"scanner\","
            + "\"fallbackTag\":\"2\",\"availableTags\":[\"1\",\"2\",\"3\"],\"startFromTagPosition\":1,"
            + "\"upgradeEnabled\":true,\"downgradeEnabled\":true,\"localBid\":true},"
            + "{\"type\":\"facebook\",\"position\":2,\"priority\":2,\"placementId\":\"YOUR_PLACEMENT_ID\"},"
            + "{\"type\":\"mopub\",\"position\":3,\"priority\":3,\"portraitAdUnitId\":\"mopub-portrait\",\"landscapeAdUnitId\":\"mopub-landscape\"},"
            + "{\"type\":\"applovin\",\"position\":4,\"priority\":4},"
            + "{\"type\":\"amazonads\",\"position\":5,\"priority\":5,\"appKey\":\"amazon-app-key\"},"
            + "{\"type\":\"inmobi\",\"position\":6,\"priority\":6,\"accountId\":\"inmobi-account\",\"placementId\":1000000000001},"
            + "{\"type\":\"flurry\",\"position\":7,\"priority\":7,\"apiKey\":\"flurry-api-key\",\"adSpace\":\"scanner_interstitial\"},"
            + "{\"type\":\"chartboost\",\"position\":8,\"priority\":8},"
            + "{\"type\":\"ironsource\",\"position\":9,\"priority\":9,\"appKey\":\"ironsource-app-key\"}"
            + "]}}";

    /**
     * The configuration is reached only by converting an instance to a string; there is no other
     * accessor.
     */
    @Override
    public String toString() {
        return CONFIG;
    }
}
