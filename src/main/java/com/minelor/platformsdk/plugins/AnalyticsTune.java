/*
 * Bridges the shared Analytics interface to the Tune SDK singleton. onCreate calls Tune.init with
 * the AdvertiserID and ConversionKey from the info config, then attaches device, Android and MAC
 * identifiers. Later calls reach the same instance through Tune.getInstance(). Events are built as
 * TuneEvent objects whose fields are filled from a params map by fixed key names. Purchases become
 * a single-item "purchase" event. Most Tune calls sit inside try/catch, so an SDK failure is
 * logged rather than thrown to the caller.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsManager;
import com.minelor.platformsdk.AnalyticsUtils;
import com.tune.Tune;
import com.tune.TuneEvent;
import com.tune.TuneEventItem;
import com.tune.TuneGender;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnalyticsTune extends Analytics {
    /*
    **********************************************************************************************
    * Public methods
    **********************************************************************************************
    */
    @Override
    public void onCreate( Activity activity ) {
        super.onCreate(activity);
        ILog ( this.getName() + " onCreate() keys " + this.getInfo() );
        try {
            String advertiserID = this.getInfo().optString("AdvertiserID");
            String conversionKey = this.getInfo().optString("ConversionKey");
            Tune.init(activity, advertiserID, conversionKey);
            // The device id is the customer UID that AnalyticsManager returns for an empty SDK
            // name.
            Tune.getInstance().setDeviceId( AnalyticsManager.sharedInstance().getCustomerUID("") );
            Tune.getInstance().setAndroidId( AnalyticsUtils.getAndroidId() );
            Tune.getInstance().setAndroidId(Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            Tune.getInstance().setDeviceId( AnalyticsManager.sharedInstance().getCustomerUID("") );
            // The inner try catches only NullPointerException, for example when the Wi-Fi service
            // or its connection info is null. If the MAC address cannot be read, the identifiers
            // already set are kept and init still counts as done.
            try {
                WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String macAddress = wm.getConnectionInfo().getMacAddress();
                Tune.getInstance().setMacAddress(macAddress);
            } catch( NullPointerException e) {
                e.printStackTrace();
            }
        } catch( Exception e ) {
            ELog("Init Tune failed", e);
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        // Each resume records the activity's referral sources and then a session, in that order.
        Tune.getInstance().setReferralSources(this.getActivity());
        Tune.getInstance().measureSession();
    }
    @Override
    public void setUserID(String userID) {
        Tune.getInstance().setUserId(userID);
    }
    @Override
    public void setExistingUser(boolean isExistingUser) {
        Tune.getInstance().setExistingUser(isExistingUser);
    }
    @Override
    public void setAge(int age ) {
        // The age is stored in the base-class field as well as sent to Tune.
        _age = age;
        Tune.getInstance().setAge(age);
    }
    @Override
    public void setGender(String gender) {
        _gender = gender;
        // Only the exact lowercase strings "m" and "f" are mapped. Any other value is stored in
        // _gender but only logged, and Tune's gender is left as it was.
        if ( _gender.equals( "m" ) )
            Tune.getInstance().setGender(TuneGender.MALE);
        else if ( _gender.equals("f"))
            Tune.getInstance().setGender(TuneGender.FEMALE);
        else
            Log.d(this.getName(), "setGender(" + gender +") Wrong gender value" );
    }
    @Override
    public void setDebugMode(boolean isDebugMode) {
        _debugMode = isDebugMode;
        // Before initialization the flag is only stored in _debugMode and is not sent to Tune.
        if ( _initialized ) {
            Tune.getInstance().setDebugMode(isDebugMode);
        }
    }
    @Override
    public void trackEvent(String eventName, HashMap<String, Object> params) {
        ILog("trackEvent(" + eventName + "," + params + ")");
        try {
            TuneEvent event = new TuneEvent(eventName);
            if (params != null) {
                Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    Object value = entry.getValue();
                    String key = entry.getKey();
                    // Numeric keys such as revenue, level, quantity and rating must hold a Number,
                    // and date keys must hold a Date. A value of the wrong type throws, and the
                    // catch below drops the whole event.
                    if (key.equals("revenue")) {
                        event.withRevenue(((Number) value).doubleValue());
                    } else if (key.equals("receipt")) {
                        // The signature is read from "receipt_sigature" and defaults to "". When
                        // the loop itself reaches that key, it falls to the final branch and is
                        // logged as unsupported.
                        String signature = params.get("receipt_sigature") == null ? "" : params.get("receipt_sigature").toString();
                        event.withReceipt(value.toString(), signature);
                    } else if (key.equals("level")) {
                        event.withLevel(((Number) value).intValue());
                    } else if (key.equals("quantity")) {
                        event.withQuantity(((Number) value).intValue());
                    } else if (key.equals("rating")) {
                        event.withRating(((Number) value).intValue());
                    } else if (key.equals("content_id")) {
                        event.withContentId(value.toString());
                    } else if (key.equals("content_type")) {
                        event.withContentType(value.toString());
                    } else if (key.equals("currency")) {
                        event.withCurrencyCode(value.toString());
                    } else if (key.equals("search_string")) {
                        event.withSearchString(value.toString());
                    } else if (key.equals("advertiser_id")) {
                        event.withAdvertiserRefId(value.toString());
                    } else if (key.equals("date1")) {
                        event.withDate1((Date) value);
                    } else if (key.equals("date2")) {
                        event.withDate2((Date) value);
                    } else if (key.equals("attribute1") || key.equals("parameter1")) {
                        event.withAttribute1(value.toString());
                    } else if (key.equals("attribute2") || key.equals("parameter2")) {
                        event.withAttribute2(value.toString());
                    } else if (key.equals("attribute3") || key.equals("parameter3")) {
                        event.withAttribute3(value.toString());
                    } else if (key.equals("attribute4") || key.equals("parameter4")) {
                        event.withAttribute4(value.toString());
                    } else if (key.equals("attribute5") || key.equals("parameter5")) {
                        event.withAttribute5(value.toString());
                    } else {
                        // Unrecognized keys are logged and skipped, and the rest of the event is
                        // still sent.
                        DLog(this.getName() + " Param(" + key + "," + value.toString() + ") is not support, discard");
                    }
                }
            }
            Tune.getInstance().measureEvent(event);
        } catch( Exception e ) {
            ELog ("trackEvent failed", e);
        }
    }
    @Override
    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
        ILog("trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")");
        try {
            // Add a single item purchased to the list of items
            TuneEventItem eventItem = new TuneEventItem(productID);
            // Item revenue and event revenue are both quantity times unit price, so 2 items at
            // 4.99 give 9.98 in each place.
            eventItem.revenue = quantity * unitPrice;
            eventItem.unitPrice = unitPrice;
            eventItem.quantity = quantity;
            List<TuneEventItem> eventItems = new ArrayList<TuneEventItem>();
            eventItems.add(eventItem);

            TuneEvent event = new TuneEvent("purchase");
            event.withEventItems(eventItems);

            event.withRevenue(quantity * unitPrice);
            event.withCurrencyCode(this.getCurrency());
            // The transaction id is sent as the advertiser reference id, and the currency comes
            // from the base class.
            event.withAdvertiserRefId(transactionID);
            Tune.getInstance().measureEvent(event);
        } catch( Exception e ) {
            ELog ("trackPurchase failed", e);
        }
    }
    @Override
    public String getVersion() { return "Tune4.0.3"; }
}
