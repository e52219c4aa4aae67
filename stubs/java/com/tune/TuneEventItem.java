// Stand-in for TUNE's com.tune.TuneEventItem: one purchased item.
package com.tune;

public class TuneEventItem {
	public String itemname;
	public double revenue;
	public double unitPrice;
	public int quantity;

	public TuneEventItem(String itemName) {
		itemname = itemName;
	}

	@Override
	public String toString() {
		return "TuneEventItem(" + itemname + ", revenue=" + revenue + ", unitPrice=" + unitPrice + ", quantity=" + quantity + ")";
	}
}
