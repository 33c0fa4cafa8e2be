/*
 * Builds the plate screen. initView adds a search button, turns the header's right icon into a
 * post button, pads the app bar for the status bar, and fills a two-page pager with
 * PlateFindFragment and PlateFollowFragment, linked to the tab layout. Tapping the post icon
 * records a statistics event and then runs login and posting checks. If both pass,
 * showSendPostDialog opens SendPostFragmentDialog, and the option chosen there routes to one of
 * three post screens.
 */
package com.lannonex.activity.module.plate;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.module.plate.find.PlateFindFragment;
import com.lannonex.activity.module.plate.follow.PlateFollowFragment;
import com.lannonex.activity.module.sendPost.ui.SendPostFragmentDialog;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class PlateFragment extends BaseFragment
{
    @Bind(R.id.vp_plate)
    ViewPager vp_plate;
    @Bind(R.id.smart_plate)
    SmartTabLayout smart_l;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_plate_new;
    }

    @Override
    public void initView()
    {
        setupSearchButton("");
        rightIcon.setVisibility(View.VISIBLE);
        // The icon image is resolved from the current theme's post attribute, so it changes with
        // the active theme.
        rightIcon.setImageResource(ThemeUtils.getAttrResourceId(getHostActivity(), R.attr.post));
        rightIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The event is recorded on every tap, before any check; the dialog opens only when
                // the user is logged in and is also allowed to post, and both checks take the host
                // activity.
                StatisticsUtils.onEvent("0701","圈子页","发帖");
                if(UserSession.checkLogin(getHostActivity()))
                {
                    if(UserSession.checkCanPost(getHostActivity()))
                    {
                        showSendPostDialog();
                    }
                }
            }
        });

        BarUtils.setStatusBarPadding(getHostContext(), appBarLayout);
        final FragmentPagerItems pages     = new FragmentPagerItems(getHostActivity());

        // Pages are given only by class, with no arguments, and tab order follows insertion order,
        // so the first page added is at position zero.
        pages.add(FragmentPagerItem.of("圈子广场", PlateFindFragment.class));
        pages.add(FragmentPagerItem.of("我的关注", PlateFollowFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getHostActivity().getSupportFragmentManager(), pages);
        vp_plate.setAdapter(adapter);
        smart_l.setViewPager(vp_plate);
    }

    private void showSendPostDialog()
    {
        new SendPostFragmentDialog().setListener(new ActionListener()
        {
            @Override
            public void onAction(int type, Object data, Object extra)
            {
                // data is unboxed as an Integer, so the dialog must send one, and a null or any
                // other type throws here; codes without a case do nothing.
                switch ((Integer) data)
                {
                    case 10001:

                        // Only this path sets a custom opening transition, and it is applied right
                        // after the activity is started.
                        UserProfileNavigator.startPostActivity(getHostActivity(), 2);
                        getHostActivity().overridePendingTransition(R.anim.activity_open_top, R.anim.anim_keep);
                        break;
                    case 10002:
                        UserProfileNavigator.startPostActivityWithOption(getHostActivity(), 2, true);
                        break;
                    case 10003:
                        UserProfileNavigator.startDefaultPostActivity(getHostActivity());
                        break;
                    default:
                        break;
                }
            }
        }).show(getHostActivity().getSupportFragmentManager());
    }
}
