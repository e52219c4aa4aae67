// Stand-in for TalkingData Game Analytics' com.tendcloud.tenddata.TalkingDataGA: logs each call; init makes the device id.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
	static final String TAG = "TalkingData";
	private static String sDeviceId;

	public static void init(Context context, String appId, String channelId) {
		// This stub makes a new random id on each init and only logs, while the real SDK starts
		// reporting to TalkingData.
		sDeviceId = UUID.randomUUID().toString();
		Log.i(TAG, "init(" + context.getPackageName() + ", " + appId + ", " + channelId + ") device " + sDeviceId);
	}

	public static String getDeviceId() {
		return sDeviceId;
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume(" + activity.getClass().getSimpleName() + ")");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause(" + activity.getClass().getSimpleName() + ")");
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.i(TAG, "onEvent(" + eventId + ", " + eventData + ")");
	}
}
