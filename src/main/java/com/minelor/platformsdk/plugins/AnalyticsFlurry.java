/*
 * Adapts the shared Analytics interface to the Flurry agent through static FlurryAgent calls, so
 * the class holds no Flurry object of its own. onCreate registers a session listener and
 * initialises the agent with the APIKey from getInfo(). onStart and onStop then open and close a
 * session around the activity's visible lifetime. Profile setters copy values into base-class
 * fields before passing them on, and event methods turn parameter maps into string maps with
 * AnalyticsUtils. setDebugMode and setLogLevel push their settings to Flurry only once
 * _initialized is set.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.Constants;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryInstallReceiver;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsUtils;

import java.util.HashMap;

public class AnalyticsFlurry  extends Analytics {

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        ILog("onCreate() keys" + getInfo());
        // Registered ahead of init, so it is in place when the first session begins.
        FlurryAgent.setFlurryAgentListener(new FlurryAgentListener() {
            @Override
            public void onSessionStarted() {
                ALog("Flurry session started, session id:" + FlurryAgent.getSessionId());
            }
        });
        String appID = getInfo().optString("APIKey");
        FlurryAgent.init(activity, appID);
    }

    @Override
    public void onStart() {
        // Paired with onEndSession in onStop; both use the activity stored by the base class.
        FlurryAgent.onStartSession(getActivity());
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only install-referrer intents delivered as activity results are forwarded. Null data or
        // any other action returns without touching Flurry.
        if (data == null || !"com.android.vending.INSTALL_REFERRER".equals(data.getAction())) {
            return;
        }
        FlurryInstallReceiver flurryInstallReceiver = new FlurryInstallReceiver();
        flurryInstallReceiver.onReceive(getActivity(), data);
    }

    @Override
    public void setAge(int age) {
        _age = age;
        FlurryAgent.setAge(age);
    }

    @Override
    public void setGender(String gender) {
        // Only "m" and "f" are accepted. Any other value, including null, logs a warning and
        // leaves both _gender and Flurry's gender unchanged.
        if ("m".equals(gender)) {
            _gender = gender;
            FlurryAgent.setGender(Constants.MALE);
        } else if ("f".equals(gender)) {
            _gender = gender;
            FlurryAgent.setGender(Constants.FEMALE);
        } else {
            WLog("setGender(" + gender + ") invalid gender value");
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // A value equal to the current one is ignored. Before _initialized is set the flag is only
        // stored, and Flurry is not told.
        if (_debugMode != debugMode) {
            _debugMode = debugMode;

            if (_initialized) {
                FlurryAgent.setLogEnabled(debugMode);
            }
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        _logLevel = logLevel;
        if (_initialized) {
            // Maps SDK levels to Android log priorities, with LogLevelNone becoming ASSERT, the
            // least verbose. An unrecognised level is still stored in _logLevel but leaves
            // Flurry's level as it was.
            if(LogLevelNone == _logLevel){
                FlurryAgent.setLogLevel(Log.ASSERT);
            }
            else if(LogLevelError == _logLevel){
                FlurryAgent.setLogLevel(Log.ERROR);
            }
            else if(LogLevelWarn == _logLevel){
                FlurryAgent.setLogLevel(Log.WARN);
            }
            else if(LogLevelInfo == _logLevel){
                FlurryAgent.setLogLevel(Log.INFO);
            }
            else if(LogLevelDebug == _logLevel){
                FlurryAgent.setLogLevel(Log.DEBUG);
            }
            else if(LogLevelVerbose == _logLevel){
                FlurryAgent.setLogLevel(Log.VERBOSE);
            }
        }
    }
    @Override
    public void trackError(String errorID, String errorMessage, Throwable throwable) {
        ILog("trackError(" + errorID + "," + errorMessage + "," + throwable +")");
        FlurryAgent.onError(errorID, errorMessage, throwable);
    }

    @Override
    public void trackEvent(String eventID) {
        ILog("trackEvent(" + eventID +")");

        FlurryAgent.logEvent(eventID);
    }

    @Override
    public void trackEvent(String eventID, HashMap<String,Object> parameters) {
        DLog("trackEvent(" + eventID + "," + parameters + ")");

        // Flurry takes string values, so the map goes through AnalyticsUtils.convertToStringMap
        // first.
        FlurryAgent.logEvent(eventID, AnalyticsUtils.convertToStringMap(parameters));
    }

    @Override
    public void trackTimedEventBegin(String eventID) {
        ILog("trackTimedEventBegin(" + eventID +")");

        // The true flag starts a timed event; trackTimedEventEnd with the same event ID closes it.
        FlurryAgent.logEvent(eventID, true);
    }

    @Override
    public void trackTimedEventBegin(String eventID, HashMap<String,Object> parameters) {
        ILog("trackTimedEventBegin(" + eventID + "," + parameters + ")");

        FlurryAgent.logEvent(eventID, AnalyticsUtils.convertToStringMap(parameters), true);
    }

    @Override
    public void trackTimedEventEnd(String eventID) {
        ILog("trackTimedEventEnd(" + eventID +")");

        FlurryAgent.endTimedEvent(eventID);
    }

    @Override
    public void trackTimedEventEnd(String eventID, HashMap<String,Object> parameters) {
        ILog("trackTimedEventEnd(" + eventID + "," + parameters + ")");

        FlurryAgent.endTimedEvent(eventID, AnalyticsUtils.convertToStringMap(parameters));
    }

    @Override
    public void trackPurchase(String productID, String productName, double price, int itemAmount, String orderID) {
        ILog("trackPurchase(" + productID + "," + productName + "," + price + "," + itemAmount + "," + orderID + ")");
        try {
            HashMap<String, String> purchaseParameters = new HashMap<String, String>();
            purchaseParameters.put("productID", productID);
            purchaseParameters.put("productName", productName);
            // Price and quantity are sent separately as strings, so 0.99 and 3 become "0.99" and
            // "3"; no total is computed.
            purchaseParameters.put("unitPrice", Double.toString(price));
            purchaseParameters.put("quantity", Integer.toString(itemAmount));
            // The order ID is sent as given, with no generated fallback.
            purchaseParameters.put("transactionID", orderID);
            // customer_uid carries whatever _userID was last stored, for instance by
            // setCustomerUID below.
            purchaseParameters.put("customer_uid", _userID);

            FlurryAgent.logEvent("purchase", purchaseParameters);
        } catch (Exception ex) {
            ELog("trackPurchase failed", ex);
        }
    }

    @Override
    public void setCustomerUID(String receiveSDK, String customerUID) {
        // receiveSDK is ignored. The UID is stored in _userID for later purchase events and is
        // also sent to Flurry.
        _userID = customerUID;
        FlurryAgent.setUserId(customerUID);
    }

    @Override
    public String getVersion() {
        // A fixed label, not read from the Flurry library.
        return "Flurry6.2.0";
    }
}
