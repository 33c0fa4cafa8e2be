/*
 * Popup ad screen: it loads the image from the "pic_url" extra with the shared ImageLoader and
 * hands the close button and the image to separate click listeners built on this activity. The
 * "ad_url" extra is kept in a package-private field.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.util.MopUtils;

/**
 * 弹出广告页
 * 
 */
public class ChaADActivity extends Activity {
	private ImageView adImageView, closeButton;
	private String picUrl;
	String adUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chaad);

		picUrl = getIntent().getStringExtra("pic_url");
		adUrl = getIntent().getStringExtra("ad_url");

		ImageLoader imageLoader = ImageLoader.getInstance();
		adImageView = (ImageView) findViewById(R.id.iv_popad_pic);
		closeButton = (ImageView) findViewById(R.id.bt_popad_close);

		imageLoader.displayImage(picUrl, adImageView,
				MopUtils.getPlainImageOptions(this));

		closeButton.setOnClickListener(new ChaAdCloseListener(this));
		adImageView.setOnClickListener(new ChaAdOpenListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back does only the default close.
		super.onBackPressed();
	}
}
