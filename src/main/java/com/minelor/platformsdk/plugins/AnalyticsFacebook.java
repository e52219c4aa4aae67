/*
 * Sends the shared analytics calls to Facebook App Events. onCreate initializes the SDK if needed
 * and activates the app, and onResume and onPause activate and deactivate it using the current
 * activity. Each tracking call first checks the stored register date. It logs only when that date
 * is empty or AnalyticsUtils.isRegularUser returns false for it against the app's first-open date.
 * Event names are looked up in MAPPING, and parameters go through MapToFBEventBundle, which
 * rebuilds known events from event_value and event_attribute fields and copies other events'
 * entries as strings.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsUtils;
import com.minelor.platformsdk.EventTracker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsFacebook extends Analytics {
    /**
     * Maps tgts_ and fb_name_ event names to Facebook standard names; MapToFBEventName sends
     * unlisted names as they come.
     */
    private static HashMap<String, String> MAPPING = new HashMap<String, String>();
    /**
     * Set by setCustomerUID and sent as fb_search_string with purchases; it stays empty until that
     * call.
     */
    private String customerId = "";

    static {
        MAPPING.put("tgts_track_achieved_level", "fb_mobile_level_achieved");
        MAPPING.put("tgts_track_tutorial_completion", "fb_mobile_tutorial_completion");
        MAPPING.put("tgts_track_unlocked_achievement", "fb_mobile_achievement_unlocked");
        MAPPING.put("tgts_track_added_to_cart", "fb_mobile_add_to_cart");

        MAPPING.put("tgts_track_added_paymentinfo", "fb_mobile_add_payment_info");
        MAPPING.put("fb_name_searched", "fb_mobile_search");
        MAPPING.put("fb_name_viewed_content", "fb_mobile_content_view");
    }

    public void onCreate(Activity activity) {
        super.onCreate(activity);
        ILog("Facebook onCreate() keys " + getInfo());

        // Skips initialization when the SDK reports it is already set up, but activates the app on
        // every onCreate.
        if (!FacebookSdk.isInitialized()) {
            ILog("Facebook init");
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        AppEventsLogger.activateApp(activity.getApplicationContext());
    }

    public void onResume() {
        AppEventsLogger.activateApp(getActivity().getApplicationContext());
    }

    public void onPause() {
        AppEventsLogger.deactivateApp(getActivity().getApplicationContext());
    }

    public void setDebugMode(boolean isDebugMode) {
        _debugMode = isDebugMode;
        // _initialized comes from the base class. Before it is set, only the flag is stored and
        // the SDK's settings are left unchanged.
        if (_initialized) {
            FacebookSdk.setIsDebugEnabled(isDebugMode);
            if (isDebugMode) {
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
            } else {
                // Turning debug off clears all logging behaviours, not only the three added above.
                FacebookSdk.clearLoggingBehaviors();
            }
        }
    }

    /**
     * Copies every entry into the bundle as a string through toString(), so numbers arrive as
     * text: 5 becomes "5".
     */
    private void convertHashMapToBundle(HashMap<String, Object> params, Bundle bundle) {
        if (params != null) {
            Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                Object value = entry.getValue();
                String key = entry.getKey();
                bundle.putString(key, value.toString());
            }
        }
    }

    /**
     * Reads event_value as a double for the add-to-cart value. "2.5" gives 2.5 and an empty string
     * leaves 0; text that does not parse is logged and also gives 0.
     */
    private double getDoubleValue(HashMap<String, Object> hm) {
        double result = 0;
        try {
            String val = getHMStrValue(hm, "event_value");
            if (0 != val.length())
                result = Double.valueOf(val);
        } catch (Exception ex) {
            ELog("tgts_track_added_to_cart event_value can not convert to double");
        }
        return result;
    }

    /**
     * Known events get a fixed set of Facebook keys filled from event_value, event_attribute,
     * event_attribute1 and event_attribute2, and any other keys in the map are dropped. Unknown
     * events keep all their keys. For example, tgts_track_added_to_cart sends event_attribute as
     * fb_currency and event_attribute1 as fb_content_id.
     */
    private Bundle MapToFBEventBundle(String eventNameIn, HashMap<String, Object> paramsIn) {
        Bundle bundle = new Bundle();

        if (eventNameIn.equals("tgts_track_achieved_level")) {
            bundle.putString("fb_level", getHMStrValue(paramsIn, "event_value"));
            bundle.putString("fb_description", getHMStrValue(paramsIn, "event_attribute"));
        } else if (eventNameIn.equals("tgts_track_added_to_cart")) {
            bundle.putString("fb_currency", getHMStrValue(paramsIn, "event_attribute"));
            bundle.putString("fb_content_id", getHMStrValue(paramsIn, "event_attribute1"));
            bundle.putString("fb_content_type", getHMStrValue(paramsIn, "event_attribute2"));
        } else if (eventNameIn.equals("tgts_track_unlocked_achievement")) {
            bundle.putString("fb_description", getHMStrValue(paramsIn, "event_attribute"));
        } else if (eventNameIn.equals("tgts_track_added_paymentinfo")) {
            bundle.putString("fb_payment_info_available", getHMStrValue(paramsIn, "event_value"));
        } else if (eventNameIn.equals("fb_name_searched")) {
            bundle.putString("fb_content_type", getHMStrValue(paramsIn, "event_attribute"));
            bundle.putString("fb_search_string", getHMStrValue(paramsIn, "event_attribute1"));
            bundle.putString("fb_success", getHMStrValue(paramsIn, "event_attribute2"));
        } else if (eventNameIn.equals("fb_name_viewed_content")) {
            bundle.putString("fb_content_type", getHMStrValue(paramsIn, "event_attribute"));
            bundle.putString("fb_content_id", getHMStrValue(paramsIn, "event_attribute1"));
            bundle.putString("fb_currency", getHMStrValue(paramsIn, "event_attribute2"));
        } else {
            convertHashMapToBundle(paramsIn, bundle);
        }

        return bundle;
    }

    private String MapToFBEventName(String tgtsEvent) {
        String fbEventName = MAPPING.get(tgtsEvent);

        return fbEventName != null ? fbEventName : tgtsEvent;
    }

    public void trackEvent(final String eventName) {
        ILog("logEvent(" + eventName + ")");
        String registerDate = EventTracker.getUserRegisterDate();
        // Sends only when no register date is stored or isRegularUser returns false for it. The
        // same test guards each tracking method below.
        if (registerDate.equals("") || !AnalyticsUtils.isRegularUser(registerDate, AnalyticsUtils.getAppFirstOpenDate())) {
            String fbEventName = MapToFBEventName(eventName);
            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
            logger.logEvent(fbEventName);
        }
    }

    public void trackEvent(final String eventName, final HashMap<String, Object> params) {
        ILog("logEvent(" + eventName + "," + params + ")");
        String registerDate = EventTracker.getUserRegisterDate();
        if (registerDate.equals("") || !AnalyticsUtils.isRegularUser(registerDate, AnalyticsUtils.getAppFirstOpenDate())) {
            String fbEventName = MapToFBEventName(eventName);
            Bundle bundle = MapToFBEventBundle(eventName, params);

            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());

            // Only add-to-cart carries a value to sum, read from event_value by getDoubleValue.
            // The bundle above is built from the original tgts_ name, not the mapped one.
            if (fbEventName.equals("fb_mobile_add_to_cart")) {
                double doubleValue = getDoubleValue(params);
                logger.logEvent(fbEventName, doubleValue, bundle);
            } else {
                logger.logEvent(fbEventName, bundle);
            }
        }
    }

    /**
     * Unlike the two-argument form, this one does not map the name or rebuild the parameters:
     * entries are copied as strings and valueToSum is passed straight through.
     */
    public void trackEvent(final String eventName, final HashMap<String, Object> params, final double valueToSum) {
        ILog("logEvent(" + eventName + "," + params + "," + valueToSum + ")");
        String registerDate = EventTracker.getUserRegisterDate();
        if (registerDate.equals("") || !AnalyticsUtils.isRegularUser(registerDate, AnalyticsUtils.getAppFirstOpenDate())) {
            Bundle p = new Bundle();
            convertHashMapToBundle(params, p);

            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
            logger.logEvent(eventName, valueToSum, p);
        }
    }

    public void trackPurchase(final String productID, String productName, double unitPrice, int quantity, final String transactionID) {
        ILog("logPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")");
        String registerDate = EventTracker.getUserRegisterDate();
        if (registerDate.equals("") || !AnalyticsUtils.isRegularUser(registerDate, AnalyticsUtils.getAppFirstOpenDate())) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                final Bundle params = new Bundle();
                params.putString("fb_currency", getCurrency());
                params.putString("fb_content_id", productID);
                params.putString("fb_content_type", productName);
                // All values are stored as strings, and the transaction ID is carried in
                // fb_description.
                params.putString("fb_num_items", Integer.toString(quantity));
                params.putString("fb_description", transactionID);
                params.putString("fb_search_string", customerId);

                // The purchase amount is the line total: 2 items at 1.5 give 3.0.
                // Currency.getInstance throws for a code that is not an ISO 4217 currency code,
                // and the catch below logs that instead of sending.
                final BigDecimal bigDecimal = BigDecimal.valueOf(quantity * unitPrice);
                final Currency currency = Currency.getInstance(getCurrency());
                logger.logPurchase(bigDecimal, currency, params);
            } catch (final Exception ex) {
                ELog("logPurchase failed", ex);
            }
        }
    }

    public String getVersion() {
        return "Facebook4.11.0";
    }

    /**
     * receiveSDK is ignored; the ID is kept only to be sent with later purchases.
     */
    public void setCustomerUID(String receiveSDK, String uid) {
        customerId = uid;
    }
}
