package com.lannonex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helpers for the start screens: start a screen as its caller does, and let it run while the stand-in answers. */
final class Screens {

	private Screens() {
	}

	/** Starts an activity the way Android does for this intent (created, started, resumed, laid out). */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return startController(type, intent).get();
	}

	/** Starts an activity as start does, and hands back its controller, for a test that closes the screen afterwards. */
	static <T extends Activity> ActivityController<T> startController(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
	}

	/** The program's start after its first run: the launch screen caches the boards, then the main screen opens. */
	static MainActivity launchToMain() throws Exception {
		com.lannonex.util.SettingsPrefs.setWelcomeShown(RuntimeEnvironment.getApplication(), false);
		start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		return start(MainActivity.class, nextStarted(MainActivity.class));
	}

	/** Taps the 大杂烩 tab twice (switch to it, then open its drop-down) and returns the drop-down's board grid. */
	static android.widget.GridView dzhDropDown(MainActivity main) throws Exception {
		main.findViewById(R.id.layout_tab_dzh).performClick();
		settle(300);
		main.findViewById(R.id.layout_tab_dzh).performClick();
		settle(300);
		return main.boardPopup.isShowing()
				? (android.widget.GridView) main.boardPopup.getContentView().findViewById(R.id.gv_main_popuwindow) : null;
	}

	/** Taps a cell of a grid as a finger does. */
	static void tapCell(android.widget.GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
	}

	/** Runs the main looper (its clock moving on) until the condition holds; the loopj client answers on its threads. */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return true;
	}

	/** Measures and lays out a screen's views at 480 x 800, as the device most screen tests use. */
	static void layout(android.view.View root) {
		layout(root, 480, 800);
	}

	static void layout(android.view.View root, int width, int height) {
		root.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
	}

	/** Lets the screen run for a while (requests answered, posted work done), on a loaded machine too. */
	static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		for (long steps = millis / 20; System.currentTimeMillis() < end || steps > 0; steps--) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** A finger pulls the view down from its top and lets go, as a pull to refresh. */
	static void pullDown(android.view.View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_MOVE, 100, 1200, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 100, 1200, 0));
	}

	/** The app's file provider keeps its folders for the process, while each test's sandbox has its own: a test that
	 *  shares files through it starts it afresh. */
	static void freshFileProvider() throws Exception {
		java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
	}

	/** The device is on Wi-Fi, as the video screens want before they play without asking. */
	static void onWifi() {
		android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
	}

	/** The next activity the program asked to start, waiting for it; null if none comes. */
	static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** The next started activity of the given class (others started on the way are skipped). */
	static Intent nextStarted(Class<? extends Activity> type) throws Exception {
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		return null;
	}
}
