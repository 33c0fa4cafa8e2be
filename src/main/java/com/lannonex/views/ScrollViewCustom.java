/*
 * ScrollView that leaves mostly horizontal gestures to its children. It sums how far the finger
 * has moved along each axis since the down event, and declines to intercept while the horizontal
 * total is the larger.
 */
package com.lannonex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** 横向滑动时不拦截触摸事件的ScrollView
 * 
 */
public class ScrollViewCustom extends ScrollView {
    /** 纵向累计滑动距离 */  
    private float totalDy;  
    /** 横向累计滑动距离 */  
    private float totalDx;  
    /**
     * Position at the previous event, so each move adds only its own step.
     */
    private float lastX;  
    private float lastY;  
  
    /** 
     * 创建一个 ScrollView. 
     * @param context 上下文 Context. 
     */  
    public ScrollViewCustom(Context context) {  
        this(context, null);  
    }  
  
    /** 
     * 创建一个 ScrollView. 
     * @param context 上下文 Context. 
     * @param attrs  布局文件中声明view 控件时，为控件添加的属性 AttributeSet. 
     */  
    public ScrollViewCustom(final Context context, final AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    /** 
     * 判定 ScrollView 是否允许拦截 处理 touch 事件 
     * @param ev MotionEvent 
     * @return 是否拦截此次事件(touch) 
     */  
    @Override  
    public boolean onInterceptTouchEvent(final MotionEvent ev) {  
        switch(ev.getAction()) {  
            case  MotionEvent.ACTION_DOWN:  
                // Totals restart at each down event, so one gesture's movement never carries into
                // the next.
                totalDx   = 0;  
                totalDy   = 0;  
                lastX    = ev.getX();  
                lastY    = ev.getY();  
                break;  
  
            case MotionEvent.ACTION_MOVE:  
                final float dx = ev.getX();  
                final float dy = ev.getY();  
                // Absolute steps are summed, so back-and-forth motion counts too. Steps of (8,3)
                // and (6,-2) give totalDx 14 and totalDy 5, so the event is left to the child.
                totalDx    += Math.abs(dx - lastX);  
                totalDy    += Math.abs(dy - lastY);  
                lastX     = dx;  
                lastY     = dy;  
                // 横向滑动距离大于竖向时不拦截
                if (totalDx > totalDy) {  
                    return false;  
                }  
                break;  
  
            default:  
                break;  
        }  
        // Once the ScrollView has intercepted, this method is not called again for that gesture,
        // so the horizontal check only applies before the scroll takes over.
        return super.onInterceptTouchEvent(ev);  
    }  
}
