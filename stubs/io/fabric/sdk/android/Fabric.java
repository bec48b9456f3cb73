// Stand-in for the Fabric SDK (crash reporting service, not reachable here): remembers the kits it starts.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static List<Kit> kits;

    /**
     * This returns void here, whereas the real one returns the Fabric instance.
     */
    public static void with(Context context, Kit... kitList) {
        kits = Arrays.asList(kitList);
        Log.i("Fabric", "started " + kits.size() + " kit(s)");
    }

    public static boolean isInitialized() {
        return kits != null;
    }
}
