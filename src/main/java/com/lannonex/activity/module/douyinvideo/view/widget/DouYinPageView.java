/*
 * Renders one full-screen short-video page, either a regular video or a VAST ad (image or video),
 * and drives its player, like, comment, mute and ad tracking. A host calls bindData to fill the
 * page. bindCover sizes the cover and picks coverMode and videoUrl, which are then handed to
 * DouYinVideoPlayView, and bindInfo shows either the ad overlay or the author, title and counters.
 * Player info and error callbacks switch the cover, play icon, progress bar and loading indicator,
 * and may pause playback and raise a network dialog. Public methods such as onVideoPrepared,
 * onResume, onStop and recordPlayProgress start and stop playback and report play time through
 * StatisticsUtils and the VideoPlayCallback, while shared state like isLiked, wasPaused and
 * playRecord ties the touch, button and dialog paths together.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lannonex.activity.MopApplication;
import com.lannonex.activity.R;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.douyinvideo.ad.manager.AdEventManager;
import com.lannonex.activity.module.douyinvideo.like.DouYinLikeManager;
import com.lannonex.activity.module.douyinvideo.like.DouYinLikeReporter;
import com.lannonex.activity.module.douyinvideo.listener.DouYinTouchListener;
import com.lannonex.activity.module.douyinvideo.request.LikeRequestManager;
import com.lannonex.activity.module.douyinvideo.util.CountFormatter;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.ad.bean.ADLogoImg;
import com.lannonex.activity.module.douyinvideo.ad.bean.VastAd;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.view.anim.LoveAnimationView;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.likeanimation.LikeButtonView;
import com.lannonex.activity.utils.ToastUtils;

import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import okhttp3.Response;

import org.apache.commons.lang3.math.NumberUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 功能：抖音视频播放
 */
public class DouYinPageView extends LinearLayout implements View.OnClickListener {
    /**
     * Entity set by bindData; most methods dereference it without a null check, so bindData must
     * run before touches, clicks or other public calls reach this view.
     */
    private DouYinVideoEntity             videoEntity;
    /**
     * Set only when Glide delivers the image-ad picture; onVideoPrepared reads it to decide
     * whether to show the network toast for connection type 0.
     */
    private boolean                       adImageShown     = false;
    private com.lannonex.activity.module.douyinvideo.callback.VideoPlayCallback playCallback;
    /**
     * 0 for fit-centre covers and 1 for centre-crop covers; chosen in bindCover and passed to the
     * play view in bindData.
     */
    private int                           coverMode;
    private boolean                       isLiked;
    private com.lannonex.activity.module.douyinvideo.bean.PlayRecord               playRecord;
    /**
     * Holds the comment count parsed in bindInfo, which updateCommentCount writes back to the
     * entity as text.
     */
    private int                           likeCount;
    /**
     * Only the four-argument constructor sets this; initView reads it to pad the ad overlay.
     */
    private boolean                       hasBottomTab     = false;
    /**
     * True when this page paused a playing player, through pauseIfNotLoggedIn or pauseOnMobile;
     * resumeAfterPause resumes only when it is set.
     */
    private boolean                       wasPaused;
    private com.lannonex.activity.module.douyinvideo.listener.VideoLoadingListener             loadingListener;
    private com.lannonex.activity.common.base.listener.ActionListener actionListener;
    private RelativeLayout                rootLayout;
    private LinearLayout                  userInfoLayout;
    private ImageView                     portraitView;
    private ImageView                     coverView;
    private LikeButtonView                likeButton;
    private ImageView                     adLogoView;
    private TextView                      nicknameView;
    private TextView                      zanNumView;
    private TextView                      titleView;
    private TextView                      adTitleView;
    private TextView                      toDetailView;
    private TextView                      adLabelView;
    private TextView                      commentNumView;
    private ImageView                     voiceView;
    private DouYinVideoPlayView           videoPlayView;
    private DouYinGuideView               guideView;
    private RelativeLayout                bottomSheetContainer;
    private LoveAnimationView             loveAnimView;
    private LinearLayout                  videoInfoLayout;
    private RelativeLayout                adLayout;
    private LinearLayout                  commentLayout;
    private ProgressBar progressBar;
    private FragmentActivity              mActivity;
    private RelativeLayout                bottomEditLayout;
    private ImageView                     playIconView;
    /**
     * Taken from the first videojs entry in bindCover and then passed to the play view; image ads
     * do not assign it.
     */
    private String                        videoUrl;

    public DouYinPageView(Context context) {
        super(context);
        initView(context);
    }

    public DouYinPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DouYinPageView(Context context, AttributeSet attrs, int styleRes) {
        super(context, attrs, styleRes);
        initView(context);
    }

    /**
     * Assigns the fields before initView because initView reads hasBottomTab; the other
     * constructors leave it false, so they never add the bottom padding.
     */
    public DouYinPageView(Context context, boolean hasBottomTab,
                          com.lannonex.activity.module.douyinvideo.listener.VideoLoadingListener loadingListener, com.lannonex.activity.common.base.listener
            .ActionListener actionListener) {
        super(context);
        this.loadingListener = loadingListener;
        this.actionListener = actionListener;
        this.hasBottomTab = hasBottomTab;
        initView(context);
    }

    /**
     * Requires a FragmentActivity context, since the cast fails otherwise. Inflates the page
     * layout into this view, caches its children and only then wires the listeners, which need
     * those children.
     */
    private void initView(Context context) {
        mActivity = (FragmentActivity) context;
        inflate(mActivity, R.layout.item_douyin_video, this);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_userInfo);
        portraitView = (ImageView) findViewById(R.id.iv_portrait);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        likeButton = (LikeButtonView) findViewById(R.id.lbv_video_zan);
        adLogoView = (ImageView) findViewById(R.id.iv_ad_logo);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        adTitleView = (TextView) findViewById(R.id.tv_ad_title);
        adLabelView = (TextView) findViewById(R.id.tv_ad_label);
        toDetailView = (TextView) findViewById(R.id.tv_to_detail);
        zanNumView = (TextView) findViewById(R.id.tv_video_zan_num);
        commentNumView = (TextView) findViewById(R.id.tv_comment_number);
        voiceView = (ImageView) findViewById(R.id.iv_voice);
        videoPlayView = (DouYinVideoPlayView) findViewById(R.id.videoPlayView);
        guideView = (DouYinGuideView) findViewById(R.id.guide_view);
        loveAnimView = (LoveAnimationView) findViewById(R.id.love_anim_view);
        bottomSheetContainer = (RelativeLayout) findViewById(R.id.bottom_sheet_container);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        videoInfoLayout = (LinearLayout) findViewById(R.id.layout_video_info);
        progressBar = (ProgressBar) findViewById(R.id.pb_video);
        bottomEditLayout = (RelativeLayout) findViewById(R.id.bottom_edit_layout);
        adLayout = (RelativeLayout) findViewById(R.id.layout_ad);
        playIconView = (ImageView) findViewById(R.id.iv_play_zt);

        // The ad overlay's bottom padding equals the bottom tab dimension, so with a 50dp tab its
        // content is lifted by 50dp.
        if (hasBottomTab) {
            int bottomTabHeight = (int) mActivity.getResources().getDimension(R.dimen
                    .bottom_tab_height);
            adLayout.setPadding(0, 0, 0, bottomTabHeight);
        }
        initListeners();
    }

    private void initListeners() {
        initAvatarLongClick();

        initLoveAnimation();

        initPlayerListeners();
        commentLayout.setOnClickListener(this);

        // 触摸隐藏引导
        guideView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guideView.hide();
                return false;
            }
        });

        // The guide is shown again on every loop; onProgress clamps the percentage, so -5 becomes
        // 0 and 130 becomes 100.
        videoPlayView.setVideoPlayListener(new DouYinVideoPlayView.VideoPlayListener() {
            @Override
            public void onLoop() {
                guideView.show();
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress < 0 ? 0 : progress > 100 ? 100 : progress);
            }
        });
    }

    /**
     * Null-safe check on the play icon, which is shown while paused, after an error, or while the
     * network dialog is up.
     */
    public boolean isPlayIconVisible() {
        return playIconView != null && playIconView.getVisibility() == View.VISIBLE;
    }

    /**
     * Uses the bound video's id, so it needs bindData first; returning false means the long press
     * is not marked as consumed.
     */
    private void initAvatarLongClick() {
        portraitView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CountFormatter.openUserMenu(videoEntity.getId());
                return false;
            }
        });
    }

    /**
     * A double tap on the love animation view likes only when not yet liked, so it never unlikes;
     * a single tap toggles playback.
     */
    private void initLoveAnimation() {
        loveAnimView.setTouchListener(new DouYinTouchListener() {
            @Override
            public void onLoveTriggered() {
                if (!isLiked) {
                    toggleLike(false);
                }
            }

            @Override
            public void onSingleTap() {
                togglePlay();
            }
        });
    }

    /**
     * Three cases: a playing player is paused and the play icon shown; after a playback error
     * playback starts again from scratch; otherwise the paused player resumes. Both non-pausing
     * cases hide the icon.
     */
    private void togglePlay() {
        if (videoPlayView != null) {
            if (videoPlayView.isPlaying()) {
                videoPlayView.pausePlayback();
                playIconView.setVisibility(VISIBLE);
            } else if (videoPlayView.isPlaybackError()) {
                videoPlayView.startPlayback();
                playIconView.setVisibility(GONE);
            } else {
                videoPlayView.resumePlayback();
                playIconView.setVisibility(GONE);
            }
        }
    }

    private void initPlayerListeners() {
        videoPlayView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // On the first rendered frame the cover is hidden and voice re-synced. The order
                // of the last two steps matters: pauseIfNotLoggedIn may pause first and set
                // wasPaused, and showMobileNetworkDialog then sees a stopped player and leaves
                // wasPaused true, so its continue button still resumes.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        coverView.setVisibility(View.INVISIBLE);
                        if (loadingListener != null) {
                            loadingListener.showLoading();
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        playIconView.setVisibility(GONE);
                        updateVoice(false);
                        pauseIfNotLoggedIn();
                        showMobileNetworkDialog();
                        break;
                    // Buffering start calls hideLoading and hides the bar, buffering end calls
                    // showLoading and shows it; both happen only when a loading listener was
                    // given, otherwise the bar is left as it is.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (loadingListener != null) {
                            loadingListener.hideLoading();
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Buffering end repeats the icon, voice and pause steps of rendering start but
                    // does not raise the network dialog.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (loadingListener != null) {
                            loadingListener.showLoading();
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        playIconView.setVisibility(GONE);
                        updateVoice(false);
                        pauseIfNotLoggedIn();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // When extra is 1 the toast appears only if the connection type is 0; any other extra
        // always toasts. In every case the play icon is shown, and a later single tap restarts
        // playback through togglePlay's error branch.
        videoPlayView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (extra == 1) {
                    if (NetworkUtils.getNetworkConnectionType(mActivity) == 0) {
                        ToastUtils.show(mActivity, R.string.common_net_error);
                    }
                } else {
                    ToastUtils.show(mActivity, R.string.common_net_error);
                }
                playIconView.setVisibility(VISIBLE);
                return false;
            }
        });

        videoPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The button reports its new checked state; isLiked is set from it before
        // toggleLike(true), so toggleLike works with the state after the click.
        likeButton.setLikeBtnOnClickListener(new LikeButtonView.LikeBtnOnClickListener() {
            @Override
            public void onClick(boolean isChecked) {
                isLiked = isChecked;
                toggleLike(true);
            }
        });

        // Selected means muted: the new state is saved to the session, applied to the player
        // volume, and tracked as close_voice or open_voice for the entity's ad.
        voiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceView.setSelected(!voiceView.isSelected());
                UserSession.setVoiceMuted(voiceView.isSelected());
                videoPlayView.setVolumeOn(!voiceView.isSelected());
                String event = voiceView.isSelected() ? "close_voice" : "open_voice";
                AdEventManager.getInstance().trackEvent(event, (VastAd) videoEntity.getAd());
            }
        });
    }

    /**
     * Pauses playback and shows a continue-or-pause dialog, only when the connection type is 2 and
     * the warning is enabled. "Continue" resumes only if this page paused the player (here, or
     * just before through pauseIfNotLoggedIn), forces mute, and turns the warning off for good.
     */
    public void showMobileNetworkDialog() {
        if (NetworkUtils.getNetworkConnectionType(mActivity) == 2) {
            if (UserSession.isMobileWarningEnabled()) {
                if (videoPlayView.isPlaying()) {
                    pauseOnMobile();
                }
                playIconView.setVisibility(VISIBLE);
                // The negative button only dismisses, leaving the player paused and the icon
                // visible; the warning stays enabled, so the dialog appears again on the next
                // rendering start.
                new AlertDialog.Builder(mActivity).setMessage("当前为非wifi环境，是否继续播放").setNegativeButton
                        ("暂停播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // resumeAfterPause re-syncs voice with the old mute flag first; after the
                        // flag is set to muted, updateVoice(true) applies it whenever the icon
                        // still shows unmuted.
                        resumeAfterPause();
                        UserSession.setVoiceMuted(true);
                        updateVoice(true);
                        playIconView.setVisibility(GONE);
                        UserSession.setMobileWarningEnabled(false);
                    }
                }).show();
            }
        }
    }

    /**
     * With isTwoLayer false it always copies the stored mute flag to the icon and the volume; with
     * true it does so only when the icon disagrees with the flag, for example an unselected icon
     * while the flag says muted.
     */
    private void updateVoice(boolean isTwoLayer) {
        if (!isTwoLayer || (voiceView.isSelected() != UserSession.isVoiceMuted())) {
            voiceView.setSelected(UserSession.isVoiceMuted());
            videoPlayView.setVolumeOn(!UserSession.isVoiceMuted());
        }
    }

    /**
     * Pauses only when ad test mode is off and the player is playing, and records that this page
     * did the pausing; in test mode playback continues.
     */
    private void pauseIfNotLoggedIn() {
        if (!MopApplication.isAdTestMode() && videoPlayView.isPlaying()) {
            videoPlayView.pausePlayback();
            wasPaused = true;
        }
    }

    /**
     * Order matters: bindCover must run before setVideoData because it fills videoUrl and
     * coverMode. A fresh PlayRecord is made for each bind, so like and direction data from an
     * earlier video are not carried over. Only ads get the VAST callback and a root click
     * listener, and only non-ads get the love animation.
     */
    public void bindData(DouYinVideoEntity entity, com.lannonex.activity.module.douyinvideo.callback.VideoPlayCallback playCallback, boolean
            startPlayBack) {
        this.videoEntity = entity;
        this.playCallback = playCallback;
        this.playRecord = new com.lannonex.activity.module.douyinvideo.bean.PlayRecord();
        bindCover();
        bindInfo();

        videoPlayView.setVideoData(videoUrl, coverMode, videoEntity, startPlayBack);
        loveAnimView.setNeedAnim(!videoEntity.isAd());
        videoPlayView.setVastVideoCallback(videoEntity.isAd() ? vastAdListener : null);

        rootLayout.setOnClickListener(!videoEntity.isAd() ? null : this);
    }

    /**
     * For ads only: reports the VAST progress, then fires the close events through vastAdListener;
     * non-ad pages do nothing here.
     */
    public void releaseImages() {
        if (videoEntity.isAd()) {
            videoPlayView.reportVastProgress();
            vastAdListener.onClose();
        }
    }

    /**
     * Sizes and scales the cover to match the first video stream, stores the stream URL, places
     * the ad logo for video ads, and loads the cover picture.
     */
    private void bindCover() {
        // 配置静态图广告，不处理视频相关逻辑
        if (videoEntity.isAd() && (((VastAd) videoEntity.getAd()).isImageAd())) {
            // Static image ads fill the whole page with FIT_CENTER and skip all stream sizing.
            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
            coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            coverParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverView.setLayoutParams(coverParams);
        } else {
            // 视频信息
            List<DouYinVideoEntity.VideojsBean> videoList = videoEntity.getVideojs();
            if (videoList != null && videoList.size() > 0) {
                DouYinVideoEntity.VideojsBean videoBean = videoList.get(0);
                videoUrl = videoBean.getUrl();
                int videoWidth = videoBean.getWidth();
                int videoHeight = videoBean.getHeight();
                if (videoWidth > 0 && videoHeight > 0) {
                    // Integer test for a width-to-height ratio of 0.56: 720x1280 gives 72000 /
                    // 1280 = 56 and so counts, 1080x1920 gives 56 as well, while 1280x720 gives
                    // 177 and does not.
                    boolean is56HWVideo = videoWidth * 100 / videoHeight == 56;
                    int screenWidth = DensityUtils.getScreenWidth(mActivity);
                    int screenHeight = DensityUtils.getScreenHeight(mActivity);
                    final float videoRatio = (float) videoWidth / videoHeight;
                    // True when the video is relatively wider than the screen; equal ratios count
                    // as false.
                    boolean isLandscapeScreen = videoRatio > (float) screenWidth / screenHeight;
                    // Centre-crop case grows the cover until it covers the screen, so one side may
                    // overflow. Example: 720x1280 on a 1080x1920 screen has equal ratios, so the
                    // height becomes 1080 / 0.5625 = 1920.
                    if (is56HWVideo) {
                        coverMode = 1;
                        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (isLandscapeScreen) {
                            screenWidth = (int) (screenHeight * videoRatio);
                        } else {
                            screenHeight = (int) (screenWidth / videoRatio);
                        }
                    } else {
                        // Fit case shrinks one side so the whole frame shows. Example: 1280x720 on
                        // a 1080x1920 screen has ratio 1.78, above 0.5625, so the height becomes
                        // 1080 / 1.78 = 607 and the width stays 1080.
                        coverMode = 0;
                        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        if (isLandscapeScreen) {
                            screenHeight = (int) (screenWidth / videoRatio);
                        } else {
                            screenWidth = (int) (screenHeight * videoRatio);
                        }
                    }
                    ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
                    coverParams.width = screenWidth;
                    coverParams.height = screenHeight;
                    coverView.setLayoutParams(coverParams);
                } else {
                    // Missing or zero dimensions fall back to centre crop and keep the layout's
                    // own size for the cover.
                    coverMode = 1;
                    coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // logo广告
                if (videoEntity.isAd()) {
                    // For video ads with a logo URL the cover is aligned to the play view's bottom
                    // and right edges and the logo is loaded into its own view; image ads place
                    // the logo later, in adImageListener, once the picture height is known.
                    final VastAd ad = (VastAd) videoEntity.getAd();
                    if (ad.getLogoImg() != null && !TextUtils.isEmpty(ad.getLogoImg().getUrl())) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView
                                .getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoPlayView);
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoPlayView);
                        coverView.setLayoutParams(layoutParams);
                        com.lannonex.activity.module.douyinvideo.ad.util.AdLogoHelper.loadAdLogo(mActivity, adLogoView, ad
                                .getLogoImg());
                    }
                } else {
                    adLogoView.setVisibility(View.GONE);
                }
            }
        }

        // 封面图临时占位
        List<DouYinVideoEntity.ImgjsBean> imgList = videoEntity.getImgjs();
        // Only the first image is used. Image ads load through Glide with adImageListener so label
        // and logo are placed after the picture arrives, non-ads load through ImageLoader2, and
        // video ads load no cover picture here.
        if (imgList != null && imgList.size() > 0) {
            DouYinVideoEntity.ImgjsBean imgBean = imgList.get(0);
            // 配置静态图广告
            if (videoEntity.isAd()) {
                if (((VastAd) videoEntity.getAd()).isImageAd()) {
                    com.bumptech.glide.Glide.with(mActivity).load(imgBean.getUrl()).listener(adImageListener).into(coverView);
                }
            } else {
                ImageLoader2.getInstance().load(imgBean.getUrl(), coverView);
            }
        }
    }

    /**
     * Shows either the ad overlay or the author block, title and counters, and reads the locally
     * stored like state for regular videos.
     */
    private void bindInfo() {
        if (videoEntity.isAd()) {
            final VastAd ad = (VastAd) videoEntity.getAd();
            adLayout.setVisibility(View.VISIBLE);

            // 配置静态图广告
            if (ad.isImageAd()) {
                // Image ads drop the user block; video ads keep it visible but blank the portrait,
                // like and comment controls with INVISIBLE, so the layout keeps their space.
                userInfoLayout.setVisibility(View.GONE);
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                portraitView.setVisibility(View.INVISIBLE);

                likeButton.setVisibility(View.INVISIBLE);
                zanNumView.setVisibility(View.INVISIBLE);
                commentLayout.setVisibility(View.INVISIBLE);
            }
            videoInfoLayout.setVisibility(View.GONE);
            toDetailView.setBackgroundDrawable(UrlUtils.createRoundedBackground(mActivity,
                    mActivity.getResources().getColor(R.color.main_red_day), 4));
            String toDetailTxt = mActivity.getResources().getString(R.string.click_to_detail);
            // Action type 1 or 2 with no detail URL swaps the button text for the ad_click_text
            // string.
            if (("1".equals(ad.getActionType()) || "2".equals(ad.getActionType())) &&
                    TextUtils.isEmpty(ad.getDetailUrl())) {
                toDetailTxt = mActivity.getResources().getString(R.string.ad_click_text);
            }
            toDetailView.setText(toDetailTxt);

            String adTitle = videoEntity.getTitle();
            // Video ads with show label 1 get the label appended to the title and the separate
            // label view hidden; for image ads the label view is decided in adImageListener.
            if (!ad.isImageAd() && "1".equals(ad.getShowLabel())) {
                adTitle = adTitle + "【" + mActivity.getResources().getString(R.string
                        .advertisement) + "】";
                adLabelView.setVisibility(View.GONE);
            }
            adTitleView.setText(adTitle);

            // Image ads put the title to the right of the detail button with 15dp margins on both
            // sides; video ads put it below the button with 15dp above and on the right.
            if (ad.isImageAd()) {
                RelativeLayout.LayoutParams adTitleParams = (RelativeLayout.LayoutParams) adTitleView.getLayoutParams();
                adTitleParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_to_detail);
                int dp15 = DensityUtils.dpToPx(mActivity, 15);
                adTitleParams.setMargins(dp15, 0, dp15, 0);
                adTitleView.setLayoutParams(adTitleParams);
            } else {
                RelativeLayout.LayoutParams adTitleParams = (RelativeLayout.LayoutParams) adTitleView.getLayoutParams();
                adTitleParams.addRule(RelativeLayout.BELOW, R.id.tv_to_detail);
                int dp15 = DensityUtils.dpToPx(mActivity, 15);
                adTitleParams.setMargins(0, dp15, dp15, 0);
                adTitleView.setLayoutParams(adTitleParams);
            }
        } else {
            adLayout.setVisibility(View.GONE);
            videoInfoLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);

            likeButton.setVisibility(View.VISIBLE);
            zanNumView.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
            nicknameView.setText("@" + videoEntity.getNickname());
            zanNumView.setText(CountFormatter.format(videoEntity
                    .getZan()));
            // An empty title hides the view with INVISIBLE, keeping its space, while an empty
            // avatar uses GONE and removes it from the layout.
            if (TextUtils.isEmpty(videoEntity.getTitle())) {
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setText(videoEntity.getTitle());
                titleView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(videoEntity.getAvatar())) {
                portraitView.setVisibility(View.GONE);
            } else {
                portraitView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().load(videoEntity.getAvatar(), portraitView);
            }

            // NumberUtils.toInt turns a missing or non-numeric count into 0, so "12" becomes 12
            // and "abc" becomes 0, which updateCommentCount then writes back as "0".
            likeCount = NumberUtils.toInt(videoEntity
                    .getCommentnum());
            updateCommentCount();
            // The like state comes from DouYinLikeManager's record for this video id, not from the
            // entity.
            isLiked = DouYinLikeManager.getInstance().isLiked(videoEntity.getId());
            likeButton.setChecked(isLiked);

        }
    }

    /**
     * Normalises the entity's comment count to the parsed integer text and shows it through
     * CountFormatter.
     */
    private void updateCommentCount() {
        String commentCount = String.valueOf(likeCount);
        videoEntity.setCommentnum(commentCount);
        commentNumView.setText(CountFormatter.format(commentCount));
    }

    /**
     * Plays under 3000 ms go to saveShortPlay and, with isDisplay set, are also reported through
     * recordShortPlay; for example 2500 ms is short, while 3000 ms is reported in full with play
     * time, loop count, position and flag "0". Either way the play view state is reset afterwards.
     */
    public void recordPlayProgress(boolean isDisplay) {
        long totalPlayTime = videoPlayView.getEffectivePlayTime();
        if (totalPlayTime < 3000L) {
            playCallback.saveShortPlay(videoEntity, totalPlayTime);
            if (isDisplay) {
                recordShortPlay();
            }
        } else {
            playRecord.setPlayTime(totalPlayTime);
            playRecord.setLoopTimes(videoPlayView.getLoopTimes());
            playRecord.setPosition(playCallback.getPosition());
            playRecord.setFlag("0");
            StatisticsUtils.reportPlay(videoEntity, playRecord, playCallback);
        }
        videoPlayView.resetState();
    }

    /**
     * Reports the played video only when the callback allows recording, with flag "1" and the
     * direction kept from the current record.
     */
    private void recordShortPlay() {
        // The record carries no play time or loop count, only position, flag and the direction
        // copied from playRecord when one exists.
        if (playCallback.isRecordEnabled()) {
            DouYinVideoEntity shortEntity = videoEntity;
            com.lannonex.activity.module.douyinvideo.bean.PlayRecord shortRecord = new com.lannonex.activity
                    .module.douyinvideo.bean.PlayRecord();
            shortRecord.setPosition(playCallback.getPosition());
            shortRecord.setFlag("1");
            if (playRecord != null) {
                shortRecord.setDirection(playRecord.getDirection());
            }
            StatisticsUtils.reportPlay(shortEntity, shortRecord, playCallback);
        }
    }

    public boolean isPlaying() {
        return videoPlayView.isPlaying();
    }

    /**
     * Records progress only when hasVideoEntity is false, which for a bound entity means a regular
     * video, and passes isDisplay true so short plays are reported as well.
     */
    public void onStop() {
        if (!hasVideoEntity()) {
            recordPlayProgress(true);
        }
    }

    /**
     * Ads are marked not visible and report progress plus the "29" and "0" events; regular videos
     * record progress without the short-play report. Both then show the cover and loading
     * indicator and stop the player.
     */
    public void onResume() {
        // 视频广告特殊处理
        if (videoEntity.isAd()) {
            ((VastAd) videoEntity.getAd()).setVisibleToUser(false);
            if (vastAdListener != null) {
                videoPlayView.reportVastProgress();
                vastAdListener.onEventCode29();
            }
        } else {
            recordPlayProgress(false);
        }
        coverView.setVisibility(View.VISIBLE);
        if (loadingListener != null) {
            loadingListener.showLoading();
        }
        videoPlayView.stopPlayback();
    }

    /**
     * Ignored until bindData has created a play record.
     */
    public void setDirection(String direction) {
        if (playRecord != null) {
            playRecord.setDirection(direction);
        }
    }

    /**
     * Needs bindData first because playRecord is used without a check. Sets voice, direction and
     * cover, then resets and starts playback; image ads keep the loading indicator up. Ads are
     * marked visible and tracked as an impression, and an image ad whose picture has not arrived
     * shows the network toast when the connection type is 0.
     */
    public void onVideoPrepared(String direction) {
        voiceView.setSelected(UserSession.isVoiceMuted());
        playRecord.setDirection(direction);
        coverView.setVisibility(View.VISIBLE);
        playIconView.setVisibility(GONE);
        // 图文广告
        if (loadingListener != null && !(videoEntity.isAd() && ((VastAd) videoEntity
                .getAd()).isImageAd())) {
            loadingListener.hideLoading();
        }
        videoPlayView.resetState();
        videoPlayView.startPlayback();

        // 视频广告特殊处理
        if (videoEntity.isAd()) {
            VastAd ad = (VastAd) videoEntity.getAd();
            ad.setVisibleToUser(true);
            AdEventManager.getInstance().trackEvent("impression", ad);

            // 配置图片广告，并且图片未显示，检查网络环境
            if (ad.isImageAd() && !adImageShown) {
                if (NetworkUtils.getNetworkConnectionType(mActivity) == 0) {
                    ToastUtils.show(mActivity, R.string.common_net_error);
                }
            }
        }
    }

    /**
     * Shows the toast only while the player is playing.
     */
    public void showTrafficToast() {
        if (videoPlayView.isPlaying()) {
            ToastUtils.show(mActivity, R.string.is_playing_with_traffic);
        }
    }

    /**
     * Acts only after a playback error, restarting playback; a playing or paused player is left
     * alone.
     */
    public void pauseIfPlaying() {
        if (videoPlayView.isPlaybackError()) {
            videoPlayView.startPlayback();
        }
    }

    /**
     * Releases the ImageLoader2 loads for the cover and the portrait.
     */
    public void releaseImagesAll() {
        ImageLoader2.getInstance().release(coverView);
        ImageLoader2.getInstance().release(portraitView);
    }

    /**
     * Re-syncs voice first, then resumes only when wasPaused is set, so a player this page did not
     * pause stays as it is.
     */
    public void resumeAfterPause() {
        updateVoice(true);
        if (wasPaused) {
            videoPlayView.resumePlayback();
        }
    }

    public void releasePlayer() {
        if (videoPlayView != null) {
            videoPlayView.stopPlayback();
        }
    }

    /**
     * Overwrites wasPaused on every call, so it reflects only whether this call paused the player.
     */
    public void pauseOnMobile() {
        if (videoPlayView.isPlaying()) {
            videoPlayView.pausePlayback();
            wasPaused = true;
        } else {
            wasPaused = false;
        }
    }

    /**
     * onNoop has an empty body, so this only stops playback.
     */
    public void onSelected() {
        onNoop();
        videoPlayView.stopPlayback();
    }

    /**
     * Clicks are ignored when no user is logged in. The root case fires only for ads, because
     * bindData sets the root listener for ads alone; the comment case opens the panel and passes
     * action 0 with request code 1001 and the entity to the action listener.
     */
    @Override
    public void onClick(View v) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        switch (v.getId()) {
            case R.id.root: // 视频广告特殊处理
                if (videoEntity.isAd()) {
                    AdEventManager.getInstance().onAdClicked(mActivity, (VastAd) videoEntity.getAd());
                }
                break;
            case R.id.comment_layout:
                if (actionListener != null) {
                    DouYinManager.getInstance().openCommentPanel();
                    com.lannonex.activity.module.douyinvideo.bean.ActionParams argParams = new com.lannonex.activity.module.douyinvideo.bean
                            .ActionParams();
                    argParams.setRequestCode(1001);
                    actionListener.onAction(0, argParams, videoEntity);
                }
                break;

        }
    }

    /**
     * Stores the whole entity as Gson JSON under its id in the like manager.
     */
    public void sendLike() {
        DouYinLikeManager.getInstance().addLike(videoEntity.getId(), new Gson().toJson(videoEntity));
    }

    private void onNoop() {
    }

    /**
     * Double-tap path: when not liked it clicks the like button, whose listener sets isLiked and
     * calls back with true, so storage, reporting and counting run once through the button path.
     * Button path: isLiked already holds the new state, so it removes or adds the stored like,
     * reports it, shifts the like count by one, sets the record's liked flag and sends the server
     * request.
     */
    private void toggleLike(boolean isTriggeredByButton) {
        // 双击不在生效范围，只能用按钮
        if (!isLiked && !isTriggeredByButton) {
            likeButton.performClick();
        } else {
            if (!isLiked) {
                DouYinLikeManager.getInstance().removeLike(videoEntity.getId());

            } else {
                sendLike();
            }

            DouYinLikeReporter.getInstance().report(videoEntity.getId(), isLiked);

            // NumberUtils.toLong gives 0 for a non-numeric count, so "12" becomes 13 on like,
            // while "abc" becomes 1 on like or -1 on unlike.
            long zanCount = NumberUtils.toLong(videoEntity
                    .getZan());
            if (isLiked) {
                playRecord.setLiked("1");
                zanCount++;
                updateLikeState(true);
            } else {
                playRecord.setLiked("0");
                zanCount--;
                updateLikeState(false);
            }

            videoEntity.setZan(String.valueOf(zanCount));
            zanNumView.setText(CountFormatter.format(videoEntity.getZan()));
        }
    }

    /**
     * The request's result callback has an empty body, so the shown count and the stored like stay
     * as set locally whatever the server answers.
     */
    private void updateLikeState(boolean isLike) {
        DouYinManager.getInstance().prepareLikeRequest();
        LikeRequestManager.getInstance().request(mActivity, isLike, videoEntity, playCallback,
                new RequestCallback<ServerCodeMsg, ServerCodeMsg>() {
                    @Override
                    public void onResult(ServerCodeMsg data, ServerCodeMsg server, Response response) {

                    }
                });
    }

    /**
     * For ads, stores the view's measured size and the press and release coordinates, relative to
     * this view, on the ad before children see the event; the event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 分别保存按下、抬起的坐标
        if (videoEntity.isAd()) {
            VastAd ad = (VastAd) videoEntity.getAd();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ad.setViewWidth(this.getMeasuredWidth());
                ad.setViewHeight(this.getMeasuredHeight());
                ad.setDownX((int) event.getX());
                ad.setDownY((int) event.getY());
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                ad.setUpX((int) event.getX());
                ad.setUpY((int) event.getY());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Updates only the shown text; the entity's comment count and likeCount are left unchanged.
     */
    public void setCommentCount(int count) {
        if (commentNumView != null) {
            commentNumView.setText(CountFormatter.format("" + count));
        }
    }

    /**
     * Glide calls this for image-ad covers; returning false in both callbacks lets Glide set the
     * drawable on the cover itself.
     */
    private RequestListener<String, GlideDrawable> adImageListener = new RequestListener<String,
            GlideDrawable>() {

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean
                isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable>
                target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (resource != null && videoEntity.isAd()) {
                final VastAd ad = (VastAd) videoEntity.getAd();
                adImageShown = true;

                // logo广告
                ADLogoImg logoImg = ad.getLogoImg();
                if (logoImg != null && !TextUtils.isEmpty(logoImg.getUrl())) {
                    int imgHeight = resource.getIntrinsicHeight();
                    // Takes the picture as vertically centred, so the gap below it is half the
                    // leftover height: a 1920-pixel screen and a 1080-pixel picture give (1920 -
                    // 1080) / 2 = 420, used as the logo's bottom margin so it sits at the
                    // picture's bottom right.
                    int placeHeight = (DensityUtils.getScreenHeight(mActivity) - imgHeight) / 2;
                    RelativeLayout.LayoutParams adLogoLayoutParams = (RelativeLayout.LayoutParams) adLogoView.getLayoutParams();
                    adLogoLayoutParams.setMargins(0, 0, 0, placeHeight);
                    adLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    adLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adLogoView.setLayoutParams(adLogoLayoutParams);
                    com.lannonex.activity.module.douyinvideo.ad.util.AdLogoHelper.loadAdLogo(mActivity, adLogoView,
                            logoImg);

                }

                // The label goes to the right, 5dp inside the picture's top edge: with a 420-pixel
                // gap above the picture the top margin is 420 plus 5dp, and the right margin is
                // 5dp.
                if (ad.isImageAd() && "1".equals(ad.getShowLabel())) {
                    adLabelView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams adLabelLayoutParams = (RelativeLayout.LayoutParams) adLabelView.getLayoutParams();
                    adLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    int imgHeight = resource.getIntrinsicHeight();
                    int placeHeight = (DensityUtils.getScreenHeight(mActivity) - imgHeight) / 2;
                    int padding = DensityUtils.dpToPx(mActivity, 5);
                    adLabelLayoutParams.setMargins(0, placeHeight + padding, padding, 0);

                    adLabelView.setLayoutParams(adLabelLayoutParams);
                } else {
                    adLabelView.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };
    // 视频广告监听
    private com.lannonex.activity.module.douyinvideo.ad.listener.VastAdListener vastAdListener = new com.lannonex.activity.module.douyinvideo.ad
            .listener.VastAdListener() {

        // Each callback looks up the bound ad and forwards a named tracking event to
        // AdEventManager; complete, close and the "29" code also send the "0" event after their
        // own.
        @Override
        public void onCreativeView() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("creativeView", ad);
        }

        @Override
        public void onStart() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("start", ad);
        }

        @Override
        public void onFirstQuartile() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("firstQuartile", ad);
        }

        @Override
        public void onMidpoint() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("midpoint", ad);
        }

        @Override
        public void onThirdQuartile() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("thirdQuartile", ad);
        }

        @Override
        public void onComplete() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("complete", ad);
            AdEventManager.getInstance().trackEvent("0", ad);
        }

        @Override
        public void onEventCode0() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("0", ad);
        }

        @Override
        public void onEventCode33() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("33", ad);
        }

        @Override
        public void onReplay() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("replay", ad);
        }

        @Override
        public void onClose() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("close", ad);
            AdEventManager.getInstance().trackEvent("0", ad);
        }

        @Override
        public void onEventCode29() {
            VastAd ad = (VastAd) videoEntity.getAd();
            AdEventManager.getInstance().trackEvent("29", ad);
            AdEventManager.getInstance().trackEvent("0", ad);
        }

    };

    /**
     * True only when an entity is bound and it is an ad; onStop uses it to skip progress recording
     * for ads.
     */
    public boolean hasVideoEntity() {
        return videoEntity != null && videoEntity.isAd();
    }

    public DouYinVideoEntity getmDouYinVideoEntity() {
        return videoEntity;
    }
}
