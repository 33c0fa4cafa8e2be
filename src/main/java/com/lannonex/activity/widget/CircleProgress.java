/*
 * Draws a pie-style progress indicator: a filled wedge for progress, a track wedge for the rest of
 * the sweep and a ring just outside them, with an optional centered label. Styled attributes are
 * read once during construction and copied into the paints. setValue turns a value into a progress
 * ratio and invalidates the view. onSizeChanged computes the radius, the arc bounds and the text
 * baseline that onDraw relies on, so drawing needs a size pass first. The label is drawn only
 * while value equals -1, which is also the default when the value attribute is absent.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lannonex.activity.R;

public class CircleProgress extends View {
    private static final String TAG = CircleProgress.class.getSimpleName();
    private static final int DEFAULT_TEXT_COLOR = Color.argb(255, 255, 255, 255);
    /**
     * Alpha comes first: 150 of 255 makes the fill partly see-through, and 75 keeps the ring
     * faint.
     */
    private static final int DEFAULT_FILL_COLOR = Color.argb(150, 255, 255, 255);
    private static final int DEFAULT_RING_COLOR = Color.argb(75, 0, 0, 0);   // 灰色

    private Context context;
    private int defaultSize;                                // 默认尺寸150dp

    private RectF arcBounds;                                // 绘制区域
    private Paint fillPaint;                                // 实心扇形画笔
    private Paint ringPaint;                                // 外环画笔
    private Paint trackPaint;                               // 轨迹画笔
    private TextPaint textPaint;                            // 文字画笔

    private Point center;                                   // 圆心位置
    private float radius;                                   // 半径

    private int fillColor;
    private int ringColor;
    private float ringWidth;
    private int textColor;
    private float textSize;                                 // 文本大小
    private float textY;                                    // 文本绘制的纵坐标, 因为是竖直居中得计算
    private String text = "GIF";                            //文字
    private float value;                                    // 当前值
    private float maxValue;                                 // 最大值
    private float progress;                                 // 当前进度, 取值范围: [0, 1]
    private int trackColor = Color.argb(115, 0, 0, 0);      // 默认轨迹颜色(灰色)

    private int precision;                                  // 精度, 小数点后位数
    private boolean antiAlias;                              // 抗锯齿

    private float fillStrokeWidth;                          // 实心扇形边线画笔宽度
    private float startAngle;                               // 起始旋转角度
    private float sweepAngle;                               // 扇形扫描角度

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Passed to measureSize in onMeasure as the size to use by default.
        defaultSize = MeasureUtils.dp2px(this.context, 150);
        arcBounds = new RectF();
        center = new Point();

        // Attributes must be read before initPaints, which copies colors, sizes and antiAlias into
        // the paints; setValue then needs maxValue.
        readAttributes(attrs);
        initPaints();

        // Runs the attribute value through setValue so progress matches it. With the default -1
        // and max 100, progress becomes -0.01 and value comes back as -1, so the label shows.
        setValue(value);
    }

    // 读取属性
    private void readAttributes(AttributeSet attrs) {
        // Values are read by index into the CircleProgressBar styleable array, so each index must
        // follow that array's order; the second argument is used when the attribute is unset.
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = arr.getBoolean(0, true);

        value = arr.getFloat(9, -1);
        maxValue = arr.getFloat(4, 100);
        precision = arr.getInt(5, 0);

        textColor = arr.getColor(10, DEFAULT_TEXT_COLOR);
        // Defaults here are raw pixels, not dp: 25px text and 10px strokes.
        textSize = arr.getDimension(11, 25);

        fillColor = arr.getColor(1, DEFAULT_FILL_COLOR);
        fillStrokeWidth = arr.getDimension(2, 10);

        // Angles are in degrees, clockwise from 3 o'clock; 270 starts the wedge at 12 o'clock and
        // 360 covers the full circle.
        startAngle = arr.getFloat(6, 270);
        sweepAngle = arr.getFloat(7, 360);

        ringColor = arr.getColor(3, DEFAULT_RING_COLOR);
        ringWidth = arr.getDimension(12, 10);

        arr.recycle();
    }

    // 初始化画笔
    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(antiAlias);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(antiAlias);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(fillStrokeWidth);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(fillColor);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(antiAlias);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();//画灰色的区域
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureUtils.measureSize(widthMeasureSpec, defaultSize);
        int h = MeasureUtils.measureSize(heightMeasureSpec, defaultSize);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);

        // The wider of the two strokes sets the inset, so the ring fits inside the padded area.
        float stroke = Math.max(fillStrokeWidth, ringWidth);
        // Integer math truncates stroke and drops the remainder of the division by 2. For example,
        // w = h = 300 with no padding and stroke 10 gives min(280, 280) / 2 = 140; a result of 281
        // would also give 140.
        radius = Math.min(w - this.getPaddingLeft() - this.getPaddingRight() - ((int) stroke * 2),
                h - this.getPaddingTop() - this.getPaddingBottom() - ((int) stroke * 2)) / 2;

        center.x = w / 2;
        center.y = h / 2;

        // Square bounds with a side of 2 × radius around the center, shared by both wedges.
        arcBounds.left = center.x - radius;
        arcBounds.top = center.y - radius;
        arcBounds.right = center.x + radius;
        arcBounds.bottom = center.y + radius;

        // drawText positions by baseline, so adding half the text height from getTextHeight moves
        // the baseline below the center and the text appears vertically centered.
        textY = center.y + getTextOffset(textPaint);
    }

    private float getTextOffset(Paint paint) {
        return (MeasureUtils.getTextHeight(paint) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgress(canvas);
        drawText(canvas);
    }

    public void setText(String text) {
        this.text = text;
    }

    private void drawText(Canvas canvas) {
        // The label shows only while value is exactly -1, so any setValue to another number hides
        // it, as does empty text.
        if (!TextUtils.isEmpty(text) && value == -1) {
            canvas.drawText(text, center.x, textY, textPaint);
        }
    }

    // 绘制实心扇形
    private void drawProgress(Canvas canvas) {
        canvas.save();
        // Example: sweepAngle 360 and progress 0.25 give a 90° fill wedge, followed by a 270°
        // track wedge that starts where the fill ends.
        float newSweep = sweepAngle * progress;

        // Rotating the canvas by startAngle lets both arcs start at 0; save and restore keep the
        // rotation out of drawText.
        canvas.rotate(startAngle, center.x, center.y);
        canvas.drawArc(arcBounds, 0, newSweep, true, fillPaint);
        canvas.drawArc(arcBounds, newSweep, sweepAngle - newSweep, true, trackPaint);
        // The ring sits 5px outside the wedges; with default widths, 5px plus half of a 10px
        // stroke reaches exactly the 10px inset from onSizeChanged.
        canvas.drawCircle(center.x, center.y, radius + 5, ringPaint);
        canvas.restore();
    }

    /* ***********************************************************************************************************
     *
     * 获取值与进度设置
     *
     * **********************************************************************************************************/
    // 获取当前值
    public float getValue() {
        return value;
    }

    // 更新当前值
    public void setValue(float value) {
        // Only the upper end is clamped: 150 with a max of 100 becomes 100, giving progress 1,
        // while values below 0 pass through as negative progress.
        if (value > maxValue) {
            value = maxValue;
        }

        // Progress is the ratio value / maxValue; for example, 40 of 100 gives 0.4.
        updateProgress(progress, value / maxValue);
    }

    private void updateProgress(float start, float value) {
        progress = value;
        // value is recomputed from progress, so after clamping getValue returns maxValue rather
        // than the number that was passed.
        this.value = progress * maxValue;

        invalidate();
    }

    // 获取最大值
    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        // Does not recompute progress or redraw; the new max applies at the next setValue.
        this.maxValue = maxValue;
    }

    // 精度, 即保留小数位
    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
