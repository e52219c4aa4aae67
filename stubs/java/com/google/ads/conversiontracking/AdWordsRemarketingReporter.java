// Stand-in for Google's AdWords conversion tracking AdWordsRemarketingReporter.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdWordsRemarketingReporter {
	public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
		// Only logs in this stub, while the real reporter sends the remarketing hit with its
		// custom parameters.
		Log.i(AdWordsConversionReporter.TAG, "remarketing reportWithConversionId(" + conversionId + ", " + customParameters + ")");
	}
}
