/*
 * Pairs the ad that handled one load with whether that load succeeded. The adapters emit it
 * through their load observables, and both values are fixed when it is built.
 */
package com.rennetec.network;

/**
 * Outcome of one load attempt: the source that ran it and whether it ended with an ad loaded.
 */
public class AdRequest {
    private NetworkAd ad;
    private boolean loaded;

    public AdRequest(NetworkAd ad,boolean loaded) {
        this.ad = ad;
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public NetworkAd getAd() {
        return ad;
    }

    @Override
    public String toString() {
        return "AdRequest{" +
                "loaded=" + loaded +
                ", ad=" + ad +
                '}';
    }
}
