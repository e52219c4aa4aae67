// Stand-in for Amazon Mobile Analytics' AnalyticsEvent: logs each attribute under the event type.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class AnalyticsEvent {
	private final String eventType;

	AnalyticsEvent(String eventType) {
		this.eventType = eventType;
	}

	public AnalyticsEvent withAttribute(String name, String value) {
		Log.i(MobileAnalyticsManager.TAG, eventType + ".withAttribute(" + name + ", " + value + ")");
		return this;
	}

	@Override
	public String toString() {
		return eventType;
	}
}
