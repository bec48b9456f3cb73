// Stand-in for the SuperToasts library (not served): colours given as hex text.
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {

    /** "4CAF50" gives the opaque colour #4CAF50. */
    public static int getSolidColor(String hex) {
        return Color.parseColor("#" + hex);
    }
}
