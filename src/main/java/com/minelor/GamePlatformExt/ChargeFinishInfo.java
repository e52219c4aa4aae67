/*
 * Plain data holder for a finished charge: receipt, currency, price, extra params and flags for
 * success and statistics.
 */
package com.minelor.GamePlatformExt;

import java.util.Set;

public class ChargeFinishInfo {
	public String receiptID;
	public String currency;
	public double  price;
	public Set<Object> params;
	
	public boolean isSucess;
	public boolean isStatistics;
}
