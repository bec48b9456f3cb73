/*
 * Holds an ordered list of ad sources, loads them concurrently, and tells a listener about filled
 * ads in waterfall-position order, then shows one with fallback. Loading runs either over the
 * whole list at once or group by group in ascending priority, moving to the next group only when a
 * group yields no filled cacheable ad. Both paths merge load results as they finish into an array
 * indexed by position and advance a shared cursor over it, so a position is reported only after
 * every earlier position has a result. After loading it sends an analytics event and a fill report
 * over a web socket. A nested deserializer builds the list from server JSON, sorting and
 * renumbering positions so that each ad's position equals its list index, which the loaders and
 * the show fallback rely on.
 */
package com.rennetec;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.WaterfallAnalytics;
import com.rennetec.consent.ConsentPreferences;
import com.rennetec.network.AmazonInterstitialAd;
import com.rennetec.network.AppLovinAdapter;
import com.rennetec.network.ChartboostInterstitialAd;
import com.rennetec.network.FacebookInterstitialAd;
import com.rennetec.network.FlurryInterstitialAd;
import com.rennetec.network.InMobiInterstitialAd;
import com.rennetec.network.IronSourceAdapter;
import com.rennetec.network.MoPubAdapter;
import com.rennetec.network.NetworkAd;
import com.rennetec.network.AdRequest;
import com.rennetec.network.doubleclick.DfpAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The list itself is the waterfall; once built by the deserializer, index i holds the ad whose
 * waterfall position is i.
 */
class Waterfall extends ArrayList<NetworkAd> {

    private static String LOG_TAG = "Bidco_Waterfall";
    private final AdReadyListener adReadyListener;
    private final WaterfallAnalytics analytics;
    private WebSocketConnector webSocketManager;
    /**
     * Only stored and exposed through the getter and setter here; the splash constructor leaves it
     * at 0.
     */
    private long ttl;
    /**
     * Set by loadAds and cleared by stopLoading when a run ends, so a loadAds call made during a
     * run returns without starting another.
     */
    private boolean loading = false;
    private boolean splashEnabled = false;
    /**
     * Defaults to true, so loadAds takes the grouped path unless the server JSON turns it off.
     */
    private boolean priorityEnabled = true;

    /**
     * Used by the deserializer; splashEnabled stays false.
     */
    public Waterfall(final WebSocketConnector webSocketManager, final long ttl, final WaterfallAnalytics analytics, final AdReadyListener adReadyListener) {
        this.webSocketManager = webSocketManager;
        this.ttl = ttl;
        this.analytics = analytics;
        this.adReadyListener = adReadyListener;
    }

    public boolean getSplashEnabled() {
        return splashEnabled;
    }

    /**
     * Leaves ttl at 0 and priorityEnabled at its default.
     */
    public Waterfall(final WebSocketConnector webSocketManager, final boolean splashEnabled, final WaterfallAnalytics analytics, final AdReadyListener adReadyListener) {
        this.webSocketManager = webSocketManager;
        this.splashEnabled = splashEnabled;
        this.analytics = analytics;
        this.adReadyListener = adReadyListener;
    }

    public void setPriorityEnabled(boolean priorityEnabled) {
        this.priorityEnabled = priorityEnabled;
    }

    /**
     * Synchronized together with the loading flag, so overlapping calls start at most one run; the
     * flag is cleared on the main thread when the run finishes.
     */
    public synchronized void loadAds(final Bundle bundle) {
        Timber.tag(LOG_TAG).w("try to load: loading?" + "- " + loading);
        if (loading) return;
        loading = true;
        Timber.tag(LOG_TAG).w("loading priority? " + priorityEnabled);
        if (priorityEnabled)
            loadByGroups(bundle);
        else
            loadOneByOne(bundle);
    }

    /**
     * Starts every ad's load at once and reports fills in position order through the cursor.
     */
    private void loadOneByOne(final Bundle bundle) {
        final int size = this.size();
        final AtomicInteger current = new AtomicInteger();
        //The array keeps the results in it's corresponding position
        final AdRequest[] loaded = new AdRequest[size];

        // flatMap merges the inner streams, so results arrive in completion order rather than
        // position order; this is why they are parked in loaded and released by the cursor. A
        // timeout or error becomes an unfilled AdRequest for that ad, so one failure does not end
        // the whole stream.
        Observable.range(0, size)
                .flatMap(i -> this.get(i).load(bundle).timeout(RenneTec.AD_LOADING_TIMEOUT, TimeUnit.MILLISECONDS).onErrorReturn(throwable -> {
                    RennetecCrashlyticsUtils.logException(throwable);
                    return new AdRequest(this.get(i), false);
                }).subscribeOn(Schedulers.computation()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(adRequest -> {
                    // observeOn the main thread makes this callback and doOnComplete run on one
                    // thread, so loaded and current are only touched there.
                    final int position = adRequest.getAd().getWaterfallPosition();
                    if (position < 0 || position > size) {
                        return;
                    }
                    loaded[position] = adRequest;
                    Timber.tag(LOG_TAG).i(loaded[position].getAd().getNetworkName() + " " + loaded[position].isLoaded());
                    // Only the result at the cursor is reported directly; a result for a later
                    // position waits in loaded until the chain reaches it.
                    if (position == current.get()) {
                        if (adRequest.isLoaded()) {
                            Timber.tag(LOG_TAG).i("OnAdReady load " + loaded[current.get()].getAd().getNetworkName());
                            adReadyListener.onAdLoaded(loaded[current.get()].getAd());
                        }
                        // A filled splash ad freezes the cursor, here or in the chain, so no later
                        // position is ever reported in this run.
                        if (!adRequest.isLoaded() || !adRequest.getAd().isCacheable()) {
                            // The chain walks forward over results that already arrived, reporting
                            // each filled one, and stops at the first empty slot or after a filled
                            // cacheable ad. Example with three ads: 2 arrives filled and
                            // cacheable, then 1 unfilled, then 0 unfilled; on 0 the cursor moves
                            // to 1 (no fill), then to 2, reports it and breaks, leaving the cursor
                            // at 2.
                            while (current.incrementAndGet() < size && loaded[current.get()] != null) {
                                if (loaded[current.get()].isLoaded()) {
                                    Timber.tag(LOG_TAG).i("OnAdReady(Chain) load" + loaded[current.get()].getAd().getNetworkName());
                                    adReadyListener.onAdLoaded(loaded[current.get()].getAd());
                                    if (loaded[current.get()].getAd().isCacheable()) break;
                                }
                            }
                        }
                    }
                })
                .doOnError(throwable -> Timber.tag(LOG_TAG).e(throwable.getMessage()))
                // Once all the loads are finished, report
                .doOnComplete(() -> {
                    Timber.tag(LOG_TAG).w("Stop loadingFullB start %s end %s nets %s", 0, current.get(), size);
                    // The whole list is reported as one request range starting at 0.
                    reportRequest(0, this);
                    stopLoading();
                    // Only a filled cacheable ad counts as success here; filled non-cacheable ads
                    // were already passed to the listener, but onAdFailed is still called if
                    // nothing cacheable filled.
                    boolean isAdLoaded = false;
                    for (int i = 0; i < size; i++) {
                        Timber.tag(LOG_TAG).i("Position %s %s loaded %s %s splash %s", i, loaded[i].isLoaded(), loaded[i].getAd().getAdName(), loaded[i].getAd().getWaterfallPosition(), loaded[i].getAd().isCacheable());
                        if ((loaded[i].isLoaded() && loaded[i].getAd() != null && loaded[i].getAd().isCacheable())) {
                            isAdLoaded = true;
                            break;
                        }
                    }
                    if (!isAdLoaded) {
                        Timber.tag(LOG_TAG).i("No fill for you ;)");
                        adReadyListener.onAdFailed();
                    }
                    // Runs on every completion, after the listener calls, with whatever results
                    // were stored.
                    sendFillReport(loaded);
                })
                .subscribe(result -> {
                }, RennetecCrashlyticsUtils::logException);
    }

    /**
     * Groups load one after another through loadGroups, sharing one loaded array and cursor, so
     * positions keep their meaning across the whole waterfall.
     */
    synchronized public void loadByGroups(final Bundle bundle) {
        final int size = this.size();
        final AtomicInteger current = new AtomicInteger();
        //The array keeps the results in it's corresponding position
        final AdRequest[] loaded = new AdRequest[size];
        loadGroups(groupByPriority().values().iterator(), loaded, current, size, bundle);
    }

    /**
     * Loads the next group and, from its completion callback, calls itself again until a group
     * yields a filled cacheable ad or the groups run out.
     */
    private void loadGroups(Iterator<List<NetworkAd>> contentIterator, final AdRequest[] loaded, final AtomicInteger current, final int size, final Bundle bundle) {
        // Running out of groups means no group produced a filled cacheable ad, so the run ends
        // with onAdFailed; an empty waterfall ends here at once.
        if (!contentIterator.hasNext()) {
            Timber.tag(LOG_TAG).i("No fill for you ;) byGroups");
            stopLoading();
            adReadyListener.onAdFailed();
            return;
        }
        final List<NetworkAd> list = contentIterator.next();
        StringBuilder builder = new StringBuilder();
        builder.append("New group:\n");
        for (NetworkAd ad : list) {
            builder.append(ad.getNetworkName());
            builder.append("\n");
        }
        Timber.tag(LOG_TAG).i(builder.toString());
        // Because the deserializer sorts by priority and renumbers, each group holds consecutive
        // positions, and once an earlier group has stored every result without a cacheable fill,
        // the chain has walked past its slots. The cursor here is then this group's first
        // position; for groups of sizes 2 and 3, start is 0 and then 2.
        final int start = current.get();
        Observable.range(0, list.size())
                .flatMap(i -> list.get(i).load(bundle).timeout(RenneTec.AD_LOADING_TIMEOUT, TimeUnit.MILLISECONDS).onErrorReturn(throwable -> {
                    RennetecCrashlyticsUtils.logException(throwable);
                    return new AdRequest(list.get(i), false);
                }).subscribeOn(Schedulers.computation()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(adRequest -> {
                    final int position = adRequest.getAd().getWaterfallPosition();
                    if (position < 0 || position > size) {
                        return;
                    }
                    loaded[position] = adRequest;
                    Timber.tag(LOG_TAG).i(loaded[position].getAd().getNetworkName() + " loaded: " + loaded[position].isLoaded() + " pos: " + position + " current: " + current.get());
                    if (position == current.get()) {
                        if (adRequest.isLoaded()) {
                            Timber.tag(LOG_TAG).w("OnAdReady loadByGroups " + loaded[current.get()].getAd().getNetworkName());
                            adReadyListener.onAdLoaded(loaded[current.get()].getAd());
                        }
                        if (!adRequest.isLoaded() || !adRequest.getAd().isCacheable()) {
                            // Slots of later groups are still empty, so during this group the
                            // chain stops no further than the next group's first position.
                            while (current.incrementAndGet() < size && loaded[current.get()] != null) {
                                if (loaded[current.get()].isLoaded()) {
                                    Timber.tag(LOG_TAG).w("OnAdReady(Chain) loadByGroups %s", loaded[current.get()].getAd().getNetworkName());
                                    adReadyListener.onAdLoaded(loaded[current.get()].getAd());
                                    if (loaded[current.get()].getAd().isCacheable()) break;
                                }
                            }
                        }
                    }
                })
                // Once all the loads are finished, report
                .doOnComplete(() -> {
                    Timber.tag(LOG_TAG).w("Stop loadingChunkByGroups? start %s end %s list %s nets %s", start, current.get(), loaded.length, list.size());
                    // The event name uses 1-based positions; start 2 with three ads gives Request
                    // ad 3-5.
                    reportRequest(start, list);
                    boolean isAdLoaded = false;
                    // Scans only this group's slots, from start to the end of the group.
                    for (int i = start; i < start + list.size(); i++) {
                        Timber.tag(LOG_TAG).i("Position %s %s loaded %s %s splash %s", i, loaded[i].isLoaded(), loaded[i].getAd().getAdName(), loaded[i].getAd().getWaterfallPosition(), loaded[i].getAd().isCacheable());
                        if ((loaded[i].isLoaded() && loaded[i].getAd() != null && loaded[i].getAd().isCacheable())) {
                            isAdLoaded = true;
                            break;
                        }
                    }
                    // With no filled cacheable ad in this group, the next priority group loads and
                    // the loading flag stays set until a later group succeeds or the groups run
                    // out.
                    if (!isAdLoaded)
                        loadGroups(contentIterator, loaded, current, size, bundle);
                    else {
                        stopLoading();
                    }
                    // A fill report goes out after every group, each covering all slots stored so
                    // far, including those of earlier groups.
                    sendFillReport(loaded);
                })
                .subscribe(result -> {
                }, RennetecCrashlyticsUtils::logException);
    }

    /**
     * Sends one analytics event naming the range, with each ad's name as a parameter and Fill or
     * No Fill as its value; an empty error message is shown as a timeout. Exceptions are logged
     * and swallowed, so reporting cannot break the completion callback.
     */
    private void reportRequest(int start, List<NetworkAd> list) {
        try {
            final String name = "Request ad " + (start + 1) + "-" + (start + list.size());
            final List<String> params = new ArrayList<>(), values = new ArrayList<>();
            for (NetworkAd ad : list) {
                params.add(ad.getAdName());
                final String info = ad.getErrorMessage();
                values.add(ad.isReady() ? "Fill" : ("No Fill " + (TextUtils.isEmpty(info) ? "(Timeout)" : "(" + info + ")")));
            }
            analytics.sendEvent(name, params, values);
        } catch (Exception e) {
            Timber.tag(LOG_TAG).e(e);
        }
    }

    /**
     * Clears the guard so the next loadAds call can start a run.
     */
    private void stopLoading() {
        Timber.tag(LOG_TAG).w("Stop loading");
        loading = false;
    }

    /**
     * TreeMap keys ascend, so values() yields groups from the lowest priority number up; inside a
     * group, ads keep list order, which is position order.
     */
    synchronized private Map<Integer, List<NetworkAd>> groupByPriority() {
        final Map<Integer, List<NetworkAd>> result = new TreeMap<>();
        for (NetworkAd ad : this) {
            if (result.get(ad.getPriority()) == null) {
                result.put(ad.getPriority(), new ArrayList<>());
            }
            result.get(ad.getPriority()).add(ad);
        }
        return result;
    }

    /**
     * Builds the report JSON and hands it to a web socket opened by the connector, working on the
     * computation scheduler rather than the main thread. Slots that never received a result are
     * skipped.
     */
    private void sendFillReport(final AdRequest[] requests) {

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "fillReport");
                object.put("sdkVersion", 8);
                JSONArray array = new JSONArray();
                for (AdRequest request : requests) {
                    if (request == null) continue;
                    JSONObject item = new JSONObject();
                    item.put("type", request.getAd().getNetworkName());
                    item.put("position", request.getAd().getWaterfallPosition());
                    item.put("fill", request.isLoaded());
                    item.put("tag", request.getAd().getLastTag());
                    if (request.getAd().getExtras() != null)
                        item.put("extra", request.getAd().getExtras());
                    array.put(item);
                }
                object.put("items", array);
                Timber.tag(LOG_TAG).i(object.toString());

                // The message is sent once the socket opens, and the socket is then closed with
                // 1000, the WebSocket normal-closure code; a failure also closes it.
                webSocketManager.connect(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                        try {
                            webSocket.send(object.toString());
                        } catch (Exception ex) {
                            RennetecCrashlyticsUtils.logException(ex);
                        }
                        webSocket.close(1000, null);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        // Replies from the server are only logged.
                        Timber.tag(LOG_TAG).i("Report onMessage %s", text);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);
                        webSocket.close(1000, null);
                    }
                });
            } catch (Exception ex) {
                // Errors while building or connecting are logged, and the observable still emits
                // true and completes.
                RennetecCrashlyticsUtils.logException(ex);
            }

            emitter.onNext(true);
            emitter.onComplete();

        }).subscribeOn(Schedulers.computation()).subscribe();

    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    /**
     * Posts to the main looper, so show always runs on the main thread, fallbacks included.
     */
    public void postShow(@NonNull NetworkAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> tryShow(ad));
    }

    // On failure, falls back to the next loaded ad after the failed position
    private void tryShow(@NonNull NetworkAd ad) {
        try {
            ad.show();
        } catch (Exception ex) {
            RennetecCrashlyticsUtils.logException(ex);
            // Scans the ads after the failed one by index, which equals position after
            // deserialization, and posts the first ready one; that show can fall back again in
            // turn.
            final int positionFailed = ad.getWaterfallPosition(), count = this.size();
            for (int j = positionFailed + 1; j < count; j++) {
                NetworkAd network = this.get(j);
                if (network.isReady()) {
                    postShow(network);
                    break;
                }
            }
        }
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Gson deserializer that builds a Waterfall from the server response, creating one network
     * adapter per recognized item type with the activity, consent and listener given at
     * construction.
     */
    static class WaterfallDeserializer implements JsonDeserializer {

        private final String placement;
        private final Activity activity;
        private final WebSocketConnector webSocketManager;
        private final ConsentPreferences consent;
        private final WaterfallAnalytics analytics;
        private final AdReadyListener adReadyListener;

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseWaterfall(json, typeOfT, context);
        }

        public WaterfallDeserializer(final Activity activity,
                                     final WebSocketConnector webSocketManager,
                                     final String placement,
                                     final ConsentPreferences consent,
                                     final AdReadyListener adReadyListener,
                                     final WaterfallAnalytics analytics) {
            this.activity = activity;
            this.webSocketManager = webSocketManager;
            this.placement = placement;
            this.consent = consent;
            this.adReadyListener = adReadyListener;
            this.analytics = analytics;
        }

        /**
         * A fatal error response yields an empty Waterfall with the server ttl, or 15 by default.
         * Any other non-success response yields an empty Waterfall with ttl and the priority
         * setting applied. Items are parsed only on success.
         */
        public Waterfall parseWaterfall(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonElement jsonElementWaterfall = json.getAsJsonObject().get("waterfall");
            JsonObject jsonObjectWaterfall = jsonElementWaterfall.getAsJsonObject();
            if (jsonObjectWaterfall != null) {
                // Records the raw waterfall JSON with the crash reporter under the key status.
                RennetecCrashlyticsUtils.setString("status", jsonObjectWaterfall.toString());
            }
            if (jsonObjectWaterfall == null || jsonObjectWaterfall.get("status") == null || !jsonObjectWaterfall.get("status").getAsString().equals("success")) {

                String msg = null;
                try {
                    // msg is optional; when it is missing, the exception is logged and the log
                    // line prints null.
                    msg = jsonObjectWaterfall.get("msg").getAsString();
                } catch (Exception ex) {
                    RennetecCrashlyticsUtils.logException(ex);
                }
                Timber.tag("WaterfallDeserializer").e("Fatal error: %s", msg);
                Timber.tag("WaterfallDeserializer").e("Contact Bidco support for any inquiry - support@bidco.example");

                if (jsonObjectWaterfall.has("isFatalError") && jsonObjectWaterfall.get("isFatalError").getAsBoolean()) {
                    long ttl = 15;
                    if (jsonObjectWaterfall.has("ttl"))
                        ttl = jsonObjectWaterfall.get("ttl").getAsLong();
                    return new Waterfall(webSocketManager, ttl, analytics, adReadyListener);
                }
            }
            // A non-fatal failure also falls through to here, so ttl must be present in that case
            // too.
            Waterfall waterfall = new Waterfall(webSocketManager, jsonObjectWaterfall.get("ttl").getAsLong(), analytics, adReadyListener);

            if (jsonObjectWaterfall.has("priorityEnabled")) {
                try {
                    waterfall.setPriorityEnabled(jsonObjectWaterfall.get("priorityEnabled").getAsBoolean());
                } catch (Exception ex) {
                    RennetecCrashlyticsUtils.logException(ex);
                }
            }

            if (!jsonObjectWaterfall.get("status").getAsString().equals("success")) {
                return waterfall;
            }

            JsonArray jsonArrayItems = jsonObjectWaterfall.get("items").getAsJsonArray();
            Timber.tag("WaterfallDeserializer").i(jsonObjectWaterfall.toString());
            // parse array items.
            int skipped = 0;
            for (int i = 0, size = jsonArrayItems.size(); i < size; i++) {

                try {
                    JsonObject jsonObjectItem = jsonArrayItems.get(i).getAsJsonObject();

                    NetworkAd adSource = null;
                    // An unmatched type leaves adSource null, and the item counts as skipped.
                    switch (jsonObjectItem.get("type").getAsString()) {
                        case "facebook":
                            adSource = new FacebookInterstitialAd(activity, jsonObjectItem);
                            break;
                        case "mopub":
                            adSource = new MoPubAdapter(activity, jsonObjectItem, consent);
                            break;
                        case "dfp":
                            adSource = new DfpAdapter(activity, webSocketManager, jsonObjectItem, placement, consent);
                            break;
                        case "flurry":
                            adSource = new FlurryInterstitialAd(activity, jsonObjectItem, consent);
                            break;
                        case "applovin":
                            adSource = new AppLovinAdapter(activity, consent);
                            break;
                        case "amazonads":
                            adSource = new AmazonInterstitialAd(activity, jsonObjectItem, consent);
                            break;
                        case "inmobi":
                            adSource = new InMobiInterstitialAd(activity, jsonObjectItem, consent);
                            break;
                        case "chartboost":
                            adSource = new ChartboostInterstitialAd(activity, jsonObjectItem, consent);
                            break;
                        case "ironsource":
                            adSource = new IronSourceAdapter(activity, jsonObjectItem, consent);
                            break;
                    }

                    if (adSource != null) {
                        adSource.setListener(adReadyListener);
                        adSource.setWaterfallPosition(jsonObjectItem.get("position").getAsInt() - skipped);
                        adSource.setNetworkName(jsonObjectItem.get("type").getAsString());
                        // Items without a priority default to 0, which sorts before any positive
                        // priority.
                        adSource.setPriority(Integer.valueOf(jsonObjectItem.has("priority") ? jsonObjectItem.get("priority").getAsInt() : 0));
                        waterfall.add(adSource);
                    } else
                        ++skipped;

                } catch (Exception ex) {
                    ++skipped;
                    RennetecCrashlyticsUtils.logException(ex);
                }
            }

            // Sorts by priority when groups load by it, then by position, and renumbers 0..size-1 so
            // that each ad's position equals its index even when positions were duplicated or had
            // gaps, and each group holds consecutive positions.
            Collections.sort(waterfall, (ad1, ad2) -> compareByPriority(ad1, ad2, waterfall.priorityEnabled));

            // Only changed positions are set; an exception for one ad is logged, and that ad keeps
            // its old position.
            for (int i = 0, size = waterfall.size(); i < size; i++) {
                try {
                    if (waterfall.get(i).getWaterfallPosition() != i)
                        waterfall.get(i).setWaterfallPosition(i);
                } catch (Exception ex) {
                    RennetecCrashlyticsUtils.logException(ex);
                }
            }
            return waterfall;
        }

        /**
         * Compares priorities, when they count, then positions.
         */
        private static int compareByPriority(NetworkAd ad1, NetworkAd ad2, boolean byPriority) {
            // With priority on, A at priority 1 position 0 and B at priority 0 position 1 sort as
            // B, A and are renumbered B 0, A 1; with priority off they stay A, B.
            int priority = byPriority ? ad1.getPriority().compareTo(ad2.getPriority()) : 0;
            return priority != 0 ? priority : ad1.getWaterfallPosition().compareTo(ad2.getWaterfallPosition());
        }
    }
}
