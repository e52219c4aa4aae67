// Stand-in for Amazon Mobile Analytics' MobileAnalyticsManager: one instance per app id, holding its clients.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobileAnalyticsManager {
	static final String TAG = "AmazonMobileAnalytics";
	private static final HashMap<String, MobileAnalyticsManager> sInstances = new HashMap<String, MobileAnalyticsManager>();

	private final SessionClient sessionClient = new SessionClient();
	private final EventClient eventClient = new EventClient();

	public static MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId)
			throws InitializationException {
		Log.i(TAG, "getOrCreateInstance(" + context.getPackageName() + ", " + appId + ", " + identityPoolId + ")");
		if (appId == null || appId.isEmpty() || identityPoolId == null || identityPoolId.isEmpty()) {
			throw new InitializationException("appId and identityPoolId are required");
		}
		MobileAnalyticsManager instance = sInstances.get(appId);
		if (instance == null) {
			instance = new MobileAnalyticsManager();
			sInstances.put(appId, instance);
		}
		return instance;
	}

	public SessionClient getSessionClient() {
		return sessionClient;
	}

	public EventClient getEventClient() {
		return eventClient;
	}
}
