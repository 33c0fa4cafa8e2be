/*
 * Models a nested advert-switch configuration. The outer instance carries code, msg and data, and
 * each named sub-field such as flowadvert or openadvert is itself a ServerAdsConfig whose own
 * Switch, radio and value apply to that placement. Fields a level does not use stay null, and an
 * omitted placement's Switch reads false.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerAdsConfig implements Serializable {
    public String code;
    public String msg;
    public ServerAdsConfig data;
    public ServerAdsConfig flowadvert;
    public boolean Switch;//总开关
    public String radio;
    public ServerAdsConfig flowinsertedAD;
    public List<String> dynamicTags;
    public ServerAdsConfig openadvert;
    /**
     * Both value and radio are strings, so the comparison needs both parsed as numbers; compared
     * as text, "294" sorts before "50".
     */
    public String value; //客户端来自己分配的1-294之间的值 通过比较与radio来做比对 如果比radio小则隐藏
    public ServerAdsConfig detailadvert;//详情页面遮挡广告开关
    public ServerAdsConfig detailtjadvert;//详情页面动态推荐开关
    public ServerAdsConfig detailtjinsertedAD;//信息流推荐插屏广告设置
    public ServerAdsConfig dynamicadvert;//动态页面遮挡广告开关
    public ServerAdsConfig dynamicinsertedAD;//动态页面插屏广告设置


    @Override
    public String toString() {
        return "ServerAdsConfig{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", flowadvert=" + flowadvert +
                ", Switch=" + Switch +
                ", radio='" + radio + '\'' +
                ", flowinsertedAD=" + flowinsertedAD +
                ", dynamicTags=" + dynamicTags +
                ", openadvert=" + openadvert +
                ", value='" + value + '\'' +
                ", detailadvert=" + detailadvert +
                ", detailtjadvert=" + detailtjadvert +
                ", detailtjinsertedAD=" + detailtjinsertedAD +
                ", dynamicadvert=" + dynamicadvert +
                ", dynamicinsertedAD=" + dynamicinsertedAD +
                '}';
    }
}
