/*
 * Keeps a weak map keyed by Thread, so an entry goes away once its thread is collected; the
 * constructor is private.
 */
package com.cyralin.uicore.cropimage;

import java.util.WeakHashMap;

public class BitmapManager {
	
	private static final String TAG = BitmapManager.class.getSimpleName();
	
	private static BitmapManager instance = null;
	
	private final WeakHashMap<Thread,Object> threadObjects;

    private BitmapManager() {
        threadObjects = new WeakHashMap<Thread,Object>();
    }

    private enum State {
        CANCEL,
        ALLOW
    }
}
