/*
 * Tests several small UI pieces on their own, each built directly on one plain host activity
 * rather than reached through the app's screens: two dialogs given inflated layouts and callbacks,
 * three list adapters, a showcase sequence that starts a tutorial activity, and a text file
 * written and read back. Values leave the callbacks through one-element arrays, because a lambda
 * can only capture locals that are effectively final. The showcase test hands the recorded start
 * intent to a second activity and then steps through it by clicking buttons located by their
 * labels.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braunster.tutorialview.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.model.AppLanguage;
import easy.document.scanner.camera.pdf.camscanner.model.PDFSize;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.AppLanguageAdapter;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.ChooseDialogAdapter;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.PDFSizeSelectAdapter;
import easy.document.scanner.camera.pdf.camscanner.view.dialog.OCRFailedDialog;
import easy.document.scanner.camera.pdf.camscanner.view.dialog.SignTextDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoosePartsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh resumed activity
     * as the themed context for inflation and dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View inflate(int layout) {
        // Inflating with no parent drops the root's layout params; the view is only used as the
        // content handed to a dialog constructor.
        return LayoutInflater.from(activity).inflate(layout, null);
    }

    @Test
    public void ocrFailedDialogOffersTheLanguageChoice() {
        // The callback can only write into an array element, so this flag records that the
        // language choice was reported.
        boolean[] chosen = {false};
        OCRFailedDialog dialog = new OCRFailedDialog(activity, inflate(R.layout.dlg_ocr_failed), () -> chosen[0] = true);
        dialog.show();
        // One click must both report the choice and close the dialog, which the two asserts below
        // check.
        dialog.findViewById(R.id.tv_change_lang).performClick();
        assertTrue(chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signTextDialogReportsTheTextAndColour() {
        String[] text = {null};
        // Starting at -1 means the assert of 1 below can only pass if the callback set the value
        // that the red option reports.
        int[] color = {-1};
        SignTextDialog dialog = new SignTextDialog(activity, inflate(R.layout.dlg_sign_text), (strText, c) -> {
            text[0] = strText;
            color[0] = c;
        });
        dialog.show();
        // The colour is picked before the text is typed, and the done button reports both together
        // in a single callback.
        dialog.findViewById(R.id.rl_text_color_red).performClick();
        ((EditText) dialog.findViewById(R.id.et_sign_text)).setText("J. Smith");
        dialog.findViewById(R.id.iv_text_done).performClick();
        assertEquals("J. Smith", text[0]);
        assertEquals(1, color[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adaptersShowTheirItemsAndTheChosenOne() {
        // The boolean marks the chosen entry: English is true, so its check shows, and Deutsch is
        // false, so its check is GONE.
        ArrayList<AppLanguage> languages = new ArrayList<>(List.of(new AppLanguage("English", true), new AppLanguage("Deutsch", false)));
        AppLanguageAdapter languageAdapter = new AppLanguageAdapter(activity, languages);
        // A null convertView forces a new row to be inflated, and the FrameLayout parent supplies
        // layout params for it.
        View english = languageAdapter.getView(0, null, new FrameLayout(activity));
        assertEquals("English", ((TextView) english.findViewById(R.id.tv_lang_title)).getText().toString());
        assertEquals(View.VISIBLE, english.findViewById(R.id.iv_lang_check).getVisibility());
        assertEquals(View.GONE, languageAdapter.getView(1, null, new FrameLayout(activity)).findViewById(R.id.iv_lang_check).getVisibility());

        // Here the second entry is the chosen one, so position 1's check is expected to be
        // visible.
        ArrayList<PDFSize> sizes = new ArrayList<>(List.of(new PDFSize("A4", false), new PDFSize("Letter", true)));
        PDFSizeSelectAdapter sizeAdapter = new PDFSizeSelectAdapter(activity, sizes);
        View letter = sizeAdapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Letter", ((TextView) letter.findViewById(R.id.tv_pdf_size_name)).getText().toString());
        assertEquals(View.VISIBLE, letter.findViewById(R.id.iv_pdf_size_check).getVisibility());

        ChooseDialogAdapter chooseAdapter = new ChooseDialogAdapter(activity, List.of("Camera", "Gallery"));
        View gallery = chooseAdapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Gallery", ((TextView) gallery.findViewById(R.id.txtSrcName)).getText().toString());
    }

    /**
     * Searches only the direct children of the content view's first child and returns null when no
     * button has exactly that label, which lets tests assert that a button is absent.
     */
    private static Button button(Activity tutorial, String text) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
        }
        return null;
    }

    @Test
    public void aShowcaseSequenceWalksItsSteps() {
        // With two steps, the first should offer Skip and Next and the last should offer Got it
        // without Skip.
        ShowCaseInstance[] steps = {
                new ShowCaseInstance(new View(activity), "Scan", "Tap here to scan a page"),
                new ShowCaseInstance(new View(activity), "Folders", "Keep documents in folders")};
        // The shadow records the request for a result instead of starting anything, so the intent
        // and request code can be read back.
        ShowCaseUtils.showShowCaseSequenceWithCallback(activity, ShowCaseUtils.FILTER_REQUEST_CODE, 0, steps);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShowCaseUtils.FILTER_REQUEST_CODE, started.requestCode);

        // Building the tutorial from the recorded intent stands in for the system starting it.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
        LinearLayout layout = (LinearLayout) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 holds the first step's title; after Next, child 1 holds the second step's
        // description.
        assertEquals("Scan", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue(button(tutorial, "Skip") != null);
        button(tutorial, "Next").performClick();
        assertEquals("Keep documents in folders", ((TextView) layout.getChildAt(1)).getText().toString());
        assertTrue(button(tutorial, "Skip") == null);
        button(tutorial, "Got it").performClick();
        // Got it on the last step reports RESULT_OK and finishes the tutorial.
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void savedTextReadsBack() {
        String path = Util.saveText("first line\nsecond line");
        assertTrue(Util.isFileExists(path));
        // The text read back ends in a newline even though the saved text does not, so each line
        // comes back with a newline after it.
        assertEquals("first line\nsecond line\n", Util.readText(path));
    }
}
