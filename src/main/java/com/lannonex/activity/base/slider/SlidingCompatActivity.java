/*
 * Activity base that wraps any content layout in one of two containers: a SlidingLayout with
 * swipe-back, or a plain FrameLayout. The slidingEnabled flag chooses which. setSlidingContentView
 * sets that flag and then calls setContentView. In sliding mode the activity listens to slide
 * progress and finishes itself, with no exit animation, once the offset reaches 1. bindViewPager
 * hands a ViewPager to the sliding layout only in that mode.
 */
package com.lannonex.activity.base.slider;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannonex.activity.R;

public class SlidingCompatActivity extends AppCompatActivity implements SlidingLayout.SlideListener {


    private SlidingLayout slidingLayout;
    private float slideOffset;
    /**
     * Defaults to false, so a plain setContentView call builds the non-sliding wrapper.
     */
    private boolean slidingEnabled = false;


    @Override
    @SuppressLint("NewApi")
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (slidingEnabled) {
            super.setContentView(R.layout.slide_layout);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Minus one third of the screen width; on a 1080 px wide screen this gives -360.
            slideOffset = -dm.widthPixels * 0.33333334f;
            slidingLayout = (SlidingLayout) findViewById(R.id.slide_layout);
            FrameLayout fl = (FrameLayout) findViewById(R.id.content_view);
            fl.addView(inflater.inflate(layoutResID, null), params);

            SlidingLayout sView = (SlidingLayout) findViewById(R.id.slide_layout);
            slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
            slidingLayout.setSlidingListener(this);
            float density = dm.density;
            // 300 dp converted to pixels, for example 900 px at density 3.
            int mEdgeSize = (int) (300 * density);
            slidingLayout.setEdgeSize(mEdgeSize);

        } else {
            super.setContentView(R.layout.content_fl);
            FrameLayout fl = (FrameLayout) findViewById(R.id.root_fl);
            fl.addView(inflater.inflate(layoutResID, null), params);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void bindViewPager(int id) {
        // slidingLayout is only set when sliding mode built the layout, so in plain mode this does
        // nothing.
        if (slidingLayout != null) {
            final View v = findViewById(id);
            if (v != null && v instanceof ViewPager) {
                slidingLayout.setViewPager((ViewPager) v);
            }
        }
    }

    @Override
    public void onSlide(View slidingView, float offset) {
        // True for every offset below 1, so 0.8 does nothing while 1.0 finishes the activity.
        if (offset <= 0 || offset < 1) {
        } else {
            finish();
            // Suppresses the exit animation, since the slide already moved the page off screen.
            overridePendingTransition(0, 0);
        }
    }

    protected void setSlidingContentView(int layoutResID, boolean slidingEnabled) {
        // Must be stored before setContentView, which reads it to pick the wrapper layout.
        this.slidingEnabled = slidingEnabled;
        setContentView(layoutResID);
    }
}
