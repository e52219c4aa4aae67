// Stand-in for Amazon Mobile Analytics' SessionClient.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class SessionClient {
	/**
	 * Only logs; the AWS SDK's resumeSession starts or resumes a session.
	 */
	public void resumeSession() {
		Log.i(MobileAnalyticsManager.TAG, "resumeSession()");
	}

	public void pauseSession() {
		Log.i(MobileAnalyticsManager.TAG, "pauseSession()");
	}
}
