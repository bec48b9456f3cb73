/*
 * Wraps the content Uri of one image returned by the system picker; the Uri cannot change after
 * construction.
 */
package easy.document.scanner.camera.pdf.camscanner.common.cameraGalleryPicker;

import android.net.Uri;

/**
 * One image picked in the gallery.
 */
public class GalleryImage {

    private final Uri bitmapUri;

    public GalleryImage(Uri bitmapUri) {
        this.bitmapUri = bitmapUri;
    }

    public Uri getBitmapUri() {
        return bitmapUri;
    }
}
