/*
 * Titled pager widget: a LinearLayout that builds a title bar and a PersonalViewPager from
 * inflated layouts and shows them only once pages are supplied. The constructors run init, which
 * reads the titlelayoutId attribute and puts that title layout, holding a SmartTabLayout, into the
 * root layout's title container. setItems then copies the PageItem list, wraps it in a fresh
 * PageAdapter, binds the tabs to the pager and attaches the root view. Page changes pass through
 * PageChangeForwarder, which records the position, notifies the optional PageChangeListener and
 * calls onSelected on the newly shown item.
 */
package com.cyralin.uicore.viewpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyralin.uicore.R;
import com.cyralin.uicore.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

/**
 * 带Title的ViewPage
 */
@SuppressLint("NewApi")
public class CustomViewPager extends LinearLayout {

    private static final String TAG = CustomViewPager.class.getSimpleName();

    private ViewGroup titleContainer;
    private SmartTabLayout tabLayout;
    private PageAdapter adapter;
    private PersonalViewPager viewPager;
    private ArrayList<PageItem> items = new ArrayList<PageItem>();
    private Context context;
    /**
     * -1 is the value kept when the titlelayoutId attribute is absent.
     */
    private int titleLayoutId = -1;
    private boolean forbidScroll = false;//控制ViewPager 左右滑动
    /**
     * Written only in PageChangeForwarder.onPageSelected.
     */
    private int currentPosition = 0;//当前的页数位置
    private boolean forbidScrollExcludeParent = false;

    private View rootView;


    public CustomViewPager(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Runs once from every constructor, so the pager and tab fields are set before any public
     * method uses them.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomViewPager, defStyle, 0);

        titleLayoutId = a.getResourceId(R.styleable.CustomViewPager_titlelayoutId, titleLayoutId);

        a.recycle();

        // Inflated with no parent and not added here; setItems is what attaches it to this view.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.uicw_shdsnw_layout_customviewpager_cus, null);
        titleContainer = (ViewGroup) rootView.findViewById(R.id.viewgroup);
        try {
            if (titleLayoutId == -1) {
                throw new IllegalAccessException("titlelayoutId may be null");
            }
        } catch (IllegalAccessException e) {
        }
        // The title layout must contain a SmartTabLayout with id stl_title, which becomes
        // tabLayout.
        View titleLayout = LayoutInflater.from(this.context).inflate(titleLayoutId, titleContainer, false);
        tabLayout = (SmartTabLayout) titleLayout.findViewById(R.id.stl_title);
        // Clears whatever the root layout placed in the container, so the container ends up
        // holding only this title layout.
        titleContainer.removeAllViews();
        titleContainer.addView(titleLayout);
        viewPager = (PersonalViewPager) rootView.findViewById(R.id.vp_viewpager);
    }


    private PageChangeListener pageChangeListener;

    public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public synchronized void setItems(ArrayList<? extends PageItem> pageItems, int selectedIndex) {
        // Detaches rootView left over from an earlier call, because adding a view that already has
        // a parent at the end of this method would throw IllegalStateException.
        super.removeAllViewsInLayout();

        items.clear();
        // The caller's list is copied into this view's own list, and the adapter created below
        // reads that same list.
        items.addAll(pageItems);

        viewPager.removeAllViewsInLayout();

        adapter = new PageAdapter(items);

        // The adapter is cleared first and then replaced, so the pager drops the old pages before
        // the new adapter supplies new ones.
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        // Binds the tabs only after the new adapter is set, so tab titles come from getPageTitle
        // of the new items.
        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new PageChangeForwarder());

        // Page 0 is where a fresh adapter already starts, so only other indexes need a move; the
        // forwarder registered above is already in place and will hear that move.
        if (selectedIndex != 0) {
            viewPager.setCurrentItem(selectedIndex);
        }

        // selectedIndex must be between 0 and size-1; an empty list or an index out of range makes
        // get throw IndexOutOfBoundsException. The null check only covers null entries in the
        // list.
        if (items.get(selectedIndex) != null) {
            items.get(selectedIndex).onSelected();
        }
        super.addView(rootView);
        // Runs after rootView is attached, so the tab strip is already part of this view.
        tabLayout.selectTab(selectedIndex, selectedIndex);
    }

    public void selectPage(int index, boolean isRefush) {
        // With isRefush true, onSelected runs before the switch. If the page actually changes, the
        // forwarder may also call onSelected for the same index.
        if (items.get(index) != null && isRefush) {
            items.get(index).onSelected();
        }
        viewPager.setCurrentItem(index);
    }

    public PersonalViewPager getViewPage() {
        return viewPager;
    }


    public void setForbid(boolean forbid) {
        // The field only records the flag; the pager is what blocks swiping.
        this.forbidScroll = forbid;
        viewPager.setForbidScroll(forbid);
    }

    public void setforbidScrollExcludeParent(boolean forbidScrollExcludeParent) {
        this.forbidScrollExcludeParent = forbidScrollExcludeParent;
        viewPager.setforbidScrollExcludeParent(forbidScrollExcludeParent);
    }

    public SmartTabLayout getStlTitle() {
        return tabLayout;
    }

    /**
     * Only onPageSelected must be implemented; the scroll callbacks default to doing nothing.
     */
    public static abstract class PageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public abstract void onPageSelected(int position);

        public void onPageScrollStateChanged(int state) {
        }

    }

    private class PageChangeForwarder implements PersonalViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position,
                        positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition in step with every selection the pager reports, including ones
            // from swipes.
            currentPosition = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            // This is how an item learns it became visible through a swipe or setCurrentItem, in
            // addition to the direct calls in setItems and selectPage.
            if (items.get(position) != null) {
                items.get(position).onSelected();
            }
        }
    }

    private class PageAdapter extends PagerAdapter {
        /**
         * This is the same list object as the outer items field passed in setItems, so clearing
         * that list also empties what this adapter sees.
         */
        private ArrayList<? extends PageItem> items;

        public PageAdapter(ArrayList<? extends PageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions beyond the current list are skipped, for example when the pager destroys a
            // page after the list has shrunk.
            if (!CollectionUtils.isEmpty(items)) {
                if (position < items.size()) {
                    ((PersonalViewPager) container).removeView(items.get(position).getView());
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key, so the identity test in
            // isViewFromObject matches it.
            container.addView(items.get(position).getView(), 0);
            return items.get(position).getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged makes the pager destroy and
            // rebuild all current pages.
            return POSITION_NONE;
        }
    }
}
