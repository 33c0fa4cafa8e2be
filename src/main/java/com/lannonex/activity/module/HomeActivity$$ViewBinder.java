/*
 * Connects the HomeActivity layout to the activity. bind looks up thirteen required views by
 * resource id, stores them in the activity's package-visible fields, and gives five bottom-bar
 * containers click listeners that all call the activity's single switchFragment handler. unbind
 * clears the same thirteen fields so the activity no longer holds those views.
 */
package com.lannonex.activity.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

/** view injectors for com.lannonex.activity.module.HomeActivity */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call passes a description such as "field 'llBottom'", which ButterKnife
   * puts in the error it raises when the id is absent from the inflated layout. A layout missing
   * any of these ids therefore fails here, at bind time, instead of leaving a null field to be hit
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // castView converts the found view to the field's declared type. The id and description are
      // passed again only so a failed cast can report which field it was.
      target.fragment_container = finder.castView(
              (View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'")
              , R.id.fragment_container
              , "field 'fragment_container'"
      );

      target.llBottom = finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'"), R.id.ll_bottom, "field 'llBottom'");
      target.iv_home = finder.castView(finder.findRequiredView(source, R.id.iv_home, "field 'iv_home'"), R.id.iv_home, "field 'iv_home'");
      target.iv_plate = finder.castView(finder.findRequiredView(source, R.id.iv_plate, "field 'iv_plate'"), R.id.iv_plate, "field 'iv_plate'");
      target.ivSendPost = finder.castView(finder.findRequiredView(source, R.id.iv_send_post, "field 'ivSendPost'"), R.id.iv_send_post, "field 'ivSendPost'");
      target.ivVideo = finder.castView(finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo'"), R.id.iv_video, "field 'ivVideo'");
      target.iv_mine = finder.castView(finder.findRequiredView(source, R.id.iv_mine, "field 'iv_mine'"), R.id.iv_mine, "field 'iv_mine'");
      target.tv_home = finder.castView(finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'"), R.id.tv_home, "field 'tv_home'");
      target.tv_plate = finder.castView(finder.findRequiredView(source, R.id.tv_plate, "field 'tv_plate'"), R.id.tv_plate, "field 'tv_plate'");
      target.tvSendPost = finder.castView(finder.findRequiredView(source, R.id.tv_send_post, "field 'tvSendPost'"), R.id.tv_send_post, "field 'tvSendPost'");
      target.tvVideo = finder.castView(finder.findRequiredView(source, R.id.tv_video, "field 'tvVideo'"), R.id.tv_video, "field 'tvVideo'");
      target.tv_mine = finder.castView(finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'"), R.id.tv_mine, "field 'tv_mine'");
      target.iv_message_has = finder.castView(finder.findRequiredView(source, R.id.iv_message_has, "field 'iv_message_has'"), R.id.iv_message_has, "field 'iv_message_has'");
      
      // All five click targets share one handler, and switchFragment tells them apart by
      // view.getId(). A new tab needs its id bound here and a matching case added there. The
      // single view variable is reused for each lookup.
      View view = finder.findRequiredView(source, R.id.rl_hodgepodge, "method 'switchFragment'");
      // DebouncingOnClickListener ignores further clicks until the main thread has handled the
      // current one. A quick double tap on a tab therefore runs switchFragment only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.switchFragment(p0);
          }
      });
      view = finder.findRequiredView(source, R.id.rl_plate, "method 'switchFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
                        View p0
      ) {
        target.switchFragment(p0);
      }
    });
      view = finder.findRequiredView(source, R.id.rl_send_post, "method 'switchFragment'");
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.switchFragment(p0);
          }
      });
    view = finder.findRequiredView(source, R.id.rl_account, "method 'switchFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
                        View p0
      ) {
        target.switchFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_video, "method 'switchFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
                        View p0
      ) {
        target.switchFragment(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned, in the same order. The listeners attached in bind are
   * not touched here.
   */
  @Override public void unbind(T target) {
    target.fragment_container = null;
    target.llBottom = null;
    target.iv_home = null;
    target.iv_plate = null;
    target.ivSendPost = null;
    target.ivVideo = null;
    target.iv_mine = null;
    target.tv_home = null;
    target.tv_plate = null;
    target.tvSendPost = null;
    target.tvVideo = null;
    target.tv_mine = null;
    target.iv_message_has = null;
  }
}
