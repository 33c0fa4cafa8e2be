/*
 * Lets the user pick a cover frame for a video. initData reads the video from "video_info" and an
 * initial choice from "firest_thumb", then asks the presenter to load candidate frames
 * (loadThumbs); onWindowFocusChanged retries with refreshThumbs while thumbTypes holds fewer than
 * two entries. Tapping a frame makes it the only selected one and shows it large. OK returns the
 * selected Type under "video_thumb" with RESULT_OK, or shows a toast when nothing is selected.
 */
package com.lannonex.activity.module.sendPost.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.module.sendPost.adapter.VideoThumbAdapter;
import com.lannonex.activity.module.sendPost.presenter.SelectThumbPresenter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

@PresenterBinding(SelectThumbPresenter.class)
public class SelectThumbActivity extends BaseActivity<SelectThumbPresenter> {
    private LinearLayout closeLayout;
    private TextView okButton;
    private ImageView thumbView;
    private RecyclerView thumbRecycler;

    private VideoThumbAdapter thumbAdapter;
    /**
     * The thumbnail adapter is built on this same instance, so it must be changed in place;
     * getThumbTypes exposes it for that.
     */
    private List<Type> thumbTypes = new ArrayList<>();

    public List<Type> getThumbTypes() {
        return thumbTypes;
    }


    public VideoThumbAdapter getThumbAdapter() {
        return thumbAdapter;
    }

    /**
     * Null until an initial choice arrives or a frame is tapped; OK refuses to finish while it is
     * null.
     */
    private Type selectedThumb = null;
    private Video video = new Video();


    /**
     * A null bitmap is ignored, and the current preview stays.
     */
    public void showThumbBitmap(Bitmap bitmap) {
        if (!CollectionUtils.isNull(bitmap)) {
            thumbView.setImageBitmap(bitmap);
        }
    }

    /**
     * Always records the choice, but loads its picture into the large preview only for a non-null,
     * non-dynamic choice; with isDynamic true only the record changes. Unlike the adapter, this
     * loads getPicUrl directly rather than through Uri.fromFile.
     */
    public void selectThumb(Type selectedType, boolean isDynamic) {
        this.selectedThumb = selectedType;
        if (!CollectionUtils.isNull(selectedType) && !isDynamic) {
            Glide.with(context)
                    .load(selectedType.getPicUrl())
                    .into(thumbView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_select_thumb;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setStatusBarTint(this, R.color.black);
    }

    @Override
    protected void initViews() {
        closeLayout = (LinearLayout) findView(R.id.ll_close);
        okButton = (TextView) findView(R.id.tv_ok);
        thumbView = (ImageView) findView(R.id.iv_thumb);
        thumbRecycler = (RecyclerView) findView(R.id.rlv_video_thumb);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbRecycler.setLayoutManager(manager);

        thumbAdapter = new VideoThumbAdapter(thumbTypes);
        thumbRecycler.setAdapter(thumbAdapter);
    }

    @Override
    protected void initData() {
        // Either extra may be missing, in which case video or selectedThumb becomes null, and the
        // checks below allow for that.
        if (!CollectionUtils.isNull(getIntent().getExtras())) {
            video = getIntent().getParcelableExtra("video_info");
            selectedThumb = getIntent().getParcelableExtra("firest_thumb");
        }
        if (!CollectionUtils.isNull(video) && !CollectionUtils.isNull(video.getPlayUrl())) {
            getPresenter().loadThumbs(video.getPlayUrl());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes fire both on gaining and on losing focus, so the refresh can run several
        // times until at least two candidates exist.
        if (!CollectionUtils.isNull(video) && !CollectionUtils.isNull(video.getPlayUrl()) && thumbTypes.size() < 2) {
            getPresenter().refreshThumbs(video.getPlayUrl());
        }
    }

    @Override
    protected void initListeners() {
        thumbAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the thumbnail image is registered for child clicks in the adapter, so this
                // id check filters to that view.
                if (view.getId() == R.id.iv_video_thumb) {
                    // Tapping the frame that is already selected does nothing; otherwise only the
                    // tapped frame stays selected, it becomes selectedThumb, and the list redraws
                    // its masks.
                    if (position >= 0 && position <= thumbTypes.size() && !thumbTypes.get(position).isSelected()) {
                        for (Type type : thumbTypes) {
                            type.setSelected(false);
                        }
                        thumbTypes.get(position).setSelected(true);
                        selectThumb(thumbTypes.get(position), false);
                        thumbAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.isNull(selectedThumb)) {
                    ToastUtils.showShort(context, "请选择封面~");
                } else {
                    AppLogger.debug("thumb:>>>" + selectedThumb);
                    Intent intent = new Intent();
                    // The caller receives the chosen Type as a parcelable under "video_thumb" and
                    // can read it in its result callback.
                    intent.putExtra("video_thumb", selectedThumb);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
