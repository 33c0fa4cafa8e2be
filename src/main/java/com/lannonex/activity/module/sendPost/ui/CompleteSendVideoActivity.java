/*
 * Screen where a user finishes a video post: it plays the chosen local video inline, shows its
 * length and size, and offers a horizontal list to pick one category, a title field and a cover
 * editor. initData reads the "video" extra, starts playback, and asks the presenter for a
 * thumbnail and the category data. Public getters and callbacks such as onThumbChosen, loadThumb
 * and resetVideo expose state and view updates to other code, such as the bound presenter. onPause
 * saves the playback offset in playPosition and onResume restores it, with -1 meaning nothing to
 * restore. The play button and thumbnail overlay show whenever playback stops and hide while it
 * runs.
 */
package com.lannonex.activity.module.sendPost.ui;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.sendPost.adapter.VideoCateAdapter;
import com.lannonex.activity.module.sendPost.presenter.CompleteSendVideoPresenter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.FileSizeFormatter;
import com.lannonex.activity.utils.StatisticsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.DensityUtils;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

/**
 * 完善发布信息页
 */
@PresenterBinding(CompleteSendVideoPresenter.class)
public class CompleteSendVideoActivity extends BaseActivity<CompleteSendVideoPresenter>
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private LinearLayout closeLayout;
    private TextView nextButton;

    private EditText titleEdit;
    private RecyclerView cateRecycler;
    private VideoView videoView;
    private ImageView thumbView;
    private FrameLayout videoContainer;
    private ImageView playButton;
    private TextView editThumbButton;
    private TextView lengthText;
    private TextView sizeText;
    private VideoCateAdapter cateAdapter;
    /**
     * The category adapter is built on this same instance, so it must be changed in place rather
     * than reassigned, or the list would stop reflecting it.
     */
    private List<Type> cateTypes = new ArrayList<>();
    /**
     * Starts as an empty Video but is replaced in initData, which can set it to null when the
     * extras lack "video"; readers must allow for that.
     */
    private Video video = new Video();
    /**
     * Millisecond offset to resume from; -1 means no pending resume. onResume consumes it once and
     * resets it.
     */
    private int playPosition = -1;
    /**
     * The category the user tapped; it stays null until a tap changes the selection.
     */
    private Type selectedType = null;
    /**
     * The cover chosen through onThumbChosen, kept until read through getPendingType; it may be
     * null.
     */
    private Type pendingType = null;

    public List<Type> getCateTypes() {
        return cateTypes;
    }

    public VideoCateAdapter getCateAdapter() {
        return cateAdapter;
    }

    public Type getPendingType() {
        return pendingType;
    }

    public Video getVideo() {
        return video;
    }

    public EditText getTitleEdit() {
        return titleEdit;
    }

    /**
     * A value of 0 or more makes the next onResume seek there and start playback; a negative value
     * cancels the restore.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * The pending cover is stored even when it is null, but the preview is reloaded only for a
     * non-null choice.
     */
    public void onThumbChosen(Type selectedType) {
        this.pendingType = selectedType;
        if (!CollectionUtils.isNull(selectedType)) {
            loadThumb(selectedType.getPicUrl());
        }
    }

    public Type getSelectedType() {
        return selectedType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_complete_send_video;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setStatusBarTint(this, R.color.black);
    }

    @Override
    protected void initViews() {
        closeLayout = (LinearLayout) findView(R.id.ll_close);
        nextButton = (TextView) findView(R.id.tv_next);
        titleEdit = (EditText) findView(R.id.et_video_title);
        cateRecycler = (RecyclerView) findView(R.id.rlv_video_cate);
        videoView = (VideoView) findView(R.id.video_view_complete);
        thumbView = (ImageView) findView(R.id.iv_video_thumb);
        videoContainer = (FrameLayout) findView(R.id.fl_video);
        playButton = (ImageView) findView(R.id.iv_play);
        editThumbButton = (TextView) findView(R.id.tv_edit_thumb);
        lengthText = (TextView) findView(R.id.tv_video_length);
        sizeText = (TextView) findView(R.id.tv_video_size);

        // A horizontal layout keeps all the categories on one scrollable row.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRecycler.setLayoutManager(manager);

        cateAdapter = new VideoCateAdapter(cateTypes);
        cateRecycler.setAdapter(cateAdapter);

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        // A background drawn on a VideoView covers the video surface, so this black box hides the
        // blank surface while loading. onPrepared's info listener clears it once the first frame
        // renders.
        videoView.setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            // getParcelableExtra returns null when extras exist without this key, which the isNull
            // check below guards against.
            video = getIntent().getParcelableExtra("video");
        }
        if (!CollectionUtils.isNull(video)) {
            adjustVideoSize(video);
            videoView.setVideoPath(video.getPlayUrl());
            videoView.start();
            lengthText.setText(UrlUtils.formatDuration(video.getVideoLength()));
            // Divides by 1048576 (1024 × 1024) and appends "M", so the size is shown in megabytes.
            sizeText.setText(FileSizeFormatter.formatSize(video.getSize(), 1048576) + "M");
            // Asks the presenter for a cover frame taken from the same file that is playing.
            getPresenter().getThumb(video.getPlayUrl());
        }
        // Category data is requested even when no video arrived, so the category row can still
        // fill.
        getPresenter().loadData();
    }


    /**
     * Picks a player height of 187dp, or 360dp for a video whose pixel height exceeds the screen
     * width minus 28dp. For example, on a 1080px-wide screen at density 3 the threshold is 1080 -
     * 84 = 996, so a video 1920 pixels tall gets 360dp and one 720 pixels tall keeps 187dp.
     * Unknown (zero) dimensions keep the default.
     */
    private void adjustVideoSize(Video localVideo) {
        int h = DensityUtils.dp2px(context, 187.0F);
        if (localVideo.getWidth() > 0 && localVideo.getHeight() > 0) {
            if (localVideo.getHeight() > DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28.0F)) {
                h = DensityUtils.dp2px(context, 360.0F);
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        videoView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initListeners() {
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().next();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback continues from the current position, since nothing here seeks.
                videoView.start();
                playButton.setVisibility(View.GONE);
                thumbView.setVisibility(View.GONE);
            }
        });
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only pauses playback; when the video is not playing, the tap does nothing,
                // and resuming is left to the play button.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                    thumbView.setVisibility(View.VISIBLE);
                }
            }
        });
        cateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter helper, View view, int position) {
                // Tapping the category that is already selected does nothing. Otherwise every flag
                // is cleared, so exactly one stays selected, the choice is recorded in
                // selectedType, and the whole list redraws.
                if (position >= 0 && position <= cateTypes.size() && !cateTypes.get(position).isSelected()) {
                    for (Type type : cateTypes) {
                        type.setSelected(false);
                    }
                    selectedType = cateTypes.get(position);
                    cateTypes.get(position).setSelected(true);
                    cateAdapter.notifyDataSetChanged();
                }
            }
        });
        editThumbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a statistics event before the presenter opens the cover editor.
                StatisticsUtils.onEvent("1301", "发布视频", "编辑封面");
                getPresenter().editThumb();
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "Next" is enabled only while the title contains non-whitespace text; its
                // starting state comes from the layout until the first edit.
                nextButton.setEnabled(!org.apache.commons.lang3.StringUtils.isBlank(s.toString()));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // Saves the offset so that onResume can seek back to it after the screen returns.
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the view to null makes the null checks in onPause, onResume and the info
        // listener skip work once the screen is gone.
        videoView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when an offset was saved or set; resetting it to -1 afterwards ensures a
        // single restore.
        if (videoView != null && playPosition >= 0) {
            videoView.seekTo(playPosition);
            videoView.start();
            playPosition = -1;
            playButton.setVisibility(View.GONE);
            thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of playback, the cover and play button come back so the user can start again.
        thumbView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets VideoView fall back to its own error handling.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // This event marks the first rendered frame, which is when the black placeholder
                // background can be removed; returning true marks the event as handled.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (videoView != null) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A blank path is ignored. Any other path is treated as a local file and loaded into the cover
     * overlay.
     */
    public void loadThumb(String path) {
        if (!org.apache.commons.lang3.StringUtils.isBlank(path)) {
            Glide.with(context)
                    .load(Uri.fromFile(new File(path)))
                    .into(thumbView);
        }
    }

    /**
     * Rewinds and pauses only while playing, but shows the cover overlay in every case; the play
     * button's visibility is left unchanged.
     */
    public void resetVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.seekTo(0);
            videoView.pause();
        }
        thumbView.setVisibility(View.VISIBLE);
    }

}
