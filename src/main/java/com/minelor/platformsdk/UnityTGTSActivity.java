/*
 * Unity player activity that logs each lifecycle step and forwards it to EventTracker, passing
 * itself only on creation.
 */
package com.minelor.platformsdk;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class UnityTGTSActivity extends UnityPlayerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the Unity activity's own setup, so the tracker receives an activity that is
		// already created.
		EventTracker.onCreate(this);

	}

	@Override
	protected void onPause() {
		AnalyticsLogger.ILog("[UnityPlayerActivity] onPause()");
		super.onPause();
		EventTracker.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsLogger.ILog("[UnityPlayerActivity] onResume()");
		super.onResume();
		EventTracker.onResume();
	}

	@Override
	protected void onStart() {
		AnalyticsLogger.ILog("[UnityPlayerActivity] onStart()");
		super.onStart();
		EventTracker.onStart();
	}

	@Override
	protected void onStop() {
		AnalyticsLogger.ILog("[UnityPlayerActivity] onStop()");
		// Unlike the other steps, the tracker hears of the stop before the activity's own stop
		// runs.
		EventTracker.onStop();
		super.onStop();
	}
}
