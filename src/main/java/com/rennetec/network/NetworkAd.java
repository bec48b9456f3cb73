/*
 * Holds the state shared by the network interstitials: the SDK ad object, waterfall position,
 * priority, names, listener, loading flag and last error. It also holds emitResult, which each
 * subclass here calls to finish a load. Each call to emitResult sends one AdRequest, carrying this
 * source and a loaded flag, and then completes the stream. Equality is based on the ad objects,
 * waterfall position, network name, ad name and priority.
 */
package com.rennetec.network;

import android.support.annotation.Nullable;

import com.rennetec.AdReadyListener;
import com.rennetec.RennetecCrashlyticsUtils;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

/**
 * Base for one network's interstitial. Subclasses report every load through emitResult, which
 * sends one AdRequest and then completes the stream.
 */
public abstract class NetworkAd<T> implements AdSource {

    /**
     * Declared volatile, so a write to ad on one thread is visible to reads of it on any other
     * thread.
     */
    protected volatile T ad;
    protected T secondAd;
    protected Integer waterfallPosition;
    protected String networkName;
    protected String lastTag;
    protected AdReadyListener listener;
    /**
     * Set by subclasses when a request starts, and reset by emitResult on either outcome.
     */
    protected boolean loading = false;
    protected Integer priority;
    /**
     * Null while loading or after a success. Subclasses usually set it before emitting a failure,
     * but some failure paths leave it null.
     */
    @Nullable protected String errorMessage;

    protected void emitResult(ObservableEmitter<AdRequest> emitter, boolean loaded) {
        if (loaded) {
            // A success wipes any message left by a previous failure.
            errorMessage = null;
        }
        setLoading(false);
        // If no emitter was ever stored, nothing is emitted and the case is only logged.
        if(emitter != null) {
            emitter.onNext(new AdRequest(this, loaded));
            emitter.onComplete();
        } else {
            RennetecCrashlyticsUtils.logException(new Throwable("Subscriber is null"));
        }
    }

    public abstract String getAdName();
    public abstract boolean isCacheable();

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setListener(AdReadyListener listener) {
        this.listener = listener;
    }

    protected void setLastTag(String lastTag) {
        this.lastTag = lastTag;
    }

    public AdReadyListener getListener() {
        return listener;
    }

    public String getLastTag() {
        return lastTag;
    }

    public String getNetworkName() {
        return this.networkName;
    }
    public void setWaterfallPosition(int waterfallPosition) {
        this.waterfallPosition = waterfallPosition;
    }

    public Integer getWaterfallPosition() {
        return waterfallPosition;
    }

    public Integer getPriority() {
        return priority;
    }

    public JSONObject getExtras() {
        return null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isReady() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkAd<?> other = (NetworkAd<?>) o;
        // lastTag, listener, loading and errorMessage are left out, so two sources that differ
        // only in those fields compare equal.
        return objectsEqual(ad, other.ad) && objectsEqual(secondAd, other.secondAd) && objectsEqual(waterfallPosition, other.waterfallPosition) && objectsEqual(networkName, other.networkName) && objectsEqual(getAdName(), other.getAdName()) && objectsEqual(priority, other.priority);

    }

    private boolean objectsEqual(Object o1, Object o2) {
        // Two nulls count as equal, and a null never equals a non-null value.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    @Override
    public String toString() {
        return "Ad{" +
                "ad=" + ad +
                ", ad2nd=" + secondAd +
                ", waterfallPosition=" + waterfallPosition +
                ", networkName='" + networkName + '\'' +
                ", adName='" + getAdName() + '\'' +
                ", lastTag='" + lastTag + '\'' +
                ", priority=" + priority +
                '}';
    }
}
