/*
 * Turns the horizontal pager into a vertical one. Touch coordinates are rescaled with x and y
 * swapped before the pager sees them, and the page transformer cancels the horizontal slide and
 * moves pages vertically. Interception also tracks the total movement of each gesture and takes it
 * when vertical travel exceeds horizontal.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 纵向滑动的ViewPager：通过交换触摸事件的x、y坐标实现
 */

public class VerticalViewPager extends CoustomViewPager {

    private float lastX, lastY;
    private float totalDx, totalDy;

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        // 去掉滑到顶或底的阴影
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {

        float width = getWidth();
        float height = getHeight();

        // The event is changed in place. In a 1080x1920 view, a touch at (540,480) maps to
        // (270,960), and mapping again gives back (540,480).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent pager must see swapped coordinates. The second swap restores the event,
        // because the same object is read below and passed on to children.
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // 还原坐标
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart with each new gesture.
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();

                // Absolute steps are added up, so a back-and-forth motion counts its full path
                // rather than its net offset.
                float dx = Math.abs(currentX - lastX);
                float dy = Math.abs(currentY - lastY);
                totalDx += dx;
                totalDy += dy;
                lastX = currentX;
                lastY = currentY;

                // 纵向滑动距离大于横向时拦截
                if (totalDx < totalDy) {

                    result = true;
                } else {
                    result = false;
                }
                break;
        }
        // A dominant vertical move forces interception; otherwise the pager's own decision stands.
        return result ? true : intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back here after the pager handles it.
        return super.onTouchEvent(swapXY(ev));
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) { // [-Infinity,-1)
                // This page is off-screen.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Alpha fades linearly with the distance from the centre: position -0.5 gives 0.5
                // and 0.3 gives 0.7.
                view.setAlpha((position < -1 || position > 1) ? 0.0f : (position <= 0 ? (1.0f + position) : (1.0f - position)));

            } else { // (1,+Infinity]
                // This page is off-screen.
                view.setAlpha(0);

            }


            // 抵消默认的横向平移，改为纵向平移
            float xPosition = view.getWidth() * -position;

            // The X shift of -width * position cancels the pager's own horizontal offset, and the
            // Y shift moves the page instead; position 1 puts it one full height below.
            view.setTranslationX(xPosition);
            view.setTranslationY(view.getHeight() * position);
        }
    }
}
