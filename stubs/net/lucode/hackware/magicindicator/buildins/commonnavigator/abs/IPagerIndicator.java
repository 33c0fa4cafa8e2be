/*
 * Stand-in for MagicIndicator's tab marker (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.abs.IPagerIndicator): drawn by CommonNavigator under its titles, told where the
 * titles are and how far the pager has scrolled.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onTitlesLaidOut(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
