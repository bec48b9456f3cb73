/*
 * Tracks whether Wi-Fi is enabled and publishes the value through a relay. Once the receiver is
 * registered with getFilter, each Wi-Fi state broadcast calls check, which reads WifiManager and
 * pushes the result. check has to run once before observe, because that first call creates the
 * relay. observe emits only changes of the value.
 */
package sync.cloud._lib.cloud.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import timber.log.Timber;

public final class WifiReceiver extends BroadcastReceiver {

    private WifiManager manager;
    private BehaviorRelay<Boolean> wifiRelay;

    public static IntentFilter getFilter() {
        return new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null && action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) check(context.getApplicationContext());
    }

    public boolean check(Context context) {
        boolean connect = isWifiEnabled(context);
        // The first check seeds the relay with its value; later checks push new values.
        if (wifiRelay == null) wifiRelay = BehaviorRelay.createDefault(connect);
        else wifiRelay.accept(connect);
        Timber.i("WIFI/ enabled %s", connect);
        return connect;
    }

    public boolean isWifiEnabled(Context context) {
        // The WifiManager is looked up once from the application context and reused; if none is
        // available, Wi-Fi counts as disabled.
        if (manager == null) manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public Observable<Boolean> observe() {
        return wifiRelay.distinctUntilChanged();
    }
}
