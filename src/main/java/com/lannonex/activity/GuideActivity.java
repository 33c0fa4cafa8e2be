/*
 * Shows one guide image whose drawable id arrives as the "picResourceId" extra, and closes on a
 * tap or on any key release. Closing clears that id's guide flag through SpUtils.setGuide, which
 * is what ExtendListActivity's message 3 poll waits for.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannonex.utils.SpUtils;

public class GuideActivity extends Activity {

	private ImageView guideImageView;
	private LinearLayout guideLayout;
	private int picResourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        
        // Defaults to 0 when the extra is missing, which leaves the view with no background.
        picResourceId = getIntent().getIntExtra("picResourceId", 0);
		
		guideLayout = (LinearLayout)findViewById(R.id.ll_guide);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		guideImageView = new ImageView(GuideActivity.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		guideImageView.setLayoutParams(params);
		guideLayout.addView(guideImageView);
		guideImageView.setBackgroundResource(picResourceId);
		guideImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				SpUtils.setGuide(GuideActivity.this,picResourceId, false);
			}
		});
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		finish();
		SpUtils.setGuide(GuideActivity.this,picResourceId, false);
		// Returning true consumes every key release, Back included, after the same close-and-clear
		// step as a tap.
		return true;
	}
}
