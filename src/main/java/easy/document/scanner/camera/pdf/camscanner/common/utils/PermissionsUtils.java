/*
 * Checks runtime permissions and either runs a job at once or requests the missing ones, keeping
 * the job in one static slot until the matching result comes back.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a job once its runtime permissions are granted; the job is dropped when one is denied. The
 * activity hands its permission results to onRequestPermissionsResult.
 */
public class PermissionsUtils {

    public static final String STORAGE_PERMISSIONS = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String[] TAKE_PICTURE_PERMISSIONS = {Manifest.permission.CAMERA, STORAGE_PERMISSIONS};

    private static final int REQUEST_PERMISSIONS = 1230;
    /**
     * One slot for the whole app: a second request before the first answer replaces the waiting
     * job.
     */
    private static Runnable pendingJob;

    public static void askPermissions(Activity activity, Runnable job, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Only missing permissions are asked for: with CAMERA granted and storage not, the
                // dialog asks for storage alone.
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            job.run();
            return;
        }
        pendingJob = job;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS || pendingJob == null) {
            return;
        }
        Runnable job = pendingJob;
        // Cleared before the results are checked, so a denied job can't run on a later result.
        pendingJob = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        job.run();
    }
}
