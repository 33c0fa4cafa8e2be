/*
 * Stand-in for MagicIndicator's common navigator (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.CommonNavigator): a row of the adapter's title views (in adjust mode sharing the
 * width equally, else scrolling sideways) with the adapter's marker drawn over it. The current page's
 * title is selected, the others deselected. notifyDataSetChanged() builds the row anew from the
 * adapter.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * Builds the row at once and registers nothing with the adapter, so later changes appear only
     * through this class's notifyDataSetChanged. The library's adapter has its own
     * notifyDataSetChanged, which reaches the navigator through an observer.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        titles.clear();
        if (adapter == null) {
            return;
        }
        final LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                View view = (View) title;
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                row.addView(view, lp);
                titles.add(view);
            }
        }
        indicator = adapter.getIndicator(getContext());
        FrameLayout content = new FrameLayout(getContext());
        content.addView(row, new LayoutParams(adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Hands the marker the laid-out title views themselves. The library's IPagerIndicator gets
        // a list of position data instead.
        row.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (indicator != null) {
                    indicator.onTitlesLaidOut(titles);
                }
            }
        });
        select(Math.min(selected, Math.max(count - 1, 0)));
    }

    /**
     * Moves only the marker. The library's navigator also tells the titles through onEnter and
     * onLeave how far they are entered or left.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        select(position);
        if (scrollView != null && position < titles.size()) {
            View title = titles.get(position);
            int x = (int) (title.getLeft() + title.getWidth() / 2f - scrollView.getWidth() * scrollPivotX);
            scrollView.smoothScrollTo(x, 0);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                title.onSelected(i, titles.size());
            } else {
                title.onDeselected(i, titles.size());
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, 0f, 0);
        }
    }
}
