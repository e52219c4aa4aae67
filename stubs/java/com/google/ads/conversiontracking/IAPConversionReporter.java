// Stand-in for Google's AdWords conversion tracking IAPConversionReporter.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class IAPConversionReporter {
	public static void reportWithProductId(Context context, String productId, String price, boolean isRepeatable) {
		// Only logs in this stub, while the real reporter sends the in-app purchase conversion.
		Log.i(AdWordsConversionReporter.TAG, "reportWithProductId(" + productId + ", " + price + ", " + isRepeatable + ")");
	}
}
