// Stand-in for Google's AdWords conversion tracking AdWordsAutomatedUsageReporter.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {
	public static void enableAutomatedUsageReporting(Context context, String conversionId) {
		// Only logs in this stub, while the real reporter turns on automated usage reporting to
		// AdWords.
		Log.i(AdWordsConversionReporter.TAG, "enableAutomatedUsageReporting(" + conversionId + ")");
	}
}
