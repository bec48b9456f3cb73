/*
 * Shows interstitial ads from two sources, with AdMob as the primary and Facebook Audience Network
 * as the fallback. The constructor reads a "value" flag from the "AdsNO" preferences, and when it
 * is true every display method does nothing. An AdMob load failure triggers a Facebook load, and
 * closing either kind of ad requests a new AdMob ad. The public display methods differ only in
 * pacing: on every call, on every other call, on every third call, or after a 500 ms delay. The
 * constructor also runs a package-name check that ends the process when it fails.
 */
package easy.document.scanner.camera.pdf.camscanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;

public class Meri_Add_Wali_Class {

    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * The primary source, which displayInterstitial always tries before the Facebook ad.
     */
    InterstitialAd mInterstitialAd;
    private Context mContext;
    /**
     * Toggle for ADD_Chalao_Counter. True means the next call shows an ad, and every call flips
     * it.
     */
    Boolean AdsCount;
    /**
     * Defaults to false when the preference key is missing, so ads are shown unless the flag was
     * stored as true.
     */
    Boolean AdsDekhao;
    /**
     * Cycles through 0, 1 and 2 in ADD_Chalao_Counter3. An ad is shown only at 0.
     */
    int AdsCount2;

    String FB_ID;


    public Meri_Add_Wali_Class(Context mcontext) {

        mContext = mcontext;
        AdsCount = true;
        AdsCount2 = 0;

        SharedPreferences prefs = mcontext.getSharedPreferences("AdsNO", Context.MODE_PRIVATE);
        AdsDekhao = prefs.getBoolean("value", false);


        // The field is still unset at this point in the constructor, so this block always runs.
        if (mInterstitialAd == null) {

            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            requestNewInterstitial();

            mInterstitialAd.setAdListener(new AdListener() {


                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("Admob", "Fail");
                    // Falls back to Facebook, and displayInterstitial then shows that ad while
                    // AdMob has none loaded.
                    requestNewFbInterstitial();

                }


                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d("Admob", "close");

                    // Preloads the next AdMob ad so later display calls find one ready.
                    requestNewInterstitial();


                }


                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    Log.d("Admob", "Load");


                }

            });


            // Runs the package check before the Facebook setup. If the check fails, shutdown
            // follows 100 ms later.
            MK_Library();

            AudienceNetworkAds.initialize(mContext);


            interstitialAd = new com.facebook.ads.InterstitialAd(mContext, "YOUR_PLACEMENT_ID");

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("Admob", "Interstitial ad displayed.");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissing a Facebook ad reloads AdMob, not Facebook. Facebook is reloaded
                    // only after another AdMob load failure.
                    requestNewInterstitial();

                    Log.e("Admob", "Interstitial ad dismissed.");

                }

                @Override
                public void onError(Ad ad, AdError adError) {


                    // Only logs the error. No retry is scheduled here.
                    Log.e("Admob", "Interstitial ad failed to load: " + adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("Admob", "Interstitial ad is loaded and ready to be displayed!");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Interstitial ad clicked
                    Log.d("Admob", "Interstitial ad clicked!");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged
                    Log.d("Admob", "Interstitial ad impression logged!");
                }
            });

            Toast.makeText(mContext, "requesting", Toast.LENGTH_SHORT).show();

        }


    }


    /**
     * Shows nothing when neither ad is loaded. It never starts a load itself, because reloads come
     * only from the listener callbacks and the constructor.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Log.d("Admob", "Admob displaed");

        } else {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                Log.d("Admob", "fb displaed");

            }

        }
    }

    /**
     * Requests new interstitial.
     */
    private void requestNewInterstitial() {
        // The check keeps an already loaded ad from being replaced. The log below runs either way.
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);


        }
        Log.d("Admob", "Admob requested");

    }


    private void requestNewFbInterstitial() {

        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();

        }
        Log.d("Admob", "facebook requested");

    }

    /**
     * Example: starting with AdsCount true, calls 1, 3 and 5 try to show an ad, and calls 2 and 4
     * only flip the flag. The toast appears even when no ad was loaded.
     */
    public void ADD_Chalao_Counter() {
        if (!AdsDekhao) {
            if (AdsCount) {
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT).show();

            }
            if (AdsCount) {
                AdsCount = false;
            } else {
                AdsCount = true;
            }
        }

    }

    public void delayAds() {
        if (!AdsDekhao) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayInterstitial();
                }
            }, 500);
            Toast.makeText(mContext, "displaying delay", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Trace: 0 shows an ad and becomes 1, then 1 becomes 2, then 2 resets to 0. So calls 1, 4 and
     * 7 show ads.
     */
    public void ADD_Chalao_Counter3() {
        if (!AdsDekhao) {
            if (AdsCount2 == 0) {
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT).show();

            }
            if (AdsCount2 == 2) {
                AdsCount2 = 0;
            } else {
                AdsCount2++;
            }
        }

    }


    /**
     * Tries to show an ad on every call unless the preference flag is set.
     */
    public void ADD_Chalao() {
        if (!AdsDekhao) {
            displayInterstitial();
            Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Releases only the Facebook ad. The AdMob object is left as is.
     */
    public void AdsDistroy() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    /**
     * Encodes the package name as UTF-8 bytes, then Base64, and checks the result for a fixed
     * substring.
     */
    public void MK_Library() {
        FB_ID = mContext.getPackageName();

        // If encoding throws, this empty array yields an empty Base64 string, which fails the
        // check.
        byte[] data = new byte[0];
        try {
            data = FB_ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);

        // Shuts the app down when the encoded package name lacks the expected marker
        if (!base64.contains("ZWFzeS5kb2N1bWVudC5zY2FubmVyLm")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The casts below need mContext to be an Activity, or they throw
                    // ClassCastException.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    if (Build.VERSION.SDK_INT >= 16)
                        ((Activity) mContext ).finishAffinity();
                    else
                        ((Activity) mContext ).finish();

                    System.exit(0);
                }
            }, 100);
        }


    }

}
