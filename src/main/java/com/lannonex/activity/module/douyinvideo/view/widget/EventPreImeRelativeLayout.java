/*
 * A RelativeLayout that offers key events to a listener before the input method handles them. When
 * a listener is set, its return value is the whole result and the default pre-IME dispatch is
 * skipped.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 在输入法处理之前把按键事件交给监听器处理
 */
public class EventPreImeRelativeLayout extends RelativeLayout{

    public interface KeyPreImeListener{
        boolean onKeyPreIme(KeyEvent event);
    }

    private EventPreImeRelativeLayout.KeyPreImeListener keyListener;



    public EventPreImeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EventPreImeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventPreImeRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // With a listener set, super is never called, so the listener must return true only for
        // the keys it consumes.
        return keyListener != null ? keyListener.onKeyPreIme(event) : super.dispatchKeyEventPreIme(event);
    }

    public void setEventPreImeRelativeLayoutListener(EventPreImeRelativeLayout.KeyPreImeListener l){
        this.keyListener = l;
    }

}
