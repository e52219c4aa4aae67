/*
 * Callback contract with one end-of-operation method each for price list, login, charge, logout
 * and share results.
 */
package com.minelor.GamePlatformExt;

public interface PlatformExtGameInterface {
	public void CallNativeProductPriceEnd(String priceList);
	public void CallNativeLoginEnd(Object userInfo);
	public void CallNativeChargeEnd(Object chargeResult);
	public void CallNativeLogoutEnd();
	public void CallNativeShareEnd(boolean success);
}
