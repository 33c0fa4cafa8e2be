/*
 * Holds one WorkerThread, built with this holder, and starts it on request.
 */
package com.lannonex.util;

public class ThreadHolder {
	
	Thread worker = new WorkerThread(this);
	
	public ThreadHolder() {}
	
	public void start() {
		worker.start();
	}
	
}
