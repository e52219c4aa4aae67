// Stand-in for TeaAgent's com.ss.android.common.applog.TeaConfigBuilder.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
	private int aid;
	private String appName;
	private String channel;

	public static TeaConfigBuilder create(Context context) {
		return new TeaConfigBuilder();
	}

	public TeaConfigBuilder setAid(int aid) { this.aid = aid; return this; }
	public TeaConfigBuilder setAppName(String appName) { this.appName = appName; return this; }
	public TeaConfigBuilder setChannel(String channel) { this.channel = channel; return this; }

	public TeaConfig createTeaConfig() {
		return new TeaConfig(aid, appName, channel);
	}
}
