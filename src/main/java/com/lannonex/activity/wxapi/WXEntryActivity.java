package com.lannonex.activity.wxapi;

import android.os.Bundle;

import com.ixrilix.android.share.util.WXIxriLix;

/**
 * Only hands creation on to WXIxriLix and adds no behavior of its own.
 */
public class WXEntryActivity extends WXIxriLix {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
