/*
 * Player without danmaku that inflates base_video and adds a small play/pause button to the bottom
 * bar. Clicks on that button are forwarded to the main start button. updateStartImage keeps both
 * icons in step with the player state.
 */
package com.lannonex.activity.widget.media.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lannonex.activity.R;

public class LocalVideo extends BaseVideo {

    private ImageView bottomStartView;

    public LocalVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // initViews looks up bottom_start, so it runs only after super.init.
        super.init(context);
        initViews();
    }

    private void initViews() {
        bottomStartView = findViewById(R.id.bottom_start);
        bottomStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick reuses the main button's click handling, so the play/pause logic
                // lives in one place.
                mStartButton.performClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_video;
    }

    @Override
    protected void updateStartImage() {
        ImageView imageView = (ImageView) mStartButton;
        // Playing shows pause icons. Error and every other state show play icons, so the error
        // branch renders exactly like the else branch.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            bottomStartView.setImageResource(R.drawable.icon_video_pause_small);
            imageView.setImageResource(R.drawable.video_click_pause_selector);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            bottomStartView.setImageResource(R.drawable.icon_video_play_small);
            imageView.setImageResource(R.drawable.video_click_play_selector);
        } else {
            bottomStartView.setImageResource(R.drawable.icon_video_play_small);
            imageView.setImageResource(R.drawable.video_click_play_selector);
        }
    }
}
