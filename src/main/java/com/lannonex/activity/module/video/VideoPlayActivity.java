/*
 * Full-screen activity that hosts a VideoPlayViewFragment in fl_content. It passes the fragment
 * the video list, page index, page type and starting position read from the intent. The fragment
 * is created only when the intent carries extras. Leaving the foreground releases the shared
 * PlayerManager, and back presses are ignored while the fragment reports lazy loading as enabled.
 */
package com.lannonex.activity.module.video;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.video.fragment.VideoPlayViewFragment;
import com.lannonex.activity.module.video.player.PlayerManager;
import com.lannonex.activity.utils.BarUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayActivity extends BaseActivity {

    private LinearLayout backButton;
    private FrameLayout contentContainer;
    private VideoPlayViewFragment fragment;

    /**
     * Starts empty and is replaced by the "videoList" parcelable extra when extras are present.
     */
    private ArrayList<Post> videoList = new ArrayList<>();

    private String pageType = "";
    private int pageIndex = 0;
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_video_play;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
        backButton = (LinearLayout) findView(R.id.ll_back);
        contentContainer = (FrameLayout) findView(R.id.fl_content);
    }

    @Override
    protected void initData() {
        // Without extras, no fragment is created, and fragment stays null for onBackPressed.
        if (getIntent().getExtras() != null) {
            videoList = getIntent().getParcelableArrayListExtra("videoList");
            pageType = getIntent().getStringExtra("pageType");
            pageIndex = getIntent().getIntExtra("pageIndex", 0);
            // Read from the "postion" extra key, defaulting to 0.
            position = getIntent().getIntExtra("postion", 0);
            showVideoFragment();
        }
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setTranslucentStatusBar(this, 0, null, false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.this.finish();
            }
        });
    }

    @SuppressLint("NewApi")
    public void showVideoFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(0);

        fragment = new VideoPlayViewFragment();

        // The fragment gets its own copy-on-write list, so it can iterate the list while items
        // change without touching videoList.
        final CopyOnWriteArrayList<Post> posts = new CopyOnWriteArrayList<>();
        posts.addAll(videoList);

        fragment.setPosts(posts);
        fragment.setPage(pageIndex);
        fragment.setType(pageType);
        fragment.setPosition(position);

        // replace removes any fragment already in fl_content before adding this one.
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing in onStop frees the player each time the activity leaves view, not only when
        // it is destroyed.
        PlayerManager.getInstance(this).release();
    }

    @Override
    public void onBackPressed() {
        // While the fragment reports lazy loading enabled, the back press is consumed and the
        // activity stays open; the back button in the layout still calls finish.
        if (fragment != null && fragment.isLazyLoadEnabled()) {
            return;
        }
        super.onBackPressed();
    }
}
