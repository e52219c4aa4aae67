// Stand-in for TeaAgent's com.ss.android.common.applog.TeaConfig: the settings init takes.
package com.ss.android.common.applog;

public class TeaConfig {
	final int aid;
	final String appName;
	final String channel;

	TeaConfig(int aid, String appName, String channel) {
		this.aid = aid;
		this.appName = appName;
		this.channel = channel;
	}

	@Override
	public String toString() {
		return "TeaConfig(aid=" + aid + ", appName=" + appName + ", channel=" + channel + ")";
	}
}
