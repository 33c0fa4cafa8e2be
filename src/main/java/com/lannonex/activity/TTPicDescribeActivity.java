/*
 * Edits one text and returns it to the caller, in one of two modes: a picture description, or an
 * article summary when "fromDescribe" is set. onCreate reads the extras, fills the EditText
 * through SmileyParser and loads the picture from its file path. The OK button checks the length
 * (245 characters for a description, 5000 for a summary) and returns RESULT_OK with the text in
 * the extras. The smiley picker is toggled by resizing the container between a fixed height and a
 * weighted fill.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SmileyParser;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.views.SmileyPicker;

public class TTPicDescribeActivity extends BaseFragmentActivity implements View.OnClickListener {
	boolean fromDescribe;
	private String picPath;
	private CharSequence oldDesc;
	EditText descEdit;
	private ImageView okButton;
	private ImageView cancelButton;
	private LinearLayout container;
	private ImageView picView;
	TextView inputCount;
	private SmileyPicker smileyPicker;
	private SmileyParser textHelper;
	private int keyboardHeight;
	private ImageView faceButton;
	private String content;
	private TextView titleText;
	private LinearLayout rootLayout;
	private LinearLayout toolsLayout;
	private boolean nightMode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_publish_pic_describe);
		picPath = getIntent().getStringExtra("picPath");
		// The intent must carry an extras bundle, because getExtras() is dereferenced directly.
		oldDesc = getIntent().getExtras().getCharSequence("picOldDesc");
		fromDescribe = getIntent().getBooleanExtra("fromDescribe", false);
		content = getIntent().getStringExtra("content");
		initViews();
		applyTheme();
		ImageLoader.getInstance().displayImage("file://" + picPath, picView);
	}
	
	 private void initViews() {
		 rootLayout = (LinearLayout) findViewById(R.id.llayout_tt_pic_describ);
		 toolsLayout = (LinearLayout) findViewById(R.id.layout_add_pic_tools);
		picView = (ImageView) findViewById(R.id.iv_tt_public_pic_describe_pic);
		descEdit = (EditText) findViewById(R.id.et_tt_public_pic_describe);
		okButton = (ImageView) findViewById(R.id.iv_tt_publish_desc_ok);
		cancelButton = (ImageView) findViewById(R.id.iv_tt_publish_desc_cancel);
		container = (LinearLayout) findViewById(R.id.layout_tt_pic_describe_container);
		smileyPicker = (SmileyPicker) findViewById(R.id.tt_publish_smiley);
		inputCount = (TextView) findViewById(R.id.tv_input_num);
		titleText = (TextView) findViewById(R.id.tv_pic_describe_title);

		smileyPicker.setInputTarget(this, descEdit);
		faceButton = (ImageView) findViewById(R.id.iv_tt_publish_add_face);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		// A previous description is turned back into a spannable, so smiley codes show as images.
		if (!StringUtils.isEmpty(oldDesc)) {
			textHelper = SmileyParser.getInstance(this);
			descEdit.setText(textHelper.toSpannable(oldDesc));
		}
		// In summary mode, "content" replaces any old description, the picture is hidden, and the
		// smiley tools stay visible. In picture mode the smiley tools are hidden instead.
		if(fromDescribe){
			picView.setVisibility(View.GONE);
			textHelper = SmileyParser.getInstance(this);//显示文章简介
			descEdit.setText(textHelper.toSpannable(content));
			if(StringUtils.isEmpty(content)){
				descEdit.setHint("添加简介...");
			}
		}else{
			faceButton.setVisibility(View.GONE);
			toolsLayout.setVisibility(View.GONE);
		}
		titleText.setText(fromDescribe ? "添加简介" : "添加描述");
		descEdit.addTextChangedListener(new DescribeTextWatcher(this));
	 }
	 private void applyTheme() {
		 nightMode = SettingsPrefs.isNightMode(this);
		 rootLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		 descEdit.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_80));
		 inputCount.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_80));
		 titleText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_80));
	 }
	
	/**
	 * Sets weight to 0 so the container keeps the fixed height and no longer stretches to fill the
	 * space.
	 */
	private void setContainerHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		params.height = height;
		params.weight = 0;
	}

	/**
	 * Weight 1 lets the container take the remaining space again after the picker closes.
	 */
	public void expandContainer() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		params.weight = 1.0f;
	}

	private void showSmileyPicker(boolean showKeyboard) {
		smileyPicker.showPicker(this);
		// Stores the height applied here so closing the picker with the keyboard can restore the
		// same container height.
		keyboardHeight = MopUtils.getAdjustedHeight(this, 0);
		setContainerHeight(keyboardHeight);
	}

	/**
	 * Does nothing unless the picker is showing. With showKeyboard true, the container keeps the
	 * stored height while the keyboard reopens, and DescribeRunnable runs 200 ms later. Otherwise
	 * the picker is hidden and the container expands.
	 */
	public void closeSmileyPicker(boolean showKeyboard) {
		if (smileyPicker.isShown()) {
			if (showKeyboard) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
				params.height = keyboardHeight;
				params.weight = 0;
				smileyPicker.hidePicker(this);
				MopUtils.focusAndShowInput(descEdit);
				descEdit.postDelayed(new DescribeRunnable(this), 200);

			} else {
				smileyPicker.hidePicker(this);
				expandContainer();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_tt_publish_add_face:
				// The smiley button only works while the text field has focus. Each press toggles
				// the picker.
				if (descEdit.hasFocus()) {
					if (smileyPicker.isShown()) {
						closeSmileyPicker(true);
					} else {
						showSmileyPicker(MopUtils.isKeyboardShown(this));
					}
				}
				break;
			case R.id.iv_tt_publish_desc_cancel:
				// Clearing the text in summary mode restores the hint.
				descEdit.setText("");
				if(fromDescribe){
					descEdit.setHint("添加简介...");
				}
				break;
			case R.id.iv_tt_publish_desc_ok:
				// Length is counted in characters of the plain string. For example, a
				// 246-character picture description is rejected with a toast, and the screen stays
				// open.
				if (descEdit.getText().toString().length() > 245 && !fromDescribe) {
					ToastHelper.showToast(this, "描述不能超过245个字");
				}else if(descEdit.getText().toString().length() >5000&& fromDescribe){
					ToastHelper.showToast(this, "简介不能超过5000个字");
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Summary mode returns only "content". Picture mode returns the path and the
					// text, so the caller can match the text to its picture.
					if(fromDescribe){
						bundle.putString("content", descEdit.getText().toString());
					}else{
						bundle.putString("picPath", picPath);
						bundle.putString("pic_desc", descEdit.getText().toString());
					}
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
		}
	}
}
