// Stand-in for Yandex AppMetrica (analytics service, not reachable here): each event goes to the log.
package com.yandex.metrica;

import android.util.Log;

import java.util.Map;

public final class YandexMetrica {

    public static final String TAG = "YandexMetrica";

    public static void reportEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i(TAG, eventName + " " + attributes);
    }

    public static void reportRevenue(Revenue revenue) {
        Log.i(TAG, "revenue " + revenue.price + " " + revenue.currency + " x" + revenue.quantity);
    }
}
