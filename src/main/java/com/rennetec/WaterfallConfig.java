package com.rennetec;

/**
 * The built-in waterfall, used when neither the server nor the cache has one: every network, in
 * the server's format.
 */
public class WaterfallConfig {

    private static final String CONFIG = "{\"waterfall\":{\"status\":\"success\",\"ttl\":5,\"priorityEnabled\":false,\"items\":["
            + "{\"type\":\"dfp\",\"position\":1,\"priority\":0,\"publisherId\":\"/0000000/scanner_\",\"clientId\":\"scanner\","
            + "\"fallbackTag\":\"2\",\"availableTags\":[\"1\",\"2\",\"3\"],\"startFromTagPosition\":1,"
            + "\"upgradeEnabled\":true,\"downgradeEnabled\":true,\"localBid\":true},"
            + "{\"type\":\"facebook\",\"position\":2,\"priority\":0,\"placementId\":\"YOUR_PLACEMENT_ID\"},"
            + "{\"type\":\"mopub\",\"position\":3,\"priority\":0,\"portraitAdUnitId\":\"mopub-portrait\",\"landscapeAdUnitId\":\"mopub-landscape\"},"
            + "{\"type\":\"applovin\",\"position\":4,\"priority\":0},"
            + "{\"type\":\"amazonads\",\"position\":5,\"priority\":0,\"appKey\":\"amazon-app-key\"},"
            + "{\"type\":\"inmobi\",\"position\":6,\"priority\":0,\"accountId\":\"inmobi-account\",\"placementId\":1000000000001},"
            + "{\"type\":\"flurry\",\"position\":7,\"priority\":0,\"apiKey\":\"flurry-api-key\",\"adSpace\":\"scanner_interstitial\"},"
            + "{\"type\":\"chartboost\",\"position\":8,\"priority\":0},"
            + "{\"type\":\"ironsource\",\"position\":9,\"priority\":0,\"appKey\":\"ironsource-app-key\"}"
            + "]}}";

    @Override
    public String toString() {
        return CONFIG;
    }
}
