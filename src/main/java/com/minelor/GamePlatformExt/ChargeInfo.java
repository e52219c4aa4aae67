/*
 * Plain mutable holder for a charge's order, product, player, server, price, quantity and extra
 * data, plus a quick-charge flag.
 */
package com.minelor.GamePlatformExt;

public class ChargeInfo {
	public int RuningID;
	public String OrderID;
	public String sku;
	public String NotifyUrl;
	public int PlayerLevel;
	public String PlayerID;
	public String PlayerName;
	public double Price;
	public int Quantity;
	public int ServerID;
	public String ServerName;
	public String Passport;
	public String ext_data;

	public boolean isQuickCharge;
}
