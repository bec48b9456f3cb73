/*
 * Plain public fields named after the dfp item's JSON keys, so Gson fills them directly; keys that
 * are absent keep Java defaults.
 */
package com.rennetec.network.doubleclick;

/**
 * The DFP network's settings in the waterfall JSON, read by Gson.
 */
public class DfpConfig {
    public String publisherId;
    public String clientId;
    public String fallbackTag;
    public String[] availableTags;
    public int startFromTagPosition;
    public boolean upgradeEnabled;
    public boolean downgradeEnabled;
    public boolean coppaEnabled;
    public boolean localBid;
}
