/*
 * Fetches an ad waterfall configuration over a WebSocket when the manager is constructed. If that
 * fails, it falls back to a cached, HTTP-fetched or hardcoded configuration, keeps the result for
 * a clamped TTL and then fetches again. Ads that the waterfall reports as loaded, through the
 * AdReadyListener callbacks, are kept in a priority-ordered set, and showAd hands the first
 * eligible one back to the waterfall to show. The waterfall field is written on an Rx computation
 * thread and cleared on the main thread. The showPending flag records load or show calls made
 * while no waterfall exists; they are replayed as a load once a request completes.
 */
package com.rennetec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.WaterfallAnalytics;
import com.rennetec.consent.ConsentPreferences;
import com.rennetec.network.MoPubAdapter;
import com.rennetec.network.NetworkAd;
import com.rennetec.network.doubleclick.DfpAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

import timber.log.Timber;

public class RtbWaterfallManager implements AdReadyListener
{
    private final WaterfallAnalytics analytics;

    private SharedPreferences prefs;

    private Activity activity;

    private String apiKey;

    private String packageName;

    /**
     * Set by loadAd or showAd while waterfall is null; flushPendingShow clears it and loads ads
     * once a waterfall arrives.
     */
    private boolean showPending = false;

    /**
     * Volatile because applyWaterfall writes it on a computation thread and expireWaterfall clears
     * it on the main thread; null means not yet received or expired.
     */
    private volatile Waterfall waterfall;

    private Gson gson;

    private AdListener listener;

    private WebSocketConnector client;

    /**
     * Loaded ads waiting to be shown, in ascending priority order. A TreeSet treats comparator
     * equality as identity, so an ad whose priority equals one already held is not added.
     */
    private TreeSet<NetworkAd> ads = new TreeSet<>(RtbWaterfallManager::compareAds);

    /**
     * The same Bundle goes to every loadAds call, so changes made through getExtras affect later
     * loads.
     */
    private Bundle extras;

    /**
     * Becomes true when a MoPubAdapter ad opens or closes; nothing in this class resets it.
     */
    private boolean networkAdShown = false;

    /**
     * After this many seconds without a reply, the request stream errors and the fallback
     * waterfall is used instead.
     */
    private int timeoutSeconds = 10;

    /**
     * toTtlMillis clamps a waterfall TTL into this range of minutes; defaultTtlMinutes is the TTL
     * given to a waterfall read from the cache.
     */
    private int minTtlMinutes = 1;
    private int maxTtlMinutes = 30;
    private int defaultTtlMinutes = 5;

    public RtbWaterfallManager(Activity activity, String apiKey, ConsentPreferences preferences, WaterfallAnalytics analytics)
    {
        this.activity = activity;

        this.apiKey = apiKey;

        this.analytics = analytics;

        packageName = this.activity.getPackageName();

        // Holds the last raw waterfall JSON under the key "waterfall"; cacheWaterfall writes it
        // and loadWaterfall reads it.
        prefs = activity.getSharedPreferences("renneTecContent", Context.MODE_PRIVATE);

        client = new WebSocketConnector();

        GsonBuilder builder = new GsonBuilder();

        // The deserializer gets this manager as its listener, so waterfalls parsed by gson report
        // ad events to the callbacks below.
        Waterfall.WaterfallDeserializer deserializer = new Waterfall.WaterfallDeserializer(this.activity, client, apiKey, preferences, this, analytics);

        gson = builder
                .registerTypeAdapter(Waterfall.class, deserializer)
                .create();

        Timber.tag("Rennetec_RTB").i("RTB Initializing package: %s", packageName);

        extras = new Bundle();

        // Starts the asynchronous fetch. Until it completes, waterfall is null, and load or show
        // calls only set showPending.
        requestWaterfall();
    }

    // Orders ads by their priority
    private static int compareAds(NetworkAd a1, NetworkAd a2)
    {
        // Lower priority values sort first, so showAd tries them first.
        return a1.getPriority() - a2.getPriority();
    }

    /**
     * The stream keeps the first emission. If no reply comes within timeoutSeconds, the timeout
     * error is replaced by a fallback waterfall. Each request therefore ends with one
     * applyWaterfall call followed by flushPendingShow, both on the computation scheduler.
     */
    private void requestWaterfall()
    {
        Timber.tag("Rennetec_RTB").e("initialize");

        // Each socket path emits one waterfall and completes. A send exception, socket failure or
        // parse error emits a fallback built with the flag true and a null listener.
        Observable.create(new ObservableOnSubscribe<Waterfall>()
        {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Waterfall> emitter)
            {
                WebSocket socket = RtbWaterfallManager.this.client.connect(new WebSocketListener()
                {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response)
                    {
                        super.onOpen(webSocket, response);

                        try
                        {
                            // The request is sent as soon as the socket opens; onMessage handles
                            // the single text reply.
                            JSONObject fields = new JSONObject();
                            fields.put("type", "waterfall");
                            fields.put("clientId", RtbWaterfallManager.this.apiKey);
                            fields.put("package", RtbWaterfallManager.this.packageName);
                            fields.put("sdkVersion", 8);

                            webSocket.send(fields.toString());
                        }
                        catch (Exception ex)
                        {
                            webSocket.close(1000, null);

                            emitter.onNext(new Waterfall(RtbWaterfallManager.this.client, true, analytics, null));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text)
                    {
                        super.onMessage(webSocket, text);

                        // Only one reply is expected, so the socket is closed before the reply is
                        // parsed.
                        webSocket.close(1000, null);

                        try
                        {
                            Waterfall waterfall = gson.fromJson(text, Waterfall.class);

                            // The cache is written only after fromJson succeeds, so text that
                            // fails to parse here is not cached.
                            cacheWaterfall(text);

                            emitter.onNext(waterfall);
                            emitter.onComplete();
                        }
                        catch (Exception ex)
                        {
                            RennetecCrashlyticsUtils.logException(ex);

                            emitter.onNext(new Waterfall(RtbWaterfallManager.this.client, true, analytics, null));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response)
                    {
                        super.onFailure(webSocket, t, response);

                        webSocket.close(1000, null);

                        emitter.onNext(new Waterfall(RtbWaterfallManager.this.client, true, analytics, null));
                        emitter.onComplete();
                    }
                });
                // A stream disposed first, by the timeout, closes its socket.
                emitter.setCancellable(() -> socket.close(1000, null));
            }
        })
                .take(1)
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .onErrorReturnItem(new Waterfall(client, true, analytics, null))
                .doOnNext(this::applyWaterfall)
                .doOnError(RtbWaterfallManager::logError)
                .doOnComplete(this::flushPendingShow)
                .subscribeOn(Schedulers.computation())
                .subscribe();

    }

    private void applyWaterfall(Waterfall w) throws Exception
    {
        try
        {
            // A waterfall that reports splash enabled, including any fallback built with the flag
            // true, is replaced by the result of the loadWaterfall chain; otherwise the received
            // one is used directly. Any exception is logged, and no expiry is scheduled.
            if (w.getSplashEnabled())
            {
                waterfall = loadWaterfall();
            }
            else
            {
                waterfall = w;
            }

            // For example, a TTL of 45 minutes is clamped to 30, giving 1,800,000 ms.
            long ttl = toTtlMillis(waterfall.getTtl());

            // Request a fresh waterfall once this one expires
            Handler handler = new Handler(Looper.getMainLooper());
            // Because of the main looper, expireWaterfall runs on the main thread, while the
            // request it starts runs on the computation scheduler; that request schedules the next
            // expiry.
            handler.postDelayed(this::expireWaterfall, ttl);
        }
        catch (Exception ex)
        {
            RennetecCrashlyticsUtils.logException(ex);

            Timber.tag("Rennetec_RTB").wtf("Waterfall is null");
        }
    }

    /**
     * Clearing under the lock makes loadAd and showAd record a pending request until the new
     * waterfall arrives. Ads already in the ads set are kept.
     */
    private void expireWaterfall()
    {
        synchronized (this)
        {
            Timber.tag("Rennetec_RTB").i("Waterfall TTL");
            waterfall = null;
            requestWaterfall();
        }
    }

    private static void logError(Throwable e)
    {
        Timber.e(e.getMessage());

    }

    /**
     * Runs after each request stream completes. A pending request, whether it came from loadAd or
     * showAd, is replayed only as a loadAds call, not as a show.
     */
    private void flushPendingShow() throws Exception
    {
        Timber.tag("Rennetec_RTB").i("Waterfall initialized");

        synchronized (this)
        {
            if (waterfall != null && showPending)
            {
                showPending = false;
                waterfall.loadAds(extras);
            }
        }
    }

    /**
     * Returns the live bundle that later loadAds calls use, not a copy.
     */
    public Bundle getExtras()
    {
        return extras;
    }

    // Fallback chain: cached waterfall, then HTTP server, then hardcoded config, then an empty one
    private Waterfall loadWaterfall()
    {
        Waterfall waterfall = null;

        try
        {
            Timber.tag("Rennetec_RTB").e("Load waterfall from cache");

            String json = prefs.getString("waterfall", null);

            if (!TextUtils.isEmpty(json))
            {
                waterfall = gson.fromJson(json, Waterfall.class);

                // The cached waterfall's own TTL is replaced by defaultTtlMinutes, so a cached
                // config is refetched after 5 minutes.
                waterfall.setTtl(defaultTtlMinutes);

                // DfpAdapter ads from the cache are marked for local bidding. If marking one ad
                // fails, the error is logged and the loop continues with the rest.
                for (NetworkAd ad : waterfall)
                {
                    if (ad instanceof DfpAdapter)
                    {
                        try
                        {
                            ((DfpAdapter) ad).setLocalBid(true);
                        }
                        catch (Exception error)
                        {
                            RennetecCrashlyticsUtils.logException(error);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            RennetecCrashlyticsUtils.logException(ex);
        }

        // Reached when the cache had no entry, held empty text, or failed to parse.
        if (waterfall == null)
        {
            try
            {
                Timber.tag("Rennetec_RTB").e("Load waterfall from the HTTP server");

                // A blocking HTTP call on the calling thread, which is the computation scheduler
                // when reached through applyWaterfall.
                String json = fetchWaterfallFromServer();

                if (!TextUtils.isEmpty(json))
                {
                    waterfall = gson.fromJson(json, Waterfall.class);
                }

            }
            catch (Exception ex)
            {
                RennetecCrashlyticsUtils.logException(ex);
            }
        }

        if (waterfall == null)
        {
            try
            {
                Timber.tag("Rennetec_RTB").e("Load waterfall from hardcoded values");

                // The hardcoded config is turned into JSON text and parsed with the same
                // deserializer as server replies.
                String json = new WaterfallConfig().toString();

                waterfall = gson.fromJson(json, Waterfall.class);
            }
            catch (Exception e)
            {
                e.getMessage();
            }
        }

        if (waterfall == null)
        {

            Timber.tag("Rennetec_RTB").e("Hope is lost, no available waterfall!");

            // The last resort is built with maxTtlMinutes (30) and this manager as its listener.
            waterfall = new Waterfall(client, maxTtlMinutes, analytics, this);
        }

        return waterfall;
    }

    private String fetchWaterfallFromServer()
    {
        try
        {
            // The URL is HTTP_ADDRESS, then apiKey, then "/8", the same number the socket request
            // sends as sdkVersion.
            Request request = new Request.Builder()
                    .url(WebSocketConnector.HTTP_ADDRESS + apiKey + "/8")
                    .build();


            Call call = client.newCall(request);

            Response response = call.execute();

            // Any exception is logged and null is returned, which loadWaterfall treats like an
            // empty reply and moves on to the hardcoded config.
            return response.body().string();
        }
        catch (Exception ex)
        {
            RennetecCrashlyticsUtils.logException(ex);
        }

        return null;
    }

    // Clamps the TTL to the allowed range of minutes and converts it to milliseconds
    private long toTtlMillis(long ttlMinutes)
    {
        // For example, 0 minutes becomes 1, giving 60,000 ms; values from 1 to 30 pass unchanged.
        if (ttlMinutes > maxTtlMinutes)
        {
            ttlMinutes = maxTtlMinutes;
        }
        else if (ttlMinutes < minTtlMinutes)
        {
            ttlMinutes = minTtlMinutes;
        }

        // The multiplication is done in long because ttlMinutes is a long.
        return 1000 * 60 * ttlMinutes;
    }

    private void cacheWaterfall(String text)
    {
        if (prefs == null || TextUtils.isEmpty(text))
            return;

        try
        {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("waterfall", text);
            // commit writes to disk synchronously on the calling thread.
            edit.commit();
        }
        catch (Exception ex)
        {
            RennetecCrashlyticsUtils.logException(ex);
        }
    }

    public void setListener(AdListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shares the instance lock with showAd, flushPendingShow and expireWaterfall, so a load either
     * reaches a present waterfall or is recorded as pending.
     */
    public synchronized void loadAd()
    {
        if (waterfall == null)
        {
            showPending = true;

            Timber.tag("Rennetec_RTB").e("Load: not initialized");
        }
        else
        {
            waterfall.loadAds(extras);
        }
    }

    /**
     * Returns true only when an ad was passed to postShow. Ready ads are tried in ascending
     * priority; a splash request skips ads that are not cacheable. With no waterfall, the request
     * is recorded as pending and false is returned.
     */
    public boolean showAd(boolean isSplash)
    {
        synchronized (this)
        {
            if (waterfall != null)
            {
                Timber.tag("Rennetec_RTB").w("ShowAd: ready SIZE %s", ads.size());

                logReadyAds();

                // Iterating a snapshot lets the chosen ad be removed from the live set.
                TreeSet<NetworkAd> copy = new TreeSet<NetworkAd>(ads);

                for (NetworkAd ad : copy)
                {
                    Timber.tag("Rennetec_RTB").w("ShowAd: splash? %s ad %s good? %s", isSplash, ad.getAdName(), ad.isCacheable());

                    if (isSplash && !ad.isCacheable())
                    {
                        continue;
                    }
                    else
                    {
                        waterfall.postShow(ad);
                        // Removed so the same loaded ad cannot be handed out twice.
                        ads.remove(ad);
                        return true;
                    }
                }
            }
            else
            {
                showPending = true;
            }

            return false;
        }
    }

    private void logReadyAds()
    {
        for (NetworkAd ad : ads)
        {
            Timber.tag("Rennetec_RTB").w("ShowAd: ready %s", ad.getAdName());
        }
    }

    /**
     * When appOpen is false, any ready ad counts; when true, only a cacheable ad counts, the same
     * filter showAd applies to splash requests. An empty set gives false.
     */
    private boolean hasReadyAd(boolean appOpen)
    {
        for (NetworkAd ad : ads)
        {
            if (!appOpen || ad.isCacheable())
                return true;
        }

        return false;
    }

    public boolean isAdReady(boolean appOpen)
    {
        return hasReadyAd(appOpen);
    }

    @Override
    public void onAdLoaded(NetworkAd ad)
    {
        Timber.tag("Rennetec_RTB").w("onAdLoaded " + ad);

        logReadyAds();

        Timber.tag("Rennetec_RTB").w("onAdLoaded after");

        // Makes the ad available to showAd and isAdReady.
        ads.add(ad);

        logReadyAds();

        // Reading the field once means the null check and the call see the same listener even if
        // setListener runs in between.
        AdListener listener = this.listener;
        if (listener != null)
            listener.onAdLoaded();
    }

    @Override
    public void onAdFailed()
    {
        AdListener listener = this.listener;
        if (listener != null)
            listener.onAdFailed();
    }

    @Override
    public void onAdOpened(NetworkAd ad)
    {
        // Only MoPubAdapter ads set the flag; other networks still notify the listener.
        if (ad instanceof MoPubAdapter)
        {
            networkAdShown = true;
        }

        AdListener listener = this.listener;
        if (listener != null)
            listener.onAdOpened(ad.getAdName());
    }

    @Override
    public void onAdClicked(NetworkAd ad)
    {
        AdListener listener = this.listener;
        if (listener != null)
            listener.onAdClicked(ad.getAdName());
    }

    @Override
    public void onAdClosed(NetworkAd ad)
    {
        // As with onAdOpened, closing a MoPubAdapter ad also sets the flag to true.
        if (ad instanceof MoPubAdapter)
        {
            networkAdShown = true;
        }

        AdListener listener = this.listener;
        if (listener != null)
            listener.onAdClosed();
    }

    public boolean isNetworkAdShown()
    {
        return networkAdShown;
    }

}
