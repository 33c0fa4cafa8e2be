/*
 * Inflates the account page's dynamic-section layout into this LinearLayout and looks up its
 * RecyclerView, keeping both the context and the list as fields.
 */
package com.lannonex.activity.module.account.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannonex.activity.R;

public class MyAccountDynamicView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;

    public MyAccountDynamicView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs );
    }

    public MyAccountDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs );
    }


    /**
     * Shared by both constructors; the layout is attached to this view, so the lookup finds the
     * list inside it.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.mop_my_account_dynamic, this);
        recyclerView = (RecyclerView) findViewById(R.id.my_ac_dynamic);
    }
}
