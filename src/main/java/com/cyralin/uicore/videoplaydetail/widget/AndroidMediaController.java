/*
 * Extends the platform MediaController so that an optional support ActionBar appears and
 * disappears together with the controller. On hide, each view in hiddenViews is also set to GONE
 * and the list is then emptied, so every listed view is hidden only once.
 */
package com.cyralin.uicore.videoplaydetail.widget;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;

public class AndroidMediaController extends MediaController implements ActionBarHost {
  private ActionBar actionBar;
  private ArrayList<View> hiddenViews = new ArrayList<>();

  public AndroidMediaController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {

  }

  /**
   * Brings the new bar into line with the controller's current visibility at once, rather than
   * waiting for the next show or hide.
   */
  public void setSupportActionBar(ActionBar actionBar) {
    this.actionBar = actionBar;
    if (isShowing()) {
      actionBar.show();
    } else {
      actionBar.hide();
    }
  }

  @Override
  public void show() {
    super.show();
    if (actionBar != null) {
      actionBar.show();
    }
  }

  @Override
  public void hide() {
    super.hide();
    if (actionBar != null) {
      actionBar.hide();
    }
    for (View view : hiddenViews) {
      view.setVisibility(View.GONE);
    }
    hiddenViews.clear();
  }
}
