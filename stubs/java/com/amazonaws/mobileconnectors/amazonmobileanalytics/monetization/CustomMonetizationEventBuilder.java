// Stand-in for Amazon Mobile Analytics' CustomMonetizationEventBuilder: builds the purchase event through the EventClient.
package com.amazonaws.mobileconnectors.amazonmobileanalytics.monetization;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;

public class CustomMonetizationEventBuilder {
	private final EventClient eventClient;
	private String store;
	private String productId;
	private double itemPrice;
	private Double quantity;
	private String currency;

	private CustomMonetizationEventBuilder(EventClient eventClient) {
		this.eventClient = eventClient;
	}

	public static CustomMonetizationEventBuilder create(EventClient eventClient) {
		return new CustomMonetizationEventBuilder(eventClient);
	}

	public CustomMonetizationEventBuilder withStore(String store) { this.store = store; return this; }
	public CustomMonetizationEventBuilder withProductId(String productId) { this.productId = productId; return this; }
	public CustomMonetizationEventBuilder withItemPrice(double itemPrice) { this.itemPrice = itemPrice; return this; }
	public CustomMonetizationEventBuilder withQuantity(Double quantity) { this.quantity = quantity; return this; }
	public CustomMonetizationEventBuilder withCurrency(String currency) { this.currency = currency; return this; }

	public AnalyticsEvent build() {
		return eventClient.createEvent("_monetization.purchase")
				.withAttribute("_store", store)
				.withAttribute("_product_id", productId)
				.withAttribute("_item_price", String.valueOf(itemPrice))
				.withAttribute("_quantity", String.valueOf(quantity))
				.withAttribute("_currency", currency);
	}
}
