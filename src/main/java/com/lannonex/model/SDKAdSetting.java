/*
 * Three independent boolean switches for ad windows; each reads false until it is set, and no flag
 * affects another.
 */
package com.lannonex.model;

/**
 * 
 * 开放SDK的广告设置
 */
public class SDKAdSetting {
	private boolean baiduAd; //是否展示SDK自带的广告窗口
	private boolean yiAd; //是否展示易积分的广告窗口
    /**
     * The accessors keep the underscore (isBaidu_native_ad), so the bean property name is
     * baidu_native_ad.
     */
    private boolean baidu_native_ad;
    
	public boolean isBaidu_native_ad() {
        return baidu_native_ad;
    }
    public void setBaidu_native_ad(boolean baidu_native_ad) {
        this.baidu_native_ad = baidu_native_ad;
    }
    public boolean isBaiduAd() {
		return baiduAd;
	}
	public void setBaiduAd(boolean baiduAd) {
		this.baiduAd = baiduAd;
	}
	public boolean isYiAd() {
		return yiAd;
	}
	public void setYiAd(boolean yiAd) {
		this.yiAd = yiAd;
	}
    
}
