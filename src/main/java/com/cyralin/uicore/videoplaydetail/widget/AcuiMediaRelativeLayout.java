/*
 * Measures a media container that fills the whole physical display in landscape and, in portrait,
 * keeps the size it first laid out at. The constructors record whether the configuration was
 * portrait when the view was built. onMeasure rereads the current orientation on each pass and,
 * only for a view built in portrait, rewrites its own layout params to either the remembered size
 * or the real screen size. getRealScreenWidth and getRealScreenHeight supply the full display
 * size, and getmWidth and getmHeight expose the remembered portrait size.
 */
package com.cyralin.uicore.videoplaydetail.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class AcuiMediaRelativeLayout extends FrameLayout {
  private Context context;
  /**
   * Set once at construction and never updated, so a view created in landscape never saves or
   * restores a size.
   */
  private boolean portrait;

  /**
   * Holds the first width and height seen when both were non-zero; both stay 0 until then, and
   * that is also what getmWidth and getmHeight return.
   */
  private int savedWidth;
  private int savedHeight;

  private FrameLayout.LayoutParams layoutParams;

  public AcuiMediaRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupOrientation(context);
  }

  public AcuiMediaRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupOrientation(context);
  }

  private void setupOrientation(Context context) {
    this.context = context;
    Configuration mConfiguration = this.context.getResources().getConfiguration(); //获取设置的配置信息
    int ori = mConfiguration.orientation; //获取屏幕方向
    if (ori == Configuration.ORIENTATION_PORTRAIT) {
      portrait = true;
    } else {
      portrait = false;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
    int ori = mConfiguration.orientation; //获取屏幕方向
    if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
      // Builds each measure spec by adding the AT_MOST mode bits to the real display size,
      // ignoring the incoming specs, so children may measure up to the full screen with its
      // decorations.
      super.onMeasure(getRealScreenWidth(context) + MeasureSpec.AT_MOST,
              getRealScreenHeight(context) + MeasureSpec.AT_MOST);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if (layoutParams == null) {
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
      }
      if (portrait) {
        // getWidth and getHeight report the previous layout, so on the first pass they are 0 and
        // the capture is retried on later passes until both are non-zero.
        if (savedWidth == 0 || savedHeight == 0) {
          savedWidth = getWidth();
          savedHeight = getHeight();
        }
        if (savedWidth != 0 && savedHeight != 0) {
          Configuration mConfiguration1 = context.getResources().getConfiguration(); //获取设置的配置信息
          // Reached only when the orientation is neither landscape nor portrait, such as
          // undefined; the params then take the full display size.
          if (mConfiguration1.orientation != Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = getRealScreenWidth(context);
            layoutParams.height = getRealScreenHeight(context);
          } else {
            // Writes the remembered size back, so the view returns to its original portrait size
            // after having been made full screen.
            layoutParams.width = savedWidth;
            layoutParams.height = savedHeight;
          }
        }
      }
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  public int getRealScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point screenSize = new Point();
    // includes window decorations (statusbar bar/menu bar)
    display.getRealSize(screenSize);
    int height = screenSize.y;
    return height;
  }

  public int getRealScreenWidth(Context context) {

    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point screenSize = new Point();
    // includes window decorations (statusbar bar/menu bar)
    display.getRealSize(screenSize);
    int width = screenSize.x;
    return width;
  }

  public int getmWidth() {
    return savedWidth;
  }

  public int getmHeight() {
    return savedHeight;
  }
}
