/*
 * Reports installs, in-app events and purchases to Google AdWords conversion tracking. onCreate
 * reads the conversion ID, the purchase repeat flag and the event map from the plugin's info JSON,
 * reports the install conversion described under "InstallEvent" and turns on automated usage
 * reporting. trackEvent and trackPurchase rely on the fields onCreate fills, so it must run first.
 * If a key is missing, the fields keep whatever was read before the failure, for example a null
 * conversionId and an empty eventMap.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.content.Context;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.ads.conversiontracking.IAPConversionReporter;
import com.minelor.platformsdk.Analytics;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsAdwords extends Analytics {
	private String conversionId;
	private boolean purchaseIsRepeat;
	/**
	 * Starts as an empty object so a lookup before a successful onCreate throws JSONException
	 * rather than NullPointerException.
	 */
	private JSONObject eventMap = new JSONObject();

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		try {
			ILog("onCreate() keys " + getInfo());
			conversionId = _info.getString("ConversionID");
			purchaseIsRepeat = _info.getBoolean("PurchaseIsRepeat");
			eventMap = _info.getJSONObject("EventTokens");
			JSONObject installEvent = eventMap.getJSONObject("InstallEvent");
			String label = installEvent.getString("Label");
			String value = installEvent.getString("Value");
			boolean isRepeat = installEvent.getBoolean("IsRepeat");

			// 记录install
			AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(), conversionId, label, value, isRepeat);
			AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(activity.getApplicationContext(), conversionId);

		} catch (JSONException e) {
			ELog("Intialize Adwords failed!", e);
		}

	}

	@Override
	public void trackEvent(String eventName, HashMap<String, Object> eventParams) {
		ILog("trackEvent(" + eventName + "," + eventParams + ")");
		try {
			// With parameters, the event goes to remarketing as is and eventName is ignored;
			// without them, eventName must have an entry holding Label, Value and IsRepeat, or the
			// event is logged and dropped.
			if (eventParams != null) {
				AdWordsRemarketingReporter.reportWithConversionId(_activity.getApplicationContext(), conversionId, eventParams);
			} else {
				String label = eventMap.getJSONObject(eventName).getString("Label");
				String value = eventMap.getJSONObject(eventName).getString("Value");
				boolean isRepeatable = eventMap.getJSONObject(eventName).getBoolean("IsRepeat");
				AdWordsConversionReporter.reportWithConversionId(_activity.getApplicationContext(), conversionId, label, value, isRepeatable);
			}
		} catch (JSONException ex) {
			ELog("Track event failed", ex);
		}
	}

	@Override
	public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
		ILog("trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")");
		// The value is the line total printed with "%f", for example 2 × 1.5 gives "3.000000";
		// Locale.ENGLISH keeps the decimal point a dot. The repeat flag comes from
		// PurchaseIsRepeat.
		IAPConversionReporter.reportWithProductId(_activity.getApplicationContext(), productID, String.format(Locale.ENGLISH, "%f", quantity * unitPrice), purchaseIsRepeat);
	}

	/**
	 * Calls the reporter directly, without logging and without any value read in onCreate; the
	 * caller supplies the context and the string for the value slot.
	 */
	public void reportWithProduct(Context context, String productId, String revenueCurrency, boolean isRepeat) {
		IAPConversionReporter.reportWithProductId(context, productId, revenueCurrency, isRepeat);
	}

}
