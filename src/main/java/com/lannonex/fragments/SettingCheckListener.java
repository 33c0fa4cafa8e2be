/*
 * Persists a checkbox's state to the user preferences, using the checkbox's tag as the boolean
 * key.
 */
package com.lannonex.fragments;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lannonex.util.SettingsPrefs;

class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingFragement fragment;

	SettingCheckListener(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton chkbox, boolean isChecked) {
		SharedPreferences.Editor edit = SettingsPrefs.getUserPrefs(
				this.fragment.activity).edit();
		// Each checkbox using this listener needs a tag; a null tag makes toString throw.
		edit.putBoolean(chkbox.getTag().toString(), isChecked);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}
}
