/*
 * Describes one advert, or a list of them through data, as flat public fields. Numeric and flag
 * values such as duration, videowidth, cachesize and isdownload are kept as strings, so readers
 * parse them and must allow for null.
 */
package com.lannonex.activity.common.serverbean;

import com.lannonex.activity.module.douyinvideo.ad.bean.ADLogoImg;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 广告
 */

public class ServerAds implements Serializable {
    public String position;
    public String topic;
    public String type;
    public String advinfoxml;
    public String url;
    public String adv_id;
    public String adidx;
    public String duration;
    public String packagename;
    public String miniimg_size;
    public String datatype;//1--文章类型 2--视频类型
    public String isdownload;//1-下载类型 2-非下载类型
    public String videosize;
    public String videowidth;
    public String videoheight;
    public String bitrate;
    public String downloadurl;
    public String videourl;
    public String bigpic;
    public String cachetime;
    public String cachesize;
    public String cachemaxsize;
    public String htmlsnippet;
    public String isdsp;//1-表示来自DSP的广告，0表示非DSP广告
    public String deeplink;
    public String reporturl;
    public String source;
    public String isshowadvlabel;

    //广告需要的后数据
    public List<ServerImgJs> miniimg;
    public List<ServerImgJs> lbimg;
    public ADLogoImg logoimg;
    /**
     * A get on a key that is not present returns null, not an empty list.
     */
    public Map<String, List<String>> adtracking;
    public List<FillIdxBean> fillidx; //填充广告数据

    public List<ServerAds> data;
    public String isfilterclickrep;//是否过滤广告点击 1-过滤 0-不过滤

    /**
     * Static, so it can be built without a ServerAds; the sample in the adidx comment shows two
     * values joined by a semicolon in one string.
     */
    public static class FillIdxBean implements Serializable {
        public String adtype; // 2,
        public String adidx;//":"20180626093513;20180626094209"
    }

}
