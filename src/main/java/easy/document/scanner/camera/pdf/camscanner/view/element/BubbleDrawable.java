/*
 * Fills its bounds with a speech bubble: a rounded rectangle over all but the bottom POINTER_SIZE
 * pixels, and a triangular pointer that fills that strip down to the bottom edge. Callers set the
 * corner radius, the pointer position and the padding. The padding is reported to the host view so
 * its content stays inside the box.
 */
package easy.document.scanner.camera.pdf.camscanner.view.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import easy.document.scanner.camera.pdf.camscanner.R;

/**
 * A speech bubble: a rounded box with a pointer under it, at the left (1), centre (2) or right
 * (3).
 */
public class BubbleDrawable extends Drawable {

    /**
     * In raw pixels, not dp: the height of the pointer strip and half the width of the pointer's
     * base.
     */
    private static final float POINTER_SIZE = 20f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect padding = new Rect();
    private float cornerRadius;
    /**
     * Any value other than 1 or 3, including this default of 2, centres the pointer.
     */
    private int pointerAlignment = 2;

    public BubbleDrawable(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.colorBubble));
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setPointerAlignment(int pointerAlignment) {
        this.pointerAlignment = pointerAlignment;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    @Override
    public boolean getPadding(Rect rect) {
        rect.set(padding);
        // Returning true tells the host view to apply this padding.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF box = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - POINTER_SIZE);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint);

        // Left and right pointers sit 2 * POINTER_SIZE in from the box edge, so their base starts
        // one POINTER_SIZE in. With bounds 200 by 100 and alignment 3, the box bottom is 80, the
        // tip x is 160, and the triangle runs (140,80), (160,100), (180,80).
        float tip = pointerAlignment == 1 ? box.left + 2 * POINTER_SIZE
                : pointerAlignment == 3 ? box.right - 2 * POINTER_SIZE : box.centerX();
        Path pointer = new Path();
        pointer.moveTo(tip - POINTER_SIZE, box.bottom);
        pointer.lineTo(tip, bounds.bottom);
        pointer.lineTo(tip + POINTER_SIZE, box.bottom);
        pointer.close();
        canvas.drawPath(pointer, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the strip beside the pointer leave pixels
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
