package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
     * DST_IN keeps the layer's existing pixels only where the mask is opaque, so the drawable is
     * cut to the oval and everything outside becomes transparent.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;
    private int circleBoxColor;    //圆框颜色

    /**
     * This constructor skips initAttributes, so circleBoxColor stays 0 (not -1) and the ring uses
     * that fully transparent colour until setCircleBox is called.
     */
    public CircularWithBoxImage(Context paramContext) {
        super(paramContext);
    }

    public CircularWithBoxImage(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initAttributes(paramContext, paramAttributeSet);
    }

    public CircularWithBoxImage(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    private void initAttributes(Context mContext, AttributeSet paramAttributeSet) {
        TypedArray localTypedArray = mContext.obtainStyledAttributes(paramAttributeSet, R.styleable.eastCentCircle);
        // -1 also marks "no colour set" in onDraw, so this default, or passing -1 (opaque white)
        // to setCircleBox, always draws the ring in color_20.
        circleBoxColor = localTypedArray.getColor(0, -1);

        localTypedArray.recycle();
    }

    public void setCircleBox(int paramInt) {
        circleBoxColor = paramInt;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        Drawable localDrawable = getDrawable();
        if (localDrawable != null) {
            try {
                Paint localPaint;
                if (maskPaint == null) {
                    localPaint = new Paint();
                    localPaint.setFilterBitmap(false);
                    localPaint.setXfermode(xfermode);
                    maskPaint = localPaint;
                }
                // The offscreen layer is needed so the DST_IN mask clips only the drawable and not
                // whatever the parent drew underneath; restoreToCount composites the result back.
                int saveCount = paramCanvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
                localDrawable.setBounds(0, 0, getWidth(), getHeight());
                localDrawable.draw(paramCanvas);
                // The mask is built once at the view's size on first draw and reused while it is
                // not recycled.
                if ((this.maskBitmap == null) || (this.maskBitmap.isRecycled())) {
                    this.maskBitmap = createCircleMask();
                }
                paramCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
                paramCanvas.restoreToCount(saveCount);
                localPaint = new Paint();
                localPaint.setAntiAlias(true);
                localPaint.setStyle(Paint.Style.STROKE);
                int color;
                if (circleBoxColor != -1)
                    color = circleBoxColor;
                else
                    color = getResources().getColor(R.color.color_20);

                // Width alone sets the centre and radius, so the ring is centred only when the
                // view is square. Radius is reduced by half the 3px stroke to keep the stroke
                // inside the bounds: width 100 gives centre (50,50), radius 48.5, and a stroke
                // spanning 47 to 50.
                float f = getWidth() / 2.0F;
                localPaint.setStyle(Paint.Style.STROKE);
                localPaint.setColor(color);
                localPaint.setStrokeWidth(3.0F);
                paramCanvas.drawCircle(f, f, f - 1.5F, localPaint);
            } catch (Exception localException) {
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append("Attempting to draw with recycled bitmap. View ID = ");
                String str = localStringBuilder.toString();
                System.out.println("localStringBuilder=="+str);
            }
        }
    }

    /**
     * Only the mask's alpha matters for DST_IN; the oval fills the full view bounds, so a
     * non-square view gives an ellipse.
     */
    private Bitmap createCircleMask() {
        Bitmap localBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        Paint localPaint = new Paint(1);
        localPaint.setColor(-16777216);
        float f1 = getWidth();
        float f2 = getHeight();
        localCanvas.drawOval(new RectF(0.0F, 0.0F, f1, f2), localPaint);
        return localBitmap;
    }
}
