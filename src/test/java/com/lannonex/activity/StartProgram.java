/*
 * Follows the app's launch path instead of checking it. It starts the launcher activity, follows
 * the screens it starts, taps where a user would, prints each screen's visible view tree and saves
 * a picture of the last one. Which of the two entry tests runs is decided once from the host's
 * architecture and held in NATIVE_GRAPHICS. The same flag later chooses between drawing with
 * Android's canvas and sketching the views with Java 2D. The screens are kept on a stack, so a
 * screen that finishes itself hands control back to the one below.
 */
package com.lannonex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The start command (not a test: its name keeps it out of the test run). Starts the program as Android does: the
 * manifest's application, then the launcher activity, with the backend stand-in running; follows the activities it
 * starts (on the first run's welcome pages it pages to the last one and taps the button that opens the main screen);
 * prints each screen's visible views and texts and writes the last screen to target/start-screen.png (or -Dstart.png=FILE).
 * Run: mvn -o -q test -Dtest=StartProgram   (its print-out: target/surefire-reports/com.lannonex.activity.StartProgram-output.txt)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

	/**
	 * Computed once when the class loads. Both tests' assumptions and writePng read it, so exactly
	 * one test runs its body and the picture method always matches the graphics mode.
	 */
	private static final boolean NATIVE_GRAPHICS = isNativeGraphicsHost();

	/** The drawn texts' font: one with CJK glyphs (Debian's fonts-wqy-microhei, which .ci/run installs). */
	private static final String CJK_FONT = "WenQuanYi Micro Hei";

	/** Hosts where Robolectric ships its native graphics: the PNG is the real rendering. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startWithNativeGraphics() throws Exception {
		// An unmet assumption skips the test rather than failing it, so the pair together runs the
		// program once.
		Assume.assumeTrue(NATIVE_GRAPHICS);
		run();
	}

	/** Other hosts (e.g. Linux on Arm): the PNG is drawn from the views' places, colours and texts. */
	@Test
	public void start() throws Exception {
		Assume.assumeFalse(NATIVE_GRAPHICS);
		run();
	}

	private void run() throws Exception {
		TestBackend.start();
		// Printing the application's class shows which application object was created.
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		// The launch intent comes from the package manager: the same activity a launcher opens.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Deque<Activity> screens = new ArrayDeque<Activity>();
		// At most ten screens are followed, so screens that keep starting each other still end the
		// run.
		for (int step = 0; intent != null && step < 10; step++) {
			// Each new activity is pushed, so the top of the stack is always the screen being
			// looked at.
			screens.push(start(intent).get());
			waitForScreen();
			print(screens.peek());
			intent = next(screens.peek());
			// a screen that closed itself (the pop-up ad) uncovers the one below it
			while (intent == null && screens.peek().isFinishing() && screens.size() > 1) {
				screens.pop();
				waitForScreen();
				print(screens.peek());
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		// -Dstart.png overrides the path. The parent folders are made first because the file
		// writers do not create them.
		File png = new File(System.getProperty("start.png", "target/start-screen.png"));
		png.getParentFile().mkdirs();
		writePng(screens.peek(), png);
		System.out.println("screen picture: " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, so the intent must be explicit;
		// one without a component throws here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println();
		System.out.println("=== " + type.getSimpleName() + "  (" + intent + ")");
		// setup() creates, starts and resumes the activity and makes its window visible, so the
		// screen is laid out before it is printed.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Lets the screen run (up to 6 s): the main looper's time moves on while the backend answers on other threads. */
	private static void waitForScreen() throws Exception {
		// The wait is bounded in real time. Each pass sleeps 50 ms so backend threads can answer,
		// then moves the looper's clock 100 ms. At most about 120 passes fit into 6 s, which is
		// roughly 12 s of simulated time.
		long end = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Returns early once an activity start is queued. peek leaves it in the queue for
			// next() to take.
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
				return;
			}
		}
	}

	/**
	 * The activity the screen started. On the welcome pages: the last page's "go" button; on the pop-up ad: its
	 * close button (a user's taps).
	 */
	private static Intent next(Activity screen) throws Exception {
		// The started intent is taken (and removed) first. The taps below happen only when the
		// screen has started nothing by itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started == null && screen instanceof WelcomeActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_welcome);
			// Jumps straight to the last page, then idles so the pager settles and the button on
			// that page is in place before the tap.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			print(screen);
			tap(screen.findViewById(R.id.btn_welcome_go_main), "立即体验");
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} else if (started == null && screen instanceof ChaADActivity) {
			// No intent is read here: the ad closes itself, and run() then pops it and takes
			// whatever the screen below starts.
			tap(screen.findViewById(R.id.bt_popad_close), "关闭广告");
		}
		return started;
	}

	private static void tap(View view, String what) {
		System.out.println(">>> tap: " + what);
		view.performClick();
		// Idling after the click runs the work the click posted, so a started activity is queued
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(Activity screen) {
		View root = screen.getWindow().getDecorView();
		System.out.println("--- " + screen.getClass().getSimpleName() + " shows:");
		print(root, "");
	}

	private static void print(View view, String indent) {
		// Hidden views and views with no part on screen are skipped, together with their whole
		// subtree.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Only positive ids are looked up. An id with no resource entry throws, and the catch
		// prints the line without a name.
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Exception e) {
				// an id made by the code, not a resource
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Newlines become spaces, so each view keeps to one printed line.
			line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void writePng(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		if (NATIVE_GRAPHICS) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			// A new ARGB_8888 bitmap starts transparent, so white is laid down first and views
			// without a background show white in the PNG.
			bitmap.eraseColor(Color.WHITE);
			root.draw(new Canvas(bitmap));
			OutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} else {
			// TYPE_INT_RGB has no alpha channel, so the white fill is the base that translucent
			// colours are blended onto.
			BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(java.awt.Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			sketch(root, g);
			g.dispose();
			ImageIO.write(image, "png", file);
		}
	}

	/** Draws a view's background colour, outline and text at its place on the screen, then its children. */
	private static void sketch(View view, Graphics2D g) {
		// Views with no size are skipped along with their children. print(), by contrast, goes by
		// the visible rectangle.
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		int[] at = new int[2];
		// Window coordinates give every view its absolute place, so children need no offset from
		// their parent.
		view.getLocationInWindow(at);
		Drawable background = view.getBackground();
		// Only plain colour backgrounds are drawn. Images, shapes and other drawables leave the
		// area unfilled.
		if (background instanceof ColorDrawable) {
			// The Android ARGB int is passed with hasalpha true, so its alpha byte is kept.
			g.setColor(new java.awt.Color(((ColorDrawable) background).getColor(), true));
			g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
		}
		// Leaf views get a light grey outline, so empty views still show. The size minus one keeps
		// the outline inside the view's bounds.
		if (!(view instanceof ViewGroup)) {
			g.setColor(new java.awt.Color(0xcccccc));
			g.setStroke(new BasicStroke(1));
			g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			g.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
			// The text size is in pixels, and the floor of 8 keeps very small texts drawable.
			g.setFont(new Font(CJK_FONT, Font.PLAIN, Math.max(8, (int) text.getTextSize())));
			// Text is drawn on one line from the left padding, with its baseline a third of the
			// text size below the view's middle. For example, a 48 px high view with 30 px text at
			// y gets its baseline at y+24+10.
			g.drawString(text.getText().toString(), at[0] + text.getPaddingLeft(),
					at[1] + view.getHeight() / 2 + (int) text.getTextSize() / 3);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sketch(group.getChildAt(i), g);
			}
		}
	}

	private static boolean isNativeGraphicsHost() {
		// -Dstart.sketch forces the sketch on any host.
		if (Boolean.getBoolean("start.sketch")) {
			return false;
		}
		String arch = System.getProperty("os.arch", "");
		String os = System.getProperty("os.name", "").toLowerCase();
		// Native graphics are used on x86-64 hosts of any system and on Arm Macs; every other
		// host, such as Arm Linux, sketches.
		return arch.equals("amd64") || arch.equals("x86_64") || (os.contains("mac") && arch.equals("aarch64"));
	}
}
