/*
 * Drives the game activities under Robolectric and reads their effects from a recording listener
 * and from the log. The first test registers a listener with the PluginActivityManager singleton
 * before GameHost.start(). It then takes A1GameActivity through a full lifecycle, a new intent, a
 * configuration change, a back press and an activity result, and checks that the calls arrive in
 * order. The finally block unregisters the listener so it cannot see other tests' activities. The
 * other tests build UnityBridge and UnityTGTSActivity and check the toast, the Unity message and
 * the SDK lifecycle calls they log.
 */
package com.minelor.N2.GooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.minelor.GameHost;
import com.minelor.GamePlatformSdk.PluginActivityListener;
import com.minelor.GamePlatformSdk.PluginActivityManager;
import com.minelor.platformsdk.UnityTGTSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Records each callback by name; OnNewIntent and OnActivityResult also record the action or
	 * request code, so the test can tell which call was forwarded.
	 */
	static class RecordingListener extends PluginActivityListener {
		final List<String> calls = new ArrayList<>();

		@Override public void OnCreate(Bundle savedInstanceState) { calls.add("OnCreate"); }
		@Override public void OnPause() { calls.add("OnPause"); }
		@Override public void OnResume() { calls.add("OnResume"); }
		@Override public void OnRestart() { calls.add("OnRestart"); }
		@Override public void OnBackPressed() { calls.add("OnBackPressed"); }
		@Override public void OnNewIntent(Intent newIntent) { calls.add("OnNewIntent " + newIntent.getAction()); }
		@Override public void OnStop() { calls.add("OnStop"); }
		@Override public void OnDestroy() { calls.add("OnDestroy"); }
		@Override public void OnActivityResult(int requestCode, int resultCode, Intent data) { calls.add("OnActivityResult " + requestCode); }
		@Override public void OnConfigurationChanged(Configuration newConfig) { calls.add("OnConfigurationChanged"); }
	}

	@Test
	public void startGathersDeviceInfoStartsTgtsAndForwardsAllTenCallbacks() throws Exception {
		RecordingListener listener = new RecordingListener();
		// Added before the activity is built, so its OnCreate is recorded too.
		PluginActivityManager.GetInstance().AddListener(listener);
		try {
			ActivityController<A1GameActivity> game = GameHost.start();
			assertFalse(GameHost.logs("DeviceInfo", "VersionName: 1.0, versionCode: 1").isEmpty());
			assertEquals(15, GameHost.logs("TGTS", "onCreate: analytics is [").size());
			assertFalse(GameHost.logs("TGTS", "TGTS 1.1.1(1716:1721) Started").isEmpty());
			assertEquals(3, game.get().TestAddInt(1, 2));

			// Pause, stop, restart, start and resume give OnPause, OnStop, OnRestart and OnResume;
			// the expected list has no entry for start.
			game.pause().stop().restart().start().resume();
			game.newIntent(new Intent("com.minelor.OPEN"));
			Configuration landscape = new Configuration(game.get().getResources().getConfiguration());
			landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
			game.configurationChange(landscape);
			game.get().onBackPressed();
			Intent pick = new Intent("com.minelor.PICK");
			// receiveResult answers the pending request 7 with RESULT_OK, which reaches the
			// listener as OnActivityResult 7.
			game.get().startActivityForResult(pick, 7);
			shadowOf(game.get()).receiveResult(pick, Activity.RESULT_OK, new Intent());
			game.pause().stop().destroy();

			// Only the first 13 calls are compared, so anything recorded after OnDestroy does not
			// fail the test.
			assertEquals(Arrays.asList("OnCreate", "OnResume", "OnPause", "OnStop", "OnRestart", "OnResume",
					"OnNewIntent com.minelor.OPEN", "OnConfigurationChanged", "OnBackPressed", "OnActivityResult 7",
					"OnPause", "OnStop", "OnDestroy"), listener.calls.subList(0, 13));
			// After destroy, the static gameActivity reference is null again.
			assertEquals(null, A1GameActivity.gameActivity);
		} finally {
			PluginActivityManager.GetInstance().RemoveListener(listener);
		}
	}

	@Test
	public void unityBridgeShowsNativeSumsAndAnswersUnity() {
		Robolectric.buildActivity(UnityBridge.class).create();
		// Pins the text UnityBridge shows on create: an integer sum of 3 and a float sum of 2.6.
		assertEquals("整形  = 3 浮点型 = 2.6", ShadowToast.getTextOfLatestToast());

		// The int is kept and read back through getMyInt, and a UnitySendMessage to the named
		// object and method, carrying READY, is logged under Unity.
		UnityBridge.callbackToUnityMethod(42, "GameManager", "OnNativeReady");
		assertEquals(42, UnityBridge.getMyInt());
		assertTrue(GameHost.logs("Unity").contains("UnitySendMessage(GameManager, OnNativeReady, READY)"));
	}

	@Test
	public void unityTgtsActivityDrivesTgtsLifecycle() throws Exception {
		// install only grants permissions and builds no A1GameActivity, so the TGTS start seen
		// below comes from UnityTGTSActivity.
		GameHost.install();
		Robolectric.buildActivity(UnityTGTSActivity.class).create().start().resume().pause().stop();
		assertFalse(GameHost.logs("TGTS", "TGTS 1.1.1(1716:1721) Started").isEmpty());
		// One cycle gives Tapjoy one start and one stop, and gives TalkingData one resume and one
		// pause.
		assertEquals(Arrays.asList("onActivityStart(UnityTGTSActivity)", "onActivityStop(UnityTGTSActivity)"), GameHost.logs("Tapjoy", "onActivity"));
		assertEquals(Arrays.asList("onResume(UnityTGTSActivity)", "onPause(UnityTGTSActivity)"), GameHost.logs("TalkingData", "UnityTGTSActivity"));
	}
}
