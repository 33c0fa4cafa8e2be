/*
 * Lazily creates one NetInteractionImpl from the application context and returns that same
 * instance to every caller.
 */
package com.lannonex.net;

import android.content.Context;

import com.lannonex.net.impl.NetInteractionImpl;

public class NetFactory {

	private static NetInteraction instance;

	public synchronized static NetInteraction getInstance(Context context) {
		if (instance == null) {
			instance = new NetInteractionImpl(context.getApplicationContext());
		}
		return instance;
	}

}
