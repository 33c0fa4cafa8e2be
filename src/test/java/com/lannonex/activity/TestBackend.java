package com.lannonex.activity;

import backend.BackendServer;

/** The backend stand-in for tests: started once per JVM, its seed data restored before each test. */
public final class TestBackend {

	private TestBackend() {
	}

	public static void start() {
		BackendServer.start();
		BackendServer.reset();
	}
}
