/*
 * Forwards the shared analytics calls to the AWS Mobile Analytics manager. onCreate builds the
 * manager from the AppID and CognitoID entries of getInfo(). onResume and onPause resume and pause
 * its session, and the tracking methods record events through its event client. Recorded events
 * are queued and only handed off when submitEvents runs: on pause, on some tracked events, and
 * after each purchase.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.monetization.CustomMonetizationEventBuilder;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsAmazon extends Analytics {
    /**
     * Stays null when initialization throws. The lifecycle methods check for null, while the
     * tracking methods rely on their catch blocks.
     */
    private MobileAnalyticsManager analytics = null;
    /**
     * Counts trackEvent calls over the life of this object and decides when the queue is flushed.
     */
    private long trackedEventCount = 0;

    public void onCreate(Activity activity) {
        super.onCreate(activity);
        try {
            ILog("onCreate() keys " + getInfo());

            String appID = getInfo().optString("AppID");
            String cognitoID = getInfo().optString("CognitoID");

            analytics = MobileAnalyticsManager.getOrCreateInstance(activity.getApplicationContext(), appID, cognitoID);
        } catch (InitializationException ex) {
            ELog("Failed to initialize AWS", ex);
        }
    }

    public void onResume() {
        if (null != analytics) {
            analytics.getSessionClient().resumeSession();
        }
    }

    public void onPause() {
        if (null != analytics) {
            analytics.getSessionClient().pauseSession();
            // Flushes the queue on pause so events recorded since the last submit are handed off
            // when the app pauses.
            analytics.getEventClient().submitEvents();
        }
    }

    public void trackEvent(String eventName, HashMap<String, Object> params) {
        ILog("trackEvent(" + eventName + "," + params + ")");
        try {
            AnalyticsEvent anEvent = analytics.getEventClient().createEvent(eventName);

            if (null != params && !params.isEmpty()) {
                // AnalyticsUtils turns each value into a string, because event attributes are set
                // here as string key/value pairs.
                HashMap<String, String> convertedParams = AnalyticsUtils.convertToStringMap(params);
                Iterator<Map.Entry<String, String>> iter = convertedParams.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    anEvent.withAttribute(key, value);
                }
            }

            analytics.getEventClient().recordEvent(anEvent);

            // Submit the queued events on every fifth tracked event
            if (trackedEventCount++ % 5 == 0) {
                analytics.getEventClient().submitEvents();
            }
        } catch (Exception ex) {
            ELog("trackEvent failed", ex);
        }
    }

    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
        ILog("trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")");
        try {
            EventClient eventClient = analytics.getEventClient();
            CustomMonetizationEventBuilder builder = CustomMonetizationEventBuilder.create(eventClient);

            // Only store, product ID, price, quantity and currency go into the monetization event;
            // productName and transactionID appear only in the log line above.
            builder.withStore(AnalyticsUtils.getMarketType());
            builder.withProductId(productID);
            builder.withItemPrice(unitPrice);
            builder.withQuantity((double) quantity);
            builder.withCurrency(getCurrency());

            AnalyticsEvent purchaseEvent = builder.build();
            eventClient.recordEvent(purchaseEvent);
            // Purchases are submitted at once instead of waiting for the trackEvent counter.
            eventClient.submitEvents();
        } catch (Exception ex) {
            ELog("trackPurchase failed", ex);
        }
    }

    public String getVersion() {
        return "AmazonMobileAnalytics3.10.1";
    }
}
