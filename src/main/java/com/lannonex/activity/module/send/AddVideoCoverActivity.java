/*
 * Lets the user choose a cropped 16:9 cover image for a video Media passed in under the "data"
 * extra, then returns that Media under the same key. Tapping the cover opens the media picker. A
 * picked image that comes back under request code 102 is passed to cropCover, which starts UCrop.
 * The crop result then stores the output path on media and shows the image. Complete demands a
 * cover, while skip returns media as it is. Both leave through setResult followed by
 * onBackPressed.
 */
package com.lannonex.activity.module.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.DensityUtils;
import com.lannonex.activity.utils.FileUtils2;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.medialoader.Media;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class AddVideoCoverActivity extends BaseActivity {
    @Bind(R.id.iv_cover)
    ImageView iv_cover;
    Media media;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_videocover;
    }

    @Override
    public void initViews() {
        super.initViews();
        setBackIcon();
        setToolbarTitle("添加封面");
        // Skip returns media without checking for a cover, so it can come back with none set.
        setRightText("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", media);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Cover preview spans the screen width minus margins, at 16:9
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_cover.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F);
        // For example, a 1080px-wide screen where 30dp is 90px gives a width of 990 and a height
        // of 556, since 556.875 is truncated by the int cast.
        lp.height = (int) (lp.width * 0.5625);
        iv_cover.setLayoutParams(lp);
    }

    @Override
    public void initUi() {
        // complete and onActivityResult use media without a null check, so the activity depends on
        // this extra being present.
        media = (Media) getIntent().getSerializableExtra("data");
    }

    @OnClick(R.id.tv_complete)
    void complete() {
        // isEmpty treats both null and "" as no cover, so the user stays on this screen and sees a
        // toast.
        if (TextUtils.isEmpty(media.getVideoCover())) {
            ToastUtils.showToast("请选择视频封面!");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", media);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @OnClick(R.id.iv_cover)
    void selectCover() {
        UserProfileNavigator.openMediaPicker(this, null, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored path and the displayed image both come from the same crop output path.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            media.setVideoCover(FileUtils2.getCropOutputPath());
            ImageLoader2.displayImage(this, FileUtils2.getCropOutputPath(), iv_cover);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            FileUtils2.deleteCropFile();
            UCrop.getError(data).printStackTrace();
        }
        // An image picked for the cover is cropped before use
        if (resultCode == RESULT_OK && requestCode == 102) {
            Media media1 = (Media) data.getSerializableExtra("data");
            // When the picker returns no Media, nothing is cropped and the current cover stays.
            if (media1 != null) {
                cropCover(media1.getPath());
            }
        }
    }

    private void cropCover(String path) {
        UCrop uCrop = UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(FileUtils2.getCropOutputFile()));
        uCrop.withAspectRatio(16.0F, 9.0F);
        // 800x450 is itself 16:9, so larger crops are scaled down without changing the ratio.
        uCrop.withMaxResultSize(800, 450);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setAllowedGestures(1, UCropActivity.NONE, UCropActivity.NONE);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setToolbarColor(Color.WHITE);
        options.setToolbarTitle(" ");
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarWidgetColor(Color.BLACK);
        uCrop.withOptions(options);
        // This starts the crop screen with UCrop.REQUEST_CROP, and its result comes back to
        // onActivityResult above.
        uCrop.start(AddVideoCoverActivity.this);
    }
}
