// Stand-in for the polygon-detection library (native document-edge detector, not available here):
// only the crop-frame modes its callers pass on.
package com.tapscanner.polygondetect;

public class DetectionResult {

    /** Where the image to crop came from; the crop screen frames a camera shot and a gallery image alike. */
    public enum FIX_RECT_MODE {
        FIX_RECT_CAMERA,
        FIX_RECT_GALLERY
    }
}
