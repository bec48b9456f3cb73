/*
 * Sends named app events to Facebook App Events, AppMetrica and Firebase Analytics. Each public
 * helper builds parallel lists of parameter names and values and passes them to
 * logEventWithAnalyticsTools, which sends the event to all three services. Firebase is skipped
 * when the Context is null. The lists are read by index, so the values list must be at least as
 * long as the names list. String constants hold the event names, parameter keys and suggested
 * values. logAfterTrial does not use the shared path and reports a fixed revenue to each service
 * directly.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {

    /**
     * Fetches the logger from the application instance on every call, so
     * ScanApplication.getInstance() must already return a live instance before any event is sent.
     */
    private static AppEventsLogger getFacebookLogger() {
        return ScanApplication.getInstance().getFacebookLogger();
    }

    /**
     * Copies names and values pairwise into a Bundle as strings. If either list is null, the event
     * is sent with no parameters. A non-null price is passed as the event's value to sum.
     */
    private static void logFacebookEvent(String eventName, List<String> paramsNames, List<String> paramsValues, Double price) {
        if (paramsNames != null && paramsValues != null) {
            Bundle params = new Bundle();
            // The loop bound comes from the names list, so extra values are ignored and a shorter
            // values list throws IndexOutOfBoundsException.
            for (int i = 0; i < paramsNames.size(); i++) {
                params.putString(paramsNames.get(i), paramsValues.get(i));
            }
            // Among the shown callers, only logAfterTrial passes a price;
            // logEventWithAnalyticsTools always passes null.
            if (price != null) {
                getFacebookLogger().logEvent(eventName, price, params);
            } else {
                getFacebookLogger().logEvent(eventName, params);
            }
        } else {
            getFacebookLogger().logEvent(eventName);
        }
    }

    /**
     * Uses the same pairing rule as the Facebook path, but writes into a HashMap, so a name
     * repeated in the list keeps only its last value.
     */
    private static void logAppMetricaEvent(String eventName, List<String> paramsNames, List<String> paramsValues) {
        if (paramsNames != null && paramsValues != null) {
            Map<String, Object> params = new HashMap<>();
            for (int i = 0; i < paramsNames.size(); i++) {
                params.put(paramsNames.get(i), paramsValues.get(i));
            }
            YandexMetrica.reportEvent(eventName, params);
        } else {
            YandexMetrica.reportEvent(eventName);
        }
    }

    /**
     * Always builds a Bundle, even an empty one, because the overload below writes into the Bundle
     * it receives and would fail on null.
     */
    public static void logFirebaseEvent(Context context, String eventName, List<String> paramsNames, List<String> paramsValues) {
        Bundle bundle = new Bundle();
        if (paramsNames != null && paramsValues != null) {
            for (int i = 0; i < paramsNames.size(); i++) {
                bundle.putString(paramsNames.get(i), paramsValues.get(i));
            }
        }
        logFirebaseEvent(context, eventName, bundle);
    }

    /**
     * Adds two fixed items to every Firebase event, an item id string and the app name from
     * resources. These overwrite any caller parameters with the same keys, and the caller's Bundle
     * is changed in place. The context must be non-null, since it supplies both the string
     * resource and the FirebaseAnalytics instance.
     */
    public static void logFirebaseEvent(Context context, String eventName, Bundle bundle) {
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "177215");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, context.getString(R.string.app_name));
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Shared path used by every event helper except logAfterTrial. Facebook and AppMetrica always
     * get the event. Firebase gets it only when a Context is given, because the Firebase helper
     * needs one.
     */
    private static void logEventWithAnalyticsTools(Context context, String eventName, List<String> paramsNames, List<String> paramsValues) {
        logFacebookEvent(eventName, paramsNames, paramsValues, null);
        logAppMetricaEvent(eventName, paramsNames, paramsValues);
        if (context != null) {
            logFirebaseEvent(context, eventName, paramsNames, paramsValues);
        }
    }

    public static final String EVENT_IAP_SCREEN = "iap_screen";

    /**
     * Events without parameters pass null lists, which every service path treats as having no
     * parameters.
     */
    public static void logIAPScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_IAP_SCREEN, null, null);
    }

    public static final String EVENT_PAYMENT_START = "payment_start";

    public static final String EVENT_PAYMENT_COMPLETE = "payment_complete";

    public static final String EVENT_PAYMENT_FAILED = "payment_failed";

    public static final String EVENT_PAYMENT_RESTORED = "payment_restored";

    public static final String PARAM_KEY_PRODUCT_ID = "product_id";

    /**
     * Sends a single product_id pair; for example, product "pro_monthly" gives Facebook the Bundle
     * {product_id=pro_monthly}.
     */
    public static void logPaymentStart(Context context, String productId) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_PRODUCT_ID);
        paramsValues.add(productId);
        logEventWithAnalyticsTools(context, EVENT_PAYMENT_START, paramsNames, paramsValues);
    }

    public static void logPaymentComplete(Context context, String productId) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_PRODUCT_ID);
        paramsValues.add(productId);
        logEventWithAnalyticsTools(context, EVENT_PAYMENT_COMPLETE, paramsNames, paramsValues);
    }

    /**
     * Failure and restore events carry no product id, unlike the start and complete events.
     */
    public static void logPaymentFailed(Context context) {
        logEventWithAnalyticsTools(context, EVENT_PAYMENT_FAILED, null, null);
    }

    public static void logPaymentRestored(Context context) {
        logEventWithAnalyticsTools(context, EVENT_PAYMENT_RESTORED, null, null);
    }

    /**
     * PARAM_KEY_CONVERT_TYPE reuses this key, so convert events and ad events both send their
     * parameter under "type".
     */
    public static final String PARAM_KEY_AD_TYPE = "type";

    public static final String PARAM_VALUE_AD_TYPE_GOOGLE = "Google";

    public static final String PARAM_VALUE_AD_TYPE_FACEBOOK = "Facebook";

    public static final String PARAM_VALUE_AD_TYPE_RENNETEC = "RenneTec";

    public static final String EVENT_AD_WATCHED = "ad_watched";

    public static final String EVENT_AD_CLICKED = "ad_clicked";

    /**
     * Writes the event to Logcat through checkEvent before sending it. For adType "Google" the log
     * line reads "Event ad_watched [type=Google]".
     */
    public static void logAdWatched(Context context, String adType) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_AD_TYPE);
        paramsValues.add(adType);
        checkEvent(EVENT_AD_WATCHED, paramsNames, paramsValues);
        logEventWithAnalyticsTools(context, EVENT_AD_WATCHED, paramsNames, paramsValues);
    }

    /**
     * Follows the same order as logAdWatched: a Logcat line first, then all services, under the
     * ad_clicked name.
     */
    public static void logAdClicked(Context context, String adType) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_AD_TYPE);
        paramsValues.add(adType);
        checkEvent(EVENT_AD_CLICKED, paramsNames, paramsValues);
        logEventWithAnalyticsTools(context, EVENT_AD_CLICKED, paramsNames, paramsValues);
    }

    /**
     * Reports a fixed 20.0 USD purchase three ways: a Firebase e-commerce purchase event with
     * currency and value, a Facebook "Subscribe" event with value to sum 20.0 and fb_currency set
     * to USD, and an AppMetrica revenue of quantity one. The amount is written separately at each
     * call, so all three must be changed together. The context must not be null because the
     * Firebase path reads resources from it.
     */
    public static void logAfterTrial(Context context) {
        // Currency.getInstance throws for an unknown ISO 4217 code; "USD" is a valid code.
        Currency currency = Currency.getInstance("USD");
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency.getCurrencyCode());
        params.putDouble(FirebaseAnalytics.Param.VALUE, 20.0);
        logFirebaseEvent(context, FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);
        // Singleton lists keep names and values equal in length, and the non-null price makes
        // Facebook use its value-to-sum overload.
        logFacebookEvent("Subscribe", Collections.singletonList("fb_currency"), Collections.singletonList(currency.getCurrencyCode()), 20.0);
        YandexMetrica.reportRevenue(Revenue.newBuilder(20.0, currency)
                .withQuantity(1)
                .build());
    }

    public static final String EVENT_CONVERT = "convert";

    public static final String PARAM_KEY_CONVERT_TYPE = PARAM_KEY_AD_TYPE;

    public static final String PARAM_VALUE_CONVERT_TYPE_PDF = "PDF";

    public static final String PARAM_VALUE_CONVERT_TYPE_IMAGE = "image";

    /**
     * Sends the given type under the shared "type" key; for example, PARAM_VALUE_CONVERT_TYPE_PDF
     * yields convert with type=PDF.
     */
    public static void logConvert(Context context, String type) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_CONVERT_TYPE);
        paramsValues.add(type);
        logEventWithAnalyticsTools(context, EVENT_CONVERT, paramsNames, paramsValues);
    }

    public static final String EVENT_SHARE = "share";

    public static void logShare(Context context) {
        logEventWithAnalyticsTools(context, EVENT_SHARE, null, null);
    }

    public static final String EVENT_DOCS_SCREEN = "docs_screen";

    public static void logDocsScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_DOCS_SCREEN, null, null);
    }

    public static final String EVENT_CREATE_FOLDER = "create_folder";

    public static void logCreateFolder(Context context) {
        logEventWithAnalyticsTools(context, EVENT_CREATE_FOLDER, null, null);
    }

    public static final String EVENT_OPEN_FOLDER = "open_folder";

    public static void logOpenFolder(Context context) {
        logEventWithAnalyticsTools(context, EVENT_OPEN_FOLDER, null, null);
    }

    public static final String EVENT_PRE_SCAN = "pre_scan";

    public static final String PARAM_KEY_PRE_SCAN_MODE = "mode";

    public static final String PARAM_VALUE_PRE_SCAN_MODE_GALLERY = "gallery";

    public static final String PARAM_VALUE_PRE_SCAN_MODE_CAMERA = "camera";

    /**
     * Sends the pre_scan event with one "mode" pair, for example mode=camera when
     * PARAM_VALUE_PRE_SCAN_MODE_CAMERA is passed.
     */
    public static void logPreScreen(Context context, String mode) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_PRE_SCAN_MODE);
        paramsValues.add(mode);
        logEventWithAnalyticsTools(context, EVENT_PRE_SCAN, paramsNames, paramsValues);
    }

    public static final String EVENT_OCR_START = "ocr_start";

    public static void logOCRStart(Context context) {
        logEventWithAnalyticsTools(context, EVENT_OCR_START, null, null);
    }

    public static final String EVENT_OCR_COMPLETE = "ocr_comeplete";

    public static void logOCRComplete(Context context) {
        logEventWithAnalyticsTools(context, EVENT_OCR_COMPLETE, null, null);
    }

    public static final String EVENT_OCR_FAILED = "ocr_failed";

    public static void logOCRFailed(Context context) {
        logEventWithAnalyticsTools(context, EVENT_OCR_FAILED, null, null);
    }

    public static final String EVENT_DOCUMENT_SIGNED = "document_signed";

    public static void logDocumentSigned(Context context) {
        logEventWithAnalyticsTools(context, EVENT_DOCUMENT_SIGNED, null, null);
    }

    public static final String EVENT_UPLOAD_TO_CLOUD = "upload_to_cloud";

    public static void logUploadToCloud(Context context) {
        logEventWithAnalyticsTools(context, EVENT_UPLOAD_TO_CLOUD, null, null);
    }

    public static final String PARAM_KEY_PREMIUM_FEATURE = "feature";

    public static final String PARAM_VALUE_PREMIUM_FEATURE_REMOVE_ADS = "Remove Ads";

    public static final String PARAM_VALUE_PREMIUM_FEATURE_3_OCR = "More than 3 OCR";

    public static final String PARAM_VALUE_PREMIUM_FEATURE_5_FOLDER = "More than 5 folders";

    public static final String PARAM_VALUE_PREMIUM_FEATURE_CROWN = "Crown in the main screen";

    public static final String PARAM_VALUE_PREMIUM_FEATURE_HD_QUALITY = "HD Quality";

    public static final String PARAM_VALUE_PREMIUM_FEATURE_MENU_UPGRADE = "Menu Upgrade Button";

    public static final String EVENT_PREMIUM_FEATURE = "premium_feature";

    /**
     * Feature values such as "More than 5 folders" contain spaces and are passed to every service
     * unchanged.
     */
    public static void logPremiumFeature(Context context, String feature) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_PREMIUM_FEATURE);
        paramsValues.add(feature);
        logEventWithAnalyticsTools(context, EVENT_PREMIUM_FEATURE, paramsNames, paramsValues);
    }

    public static final String EVENT_CAMERA_SCREEN = "camera_screen";

    public static void logCameraScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_CAMERA_SCREEN, null, null);
    }

    public static final String EVENT_SCAN_DOCUMENT = "scan_document";

    public static final String PARAM_KEY_SCAN_MODE = "scanMode";

    public static final String PARAM_VALUE_SCAN_MODE_BATCH = "batch";

    public static final String PARAM_VALUE_SCAN_MODE_SINGLE = "single";

    /**
     * Sends scan_document with the camel-case key scanMode, for example scanMode=batch.
     */
    public static void logScanDocument(Context context, String scanMode) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_SCAN_MODE);
        paramsValues.add(scanMode);
        logEventWithAnalyticsTools(context, EVENT_SCAN_DOCUMENT, paramsNames, paramsValues);
    }

    public static final String EVENT_EDIT_SCREEN = "edit_screen";

    public static void logEditScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_EDIT_SCREEN, null, null);
    }

    public static final String EVENT_CROP_SCREEN = "crop_screen";

    public static void logCropScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_CROP_SCREEN, null, null);
    }

    public static final String EVENT_CROP_DOC = "crop_doc";

    public static final String PARAM_KEY_CROP_ROTATE = "rotate";

    public static final String PARAM_KEY_CROP_CROP = "crop";

    /**
     * Adds two pairs in order, rotate then crop, so index i of names matches index i of values.
     * With rotate "90" and crop "true", the Facebook Bundle holds rotate=90 and crop=true.
     */
    public static void logCropDoc(Context context, String rotate, String crop) {
        List<String> paramsNames = new ArrayList<>();
        List<String> paramsValues = new ArrayList<>();
        paramsNames.add(PARAM_KEY_CROP_ROTATE);
        paramsValues.add(rotate);
        paramsNames.add(PARAM_KEY_CROP_CROP);
        paramsValues.add(crop);
        logEventWithAnalyticsTools(context, EVENT_CROP_DOC, paramsNames, paramsValues);
    }

    public static final String EVENT_FILTER_SCREEN = "filter_screen";

    public static void logFilterScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_FILTER_SCREEN, null, null);
    }

    public static final String EVENT_EDIT_DOC = "edit_doc";

    public static void logEditDoc(Context context) {
        logEventWithAnalyticsTools(context, EVENT_EDIT_DOC, null, null);
    }

    public static final String EVENT_PRE_OCR_SCREEN = "pre_ocr_screen";

    public static void logPreOCRScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_PRE_OCR_SCREEN, null, null);
    }

    public static final String EVENT_OCR_RESULT_SCREEN = "ocr_result_screen";

    public static void logOCRResultScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_OCR_RESULT_SCREEN, null, null);
    }

    public static final String EVENT_GRID_SCREEN = "grid_screen";

    public static void logGridScreen(Context context) {
        logEventWithAnalyticsTools(context, EVENT_GRID_SCREEN, null, null);
    }


    // support

    public static void logAdEvent(String name, List<String> paramsNames, List<String> paramsValues) {
        // Entry point used by AdsAnalytics. It writes to Logcat, then sends with a null Context,
        // so ad events from this path never reach Firebase.
        checkEvent(name, paramsNames, paramsValues);
        logEventWithAnalyticsTools(null, name, paramsNames, paramsValues);
    }

    /**
     * Builds a bracketed name=value list for Logcat only and sends nothing to any service. With
     * null lists or an empty names list, the loop never runs and the text stays "[".
     */
    private static void checkEvent(String name, List<String> paramsNames, List<String> paramsValues) {
        String text = "[";
        if (paramsNames != null && paramsValues != null) {
            for (int i = 0; i < paramsNames.size(); i++) {
                text += paramsNames.get(i) + "=" + paramsValues.get(i);
                // Closes the bracket after the last pair and adds a comma after each earlier one;
                // for two pairs the text becomes "[a=1,b=2]".
                text += i == paramsNames.size() - 1 ? "]" : ",";
            }
        }
        // Logs under the "AdsAnalytics" tag at info level, so filtering Logcat by that tag shows
        // every checked event.
        Log.i("AdsAnalytics", "Event " + name + " " + text);
    }
}
