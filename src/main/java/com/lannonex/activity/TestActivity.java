/*
 * Bare AppCompat screen whose onCreate only calls ThemeUtils.applyTheme on itself after the
 * framework set-up.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lannonex.activity.utils.ThemeUtils;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
    }
}
