/*
 * Callback handed a deep link Uri, answering with a boolean result.
 */
package com.minelor.platformsdk.plugins;

import android.net.Uri;

public interface AdjustDeeplinkResponseCallback {
	boolean onDeeplinkResponseCallback(Uri deepLink);
}
