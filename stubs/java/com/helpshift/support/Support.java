// Stand-in for Helpshift's com.helpshift.support.Support: logs the screen it would show with its config.
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class Support {
	private static final String TAG = "Helpshift";

	public enum EnableContactUs {
		ALWAYS,
		AFTER_VIEWING_FAQS
	}

	public static void showConversation(Activity activity, Map<String, Object> config) {
		Log.i(TAG, "showConversation(" + activity.getClass().getSimpleName() + ", " + describe(config) + ")");
	}

	public static void showFAQs(Activity activity, Map<String, Object> config) {
		Log.i(TAG, "showFAQs(" + activity.getClass().getSimpleName() + ", " + describe(config) + ")");
	}

	// sorted maps and readable arrays, so that the log line shows the whole config
	private static String describe(Object value) {
		if (value instanceof Object[]) {
			return Arrays.toString((Object[]) value);
		}
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? ", " : "").append(entry.getKey()).append('=').append(describe(entry.getValue()));
			}
			return sb.append('}').toString();
		}
		return String.valueOf(value);
	}
}
