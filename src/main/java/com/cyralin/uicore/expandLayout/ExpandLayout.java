/*
 * Vertical layout that pairs an ExpandTextView body with a tip TextView that switches between
 * "expand" and "collapse" labels. initView inflates the children, reads styled attributes, and
 * applies sizes, colors, the ellipsis, the margin and the gravity. setContent passes the text to
 * ExpandTextView together with a state listener. While measuring, the body reports whether it is
 * collapsed, expanded or fits without truncation, and the tip shows the expand label, shows the
 * collapse label, or hides itself. Clicking the tip flips the state, notifies the ToggleListener,
 * and asks the body to measure again.
 */
package com.cyralin.uicore.expandLayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.uicore.R;

import net.gaoxin.easttv.framework.utils.DensityUtils;

/**
 * @description :可折叠TextView
 */

public class ExpandLayout extends LinearLayout {

    /**
     * Receives the new state on each tip click; it is not called for the initial state passed to
     * setContent.
     */
    public interface ToggleListener {
        void onExpandStateChanged(boolean expand);
    }

    private ExpandTextView contentText;
    private TextView tipText;
    private ToggleListener expandListener;
    //最大折叠行数
    private int maxCollapsedLines = 3;
    //正文文本大小
    private int contentTextSize = 15;
    //正文文本颜色
    private int contentTextColor = 0;
    //展开文本内容
    private String expandText = "";
    //折叠文本内容
    private String collapseText = "";
    //展开收起文本大小
    private int expandCollapseTextSize = 15;
    //展开收起文本颜色
    private int expandCollapseTextColor = 0;
    //展开收起文本位置
    private int expandCollapseTextGravity = 0;
    //省略符号
    private String ellipsizeText = "...";
    //展开收起文本的上边距
    private int middlePadding = 0;
    /**
     * Mirrors the state held by the body view; flipped by tip clicks.
     */
    private boolean expanded = false;

    public ExpandLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Every constructor ends up here. Defaults match the field initialisers, except the colors,
     * which come from resources, and the labels, which fall back to fixed strings.
     */
    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflating into this view adds etv_content and tv_tip as children, which the findViewById
        // calls below depend on.
        inflate(context, R.layout.uicw_layout_expand_view, this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandLayout);
            maxCollapsedLines = ta.getInt(R.styleable.ExpandLayout_maxCollapsedLines, 3);
            // Sizes are read as plain integers, and setTextSize below treats them as sp.
            contentTextSize = ta.getInt(R.styleable.ExpandLayout_contentTextSize, 15);
            contentTextColor = ta.getColor(R.styleable.ExpandLayout_contentTextColor, context.getResources().getColor(R.color.black));
            // An absent or empty attribute falls back to the default label.
            expandText = TextUtils.isEmpty(ta.getString(R.styleable.ExpandLayout_expandText)) ? "全文" : ta.getString(R.styleable.ExpandLayout_expandText);
            collapseText = TextUtils.isEmpty(ta.getString(R.styleable.ExpandLayout_collapseText)) ? "收起" : ta.getString(R.styleable.ExpandLayout_collapseText);
            expandCollapseTextSize = ta.getInt(R.styleable.ExpandLayout_expandCollapseTextSize, 15);
            expandCollapseTextColor = ta.getColor(R.styleable.ExpandLayout_expandCollapseTextColor, context.getResources().getColor(R.color.text_blue));
            expandCollapseTextGravity = ta.getColor(R.styleable.ExpandLayout_expandCollapseTextGravity, 0);
            ellipsizeText = TextUtils.isEmpty(ta.getString(R.styleable.ExpandLayout_ellipsizeText)) ? "..." : ta.getString(R.styleable.ExpandLayout_ellipsizeText);
            middlePadding = ta.getInt(R.styleable.ExpandLayout_middlePadding, 0);
            ta.recycle();
        }
        contentText = (ExpandTextView) findViewById(R.id.etv_content);
        contentText.setMaxLineCount(maxCollapsedLines);
        contentText.setTextSize(contentTextSize);
        contentText.setTextColor(contentTextColor);
        contentText.setEllipsizeText(ellipsizeText);
        tipText = (TextView) findViewById(R.id.tv_tip);
        // middlePadding is in dp and is converted to pixels. The existing LayoutParams object is
        // changed in place, and the requestLayout call below applies it.
        if (middlePadding != 0) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) tipText.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, middlePadding);
        }
        tipText.setTextSize(expandCollapseTextSize);
        tipText.setTextColor(expandCollapseTextColor);
        // Any value other than 0, 1 or 2 falls back to left alignment.
        switch (expandCollapseTextGravity) {
            case 0://左对齐
                tipText.setGravity(Gravity.LEFT);
                break;
            case 1://居中
                tipText.setGravity(Gravity.CENTER);
                break;
            case 2://右对齐
                tipText.setGravity(Gravity.RIGHT);
                break;
            default:
                tipText.setGravity(Gravity.LEFT);
                break;
        }
        contentText.requestLayout();
        tipText.requestLayout();
    }

    /**
     * Replaces the click listener on every call. setChanged runs first so the body already holds
     * the flag; the setText inside setContent then triggers the measure pass that fires the
     * callbacks below.
     */
    public void setContent(String fullText, boolean expand, ToggleListener cb) {
        expandListener = cb;
        expanded = expand;
        tipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(expanded);
                }
                contentText.setChanged(expanded);
            }
        });
        contentText.setChanged(expanded);
        contentText.setContent(fullText, expanded, new ExpandTextView.ExpandStateListener() {
            @Override
            public void onExpanded() {
                // Called from the body's onMeasure on every measure pass, so the tip label always
                // follows the measured state.
                tipText.setVisibility(VISIBLE);
                tipText.setText(collapseText);
            }

            @Override
            public void onCollapsed() {
                tipText.setVisibility(VISIBLE);
                tipText.setText(expandText);
            }

            @Override
            public void onFitWithoutExpand() {
                tipText.setVisibility(GONE);
            }
        });
    }
}
