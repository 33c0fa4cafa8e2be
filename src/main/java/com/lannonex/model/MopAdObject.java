/*
 * Holds the ad lists for each placement: rotating banners, interstitials, reply floors and
 * tooltips. Each placement has its own field with a plain getter and setter, and none depends on
 * another. The field names keep underscores, so a mapper that binds by field name needs each
 * incoming key to match exactly, or that list stays null.
 */
package com.lannonex.model;

import java.util.List;

/**
 * No field has an initialiser, so every list is null until its setter runs. Callers must check for
 * null as well as for empty.
 */
public class MopAdObject {

	//首页轮播广告
	private List<AdInfo> android_batch_index_banner;
	//大杂汇轮播广告
	private List<AdInfo> android_batch_dzh_banner;
	//级别突破轮播广告
	private List<AdInfo> android_batch_tt_banner;
	//首页插屏广告
	private List<AdInfo> android_batch_index_cp;
	//大杂汇插屏广告
	private List<AdInfo> android_batch_dzh_cp;
	//等级突破插屏广告
	private List<AdInfo> android_batch_tt_cp;
	//帖子评论楼层
	private List<AdInfo> android_batch_reply_all;
	//嗨币提示广告
	private List<AdInfo> android_batch_tooltip_hi;
	//发帖提示广告
	private List<AdInfo> android_batch_tooltip_post;
	//关注提示广告
	private List<AdInfo> android_batch_tooltip_follow;
	
	/**
	 * Each getter returns the stored list itself, so a caller that sorts or removes items changes
	 * what every other reader sees.
	 */
	public List<AdInfo> getAndroid_batch_index_banner() {
		return android_batch_index_banner;
	}
	/**
	 * Each setter keeps the passed list by reference, with no copy and no null check, so passing
	 * null clears that placement.
	 */
	public void setAndroid_batch_index_banner(List<AdInfo> android_batch_index_banner) {
		this.android_batch_index_banner = android_batch_index_banner;
	}
	public List<AdInfo> getAndroid_batch_dzh_banner() {
		return android_batch_dzh_banner;
	}
	public void setAndroid_batch_dzh_banner(List<AdInfo> android_batch_dzh_banner) {
		this.android_batch_dzh_banner = android_batch_dzh_banner;
	}
	public List<AdInfo> getAndroid_batch_tt_banner() {
		return android_batch_tt_banner;
	}
	public void setAndroid_batch_tt_banner(List<AdInfo> android_batch_tt_banner) {
		this.android_batch_tt_banner = android_batch_tt_banner;
	}
	public List<AdInfo> getAndroid_batch_index_cp() {
		return android_batch_index_cp;
	}
	public void setAndroid_batch_index_cp(List<AdInfo> android_batch_index_cp) {
		this.android_batch_index_cp = android_batch_index_cp;
	}
	public List<AdInfo> getAndroid_batch_dzh_cp() {
		return android_batch_dzh_cp;
	}
	public void setAndroid_batch_dzh_cp(List<AdInfo> android_batch_dzh_cp) {
		this.android_batch_dzh_cp = android_batch_dzh_cp;
	}
	public List<AdInfo> getAndroid_batch_tt_cp() {
		return android_batch_tt_cp;
	}
	public void setAndroid_batch_tt_cp(List<AdInfo> android_batch_tt_cp) {
		this.android_batch_tt_cp = android_batch_tt_cp;
	}
	public List<AdInfo> getAndroid_batch_reply_all() {
		return android_batch_reply_all;
	}
	public void setAndroid_batch_reply_all(List<AdInfo> android_batch_reply_all) {
		this.android_batch_reply_all = android_batch_reply_all;
	}
	/**
	 * The three tooltip lists are set on their own, so one being null says nothing about the
	 * others.
	 */
	public List<AdInfo> getAndroid_batch_tooltip_hi() {
		return android_batch_tooltip_hi;
	}
	public void setAndroid_batch_tooltip_hi(List<AdInfo> android_batch_tooltip_hi) {
		this.android_batch_tooltip_hi = android_batch_tooltip_hi;
	}
	public List<AdInfo> getAndroid_batch_tooltip_post() {
		return android_batch_tooltip_post;
	}
	public void setAndroid_batch_tooltip_post(List<AdInfo> android_batch_tooltip_post) {
		this.android_batch_tooltip_post = android_batch_tooltip_post;
	}
	public List<AdInfo> getAndroid_batch_tooltip_follow() {
		return android_batch_tooltip_follow;
	}
	public void setAndroid_batch_tooltip_follow(List<AdInfo> android_batch_tooltip_follow) {
		this.android_batch_tooltip_follow = android_batch_tooltip_follow;
	}
	
	
}
