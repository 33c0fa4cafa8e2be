/*
 * Lists the device's image folders for selection. onCreate shows a progress bar, initialises the
 * ImageManager singleton and starts ImageBucketLoadThread with this activity. loadBuckets fills
 * buckets from ImageManager and then sends message 0 to ImageBucketRefreshHandler. showBucketList
 * hides the progress bar and binds buckets to the list, so it needs loadBuckets to have run first.
 * A result with request code 1000 closes this screen as well.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lannonex.adapter.ImageBucketAdapter;
import com.lannonex.image.ImageFolder;
import com.lannonex.image.ImageManager;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.List;

public class ImageBucketActivity extends BaseFragmentActivity {
    private ImageManager imageManager;
    private ProgressBar progressBar;
    /**
     * Package-visible so the helper classes can reach it; it is null until loadBuckets runs.
     */
    List<ImageFolder> buckets;
    private ImageBucketAdapter bucketAdapter;
    private ListView bucketListView;
    boolean isTTPublish;
    public static Bitmap placeholderBitmap;

    private Handler handler = new ImageBucketRefreshHandler(
            ImageBucketActivity.this);

    private LinearLayout mainLayout;

    private boolean nightMode;

    final static public String IMAGE_LIST_KEY = "imagelist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);

        nightMode = SettingsPrefs.isNightMode(this);

        mainLayout = (LinearLayout) findViewById(R.id.llayout_image_bucket_main);
        mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this,
                nightMode, R.color.bg_main_color_day,
                R.color.bg_main_color_night));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, "相册",
                true);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        isTTPublish = getIntent().getBooleanExtra("isTTPublish", false);
        imageManager = ImageManager.getInstance();
        // Passes the application context, so the singleton is not tied to this activity's
        // lifetime.
        imageManager.init(getApplicationContext());
        new ImageBucketLoadThread(ImageBucketActivity.this).start();
    }

    final void loadBuckets() {
        buckets = imageManager.getImageBuckets(false);
        // The data is assigned before the message is sent, so whatever handles message 0 sees the
        // filled list.
        handler.sendEmptyMessage(0);
    }

    final void showBucketList() {
        progressBar.setVisibility(View.GONE);
        // Looked up here rather than in onCreate; the list only gets an adapter once the folders
        // exist.
        bucketListView = (ListView) findViewById(R.id.gridview);
        bucketAdapter = new ImageBucketAdapter(this,
                buckets);
        bucketListView.setAdapter(bucketAdapter);
        bucketListView
                .setOnItemClickListener(new ImageBucketItemClickListener(
                        ImageBucketActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started from here with request code 1000 returns OK, this screen passes OK
        // on to its own caller and closes, so both screens are dismissed together.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
