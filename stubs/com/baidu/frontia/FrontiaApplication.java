/*
 * Stand-in for the Baidu Frontia SDK's application base class (com.baidu.frontia.FrontiaApplication).
 * The SDK set up its cloud services here; the stand-in is a plain Application, so a subclass's own
 * set-up runs unchanged.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
