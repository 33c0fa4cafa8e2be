/*
 * Stand-in for the uCrop library's crop screen (com.yalantis.ucrop.UCropActivity). Shows the source
 * image under a title bar (the Options' colours and title) with a frame of the asked aspect ratio;
 * with scaling allowed, pinching zooms the image inside the frame. "完成" writes the part of the
 * image inside the frame, no larger than the largest result size, to the output URI in the asked
 * format and quality and ends with RESULT_OK and that URI; "取消" ends with RESULT_CANCELED; a source
 * that can't be read or an output that can't be written ends with UCrop.RESULT_ERROR.
 * The screen is built in code. It must be declared in the manifest like any activity.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    private Bitmap source;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try (InputStream in = input == null ? null : openInput(input)) {
            source = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        if (source == null) {
            fail(new IllegalArgumentException("can't read the image " + input));
            return;
        }
        int[] gestures = intent.getIntArrayExtra(UCrop.Options.EXTRA_ALLOWED_GESTURES);
        // Only the first tab's entry counts, and only for pinch scaling; ROTATE changes nothing,
        // since this stub cannot rotate, and the other two entries are never looked at.
        boolean canScale = gestures == null || gestures[0] == SCALE || gestures[0] == ALL;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_COLOR, Color.DKGRAY));
        int widgetColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_WIDGET_COLOR, Color.WHITE);
        TextView cancel = button("取消", widgetColor);
        TextView title = button(intent.getStringExtra(UCrop.Options.EXTRA_TOOLBAR_TITLE), widgetColor);
        TextView done = button("完成", widgetColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);
        cropView = new CropView(this, intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), canScale);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    /**
     * Cropping, scaling and writing all run on the main thread here, while the real screen does
     * this in a background task.
     */
    private void crop() {
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Rect area = cropView.sourceArea();
        int width = area.width();
        int height = area.height();
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        float shrink = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            shrink = Math.min(shrink, maxWidth / (float) width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            shrink = Math.min(shrink, maxHeight / (float) height);
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(width * shrink)), Math.max(1, Math.round(height * shrink)),
                Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, area, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT);
        Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        try (OutputStream out = openOutput(output)) {
            result.compress(format, quality, out);
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Unlike the real screen, no crop aspect ratio or X and Y offset extras come back, only
        // the URI and the result's width and height.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                .putExtra("com.yalantis.ucrop.ImageWidth", result.getWidth())
                .putExtra("com.yalantis.ucrop.ImageHeight", result.getHeight()));
        finish();
    }

    /** File URIs (the app's) are read and written directly, others through the content resolver. */
    private InputStream openInput(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath()) : getContentResolver().openOutputStream(uri);
    }

    private void fail(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    /** The image fitted to the view, zoomable around the centre, under a frame of the aspect ratio. */
    private class CropView extends View {

        private final float ratio;
        private final Paint shade = new Paint();
        private final Paint border = new Paint();
        private final ScaleGestureDetector scaleDetector;
        private float zoom = 1f;

        CropView(Activity context, float ratioX, float ratioY, boolean canScale) {
            super(context);
            ratio = ratioX > 0 && ratioY > 0 ? ratioX / ratioY : source.getWidth() / (float) source.getHeight();
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.BLACK);
            scaleDetector = !canScale ? null : new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Zoom is held between 1 and 5 and always centred on the frame, with no
                    // dragging or rotating, while the real screen lets the image be moved and
                    // rotated as well.
                    zoom = Math.max(1f, Math.min(5f, zoom * detector.getScaleFactor()));
                    invalidate();
                    return true;
                }
            });
        }

        /** The frame in the view: as large as fits, centred. */
        private RectF frame() {
            float w = getWidth();
            float h = getHeight();
            float fw = w;
            float fh = fw / ratio;
            if (fh > h) {
                fh = h;
                fw = fh * ratio;
            }
            return new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        }

        /** The image's scale in the view: covers the frame, times the zoom. */
        private float imageScale(RectF frame) {
            return Math.max(frame.width() / source.getWidth(), frame.height() / source.getHeight()) * zoom;
        }

        /** The part of the source image under the frame. */
        Rect sourceArea() {
            RectF frame = frame();
            if (frame.width() <= 0 || frame.height() <= 0) {
                float w = source.getWidth();
                float h = w / ratio;
                if (h > source.getHeight()) {
                    h = source.getHeight();
                    w = h * ratio;
                }
                int left = Math.round((source.getWidth() - w) / 2);
                int top = Math.round((source.getHeight() - h) / 2);
                return new Rect(left, top, left + Math.round(w), top + Math.round(h));
            }
            float scale = imageScale(frame);
            float w = frame.width() / scale;
            float h = frame.height() / scale;
            int left = Math.round((source.getWidth() - w) / 2);
            int top = Math.round((source.getHeight() - h) / 2);
            return new Rect(Math.max(0, left), Math.max(0, top),
                    Math.min(source.getWidth(), left + Math.round(w)), Math.min(source.getHeight(), top + Math.round(h)));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return scaleDetector != null && scaleDetector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = frame();
            float scale = imageScale(frame);
            float w = source.getWidth() * scale;
            float h = source.getHeight() * scale;
            RectF image = new RectF(frame.centerX() - w / 2, frame.centerY() - h / 2, frame.centerX() + w / 2, frame.centerY() + h / 2);
            canvas.drawBitmap(source, null, image, null);
            canvas.drawRect(0, 0, getWidth(), frame.top, shade);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
            canvas.drawRect(frame, border);
        }
    }
}
