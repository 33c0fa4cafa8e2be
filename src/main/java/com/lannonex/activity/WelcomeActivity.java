/*
 * Shows the first-run introduction: a ViewPager with three full-width images followed by a page
 * holding two buttons. The pages are built once in onCreate and kept in pageViews, which the inner
 * adapter reads. Either button opens the next screen and clears the welcome flag, so
 * LaunchNavigationTask sends later launches straight to MainActivity. It then finishes and
 * releases the pages.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseFragmentActivity implements
                             OnClickListener {

    private ViewPager viewPager;
    private List<View> pageViews = new ArrayList<View>();

    private int[] pageImageIds = {R.drawable.welcome_pic_one,
                                  R.drawable.welcome_pic_two, R.drawable.welcome_pic_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar is requested only on API 19 and 20; other versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                 WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        initPages();
    }

    private void initPages() {
        for (int i = 0; i < pageImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                                      LayoutParams.WRAP_CONTENT));
            // adjustViewBounds lets the wrap-content height follow the image's proportions, so
            // each picture spans the full width.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageResource(pageImageIds[i]);
            pageViews.add(imageView);
        }

        // Inflating with a null parent ignores the layout_ attributes on the layout's root; the
        // pager applies its own params when it adds the page.
        View lastPage = LayoutInflater.from(this).inflate(
                            R.layout.welcome_last_page, null);
        Button loginButton = (Button) lastPage
                             .findViewById(R.id.btn_welcome_go_login);
        Button mainButton = (Button) lastPage
                            .findViewById(R.id.btn_welcome_go_main);

        loginButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);

        pageViews.add(lastPage);
        viewPager.setAdapter(new WelcomePagerAdapter());
    }

    private class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count is three image pages plus the button page, four in all, and it drops to 0
            // once pageViews is cleared.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions run from 0 to size minus 1, so position % size is always the position
            // itself and never wraps.
            container.removeView(pageViews.get(position % pageViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent check skips a view that is still attached, since adding it again would
            // make addView throw IllegalStateException.
            if (pageViews.get(position % pageViews.size()).getParent() == null) {
                container.addView(pageViews.get(position % pageViews.size()));
            }
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity.
            return pageViews.get(position % pageViews.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_welcome_go_login:
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("from", "welcome");
            startActivity(loginIntent);
            // Passing false clears the flag LaunchNavigationTask checks, so the introduction
            // appears only until one button is pressed.
            SettingsPrefs.setWelcomeShown(this, false);
            this.finish();
            // The adapter is detached before pageViews is cleared, so the pager never asks an
            // empty list for a page and cannot hit the modulo by zero.
            viewPager.setAdapter(null);
            pageViews.clear();
            break;
        case R.id.btn_welcome_go_main:
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            SettingsPrefs.setWelcomeShown(this, false);
            this.finish();
            viewPager.setAdapter(null);
            pageViews.clear();
            break;
        default:
            break;
        }

    }

}
