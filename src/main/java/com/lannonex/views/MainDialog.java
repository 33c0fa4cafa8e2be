/*
 * Bottom action sheet with up to three icon buttons and a cancel button, which slides in and out
 * by scrolling its own content. It is hidden at scrollY -dialogHeight and shown at 0; show(),
 * hide() and the touch handler start Scroller animations that computeScroll applies frame by
 * frame. dialogHeight is filled in by a posted DialogHeightRunnable, and the shown flag changes as
 * soon as an animation starts. Every change is reported through notifyListener. Button clicks go
 * to the package's click listeners, which hide the dialog and then call the
 * MainDialogButtonListener.
 */
package com.lannonex.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.util.StringUtils;

public class MainDialog extends RelativeLayout {

	private Scroller scroller;
	/**
	 * Screen height, used as the starting scroll offset that keeps the content out of view and as
	 * a bound for upward drags.
	 */
	private int collapsedOffset = 0;
	private int expandedOffset = 0;
	private int touchStartY = 0;
	private int touchCurrentY = 0;
	private int touchDeltaY = 0;
	private int touchEndY = 0;
	/**
	 * True while the Scroller is running; show() and hide() do nothing while it is set.
	 */
	private Boolean scrolling = false;
	private ImageView button1Icon; // 第一个按钮图标
	private ImageView button2Icon; // 第二个按钮图标
	private ImageView button3Icon; // 第三个按钮图标
	private TextView button1Text; // 第一个按钮文字
	private TextView button2Text; // 第二个按钮文字
	private TextView button3Text; // 第三个按钮文字
	private Button cancelButton; // 取消按钮
	private LinearLayout button1Layout; // 第一个按钮布局
	private LinearLayout button2Layout; // 第二个按钮布局
	private LinearLayout button3Layout; // 第三个按钮布局

	/**
	 * Set by DialogHeightRunnable after layout and 0 until then, so earlier show() or hide() calls
	 * animate over no distance.
	 */
	int dialogHeight = 0; // Dialog高度
	public boolean shown = false;
	/**
	 * When false, the dialog never intercepts touches and leaves them all to its children.
	 */
	public boolean interceptTouch = true;
	public boolean scrollEnabled = true; 

	private int animDuration = 800;

	public MainDialogVisibilityListener listener;

	public MainDialog(Context context) {
		super(context);
		init(context);
	}

	public MainDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MainDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Children get focus first, falling back to the dialog itself, which is focusable.
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);

		View mainDialog = LayoutInflater.from(context).inflate(
				R.layout.main_dialog, null);
		button1Icon = (ImageView) mainDialog.findViewById(R.id.iv_btn1);
		button2Icon = (ImageView) mainDialog.findViewById(R.id.iv_btn2);
		button3Icon = (ImageView) mainDialog.findViewById(R.id.iv_btn3);
		button1Text = (TextView) mainDialog
				.findViewById(R.id.tv_dialog_btn1_text);
		button2Text = (TextView) mainDialog
				.findViewById(R.id.tv_dialog_btn2_text);
		button3Text = (TextView) mainDialog
				.findViewById(R.id.tv_dialog_btn3_text);
		button1Layout = (LinearLayout) mainDialog
				.findViewById(R.id.layout_dialog_btn1);
		button2Layout = (LinearLayout) mainDialog
				.findViewById(R.id.layout_dialog_btn2);
		button3Layout = (LinearLayout) mainDialog
				.findViewById(R.id.layout_dialog_btn3);
		cancelButton = (Button) mainDialog.findViewById(R.id.btn_cancel);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mainDialog, layoutParams);
		this.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Posting defers the height read until after the content has been laid out; getHeight()
		// read here would still be 0.
		mainDialog.post(new DialogHeightRunnable(this, mainDialog));

		scroller = new Scroller(context);
		collapsedOffset = com.lannonex.util.MopUtils
				.getScreenHeight(context);
		expandedOffset = com.lannonex.util.MopUtils
				.getScreenWidth(context);
		// Starting scrolled by a full screen height keeps the content drawn outside the view until
		// the first show().
		scrollTo(0, collapsedOffset);
	}

	/**
	 * 设置Dialog按钮
	 * 
	 * @param button1Icon
	 *            按钮1图标
	 * @param button1Text
	 *            按钮1文字
	 * @param button2Icon
	 *            按钮2图标
	 * @param button2Text
	 *            按钮2文字
	 */
	public void setButtons(int button1Icon, String button1Text,
			int button2Icon, String button2Text, int button3Icon,
			String button3Text) {

		// Empty texts leave the label from the layout in place.
		if (!StringUtils.isEmpty(button1Text)) {
			this.button1Text.setText(button1Text);
		}
		if (!StringUtils.isEmpty(button2Text)) {
			this.button2Text.setText(button2Text);
		}
		if (!StringUtils.isEmpty(button3Text)) {
			this.button3Text.setText(button3Text);
		}

		// A zero icon resource hides the whole button layout. A nonzero one also installs a fresh
		// click listener, replacing any listener from an earlier call.
		if (button1Icon != 0) {
			this.button1Icon.setImageResource(button1Icon);
			this.button1Icon.setOnClickListener(new FirstButtonClickListener(this));
		} else {
			button1Layout.setVisibility(View.GONE);
		}
		if (button2Icon != 0) {
			this.button2Icon.setImageResource(button2Icon);
			this.button2Icon.setOnClickListener(new SecondButtonClickListener(this));
		} else {
			button2Layout.setVisibility(View.GONE);
		}
		if (button3Icon != 0) {
			button3Layout.setVisibility(View.VISIBLE);
			this.button3Icon.setImageResource(button3Icon);
			this.button3Icon.setOnClickListener(new ThirdButtonClickListener(this));
		} else {
			button3Layout.setVisibility(View.GONE);
		}

		cancelButton.setOnClickListener(new CancelButtonClickListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!interceptTouch) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While shown, consuming the down event keeps the following moves and the up coming to
			// this view.
			touchStartY = (int) ev.getY();
			if (shown){
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchCurrentY = (int) ev.getY();
			touchDeltaY = touchCurrentY - touchStartY;
			// Dragging down while shown makes the content follow the finger: a 120 px drag sets
			// scrollY to -120.
			if (touchDeltaY > 0) {
				if (shown) {
					scrollTo(0, -Math.abs(touchDeltaY));
				}

			} else {
				// Upward drags scroll only while hidden, and only when the screen height minus the
				// view's top is at most dialogHeight.
				if (collapsedOffset - getTop() <= dialogHeight) {
					if (!shown)
						scrollTo(0, Math.abs(dialogHeight - touchDeltaY));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touchEndY = (int) ev.getY();
			if (shown) {
				// On release the dialog settles by the halfway point. With dialogHeight 400,
				// scrollY -250 animates by -150 to -400 and hides, while scrollY -100 animates by
				// 100 back to 0 and stays shown.
				if (getScrollY() <= -(dialogHeight / 2)) {
					animateScroll(getScrollY(), -(dialogHeight + getScrollY()),
							animDuration);
					shown = false;
					Log.d("isShow", "false");
				} else {
					animateScroll(getScrollY(), -getScrollY(), animDuration);
					shown = true;
					Log.d("isShow", "true");
				}

			}
			Log.d("this.getScrollY()", this.getScrollY() + "");
			// Every release reports the current state, even when nothing changed.
			notifyListener();
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Only starts the Scroller. The invalidate makes the view draw, and each draw calls
	 * computeScroll, which moves the content.
	 */
	public void animateScroll(int startY, int distance, int duration) {
		scrolling = true;
		scroller.startScroll(0, startY, 0, distance, duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation has ended, which clears scrolling;
		// until then postInvalidate keeps frames coming.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			scrolling = true;
		} else {
			scrolling = false;
		}
		super.computeScroll();
	}

	public void show() {
		// Calls made while an animation runs are ignored rather than queued, and the show
		// animation always starts from -dialogHeight whatever the current offset.
		if ((!shown && !scrolling)) {
			animateScroll(-dialogHeight, dialogHeight, animDuration);
			// shown flips and the listener hears onShow as the animation begins, not when it ends.
			shown = true;
			Log.d("isShow", "true");
			notifyListener();
		}
	}

	public void hide() {
		if ((shown && !scrolling)) {
			// Slides from 0 to -dialogHeight, for example from 0 to -400 over 800 ms.
			animateScroll(0, -dialogHeight, animDuration);
			shown = false;
			Log.d("isShow", "false");
			notifyListener();
		}
	}

	public boolean isShowing() {
		return shown;
	}

	public boolean isInterceptTouch() {
		return interceptTouch;
	}

	public void setInterceptTouch(boolean interceptTouch) {
		this.interceptTouch = interceptTouch;
	}

	public void setListener(MainDialogVisibilityListener listener) {
		this.listener = listener;
	}

	public void setScrollEnabled(boolean scrollEnabled){
		this.scrollEnabled = scrollEnabled;
	}

	public interface MainDialogVisibilityListener {
		public void onShow();

		public void onHide();
	}

	/**
	 * Reports the current shown flag, so it calls onHide whenever the dialog is not marked shown;
	 * a null listener is skipped.
	 */
	public void notifyListener() {
		if (listener == null)
			return;
		if (shown) {
			listener.onShow();
		} else {
			listener.onHide();
		}
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
	}

	/**
	 * Read by the package's button click listeners after they hide the dialog; it may be null,
	 * which they check.
	 */
	MainDialogButtonListener callback;

	public void setCallback(MainDialogButtonListener callback) {
		this.callback = callback;
	}

	public interface MainDialogButtonListener {

		void onFirstButtonClick();

		void onSecondButtonClick();

		void onThirdButtonClick();
	}
}
