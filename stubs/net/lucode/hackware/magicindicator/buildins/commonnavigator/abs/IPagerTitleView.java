/*
 * Stand-in for MagicIndicator's tab title (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.abs.IPagerTitleView): told by CommonNavigator whether its page is the current one.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
