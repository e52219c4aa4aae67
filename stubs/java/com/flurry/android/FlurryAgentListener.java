// Stand-in for Flurry Analytics' com.flurry.android.FlurryAgentListener.
package com.flurry.android;

public interface FlurryAgentListener {
	void onSessionStarted();
}
