// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics: logs each call.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics sInstance;

	public static final class Param {
		public static final String ACHIEVEMENT_ID = "achievement_id";
		public static final String CURRENCY = "currency";
		public static final String DESTINATION = "destination";
		public static final String TRANSACTION_ID = "transaction_id";
		public static final String VALUE = "value";
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			Log.i(TAG, "getInstance(" + context.getPackageName() + ")");
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void setUserId(String id) {
		Log.i(TAG, "setUserId(" + id + ")");
	}

	/**
	 * Only logs the event, with its parameters sorted by key; real Firebase Analytics records and
	 * uploads it.
	 */
	public void logEvent(String name, Bundle params) {
		TreeMap<String, Object> values = null;
		if (params != null) {
			values = new TreeMap<String, Object>();
			for (String key : params.keySet()) {
				values.put(key, params.get(key));
			}
		}
		Log.i(TAG, "logEvent(" + name + ", " + values + ")");
	}
}
