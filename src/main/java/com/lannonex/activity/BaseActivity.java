package com.lannonex.activity;

import android.app.Activity;

/**
 * 旧版界面的基类：普通Activity，主题和布局由子类自己设置（setTheme / setContentView）。
 */
public class BaseActivity extends Activity {
}
