/*
 * Robolectric tests of the ad waterfall parsed from server JSON. They cover ordering by position,
 * loading by priority groups, repeated Flurry loads, the loading timeout, and the cache lifetime
 * in RtbWaterfallManager. Ad callbacks and analytics events go into one events list, so the
 * asserts check their combined order.
 */
package com.rennetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.rennetec.consent.ConsentPreferences;
import com.rennetec.network.NetworkAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import easy.document.scanner.camera.pdf.camscanner.view.activity.PremiumTest;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {

    /**
     * Items are listed out of position order, with priority grouping off and a ttl of 5; positions
     * in the JSON count from 1.
     */
    private static final String TWO_NETWORKS = "{\"waterfall\":{\"status\":\"success\",\"ttl\":5,\"priorityEnabled\":false,\"items\":["
            + "{\"type\":\"applovin\",\"position\":2,\"priority\":2},"
            + "{\"type\":\"facebook\",\"position\":1,\"priority\":1,\"placementId\":\"fb-placement\"}]}}";

    /**
     * Built once per test instance, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // AD_LOADING_TIMEOUT is static; restoring it stops the value 1 set by the timeout test
        // from leaking into other tests.
        RenneTec.AD_LOADING_TIMEOUT = 10000;
    }

    /**
     * Records the network name of each loaded ad and each no fill; the other callbacks are not
     * needed.
     */
    private final AdReadyListener recorder = new AdReadyListener() {
        @Override
        public void onAdLoaded(NetworkAd ad) {
            events.add("loaded " + ad.getNetworkName());
        }

        @Override
        public void onAdFailed() {
            events.add("no fill");
        }

        @Override
        public void onAdOpened(NetworkAd ad) {
        }

        @Override
        public void onAdClicked(NetworkAd ad) {
        }

        @Override
        public void onAdClosed(NetworkAd ad) {
        }
    };

    private Waterfall parse(String json) {
        // The analytics callback records the event name, so analytics and ad events share the
        // events list.
        Waterfall.WaterfallDeserializer deserializer = new Waterfall.WaterfallDeserializer(activity, new WebSocketConnector(),
                "scanner", new ConsentPreferences(activity), recorder, (name, params, values) -> events.add(name));
        // Registering the deserializer lets Gson build the Waterfall together with its ads.
        return new GsonBuilder().registerTypeAdapter(Waterfall.class, deserializer).create().fromJson(json, Waterfall.class);
    }

    @Test
    public void adsAreOrderedByPositionAndReadyOnesReportedInThatOrder() throws Exception {
        Waterfall waterfall = parse(TWO_NETWORKS);
        assertEquals("facebook", waterfall.get(0).getNetworkName());
        // JSON position 1 becomes waterfall position 0.
        assertEquals(Integer.valueOf(0), waterfall.get(0).getWaterfallPosition());
        assertEquals("applovin", waterfall.get(1).getNetworkName());

        waterfall.loadAds(new Bundle());
        // Waits for the analytics request event, which comes after the ads' results.
        PremiumTest.waitFor(() -> events.contains("Request ad 1-2"));
        // Facebook's ad can't wait for a splash, so the chain goes on to AppLovin's.
        assertEquals(List.of("loaded facebook", "loaded applovin", "Request ad 1-2"), events);
    }

    @Test
    public void groupsLoadByPriorityWhateverThePositionsAndTheirAdsAreReported() throws Exception {
        // Facebook has the better position but priority 2, while AppLovin has priority 1; with
        // priorityEnabled true, priority decides the order.
        String byPriority = "{\"waterfall\":{\"status\":\"success\",\"ttl\":5,\"priorityEnabled\":true,\"items\":["
                + "{\"type\":\"facebook\",\"position\":1,\"priority\":2,\"placementId\":\"fb-placement\"},"
                + "{\"type\":\"applovin\",\"position\":2,\"priority\":1}]}}";
        parse(byPriority).loadAds(new Bundle());
        PremiumTest.waitFor(() -> events.contains("Request ad 1-1"));
        // AppLovin's filled splash ad ends the run before Facebook's group.
        assertEquals(List.of("loaded applovin", "Request ad 1-1"), events);
    }

    @Test
    public void aRefreshedWaterfallsFlurryAdLoadsInTheRunningFlurrySession() throws Exception {
        String flurry = "{\"waterfall\":{\"status\":\"success\",\"ttl\":5,\"priorityEnabled\":false,\"items\":["
                + "{\"type\":\"flurry\",\"position\":1,\"priority\":1,\"apiKey\":\"flurry-api-key\",\"adSpace\":\"space\"}]}}";
        // Each pass parses a new waterfall, and the load count must reach the pass number, so the
        // second load must succeed too.
        for (long loads = 1; loads <= 2; loads++) {
            parse(flurry).loadAds(new Bundle());
            long expected = loads;
            PremiumTest.waitFor(() -> events.stream().filter("loaded flurry"::equals).count() == expected);
        }
    }

    @Test
    public void aNetworkThatAnswersTooLateCountsAsNoFill() throws Exception {
        // A timeout of 1 makes every network's answer late.
        RenneTec.AD_LOADING_TIMEOUT = 1;
        Waterfall waterfall = parse(TWO_NETWORKS);
        waterfall.loadAds(new Bundle());
        // Gives the loads time to answer after the timeout has passed.
        Thread.sleep(300);
        PremiumTest.waitFor(() -> events.contains("no fill"));
        assertTrue(events.stream().noneMatch(event -> event.startsWith("loaded")));
    }

    @Test
    public void aCachedWaterfallLivesForTheDefaultFiveMinutes() throws Exception {
        // commit writes synchronously, so the manager finds the cached waterfall when it starts.
        activity.getSharedPreferences("renneTecContent", Activity.MODE_PRIVATE).edit().putString("waterfall", TWO_NETWORKS).commit();
        RtbWaterfallManager manager = new RtbWaterfallManager(activity, "scanner", new ConsentPreferences(activity), (name, params, values) -> { });
        // The manager fills its private waterfall field asynchronously; the test reads it by
        // reflection.
        PremiumTest.waitFor(() -> ReflectionHelpers.getField(manager, "waterfall") != null);
        Waterfall waterfall = ReflectionHelpers.getField(manager, "waterfall");
        assertEquals(5, waterfall.getTtl());
        assertEquals(2, waterfall.size());

        // After five minutes of looper time the manager must have replaced the cached waterfall
        // with a different object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        PremiumTest.waitFor(() -> ReflectionHelpers.getField(manager, "waterfall") != waterfall);
    }
}
