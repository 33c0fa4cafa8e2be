/*
 * Draws the bitmap itself into imageRect, which fits the picture inside the view while keeping its
 * shape, then dims everything outside frameRect and outlines the frame. layoutFrame recomputes
 * both rectangles whenever the bitmap, the crop ratio or the view size changes, so a dragged frame
 * returns to the centre after any of these. Touch moves only translate the frame, clamped inside
 * imageRect, and its size is fixed by the ratio. getCroppedBitmap maps the frame back to bitmap
 * pixels with the single fit scale.
 */
package com.cyralin.uicore.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view with a crop frame over it; the frame keeps the ratio of the
 * crop mode and moves with a drag. {@link #getCroppedBitmap()} returns the part of the picture
 * inside the frame.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_1_1(1, 1), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9), RATIO_9_16(9, 16),
        /**
         * FREE's 0:0 is never divided by, because layoutFrame skips the ratio step for FREE;
         * RATIO_CUSTOM's 1:1 is replaced by setCustomRatio.
         */
        FREE(0, 0), RATIO_CUSTOM(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        /**
         * Matrix.postRotate turns positive angles clockwise on screen, so ROTATE_M90D turns
         * counter-clockwise.
         */
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /**
     * Kept beside the ImageView's drawable because onDraw, layoutFrame and the crop read this
     * bitmap's pixels and size directly.
     */
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;
    /**
     * Held apart from cropMode so a custom ratio can live here; setCropMode copies the mode's pair
     * in.
     */
    private int ratioX = 1;
    private int ratioY = 1;
    /** Where the picture is drawn and where the frame is, in view coordinates. */
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    /**
     * Last touch point, so each move applies only the change since the previous event.
     */
    private float lastX;
    private float lastY;
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent black for the area outside the frame.
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp outline converted to pixels.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        if (mode == null) {
            return;
        }
        cropMode = mode;
        ratioX = mode.ratioX;
        ratioY = mode.ratioY;
        // Resets the frame to the largest centred frame of the new ratio.
        layoutFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        // Zero or negative sides are ignored, which also keeps layoutFrame from dividing by zero.
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        cropMode = CropMode.RATIO_CUSTOM;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        layoutFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        layoutFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A drawable that is not a BitmapDrawable, including null, leaves the previous bitmap and
        // frame in place.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            layoutFrame();
        }
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        // The rotated copy swaps width and height for 90 and 270; passing it through
        // setImageBitmap lays the frame out again.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The part of the picture inside the frame, in the picture's own pixels. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Before any layout the rectangles are empty; layoutFrame then falls back to the bitmap's
        // own size.
        if (imageRect.isEmpty()) {
            layoutFrame();
        }
        // One factor serves both axes because layoutFrame scaled the bitmap uniformly.
        float scale = imageRect.width() / bitmap.getWidth();
        // Example: a 1000 x 500 bitmap in a 500 x 500 view has scale 0.5 and imageRect (0, 125,
        // 500, 375); the centred 1:1 frame is (125, 125, 375, 375), giving x = 250, y = 0 and a
        // 500 x 500 crop.
        int x = clamp(Math.round((frameRect.left - imageRect.left) / scale), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((frameRect.top - imageRect.top) / scale), 0, bitmap.getHeight() - 1);
        // The clamps keep x + width and y + height within the bitmap and each side at least 1, so
        // rounding never asks createBitmap for pixels past the edge.
        int width = clamp(Math.round(frameRect.width() / scale), 1, bitmap.getWidth() - x);
        int height = clamp(Math.round(frameRect.height() / scale), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /** Fits the picture into the view (or takes its own size before layout) and centres the largest frame. */
    private void layoutFrame() {
        if (bitmap == null) {
            return;
        }
        // Before layout getWidth and getHeight are 0, so the bitmap's own size is used and the
        // scale becomes 1.
        float viewWidth = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float viewHeight = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        // Fit-centre: the smaller ratio makes both sides fit; 1000 x 500 in a 500 x 500 view gives
        // min(0.5, 1) = 0.5.
        float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        float imageWidth = bitmap.getWidth() * scale;
        float imageHeight = bitmap.getHeight() * scale;
        imageRect.set((viewWidth - imageWidth) / 2, (viewHeight - imageHeight) / 2,
                (viewWidth + imageWidth) / 2, (viewHeight + imageHeight) / 2);
        float frameWidth = imageWidth;
        float frameHeight = imageHeight;
        if (cropMode != CropMode.FREE) {
            // Full width is tried first, then full height: 4:3 on a 500 x 250 image gives height
            // 375, which exceeds 250, so height becomes 250 and width 333.3.
            frameHeight = frameWidth * ratioY / ratioX;
            if (frameHeight > imageHeight) {
                frameHeight = imageHeight;
                frameWidth = frameHeight * ratioX / ratioY;
            }
        }
        frameRect.set(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2,
                imageRect.centerX() + frameWidth / 2, imageRect.centerY() + frameHeight / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // The picture is drawn straight into imageRect and super.onDraw is not called, so the
        // ImageView's own drawable drawing is replaced.
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four bands: above and below the frame across the full picture width, then left and right
        // of the frame between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture so the MOVE events follow.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The move is clamped between the free space on each side: with 20 pixels free on
                // the left and 30 on the right, a finger move of -50 becomes -20 and +50 becomes
                // 30.
                float dx = Math.max(imageRect.left - frameRect.left,
                        Math.min(imageRect.right - frameRect.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - frameRect.top,
                        Math.min(imageRect.bottom - frameRect.bottom, event.getY() - lastY));
                frameRect.offset(dx, dy);
                // The raw finger position is stored, not the clamped one, so after pushing against
                // an edge the frame moves back as soon as the finger reverses.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static int clamp(int value, int min, int max) {
        // If max were below min, min would win; in getCroppedBitmap max is at least 1 because x
        // and y are at most the last pixel.
        return Math.max(min, Math.min(max, value));
    }
}
