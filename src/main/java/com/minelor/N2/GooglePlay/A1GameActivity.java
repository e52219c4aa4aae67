/*
 * Unity host activity that forwards Android lifecycle callbacks to EventTracker and
 * PluginActivityManager after the base class has handled each one. onCreate quits any existing
 * Unity player, runs the base setup, publishes the activity in a static field, initializes device
 * info and event tracking, and then notifies plugins. onDestroy clears that static field. The
 * native "bridge" library is loaded when the class loads, so the two native test methods can bind.
 */
package com.minelor.N2.GooglePlay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.minelor.GamePlatformSdk.PluginActivityManager;
import com.minelor.enginenew.utils.system.CommonUtils;
import com.minelor.enginenew.utils.system.DeviceInfo;
import com.minelor.platformsdk.EventTracker;
import com.unity3d.player.UnityPlayerActivity;

public class A1GameActivity extends UnityPlayerActivity {
	public static UnityPlayerActivity gameActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Quits and drops any Unity player left on this instance before the base onCreate runs.
		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
			mUnityPlayer = null;
		}

		super.onCreate(savedInstanceState);

		gameActivity = this;

		DeviceInfo.init();
		setThirdparty();

		// Runs after the tracker setup, so plugin OnCreate code already sees gameActivity set.
		PluginActivityManager.GetInstance().OnCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EventTracker.onActivityResult(requestCode, resultCode, data);
		PluginActivityManager.GetInstance().OnActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start goes only to EventTracker and restart only to the plugins; neither callback
		// reaches both forwarders.
		EventTracker.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause();
		PluginActivityManager.GetInstance().OnPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventTracker.onStop();
		PluginActivityManager.GetInstance().OnStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume();
		PluginActivityManager.GetInstance().OnResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PluginActivityManager.GetInstance().OnRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PluginActivityManager.GetInstance().OnBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PluginActivityManager.GetInstance().OnNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PluginActivityManager.GetInstance().OnConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before the plugins get OnDestroy, so their OnDestroy code sees gameActivity as
		// null.
		gameActivity = null;
		EventTracker.onDestroy();
		PluginActivityManager.GetInstance().OnDestroy();
	}

	private void setThirdparty() {
		// The customer UID is set before EventTracker.onCreate receives the activity.
		EventTracker.setCustomerUID(CommonUtils.getUDID());
		EventTracker.onCreate(this);
	}

	static {
		System.loadLibrary("bridge");   
	}

	public native int TestAddInt(int a, int b);
	public native float TestAddFloat(float a, float b);
}
