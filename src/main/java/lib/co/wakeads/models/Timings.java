/*
 * Shared time limits in milliseconds: navigation gap, background time before ads, caching, and
 * auto-close.
 */
package lib.co.wakeads.models;

public final class Timings {

    public final static int NAVIGATION_TIME = 3 * 1_000;
    public final static int BACKGROUND_TIME_FOR_ADS = 5 * 60 * 1_000;
    public final static int CACHE_TIME = 30 * 60 * 1_000;
    public final static int DESTROYER_TIME = 7 * 1_000;
}
