/*
 * Resolves the launcher activity through the package manager, drives it to the resumed state, and
 * gives its decor view a fixed 1080 by 1920 layout before anything reads or draws it. The text
 * walk and the drawing both depend on that layout step, because a decor view that was never
 * measured has zero size and would draw nothing. The printed texts come from a depth-first walk
 * that shares no state with the drawing, so the two outputs can be compared side by side.
 */
package easy.document.scanner.camera.pdf.camscanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;

/**
 * The host's part of a start (Android's, played by Robolectric): boots the manifest's application
 * and launcher activity, prints the screen's visible texts and saves it as target/screen.png. Run
 * by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Frames wait for the clock, as on a device, so the start screen's looping animation ends.
        ShadowChoreographer.setPaused(true);
        // Limiting the query to this app's own package means only its launcher entry can match,
        // and the same intent is handed to the activity so it starts as it would from a home
        // screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if no activity declares the launcher category the list is
        // empty and this throws IndexOutOfBoundsException, ending the run.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException when the named class is not an Activity, which
        // gives buildActivity a correctly typed class.
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and make-visible, so the window and its
        // views exist before they are measured.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // EXACTLY forces the root to this size whatever its children ask for, so the layout
        // matches the bitmap below pixel for pixel.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + activityClass.getSimpleName());
        printTexts(screen);

        // ARGB_8888 takes four bytes per pixel, so this bitmap holds 1080 × 1920 × 4 = 8,294,400
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target directory is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Walks the tree depth-first in child order, so texts print top to bottom as laid out; any
     * view that is not VISIBLE is skipped with its whole subtree, and buttons and edit fields
     * print too because they are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
