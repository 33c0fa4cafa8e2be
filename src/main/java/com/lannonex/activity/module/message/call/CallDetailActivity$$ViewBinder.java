/*
 * Wires CallDetailActivity's views from the inflated layout: the list, the input box and the
 * refresh layout are looked up by id, cast and stored in the activity's fields. The send button
 * gets a debounced click listener that calls send(). Every lookup is required, so a missing id
 * makes binding fail. unbind nulls the three fields, which is why the activity null-checks
 * srlRefreshLayout before finishing a refresh.
 */
package com.lannonex.activity.module.message.call;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CallDetailActivity$$ViewBinder<T extends CallDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_data, "field 'rv_data'");
    target.rv_data = finder.castView(view, R.id.rv_data, "field 'rv_data'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
    view = finder.findRequiredView(source, R.id.srlRefreshLayout, "field 'srlRefreshLayout'");
    target.srlRefreshLayout = finder.castView(view, R.id.srlRefreshLayout, "field 'srlRefreshLayout'");
    // The send view is kept only long enough to attach its listener, so no field holds it and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_send, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rv_data = null;
    target.et_input = null;
    target.srlRefreshLayout = null;
  }
}
