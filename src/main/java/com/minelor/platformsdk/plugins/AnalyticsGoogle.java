/*
 * Reports events and purchases to Google Analytics through a single Tracker. onCreate builds it
 * from the TrackingID in getInfo() and switches on exception reporting, advertising-ID collection
 * and automatic activity tracking. Every hit is sent through getDefaultTracker, so onCreate must
 * run before any tracking call. Events become event hits whose fields come from the parameter map.
 * Purchases become screen-view hits carrying an ecommerce product and a purchase action. Errors in
 * both paths are caught and logged, not thrown.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsGoogle  extends Analytics {
  
	private Tracker mTracker;
    
    /**
     * Returns the tracker built in onCreate, or null before that; synchronized guards only this
     * read.
     */
    public synchronized Tracker getDefaultTracker() {
            return mTracker;
    }
    
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        ILog("onCreate() keys " + getInfo());

        Application application = activity.getApplication();

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
        String trackingID = getInfo().optString("TrackingID");
        mTracker = analytics.newTracker(trackingID);
        mTracker.enableExceptionReporting(true);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);
    }

    @Override
    public void trackEvent(String eventID, HashMap<String,Object> parameters) {
        ILog("trackEvent(" + eventID + "," + parameters + ") invoked!");
        
        try {
        	
        	HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // The event ID is the default action; a parameter named "action" overrides it.
            builder.setAction(eventID);
            if (parameters != null) {
            	
				// Four keys map to built-in event fields: label, action, category and value. Every
				// other key is set as a raw hit field with its value as a string. For example
				// {label: "boss", value: 5} gives label "boss" and value 5.
				for (Iterator<Map.Entry<String,Object>> iter = parameters.entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry<String,Object> entry = iter.next();
					Object value = entry.getValue();
					String key = entry.getKey();
					if (key.equals("label")) {
						builder.setLabel(value.toString());
					} else if (key.equals("action")) {
						builder.setAction(value.toString());
					} else if (key.equals("category")) {
						builder.setCategory(value.toString());
					} else if (key.equals("value")) {
						// The value must be a Number. A String here throws ClassCastException, and
						// a null value anywhere in the loop throws NullPointerException; the catch
						// below logs either one, and no hit is sent.
						builder.setValue(((Number)value).longValue());
					} else {
						builder.set(key, value.toString());
					}
				}
			}
			getDefaultTracker().send(builder.build());
        	
        } catch (Exception ex) {
            ELog("trackEvent failed", ex);
        }
    }

    @Override
    public void trackEvent(String category, HashMap<String,Object> parameters, double value) {
    	ILog("trackEvent(" + category + "," + parameters + "," + value + ")");
    	// The map is copied, so adding the value entry leaves the caller's map untouched.
    	parameters = parameters != null ? new HashMap<String,Object>(parameters) : new HashMap<String,Object>();
    	// The double is truncated to a long, so 3.9 becomes 3, and the key check above routes it
    	// into the hit's value field.
    	parameters.put("value", (long)value);
    	// The first argument is passed on as the event ID, so it becomes the hit's action, not its
    	// category, unless parameters supplies those keys.
    	trackEvent(category, parameters);
    }

	private void measureAction() {
		Product product = new Product()
				.setId("P12345")
				.setName("Android Warhol T-Shirt")
				.setCategory("Apparel/T-Shirts")
				.setBrand("Google")
				.setVariant("Black")
				.setPosition(1)
				.setCustomDimension(1, "Member");
		ProductAction productAction = new ProductAction(ProductAction.ACTION_CLICK)
				.setProductActionList("Search Results");
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product)
				.setProductAction(productAction);
		Tracker t = getDefaultTracker();
		t.setScreenName("searchResults");
		t.send(builder.build());
	}

    private void measureImpression() {
        Product product = new Product()
                .setId("P12345")
                .setName("Android Warhol T-Shirt")
                .setCategory("Apparel/T-Shirts")
                .setBrand("Google")
                .setVariant("Black")
                .setPosition(1)
                .setCustomDimension(1, "Member");
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addImpression(product, "Search Results");
        Tracker t = getDefaultTracker();
        t.setScreenName("searchResults");
        t.send(builder.build());
    }

	private void measureTransaction() {
		Product product = new Product()
				.setId("P12345")
				.setName("Android Warhol T-Shirt")
				.setCategory("Apparel/T-Shirts")
				.setBrand("Google")
				.setVariant("black")
				.setPrice(29.2)
				.setCouponCode("APPARELSALE")
				.setQuantity(1);

		// Transaction level variables
		ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId("T12345")
                .setTransactionAffiliation("Google Store - Online")
                .setTransactionRevenue(37.39)
                .setTransactionTax(2.85)
                .setTransactionShipping(5.34)
                .setTransactionCouponCode("SUMMER2013");
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product)
				.setProductAction(productAction);

		Tracker t = getDefaultTracker();
		t.setScreenName("transaction");
		t.send(builder.build());
	}

    @Override
    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
        ILog("trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID + ")");

        try {
			Product product = new Product()
					.setId(productID)
					.setName(productName)
					.setPrice(unitPrice)
					.setQuantity(quantity)
					.setBrand("MineLor");
			// Revenue is unit price times quantity; for example 0.99 × 3 = 2.97.
			double revenue = unitPrice * quantity;
			// A blank transaction ID is replaced with one generated from the current user ID.
			if (transactionID == null || transactionID.isEmpty()) {
				transactionID = Analytics.generateRandomTransactionID(getUserID());
			}
			// Affiliation comes from AnalyticsUtils.getMarketType(), and tax is fixed at 30% of
			// revenue, so 2.97 reports 0.891 tax.
			ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
					.setTransactionId(transactionID)
					.setTransactionAffiliation(AnalyticsUtils.getMarketType())
					.setTransactionRevenue(revenue)
					.setTransactionTax(0.3 * revenue);

			HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
					.addProduct(product).setProductAction(productAction);

			Tracker t = getDefaultTracker();
			// The screen name is set on the shared tracker, not on the builder, so later hits from
			// this tracker also carry "transaction" until it is changed.
			t.setScreenName("transaction");
			t.send(builder.build());
        } catch (Exception ex) {
            ELog("trackPurchase failed", ex);
        }
    }
    
    @Override
    public String getVersion() {
        // A fixed label, not read from the library.
        return "Google3.10.1";
    }
}
