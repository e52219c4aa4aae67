/*
 * Forwards analytics calls from the shared Analytics base to Firebase Analytics through one
 * FirebaseAnalytics instance that onCreate obtains, so onCreate must run before any call that logs
 * to Firebase. Event and user-ID calls validate their arguments with checkParam. Event and
 * purchase calls return early when AnalyticsUtils.isRegularUser reports true for the recorded
 * register date. Event data is copied into a Bundle by convertStandardEvent, which treats a few
 * tgts_ keys specially. A purchase is sent as one event carrying the order total, followed by a
 * run of events worth one unit each.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsUtils;
import com.minelor.platformsdk.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsFireBase extends Analytics {
    /**
     * Assigned in onCreate and null until then; every Firebase call below goes through it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
    }

    @Override
    public void setUserID(String userID) {
        // Null or empty IDs are rejected with a warning, and Firebase's current user ID is left as
        // it was.
        if(!checkParam(userID)){
            WLog("logEvent( setUserID  The parameter is invalid )");
            return ;
        }
        ILog("logEvent( setUserID " + userID + ")");

        mFirebaseAnalytics.setUserId(userID);
    }

    @Override
    public void setUserProperty(String key, String value){
        if(!checkParam(key, value)) {
            WLog("logEvent( setUserProperty  The parameter is invalid )");
            return;
        }

        ILog("logEvent( setUserProperty " + key + "   " + value +" )");
    }

    @Override
    public void setCustomerUID(String receiveSDK, String customerUID) {
        // The receiveSDK argument is ignored. The customer UID goes through setUserProperty under
        // the fixed key customer_openudid, so it gets the same null and empty check.
        setUserProperty("customer_openudid", customerUID);
    }

    /**
     * Returns false on the first null argument or empty String. Objects of other types pass
     * without inspection, so an empty HashMap is accepted. With no arguments it returns true.
     */
    private boolean checkParam(Object...params){
        for(Object obj : params ){
            if(null == obj){
                return false;
            } else if(obj instanceof String){
                if(((String)obj).isEmpty()){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void trackEvent(String key) {
        if(!checkParam(key)){
            ILog("logEvent( trackEvent  The parameter is invalid )");
            return ;
        }

        // Returns early, sending nothing, when a register date is recorded and
        // AnalyticsUtils.isRegularUser reports true for it against the app's first-open date. An
        // empty register date skips this check, and the event is logged.
        if (!EventTracker.getUserRegisterDate().equals("")){
            if (AnalyticsUtils.isRegularUser(EventTracker.getUserRegisterDate(), AnalyticsUtils.getAppFirstOpenDate())){
                return;
            }
        }

        ILog("logEvent( trackEvent " + key + " )");

        convertStandardEvent(key, null, new Bundle());

        mFirebaseAnalytics.logEvent(key, null);
        return;
    }

    @Override
    public void trackEvent(String key, HashMap<String, Object> data) {
        if(!checkParam(key, data)){
            ILog("logEvent( trackEvent  The parameter is invalid )");
            return;
        }

        if (!EventTracker.getUserRegisterDate().equals("")){
            if (AnalyticsUtils.isRegularUser(EventTracker.getUserRegisterDate(), AnalyticsUtils.getAppFirstOpenDate())){
                return;
            }
        }
        ILog("logEvent( trackEvent " + key + " " + data + " )");

        //To avoid not support datatype that firebase event does't support.  use the string to put the data
        Bundle params = new Bundle();
        // convertStandardEvent fills the Bundle in place and returns the key unchanged, so
        // Firebase receives the caller's event name.
        String convertedKey = convertStandardEvent(key, data, params);

        mFirebaseAnalytics.logEvent(convertedKey, params);
        return;
    }

    @Override
    public void trackPurchase(String productId, String productName, double value, int itemAmount, String orderId) {
        ILog("trackPurchase(" + productId + "," + productName + "," + value + "," + itemAmount + "," + orderId + ")");

        if (!EventTracker.getUserRegisterDate().equals("")){
            if (AnalyticsUtils.isRegularUser(EventTracker.getUserRegisterDate(), AnalyticsUtils.getAppFirstOpenDate())){
                return;
            }
        }

        // A missing order ID is replaced with one generated from the current user ID, so the
        // total-valued event always carries a transaction ID.
        if (orderId == null || orderId.isEmpty()) {
            orderId = Analytics.generateRandomTransactionID(getUserID());
        }

        Bundle purchaseParams = new Bundle();
        purchaseParams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        purchaseParams.putString(FirebaseAnalytics.Param.DESTINATION, productName);
        // VALUE is the order total, price times quantity; for example 2.49 × 2 = 4.98.
        purchaseParams.putDouble(FirebaseAnalytics.Param.VALUE, value * itemAmount);
        purchaseParams.putString(FirebaseAnalytics.Param.CURRENCY, getCurrency());

        mFirebaseAnalytics.logEvent("Purchase", purchaseParams);

        // one unit-valued event per rounded currency unit, at least one
        int count = (int)(value*itemAmount + 0.5);
        if (count < 1) count = 1;
        ILog("firebase: report count = " + count);
        for (int i = 0; i < count; i++) {
            // Each unit event gets its own freshly generated transaction ID instead of the order
            // ID.
            orderId = Analytics.generateRandomTransactionID(getUserID());

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
            params.putString(FirebaseAnalytics.Param.DESTINATION, productName);
            params.putDouble(FirebaseAnalytics.Param.VALUE, 1.0);
            params.putString(FirebaseAnalytics.Param.CURRENCY, getCurrency());

            mFirebaseAnalytics.logEvent("ecommerce_purchase", params);
        }
    }

    //====================================Convert Standard Event to Firebase Event===========
    private String convertStandardEvent(String key, HashMap<String, Object> fromData, Bundle params) {
        // Only tgts_track_achieved_level maps data into a Firebase parameter (ACHIEVEMENT_ID from
        // event_attribute). The enter-game and tutorial keys add nothing, and any other key copies
        // every map entry.
        if (key.equals("tgts_track_achieved_level")) {
            /**
             * In Tgts the event is [tgts_track_achieved_level] event_attribute：<LevelType>
             */
            params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, getHMStrValue(fromData, "event_attribute"));
        } else if (key.equals("tgts_track_enter_game")) {
            /**
             * In Tgts the event is [tgts_track_enter_game] no attribute data
             */
        } else if (key.equals("tgts_track_tutorial_completion")) {
            /**
             * In Tgts the event is [tgts_track_tutorial_completion] no attribute data
             */
        } else { // default
            if (fromData != null) {
                for (Map.Entry<String, Object> entry : fromData.entrySet()) {
                    // Values are stored through toString(), so the number 3 arrives as "3". A null
                    // value throws NullPointerException here.
                    params.putString(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        return key;
    }
}
