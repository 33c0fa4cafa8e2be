/*
 * AppCompat counterpart of the plain base activity: each onStart passes the current intent and an
 * O00000Oo adapter to OpenInstall.getWakeUpYYB, and subclasses receive results through
 * handleAppData. onCreate must precede onStart because it creates the adapter and captures the
 * launch intent; onDestroy nulls both. Launches started from here get the "openinstall_intent"
 * marker, which the launched screen strips in onStop.
 */
package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;

/**
 * 在onStart时通过OpenInstall获取唤醒数据，子类实现{@link #handleAppData(AppData)}处理结果
 */
public  abstract class OpenInstallAppCompatActivity extends AppCompatActivity {
    /**
     * Created in onCreate and released in onDestroy, so a call to getWakeUpYYB outside that span
     * would receive null.
     */
    AppWakeUpAdapter callback;
    /**
     * Tracks the most recent intent: set from getIntent() in onCreate, overwritten in onNewIntent.
     */
    Intent intent;

    protected abstract void handleAppData(AppData appData);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback =new O00000Oo(this);
        intent=getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        intent=null;
        callback=null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent=intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The query repeats on each start, so returning from the background sends the stored
        // intent again.
        OpenInstall.getWakeUpYYB(intent,callback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the marker that the launching screen put on this activity's intent.
        getIntent().removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // 标记该跳转由当前页面发起
        intent.putExtra("openinstall_intent",true);
        super.startActivityForResult(intent, requestCode, options);
    }

}
