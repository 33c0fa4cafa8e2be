/*
 * Stand-in for MagicIndicator's navigator adapter (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.abs.CommonNavigatorAdapter): gives CommonNavigator its number of tabs, a title
 * view per tab and the marker under them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
