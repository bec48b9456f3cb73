/*
 * Reads the app's label and icon from its own ApplicationInfo and renders the icon drawable into a
 * new bitmap.
 */
package com.rennetec.consent.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The app's name and icon, for the consent dialogs' headers.
 */
public final class AppInfoUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(context.getPackageManager()).toString();
    }

    public static Bitmap getAppLogo(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A drawable with no intrinsic size reports -1, so each side is raised to at least one
        // pixel, because a bitmap cannot have zero size.
        int size = Math.max(1, icon.getIntrinsicWidth());
        Bitmap bitmap = Bitmap.createBitmap(size, Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        // The bounds must match the bitmap so the drawable fills it; with its default empty bounds
        // it would draw nothing.
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
