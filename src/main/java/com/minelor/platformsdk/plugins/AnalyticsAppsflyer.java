/*
 * Adapts the shared analytics calls to the AppsFlyer SDK singleton. onCreate starts tracking with
 * the AppsFlyerDevKey entry from getInfo(). Events then pass through GetStandardEventName and
 * GetStandardParams, which turn a few tgts_ names and their event_value and event_attribute fields
 * into AppsFlyer's af_ names and keys; other names and maps go through unchanged. Purchases become
 * an af_purchase event with revenue and receipt fields. The device ID setters pass only non-empty
 * values to the base class and the SDK.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.minelor.platformsdk.Analytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsAppsflyer extends Analytics {
    private static HashMap<String, String> MAPPING = new HashMap<String, String>();

    static {
        MAPPING.put("level", "af_level");
        MAPPING.put("currency", "af_currency");
        MAPPING.put("search_string", "af_search_string");
        MAPPING.put("content_type", "af_content_type");
        MAPPING.put("content_id", "af_content_id");
        MAPPING.put("quantity", "af_quantity");
        MAPPING.put("revenue", "af_revenue");
        MAPPING.put("receipt", "af_receipt_id");
        MAPPING.put("rating", "af_rating_value");
        MAPPING.put("parameter1", "af_param_1");
        MAPPING.put("parameter2", "af_param_2");
        MAPPING.put("parameter3", "af_param_3");
        MAPPING.put("parameter4", "af_param_4");
        MAPPING.put("parameter5", "af_param_5");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        ILog("onCreate() keys " + getInfo());

        String devKey = getInfo().optString("AppsFlyerDevKey");
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), devKey);
    }

    public void setUserID(String userID) {
        super.setUserID(userID);
    }

    /**
     * Keeps the base-class debug flag in step with the SDK's debug logging.
     */
    public void setDebugMode(boolean isDebugMode) {
        _debugMode = isDebugMode;
        AppsFlyerLib.getInstance().setDebugLog(isDebugMode);
    }

    /**
     * Hands the currency code only to the SDK and does not call the base-class setter.
     */
    public void setCurrency(String currency) {
        AppsFlyerLib.getInstance().setCurrencyCode(currency);
    }

    public void trackEvent(String eventName) {
        ILog("trackEvent(" + eventName + ")");

        String eventNameToSend = GetStandardEventName(eventName);
        // The single-argument form sends the mapped event name with an empty parameter map.
        HashMap<String, Object> out = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(getActivity(), eventNameToSend, out);
    }

    /**
     * Renames three tgts_ events to AppsFlyer standard names and returns any other name as given.
     * For example, "tgts_track_enter_game" becomes "af_login", while "shop_open" stays
     * "shop_open".
     */
    private String GetStandardEventName(String name) {
        if (name.equals("tgts_track_achieved_level"))
            name = "af_level_achieved";
        else if (name.equals("tgts_track_enter_game"))
            name = "af_login";
        else if (name.equals("tgts_track_tutorial_completion"))
            name = "af_tutorial_completion";

        return name;
    }

    private void CopyParams(HashMap<String, Object> in, HashMap<String, Object> out) {
        if (in != null) {
            Iterator<Map.Entry<String, Object>> iter = in.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                Object value = entry.getValue();
                String key = entry.getKey();
                out.put(key, value);
            }
        }
    }

    /**
     * Builds the parameter map for an event, keyed on the original tgts_ name. For
     * tgts_track_achieved_level, event_value becomes af_level and event_attribute becomes
     * af_param_1, and all other keys are dropped. Tutorial completion sends only af_success set to
     * "true". Any other event, including tgts_track_enter_game, gets a shallow copy of its map, or
     * an empty map when the map is null.
     */
    private HashMap<String, Object> GetStandardParams(String eventName, HashMap<String, Object> in) {
        HashMap<String, Object> out = new HashMap<String, Object>();

        if (eventName.equals("tgts_track_achieved_level")) {
            out.put("af_level", getHMStrValue(in, "event_value"));
            out.put("af_param_1", getHMStrValue(in, "event_attribute"));
        } else if (eventName.equals("tgts_track_tutorial_completion")) {
            out.put("af_success", "true");
        } else {
            CopyParams(in, out);
        }
        return out;
    }

    private String convertApEvent(String in_event_name, HashMap<String, Object> in_params,
                                  HashMap<String, Object> out_params) {
        if (in_event_name.equals("tgts_track_achieved_level")) {
            out_params.put("af_level", getHMStrValue(in_params, "event_value"));
            out_params.put("af_param_1", getHMStrValue(in_params, "event_attribute"));
            in_event_name = "af_level_achieved";
        } else if (in_event_name.equals("tgts_track_enter_game")) {
            in_event_name = "af_login";
        } else if (in_event_name.equals("tgts_track_tutorial_completion")) {
            out_params.put("af_success", "true");
            in_event_name = "af_tutorial_completion";
        }

        return in_event_name;
    }

    public void trackEvent(String eventName, HashMap<String, Object> params) {
        // Both helpers get the original name, because GetStandardParams matches tgts_ names and
        // would fall back to copying if handed the renamed one.
        HashMap<String, Object> paramsToSend = GetStandardParams(eventName, params);
        String eventNameToSend = GetStandardEventName(eventName);

        AppsFlyerLib.getInstance().trackEvent(getActivity(), eventNameToSend, paramsToSend);
    }

    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
        ILog("trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")");
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // Revenue is the line total as a double: quantity 3 at unitPrice 0.99 gives about
            // 2.97.
            params.put("af_revenue", quantity * unitPrice);
            params.put("af_content_type", productName);
            params.put("af_content_id", productID);
            params.put("af_currency", getCurrency());
            params.put("af_receipt_id", transactionID);

            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_purchase", params);
        } catch (Exception ex) {
            ELog("trackPurchase failed", ex);
        }
    }

    public String getVersion() {
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    /**
     * The provider argument is ignored; the SDK's own UID is always read using the activity's
     * application context.
     */
    public String getUID(String provider) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(getActivity().getApplicationContext());
    }

    /**
     * Returns an empty string for every sdkName.
     */
    public String getCustomerUID(String sdkName) {

        return "";
    }

    public void setCustomerUID(String receiveSDK, String uid) {
        ILog("setCustomerUID(" + uid + ")");
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    public void setAndroidImeiData(String imeiData) {
        // A null or empty value returns before logging, so neither the base class nor the SDK is
        // called.
        if (imeiData == null || imeiData.length() == 0)
            return;
        ILog("setAndroidImeiData(" + imeiData + ")");

        super.setAndroidImeiData(imeiData);
        AppsFlyerLib.getInstance().setImeiData(imeiData);
    }

    public void setAndroidIDData(String idData) {
        // A null or empty value returns early, as with the IMEI setter.
        if (idData == null || idData.length() == 0)
            return;
        ILog("setAndroidIDData(" + idData + ")");

        super.setAndroidIDData(idData);
        AppsFlyerLib.getInstance().setAndroidIdData(idData);
    }
}
