/*
 * Forwards lifecycle and tracking calls from the shared Analytics base class to the TeaAgent and
 * EventUtils libraries, checking inputs before each forward. onCreate must run first, because it
 * initializes TeaAgent from the info config and channel held by the base class. Each override
 * calls the base method before doing its own work, so base-class bookkeeping happens even when the
 * TeaAgent call is skipped.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.minelor.platformsdk.Analytics;

import java.util.HashMap;

public class AnalyticsTeaAgent extends Analytics {
	/*
	**********************************************************************************************
	* Static variables
	**********************************************************************************************
	*/
	private static String TAG = "AnalyticsTeaAgent";

	/*
	**********************************************************************************************
	* Public methods
	**********************************************************************************************
	*/

	@Override
	public void onCreate( Activity activity ) {
		super.onCreate(activity);
		Log.d(TAG, "onCreate: ");
		if (null != activity) {
			String channel = this.getChannel();
			// AppID must be a numeric string, since a NumberFormatException from parseInt is not
			// caught here; a negative value is rejected by the check below.
			int appId = Integer.parseInt(getInfo().optString("AppID"));
			String appName = getInfo().optString("AppName");
			// If any required value is missing, only an error is logged and TeaAgent stays
			// uninitialized, so later TeaAgent calls run without a configured app.
			if (channel == null || "".equals(channel) || appId < 0 || appName == null || "".equals(appName)) {
				ELog("Initialize params should not be null or empty");
			} else {
				try {
					TeaAgent.init(TeaConfigBuilder.create(activity.getApplicationContext())
							.setAid(appId)
							.setAppName(appName)
							.setChannel(channel)
							.createTeaConfig());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume: ");
		// The null check skips session tracking when no activity has been attached through
		// onCreate.
		if (null != this.getActivity()) {
			TeaAgent.onResume(this.getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause: ");
		if (null != this.getActivity()) {
			TeaAgent.onPause(this.getActivity());
		}
	}

	@Override
	public void setCustomerUID(String receiveSDK, String uid) {
		Log.d(TAG, "setCustomerUID: ");
		super.setCustomerUID(receiveSDK, uid);
		// A null or empty uid still reaches the base class but is never passed to TeaAgent.
		if (uid != null && !"".equals(uid)) {
			TeaAgent.setUserUniqueID(uid);
		}
	}

	@Override
	public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
		Log.d(TAG, "trackPurchase: ");
		super.trackPurchase(productID, productName, unitPrice, quantity, transactionID);
		if (transactionID == null || "".equals(transactionID)) {
			transactionID = generateRandomTransactionID(this.getUserID());
		}
		// Purchases with a missing product, a non-positive price or a zero quantity stop here,
		// after the base class has already recorded them.
		if (productID == null || "".equals(productID) || productName == null || "".equals(productName)
				|| unitPrice <= 0 || quantity < 1) {
			return;
		}
		// The amount is truncated to an int, so 3 items at 0.99 give 2.97, which is sent as 2.
		EventUtils.setPurchase(null, productName, productID, quantity, null, getCurrency(), true, (int) (quantity * unitPrice));
	}

	@Override
	public void setRegister(String method, boolean isSuccess) {
		super.setRegister(method, isSuccess);
		if (method != null && !"".equals(method)) {
			EventUtils.setRegister(method, isSuccess);
		}
	}

	@Override
	public void trackEvent(String eventName) {
		super.trackEvent(eventName);
	}

	@Override
	public void trackEvent(String eventName, HashMap<String, Object> params) {
		super.trackEvent(eventName, params);
		Log.d(TAG, "trackEvent: " + eventName);
		// Only a named event with a params map can be forwarded; anything else is handled by the
		// base class alone.
		if (eventName == null || "".equals(eventName) || params == null) {
			return;
		}
		// "_Registration" is the only event name sent on to EventUtils. Its method comes from
		// "event_attribute", and that value must be a String or the cast throws.
		if ("_Registration".equals(eventName)) {
			String regMethod = (String) params.get("event_attribute");
			if (regMethod == null || "".equals(regMethod)) {
				Log.d(TAG, "trackEvent: register method string is invalid.");
				return;
			}
			Log.d(TAG, "trackEvent: send register event to toutiao sdk.");
			EventUtils.setRegister(regMethod, true);
		}
	}

	@Override
	public void trackEvent(String eventName, HashMap<String, Object> params, double valueToSum) {
		super.trackEvent(eventName, params, valueToSum);
	}
}
