/*
 * Starts the game on the real SDK libraries and checks each plug-in by what its SDK leaves behind:
 * log lines, a cache folder, or values the SDK hands back. Most tests track through EventTracker
 * and then wait with GameHost.await for the SDK's matching line, whose returned text the asserts
 * search; GameHost.forgetUser runs after each test.
 */
package com.minelor.platformsdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerLib;
import com.minelor.GameHost;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsManager;
import com.minelor.platformsdk.EventTracker;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;

/** The plug-ins on real SDK packages, each read through the SDK's own effect. */
@RunWith(RobolectricTestRunner.class)
public class RealSdkPluginsTest {

	@After
	public void forgetUser() {
		GameHost.forgetUser();
	}

	private static Analytics plugin(String name) {
		return AnalyticsManager.sharedInstance().getAnalyticsByName(name);
	}

	private static HashMap<String, Object> levelParams() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event_value", 5);
		params.put("event_attribute", "knight");
		return params;
	}

	@Test
	public void adjustTracksEventTokensAndMapsLogLevels() throws Exception {
		GameHost.start();
		// Login goes out as the Adjust event token log001.
		EventTracker.trackLogin(true, "ok");
		GameHost.await("Adjust", "Buffered event 'log001'");
		EventTracker.trackAchievement("no-token");
		// An achievement without an Adjust token logs one failure and sends nothing.
		assertEquals(1, GameHost.logs("TGTS", "[AnalyticsAdjust] Track event failed").size());
		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-2", true);
		// Revenue is 0.99 × 2 = 1.98, shown to five decimals, with the purchase token iap001.
		GameHost.await("Adjust", "Buffered event (1.98000 USD, 'iap001')");

		Analytics adjust = plugin("AnalyticsAdjust");
		// The mapping method is private, so reflection calls it after each setLogLevel; index 0
		// must give ASSERT, index 5 VERBOSE.
		Method mapping = AnalyticsAdjust.class.getDeclaredMethod("getAdjustLogLevel");
		mapping.setAccessible(true);
		LogLevel[] expected = { LogLevel.ASSERT, LogLevel.ERROR, LogLevel.WARN, LogLevel.INFO, LogLevel.DEBUG, LogLevel.VERBOSE };
		try {
			for (int level = 0; level < expected.length; level++) {
				adjust.setLogLevel(level);
				assertEquals(expected[level], mapping.invoke(adjust));
			}
		} finally {
			// Runs even when an assertion fails, so the plug-in is not left at VERBOSE, the last
			// level tried.
			adjust.setLogLevel(Analytics.LogLevelDebug);
		}
	}

	@Test
	public void appsflyerMapsTgtsEventsAndGivesTheUid() throws Exception {
		Application app = GameHost.start().get().getApplication();
		EventTracker.trackEvent("tgts_track_achieved_level", levelParams());
		String sent = GameHost.await("AppsFlyer_4.8.13", "\"eventName\":\"af_level_achieved\"");
		// event_value 5 becomes af_level as the string 5 and event_attribute becomes af_param_1;
		// the values sit in an escaped JSON string within the line, so the check looks for
		// backslash-escaped quotes.
		assertTrue(sent.contains("\\\"af_level\\\":\\\"5\\\""));
		assertTrue(sent.contains("\\\"af_param_1\\\":\\\"knight\\\""));
		EventTracker.trackEvent("tgts_track_tutorial_completion", new HashMap<String, Object>());
		assertTrue(GameHost.await("AppsFlyer_4.8.13", "\"eventName\":\"af_tutorial_completion\"").contains("af_success"));

		assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), EventTracker.getUID());
		assertFalse(EventTracker.getUID().isEmpty());
	}

	@Test
	public void umengCachesEventsOnceThePackageIsSigned() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
			cacerts.load(in, null);
		}
		// The first certificate in the JVM's cacerts store supplies the signature bytes.
		byte[] certificate = cacerts.getCertificate(Collections.list(cacerts.aliases()).get(0)).getEncoded();
		// Set on Robolectric's package manager shadow before GameHost.start, so the package is
		// already signed when the plug-ins start.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature(certificate) };

		GameHost.start();
		EventTracker.trackEvent("umeng_event", levelParams(), 3);
		File cache = new File(app.getFilesDir(), ".um");
		// cache.list() is null while files/.um does not exist; polls up to 100 times, 100 ms
		// apart, until it holds an entry.
		for (int i = 0; i < 100 && (cache.list() == null || cache.list().length == 0); i++) {
			Thread.sleep(100);
		}
		assertTrue(cache.list().length > 0);
	}

	@Test
	public void buglyStartsWithTheAppsIdChannelAndVersion() throws Exception {
		GameHost.start();
		assertEquals("bugly-app-id", CrashReport.getAppID());
		assertEquals("GooglePlay", CrashReport.getAppChannel());
		assertEquals("1.0", CrashReport.getAppVer());
	}

	@Test
	public void facebookMapsEventsAndSkipsRegularUsers() throws Exception {
		GameHost.start();
		EventTracker.trackEvent("tgts_track_achieved_level", levelParams());
		String level = GameHost.await("FacebookSDK.AppEvents", "\"_eventName\":\"fb_mobile_level_achieved\"");
		// event_value becomes fb_level and event_attribute becomes fb_description.
		assertTrue(level.contains("\"fb_level\":\"5\""));
		assertTrue(level.contains("\"fb_description\":\"knight\""));

		HashMap<String, Object> cart = new HashMap<>();
		cart.put("event_value", "2.5");
		cart.put("event_attribute", "USD");
		cart.put("event_attribute1", "sword");
		EventTracker.trackEvent("tgts_track_added_to_cart", cart);
		String added = GameHost.await("FacebookSDK.AppEvents", "fb_mobile_add_to_cart");
		// The string event_value 2.5 arrives as the number _valueToSum 2.5, and event_attribute1
		// as fb_content_id.
		assertTrue(added.contains("\"_valueToSum\":2.5"));
		assertTrue(added.contains("\"fb_content_id\":\"sword\""));

		// A past register date marks a regular user, whose event and purchase must not reach
		// Facebook; the future date after them lets new_user_event through.
		EventTracker.setUserRegisterDate("2000-01-01 00:00:00");
		EventTracker.trackEvent("regular_user_event", levelParams());
		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-4", true);
		EventTracker.setUserRegisterDate("2999-01-01 00:00:00");
		EventTracker.trackEvent("new_user_event", levelParams());
		GameHost.await("FacebookSDK.AppEvents", "new_user_event");
		// Checked only after new_user_event has been awaited, so the earlier calls have had as
		// long as it to show up.
		assertTrue(GameHost.logs("FacebookSDK.AppEvents", "regular_user_event").isEmpty());
		assertTrue(GameHost.logs("FacebookSDK.AppEvents", "T-4").isEmpty());

		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-5", true);
		String purchase = GameHost.await("FacebookSDK.AppEvents", "\"fb_description\":\"T-5\"");
		// The register date is still in the future, so the purchase goes out with the order id in
		// fb_description and 0.99 × 2 = 1.98 in _valueToSum.
		assertTrue(purchase.contains("\"_eventName\":\"fb_mobile_purchase\""));
		assertTrue(purchase.contains("\"_valueToSum\":1.98"));
	}

}
