/*
 * Loads Google Ad Manager interstitials whose ad unit id ends with a tag chosen at load time. load
 * first checks readiness on the main thread. Then, on an io thread, it either reports the loaded
 * ad or fetches a tag, taking it from a TagRotator when config.localBid is set and otherwise
 * asking a server over a WebSocket, with the configured fallback used on failure. The tag is
 * recorded, a PublisherAdRequest is built with COPPA, client-id, consent and location settings,
 * and loadAd is posted to the main looper. DfpAdListener reports the load result to the emitter,
 * moves the rotator up or down, and forwards open, click and close events.
 */
package com.rennetec.network.doubleclick;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rennetec.RennetecCrashlyticsUtils;
import com.rennetec.WebSocketConnector;
import com.rennetec.consent.ConsentPreferences;
import com.rennetec.network.AdRequest;
import com.rennetec.network.NetworkAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

import timber.log.Timber;

public class DfpAdapter extends NetworkAd<PublisherInterstitialAd> {

    /**
     * Parsed from the JSON config with Gson in the constructor; setLocalBid changes it later,
     * which switches the tag source used by the next fetchTag.
     */
    private DfpConfig config;

    private Activity activity;

    private WebSocketConnector webSocketConnector;

    /**
     * Sent as "clientId" in the WebSocket tag request, while the config's own clientId goes out as
     * "adunit" and as the "client-id" targeting value.
     */
    private String clientId;

    /**
     * Created lazily by the first local-bid fetch and kept for the adapter's lifetime, so its
     * position carries over between loads.
     */
    private TagRotator tagRotator;

    private String tagInUse;
    private final ConsentPreferences consent;

    public DfpAdapter(Activity activity, WebSocketConnector webSocketConnector, JsonObject config, String clientId, ConsentPreferences consent) {
        this.consent = consent;
        this.activity = activity;
        Gson gson = new Gson();
        this.config = gson.fromJson(config, DfpConfig.class);
        this.clientId = clientId;
        this.webSocketConnector = webSocketConnector;
        tagInUse = this.config.fallbackTag;
    }

    @Override
    public Observable<AdRequest> load(Bundle extra) {
        Timber.tag("Rennetec_DFP").i("load ad");
        errorMessage = null;

        // subscribeOn makes checkReady, and so ad.isLoaded, run on the main thread, and observeOn
        // moves loadAfterTag and the tag fetch onto an io thread.
        return Single.create(this::checkReady)
                     .subscribeOn(AndroidSchedulers.mainThread())
                     .observeOn(Schedulers.io())
                     .flatMapObservable(isReady -> loadAfterTag(extra, isReady));
    }

    private void checkReady(SingleEmitter<Boolean> emitter) throws Exception {
        emitter.onSuccess(isReady());
    }

    /**
     * Wraps dispatchLoad so the AdRequest stream is only created once the readiness value is
     * known.
     */
    private ObservableSource<AdRequest> loadAfterTag(Bundle extra, Boolean isReady) throws Exception {
        return Observable.create(emitter -> dispatchLoad(isReady, extra, emitter));
    }

    private void dispatchLoad(Boolean isReady, Bundle extra, ObservableEmitter<AdRequest> emitter) throws Exception {
        if (isReady) {
            emitResult(emitter, true);
        } else {
            fetchTag(emitter, extra);
        }
    }

    public void setLocalBid(boolean value) {
        config.localBid = value;
    }

    @Override
    public void show() {
        if (ad != null && isReady()) {
            ad.show();
        }
    }

    private void fetchTag(ObservableEmitter<AdRequest> emitter, Bundle extra) {
        // The flag is read on each load, so calling setLocalBid between loads switches the source
        // without rebuilding anything.
        Observable<String> tagObservable = config.localBid ? fetchLocalBidTag() : fetchRemoteTag();

        // use tag "2" if no fallback tag is configured
        String fallbackTag = TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag;
        // firstOrError takes only the first tag, and the subscription's own result is discarded
        // because requestAdWithTag answers the AdRequest emitter itself; e.g. a remote error turns
        // into the fallback, say "5", and the ad unit becomes publisherId followed by "5".
        tagObservable.onErrorReturnItem(fallbackTag)
                .firstOrError()
                .observeOn(Schedulers.io())
                .doOnSuccess(tag -> requestAdWithTag(extra, emitter, tag))
                .subscribe();
    }

    private void requestAdWithTag(Bundle extra, ObservableEmitter<AdRequest> emitter, String tag) throws Exception {
        try {
            // The tag is stored before the request is built, so getAdName and getExtras already
            // report it even if building or loading then fails.
            tagInUse = tag;
            setLastTag(tagInUse);

            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                    .tagForChildDirectedTreatment(config.coppaEnabled)
                    .addCustomTargeting("client-id", config.clientId);

            configureRequest(builder);
            applyNonPersonalizedAds(builder);
            applyLocation(extra, builder);

            // Each fetched tag gets a new interstitial that replaces the previous one, so isReady
            // and show then refer to this object.
            ad = new PublisherInterstitialAd(activity);
            // The two strings are joined as they are; publisherId "/1234/app_" with tag "3" gives
            // "/1234/app_3".
            ad.setAdUnitId(config.publisherId + tag);
            ad.setAdListener(new DfpAdListener(emitter));

            // The ad object is built on the io thread, but the load is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> loadRequest(builder));
        } catch (Exception e) {
            errorMessage = e.getMessage();
            RennetecCrashlyticsUtils.logException(e);
            emitResult(emitter, false);
        }
    }

    private void loadRequest(PublisherAdRequest.Builder builder) {
        try {
            // A throw here records and logs the message without calling emitResult, so from this
            // point the emitter hears only from DfpAdListener.
            ad.loadAd(builder.build());
        } catch (Exception e) {
            errorMessage = e.getMessage();
            RennetecCrashlyticsUtils.logException(e);
        }
    }

    private String getTagKey() {
        return "DFP_tag_" + getLastTag();
    }

    private void configureRequest(PublisherAdRequest.Builder builder) {

    }

    private void applyNonPersonalizedAds(PublisherAdRequest.Builder builder) {
        // Non-personalized ads are requested only for EEA users who have not consented; everyone
        // else gets the default request.
        boolean nonPersonalized = consent.getEea() && !consent.getConsent();
        if (nonPersonalized) {
            Bundle bundle = new Bundle();
            // "npa" set to "1" is the AdMob network extra that asks for non-personalized ads.
            bundle.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
    }

    private void applyLocation(Bundle extra, PublisherAdRequest.Builder builder) {
        // set geo location if it's provided
        if (extra != null) {
            try {
                Location location = extra.getParcelable("location");
                if (location != null) {
                    builder.setLocation(location);
                }
            } catch (Exception e) {
                // location is optional, ignore failures
            }
        }
    }

    private Observable<String> fetchLocalBidTag() {
        return Observable.create(this::fetchLocalTag);
    }

    private void fetchLocalTag(ObservableEmitter<String> emitter) throws Exception {
        Timber.tag("Rennetec_DFP").d("getTagLocalBid %s", Thread.currentThread());
        if (tagRotator == null) {
            // use tag "2" if no fallback tag is configured
            String fallbackTag = TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag;
            // The rotator gets the same fallback as fetchTag, so an empty tag list reduces to that
            // single tag.
            tagRotator = new TagRotator(config, fallbackTag);
        }
        String tag = tagRotator.currentTag();
        // Emits one tag and completes synchronously on the subscribing thread.
        emitter.onNext(tag);
        emitter.onComplete();
    }

    private Observable<String> fetchRemoteTag() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                WebSocketListener listener = new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                        try {
                            // The request carries the message type, the client id given to the
                            // constructor, the config's clientId as the ad unit, and a fixed
                            // sdkVersion of 8.
                            JSONObject json = new JSONObject();
                            json.put("type", "tag");
                            json.put("clientId", clientId);
                            json.put("adunit", config.clientId);
                            json.put("sdkVersion", 8);
                            webSocket.send(json.toString());
                        } catch (Exception e) {
                            RennetecCrashlyticsUtils.logException(e);
                            // 1000 is the WebSocket normal-closure code; when sending fails, the
                            // socket is closed and the fallback emitted, so the load still goes
                            // ahead.
                            webSocket.close(1000, null);

                            // use tag "2" if no fallback tag is configured
                            String fallbackTag = TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag;
                            emitter.onNext(fallbackTag);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        // The socket is closed on the first reply, so one message decides the tag.
                        webSocket.close(1000, null);
                        try {
                            JSONObject json = new JSONObject(text);

                            // use tag "2" if no fallback tag is configured
                            String fallbackTag = TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag;

                            // A reply without "tag" falls back; e.g. {"tag":"4"} gives "4" and {}
                            // gives the fallback.
                            String tag = json.optString("tag", fallbackTag);

                            emitter.onNext(tag);
                            emitter.onComplete();
                        } catch (Exception e) {
                            RennetecCrashlyticsUtils.logException(e);

                            // use tag "2" if no fallback tag is configured
                            String fallbackTag = TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag;

                            emitter.onNext(fallbackTag);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);
                        // A connection failure resolves to the fallback tag rather than an error,
                        // so onErrorReturnItem in fetchTag is not reached from here.
                        webSocket.close(1000, null);

                        // use tag "2" if no fallback tag is configured
                        String fallbackTag = TextUtils.isEmpty(config.fallbackTag) ? "2" : config.fallbackTag;

                        emitter.onNext(fallbackTag);
                        emitter.onComplete();
                    }
                };
                webSocketConnector.connect(listener);
            }
        });
    }

    @Override
    public JSONObject getExtras() {
        // Reports the config's clientId, the last tag used as "adunit", and whether tags come from
        // local bidding.
        JSONObject json = new JSONObject();
        try {
            json.put("clientId", config.clientId);
            json.put("adunit", getLastTag());
            json.put("isLocalBid", config.localBid);
        } catch (Exception e) {
            RennetecCrashlyticsUtils.logException(e);
        }

        return json;
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isLoaded();
    }

    @Override
    public String getAdName() {
        return getTagKey();
    }

    private class DfpAdListener extends AdListener {
        private ObservableEmitter<AdRequest> emitter;

        public DfpAdListener(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // A fill moves a local-bid rotator one tag up; with remote tags there is no rotator
            // and nothing moves.
            if (tagRotator != null) tagRotator.advance();
            emitResult(emitter, true);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The numeric code becomes a readable name, which is then logged and kept as
            // errorMessage.
            errorMessage = errorName(errorCode);
            Timber.tag("Rennetec_DFP").e("onAdFailedToLoad %s", errorMessage);
            // A failed load moves the rotator one position down, so the next local-bid fetch uses
            // the lower tag.
            if (tagRotator != null) tagRotator.retreat();
            emitResult(emitter, false);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (getListener() != null) {
                getListener().onAdOpened(DfpAdapter.this);
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (getListener() != null) {
                getListener().onAdClicked(DfpAdapter.this);
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (getListener() != null) {
                getListener().onAdClosed(DfpAdapter.this);
            }
        }
    }

    /**
     * Maps the four listed PublisherAdRequest error codes to names, and any other value, such as
     * 7, becomes "Unknown code: 7".
     */
    private String errorName(int errorCode) {
        String errorName;
        switch (errorCode) {
            case PublisherAdRequest
                    .ERROR_CODE_INTERNAL_ERROR:
                errorName = "INTERNAL_ERROR";
                break;
            case PublisherAdRequest.
                    ERROR_CODE_INVALID_REQUEST:
                errorName = "INVALID_REQUEST";
                break;
            case PublisherAdRequest.
                    ERROR_CODE_NETWORK_ERROR:
                errorName = "NETWORK_ERROR";
                break;
            case PublisherAdRequest.
                    ERROR_CODE_NO_FILL:
                errorName = "NO_FILL";
                break;
            default:
                errorName = "Unknown code: " + errorCode;
                break;
        }
        return errorName;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
