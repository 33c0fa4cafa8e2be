/*
 * Lists plate titles in a RecyclerView. initViews sets the back icon and the title, initData gives
 * both lists vertical LinearLayoutManagers, and initUi fills in five fixed titles and attaches a
 * PlateAdapter to rv_parent.
 */
package com.lannonex.activity.module.plate;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AllPlateActivity extends BaseActivity {

    @Bind(R.id.rv_parent)
    RecyclerView rv_parent;

    @Bind(R.id.rv_sub)
    RecyclerView rv_sub;

    PlateAdapter adapter;

    List<String> titles = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        setBackIcon();
        setToolbarTitle("全部");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_allplate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A RecyclerView lays out no items without a layout manager, so this is needed before the
        // adapter attached in initUi can show anything.
        rv_parent.setLayoutManager(new LinearLayoutManager(this));
        rv_sub.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void initUi() {

        titles.add("asd");
        titles.add("按时发生");
        titles.add("阿萨法司法");
        titles.add("阿双方");
        titles.add("请问");
        adapter = new PlateAdapter(titles);
        rv_parent.setAdapter(adapter);
    }
}
