// Stand-in for Flurry Analytics' com.flurry.android.FlurryAgent: logs each call; a session starts on onStartSession.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every call here only writes to the log; the real FlurryAgent records sessions and events and
 * sends them to Flurry's servers.
 */
public final class FlurryAgent {
	private static final String TAG = "Flurry";
	private static FlurryAgentListener sListener;
	private static String sSessionId;

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init(" + context.getPackageName() + ", " + apiKey + ")");
	}

	public static void setFlurryAgentListener(FlurryAgentListener listener) {
		Log.i(TAG, "setFlurryAgentListener(" + listener + ")");
		sListener = listener;
	}

	public static String getSessionId() {
		return sSessionId;
	}

	public static void onStartSession(Context context) {
		// The session id is just the start time in milliseconds, and getSessionId gives null
		// before the first onStartSession.
		sSessionId = String.valueOf(System.currentTimeMillis());
		Log.i(TAG, "onStartSession(" + context.getClass().getSimpleName() + ") session " + sSessionId);
		if (sListener != null) {
			sListener.onSessionStarted();
		}
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession(" + context.getClass().getSimpleName() + ") session " + sSessionId);
	}

	public static void setAge(int age) {
		Log.i(TAG, "setAge(" + age + ")");
	}

	public static void setGender(byte gender) {
		Log.i(TAG, "setGender(" + gender + ")");
	}

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled(" + enabled + ")");
	}

	public static void setLogLevel(int logLevel) {
		Log.i(TAG, "setLogLevel(" + logLevel + ")");
	}

	public static void onError(String errorId, String message, Throwable throwable) {
		Log.i(TAG, "onError(" + errorId + ", " + message + ", " + throwable + ")");
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "logEvent(" + eventId + ")");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "logEvent(" + eventId + ", " + parameters + ")");
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.i(TAG, "logEvent(" + eventId + ", " + timed + ")");
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		Log.i(TAG, "logEvent(" + eventId + ", " + parameters + ", " + timed + ")");
	}

	public static void endTimedEvent(String eventId) {
		Log.i(TAG, "endTimedEvent(" + eventId + ")");
	}

	public static void endTimedEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "endTimedEvent(" + eventId + ", " + parameters + ")");
	}

	public static void setUserId(String userId) {
		Log.i(TAG, "setUserId(" + userId + ")");
	}
}
