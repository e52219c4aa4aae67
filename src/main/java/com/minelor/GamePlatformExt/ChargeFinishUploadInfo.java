/*
 * Plain holder pairing a currency with a revenue amount.
 */
package com.minelor.GamePlatformExt;

public class ChargeFinishUploadInfo {
	public	String currency;
	public	double revenue;	
}
