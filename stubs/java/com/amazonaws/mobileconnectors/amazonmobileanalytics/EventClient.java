// Stand-in for Amazon Mobile Analytics' EventClient: logs the events it would record and submit.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class EventClient {
	public AnalyticsEvent createEvent(String eventType) {
		Log.i(MobileAnalyticsManager.TAG, "createEvent(" + eventType + ")");
		return new AnalyticsEvent(eventType);
	}

	public void recordEvent(AnalyticsEvent event) {
		Log.i(MobileAnalyticsManager.TAG, "recordEvent(" + event + ")");
	}

	public void submitEvents() {
		Log.i(MobileAnalyticsManager.TAG, "submitEvents()");
	}
}
