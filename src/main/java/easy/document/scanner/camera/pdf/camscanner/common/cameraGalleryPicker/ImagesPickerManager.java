/*
 * Opens the system content picker for images with multiple selection allowed. The fragment's
 * onActivityResult must pass its arguments to handlePickerMultiResults, which turns the result
 * into GalleryImage items.
 */
package easy.document.scanner.camera.pdf.camscanner.common.cameraGalleryPicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Picks one or more images through the system picker.
 */
public class ImagesPickerManager {

    /**
     * The request code that ties the picker's result back to handlePickerMultiResults.
     */
    public static final int REQUEST_PICK_IMAGES = 1004;

    public static void startPicker(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A multiple selection comes back in ClipData, while a single pick may come only as the
        // intent's data; the handler reads both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fragment.startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    /**
     * The picked images (none when the picker was cancelled), or null for another request's
     * result.
     */
    public static ArrayList<GalleryImage> handlePickerMultiResults(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGES) {
            return null;
        }
        ArrayList<GalleryImage> images = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) {
            return images;
        }
        // ClipData is checked first because a multi-select result carries its items there.
        // Otherwise the single Uri from getData is used, and with neither the list stays empty.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                images.add(new GalleryImage(clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            images.add(new GalleryImage(data.getData()));
        }
        return images;
    }
}
