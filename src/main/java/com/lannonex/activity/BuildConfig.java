package com.lannonex.activity;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
