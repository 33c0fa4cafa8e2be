/*
 * Portrait-only, full-screen image pager that shows either an ImageBean list from the Intent or a
 * Media list from DataCache, with a page counter, download and long-press sharing. onCreate binds
 * the views, then initData builds PreviewAdapter from both lists and picks the start page.
 * initListener then hooks tap, long-press and page changes, and it needs the adapter that initData
 * made. currentIndex is the shared cursor: it starts from the "index" extra, follows each page
 * change and tells download which item to save. Downloads first ask for storage permission, then
 * save the file under a name derived from the url's hash and pass it to FileUtils2.scanFile.
 */
package com.lannonex.activity.module.preview;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.bean.video.MediaBean;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.DataCache;
import com.lannonex.activity.utils.FileUtils2;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.PermissionRequester;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.ViewPagerFixed;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.shareutil.ShareHelper.ShareCallback;
import com.lannonex.activity.utils.shareutil.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.permission.callback.PermissionCallback;

import org.apache.commons.lang3.math.NumberUtils;

public class PreviewActivity extends AppCompatActivity {
    @Bind(R.id.vPager)
    ViewPagerFixed             vPager;
    @Bind(R.id.tvDownload)
    TextView                   tvDownload;
    @Bind(R.id.tvPicNum)
    TextView                   tvPicNum;
    PreviewAdapter             adapter        = null;
    /**
     * Stays an empty list, not null, when media arrive through DataCache instead of the Intent.
     */
    List<ImageBean>            imageList      = new ArrayList<>();

    /**
     * Filled only when the Intent lacks isImageBeanType; it is read from DataCache key "list",
     * which onDestroy clears.
     */
    List<Media> mediaList;
    /**
     * Index of the shown page; it starts at the "index" extra (default 0) and is updated by
     * onPageSelected.
     */
    private int                currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        BarUtils.setTranslucentStatusBar(this, 0, null, false);
        initData();
        initListener();
    }

    public void initData() {
        Glide.get(this).clearMemory();
        // Exactly one list is loaded here: the ImageBean list travels in the Intent as
        // Serializable, while the Media list is handed over through DataCache.
        if (getIntent().getBooleanExtra("isImageBeanType", false)) {
            imageList = (List<ImageBean>) getIntent().getSerializableExtra("list");
        } else {
            mediaList = (List<Media>) DataCache.getInstance().get("list");
        }
        currentIndex = getIntent().getIntExtra("index", 0);
        // The download button is hidden only for media lists whose items are not MediaBean
        if (ListUtils.isEmpty(mediaList)) {
            tvDownload.setVisibility(View.VISIBLE);
        } else if (mediaList.get(0) instanceof MediaBean) {
            tvDownload.setVisibility(View.VISIBLE);
        } else {
            tvDownload.setVisibility(View.GONE);
        }
        adapter = new PreviewAdapter(this, mediaList, imageList);
        vPager.setAdapter(adapter);
        vPager.setCurrentItem(currentIndex);
        // The counter is 1-based, so index 0 of 5 pages shows "1/5".
        tvPicNum.setText((currentIndex + 1) + "/" + adapter.getCount());
    }

    public void initListener() {
        adapter.setListener(new PreviewAdapter.PreviewListener() {
            @Override
            public void onTap() {
                // A single tap closes the preview with the same zoom exit as the back key.
                onBackPressed();
            }

            @Override
            public void onLongPress(ImageBean bean) {
                // Any exception from building or showing the share dialog is printed and
                // swallowed, so a long press cannot crash the preview.
                try{
                    showShareDialog(bean);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                tvPicNum.setText((currentIndex + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
        // The 0 means no enter animation for the screen returning to view, and zoom_exit animates
        // this one out.
        overridePendingTransition(0, R.anim.zoom_exit);
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before super.onDestroy, and DataCache is cleared afterwards, dropping
        // the media list handed in.
        ButterKnife.unbind(this);
        super.onDestroy();
        DataCache.getInstance().clear();
    }

    /**
     * 下載圖片
     */
    @OnClick(R.id.tvDownload)
    public void download() {
        // The media list is used when it is non-empty and its item at currentIndex is a MediaBean;
        // otherwise the ImageBean at currentIndex is used. If the media list holds other types and
        // imageList is empty, nothing is downloaded.
        if (ListUtils.isNotEmpty(mediaList) && mediaList.get(currentIndex) instanceof MediaBean) {
            downloadImage(((MediaBean) mediaList.get(currentIndex)).getUrl());
        } else if(ListUtils.isNotEmpty(imageList)){
            downloadImage(imageList.get(currentIndex).getUrl());
        }

    }

    private void showShareDialog(final ImageBean bean) {
        // Collect and copy-link are hidden; the dialog's callback passes the chosen Type as the
        // extra argument, which shareByType maps to a platform.
        new ShareDialog().setCollectVisible(false)
                .setCopyLinkVisible(false)
                .setOnItemClickListener(new ActionListener() {
                    @Override
                    public void onAction(int type, Object data, Object extra) {
                        shareByType(((Type) extra),bean);
                    }
                }).show(getSupportFragmentManager());
    }

    private void shareByType(Type type, ImageBean bean) {
        // NumberUtils.toInt gives 0 for null or non-numeric ids, and any id outside the five
        // constants leads to no share at all.
        switch (NumberUtils.toInt(type.getId())) {
            case ShareUtils.QQ:
                shareToPlatform(ShareUtils.QQ,bean);
                break;
            case ShareUtils.QZONE:
                shareToPlatform(ShareUtils.QZONE,bean);
                break;
            case ShareUtils.WEIXIN:
                shareToPlatform(ShareUtils.WEIXIN,bean);
                break;
            case ShareUtils.WEIXIN_CIRCLE:
                shareToPlatform(ShareUtils.WEIXIN_CIRCLE,bean);
                break;
            case ShareUtils.WEIBO:
                shareToPlatform(ShareUtils.WEIBO,bean);
                break;
        }
    }

    private void shareToPlatform(int id,ImageBean bean) {
        // A missing bean or an empty url shows the failure toast without calling ShareUtils.
        if(bean ==null|| TextUtils.isEmpty(bean.getUrl())){
            ToastUtils.show(PreviewActivity.this, "分享失败");
            return;
        }
        ShareUtils.share(PreviewActivity.this,id,bean.getUrl(),shareCallback);

    }
    /**
     * Shared by every share call; each outcome only shows a toast.
     */
    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onSuccess() {
            ToastUtils.show(PreviewActivity.this, "分享成功");
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.show(PreviewActivity.this, "分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show(PreviewActivity.this, "分享取消");
        }
    };
    private void downloadImage(final String url) {
        // Requests WRITE_EXTERNAL_STORAGE with a display label; a denial, including a permanent
        // one, only shows a toast.
        PermissionRequester.request(PreviewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new String[]{"存储"}, true, new PermissionCallback() {
            @Override
            public void onGranted(String... permission) {
                // Once granted, the download task is built and started inside a Runnable posted to
                // NetworkManager's main handler.
                NetworkManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        File file = new File(FileUtils2.getDownloadDir(), url.hashCode() + url.subSequence(url.lastIndexOf("."), url.length()).toString());
                        FileDownloader.getImpl().create(url)
                                .setPath(file.getAbsolutePath()).setListener(new com.liulishuo.filedownloader.FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // Failures show a toast; the pending, progress, paused and warn
                                // callbacks do nothing.
                                e.printStackTrace();
                                ToastUtils.show("下载失败!");
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                ToastUtils.show("开始下载...");

                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // The finished file's path is passed to FileUtils2.scanFile before
                                // the success toast is shown.
                                FileUtils2.scanFile(PreviewActivity.this.getApplicationContext(), task.getTargetFilePath());
                                ToastUtils.show("已下载到DCIM/photoapp目录下!");
                            }
                        }).start();
                    }
                });

            }

            @Override
            public void onDenied(String... permission) {
                ToastUtils.show(PreviewActivity.this, "下载失败,请打开存储空间权限!");
            }

            @Override
            public void onDeniedForever(String permission) {
                ToastUtils.show(PreviewActivity.this, "下载失败,请打开存储空间权限!");
            }
        });
    }
}
