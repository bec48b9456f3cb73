/*
 * Checks the settings screens reached from the main menu: the OCR language picker, which stores a
 * language in shared preferences as soon as it is selected, and the image quality screen with a
 * four-step size slider and a quality slider. Widgets are driven as a user would drive them, by
 * spinner selection, synthetic touch events and key presses, and results are read back through
 * SharedPrefsUtils and the screens' labels. The full-size step is premium only, so that test
 * follows it through the alert, the request for the premium screen and the result that comes back.
 * Idling after each action lets posted selection callbacks run before the asserts.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.florent37.androidslidr.Slidr;
import com.talnedex.stepslider.StepSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;
import easy.document.scanner.camera.pdf.camscanner.model.OCRLanguage;
import easy.document.scanner.camera.pdf.camscanner.model.Resolution;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BuyPremiumActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.CloudActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.MainActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.OCRLanguageActivity;
import easy.document.scanner.camera.pdf.camscanner.view.fragment.DocFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    private static String selectedLanguage(OCRLanguageActivity activity) {
        Spinner spinner = activity.findViewById(R.id.spinner_language);
        // The selected item's short code is what gets stored, so comparing it shows which language
        // is preselected.
        return ((OCRLanguage) spinner.getSelectedItem()).strLangShort;
    }

    @Test
    public void theMainMenuOpensTheSettingsAndTheCloud() {
        MainActivity main = DocFragmentTest.startMain();
        // clickMenuItem calls the activity's menu handler; the shadow records each start, and
        // getNext pops them in order.
        shadowOf(main).clickMenuItem(R.id.action_ocr_language);
        ShadowActivity.IntentForResult ocr = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OCRLanguageActivity.class.getName(), ocr.intent.getComponent().getClassName());
        assertEquals(Constant.REQUEST_OCR_LANG, ocr.requestCode);
        shadowOf(main).clickMenuItem(R.id.action_scan_quality);
        assertEquals(SettingImageQualityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_cloud);
        assertEquals(CloudActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenOcrLanguageIsStoredAtOnceAndPreselected() {
        OCRLanguageActivity activity = Robolectric.buildActivity(OCRLanguageActivity.class).setup().get();
        DocFragmentTest.idle();
        // With nothing stored yet, the language preselected is the one with code "eng".
        assertEquals("eng", selectedLanguage(activity));

        choose(activity, "German");
        assertEquals("deu", SharedPrefsUtils.getOCRLanguage(activity));
        // Cancelling reports RESULT_CANCELED, yet the language was already stored on selection, so
        // it stays "deu".
        shadowOf(activity).clickMenuItem(R.id.action_ocr_language_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("deu", SharedPrefsUtils.getOCRLanguage(activity));

        OCRLanguageActivity again = Robolectric.buildActivity(OCRLanguageActivity.class).setup().get();
        DocFragmentTest.idle();
        assertEquals("deu", selectedLanguage(again));
        // Each language is stored under its three-letter code.
        choose(again, "Lao");
        assertEquals("lao", SharedPrefsUtils.getOCRLanguage(again));
        again.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    /**
     * Selects by full display name; with no match nothing is selected and the stored language
     * stays as it was.
     */
    private static void choose(OCRLanguageActivity activity, String language) {
        Spinner spinner = activity.findViewById(R.id.spinner_language);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((OCRLanguage) spinner.getItemAtPosition(i)).strLangFull.equals(language)) {
                spinner.setSelection(i);
            }
        }
        // Spinner selection callbacks are posted rather than called directly, so idling is what
        // stores the new choice.
        DocFragmentTest.idle();
    }

    private static void slideTo(StepSlider slider, int step) {
        // Assumes the steps start 16 dp in from each edge and are evenly spaced; at density 1 and
        // width 1000, step 1 gives x = 16 + 968 × 1 / 3 ≈ 338.7 and step 3 gives 984.
        float first = 16 * slider.getResources().getDisplayMetrics().density;
        float x = first + (slider.getWidth() - 2 * first) * step / 3;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place form a tap; y = 10 keeps it inside the
        // slider and meta state 0 means no modifier keys.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void scanSizeIsStoredAndShownAndFullSizeIsRefusedWithoutPremium() {
        SettingImageQualityActivity activity = Robolectric.buildActivity(SettingImageQualityActivity.class).setup().get();
        DocFragmentTest.idle();
        StepSlider slider = activity.findViewById(R.id.sld_img_size);
        TextView label = activity.findViewById(R.id.text_value_vert);
        assertEquals(Resolution.HIGH.pos(), slider.getPosition());
        // The preselected HIGH step shows as 70%.
        assertEquals("70%", label.getText().toString());

        slideTo(slider, 1);
        assertEquals(Resolution.MEDIUM, SharedPrefsUtils.getScanSize(activity));
        assertEquals("50%", label.getText().toString());
        // Both value labels show the same percentage for the chosen step.
        assertEquals("50%", ((TextView) activity.findViewById(R.id.text_value_horiz)).getText().toString());
        slideTo(slider, 0);
        assertEquals(Resolution.LOW, SharedPrefsUtils.getScanSize(activity));

        slideTo(slider, 3);
        // The full-size step is refused: LOW stays stored and an alert opens instead.
        assertEquals(Resolution.LOW, SharedPrefsUtils.getScanSize(activity));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Confirming the alert requests the premium screen for a result.
        DocFragmentTest.confirm();
        ShadowActivity.IntentForResult premium = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BuyPremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        assertEquals(Constant.REQUEST_PREMIUM_ACTIVITY, premium.requestCode);

        // Returning RESULT_OK moves the slider to the HIGH step and closes the alert, while the
        // stored size stays LOW.
        shadowOf(activity).receiveResult(premium.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Resolution.HIGH.pos(), slider.getPosition());
        assertEquals(Resolution.LOW, SharedPrefsUtils.getScanSize(activity));
        assertFalse(alert.isShowing());
    }

    @Test
    public void imageQualityIsStored() {
        SettingImageQualityActivity activity = Robolectric.buildActivity(SettingImageQualityActivity.class).setup().get();
        DocFragmentTest.idle();
        Slidr slider = activity.findViewById(R.id.sld_img_quality);
        // The quality slider starts at 80.
        assertEquals(80, slider.getProgress());
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(slider.getProgress() > 80);
        // Stepping right raises the progress, and the stored quality equals the new progress at
        // once.
        assertEquals(slider.getProgress(), SharedPrefsUtils.getImgQuality(activity));
    }
}
