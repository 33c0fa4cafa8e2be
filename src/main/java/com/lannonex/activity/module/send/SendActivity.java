/*
 * Screen for composing and publishing a post: a title, a body, optional media and a chosen plate.
 * The base class hooks divide the setup: initData finds views, initViews adds the publish button
 * and its checks, initUi reads intent extras and sets per-mode limits, and initListener attaches
 * watchers. initListener uses the adapter that initUi creates. The plate arrives either as an
 * intent extra or as an EventBus Plate event, and media comes back through onActivityResult.
 * Publishing uploads every media file first, then sends the post with the collected URLs and their
 * JSON form.
 */
package com.lannonex.activity.module.send;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.imagecache.StringEncodeUtils;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerUploadImg;
import com.lannonex.activity.module.home.model.ImageUploadModel;
import com.lannonex.activity.module.home.presenter.UploadImagesCallback;
import com.lannonex.activity.module.sendPost.model.SendPostModel;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.NumberFormatUtils;
import com.lannonex.activity.utils.FileUtils2;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.file.FileDeleter;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.MyGridView;
import com.lannonex.activity.widget.NoEmojiEditText;
import com.lannonex.activity.widget.LoadingDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @detail 视频投稿界面
 */
public class SendActivity extends BaseActivity {

    /** The plate picker (module/plate/select), started by its name. */
    private static final String PLATE_SELECT = "com.lannonex.activity.module.plate.select.PlateSelectActivity";


    private MyGridView gridView;
    private ImageView videoImage;
    private EditText titleEdit;
    private TextView contentLengthView;
    private TextView plateNameView;


    private LoadingDialog loadingDialog;

    private TextView titleLengthView;


    /**
     * Set from the is_to_select_pic extra; when true, initUi opens the media picker right away.
     */
    public boolean isToSelectPic = false;
    /**
     * Current media selection. Code 101 in onActivityResult replaces this reference, and delete
     * and append operations mutate it in place.
     */
    ArrayList<Media> selectedMedia = new ArrayList<>();

    /**
     * Null until it is preset by the intent or delivered to getPlate. Publishing is blocked while
     * it is null, and uploadImages and submitPost dereference it.
     */
    Plate plate;
    MediaGridAdapter adapter;//选择照片九宫格显示

    private NoEmojiEditText contentEdit;
    /**
     * Mode from the intent, default 2. Mode 2 hides the video icon and raises the content limit to
     * 1500. Mode 1 hides the title and keeps 500. Any other value keeps the field defaults.
     */
    private int sendType;

    /**
     * Drives the remaining-characters counter and the over-limit toast; initUi overrides it per
     * mode.
     */
    private int contentMaxLength = 500;

    /**
     * Used only by the title counter and toast; the publish check compares against a literal 50.
     */
    private int titleMaxLength = 50;

    /**
     * Store for postWarnCount, the number of times the posting-rules notice has been shown.
     */
    SharedPreferences sharedPreferences;


    /**
     * Handles the three views wired by the generated binder. The photo path passes the current
     * selection with mode 0; the video path passes null with mode 2.
     */
    @OnClick({R.id.fl_slect_plate, R.id.iv_photo, R.id.iv_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_slect_plate://选择圈子
                StatisticsUtils.onClickEvent("1201", "发帖页", "选择圈子");
                startActivity(new Intent().setClassName(this, PLATE_SELECT).putExtra("isSelectPlate", true));
                break;
            case R.id.iv_photo://点击九宫格添加图片
                StatisticsUtils.onClickEvent("1200", "发帖页", "添加图片");
                UserProfileNavigator.startMediaSelect(SendActivity.this,
                        selectedMedia, 0);
                break;
            case R.id.iv_video://点击视频添加
                // Nine items is the cap; only the video path checks it before opening the picker.
                if (selectedMedia.size() == 9) {
                    ToastUtils.show("最多选择9张图片或视频!");
                    return;
                }
                UserProfileNavigator.startMediaSelect(this, null, 2);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_send;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        gridView = (MyGridView) findViewById(R.id.gv_data);
        videoImage = (ImageView) findViewById(R.id.iv_video);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentLengthView = (TextView) findViewById(R.id.tv_input_length);
        contentEdit = (NoEmojiEditText) findViewById(R.id.et_content);
        plateNameView = (TextView) findViewById(R.id.tv_plate_name);

        // These two are declared further down and are only needed by initUi to build the rules
        // notice.
        warnStub = (ViewStub) findViewById(R.id.vs_warn);
        inputContentLayout = (LinearLayout) findViewById(R.id.ll_input_content);

        titleLengthView = (TextView) findViewById(R.id.tv_title_input_length);
    }

    @Override
    public void initViews() {

        super.initViews();

        setBackIcon();
        setToolbarTitle("发帖");

        // Every check below runs before any upload starts, so invalid input never reaches the
        // network.
        setRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsUtils.onClickEvent("1202", "发帖页", "发布");

                // Checks run in this order: title, then content, then plate. The first failure
                // shows its message and stops. The title must be 3 to 50 characters (sendType 1
                // hides it and skips that check) and the content at least 3.
                if (sendType != 1 && TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    ToastUtils.show("标题不能为空");
                    return;
                } else if (sendType != 1 && titleEdit.getText().toString().length() < 3) {

                    // Length is measured on the untrimmed text after the trimmed text was found
                    // non-empty. For example, "ab " has length 3 and passes.
                    ToastUtils.show("标题不能少于3个字符");
                    return;
                } else if (titleEdit.getText().toString().length() > 50) {

                    // This upper bound also applies in mode 1, where the title field is hidden.
                    ToastUtils.show("标题不能超过50个字符");
                    return;
                }else if (TextUtils.isEmpty(contentEdit.getInputString().trim())) {

                    ToastUtils.show("内容不能为空");
                    return;
                } else if (contentEdit.getInputString().length() < 3) {

                    ToastUtils.show("内容不能少于3个字符");
                    return;
                } else if (plate == null) {
                    // Instead of only warning, the plate picker opens; the choice returns through
                    // the getPlate event.
                    ToastUtils.show("请选择发布板块!");
                    startActivity(new Intent().setClassName(SendActivity.this, PLATE_SELECT).putExtra("isSelectPlate", true));
                    return;
                }

                submitPost();

            }
        });


    }

    @Override
    public void initUi() {

        loadingDialog  = new LoadingDialog(this);

        // The preferences file and the key inside it share the name postWarnCount. EventBus
        // registration follows, paired with the unregister in onDestroy, so getPlate receives
        // Plate events while the screen exists.
        sharedPreferences = AppContext.getContext().getSharedPreferences("postWarnCount", Context.MODE_PRIVATE);

        //EventBus 注册
        EventBus.getDefault().register(this);

        sendType = getIntent().getIntExtra("sendType", 2);

        // May be null here; it then stays null until getPlate runs.
        plate = (Plate) getIntent().getSerializableExtra("plate");

        isToSelectPic = getIntent().getBooleanExtra("is_to_select_pic", false);

        // Uses the still-empty selectedMedia list with mode 0, the same call as the photo icon.
        if (isToSelectPic) {
            //直接跳转去选择发帖图片
            UserProfileNavigator.startMediaSelect(this,
                    selectedMedia, 0);
        }


        if (sendType == 2) {
            videoImage.setVisibility(View.GONE);
            contentMaxLength = 1500;
        } else if (sendType == 1) {
            titleEdit.setVisibility(View.GONE);
            contentMaxLength = 500;
        }
        if (plate != null) {
            // Label format is main plate name, slash, plate name; getPlate writes the same format.
            plateNameView.setText(plate.getMainPlateName() + " / " + plate.getPlateName());
        }

        // Starts at the full limit; afterTextChanged counts it down as the user types.
        contentLengthView.setText(String.valueOf(contentMaxLength));

        // The adapter receives the same list object as selectedMedia, so removing by position in
        // initListener stays in step with the grid.
        adapter = new MediaGridAdapter(this, selectedMedia);
        gridView.setAdapter(adapter);


        // Count is read before the increment. At 0, 1 or 2 the notice shows and the stored value
        // becomes 1, 2 or 3; from 3 on it never shows again.
        int warnCount = sharedPreferences.getInt("postWarnCount", 0);

        if (warnCount < 3) {//显示规则提醒3次
            // Lets the outer layout hold focus in touch mode, which is how the text fields avoid
            // taking focus on open.
            inputContentLayout.setFocusable(true);
            inputContentLayout.setFocusableInTouchMode(true);
            //使输入框不自动获取焦点
            sharedPreferences.edit().putInt("postWarnCount", warnCount + 1).apply();

            // The stub inflates only in this branch, so warnView stays null when the notice is
            // skipped; onBackPressed relies on that null check.
            warnView = warnStub.inflate();

            // A listener, even an empty one, makes the overlay clickable, so taps land on it
            // rather than on the form beneath.
            warnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            warnView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warnView.setVisibility(View.GONE);
                }
            });
        }
    }

    private View warnView;
    private ViewStub warnStub;
    private LinearLayout inputContentLayout;

    @Override
    public void initListener() {
        super.initListener();

        // Position comes from the adapter's row, which indexes the same list being shortened here.
        adapter.setOnItemDeleteListener(new MediaGridAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                selectedMedia.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs on the text before the edit, so an edit that starts at or above the limit
                // also toasts, including a deletion. afterTextChanged repeats the check on the new
                // text.
                if (s.length() >= contentMaxLength) {
                    ToastUtils.show("内容不可超过" + String.valueOf(contentMaxLength) + "个字");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining is the limit minus the current length; with limit 1500 and 1200
                // characters typed it shows 300.
                contentLengthView.setText(String.valueOf(contentMaxLength - s.length()));
                if (s.length() >= contentMaxLength) {
                    ToastUtils.show("内容不可超过" + String.valueOf(contentMaxLength) + "个字");
                }
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() >= titleMaxLength) {
                    ToastUtils.show("标题不可超过" + String.valueOf(titleMaxLength) + "个字");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same countdown for the title: with 50 and 47 characters typed it shows 3.
                titleLengthView.setText(String.valueOf(titleMaxLength - s.length()));
                if (s.length() >= titleMaxLength) {
                    ToastUtils.show("标题不可超过" + String.valueOf(titleMaxLength) + "个字");
                }
            }
        });


        // Tapping any grid cell reopens the picker at that position with the adapter's data.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserProfileNavigator.startMediaSelect(SendActivity.this,
                        adapter.getData(), position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Code 101 returns a whole list that replaces selectedMedia; the adapter is
                // refreshed only when that list has items.
                selectedMedia = (ArrayList<Media>) data.getSerializableExtra("data");
                if (!ListUtils.isEmpty(selectedMedia)) {
                    adapter.setData(selectedMedia);
                }

            } else if (requestCode == 102) {
                // Code 102 returns a single item, which is appended to the current selection.
                Media media = (Media) data.getSerializableExtra("data");

                if (media != null) {
                    selectedMedia.add(media);
                    adapter.setData(selectedMedia);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only dismisses a visible rules notice.
        if (warnView != null && warnView.getVisibility() == View.VISIBLE) {
            warnView.setVisibility(View.GONE);
            return;
        }
        // Leaves without asking only when there is no plate, no content, no title and no media. A
        // plate preset from the intent therefore always brings up the confirmation.
        if (plate == null && TextUtils.isEmpty(contentEdit.getInputString()) && TextUtils.isEmpty(titleEdit.getText().toString())
                && ListUtils.isEmpty(selectedMedia)) {
            super.onBackPressed();
        } else {
            // Confirmation dialog whose theme follows isNightMode; only the positive button
            // finishes the screen.
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("确定放弃发布？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .theme(isNightMode ? Theme.DARK : Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onDestroy() {

        // The dialog is dismissed and then dropped, so later hideLoading or showLoading calls from
        // upload callbacks find null and do nothing.
        hideLoading();
        loadingDialog = null;

        super.onDestroy();
        // Deletes the image cache directory inside an Observable composed with
        // RxSchedulers.applySchedulers. The Boolean result is passed to onClearDone, which ignores
        // it.
        Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return clearImageCache();
            }

            public Boolean clearImageCache() throws Exception {
                // 清理图片缓存目录
                FileDeleter.deleteDir(FileUtils2.getImageCacheDir());
                return true;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onClearDone( (Boolean) o);
            }

            public void onClearDone(Boolean result) {
            }
        });

        // Matches the register call in initUi.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives any posted Plate on the main thread, replacing the current plate and its label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPlate(Plate selectedPlate) {
        plate = selectedPlate;
        plateNameView.setText(plate.getMainPlateName() + " / " + plate.getPlateName());
    }





    /**
     * 上传图片
     */
    public void uploadImages(final List<Media> medias, final UploadImagesCallback callback) {
        // Builds a Post holding only the plate id and a source tag chosen by whether the plate
        // source equals 1; each upload request gets this Post. plate must be non-null, which
        // submitPost's caller has already checked.
        Post post = new Post();
        post.setPlateId("" + plate.getPlateId());
        post.setPostSource(plate.getPlateSource() == 1 ? "dzh" : "tt");

        // With no media the callback receives an empty list at once, so posts without images skip
        // uploading entirely.
        if (CollectionUtils.isEmpty(medias)) {
            if (callback != null) {
                callback.onUploaded(new ArrayList<String>());
            }
            return;
        }

        // The response counter and URL list are fields shared by every callback started in this
        // call, and they are reset at its start.
        uploadCount = 0;
        uploadedPicUrls.clear();

        // Every upload starts at once; completion is detected by counting responses rather than by
        // order.
        for (Media media : medias) {
            ImageUploadModel.getInstance().uploadImage(SendActivity.this, post,
                    media.getPath(), new RequestCallback<ServerUploadImg, Pic>() {
                        @Override
                        public void onSuccess(Pic data, ServerUploadImg result, Response response) {
                            // A success with null data still counts as a response but adds no URL.
                            if (!CollectionUtils.isNull(data)) {
                                uploadedPicUrls.add(data.getUrl());
                            }
                            // Success and error both advance the count. The callback runs when the
                            // count reaches medias.size(); for example, 3 media with one failure
                            // deliver 2 URLs, in arrival order.
                            uploadCount++;
                            AppLogger.log("uploadCount:" + uploadCount);
                            if (uploadCount == medias.size() && callback != null) {
                                callback.onUploaded(uploadedPicUrls);
                            }

                        }

                        @Override
                        public void onError(String errortype, String message, Response request, Exception e) {
                            uploadCount++;
                            if (uploadCount == medias.size() && callback != null) {
                                callback.onUploaded(uploadedPicUrls);
                            }
                        }
                    });
        }
    }

    /**
     * Progress state for uploadImages. The callback receives this same list object, not a copy.
     */
    int uploadCount = 0;
    List<String> uploadedPicUrls = new ArrayList<>();


    /**
     * 提交贴子
     */
    private void submitPost() {

        // Loading appears before uploading and is hidden only in the send callbacks, so it covers
        // both phases.
        showLoading();

        uploadImages(selectedMedia, new UploadImagesCallback() {

            @Override
            public void onUploaded(List<String> requestImgs) {


                // Serialized form of the same URLs; both it and the raw list go to sendPost.
                String images = buildImagesJson(requestImgs);

                // Plate source 1 maps to 1001; every other value maps to 1002.
                int plateType = (plate.getPlateSource() == 1 ? 1001 : 1002);

                // Content and title are trimmed, then encoded by StringEncodeUtils. The title is
                // read even in mode 1, where its field is hidden.
                String content = StringEncodeUtils.encode(contentEdit.getInputString().trim());

                String title = StringEncodeUtils.encode(titleEdit.getText().toString().trim());
                // Plate ids are converted to strings by concatenation before sending.
                SendPostModel.getInstance().sendPost(SendActivity.this, plateType,
                        title, content, plate.getMainPlateId() + "", plate.getPlateId() + "",
                        requestImgs, images, new RequestCallback<ServerCodeMsg, String>() {
                            @Override
                            public void onSuccess(String data, ServerCodeMsg result, Response response) {
                                // On success the screen shows a tip, hides loading and closes.
                                ToastUtils.showTip(SendActivity.this, "发布成功！我们将尽快帮您审核 =▽="
                                        + " 内容好还可能被推荐加精哦~");
                                hideLoading();
                                finish();
                            }

                            @Override
                            public void onError(String errortype, String message, Response request, Exception e) {
                                // Shows the server message when there is one, otherwise a generic
                                // failure; the screen stays open with its input intact.
                                ToastUtils.showTip(SendActivity.this, TextUtils.isEmpty(message) ? "发布失败~" : message);
                                hideLoading();
                            }
                        });
            }
        });
    }

    private String buildImagesJson(List<String> requestImgs) {

        // Conversion of URLs to ImageBean objects is delegated to NumberFormatUtils.toImageBeans;
        // Gson then turns the list into a JSON array.
        List<ImageBean> images = NumberFormatUtils.toImageBeans(requestImgs);

        return new Gson().toJson(images);
    }


    /**
     * Both loading helpers check for null because onDestroy clears loadingDialog. They also check
     * isShowing, so repeated calls neither stack dialogs nor dismiss one that is already hidden.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
