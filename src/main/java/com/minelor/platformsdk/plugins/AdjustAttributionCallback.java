/*
 * Callback that receives attribution details as eight strings, from the tracker token to adid.
 */
package com.minelor.platformsdk.plugins;

public interface AdjustAttributionCallback {
	void onAttributionCallback(String trackerToken, String trackerName, String network, String campaign, String adgroup, String creative, String clickLabel, String adid);
}
