/*
 * Lets the user pick images or one video from device media folders, with the mode taken from the
 * intent's loaderType. initUi reads the preselected list and mode, requests storage permission and
 * then loads folders through MediaLoader, showing the first folder in the grid and giving all
 * folders to a popup opened from the title. Taps on grid cells toggle entries in selectedMedia,
 * which is shared with MediaGridAdapter and capped at maxCount. Depending on the mode, the result
 * goes back through setResult under "data", through a video-cover screen, or through a UCrop crop
 * whose file is stashed with ActivityCollector.
 */
package com.lannonex.activity.module.selectMedia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.module.send.AddVideoCoverActivity;
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.FileUtils2;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.PermissionRequester;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.medialoader.MediaFolder;
import com.lannonex.activity.utils.medialoader.MediaLoader;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.permission.callback.PermissionCallback;

/*****************************
 *通用选择相册类
 */
public class SelectMediaActivity extends BaseActivity {

    @Bind(R.id.gv_data)
    GridView gv_data;
    /**
     * Read from the intent; cropMedia uses it to choose the round avatar crop over the square
     * crop.
     */
    boolean isAvatar = false;
    /**
     * Built at the end of initUi and used by clickTitle, by the folder callback and by
     * onBackPressed.
     */
    FolderPopupWindow folderPopup;
    MediaGridAdapter mediaAdapter;
    /**
     * The same list instance is handed to MediaGridAdapter and returned as the result, so adding
     * or removing here changes both.
     */
    public ArrayList<Media> selectedMedia;//存放已经选中的图片
    /**
     * Static and reset by initUi on every start: 9 for loaderType 0, and 1 for single-image or
     * video mode.
     */
    private static int maxCount = 9;
    int loaderType;//0：图片  1：单张图片  2：视频


    /**
     * Makes the toolbar line visible and anchors the folder popup to it.
     */
    @OnClick({R.id.tv_toolbar_title})
    public void clickTitle() {
        toolbarLine.setVisibility(View.VISIBLE);
        folderPopup.show(toolbarLine);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_images;
    }

    @Override
    public void initViews() {
        super.initViews();
        setBackIcon();
        setRightText("确认", view -> {
            // In video mode only the first selected item goes on, to the cover screen under
            // request 104; onActivityResult then forwards the chosen cover.
            if (MediaLoader.isVideo(loaderType)) { //为视频时
                if (ListUtils.isEmpty(selectedMedia)) {
                    ToastUtils.showToast("请至少选择一个视频");
                } else {
                    //跳转到选择封面的界面
                    Intent intent = new Intent(this, AddVideoCoverActivity.class);
                    intent.putExtra("data", selectedMedia.get(0));
                    startActivityForResult(intent, 104);
                }
                return;
            }
            if (ListUtils.isEmpty(selectedMedia)) {
                ToastUtils.showToast("请至少选择一张图片");
            } else {
                Intent intent = new Intent();
                // Mode 0 returns the whole list; any other mode returns only the first Media.
                if (loaderType == 0) {
                    intent.putExtra("data", selectedMedia);
                } else
                    intent.putExtra("data", selectedMedia.get(0));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }


    @Override
    public void initUi() {
        /*设置最大可选择图片数量*/
        selectedMedia = (ArrayList<Media>) getIntent().getSerializableExtra("data");
        if (selectedMedia == null) {
            selectedMedia = new ArrayList<>();
        }
        loaderType = getIntent().getIntExtra("loaderType", 0);
        isAvatar = getIntent().getBooleanExtra("isAvatar", false);
        // Mode 2 allows one video; mode 1 allows one image and hides the confirm text, since
        // tapping a picture goes straight to cropping; any other mode allows up to 9 images.
        if (loaderType == 2) {//视频时
            maxCount = 1;
            setToolbarTitle(R.string.all_videos);

        } else {
            if (loaderType == 1) {//单张图片时
                maxCount = 1;
                rightText.setVisibility(View.GONE);
            } else {
                maxCount = 9;//默认最多9张
            }
            setToolbarTitle(R.string.all_images);
        }

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_triangle_down);
        // setCompoundDrawables draws with the bounds it is given, so without setBounds the arrow
        // would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.setCompoundDrawablePadding(15);
        // Shows the starting count, e.g. "0/9  确定 " with nothing preselected in mode 0.
        updateCountText();

        //这里加了个动态申请权限
        PermissionRequester.request(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new String[]{"存储"}, true, new PermissionCallback() {
            @Override
            public void onGranted(String... perms) {
                // Posting queues the load on the main handler, so it runs after initUi has
                // finished and folderPopup is assigned.
                NetworkManager.getInstance().getMainHandler().post(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("loaderType", loaderType);
                    MediaLoader.loadFolders(SelectMediaActivity.this, bundle, new MediaLoader.MediaLoadCallback() {
                        @Override
                        public void onLoaded(List<MediaFolder> folders) {
                            // The first loaded folder is the initial view and its name becomes the
                            // title.
                            setToolbarTitle(folders.get(0).getName());
                            showMedia(folders.get(0).getMedia());
                            // Picking a folder swaps only the grid's data; selectedMedia is not
                            // cleared, so choices carry across folders.
                            folderPopup.setFolders(folders, (adapter, view, position) -> {
                                folderPopup.dismiss();
                                MediaFolder folder = (MediaFolder) adapter.getItem(position);
                                if (null != folder) {
                                    setToolbarTitle(folder.getName());
                                    showMedia(folder.getMedia());
                                }
                            });
                        }

                        @Override
                        public void onEmpty() {

                        }
                    });

                });
            }
        });
        folderPopup = new FolderPopupWindow(this, new ImageView(this));


    }

    /**
     * 展示媒体数据
     *
     * @param media 媒体数据列表
     */
    private void showMedia(List<Media> media) {
        // The first call creates the adapter, attaches the selection listener and sets it on the
        // grid; later calls only replace its media list.
        if (mediaAdapter == null) {
            mediaAdapter = new MediaGridAdapter(this, media, selectedMedia, loaderType);
            mediaAdapter.setOnMediaSelectListener(new MediaGridAdapter.OnMediaSelectListener() {
                @Override
                public void onMediaSelect(MediaGridAdapter adapter, int position) {
                    // A tap toggles the item: a selected item is removed, and an unselected one is
                    // added unless the list is full. With maxCount 9 and 9 chosen, a tenth tap
                    // only shows the toast and returns before any refresh.
                    if (!ListUtils.isEmpty(mediaAdapter.getMedia())) {
                        if (ListUtils.isEmpty(selectedMedia)) {
                            selectedMedia.add(mediaAdapter.getMediaAt(position));
                        } else {
                            if (selectedMedia.contains(mediaAdapter.getMediaAt(position))) {
                                selectedMedia.remove(mediaAdapter.getMediaAt(position));
                            } else {
                                if (selectedMedia.size() == maxCount) {
                                    ToastUtils.showToast("最多选择" + maxCount + "张图片哦!");
                                    return;
                                } else {
                                    selectedMedia.add(mediaAdapter.getMediaAt(position));
                                }
                            }

                        }
                        // Refreshes the counter and hands the updated selection back to the
                        // adapter so it can redraw its marks.
                        updateCountText();
                        mediaAdapter.updateSelected(selectedMedia);

                    }
                }
            });
            gv_data.setAdapter(mediaAdapter);
        } else {
            mediaAdapter.setMedia(media);
        }


    }

    private void updateCountText() {
        // For example, 3 picks with a limit of 9 give "3/9  确定 ".
        rightText.setText(selectedMedia.size() + "/" + maxCount + "  确定 ");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished crop is stashed as a Media built from the crop path, and the screen closes
        // without calling setResult.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {//单独来自选头像时
            Media crop = new Media();
            crop.setPath(FileUtils2.getCropPath());
            ActivityCollector.stashMedia(crop);
            finish();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            FileUtils2.deleteCropFile();
        } else if (requestCode == 103) {
            // Request 103 handles a photo at the crop path: if cancelled, the file is deleted; if
            // accepted, the gallery is notified, then single-image mode crops the photo and other
            // modes add it to the selection.
            if (resultCode != Activity.RESULT_OK) {
                FileUtils2.deleteCropFile();
            } else {
                FileUtils2.notifyGallery(this);
                if (loaderType == 1) {
                    cropMedia(FileUtils2.getCropPath());
                    return;
                }
                Media camera = new Media();
                camera.setPath(FileUtils2.getCropPath());
                selectedMedia.add(camera);
                updateCountText();
            }
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK)//返回选中的封面
        {
            // Forwards the cover screen's "data" extra as this screen's result.
            Intent intent = new Intent();
            intent.putExtra("data", data.getSerializableExtra("data"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With the folder popup open, back only closes it; a second back cancels the screen.
        if (null != folderPopup && folderPopup.isShowing) {
            folderPopup.dismiss();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @OnItemClick(R.id.gv_data)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell. In single-image mode it opens the camera at once; in
        // other camera modes it first checks that the selection is not full.
        if (loaderType == 1 && position == 0)//头像时选择拍照拍摄照片改为直接跳转
        {
            FileUtils2.takePhoto(this);
        } else if (MediaLoader.hasCamera(loaderType) && position == 0) {
            if (selectedMedia.size() == maxCount) {
                ToastUtils.showToast("最多选择" + maxCount + "张图片哦!");
                return;
            }
            FileUtils2.takePhoto(this);

        } else if (loaderType == 1) {
            // In single-image mode, tapping a picture starts cropping it without a preview.
            Media media = mediaAdapter.getMediaAt(position);
            if (media != null) {
                //点击直接进入截图
                cropMedia(media.getPath());
            }
        } else {
            // The preview index drops the camera cell, so tapping position 3 with a camera cell
            // opens item 2.
            UserProfileNavigator.openPreview(this, mediaAdapter.getMedia(), MediaLoader.hasCamera(loaderType) ? (position - 1) : position);
        }

    }


    /**
     * 截图
     *
     * @param path 截图的路径
     */
    private void cropMedia(String path) {
        // Avatar requests use the round crop; the rest get a square crop of at most 512 pixels,
        // saved as JPEG at quality 90 to the crop file, where only scaling is allowed. The crop
        // result returns under UCrop.REQUEST_CROP.
        if (isAvatar) {
            cropAvatar(path);
            return;
        }
        UCrop crop = UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(FileUtils2.getCropFile()));
        crop.withAspectRatio(1, 1); // 设置比例
        crop.withMaxResultSize(512, 512);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE); // 设置手势
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setToolbarColor(Color.WHITE);
        options.setToolbarTitle(" ");    // 设置标题栏文字
        options.setStatusBarColor(Color.WHITE);
        options.setToolbarWidgetColor(Color.parseColor("#333333")); // 标题字色
        crop.withOptions(options);
        crop.start(this);
    }

    /**
     * 截取头像
     *
     * @param path 图片路径
     */
    private void cropAvatar(String path) {
        // Same square JPEG crop as cropMedia but capped at 350 pixels, with a dimmed circle, no
        // grid or frame, and the bottom controls hidden.
        UCrop crop = UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(FileUtils2.getCropFile()));
        crop.withAspectRatio(1, 1); // 设置比例
        crop.withMaxResultSize(350, 350);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE); // 设置手势
        options.setCompressionQuality(90);
        options.setCircleDimmedLayer(true); // 圆形裁剪框
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setHideBottomControls(true);
        options.setToolbarColor(Color.WHITE);
        options.setToolbarTitle("移动和缩放");    // 设置标题栏文字
        options.setStatusBarColor(Color.WHITE);
        options.setToolbarWidgetColor(Color.parseColor("#333333")); // 标题字色
        crop.withOptions(options);
        crop.start(this);
    }
}
