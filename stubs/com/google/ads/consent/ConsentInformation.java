// Stand-in for the Google consent SDK (ad consent service, not reachable here): the consent status is kept in the app's preferences; with no consent
// server, the user is outside the EEA unless the debug geography says otherwise, and the
// publisher's providers are Google's.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class ConsentInformation {

    private static final String PREFS = "google_consent";

    private static DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A new object is returned on each call, though all of them share one preferences file and the
     * static debug geography; the Google consent SDK returns a single instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void setDebugGeography(DebugGeography geography) {
        debugGeography = geography;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }

    public List<AdProvider> getAdProviders() {
        return Collections.singletonList(new AdProvider("1", "Google", "https://policies.google.com/privacy"));
    }
}
