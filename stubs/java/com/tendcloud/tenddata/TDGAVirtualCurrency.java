// Stand-in for TalkingData Game Analytics' com.tendcloud.tenddata.TDGAVirtualCurrency: logs each charge.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	/**
	 * Only logs in this stub, while the real SDK reports the charge to TalkingData.
	 */
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		Log.i(TalkingDataGA.TAG, "onChargeRequest(" + orderId + ", " + iapId + ", " + currencyAmount + ", " + currencyType
				+ ", " + virtualCurrencyAmount + ", " + paymentType + ")");
	}

	public static void onChargeSuccess(String orderId) {
		Log.i(TalkingDataGA.TAG, "onChargeSuccess(" + orderId + ")");
	}
}
