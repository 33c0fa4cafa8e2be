/*
 * Prepares each test: it starts the backend, restores its seed data, then forces ButterKnife's
 * static debounce flag back on by reflection.
 */
package com.lannonex.activity;

import backend.BackendServer;

/**
 * The backend stand-in for tests: started once per JVM, its seed data restored before each test. Each test also
 * starts with ButterKnife's clicks on: a click turns them off until a runnable on the main looper turns them on
 * again, and a test that ends before its looper runs would leave them off for the tests after it.
 */
public final class TestBackend {

	private TestBackend() {
	}

	public static void start() {
		BackendServer.start();
		BackendServer.reset();
		try {
			java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			// A missing field or refused access becomes an IllegalStateException, so setUp fails
			// instead of letting tests run with clicks disabled.
			throw new IllegalStateException(e);
		}
	}
}
