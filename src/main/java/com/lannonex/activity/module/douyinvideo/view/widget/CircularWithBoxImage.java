/*
 * Draws the image drawable clipped to a circle and then strokes a ring around it. onDraw renders
 * the drawable into an offscreen layer and multiplies it by a black oval mask through a DST_IN
 * paint, so only pixels inside the oval survive. It then restores the layer and draws a 3px ring
 * on top. The mask bitmap and the mask paint are created on the first draw and reused afterwards.
 * setCircleBox changes the ring colour and triggers a redraw.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lannonex.activity.R;

/**
 * 圆形可带外框图片
 */
public class CircularWithBoxImage extends AppCompatImageView {
    private Paint maskPaint;
    /**
     * DST_IN keeps destination pixels only where the source (the mask) is opaque, so layer content
     * outside the black oval becomes transparent.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;
    private int circleBoxColor;    //圆框颜色

    public CircularWithBoxImage(Context context) {
        super(context);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.eastCentCircle);
        // Index 0 is the first attribute of the eastCentCircle styleable; -1 is the "unset" marker
        // that onDraw checks.
        circleBoxColor = typedArray.getColor(0, -1);

        typedArray.recycle();
    }

    public void setCircleBox(int color) {
        circleBoxColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            try {
                Paint paint;
                if (maskPaint == null) {
                    paint = new Paint();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(xfermode);
                    maskPaint = paint;
                }
                // The offscreen layer isolates the drawable, so the DST_IN mask cuts only the
                // image and not what the parent already drew beneath this view.
                int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                // The mask is built at the view's size at that moment and reused on later draws
                // until it is recycled.
                if ((this.maskBitmap == null) || (this.maskBitmap.isRecycled())) {
                    this.maskBitmap = createCircleMask();
                }
                canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
                canvas.restoreToCount(saveCount);
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                int color;
                // -1 means no colour was given; opaque white is also -1 as an int, so a white box
                // colour also ends up as color_20.
                if (circleBoxColor != -1)
                    color = circleBoxColor;
                else
                    color = getResources().getColor(R.color.color_20);

                float halfWidth = getWidth() / 2.0F;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                paint.setStrokeWidth(3.0F);
                // The ring is centred at (w/2, w/2) with radius w/2 − 1.5, which assumes a square
                // view; for example, width 100 gives centre (50,50) and radius 48.5, so with a 3px
                // stroke the outer edge reaches exactly 50.
                canvas.drawCircle(halfWidth, halfWidth, halfWidth - 1.5F, paint);
            } catch (Exception e) {
                String message = "Attempting to draw with recycled bitmap. View ID = ";
                System.out.println("localStringBuilder=="+message);
            }
        }
    }

    private Bitmap createCircleMask() {
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float width = getWidth();
        float height = getHeight();
        maskCanvas.drawOval(new RectF(0.0F, 0.0F, width, height), paint);
        return mask;
    }
}
