package com.lannonex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.a.a.b.d_2;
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

		// getStringExtra gives null when the extra is missing.
		picUrl = getIntent().getStringExtra("pic_url");
		adUrl = getIntent().getStringExtra("ad_url");

		d_2 imageLoader = d_2.a();
		adImageView = (ImageView) findViewById(R.id.iv_popad_pic);
		closeButton = (ImageView) findViewById(R.id.bt_popad_close);

		imageLoader.a(picUrl, adImageView,
				MopUtils.getPlainImageOptions(this));

		// Each control gets its own listener, built with this activity.
		closeButton.setOnClickListener(new ChaAdCloseListener(this));
		adImageView.setOnClickListener(new ChaAdOpenListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
