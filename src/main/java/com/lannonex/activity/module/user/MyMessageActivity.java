package com.lannonex.activity.module.user;

import com.lannonex.activity.base.BaseActivity;

public class MyMessageActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }
}
