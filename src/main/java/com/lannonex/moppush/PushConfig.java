/*
 * Lazily created singleton; getInstance is synchronized so two first callers cannot build two
 * instances, and the action has no setter, so everyone gets one value.
 */
package com.lannonex.moppush;

/**
 * 推送配置：推送服务把收到的事件（PushBean，extra "push_data"）按此 action 广播给应用。
 */
public class PushConfig {

	private static PushConfig instance;

	private String action = "com.lannonex.activity.action.MOP_PUSH";

	private PushConfig() {
	}

	public static synchronized PushConfig getInstance() {
		if (instance == null) {
			instance = new PushConfig();
		}
		return instance;
	}

	public String getAction() {
		return action;
	}
}
