/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu): a FrameLayout whose top
 * (last) child is the content and whose other children are the menu under it. Dragging the content
 * sideways from its left edge area slides it right to show the menu; letting go past half the menu
 * width leaves the menu open, otherwise the content slides back. Built from an Activity, it wraps the
 * activity's content view as its content.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Built from an Activity: slides the activity's whole window content. */
    public static final int SLIDING_WINDOW = 0;
    /** Built from an Activity: slides the content below the action bar. */
    public static final int SLIDING_CONTENT = 1;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        this(context, (AttributeSet) null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
        // Any slideStyle other than SLIDING_WINDOW is taken as SLIDING_CONTENT here; the library
        // throws IllegalArgumentException for a value that is neither.
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent != null) {
            View content = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
            if (content != null) {
                parent.removeView(content);
                addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        // The menu width is fixed at four-fifths of this view's width; the library lets the app
        // set it through setBehindOffset or setBehindWidth.
        return getWidth() * 4 / 5;
    }

    private void setMenuShowing(boolean showing) {
        View content = getContent();
        menuShowing = showing && content != null;
        if (content != null) {
            content.setTranslationX(menuShowing ? menuWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                dragging = false;
                // A tap on the content beside an open menu closes the menu.
                return menuShowing && ev.getX() >= startTranslation;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && (menuShowing || (dx > 0 && downX < getWidth() / 3f))) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float x = startTranslation + ev.getX() - downX;
                    content.setTranslationX(Math.max(0, Math.min(menuWidth(), x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setMenuShowing(content.getTranslationX() > menuWidth() / 2f);
                } else if (menuShowing) {
                    setMenuShowing(false);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
