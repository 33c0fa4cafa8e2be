/*
 * Full-screen pager over image urls, with a title and share url from the intent, plus buttons for
 * sharing, saving, zooming and closing that are wired to separate listener classes. saveToFavorite
 * and cacheImage copy the current page's file from the ImageLoader disk cache into /Mop/favorite/
 * or /Mop/cache/ on external storage. Both build the url by trimming it and replacing {picwidth}
 * with _500x, and name the copy after the url's last path segment.
 */
package com.lannonex.activity;

import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.lannonex.fragments.MopArrayListFragment;
import com.lannonex.util.MopUtils;
import com.lannonex.views.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

public class BigPicViewActivity extends BaseFragmentActivity {
	int selectedIndex;
	ArrayList<String> pictures;
	TextView indicator;
	private int displayMode;
	private MyAdapter pagerAdapter;
	private ImageView shareButton;
	private ImageView downloadButton;
	private ImageView returnButton;
	private ImageView enlargeButton;
	private ImageView reduceButton;
	private RelativeLayout picInfo;
	private boolean infoVisible = true;
	private TextView titleView;
	ViewPager viewPager;
	FrontiaSocialShare socialShare;
	String shareUrl = "";
	String title = "";
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Urls are passed unchanged, unlike the selection screen, which prefixes local paths.
			return MopArrayListFragment.BigPicArrayListFragment.newInstance(pictures
					.get(position), displayMode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpicview);
		pictures = this.getIntent().getStringArrayListExtra("picture");
		selectedIndex = this.getIntent().getIntExtra("select", 0);
		title = getIntent().getStringExtra("title");
		shareUrl = getIntent().getStringExtra("url");
		// title and shareUrl are read first because findViews hides the share and download buttons
		// when either one is null or empty; INVISIBLE keeps their layout space.
		this.findViews();
		this.bindListeners();
		this.initPager();
	}

	private void initPager() {
		pagerAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(selectedIndex);
		titleView.setText(title);
		// One-based for display, e.g. select 0 of 3 gives "1/3".
		indicator.setText((selectedIndex + 1) + "/" + pictures.size());
	}

	private void findViews() {
		returnButton = (ImageView) this.findViewById(R.id.iv_bigpicview_return);
		shareButton = (ImageView) this.findViewById(R.id.iv_bigpicview_share);
		downloadButton = (ImageView) this.findViewById(R.id.iv_bigpicview_download);
		enlargeButton = (ImageView) this.findViewById(R.id.iv_bigpicview_enlarge);
		reduceButton = (ImageView) this.findViewById(R.id.iv_bigpicview_reduce);
		viewPager = (HackyViewPager) this.findViewById(R.id.vp_bigpicview_bigview);
		titleView = (TextView) this.findViewById(R.id.tv_bigpicview_title);
		indicator = (TextView) this.findViewById(R.id.tv_bigpicview_indicator);
		picInfo = (RelativeLayout) this.findViewById(R.id.rl_bigpicview_picinfo);
		if(TextUtils.isEmpty(title) || TextUtils.isEmpty(shareUrl)){
			shareButton.setVisibility(View.INVISIBLE);
			downloadButton.setVisibility(View.INVISIBLE);
		}
	}

	private void bindListeners() {
		this.returnButton.setOnClickListener(new BigPicCloseListener2(this));
		this.shareButton.setOnClickListener(new ShareClickListener(this));
		this.downloadButton.setOnClickListener(new DownloadClickListener(this));
		this.enlargeButton.setOnClickListener(new BigPicZoomInListener(this));
		this.reduceButton.setOnClickListener(new BigPicZoomOutListener(this));
		this.viewPager.setOnPageChangeListener(new BigPicPageChangeListener2(this));
	}
	Calendar calendar = Calendar.getInstance();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void togglePicInfo() {
		infoVisible = !infoVisible;
		if (infoVisible) {
			picInfo.setVisibility(View.VISIBLE);
		} else {
			picInfo.setVisibility(View.GONE);
		}
	}

	FrontiaSocialShareContent shareContent = new FrontiaSocialShareContent();

	public void saveToFavorite() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			// Skips silently if the pager's position is past the end of the list.
			if (viewPager.getCurrentItem() < pictures.size()) {

				final String url;
				url = pictures.get(viewPager.getCurrentItem()).trim()
						.replaceAll("\\{picwidth\\}", "_500x");

				if (MopUtils.isFavoriteCached(url)) {
					Toast.makeText(context, "您已经保存了这张图片。",
							Toast.LENGTH_SHORT).show();
				} else {

					// The image is copied only if it is already in the loader's disk cache;
					// otherwise the user is asked to wait until it is displayed.
					File file = ImageLoader.getInstance().getDiskCache().get(url);
					if (file != null && file.exists()) {
						try {
							InputStream inStream = new FileInputStream(file.getAbsolutePath()); // 读入原文件
							File fileDir = new File(
									Environment.getExternalStorageDirectory()
											+ "/Mop/favorite/");
							if (!fileDir.exists()) {
								fileDir.mkdirs();
							}
							// The file name is the part after the last '/', e.g. "a_500x.jpg" in
							// the example above.
							File favoriteFile = new File(
									Environment.getExternalStorageDirectory()
											+ "/Mop/favorite/", url.substring(
											url.lastIndexOf('/') + 1,
											url.length()));
							FileOutputStream fs = new FileOutputStream(favoriteFile);
							byte[] buffer = new byte[1444];
							int byteread = 0;
							// Copies in chunks until read returns -1 at the end of the source.
							while ((byteread = inStream.read(buffer)) != -1) {
								fs.write(buffer, 0, byteread);
							}
							inStream.close();
							fs.close();
							
							// The saved file goes into the gallery (newer systems refuse a _data insert).
							MediaScannerConnection.scanFile(this, new String[] { favoriteFile.getAbsolutePath() },
									new String[] { "image/jpeg" }, null);
							
							Toast.makeText(context, "已经成功保存图片",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							System.out.println("复制单个文件操作出错");
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "请等图片显示后再保存哦",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Toast.makeText(context, "保存失败，请检查SD卡。", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Returns 1 when MopUtils.isImageCached already reports the url or the copy to /Mop/cache/
	 * succeeds. Returns 0 when storage is not mounted, the file is not in the loader's disk cache,
	 * or the copy throws. No toast is shown in any case.
	 */
	public int cacheImage() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
				final String url;
				url = pictures.get(viewPager.getCurrentItem()).trim()
						.replaceAll("\\{picwidth\\}", "_500x");

				if (MopUtils.isImageCached(url)) {
					return 1;
				} else {

					File file = ImageLoader.getInstance().getDiskCache().get(url);
					if (file != null && file.exists()) {
						try {
							InputStream inStream = new FileInputStream(file.getAbsolutePath()); // 读入原文件
							File fileDir = new File(
									Environment.getExternalStorageDirectory()
											+ "/Mop/cache/");
							if (!fileDir.exists()) {
								fileDir.mkdirs();
							}
							File favoriteFile = new File(
									Environment.getExternalStorageDirectory()
											+ "/Mop/cache/", url.substring(
											url.lastIndexOf('/') + 1,
											url.length()));
							FileOutputStream fs = new FileOutputStream(favoriteFile);
							byte[] buffer = new byte[1444];
							int byteread = 0;
							while ((byteread = inStream.read(buffer)) != -1) {
								fs.write(buffer, 0, byteread);
							}
							inStream.close();
							fs.close();
							return 1;
						} catch (Exception e) {
							// 复制失败时返回0
						}
					} 
				}
		}
		return 0;
	}
	/**
	 * Hashes the string's bytes in the platform default charset and returns null if MD5 is
	 * unavailable.
	 */
	private String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Masking with 0xFF stops negative bytes from sign-extending, e.g. byte -1 becomes
			// "ff" rather than "ffffffff".
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
