/*
 * Lets the user crop an image file and writes the crop back over that same file. onCreate must run
 * readIntent first, because initCropView uses the crop mode and ratios it reads and loadImage uses
 * the path. The path becomes a file Uri that Glide loads with no memory or disk cache, so the file
 * is read fresh each time. Finish compresses the cropped bitmap as JPEG at quality 90 into that
 * Uri and returns the path under IMAGE_PATH; back cancels, and rotate turns the image 90 degrees.
 */
package com.cyralin.uicore.cropimage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyralin.uicore.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Activity可剪裁图片
 *
 */
public class CropImageActivity extends Activity {

    protected static final String logTag = null;
    private CropImageView cropImageView;
    private String imagePath;
    private int ratioX;
    private int ratioY;
    private CropImageView.CropMode cropMode;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private ContentResolver contentResolver;
    private Uri outputUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uicw_activity_cropimage);
        readIntent();
        initCropView();
        setupButtons();
        loadImage();
    }

    private void readIntent() {
        contentResolver = getContentResolver();
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("IMAGE_PATH");
        cropMode = (CropImageView.CropMode) intent.getSerializableExtra("CROP_MODE");
        // Ratios default to 1:1 and are used only in RATIO_CUSTOM mode.
        ratioX = intent.getIntExtra("CROP_MODE_RATIO_X", 1);
        ratioY = intent.getIntExtra("CROP_MODE_RATIO_Y", 1);
    }

    /**
     * 构造 {@link CropImageView}
     */
    private void initCropView() {
        cropImageView = (CropImageView) findViewById(R.id.image);
        // Custom mode takes its aspect from the two ratio extras; any other mode is passed to the
        // view as it is.
        if (CropImageView.CropMode.RATIO_CUSTOM == cropMode) {
            cropImageView.setCustomRatio(ratioX, ratioY);
        } else {
            cropImageView.setCropMode(cropMode);
        }
    }

    /**
     * 通过应用端传入的Uri imagePath 加载图片并显示
     */
    private void loadImage() {
        // outputUri is both the crop's source and its destination, so finishing overwrites the
        // original file.
        outputUri = pathToUri(imagePath);
        Glide.with(this).load(outputUri)
                .asBitmap()
                .dontAnimate()
                .skipMemoryCache(true)//不缓存资源
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(cropImageView);
    }

    /** 设置按钮 */
    private void setupButtons() {
        findViewById(R.id.tv_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_crop_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
                if (outputUri != null) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = contentResolver.openOutputStream(outputUri);
                        if (outputStream != null) {
                            croppedBitmap.compress(compressFormat, 90, outputStream);
                        }
                    } catch (IOException e) {
                        // If the stream cannot be opened the activity ends as cancelled; the
                        // finally block still runs before the return.
                        Log.e(logTag, "Cannot open file: " + outputUri, e);
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    } finally {
                        CropImageUtils.closeSilently(outputStream);
                    }
                    Bundle bundle = new Bundle();
                    // The Intent's action is the output Uri string; SelectPicDialog checks only
                    // the IMAGE_PATH extra to judge success.
                    Intent intent = new Intent(outputUri.toString());
                    intent.putExtras(bundle);
                    intent.putExtra("IMAGE_PATH", imagePath);
                    setResult(RESULT_OK, intent);
                } else {
                    Log.e(logTag, "not defined image url");
                }
                // Recycled once it is saved or when there is no Uri, so the bitmap must not be
                // touched after this click.
                croppedBitmap.recycle();
                finish();
            }
        });

        findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path survives recreation; the crop mode and ratios come from the Intent again
        // in onCreate.
        outState.putString("img_index", imagePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        imagePath = state.getString("img_index");
    }

    /**
     * 把imagePath变成File，根据File的path构造出uri
     */
    private Uri pathToUri(String imagePath) {
        File file = new File(imagePath);
        Uri uri = Uri.fromFile(file);
        return uri;
    }
}
