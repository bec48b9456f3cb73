/*
 * Sets up the app-wide services once, when the process starts, and exposes them through static
 * accessors over the single instance. These accessors read fields filled in onCreate, so they are
 * usable only after it runs. Construction follows dependency order: the subscription manager comes
 * before the user repository that takes it, and that repository comes before the ads manager and
 * the premium check that use it.
 */
package easy.document.scanner.camera.pdf.camscanner;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.utils.AdsAnalytics;
import easy.document.scanner.camera.pdf.camscanner.features.ads.AdsManager;
import easy.document.scanner.camera.pdf.camscanner.features.subscription.SubscriptionManager;
import easy.document.scanner.camera.pdf.camscanner.features.subscription.UserRepository;

import lib.co.wakeads.WakeAppLib;
import lib.co.wakeads.models.AdsKeys;

import sync.cloud._lib.CloudSync;

/**
 * The application: opens the documents database and holds the app-wide services, the wake-up ads
 * among them, whose lifecycle every screen forwards (BaseActivity).
 */
public class ScanApplication extends Application {

    private static ScanApplication instance;

    private SubscriptionManager subManager;
    private UserRepository userRepo;
    private AppEventsLogger facebookLogger;
    private AdsManager adsManager;
    private WakeAppLib wakeAppLib;

    public static ScanApplication getInstance() {
        return instance;
    }

    public static SubscriptionManager subManager() {
        return instance.subManager;
    }

    public static UserRepository userRepo() {
        return instance.userRepo;
    }

    public static AdsManager adsManager() {
        return instance.adsManager;
    }

    public static WakeAppLib wakeAppLib() {
        return instance.wakeAppLib;
    }

    public AppEventsLogger getFacebookLogger() {
        return facebookLogger;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so code reached from the constructors below can already call getInstance.
        instance = this;
        facebookLogger = AppEventsLogger.newLogger(this);
        DBManager.init(this);
        CloudSync.initialize(this);
        subManager = new SubscriptionManager(this);
        userRepo = new UserRepository(subManager);
        adsManager = new AdsManager(this, new AdsAnalytics(), userRepo);
        wakeAppLib = new WakeAppLib.Builder(this)
                .setKeys(new AdsKeys("ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        "YOUR_PLACEMENT_ID", "YOUR_PLACEMENT_ID"))
                .setAppIcon(R.drawable.ic_document)
                .setAppTitle(R.string.app_name)
                .setPremiumListener(() -> userRepo.isUserPremium(this))
                .build();
    }
}
