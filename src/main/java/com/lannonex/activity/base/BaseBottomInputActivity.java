/*
 * Adds a bottom comment bar to BaseActivity. The bar has a collapsed hint row, an expanded input
 * row and a KPSwitch panel. One RecyclerView in the panel switches between a horizontal
 * image-attachment list and an 8-column emoji grid. Views are found in initData, which
 * BaseActivity.onCreate calls before initUi and initListener, so the listeners can use them.
 * selectedMedia holds the attached images: a picker result replaces it, the image adapter shows
 * and deletes entries, and the send button passes it to submitCommentWithImages, or sends text
 * alone to submitComment when it is empty. Back presses and taps above the input row close the
 * panel and keyboard. A class named VideoCommentDetailActivity keeps the input row shown and hides
 * image attachment.
 */
package com.lannonex.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.module.video.adapter.AddCommentImageAdapter;
import com.lannonex.activity.module.video.adapter.SelectFaceAdapter;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.DensityUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.widget.emoji.EmojiFaces;
import com.lannonex.activity.widget.kpswitch.util.KPSwitchConflictUtil;
import com.lannonex.activity.widget.kpswitch.util.KPSwitchStateUtil;
import com.lannonex.activity.widget.kpswitch.widget.KPSwitchPanelLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于有帖子回复输入框的页面
 */
public abstract class BaseBottomInputActivity extends BaseActivity {
    public EditText inputEdit;
    protected KPSwitchPanelLinearLayout panelRoot;
    ImageView shareButton;
    TextView inputButton;
    TextView sendButton;
    TextView addImageText;
    RecyclerView addImageRecycler;
    View footerView;
    ImageView faceButton;
    FrameLayout addImageLayout;
    TextView imageCountText;
    View lineView;
    LinearLayout inputLayout;
    LinearLayout hintLayout;
    AddCommentImageAdapter imageAdapter;
    /**
     * Replaced outright in onActivityResult, so the image adapter must be handed the new list
     * through setNewData.
     */
    ArrayList<Media> selectedMedia = new ArrayList<>();
    /**
     * Updated by the KPSwitch keyboard listener and read by dispatchTouchEvent.
     */
    boolean isKeyboardShown = false;
    /**
     * True only for VideoCommentDetailActivity; it makes hidePanel keep the input row visible, and
     * showInputViews show the input row instead of the hint row.
     */
    boolean isCommentDetail = false;
    SelectFaceAdapter faceAdapter;
    //获取控件所在屏幕的位置
    int[] location = new int[2];

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        inputEdit = (EditText) findViewById(R.id.et_input);
        addImageLayout = (FrameLayout) findViewById(R.id.fl_add_image);
        panelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        addImageText = (TextView) findViewById(R.id.tv_add_image);
        addImageRecycler = (RecyclerView) findViewById(R.id.rv_add_image);
        lineView = findViewById(R.id.view_line);
        inputButton = (TextView) findViewById(R.id.tv_input);
        imageCountText = (TextView) findViewById(R.id.tv_image_count);
        sendButton = (TextView) findViewById(R.id.tv_send);
        // Inflated without a parent; it becomes the trailing cell of the image list, and a click
        // on it opens the image picker.
        footerView = getLayoutInflater().inflate(R.layout.footer_comment_image, null);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        faceButton = (ImageView) findViewById(R.id.iv_add_face);
        addImageRecycler.setHasFixedSize(true);
        //视频评论详情页
        if (getClass().getSimpleName().equals("VideoCommentDetailActivity")) {
            addImageLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputEdit.getLayoutParams();
            // With the add-image button hidden, a 15dp margin keeps the text field off the left
            // edge.
            params.leftMargin = DensityUtils.dp2px(15.0F);
            inputEdit.setLayoutParams(params);
            inputLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
            isCommentDetail = true;
        }
    }

    @Override
    public void initUi() {
        panelRoot.setIgnoreRecommendHeight(true);
    }

    /**
     * 初始化选择图片列表
     */
    private void initImageList() {
        // The layout manager is reset on every switch because the same RecyclerView alternates
        // with the emoji grid; the adapter is built once and reused.
        addImageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (imageAdapter == null) {
            imageAdapter = new AddCommentImageAdapter(selectedMedia);
            // Index -1 places the footer after all images in a horizontal row.
            imageAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    UserProfileNavigator.openImagePreview((Context) BaseBottomInputActivity.this, (List) selectedMedia, position);
                }
            });
            imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_delete) {
                        imageAdapter.remove(position);
                        // Refreshes both count labels after each deletion.
                        updateImageCount();
                    }
                }
            });
        }
        addImageRecycler.setAdapter(imageAdapter);
    }

    /**
     * 初始化所有表情列表
     */
    private void initFaceList() {
        // Eight emoji per row; the adapter is created once and reattached on each switch.
        addImageRecycler.setLayoutManager(new GridLayoutManager(this, 8));
        if (faceAdapter == null) {
            faceAdapter = new SelectFaceAdapter();
            faceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Appends the emoji at the end of the text, not at the cursor.
                    inputEdit.append(EmojiFaces.getFace(position));
                }
            });
        }
        addImageRecycler.setAdapter(faceAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProfileNavigator.openImagePicker(BaseBottomInputActivity.this, selectedMedia, 0);
            }
        });
        KPSwitchStateUtil.addKeyboardStateListener(this, panelRoot, new KPSwitchStateUtil.OnKeyboardStateListener() {
            @Override
            public void onStateChanged(boolean isShown) {
                isKeyboardShown = isShown;
                // When the keyboard closes while the panel is already gone, hidePanel collapses
                // the bar back to the hint row, except in comment-detail mode.
                if (panelRoot.getVisibility() == View.GONE && !isShown) {//收起键盘时隐藏面板
                    hidePanel();
                }
            }
        });
        // The callback fills the shared RecyclerView with images before the panel shows; focus is
        // cleared while the panel is up so the keyboard does not return, and it is requested again
        // when switching back to typing.
        KPSwitchConflictUtil.bindSwitch(panelRoot, addImageLayout, inputEdit,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean isShown) {
                        initImageList();
                        if (isShown) {//显示面板，隐藏输入法则解除焦点
                            inputEdit.clearFocus();
                        } else {
                            inputEdit.requestFocus();
                        }
                    }
                });
        KPSwitchConflictUtil.bindSwitch(panelRoot, faceButton, inputEdit,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean isShown) {
                        initFaceList();
                        if (isShown) {//显示面板，隐藏输入法则解除焦点
                            inputEdit.clearFocus();
                        } else {
                            inputEdit.requestFocus();
                        }
                    }
                });
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInput();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first whatever the outcome, and nothing is sent unless
                // the user is logged in and phone-bound. Text is trimmed, and whitespace-only text
                // is rejected with a toast even when images are attached. For "  hi " with two
                // images, submitCommentWithImages receives "hi" and the list.
                KeyboardUtils.hideKeyboard(BaseBottomInputActivity.this);
                if (UserSession.isLoggedIn(BaseBottomInputActivity.this) && UserSession.isPhoneBound(BaseBottomInputActivity.this)) {
                    if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        ToastUtils.show("请输入评论内容!");
                    } else if (!selectedMedia.isEmpty()) {
                        submitCommentWithImages(inputEdit.getText().toString().trim(), selectedMedia);
                    } else {
                        submitComment(inputEdit.getText().toString().trim());
                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();
            }
        });
    }

    /**
     * 判断是否显示了面板，显示则隐藏
     */
    @Override
    public void onBackPressed() {
        // The first back press closes a visible panel, and only a later press reaches the default
        // behaviour.
        if (panelRoot.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else {
            super.onBackPressed();
        }
    }

    public abstract void submitCommentWithImages(String text, List<Media> lists);

    public void showInput() {
        // Restores focusability before the keyboard is shown, then swaps the hint row for the
        // input row.
        inputEdit.setFocusable(true);
        KeyboardUtils.showKeyboard(inputEdit);
        inputLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
    }

    protected void hidePanel() {
        // Outside comment-detail mode, the bar also collapses from the input row back to the hint
        // row.
        panelRoot.setVisibility(View.GONE);
        if (!isCommentDetail) {
            inputLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateImageCount() {
        // Zero shows "+" on the add button; for example, three images show "3" and "已添加 3/9".
        if (selectedMedia.size() == 0) {
            addImageText.setText("+");
        } else {
            addImageText.setText(String.valueOf(selectedMedia.size()));
        }
        imageCountText.setText("已添加 " + selectedMedia.size() + "/" + 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 101 are handled; the list under extra "data"
        // replaces selectedMedia, and it is pushed to the adapter only if the image list was
        // already built.
        if (RESULT_OK == resultCode && requestCode == 101) {
            selectedMedia = (ArrayList<Media>) data.getSerializableExtra("data");
            if (!ListUtils.isEmpty(selectedMedia)) {
                if (imageAdapter != null) {
                    imageAdapter.setNewData(selectedMedia);
                }
                updateImageCount();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only while the keyboard or panel is showing, and only on ACTION_DOWN; a touch at
        // or above the top of the input row hides both. The event is always passed to super, so
        // the touched view still receives it.
        if (isKeyboardShown || panelRoot.getVisibility() == View.VISIBLE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                //获取当前控件的位置，x,y
                inputLayout.getLocationOnScreen(location);
                if (ev.getY() <= location[1]) {//点击输入区域以外，隐藏键盘和面板
                    if (isKeyboardShown) {
                        KeyboardUtils.hideKeyboard(this);
                    }
                    if (panelRoot.getVisibility() == View.VISIBLE) {
                        hidePanel();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void clearInput() {
        // Empties the text, the media list, the adapter and the count labels, then collapses the
        // bar through hidePanel.
        inputEdit.setText("");
        selectedMedia.clear();
        if (imageAdapter != null) {
            imageAdapter.setNewData(selectedMedia);
        }
        updateImageCount();
        hidePanel();
    }

    /**
     * 隐藏评论输入区域
     */
    public void hideInputViews() {
        // Hides the separator line and both rows; showInputViews reverses this.
        lineView.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * 显示评论输入区域，通过 isCommentDetail 判断显示 inputLayout 还是 hintLayout
     */
    public void showInputViews() {
        lineView.setVisibility(View.VISIBLE);
        if (!isCommentDetail) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    public abstract void onShare();

    public void setCommentCount(int count) {
        // Formats the count into the sub_replyCount string resource on the collapsed button.
        inputButton.setText(String.format(getString(R.string.sub_replyCount),count));
    }

    public abstract void submitComment(String text);

}
