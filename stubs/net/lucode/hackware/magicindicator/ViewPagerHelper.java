/*
 * Stand-in for MagicIndicator's ViewPager binding (net.lucode.hackware.magicindicator.ViewPagerHelper
 * .bind(indicator, pager, listener)): the pager's scroll and page changes go to the indicator, and
 * then to the app's own listener.
 */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager, final ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The scroll state goes only to the app's listener here, while the library's
                // binding also passes it on to the indicator.
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
