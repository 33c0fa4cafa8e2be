/*
 * Clears the fragment's image loader memory and disk caches on a background thread, then posts
 * messages 1 and 2 to the fragment's handler.
 */
package com.lannonex.fragments;

class ClearCacheThread extends Thread {
	final ClearCacheDialogListener owner;

	ClearCacheThread(ClearCacheDialogListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		this.owner.fragment.imageLoader.clearMemoryCache();
		this.owner.fragment.imageLoader.clearDiskCache();
		// Views must not be touched from this thread, so the result goes through the handler; both
		// messages are sent only after both clears have returned.
		this.owner.fragment.handler.sendEmptyMessage(1);
		this.owner.fragment.handler.sendEmptyMessage(2);
	}
}
