/*
 * Holds one shared CloudSync that hands out the cloud, sync-control, sync and lifecycle objects
 * set on it when it is constructed. initialize must run first. It registers Crashlytics with
 * Fabric, initialises Joda time, builds a new DI from the context and drops any existing instance.
 * instance() throws until initialize has run.
 */
package sync.cloud._lib;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import net.danlew.android.joda.JodaTimeAndroid;

import sync.cloud._lib.di.DI;
import sync.cloud.interfaces.CloudManager;
import sync.cloud.interfaces.Lifecycle;
import sync.cloud.interfaces.SyncController;
import sync.cloud.interfaces.SyncManager;
import sync.cloud.properties.TapScannerDb;

public class CloudSync {

    /**
     * volatile so that a thread reading a non-null instance outside the lock sees it fully
     * constructed.
     */
    private static volatile CloudSync instance;
    private static DI dependencies;

    @Inject CloudManager cloudManager;
    @Inject SyncController syncController;
    @Inject SyncManager<TapScannerDb> syncManager;
    @Inject Lifecycle lifecycle;

    /**
     * DropboxStorage sets this when it starts syncing with a token; it stays null until then.
     */
    public String dropboxToken = null;
    public String googleAccount = null;

    public static void initialize(Context context) {
        Fabric.with(context, new Crashlytics());
        JodaTimeAndroid.init(context);
        dependencies = new DI(context);
        // A new graph replaces the old one, so the next instance() injects from it.
        instance = null;
    }

    public static CloudSync instance() {
        if (dependencies == null) {
            throw new RuntimeException("Cloud sync not initialized");
        }
        if (instance == null) {
            synchronized (CloudSync.class) {
                // Checked again under the lock so that two threads which both saw null build only
                // one instance.
                if (instance == null) {
                    instance = new CloudSync();
                }
            }
        }
        return instance;
    }

    private CloudSync() {
        DI.cloud().inject(this);
    }

    public SyncManager<TapScannerDb> sync() {
        return syncManager;
    }

    public SyncController syncControl() {
        return syncController;
    }

    public CloudManager cloud() {
        return cloudManager;
    }

    public Lifecycle lifecycle() { return lifecycle; }
}
