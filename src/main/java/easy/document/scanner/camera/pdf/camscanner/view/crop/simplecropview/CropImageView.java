/*
 * Draws a picture under a shaded crop frame, lets the user resize the frame by dragging its four
 * corner handles, and then cuts the framed part out. The frame is kept in picture pixels.
 * cornersOnScreen maps it through the image matrix plus the padding for drawing and hit-testing,
 * and moveCorner maps touches back through the inverse matrix. setImageBitmap must be called
 * first: it resets the frame to the whole picture, and drawing, touch handling and cropping all
 * read the stored bitmap.
 */
package easy.document.scanner.camera.pdf.camscanner.view.crop.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import easy.document.scanner.camera.pdf.camscanner.R;

/**
 * Shows a picture (fitted by the ImageView) under a crop frame that the user drags by its corners.
 * The frame starts at the whole picture and is kept in the picture's own pixels.
 */
public class CropImageView extends ImageView {

    /**
     * Value of draggedCorner when no handle is held; otherwise the field holds a corner index from
     * 0 to 3, in cornersOnScreen's order.
     */
    private static final int NONE = -1;

    /**
     * Crop rectangle in picture pixels; moveCorner keeps it inside the picture.
     */
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Touch radius of a handle, 24 dp in pixels. Handles are drawn at half this radius, so the
     * touch target is larger than the visible dot.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private int draggedCorner = NONE;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts dp to pixels: 24 dp at density 2.0 gives 48 px.
        handleRadius = 24 * getResources().getDisplayMetrics().density;
        framePaint.setColor(getResources().getColor(R.color.colorAccent));
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        // A null bitmap keeps the old frame but switches drawing and touch handling off.
        if (bitmap != null) {
            frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * The part of the picture inside the frame, its edges rounded to whole pixels.
     */
    public Bitmap getCroppedBitmap() {
        // Each edge is rounded on its own, and width and height are kept at least 1 because
        // createBitmap rejects zero sizes. For a frame from 10.4 to 20.6, left is 10 and width is
        // 21 - 10 = 11.
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.round(frame.right) - left), Math.max(1, Math.round(frame.bottom) - top));
    }

    /** The frame's corners in the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] cornersOnScreen() {
        float[] corners = {frame.left, frame.top, frame.right, frame.top, frame.right, frame.bottom, frame.left, frame.bottom};
        getImageMatrix().mapPoints(corners);
        for (int i = 0; i < corners.length; i += 2) {
            // ImageView draws its content after shifting by the padding, so the matrix alone gives
            // positions relative to the padded area.
            corners[i] += getPaddingLeft();
            corners[i + 1] += getPaddingTop();
        }
        return corners;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float[] c = cornersOnScreen();
        // The four shade rectangles cover everything outside the frame: full-width bands above the
        // top (c[1]) and below the bottom (c[5]), then the left and right strips between them.
        // c[0] is the left x, c[2] and c[4] the right x.
        canvas.drawRect(0, 0, getWidth(), c[1], shadePaint);
        canvas.drawRect(0, c[5], getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, c[1], c[0], c[5], shadePaint);
        canvas.drawRect(c[2], c[1], getWidth(), c[5], shadePaint);
        // The style is switched on every draw because one paint serves both the outline and the
        // filled handle dots.
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(c[0], c[1], c[4], c[5], framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < c.length; i += 2) {
            canvas.drawCircle(c[i], c[i + 1], handleRadius / 2, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = cornersOnScreen();
                // All four corners are tested and a later match overwrites an earlier one, so when
                // handles overlap on a small frame the higher index wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(event.getX() - c[2 * i], event.getY() - c[2 * i + 1]) <= handleRadius) {
                        draggedCorner = i;
                    }
                }
                // Returns false when no handle is hit, so the view receives no further events from
                // that gesture.
                return draggedCorner != NONE;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner != NONE) {
                    // Padding is removed first because the inverse image matrix expects
                    // coordinates relative to the padded content.
                    moveCorner(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop());
                }
                return true;
            // UP, CANCEL and any other action end the drag.
            default:
                draggedCorner = NONE;
                return true;
        }
    }

    /**
     * Moves the dragged corner to a point of the view, kept inside the picture and at least a tenth
     * of it from the opposite sides.
     */
    private void moveCorner(float x, float y) {
        Matrix toPicture = new Matrix();
        getImageMatrix().invert(toPicture);
        float[] point = {x, y};
        toPicture.mapPoints(point);
        float minWidth = bitmap.getWidth() / 10f;
        float minHeight = bitmap.getHeight() / 10f;
        // Corners 0 and 3 own the left edge and 1 and 2 the right; corners 0 and 1 own the top and
        // 2 and 3 the bottom. Take a picture 1000 px wide (minWidth 100) with right at 1000:
        // dragging a left corner to x 950 gives min(950, 900) = 900, then max(0, 900) = 900, and
        // dragging it to x -30 gives 0.
        if (draggedCorner == 0 || draggedCorner == 3) {
            frame.left = Math.max(0, Math.min(point[0], frame.right - minWidth));
        } else {
            frame.right = Math.min(bitmap.getWidth(), Math.max(point[0], frame.left + minWidth));
        }
        if (draggedCorner == 0 || draggedCorner == 1) {
            frame.top = Math.max(0, Math.min(point[1], frame.bottom - minHeight));
        } else {
            frame.bottom = Math.min(bitmap.getHeight(), Math.max(point[1], frame.top + minHeight));
        }
        // Redraws with the new frame.
        invalidate();
    }
}
