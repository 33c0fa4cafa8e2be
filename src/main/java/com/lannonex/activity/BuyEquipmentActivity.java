/*
 * Shows a small purchase dialog for one equipment item. The MP balance, item id, name and price
 * come from intent extras, and two red spans highlight the price and the name. Buy first compares
 * the balance with the price on the device: if the balance is too low it shows a toast and closes,
 * otherwise it sends one GET request with the item id. BuyEquipmentResponseHandler handles the
 * reply.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

/**
 * 这是购买装备界面
 * 
 */
public class BuyEquipmentActivity extends Activity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private TextView priceText, mpText, confirmText;
	private Button cancelButton, buyButton;
	private String equipName;
	private long mpValue;
	private int equipId, equipPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_equipment_dailog);

		Intent intent = getIntent();
		// Missing numeric extras default to 0, so a missing price counts as free and a missing
		// balance counts as zero.
		mpValue = intent.getLongExtra("mp", 0);
		equipId = intent.getIntExtra("equipId", 0);
		equipName = intent.getStringExtra("equipmentName");
		equipPrice = intent.getIntExtra("equipmentPrice", 0);
		initViews();
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.lay_buyequipment);
		priceText = (TextView) findViewById(R.id.tv_buy_equipment_price);
		mpText = (TextView) findViewById(R.id.tv_buy_equipment_dailog_mp);
		confirmText = (TextView) findViewById(R.id.tv_buy_equipment_confirm);
		cancelButton = (Button) findViewById(R.id.btn_buy_equipment_cancel);
		buyButton = (Button) findViewById(R.id.btn_buy_equipment_buy);
		
		cancelButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"价格：" + equipPrice + "MP");
		ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
		// The span begins after the 3-character prefix and stops before the trailing "MP". For a
		// price of 120 the text is 8 characters long and the span covers 3 to 6, just "120".
		builder.setSpan(red, 3, builder.length() - 2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		mpText.setText(mpValue + "");
		priceText.setText(builder);

		boolean nightMode = SettingsPrefs.isNightMode(this);
		rootLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.my_equipment_bg_night));
		// Unlike the other colors here, this one is looked up straight from resources with the
		// same day/night choice.
		mpText.setBackgroundColor(getResources().getColor(nightMode ? R.color.my_equipment_bg_night : R.color.my_equipment_bg_day));
		confirmText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.white));
		
		SpannableStringBuilder builder_confirm = new SpannableStringBuilder(
				"您确定购买" + equipName + "吗？");
		ForegroundColorSpan red_confirm = new ForegroundColorSpan(Color.RED);
		// Colors only the equipment name: it skips the 5-character prefix and the 2-character
		// ending. The text is built by string concatenation, so an absent name would appear as
		// "null".
		builder_confirm.setSpan(red_confirm, 5, builder_confirm.length() - 2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		confirmText.setText(builder_confirm);

	}

	@Override
	public void onClick(View position) {
		switch (position.getId()) {
		case R.id.btn_buy_equipment_cancel:
			finish();
			break;
		case R.id.btn_buy_equipment_buy:
			// Long arithmetic; an exact balance gives 0, which is not below zero, so that purchase
			// goes ahead. Balance 100 with price 120 gives -20, so a toast shows and the dialog
			// closes without a request.
			if(mpValue - equipPrice < 0){
				ToastHelper.showToast(BuyEquipmentActivity.this, "您的MP不足以购买该装备，看看其他装备吧~");
				finish();
			}else{
				buyEquipment();
			}
			break;
		}
	}

	private void buyEquipment() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		// A persistent cookie store sends the app's saved cookies with the purchase request.
		client.setCookieStore(new PersistentCookieStore(BuyEquipmentActivity.this));
		RequestParams params = new RequestParams();
		params.put("equipId", equipId);
		client.get(this, "http://rest.3g.example/hi/market/buy-equip.json", params, new BuyEquipmentResponseHandler(this));
	}

}
