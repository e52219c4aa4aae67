/*
 * Connects this Analytics subclass to the Tapjoy SDK and forwards lifecycle, user, debug and
 * tracking calls to it. onCreate connects with the "SDKKey" from getInfo() and turns SDK logging
 * on or off from the debug flag. onStart and onStop report the current activity's start and stop.
 * A parameterised event is split into three string fields plus a numeric map that
 * convertToTapjoyValues builds.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;

import com.minelor.platformsdk.Analytics;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsTapjoy extends Analytics {
    /*
    **********************************************************************************************
    * Public methods
    **********************************************************************************************
    */

    @Override
    public void onCreate( Activity activity ) {
        super.onCreate(activity);
        ILog ( "onCreate() keys " + this.getInfo() );
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // The flag is passed as the string "true" or "false" and is read only at connect time;
        // setDebugMode changes Tapjoy's debug state separately afterwards.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", this.isDebugMode() ? "true" : "false");
        String sdkKey = this.getInfo().optString("SDKKey");
        Tapjoy.connect(this.getActivity().getApplicationContext(), sdkKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                DLog("Tapjoy connect success");
            }
            @Override
            public void onConnectFailure() {
                DLog("Tapjoy connect failure");
            }
        });
    }
    @Override
    public void onStart() {
        Tapjoy.onActivityStart(this.getActivity());
    }
    @Override
    public void onStop() {
        Tapjoy.onActivityStop(this.getActivity());
    }
    @Override
    public void setUserID(String userID) {
        // The base field is updated as well, so the local state matches what Tapjoy was given.
        _userID = userID;
        Tapjoy.setUserID(userID);
    }
    @Override
    public void setDebugMode(boolean isDebugMode) {
        _debugMode = isDebugMode;
        Tapjoy.setDebugEnabled(isDebugMode);
    }
    @Override
    public void trackEvent(String eventName) {
        ILog ( "trackEvent(" + eventName + ")" );
        Tapjoy.trackEvent(eventName);
    }

    /**
     * Example: {value_name:"coins", value:5, value2:3, level:7} gives {"coins":5, "level":7}.
     * value2 is dropped because it has no value_name2, and a name without its value maps to 0.
     */
    private HashMap<String, Number> convertToTapjoyValues(HashMap<String, Object> params) {
        HashMap<String, Number> values = new HashMap<>();
        Object valueName = params.get("value_name");
        // A non-Number value throws ClassCastException here, which the catch in trackEvent logs.
        long value = params.get("value") == null ? 0 : ((Number)params.get("value")).longValue();
        Object value2Name = params.get("value_name2");
        long value2 = params.get("value2") == null ? 0 : ((Number)params.get("value2")).longValue();
        Object value3Name = params.get("value_name3");
        long value3 = params.get("value3") == null ? 0 : ((Number)params.get("value3")).longValue();
        if (valueName != null)
            values.put(valueName.toString(), value);
        if (value2Name != null)
            values.put(value2Name.toString(), value2);
        if (value3Name != null)
            values.put(value3Name.toString(), value3);

        // This loop runs after the named slots, so a numeric key that matches a value name
        // replaces that slot's value. Non-numeric entries are skipped.
        Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object object = entry.getValue();
            if (object != null) {
                // The raw value, value2 and value3 keys are left out so those numbers appear only
                // under their names.
                if (object instanceof Number && !key.equals("value") && !key.equals("value2") && !key.equals("value3"))
                    values.put(key, (Number)object);
            }
        }
        return values;
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, Object> params) {
        ILog ( "trackEvent(" + eventName + "," + params + ")" );
        try {
            // Missing keys become empty strings rather than null.
            String category = params.get("category") == null ? "" : params.get("category").toString();
            String parameter1 = params.get("parameter1") == null ? "" : params.get("parameter1").toString();
            String parameter2 = params.get("parameter2") == null ? "" : params.get("parameter2").toString();
            Tapjoy.trackEvent(category, eventName, parameter1, parameter2, convertToTapjoyValues(params) );
        } catch( Exception e ) {
            // A null params map or a bad value type ends up here, so the event is logged as failed
            // and not thrown.
            ELog ("track event failed", e);
        }
    }
    @Override
    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
        ILog( "trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")" );
        // Revenue is the total, quantity times unitPrice; for example 3 × 0.99 gives 2.97. The
        // productName and transactionID values are only logged.
        Tapjoy.trackPurchase(productID, this.getCurrency(), quantity * unitPrice, null);
    }
    @Override
    public String getVersion() { return "Tapjoy11.5.1"; }
}
