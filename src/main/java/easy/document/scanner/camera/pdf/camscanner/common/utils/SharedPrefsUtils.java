/*
 * Reads and writes each setting under its own key in the default shared preferences, with a
 * default for values never set; the setters use apply, so the new value is visible at once and
 * reaches disk later.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.model.Resolution;

import sync.cloud.model.CloudType;

/**
 * The app's settings in the default shared preferences.
 */
public class SharedPrefsUtils {

    /**
     * These key strings are stored on the device; renaming one loses the values saved under the
     * old key.
     */
    private static final String KEY_OCR_LANGUAGE = "ocr_language";
    private static final String KEY_SCAN_SIZE = "scan_size";
    private static final String KEY_IMG_QUALITY = "img_quality";
    private static final String KEY_CLOUD_SYNCED = "cloud_synced";
    private static final String KEY_CLOUD_SHOULD_SYNC = "cloud_should_sync";
    private static final String KEY_CLOUD_TYPE = "cloud_type";
    private static final String KEY_LAST_CONSENT_SHOWN = "last_consent_shown";
    private static final int DEFAULT_IMG_QUALITY = 80;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getOCRLanguage(Context context) {
        return prefs(context).getString(KEY_OCR_LANGUAGE, Constant.LANG_ENG_SHORT);
    }

    public static void setOCRLanguage(Context context, String language) {
        // The language code is stored as given; unset, it reads as Constant.LANG_ENG_SHORT.
        prefs(context).edit().putString(KEY_OCR_LANGUAGE, language).apply();
    }

    public static Resolution getScanSize(Context context) {
        // Stored by enum name and read back with valueOf, which throws for a name that is no
        // longer a Resolution constant; unset, it is HIGH.
        return Resolution.valueOf(prefs(context).getString(KEY_SCAN_SIZE, Resolution.HIGH.name()));
    }

    public static void setScanSize(Context context, Resolution size) {
        prefs(context).edit().putString(KEY_SCAN_SIZE, size.name()).apply();
    }

    public static int getImgQuality(Context context) {
        // A JPEG quality for Bitmap.compress, 0 to 100, used by every saved page; 80 when unset.
        return prefs(context).getInt(KEY_IMG_QUALITY, DEFAULT_IMG_QUALITY);
    }

    public static void setImgQuality(Context context, int quality) {
        // Not clamped: callers must pass a value in compress's 0 to 100 range.
        prefs(context).edit().putInt(KEY_IMG_QUALITY, quality).apply();
    }

    public static void setCloudSynced(Context context, boolean synced) {
        prefs(context).edit().putBoolean(KEY_CLOUD_SYNCED, synced).apply();
    }

    public static void setCloudShouldSync(Context context, boolean shouldSync) {
        prefs(context).edit().putBoolean(KEY_CLOUD_SHOULD_SYNC, shouldSync).apply();
    }

    /**
     * The cloud chosen in the cloud dialog, as a CloudType.
     */
    public static int getCloudType(Context context) {
        // CloudType.NONE until a cloud is chosen.
        return prefs(context).getInt(KEY_CLOUD_TYPE, CloudType.NONE);
    }

    public static void setCloudType(Context context, int type) {
        prefs(context).edit().putInt(KEY_CLOUD_TYPE, type).apply();
    }

    /**
     * When the consent dialog was last shown, in milliseconds; 0 before the first time.
     */
    public static long getLastConsentShown(Context context) {
        return prefs(context).getLong(KEY_LAST_CONSENT_SHOWN, 0);
    }

    public static void setLastConsentShown(Context context, long time) {
        // Callers pass milliseconds, as getLastConsentShown reads them back.
        prefs(context).edit().putLong(KEY_LAST_CONSENT_SHOWN, time).apply();
    }
}
