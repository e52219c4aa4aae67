// Stand-in for TUNE's com.tune.TuneEvent: logs each value it is given under the event's name.
package com.tune;

import android.util.Log;

import java.util.Date;
import java.util.List;

public class TuneEvent {
	private final String eventName;

	public TuneEvent(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * Values are only logged, never kept on the event, unlike TUNE's TuneEvent, which stores each
	 * one for the measured event.
	 */
	private TuneEvent with(String what, Object value) {
		Log.i(Tune.TAG, eventName + "." + what + "(" + value + ")");
		return this;
	}

	public TuneEvent withRevenue(double revenue) { return with("withRevenue", revenue); }
	public TuneEvent withReceipt(String receiptData, String receiptSignature) { return with("withReceipt", receiptData + ", " + receiptSignature); }
	public TuneEvent withLevel(int level) { return with("withLevel", level); }
	public TuneEvent withQuantity(int quantity) { return with("withQuantity", quantity); }
	public TuneEvent withRating(double rating) { return with("withRating", rating); }
	public TuneEvent withContentId(String contentId) { return with("withContentId", contentId); }
	public TuneEvent withContentType(String contentType) { return with("withContentType", contentType); }
	public TuneEvent withCurrencyCode(String currencyCode) { return with("withCurrencyCode", currencyCode); }
	public TuneEvent withSearchString(String searchString) { return with("withSearchString", searchString); }
	public TuneEvent withAdvertiserRefId(String advertiserRefId) { return with("withAdvertiserRefId", advertiserRefId); }
	public TuneEvent withDate1(Date date) { return with("withDate1", date); }
	public TuneEvent withDate2(Date date) { return with("withDate2", date); }
	public TuneEvent withAttribute1(String value) { return with("withAttribute1", value); }
	public TuneEvent withAttribute2(String value) { return with("withAttribute2", value); }
	public TuneEvent withAttribute3(String value) { return with("withAttribute3", value); }
	public TuneEvent withAttribute4(String value) { return with("withAttribute4", value); }
	public TuneEvent withAttribute5(String value) { return with("withAttribute5", value); }
	public TuneEvent withEventItems(List<TuneEventItem> items) { return with("withEventItems", items); }

	@Override
	public String toString() {
		return "TuneEvent(" + eventName + ")";
	}
}
