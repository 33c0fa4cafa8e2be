/*
 * Hosts a hideable bottom sheet, inflated into this CoordinatorLayout, that shows a five-column
 * grid of page buttons plus first-page and last-page controls. Callers feed it with updatePages,
 * open it with expand and close it with hideIfExpanded, or it closes itself after any pick. Picks
 * and drag progress go to the single ActionListener set through setOnItemTypeGenericListener.
 * currentPage and pageCount are shared by the adapter, the click handler and the slide callback,
 * so updatePages should run before the sheet is shown or the grid stays empty. Peek height is zero
 * and collapsing is turned into hiding, so the sheet settles either fully open or hidden.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.utils.DensityUtils;

/**
 * Bottom sheet with a five-column grid of page numbers. Picks and slides are reported through
 * ActionListener.onAction: type 0 carries the chosen page twice, and type 1 carries
 * pageCount and the slide offset.
 */
public class BottomSheetSkipLayout extends CoordinatorLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private BottomSheetBehavior<LinearLayout> sheetBehavior;
    RecyclerView recyclerView;
    RelativeLayout topLayout;
    private PageAdapter pageAdapter;

    /**
     * 1-based page to highlight; the grid marks the cell at position currentPage - 1.
     */
    private int currentPage;
    /**
     * Also the adapter's item count and the page reported by the last-page button.
     */
    private int pageCount;//总页数
    private ActionListener itemTypeListener;

    public BottomSheetSkipLayout(Context context) {
        this(context, null);
    }

    public BottomSheetSkipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetSkipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the newly inflated children through it.
        rootView = LayoutInflater.from(context).inflate(R.layout.mop_layout_dialog_skip2, this, true);
        LinearLayout bottomSheet = (LinearLayout) rootView.findViewById(R.id.root_v);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.top_rl);
        rootView.findViewById(R.id.tv_skip_top).setOnClickListener(this);
        rootView.findViewById(R.id.tv_skip_last).setOnClickListener(this);
        rootView.findViewById(R.id.top_fl).setOnClickListener(this);
        // Five columns, so 25 or fewer pages fit in at most five rows; see the height rule in
        // updatePages.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        pageAdapter = new PageAdapter();
        recyclerView.setAdapter(pageAdapter);
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so root_v must be declared as the sheet in the layout.
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setHideable(true);
        // A peek height of 0 on a hideable sheet makes the collapsed state show nothing, which the
        // callback below then turns into hidden.
        sheetBehavior.setPeekHeight(0);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // a collapsed sheet has no peek height, so hide it completely
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from -1 when hidden to 1 when expanded, with 0 at the collapsed
                // position, which here has zero height.
                if (itemTypeListener != null) {
                    itemTypeListener.onAction(1, pageCount, slideOffset);
                }

            }
        });
    }

    /**
     * Closes the sheet only when it is fully expanded and returns whether it did, so a caller can
     * tell whether this call consumed the action; any other state, including mid-drag, returns
     * false and changes nothing.
     */
    public boolean hideIfExpanded() {
        boolean isExpand = false;
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            isExpand = true;
        }
        return isExpand;
    }

    public void expand() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setOnItemTypeGenericListener(ActionListener itemTypeListener) {
        this.itemTypeListener = itemTypeListener;
    }

    /**
     * Raw adapter with one PageHolder per page; position p shows page p + 1.
     */
    class PageAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPageNumber((PageHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public PageHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_page_num, null);
            PageHolder p = new PageHolder(view);
            return p;
        }

        public void bindPageNumber(final PageHolder holder, final int position) {
            // currentPage is 1-based and positions are 0-based: with currentPage 3, position 2
            // gets the highlight. The else branch resets background and color because recycled
            // holders keep the style of the cell they showed before.
            if (position == currentPage - 1) {
                holder.textView.setBackgroundResource(R.drawable.shape_skip_bg);
                holder.textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.gray));
                holder.textView.setBackgroundResource(0);
            }
            holder.textView.setText((position + 1) + "");
            // The listener captures this binding's position, and each bind installs a new one, so
            // a recycled view reports the page it currently shows.
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemTypeListener != null) {
                        itemTypeListener.onAction(0, (position + 1), position + 1);
                    }
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until updatePages runs, so the grid is empty before then.
            return pageCount;
        }
    }

    /**
     * Stores both values, then sizes the grid. More than 25 pages means more than five rows of
     * five, so the list is fixed at 300dp and scrolls; for example, 26 pages need six rows.
     * Otherwise it wraps its content. notifyDataSetChanged rebinds every cell so the highlight
     * follows currentPage.
     */
    public void updatePages(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (pageCount > 25) {
            layoutParams.height = DensityUtils.dp2px(300);
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams);
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // First and last report through the same type 0 action as a grid pick, while top_fl only
        // hides the sheet. With pageCount 0, the last button reports page 0.
        switch (v.getId()) {
            case R.id.tv_skip_top:
                if (itemTypeListener != null) {
                    itemTypeListener.onAction(0, 1, 1);
                }
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.tv_skip_last:
                if (itemTypeListener != null) {
                    itemTypeListener.onAction(0, pageCount, pageCount);
                }
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.top_fl:
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
        }
    }

    /**
     * Measured height of the grid alone, not the whole sheet; it is 0 until the grid has been
     * measured.
     */
    public int getSlideHeight(){
        return recyclerView.getMeasuredHeight();
    }

    class PageHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PageHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv);
        }
    }
}
