/*
 * Static helpers for an Android app: screen and window measurement, soft-keyboard control, dp/px
 * conversion, image-loader options, local file checks, downloads, and login requests. initAppInfo
 * collects device, package and network details into shared static fields of ApiConstants and
 * Commons, which other code reads for its requests. The height helpers build on one another:
 * window height minus status bar minus visible frame gives the bottom bar, which in turn feeds
 * getAdjustedHeight. autoLogin and handleResponseError both use isLoggedIn and the credentials or
 * token stored in SettingsPrefs to sign in again.
 */
package com.lannonex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.LoginActivity;
import com.lannonex.activity.R;
import com.lannonex.config.ApiConstants;
import com.lannonex.data.Commons;
import com.lannonex.manager.Session;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

@SuppressLint("NewApi")
public class MopUtils {

	/**
	 * Zero means not yet measured. After the first measurement the value is never refreshed, so a
	 * later rotation keeps the first width.
	 */
	private static int cachedScreenWidth = 0;

	/**
	 * 获取屏幕的宽度 (pixel)
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		if (cachedScreenWidth <= 0) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			cachedScreenWidth = dm.widthPixels;
		}
		return cachedScreenWidth;
	}

	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenHeight(Context context) {
		// Unlike the width, the height is measured again on every call.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * 隐藏输入法键盘
	 */
	public static void hideSoftInput(Activity activity, EditText textView) {
		InputMethodManager mgr = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(textView.getWindowToken(), 0);
	}

	/**
	 * 隐藏输入法键盘
	 */
	public static void hideSoftInputIfFocused(Activity activity) {
		InputMethodManager mgr = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, and then nothing is hidden.
		if (activity.getCurrentFocus() != null)
			mgr.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
	}

	/**
	 * 获取窗口的高度
	 */
	public static int getWindowHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		int windowHeight = dm.heightPixels;
		return windowHeight;
	}

	/**
	 * 获取状态栏的高度
	 * @return 状态栏的高度
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// The top edge of the visible frame lies just below the status bar, so its y offset is
		// taken as the bar's height.
		return rect.top;
	}

	/**
	 * 获取可视区域的高度，当输入法显示的时候，减小
	 * @return 可视区域的高度
	 */
	public static int getVisibleFrameHeight(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// This frame shrinks while the soft keyboard covers part of the window.
		int visibleFrameHeight = rect.height();
		return visibleFrameHeight;
	}

	/**
	 * 获取底部栏的高度
	 */
	public static int getBottomBarHeight(Activity activity) {
		int windowHeight = MopUtils.getWindowHeight(activity);
		int statusBarHeight = MopUtils.getStatusBarHeight(activity);
		int visibleFrameHeight = MopUtils.getVisibleFrameHeight(activity);
		// Whatever the window height leaves after the status bar and the visible frame; for
		// example, 1920 - 60 - 1200 = 660.
		int bottomBarHeight = windowHeight - statusBarHeight
				- visibleFrameHeight;
		// A zero result falls back to the value stored in SettingsPrefs. The result is then stored
		// back, so the last nonzero measurement survives later zero readings.
		if (bottomBarHeight == 0) {
			bottomBarHeight = SettingsPrefs
					.getDeviceHeight((Context) activity);
		}
		SettingsPrefs.setDeviceHeight((Context) activity,
				bottomBarHeight);
		return bottomBarHeight;
	}

	/**
	 * 根据窗口高度去除状态栏高度和窗口部分的高度，获得可视区域高度，
	 * 可视区域高度包括输入法部分的高度和输入界面之间用户界面区块的高度
	 * @param keyboardHeight
	 *            输入法窗口的高度
	 * @return 可视区域高度减去输入法窗口高度后，就是输入界面之间用户界面区块的高度
	 */
	public static int getAdjustedHeight(Activity activity,
			int keyboardHeight) {
		int windowHeight = MopUtils.getWindowHeight(activity);
		int statusBarHeight = MopUtils.getStatusBarHeight(activity);
		int bottomBarHeight = MopUtils.getBottomBarHeight(activity);
		// Example: window 1920, status bar 60, keyboard 700 and bottom bar 100 give 1060. Calling
		// getBottomBarHeight here also rewrites the stored device height.
		int adjustedHeight = windowHeight - statusBarHeight - keyboardHeight
				- bottomBarHeight;
		return adjustedHeight;
	}

	/**
	 * 通过获得窗口高度、状态栏高度、可视区域高度、底部栏高度的关系获多少，判断键盘是不是显示的 <br>
	 * {@code [ 键盘是否显示 ]}
	 * @return true 输入框显示的 <br>
	 *         false 输入框隐藏的
	 */
	public static boolean isKeyboardShown(Activity activity) {

		int windowHeight = MopUtils.getWindowHeight(activity);
		int statusBarHeight = MopUtils.getStatusBarHeight(activity);
		int visibleFrameHeight = MopUtils.getVisibleFrameHeight(activity);
		int bottomBarHeight = windowHeight - statusBarHeight
				- visibleFrameHeight;

		// Any nonzero difference counts as shown. For example, 1920 - 60 - 1860 = 0 means hidden,
		// while a frame of 1200 leaves 660 and means shown.
		if (bottomBarHeight != 0) {
			return true;
		}
		return false;
	}

	public static void hideSoftInputFromView(View view) {
		InputMethodManager imm = (InputMethodManager) Session.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The input method service comes from the Session, so no Activity is needed; the view only
		// supplies the window token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void focusAndShowInput(View view) {
		view.requestFocus();
		// Posting defers the keyboard request until the view's message queue runs it, after this
		// call returns and the focus request has taken effect.
		view.post(new FocusKeyboardTask(view));
	}

	/**
	 * 将dp转换为pix
	 * @param value
	 *            待转换的DP值
	 * @return 转换后PIX
	 */
	public static int dpToPx(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest integer: 11dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (value * scale + 0.5f);
	}

	public static int pxToDp(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 17px at density 1.5 is about 11.33, which gives 11.
		return (int) (value / scale + 0.5f);
	}

	/**
	 * 初始化手机信息
	 */
	@SuppressWarnings("deprecation")
	public static void initAppInfo(Activity activity) {
		// Fills shared static fields in order, so it must run before ApiConstants.token or
		// Commons.appinfo are read. The display height and width are stored in SettingsPrefs
		// first, and the token is then built as a query string: os, appId, ver, apiVer, appVer,
		// osid, and, when available, mac, netType and netSubType.
		TelephonyManager tel = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		SettingsPrefs.setPhoneHeight(activity, activity
				.getWindowManager().getDefaultDisplay().getHeight());
		SettingsPrefs.setPhoneWidth(activity, activity
				.getWindowManager().getDefaultDisplay().getWidth());
		try {
			// The version name goes into ApiConstants.nickName and the version code into
			// ApiConstants.requestCounter. If the package is missing, nickName gets a fixed
			// version string and requestCounter keeps its earlier value.
			ApiConstants.nickName = activity
					.getPackageManager()
					.getPackageInfo("com.lannonex.activity",
							0).versionName;
			ApiConstants.requestCounter = activity
					.getPackageManager()
					.getPackageInfo("com.lannonex.activity",
							0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("SetAppInfo", e.toString());
			ApiConstants.nickName = "4.0.3";
		}
		// ApiConstants.userId is replaced only when the channel entry yields a value, because
		// getMetaData returns null otherwise.
		String channel = MopUtils.getMetaData(activity, "UMENG_CHANNEL");
		if (channel != null) {
			ApiConstants.userId = channel;
		}
		System.out.println("==" + Build.BRAND);
		System.out.println("" + Build.BOARD);
		System.out.println("" + Build.DEVICE);
		System.out.println("" + Build.MODEL);
		try {
			// The token starts over here from the os parameter, so a repeated call rebuilds it
			// rather than extending an old one.
			ApiConstants.token = "os="
					+ URLEncoder.encode(
							ApiConstants.deviceProduct, "UTF-8")
					+ "&";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			// If reading the device id is refused, password keeps its earlier value, and that
			// value is what osid carries.
			ApiConstants.password = tel.getDeviceId();
		} catch (SecurityException e) {
			// 新系统不再向普通应用提供 IMEI
			e.printStackTrace();
		}
		// The appId value and ApiConstants.userId are joined with no separator between them.
		ApiConstants.token = ApiConstants.token
				+ "appId="
				+ "APP_ID_PLACEHOLDER"
				+ ApiConstants.userId
				+ "&ver="
				+ ApiConstants.osVersion
				+ "&apiVer="
				+ "0.2"
				+ "&appVer="
				+ ApiConstants.nickName
				+ "&osid="
				+ ApiConstants.password;

		// The mac parameter is appended only when reading the Wi-Fi connection info succeeds; any
		// exception skips it.
		try {
			WifiManager wm = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			ApiConstants.email = wm.getConnectionInfo()
					.getMacAddress();
			ApiConstants.token += "&mac="+ ApiConstants.email;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Without an active network, this call sets none of netType, netSubType, net or mnc, and
		// any earlier net and mnc entries remain in extraParams.
		if (network != null) {
			try {
				ApiConstants.token += "&netType="
						+ URLEncoder.encode(
								network.getTypeName(), "UTF-8");
				ApiConstants.token += "&netSubType="
						+ URLEncoder.encode(
								network.getSubtypeName(), "UTF-8");
				// net is 1 when the encoded type name equals WIFI and 2 for any other type.
				String typeName = "1";
				if (!"WIFI"
						.equals(URLEncoder
								.encode(network.getTypeName(),
										"UTF-8"))) {
					typeName = "2";
				}
				String mnc = "";
				// mnc comes from getCellId when there is no cell location and from the system id
				// when the location is CDMA; it stays empty for a GSM location.
				CellLocation cl = tel.getCellLocation();
				if (cl == null) {
					mnc = getCellId(activity);
				} else {
					if (cl instanceof GsmCellLocation) {
						// GSM 位置不提供 mnc
					} else if (cl instanceof CdmaCellLocation) {
						int systemId = ((CdmaCellLocation) cl)
								.getSystemId();
						mnc = systemId + "";
					}
				}
				ApiConstants.extraParams.put("net", typeName);
				ApiConstants.extraParams.put("mnc", mnc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// sd is 1 when external storage is mounted and 0 otherwise. den is the display density,
		// pkg is the package name, and so is 1 for portrait and 2 for any other orientation.
		ApiConstants.extraParams.put("sd",
				Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED) ? "1" : "0");
		ApiConstants.extraParams.put("den",
				String.valueOf(activity.getResources()
						.getDisplayMetrics().density));
		try {
			String pkg = activity
					.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).packageName;
			ApiConstants.extraParams.put("pkg", pkg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ApiConstants.extraParams.put("so",
				activity.getResources().getConfiguration().orientation == 1 ? "1"
						: "2");
		for (String s : ApiConstants.extraParams.keySet()) {
			System.out.print("&" + s + "="
					+ ApiConstants.extraParams.get(s));
		}
		// Copies the finished token and the channel into Commons for other code to read.
		Commons.appinfo = ApiConstants.token;
		Commons.CHANNELID = ApiConstants.userId;

	}

	/**
	 * For GPRS, EDGE and HSDPA it returns characters 3 to 5 of the operator string, so "12345"
	 * gives "45". For the CDMA-family types it returns the system id. Any other network type gives
	 * an empty string, a missing cell location gives null, and an exception leaves the empty
	 * string.
	 */
	public static String getCellId(Context ctx) {
		String mnc = "";
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			int type = mTelephonyManager.getNetworkType();
			mTelephonyManager.getPhoneType();
			if (type == TelephonyManager.NETWORK_TYPE_GPRS
					|| type == TelephonyManager.NETWORK_TYPE_EDGE
					|| type == TelephonyManager.NETWORK_TYPE_HSDPA) {
				GsmCellLocation gcLoca = (GsmCellLocation) mTelephonyManager
						.getCellLocation();
				if (null == gcLoca) {
					return null;
				} else {
					gcLoca.getLac();
					mTelephonyManager.getNetworkOperator().substring(0, 3);
					mnc = mTelephonyManager.getNetworkOperator().substring(3, 5);
					gcLoca.getCid();
					mTelephonyManager.getNeighboringCellInfo();
				}
			} else if (type == TelephonyManager.NETWORK_TYPE_CDMA
					|| type == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| type == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| type == TelephonyManager.NETWORK_TYPE_1xRTT) {
				CdmaCellLocation cdmaLoca = (CdmaCellLocation) mTelephonyManager
						.getCellLocation();
				if (null == cdmaLoca) {
					return null;
				} else {
					cdmaLoca.getNetworkId();
					mTelephonyManager.getNetworkOperator().substring(0, 3);
					mnc = String.valueOf(cdmaLoca.getSystemId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mnc;
	}

	/**
	 * 获取配置在Manifest中的meta-data标签 <br>
	 * {@code [ 获取配置在Manifest中的meta-data标签 ]}
	 */
	public static String getMetaData(Activity activity, String key) {
		String value = null;
		try {
			ApplicationInfo ai = activity
					.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// The value is turned into text with String.valueOf and its first five characters are
			// removed, so "abcdeXYZ" gives "XYZ". A value of exactly five characters returns null.
			// A missing key, a missing metadata bundle or a shorter value also end in null,
			// through the caught exception.
			String rawValue = String.valueOf(ai.metaData.get(key));
			// 去掉前5个字符的前缀
			if (rawValue.length() != 5) {
				value = rawValue.substring(5);
			}
		} catch (Exception e) {
			Log.e("META", "Can not find the application info of "
					+ activity.getPackageName());
		}
		return value;
	}

	public static DisplayImageOptions getThemedImageOptions(Context context) {
		// The theme flag is read from preferences on every call, so a theme change applies to the
		// next options built. Only the placeholder images differ between day and night; disk
		// caching is on and memory caching is off.
		boolean isNight = context.getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("isNight", false);
		DisplayImageOptions options;
		if(!isNight)
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_top)
			.showImageForEmptyUri(R.drawable.img_top)
			.showImageOnFail(R.drawable.img_fail)
			.cacheInMemory(false).cacheOnDisc(true).resetViewBeforeLoading().build();
		else
			options = new DisplayImageOptions.Builder().
			showImageOnLoading(R.drawable.img_top_night)
			.showImageForEmptyUri(R.drawable.img_top_night)
			.showImageOnFail(R.drawable.img_fail_night)
			.cacheInMemory(false).cacheOnDisc(true).resetViewBeforeLoading().build();
		return options;
	}
	
	public static DisplayImageOptions getThemedImageOptionsSquare(Context context) {
		// Same as getThemedImageOptions, except that disk caching is off as well.
		boolean isNight = context.getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("isNight", false);
		DisplayImageOptions options;
		if(!isNight)
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_top)
			.showImageForEmptyUri(R.drawable.img_top)
			.showImageOnFail(R.drawable.img_fail)
			.cacheInMemory(false).cacheOnDisc(false).resetViewBeforeLoading().build();
		else
			options = new DisplayImageOptions.Builder().
			showImageOnLoading(R.drawable.img_top_night)
			.showImageForEmptyUri(R.drawable.img_top_night)
			.showImageOnFail(R.drawable.img_fail_night)
			.cacheInMemory(false).cacheOnDisc(false).resetViewBeforeLoading().build();
		return options;
	}

	/**
	 * The round and plain portrait options differ only in memory caching, which only this one
	 * enables.
	 */
	public static DisplayImageOptions getPortraitOptionsRound(Context context) {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.userinfo_default_portrait)
		.showImageForEmptyUri(R.drawable.userinfo_default_portrait)
		.showImageOnFail(R.drawable.userinfo_default_portrait)
		.cacheInMemory(true).cacheOnDisc(false).build();
	}
	
	public static DisplayImageOptions getPortraitOptions(Context context) {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.userinfo_default_portrait)
		.showImageForEmptyUri(R.drawable.userinfo_default_portrait)
		.showImageOnFail(R.drawable.userinfo_default_portrait)
		.cacheInMemory(false).cacheOnDisc(false).build();
	}
	
	public static DisplayImageOptions getStartImageOptions(Context context) {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.start)
		.showImageForEmptyUri(R.drawable.start)
		.showImageOnFail(R.drawable.start)
		.cacheInMemory(false).cacheOnDisc(true).build();
	}
	
	/**
	 * Uses no placeholder images and turns on both memory and disk caching.
	 */
	public static DisplayImageOptions getPlainImageOptions(Context context) {
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public static boolean isFirstBitSet(int feed_flag) {
		// Tests bit 0 only: 5 (binary 101) gives true and 4 (binary 100) gives false.
		return (feed_flag & 0x1) != 0;
	}

	public static boolean containsFace(String txt) {
		return txt.contains("face");
	}

	public static int getColorByTheme(Context context, boolean isNight, int dayColor, int nightColor) {
		// dayColor and nightColor are color resource ids resolved through the Context, not color
		// values.
		if(isNight)
			return context.getResources().getColor(nightColor);
		return context.getResources().getColor(dayColor);
	}

	/**
	 * 检查收藏
	 */
	public static boolean isFavoriteCached(String url) {
		// The file name is the text after the last slash, so ".../a/b.jpg" gives "b.jpg". The
		// result is true only if that file in the favorite folder decodes as a bitmap; the decoded
		// bitmap is then discarded.
		String dirPath;
		String imageName;
		String externalStorageState = Environment.getExternalStorageState();
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			imageName = url.substring(url.lastIndexOf('/') + 1, url.length());
			dirPath = Environment.getExternalStorageDirectory() + "/Mop/favorite/";
			Bitmap bm = BitmapFactory.decodeFile(dirPath + imageName);
			if (bm != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查缓存
	 */
	public static boolean isImageCached(String url) {
		// The same test as isFavoriteCached, run against the cache folder.
		String dirPath;
		String imageName;
		String externalStorageState = Environment.getExternalStorageState();
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			imageName = url.substring(url.lastIndexOf('/') + 1, url.length());
			dirPath = Environment.getExternalStorageDirectory() + "/Mop/cache/";
			Bitmap bm = BitmapFactory.decodeFile(dirPath + imageName);
			if (bm != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据来源的URI获取图片的真实地址
	 */
	public static String getRealPathFromUri(Activity mActivity, Uri uri) {
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the Activity. A null cursor falls back to the URI string
		// itself.
		Cursor cursor = mActivity.managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} else {
			path = uri.toString();
		}
		return path;
	}

	public static int getExifRotation(String filepath) {
		try {
			ExifInterface exif = new ExifInterface(filepath);
			// Maps the EXIF orientation tag to degrees of rotation. Flipped or transposed
			// orientations and read errors all give 0.
			int rotation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (rotation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;

			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int rotatation) {
		// The bitmap is rotated about its center. When a new bitmap is created the input is
		// recycled, so callers must use the returned one. If memory runs out, the original is
		// returned unrotated.
		if (rotatation != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotatation, bitmap.getWidth() / 2f,
					bitmap.getHeight() / 2f);
			try {
				Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (bitmap != tmp) {
					bitmap.recycle();
					bitmap = tmp;
				}
			} catch (OutOfMemoryError e) {
			}
		}
		return bitmap;
	}
	
	/**
	 * 保存用户头像
	 */
	public static File saveUserHead(Activity activity, Bitmap bm,String imgUrl) {
		String imageName;
		String dirPath;
		File file = null;
		// Returns null when external storage is not mounted, when compression fails, or on an I/O
		// error. The file name is the last path segment of imgUrl, and the userHead folder is
		// created when missing. A media-scan broadcast announces the saved JPEG before the file is
		// returned.
		String externalStorageState = Environment.getExternalStorageState();
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED))
			imageName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1,
					imgUrl.length());
		else
			return null;
		dirPath = Environment.getExternalStorageDirectory() + "/Mop/userHead";
		File dirFile = new File(dirPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		file = new File(dirPath, imageName);
		FileOutputStream fileoutputStream = null;
		try {
			fileoutputStream = new FileOutputStream(file);
			if (bm.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputStream)) {
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(dirPath, imageName));
				scanIntent.setData(uri);
				activity.sendBroadcast(scanIntent);
				fileoutputStream.flush();
				fileoutputStream.close();
				return file;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("NewApi")
	public static void downloadOrOpenUrl(Activity mActivity, String url,String filename) {
		// Below API level 11 the URL is opened with a view intent. If that start fails, it retries
		// with the stock browser component.
		if (Build.VERSION.SDK_INT < 11) {
			Uri uri = Uri.parse(url.trim());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				mActivity.startActivity(intent);
			} catch (Exception e) {
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				try {
					mActivity.startActivity(intent);
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		} else {
			DownloadManager downloadManager;
			try {
				// From API level 11 the URL is queued with the system download manager for mobile
				// or Wi-Fi, with a notification shown on completion. Any failure falls back to a
				// view intent.
				downloadManager = (DownloadManager) mActivity
						.getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);
				downloadManager.enqueue(request);

			} catch (Exception e) {
				Uri uri = Uri.parse(url.trim());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			}

		}

	}

	public static String[] splitImgTags(String text) {
		// Splitting on both tags separates the text outside the tags from the text inside them:
		// "a[img]u[/img]b" gives a, u, b.
		return text.split("\\[img\\]|\\[/img\\]");
	}

	public static void reportEvent(String feedbackEventId) {
		// Records a page start and a page end back to back under the same id.
		MobclickAgent.onPageStart(feedbackEventId);
		MobclickAgent.onPageEnd(feedbackEventId);
	}
	
	public static boolean isLoggedIn(Context context) {
		return SettingsPrefs.isAutoLogin(context)
				|| SettingsPrefs
						.isAutoLoginEnabled(context);
	}

	public static void autoLogin(Context context) {
		// Does nothing unless isLoggedIn is true. Type 2 posts the stored login name and the
		// decrypted password. Any other type decrypts the stored token, splits it into fields and
		// sends them as a third-party login.
		if (isLoggedIn(context)) {
			MopAsyncHttpClient client = new MopAsyncHttpClient();
			client.setCookieStore(new PersistentCookieStore(context));
			RequestParams requestParams = new RequestParams();
			int autoLoginType = SettingsPrefs.getAutoLoginType(context);
			// 2: 使用登录名和密码登录，否则使用第三方登录的 token
			if (2 == autoLoginType) {
				String[] userInfo = SettingsPrefs
						.getCredentials(context);
				if (!TextUtils.isEmpty(userInfo[0])
						&& !TextUtils.isEmpty(userInfo[1])) {
					// The decryption key is the login name joined with a fixed suffix, so the
					// stored password decrypts only together with its matching name.
					String password = DesUtils.decrypt(userInfo[0] + "DES_KEY_PLACEHOLDER", userInfo[1]);
					requestParams.put("loginName", userInfo[0]);
					requestParams.put("loginPasswd", password);
					requestParams.put("autoLogin", "0");
					client.post(context,
							"https://api.example/login.json", requestParams,
							new LoginHandler(context, userInfo[0], password));
				}
			} else {
				String token = SettingsPrefs
						.getAutoToken((Activity) context);
				if (token != null) {
					String[] tokenArray = DesUtils.decrypt("DES_KEY_PLACEHOLDER",
							token).split("&");
					// At least four fields are needed, in the order token, connectType,
					// connectorId, uid. Extra fields are ignored, and fewer fields mean no request
					// is sent.
					if (tokenArray != null && tokenArray.length > 3) {
						requestParams.put("token", tokenArray[0]);
						requestParams.put("connectType", tokenArray[1]);
						requestParams.put("connectorId", tokenArray[2]);
						requestParams.put("uid", tokenArray[3]);
						requestParams.put("autoLogin", "0");
						requestParams.put("source", "android");
						client.get(context,
								"https://api.example/thirdConnect/login.json",
								requestParams, new LoginInfoHandler(context));
					}
				}
			}
		}
	}

	public static void fetchUserInfo(Context context) {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(context));
		// Uses a persistent cookie store, so cookies saved by an earlier login are sent with this
		// request.
		client.get(context, "http://api.example/hi/ugc/userInfo.json",
				new RequestParams(), new UserInfoHandler(context));
	}

	public static void showUpdateDialog(Activity activity, String newApkUrl) {
		// The update button passes the new APK URL to UpgradeClickListener, and the ignore button
		// passes control to NeglectUpdateClickListener.
		new AlertDialog.Builder(activity).setTitle("发现新版本,是否更新？")
				.setMessage(SettingsPrefs.getUpdateMsg(activity))
				.setPositiveButton("更新", new UpgradeClickListener(activity,newApkUrl))
				.setNeutralButton("下次提醒", new EmptyClickListener())
				.setNegativeButton("忽略此版本", new NeglectUpdateClickListener(activity)).show();
	}

	public static void handleResponseError(Context context, byte[] responseBody) {
		try {
			// Acts only when the body contains the userNotLogin error code. If isLoggedIn is true
			// it retries autoLogin. Otherwise it clears the logged-in flag and starts
			// LoginActivity with request code 1111, which needs an Activity context. A null body
			// throws inside the try and is caught.
			if (new String(responseBody).contains("\"errorCode\":\"userNotLogin\"")) {
				if (isLoggedIn(context)) {
					autoLogin(context);
				} else {
					ToastHelper.showToast(context, "用户未登录或登录超时");
					SettingsPrefs.setLoggedIn(context, false);
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 1111);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getSexIcon(int sex) {
		// 0 maps to the girl icon, 1 to the boy icon, and any other value to the unknown icon.
		int sexIconId = 0;
		switch (sex) {
		case 0:
			sexIconId = R.drawable.userinfo_girl;
			break;
		case 1:
			sexIconId = R.drawable.userinfo_boy;
			break;
		default:
			sexIconId = R.drawable.userinfo_unkonw_sex;
			break;
		}
		return sexIconId;
	}

	public static String getTodayKey() {
		Calendar c = Calendar.getInstance();
		// Concatenates the year, the zero-based month and the day without padding, so month index
		// 2 and day 5 append "25" to the year.
		return String.valueOf(c.get(Calendar.YEAR)) + c.get(Calendar.MONTH)
				+ c.get(Calendar.DATE);
	}

	public static void setupTagButton(Button button, String tagName) {
		button.setText(tagName);
		// The width is the text measured with three trailing spaces, which leaves room for the
		// padding; the height is fixed at 30dp.
		button.setLayoutParams(new ViewGroup.LayoutParams((int) button
				.getPaint().measureText(tagName + "   "),
				MopUtils.dpToPx(button.getContext(),
						30)));
		button.setTextColor(Color.WHITE);
		button.setTextSize(14f);
		// Padding is 3dp on the left and right and 1dp on the top and bottom.
		button.setPadding(
				MopUtils.dpToPx(
						button.getContext(), 3), MopUtils
						.dpToPx(
								button.getContext(), 1),
				MopUtils.dpToPx(
						button.getContext(), 3), MopUtils
						.dpToPx(
								button.getContext(), 1));
	}
}
