/*
 * Hosts a screen that takes the "name" and "uid" intent extras, passes them to a
 * UserCallHiMesListFragement placed in the fragment_content container, and gives it an input bar
 * capped at 300 characters with a send button. Button handling is delegated to listener objects
 * that receive this activity. The cached night-mode flag decides the colours that applyTheme sets,
 * and onResume re-applies them only when the stored setting has changed. Every finish reports
 * RESULT_OK to the caller.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannonex.fragments.UserCallHiMesListFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class UserCallHiMesActivity extends BaseFragmentActivity {
	private boolean nightMode;

	EditText inputEdit;
	private RelativeLayout rootLayout;
	private View sendButton;
	private LinearLayout bottomBar;
	private LayoutInflater inflater;

	UserCallHiMesListFragement listFragment;

	public static boolean sharedNightMode = false;
	protected boolean nightModeChanged = false;

	/**
	 * Starts as an empty string so the toolbar title can be built before any extras are read.
	 */
	private String targetName = "";
	View.OnClickListener backClickListener = new UserCallHiMesClearListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		nightMode = SettingsPrefs.isNightMode(this);
		inflater = LayoutInflater.from(this);
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_tcb_list, null);
		setContentView(rootLayout);

		bottomBar = (LinearLayout) rootLayout
				.findViewById(R.id.bottom_bar_layout);
		inputEdit = (EditText)rootLayout
				.findViewById(R.id.et_chat);
		// A LengthFilter of 300 stops further input at 300 characters, whether typed or pasted.
		inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
		
		sendButton = rootLayout.findViewById(R.id.btn_chat);
		sendButton.setOnClickListener(sendClickListener);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// Stays 0 when the intent has no extras, and 0 is then passed on to the fragment.
		int uid = 0;
		if (getIntent().getExtras() != null) {
			targetName = getIntent().getExtras().getString("name");
			uid = getIntent().getExtras().getInt("uid");
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		listFragment = new UserCallHiMesListFragement();

		// The fragment gets its name and uid through its arguments bundle rather than by reading
		// the activity's intent.
		Bundle arg = new Bundle();
		arg.putString("name", targetName);
		arg.putInt("uid", uid);
		
		listFragment.setArguments(arg);
		transaction.replace(R.id.fragment_content, listFragment);
		transaction.commit();

		// Runs last because it uses the toolbar, bottom bar and input views found above.
		applyTheme();
	}

	/**
	 * Field initializers run when the object is constructed, before onCreate, so this listener
	 * already exists when onCreate attaches it to the send button.
	 */
	private View.OnClickListener sendClickListener = new UserCallHiClickListener(this);

	@Override
	protected void onResume() {
		// Compares the cached flag with the stored setting; when they differ, flipping the flag
		// and re-applying the theme brings the views in line with the current setting.
		if (nightMode != SettingsPrefs.isNightMode(this)) {
			nightMode = !nightMode;
			applyTheme();
		}

		super.onResume();
	}

	private void applyTheme() {
		setupToolbar(toolbar, "传呼--"+targetName, true);
		bottomBar.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode,
				R.color.bg_main_tab_day, R.color.bg_main_tab_night));

		rootLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode,
				R.color.bg_main_color_day, R.color.bg_main_color_night));
		inputEdit.setBackgroundResource(
				nightMode? R.drawable.selector_input_bg_night:R.drawable.selector_input_bg);
		inputEdit.setTextColor(MopUtils.getColorByTheme(this, nightMode,
				R.color.color_six3, R.color.color_80));
		// Set after the background resource so that the padding supplied by the background
		// drawable does not replace the 6dp left inset.
		inputEdit.setPadding(MopUtils.dpToPx(this, 6.0F), 0, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Setting the result here covers every way of leaving the screen, including the back
		// button, so the caller always receives RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	}

}
