/*
 * Hosts the three message tabs in a ViewPager linked to a SmartTabLayout. The toolbar's clear
 * action is shown only while the chat tab is selected. Pressing it posts an UnreadCount of 0 on
 * the default EventBus and does nothing else here. titles and pages are parallel arrays read with
 * the same page position, so both must keep one order and one length.
 */
package com.lannonex.activity.module.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.module.message.call.CallFragment;
import com.lannonex.activity.module.message.notify.NotifyCoinFragment;
import com.lannonex.activity.module.message.notify.NotifyFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的消息：通知、猫币和传呼三页。传呼页上的"清空"发出 UnreadCount(0)，传呼页收到后询问是否删除全部对话。
 */
public class MessageActivity extends BaseActivity {

    private final String[] titles = {"通知", "猫币", "传呼"};
    /**
     * The fragments are created once per activity, so getItem always returns these same instances;
     * their order must match titles.
     */
    private final Fragment[] pages = {new NotifyFragment(), new NotifyCoinFragment(), new CallFragment()};

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initUi() {
        setBackIcon();
        setToolbarTitle("我的消息");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        ((SmartTabLayout) findViewById(R.id.tabLayout)).setViewPager(viewPager);
        setRightText("清空", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UnreadCount(0));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checks the page's type rather than its index, so reordering pages still keeps
                // the action on the chat tab alone.
                rightText.setVisibility(pages[position] instanceof CallFragment ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the page shown first, so the action starts hidden to
        // match the notice tab at position 0.
        rightText.setVisibility(View.GONE);
    }

    /** The unread count of the chats; 0 asks the chat page to clear all. */
    public static class UnreadCount {

        private final int count;

        public UnreadCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
