// Stand-in for TeaAgent's com.ss.android.common.lib.EventUtils: logs the purchase and register events.
package com.ss.android.common.lib;

import android.util.Log;

import com.ss.android.common.applog.TeaAgent;

public class EventUtils {
	/**
	 * Only logs in this stub, while the real SDK records and sends this purchase event.
	 */
	public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
			String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
		Log.i(TeaAgent.TAG, "setPurchase(" + contentType + ", " + contentName + ", " + contentId + ", " + contentNumber + ", "
				+ paymentChannel + ", " + currency + ", " + isSuccess + ", " + currencyAmount + ")");
	}

	public static void setRegister(String method, boolean isSuccess) {
		Log.i(TeaAgent.TAG, "setRegister(" + method + ", " + isSuccess + ")");
	}
}
