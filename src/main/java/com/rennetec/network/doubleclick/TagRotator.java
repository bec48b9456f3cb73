/*
 * Keeps a position into the configured tag list. The start position is clamped into range,
 * currentTag reads the tag at that position, and advance and retreat move it one step up or down
 * within the list when upgrades or downgrades are enabled.
 */
package com.rennetec.network.doubleclick;

public class TagRotator {
    private DfpConfig config;
    private String fallbackTag;

    private int position;
    private int tagCount;

    public TagRotator(DfpConfig config, String fallbackTag) {
        this.config = config;
        this.fallbackTag = fallbackTag;

        tagCount = config.availableTags.length;
        position = config.startFromTagPosition;
        clampPosition();
    }

    private void clampPosition() {
        if (tagCount < 1) {
            // An empty list is replaced in the shared config by the fallback alone, and tagCount
            // stays 0, so advance and retreat never move.
            config.availableTags = new String[] { fallbackTag };
            position = 0;
        }

        if (position > -1 && position < config.availableTags.length) {
            return;
        }

        // An out-of-range start falls to the middle; e.g. 5 tags with a start of 9 gives position
        // 2.
        position = tagCount / 2;
    }

    /**
     * Synchronized with advance and retreat, which run from ad callbacks while fetches read the
     * tag.
     */
    public synchronized String currentTag() {
        try {
            return config.availableTags[position];
        } catch (Exception e) {
            // position out of range
            return fallbackTag;
        }

    }

    public synchronized void advance() {
        if (!config.upgradeEnabled) {
            return;
        }

        if (position + 1 < tagCount) {
            position++;
        }
     }

     public synchronized void retreat() {
        if (!config.downgradeEnabled) {
            return;
        }

        if (position - 1 > -1) {
            position--;
        }
     }
}
