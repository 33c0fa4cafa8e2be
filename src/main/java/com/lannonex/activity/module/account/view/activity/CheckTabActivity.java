/*
 * Lets the user choose which of three tabs, index 0, 1 or 2, the app shows first at launch, with
 * the choice kept in UserSession's current tab. The tab stored when the screen opens is remembered
 * and its icon marked selected. Tapping a different option saves it and closes the screen. On any
 * close, finish compares the stored tab with the remembered one and posts CHECK_TAB_CHANGED
 * through the base class's event bus only if they differ.
 */
package com.lannonex.activity.module.account.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.BarUtils;

public class CheckTabActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout homeLayout;
    private RelativeLayout postLayout;
    private RelativeLayout dynamicLayout;
    private ImageView homeIcon;
    private ImageView postIcon;
    private ImageView dynamicIcon;
    /**
     * Tab index read when the screen opens; finish compares it with the stored tab to decide
     * whether to announce a change.
     */
    private int initialTab;

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_checktab;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.title_bar));
    }

    @Override
    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        homeLayout = (RelativeLayout) findViewById(R.id.rlHome);
        postLayout = (RelativeLayout) findViewById(R.id.rlPost);
        dynamicLayout = (RelativeLayout) findViewById(R.id.rlDynamic);
        homeIcon = (ImageView) findViewById(R.id.ivHome);
        postIcon = (ImageView) findViewById(R.id.ivPost);
        dynamicIcon = (ImageView) findViewById(R.id.ivDynamic);
    }

    @Override
    protected void initData() {
        // Read before any listener can change the stored tab; initViews must already have run,
        // because the title and icon views are used right after.
        initialTab = UserSession.getCurrentTab();
        titleView.setText("App启动优先展示");
        updateTabSelection(UserSession.getCurrentTab());
    }

    /**
     * Indices 0, 1 and 2 select the home, post and dynamic icons; any other value leaves all three
     * unselected.
     */
    private void updateTabSelection(int tab) {
        homeIcon.setSelected(tab == 0);
        postIcon.setSelected(tab == 1);
        dynamicIcon.setSelected(tab == 2);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already selected does nothing and keeps the screen
                // open; otherwise the choice is saved and the screen closes.
                if(!homeIcon.isSelected()){
                    updateTabSelection(0);
                    UserSession.setCurrentTab(0);
                    finish();
                }
            }
        });
        postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!postIcon.isSelected()){
                    updateTabSelection(1);
                    UserSession.setCurrentTab(1);
                    finish();
                }
            }
        });
        dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!dynamicIcon.isSelected()){
                    updateTabSelection(2);
                    UserSession.setCurrentTab(2);
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        // helper and eventBus come from BaseActivity. For example, if the screen opened on 0 and
        // the user picked 2, then 0 != 2 and the event is posted; backing out without a new choice
        // posts nothing.
        int curTab = UserSession.getCurrentTab();
        if(initialTab != curTab){
            helper.type = EventEnum.CHECK_TAB_CHANGED;
            eventBus.post(helper);
        }
        super.finish();
    }
}
