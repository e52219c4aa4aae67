// Stand-in for Tapjoy's com.tapjoy.Tapjoy: logs each call; with no Tapjoy server here, connect reports failure.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

public class Tapjoy {
	private static final String TAG = "Tapjoy";

	public static boolean connect(Context context, String sdkKey, Hashtable<String, Object> connectFlags, TJConnectListener listener) {
		Log.i(TAG, "connect(" + context.getPackageName() + ", " + sdkKey + ", " + connectFlags + ")");
		// Fails at once, calling onConnectFailure before returning; real Tapjoy contacts its
		// servers and reports success or failure through the listener.
		listener.onConnectFailure();
		return false;
	}

	public static void onActivityStart(Activity activity) { Log.i(TAG, "onActivityStart(" + activity.getClass().getSimpleName() + ")"); }
	public static void onActivityStop(Activity activity) { Log.i(TAG, "onActivityStop(" + activity.getClass().getSimpleName() + ")"); }
	public static void setUserID(String userId) { Log.i(TAG, "setUserID(" + userId + ")"); }
	public static void setDebugEnabled(boolean enabled) { Log.i(TAG, "setDebugEnabled(" + enabled + ")"); }
	public static void trackEvent(String name) { Log.i(TAG, "trackEvent(" + name + ")"); }

	public static void trackEvent(String category, String name, String parameter1, String parameter2, Map<String, Number> values) {
		Log.i(TAG, "trackEvent(" + category + ", " + name + ", " + parameter1 + ", " + parameter2 + ", " + values + ")");
	}

	public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
		Log.i(TAG, "trackPurchase(" + productId + ", " + currencyCode + ", " + price + ", " + campaignId + ")");
	}
}
