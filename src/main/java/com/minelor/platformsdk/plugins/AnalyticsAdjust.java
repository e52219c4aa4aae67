/*
 * Connects the platform's analytics plugin interface to the Adjust SDK. onCreate reads the app
 * token from the plugin's info JSON, builds an AdjustConfig whose listeners log every tracking
 * result and pass attribution changes and deeplinks on to optional callbacks, then starts Adjust;
 * onResume and onPause forward the activity lifecycle to it. trackEvent and trackPurchase look up
 * Adjust event tokens under "EventTokens" in the same JSON and attach open_udid and user_id
 * callback parameters per event. setCustomerUID and setUserID register those same two keys as
 * session-wide parameters instead.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsAdjust extends Analytics {
	/**
	 * Read by the attribution listener each time it fires, so an attribution that arrives before
	 * setAttributionCallback is only logged.
	 */
	private AdjustAttributionCallback attributionCallback;
	/**
	 * Read by the deeplink listener when a deeplink arrives; while it is null, Adjust is told not
	 * to open the link.
	 */
	private AdjustDeeplinkResponseCallback deeplinkResponseCallback;
	private static final long SECRET_ID = 1L;
	private static final long SECRET_INFO1 = 0L;
	private static final long SECRET_INFO2 = 0L;
	private static final long SECRET_INFO3 = 0L;
	private static final long SECRET_INFO4 = 0L;

	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);

		try {
			ILog("onCreate() keys" + getInfo());
			final String appToken = getInfo().optString("AppToken");
			// The debug flag picks the Adjust sandbox environment, so test traffic stays out of
			// production data.
			final String environment = isDebugMode() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
			final AdjustConfig config = new AdjustConfig(activity.getApplicationContext(), appToken, environment);
			config.setAppSecret(SECRET_ID, SECRET_INFO1, SECRET_INFO2, SECRET_INFO3, SECRET_INFO4);
			// Events are buffered by the SDK and sent in batches rather than one request per
			// event.
			config.setEventBufferingEnabled(true);
			// Outside debug mode no log level is set, so Adjust keeps its own default.
			if (isDebugMode()) {
				config.setLogLevel(getAdjustLogLevel());
			}

			config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
				@Override
				public void onAttributionChanged(AdjustAttribution attribution) {
					DLog("attribution: " + attribution.toString());
					if (attributionCallback != null) {
						attributionCallback.onAttributionCallback(attribution.trackerToken,
								attribution.trackerName,
								attribution.network,
								attribution.campaign,
								attribution.adgroup,
								attribution.creative,
								attribution.clickLabel,
								attribution.adid);
					}
				}
			});

			config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
				@Override
				public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
					DLog("success event tracking: " + eventSuccessResponseData.toString());
				}
			});

			config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
				@Override
				public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
					DLog("failed event tracking: " + eventFailureResponseData.toString());
				}
			});

			config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
				@Override
				public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
					DLog("success session tracking: " + sessionSuccessResponseData.toString());
				}
			});

			config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
				@Override
				public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
					DLog("failed session tracking: " + sessionFailureResponseData.toString());
				}
			});

			config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
				@Override
				public boolean launchReceivedDeeplink(Uri deeplink) {
					DLog("deeplink to open: " + deeplink);
					// Returning true lets Adjust launch the deeplink itself; with no callback
					// registered, false leaves it unopened.
					return deeplinkResponseCallback != null ? deeplinkResponseCallback.onDeeplinkResponseCallback(deeplink) : false;
				}
			});

			Adjust.onCreate(config);

		} catch (Exception exp) {
			ELog("Initialize adjust failed", exp);
		}

	}

	@Override
	public void onResume() {
		Adjust.onResume();
	}

	@Override
	public void onPause() {
		Adjust.onPause();
	}

	// Maps the plugin log level to the Adjust log level
	private LogLevel getAdjustLogLevel() {
		// ASSERT is the fallback for any plugin level outside the five mapped cases, which keeps
		// Adjust nearly silent.
		LogLevel result = LogLevel.ASSERT;

		switch (getLogLevel()) {
		case LogLevelError:
			result = LogLevel.ERROR;
			break;
		case LogLevelWarn:
			result = LogLevel.WARN;
			break;
		case LogLevelInfo:
			result = LogLevel.INFO;
			break;
		case LogLevelDebug:
			result = LogLevel.DEBUG;
			break;
		case LogLevelVerbose:
			result = LogLevel.VERBOSE;
			break;
		}

		return result;
	}

	@Override
	public void trackEvent(String eventName, HashMap<String, Object> eventParams) {
		ILog("trackEvent(" + eventName + "," + eventParams + ")");
		try {
			// Throws JSONException when "EventTokens" is absent or has no entry for eventName; the
			// event is then dropped and logged. eventParams is logged but never sent to Adjust.
			JSONObject event = getInfo().getJSONObject("EventTokens");
			String eventToken = event.getString(eventName);
			AdjustEvent adjEvent = new AdjustEvent(eventToken);

			String udid = AnalyticsManager.sharedInstance().getCustomerUID("");
			// Empty or null IDs are skipped so Adjust never receives a blank callback parameter.
			if (udid != null && !udid.equals("")) {
				adjEvent.addCallbackParameter("open_udid", udid);
			}

			String userId = getUserID();
			if (userId != null && !userId.equals("")) {
				adjEvent.addCallbackParameter("user_id", userId);
			}

			Adjust.trackEvent(adjEvent);
		} catch (JSONException ex) {
			ELog("Track event failed", ex);
		}
	}

	@Override
	public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
		ILog("trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")");
		try {
			// Every purchase uses the single token stored under the "IAP" key, whatever the
			// product.
			String eventToken = getInfo().getJSONObject("EventTokens").getString("IAP");
			AdjustEvent adjEvent = new AdjustEvent(eventToken);
			// Revenue is the line total, for example 3 × 0.99 gives 2.97 in the plugin's
			// configured currency.
			adjEvent.setRevenue(quantity * unitPrice, getCurrency());
			// The transaction ID becomes Adjust's order ID for this purchase.
			adjEvent.setOrderId(transactionID);

			String udid = AnalyticsManager.sharedInstance().getCustomerUID("");
			if (udid != null && !udid.equals("")) {
				adjEvent.addCallbackParameter("open_udid", udid);
			}

			String userId = getUserID();
			if (userId != null && !userId.equals("")) {
				adjEvent.addCallbackParameter("user_id", userId);
			}

			Adjust.trackEvent(adjEvent);
		} catch (JSONException ex) {
			ELog("Track purchase failed", ex);
		}

	}

	public void setAttributionCallback(AdjustAttributionCallback callback) {
		// A null argument is logged and ignored, so an earlier callback stays registered and
		// cannot be cleared this way.
		if (callback == null) {
			ILog("callback is null");
		} else {
			attributionCallback = callback;
		}
	}

	public void setDeeplinkResponseCallback(AdjustDeeplinkResponseCallback callback) {
		if (callback == null) {
			ILog("callback is null");
		} else {
			deeplinkResponseCallback = callback;
		}
	}

	@Override
	public void setCustomerUID(String receiveSDK, String uid) {
		if (uid != null && !uid.equals("")) {
			// Session callback parameters are sent with every later session and event; receiveSDK
			// is not used.
			Adjust.addSessionCallbackParameter("open_udid", uid);
		}
	}

	@Override
	public void setUserID(String userID) {
		VLog("does not implement setUserID(String:)");
		// The base class still stores the ID, which trackEvent and trackPurchase later read
		// through getUserID.
		super.setUserID(userID);
		if (userID != null && !userID.equals("")) {
			Adjust.addSessionCallbackParameter("user_id", userID);
		}

	}

	@Override
	public void setPushToken(String pushToken) {
		super.setPushToken(pushToken);
		if (pushToken != null && !pushToken.equals("")) {
			Log.d("TGTS", "setPushToken: " + getActivity().toString());
			Log.d("TGTS", "setPushToken: " + getActivity().getApplicationContext().toString());
			// The application context is passed rather than the activity itself.
			Adjust.setPushToken(pushToken, getActivity().getApplicationContext());
		}
	}

}
