// Stand-in for Google's AdWords conversion tracking AdWordsConversionReporter: logs each conversion.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
	static final String TAG = "AdWordsConversion";

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		Log.i(TAG, "reportWithConversionId(" + conversionId + ", " + label + ", " + value + ", " + isRepeatable + ")");
	}
}
