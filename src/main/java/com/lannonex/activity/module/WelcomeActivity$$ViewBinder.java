/*
 * Generated ButterKnife binder for WelcomeActivity. bind copies ten views from the layout into the
 * activity's fields by id, and unbind clears the same ten fields so the activity no longer holds
 * view references. Each description string names its field in the error raised when a required
 * view is missing.
 */
package com.lannonex.activity.module;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id instead of returning null, and castView checks the view
   * against the field's declared type; source is the object searched, the activity itself for an
   * activity binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlAds = finder.castView((View) finder.findRequiredView(source, R.id.rl_ads, "field 'rlAds'"), R.id.rl_ads, "field 'rlAds'");
    target.llAd = finder.castView((View) finder.findRequiredView(source, R.id.ll_ad, "field 'llAd'"), R.id.ll_ad, "field 'llAd'");
    target.flAd = finder.castView((View) finder.findRequiredView(source, R.id.fl_ad, "field 'flAd'"), R.id.fl_ad, "field 'flAd'");
    target.tvAdtime = finder.castView((View) finder.findRequiredView(source, R.id.tv_ad_time, "field 'tvAdtime'"), R.id.tv_ad_time, "field 'tvAdtime'");
    target.iv_ad = finder.castView((View) finder.findRequiredView(source, R.id.iv_ad, "field 'iv_ad'"), R.id.iv_ad, "field 'iv_ad'");
    target.ivAdLogo = finder.castView((View) finder.findRequiredView(source, R.id.iv_ad_logo, "field 'ivAdLogo'"), R.id.iv_ad_logo, "field 'ivAdLogo'");
    target.ivAdFullscreen = finder.castView((View) finder.findRequiredView(source, R.id.iv_ad_fullscreen, "field 'ivAdFullscreen'"), R.id.iv_ad_fullscreen, "field 'ivAdFullscreen'");
    target.ivAdLogoFullscreen = finder.castView((View) finder.findRequiredView(source, R.id.iv_ad_logo_fullscreen, "field 'ivAdLogoFullscreen'"), R.id.iv_ad_logo_fullscreen, "field 'ivAdLogoFullscreen'");
    target.ivLogo = finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'");
    target.flLogo = finder.castView((View) finder.findRequiredView(source, R.id.fl_logo, "field 'flLogo'"), R.id.fl_logo, "field 'flLogo'");
  }

  /**
   * Must stay in step with bind, so any field added there also needs its null here.
   */
  @Override public void unbind(T target) {
    target.rlAds = null;
    target.llAd = null;
    target.flAd = null;
    target.tvAdtime = null;
    target.iv_ad = null;
    target.ivAdLogo = null;
    target.ivAdFullscreen = null;
    target.ivAdLogoFullscreen = null;
    target.ivLogo = null;
    target.flLogo = null;
  }
}
