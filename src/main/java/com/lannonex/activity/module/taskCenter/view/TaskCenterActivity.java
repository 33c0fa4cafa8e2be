/*
 * Full-screen host for the task center web page. The layout id goes to the base activity and the
 * status bar is made transparent. When data initialisation runs, a new TaskCenterFragment with its
 * back button enabled replaces whatever sits in fl_content. Back presses are offered to that
 * fragment first, and the activity closes only when the fragment declines them.
 */
package com.lannonex.activity.module.taskCenter.view;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.module.taskCenter.view.fragment.TaskCenterFragment;
import com.lannonex.activity.utils.BarUtils;

/**
 * 任务中心H5界面
 */
public class TaskCenterActivity extends BaseActivity {
    private TaskCenterFragment taskFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_task_center;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setTranslucentStatusBar(this, Color.TRANSPARENT, null, true);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        showTaskFragment();
    }

    public void showTaskFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(0);
        taskFragment = new TaskCenterFragment();
        // Must be set before commit, because the fragment reads this flag in bindViews when its
        // view is built.
        taskFragment.setShowBackButton(true);
        ft.replace(R.id.fl_content, taskFragment);
        ft.commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed when the fragment's check returns true, and that check itself calls
        // TaskPopupManager.handleExit().
        if (taskFragment != null && taskFragment.isLazyLoadEnabled())
            return;
        super.onBackPressed();
    }
}
