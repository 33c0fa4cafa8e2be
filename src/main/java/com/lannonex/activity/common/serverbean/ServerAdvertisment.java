/*
 * Holds advert descriptions, with data listing further instances and with static nested types for
 * image sizes and redirect entries. Image sizes are ints that read 0 when unset, while money,
 * counts, times and flags are strings that readers parse. showrep, clickrep and inviewrep each
 * hold a list of strings.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerAdvertisment implements Serializable {

    public String adv_id;
    public String url;
    public String bigpic;
    public String videoalltime;
    public String video_link;
    public String cachesize;//所需要缓存的首页动态数量
    public List<MiniimgBean > miniimg;
    public String miniimg_size;//所需要缓存的图片张数
    public List<LbimgBean> lbimg;
    public LogoImg logoimg;
    public String showtime;
    public String templateid;
    public String cachetime;
    public String money;
    public String cost_perShow;//每次显示的花费
    public String totalmoney;
    public String date;
    public String type;
    public String adidx;//"20170218214443295",
    public String adtype;
    public String position;//1-开屏- 2-文章列表 3-文章详情
    public String topic;
    public String appstoreid;
    public String isadv;//0是广告 1是数据类型,替换
    public String isfullscreen;
    public String isaccurate;//1-是精准投放， 0-非精准投放
    public String accurateurl;//精准投放图片链接地址，当isaccurate为1时存在此字段
    public  List<ServerAdvertisment> data;
    public String packagename;
    public String downloadurl;
    /**
     * Each of these lists is null until assigned, not empty, so a loop over one needs a null check
     * first.
     */
    public List<String> showrep;//曝光监测
    public List<String> clickrep;//点击监测
    public List<String> inviewrep;//可见曝光监测
    public String source;//广告来源 1-异次元 2-小米 3-广点通 4 - 百度 5- 磁力金科
    public String isdownload;//1-下载类型 2-非下载类型
    public String isdsp;
    public String isshowadvlabel;
    public String reporturl;

    public List<FillIdxBean> fillidx; //填充广告数据
    public String isclientreport;//是否点击监测:1-开启

    /**
     * LogoImg, MiniimgBean and LbimgBean are static, so each can be created on its own; their
     * imgwidth and imgheight read 0 when never set.
     */
    public static class LogoImg implements Serializable {
        public String src;
        public int imgwidth;
        public int imgheight;
    }

    public static class MiniimgBean  implements Serializable {
        /**
         * 最小图片数组
         */
        public String src;
        public int imgwidth;
        public int imgheight;


    }

    public static class LbimgBean implements Serializable {
        /**
         * 大图
         */

        public String src;
        public int imgwidth;
        public int imgheight;
        public String alt;
        public String describe;
        public String imgname;
    }

    /**
     * It has the same two fields as ServerAds.FillIdxBean, but it is a separate type, so an
     * instance of one cannot be assigned to the other.
     */
    public static class FillIdxBean implements Serializable {//重定向广告
        public String adidx;
        public String adtype; //2,
    }


}
