/*
 * Base screen with a bottom comment bar that switches between a collapsed hint row and an expanded
 * input row, with a panel below it whose one RecyclerView shows either a horizontal strip of
 * attached images or an 8-column grid of faces. initViews looks up the views, and initListeners
 * wires the KPSwitch keyboard-state listener and the two panel switches. Those callbacks decide
 * whether the panel stays visible or the bar collapses through hideInputPanel. Send, share, skip
 * and like taps go to abstract hooks that subclasses implement; send also needs a logged-in,
 * verified user and like needs a logged-in user. selectedMedia is shared by the image adapter, the
 * picker and preview navigation, onActivityResult and the image-count labels.
 */
package com.lannonex.activity.common.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.base.listener.NoDoubleClickListener;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.video.adapter.AddCommentImageAdapter;
import com.lannonex.activity.module.video.adapter.SelectFaceAdapter;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.medialoader.Media;
import com.lannonex.activity.widget.NoEmojiEditText;
import com.lannonex.activity.widget.emoji.EmojiFaces;
import com.lannonex.activity.widget.kpswitch.util.KPSwitchConflictUtil;
import com.lannonex.activity.widget.kpswitch.util.KPSwitchStateUtil;
import com.lannonex.activity.widget.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.cyralin.uicore.likeanimation.LikeButtonView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseBottomInputActivity<T extends Presenter> extends BaseActivity<T> {
    public NoEmojiEditText inputEditText;
    protected KPSwitchPanelLinearLayout panelLayout;
    RecyclerView addImageRecycler;
    ImageView inputIcon;
    ImageView shareIcon;
    ImageView addFaceIcon;
    TextView inputText;
    TextView sendText;
    TextView skipText;
    TextView addImageText;
    TextView imageCountText;
    FrameLayout addImageLayout;
    View lineView;
    LinearLayout inputLayout;
    LinearLayout hintLayout;
    View footerView;
    /**
     * Backs the image strip. onActivityResult replaces it with a new list and clearInput empties
     * it; its size drives both count labels.
     */
    ArrayList<Media> selectedMedia = new ArrayList<>();

    protected LinearLayout likeLayout;
    protected TextView postLikeNumText;

    protected LikeButtonView likeButton;
    AddCommentImageAdapter commentImageAdapter;
    SelectFaceAdapter faceAdapter;
    /**
     * Holds the latest keyboard-shown flag from onStateChanged. dispatchTouchEvent uses it to
     * decide whether a tap above the bar must hide the keyboard.
     */
    boolean panelShowing = false;
    /**
     * When true, hideInputPanel hides only the panel and leaves the input row showing.
     */
    boolean hasPendingReply = false;
    boolean shareEnabled = false;
    /**
     * Set by the image switch when it moves to the panel, so that the keyboard-hide callback that
     * follows keeps the bar open; it is cleared after one callback in the else branch.
     */
    private boolean switchClicked = false;
    /**
     * Reused on each ACTION_DOWN; after getLocationOnScreen, index 1 holds the input row's top y.
     */
    int[] inputLocation = new int[2];
    /**
     * Last value given to setReplyCount; hideInputPanel restores the hint label from it when the
     * draft is empty.
     */
    private int replyCount = 0;

    @Override
    public void initViews() {
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        inputEditText = (NoEmojiEditText) findViewById(R.id.et_input);
        addImageLayout = (FrameLayout) findViewById(R.id.fl_add_image);
        panelLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        addImageText = (TextView) findViewById(R.id.tv_add_image);
        addImageRecycler = (RecyclerView) findViewById(R.id.rv_add_image);
        lineView = findViewById(R.id.view_line);
        inputIcon = (ImageView) findViewById(R.id.iv_input);
        inputText = (TextView) findViewById(R.id.tv_input);
        imageCountText = (TextView) findViewById(R.id.tv_image_count);

        sendText = (TextView) findViewById(R.id.tv_send);
        // Inflated with no parent; it becomes the tile at the end of the image strip that opens
        // the picker.
        footerView = getLayoutInflater().inflate(R.layout.footer_comment_image, null);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        skipText = (TextView) findViewById(R.id.tv_skip);
        addFaceIcon = (ImageView) findViewById(R.id.iv_add_face);

        likeLayout = (LinearLayout) findViewById(R.id.ll_like);
        likeButton = (LikeButtonView) findViewById(R.id.likeBtn);
        postLikeNumText = (TextView) findViewById(R.id.tvPostLikeNum);

        addImageRecycler.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        panelLayout.setIgnoreRecommendHeight(true);
    }

    /**
     * Both panel modes share addImageRecycler, so the layout manager is reset on every call
     * because setupFaceAdapter may have swapped in a grid. The adapter is built only once, and its
     * listeners are registered only then.
     */
    private void setupCommentImages() {
        addImageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (commentImageAdapter == null) {
            commentImageAdapter = new AddCommentImageAdapter(selectedMedia);
            commentImageAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL);
            commentImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the preview at the tapped index over the whole selection.
                    UserProfileNavigator.openImagePreview(BaseBottomInputActivity.this, selectedMedia, position);
                }
            });
            commentImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_delete) {
                        commentImageAdapter.remove(position);
                        // Refreshes the labels from selectedMedia.size() after the adapter removes
                        // the item.
                        updateImageCount();
                    }
                }
            });
        }
        addImageRecycler.setAdapter(commentImageAdapter);
    }

    private void setupFaceAdapter() {
        // Eight faces per row. The adapter is created once and reused on later switches.
        addImageRecycler.setLayoutManager(new GridLayoutManager(this, 8));
        if (faceAdapter == null) {
            faceAdapter = new SelectFaceAdapter();
            faceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped index picks the face, which is appended at the end of the text
                    // and not at the cursor.
                    inputEditText.append(EmojiFaces.getFace(position));
                }
            });
        }
        addImageRecycler.setAdapter(faceAdapter);
    }

    @Override
    public void initListeners() {

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's result comes back through onActivityResult.
                UserProfileNavigator.openImagePicker(BaseBottomInputActivity.this, selectedMedia, 0);
            }
        });
        // If the keyboard hides while the panel is gone and no switch click came first, the bar
        // collapses. Otherwise the panel takes the opposite state of the keyboard. For example,
        // the image switch sets switchClicked, then the keyboard hides with show=false, so the
        // else branch makes the panel VISIBLE and clears the flag.
        KPSwitchStateUtil.addKeyboardStateListener(this, panelLayout,
                new KPSwitchStateUtil.OnKeyboardStateListener() {
                    @Override
                    public void onStateChanged(boolean show) {
                        panelShowing = show;
                        if (panelLayout.getVisibility() == View.GONE && !show && !switchClicked) {
                            hideInputPanel();
                        } else {
                            panelLayout.setVisibility(!show ? View.VISIBLE : View.GONE);
                            switchClicked = false;
                        }
                    }
                });


        KPSwitchConflictUtil.bindSwitch(panelLayout, addImageLayout, inputEditText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Only this switch records the move, which guards the keyboard callback against
                // collapsing the bar. Focus then follows the target: cleared for the panel,
                // requested for the keyboard.
                switchClicked = switchToPanel;
                setupCommentImages();
                if (switchToPanel) {
                    inputEditText.clearFocus();
                } else {
                    inputEditText.requestFocus();
                }
            }
        });
        KPSwitchConflictUtil.bindSwitch(panelLayout, addFaceIcon, inputEditText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Unlike the image switch, this one leaves switchClicked untouched.
                setupFaceAdapter();
                if (switchToPanel) {
                    inputEditText.clearFocus();
                } else {
                    inputEditText.requestFocus();
                }
            }
        });

        // The icon and the hint label both expand the input bar.
        inputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showInputBar();
            }
        });
        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputBar();
            }
        });


        sendText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // A user who is not logged in or not verified gets no response from this tap in
                // the code here.
                if (UserSession.isLoggedIn(BaseBottomInputActivity.this) && UserSession.isVerified(BaseBottomInputActivity.this)) {
                    // Checked after trimming, so "   " counts as empty and only shows a toast.
                    if (TextUtils.isEmpty(inputEditText.getInputString().trim())) {
                        ToastUtils.showShort("请输入评论内容!");

                    } else {
                        KeyboardUtils.hideKeyboard(BaseBottomInputActivity.this);
                        // A non-empty selection chooses the image variant. Both hooks get the
                        // trimmed text, for example "  hi " becomes "hi".
                        if (!selectedMedia.isEmpty()) {
                            onCommentSubmitWithImages(inputEditText.getInputString().trim(), selectedMedia);
                        } else {
                            onCommentSubmit(inputEditText.getInputString().trim());
                        }

                    }
                }
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is marked with the current shareEnabled value. Any item action calls
                // onShare, and action and data are ignored.
                new ShareDialog()
                        .setCollected(shareEnabled)
                        .setOnItemClickListener(new ActionListener() {
                            @Override
                            public void onAction(int action, Object data, Object extra) {
                                // Whatever the dialog passes as extra is cast to Type.
                                onShare((Type) extra);

                            }
                        })
                        .show(getSupportFragmentManager());


            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipClick();
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not logged in: the tap does nothing.
                if (UserSession.isLoggedIn(BaseBottomInputActivity.this)) {
                    onLikeClick();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The first back press closes a visible panel; only a later one leaves the screen.
        if (panelLayout.getVisibility() == View.VISIBLE) {
            hideInputPanel();
        } else {
            super.onBackPressed();
        }
    }

    public abstract void onShare(Type type);

    public abstract void onLikeClick();

    
    public abstract void onCommentSubmit(String content);

    public abstract void onSkipClick();

    public abstract void onCommentSubmitWithImages(String content, List<Media> selectedMedia);

    /**
     * Read when the share dialog is built, so a change applies from the next share tap.
     */
    public void setShareEnabled(boolean flag) {
        shareEnabled = flag;
    }

    public void showInputBar() {

        // Makes the field focusable before showing the keyboard, then swaps the hint row for the
        // input row.
        inputEditText.setFocusable(true);
        KeyboardUtils.showKeyboard(inputEditText);
        inputLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
    }

    protected void hideInputPanel() {
        // The panel always goes away. The bar collapses unless hasPendingReply, and the hint label
        // reads to_send while a draft exists or the reply count otherwise.
        panelLayout.setVisibility(View.GONE);
        if (!hasPendingReply) {
            if (!CollectionUtils.isEmpty(inputEditText.getInputString())) {
                inputText.setText(R.string.to_send);
            } else {
                setReplyCount(replyCount);
            }
            inputLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With 3 images the button reads "3" and the label "已添加 3/9"; with none they read "+" and "已添加
     * 0/9".
     */
    private void updateImageCount() {
        if (selectedMedia.size() == 0) {
            addImageText.setText("+");
        } else {
            addImageText.setText(String.valueOf(selectedMedia.size()));
        }
        imageCountText.setText("已添加 " + selectedMedia.size() + "/9");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled. selectedMedia is replaced by the "data"
        // extra, but the adapter and labels are refreshed only when that list is non-empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            selectedMedia = (ArrayList<Media>) data.getSerializableExtra("data");
            if (!ListUtils.isEmpty(selectedMedia)) {
                commentImageAdapter.setNewData(selectedMedia);
                updateImageCount();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击输入栏上方区域时收起键盘和面板，并消费该事件
        if ((panelShowing || panelLayout.getVisibility() == View.VISIBLE) && ev.getAction() == MotionEvent.ACTION_DOWN) {
            inputLayout.getLocationOnScreen(inputLocation);
            if (ev.getY() <= inputLocation[1]) {
                if (panelShowing) {
                    KeyboardUtils.hideKeyboard(BaseBottomInputActivity.this);
                }
                if (panelLayout.getVisibility() == View.VISIBLE) {
                    hideInputPanel();
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    public void setPostLikeNum(int likeCount) {
        // The display text comes from UrlUtils.formatLikeCount, not the raw number.
        postLikeNumText.setText(UrlUtils.formatLikeCount(likeCount));
    }

    /**
     * Resets text, selection, adapter (if built) and labels before collapsing. Since the draft is
     * then empty, the hint label goes back to the reply count unless hasPendingReply.
     */
    public void clearInput() {
        inputEditText.setText("");
        selectedMedia.clear();
        if (commentImageAdapter != null) {
            commentImageAdapter.setNewData(selectedMedia);
        }
        updateImageCount();
        hideInputPanel();
    }

    public void setInputHint() {
        inputEditText.setHint("老司机有话说！");
    }

    public void showHintBar() {
        // Hides the divider and the keyboard along with the input row.
        lineView.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        KPSwitchStateUtil.hideKeyboard(inputEditText);
    }

    public void showInputWithHint(String hint) {
        // The hint is replaced only when it is not empty; otherwise the previous hint stays.
        if (!StringUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
        }
        // The divider is shown only together with the input row.
        lineView.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        KPSwitchStateUtil.showKeyboard(inputEditText);
    }

    public void setReplyCount(int replyCount) {
        // The count is stored so that hideInputPanel can restore the label after the bar
        // collapses.
        this.replyCount = replyCount;
        inputText.setText(String.format(getString(R.string.sub_replyCount), replyCount));
    }

    public void setPage(int currentPage, int totalPage) {
        // A total of 0 shows as 1: (2,0) gives "2/1页" and (2,5) gives "2/5页".
        skipText.setText(currentPage + "/" + (totalPage == 0 ? 1 : totalPage) + "页");
    }

}
