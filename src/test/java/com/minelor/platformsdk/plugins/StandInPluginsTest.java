/*
 * Starts the game before each test and calls GameHost.forgetUser after it, then drives the
 * plug-ins through EventTracker, AnalyticsManager or a plug-in built by hand. The SDK classes
 * these plug-ins call write each call as a log line under the SDK's tag, so the tests check the
 * calls with GameHost.logs. A plug-in's own errors are read under TGTS or the plug-in's name, and
 * calls that show up later are waited for with GameHost.await.
 */
package com.minelor.platformsdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.Constants;
import com.minelor.GameHost;
import com.minelor.N2.GooglePlay.A1GameActivity;
import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsManager;
import com.minelor.platformsdk.EventTracker;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The plug-ins whose SDKs are stand-ins: each call read from the stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public class StandInPluginsTest {
	/**
	 * Kept for game.pause() and for the activity handed to plug-ins created inside a test.
	 */
	private ActivityController<A1GameActivity> game;

	@Before
	public void startGame() throws Exception {
		game = GameHost.start();
	}

	@After
	public void forgetUser() {
		GameHost.forgetUser();
	}

	private static Analytics plugin(String name) {
		return AnalyticsManager.sharedInstance().getAnalyticsByName(name);
	}

	@Test
	public void flurryMapsGenderAndLogLevelAndStartsSessions() {
		assertFalse(GameHost.logs("TGTS", "Flurry session started, session id:").isEmpty());
		EventTracker.setGender("m");
		EventTracker.setGender("?");
		// m is passed on as Constants.MALE, 1, so Flurry logs setGender(1); ? is rejected with one
		// TGTS line and never reaches Flurry.
		assertEquals(Arrays.asList("setGender(" + Constants.MALE + ")"), GameHost.logs("Flurry", "setGender"));
		assertEquals(1, GameHost.logs("TGTS", "setGender(?) invalid gender value").size());

		// Android priorities: level 0 maps to Log.ASSERT (7) and level 5 to Log.VERBOSE (2).
		int[] expected = { Log.ASSERT, Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE };
		for (int level = 0; level < expected.length; level++) {
			EventTracker.setLogLevel(level);
			assertTrue(GameHost.logs("Flurry").contains("setLogLevel(" + expected[level] + ")"));
		}
		EventTracker.setLogLevel(Analytics.LogLevelDebug);

		AnalyticsManager.sharedInstance().trackTimedEventBegin("dungeon");
		AnalyticsManager.sharedInstance().trackTimedEventEnd("dungeon");
		// A timed begin becomes logEvent with true, and the end becomes endTimedEvent.
		assertTrue(GameHost.logs("Flurry").contains("logEvent(dungeon, true)"));
		assertTrue(GameHost.logs("Flurry").contains("endTimedEvent(dungeon)"));
		// The install referrer intent handed to onActivityResult reaches FlurryInstallReceiver,
		// which logs the intent's toString.
		EventTracker.onActivityResult(1, Activity.RESULT_OK, new Intent("com.android.vending.INSTALL_REFERRER"));
		assertFalse(GameHost.logs("Flurry", "FlurryInstallReceiver.onReceive(Intent { act=com.android.vending.INSTALL_REFERRER").isEmpty());
	}

	@Test
	public void tuneMapsKnownParametersAndDiscardsOthers() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("revenue", 2.5);
		params.put("level", 3);
		params.put("receipt", "r-1");
		// receipt_sigature, spelled so, is paired with receipt in one withReceipt call.
		params.put("receipt_sigature", "sig");
		params.put("parameter2", "p2");
		// colour has no Tune mapping and is discarded with one TGTS line.
		params.put("colour", "red");
		EventTracker.trackEvent("tune_event", params);
		List<String> event = GameHost.logs("Tune", "tune_event.");
		assertTrue(event.contains("tune_event.withRevenue(2.5)"));
		assertTrue(event.contains("tune_event.withLevel(3)"));
		assertTrue(event.contains("tune_event.withReceipt(r-1, sig)"));
		assertTrue(event.contains("tune_event.withAttribute2(p2)"));
		assertEquals(1, GameHost.logs("TGTS", "Param(colour,red) is not support, discard").size());
		assertTrue(GameHost.logs("Tune").contains("measureEvent(TuneEvent(tune_event))"));

		EventTracker.setGender("?");
		assertEquals(1, GameHost.logs("AnalyticsTune", "setGender(?) Wrong gender value").size());

		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-7", true);
		// The item carries revenue 0.99 × 2 = 1.98 next to the unit price and quantity, and the
		// order id T-7 becomes the advertiser ref id.
		assertTrue(GameHost.logs("Tune").contains("purchase.withEventItems([TuneEventItem(gem, revenue=1.98, unitPrice=0.99, quantity=2)])"));
		assertTrue(GameHost.logs("Tune").contains("purchase.withAdvertiserRefId(T-7)"));
	}

	@Test
	public void tapjoyConvertsNamedAndNumericValues() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("category", "shop");
		params.put("parameter1", "p1");
		params.put("value_name", "gold");
		params.put("value", 7.9);
		params.put("count", 3);
		params.put("note", "text");
		EventTracker.trackEvent("craft", params);
		// category, the event name and parameter1 come first, then an empty argument, then the
		// value map.
		String line = GameHost.logs("Tapjoy", "trackEvent(shop, craft, p1, , {").get(0);
		// value is logged under the name in value_name and the numeric count is kept, while the
		// text note and the raw value key are left out.
		assertTrue(line.contains("gold=7"));
		assertTrue(line.contains("count=3"));
		assertFalse(line.contains("note"));
		assertFalse(line.contains("value="));

		// A value that is not a number makes the whole event fail: Tapjoy logs nothing for it and
		// the plug-in logs one failure.
		params.put("value", "seven");
		EventTracker.trackEvent("broken", params);
		assertTrue(GameHost.logs("Tapjoy", "broken").isEmpty());
		assertEquals(1, GameHost.logs("TGTS", "[AnalyticsTapjoy] track event failed").size());
	}

	@Test
	public void talkingdataAccountFollowsUserOrDeviceAndChargeSucceedsLater() throws Exception {
		// With no user id, setAge first sets the account to TalkingData's device id.
		EventTracker.setUserID(null);
		EventTracker.setAge(20);
		assertTrue(GameHost.logs("TalkingData").contains("setAccount(" + TalkingDataGA.getDeviceId() + ")"));
		EventTracker.setUserID("player-1");
		EventTracker.setAge(21);
		// With a user id the age goes on that user's account, logged as player-1.setAge(21).
		assertTrue(GameHost.logs("TalkingData").contains("player-1.setAge(21)"));

		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-8", true);
		// The charge request carries the order id, item, 0.99 × 2 = 1.98, USD, 0.0 and the
		// channel; success is not logged at once, only later, so it is awaited.
		assertTrue(GameHost.logs("TalkingData").contains("onChargeRequest(T-8, gem, 1.98, USD, 0.0, GooglePlay)"));
		assertTrue(GameHost.logs("TalkingData", "onChargeSuccess(T-8)").isEmpty());
		GameHost.await("TalkingData", "onChargeSuccess(T-8)");
	}

	@Test
	public void amazonSubmitsEveryFifthEventAndSurvivesAFailedStart() throws Exception {
		int submitted = GameHost.logs("AmazonMobileAnalytics", "submitEvents()").size();
		for (int i = 0; i < 5; i++) {
			EventTracker.trackEvent("amazon_" + i, new HashMap<String, Object>());
		}
		// Five events give exactly one more submit.
		assertEquals(submitted + 1, GameHost.logs("AmazonMobileAnalytics", "submitEvents()").size());
		// Pausing the activity pauses the session and submits once more.
		game.pause();
		assertTrue(GameHost.logs("AmazonMobileAnalytics").contains("pauseSession()"));
		assertEquals(submitted + 2, GameHost.logs("AmazonMobileAnalytics", "submitEvents()").size());

		Analytics broken = new AnalyticsAmazon();
		// An empty AppID makes MobileAnalyticsManager.getOrCreateInstance throw
		// InitializationException, so onCreate logs one failure; trackEvent then fails once and
		// onPause must not throw.
		broken.setInfo(new JSONObject("{\"AppID\":\"\"}"));
		broken.setDebugMode(true);
		broken.onCreate(game.get());
		broken.trackEvent("lost", new HashMap<String, Object>());
		broken.onPause();
		assertEquals(1, GameHost.logs("TGTS", "[AnalyticsAmazon] Failed to initialize AWS").size());
		assertEquals(1, GameHost.logs("TGTS", "[AnalyticsAmazon] trackEvent failed").size());
	}

	@Test
	public void adwordsReportsInstallEventsAndPurchases() {
		// Start reports the install conversion with value 0.00 and false, and turns on automated
		// usage reporting.
		assertTrue(GameHost.logs("AdWordsConversion").contains("reportWithConversionId(000000000, install-label, 0.00, false)"));
		assertTrue(GameHost.logs("AdWordsConversion").contains("enableAutomatedUsageReporting(000000000)"));

		EventTracker.trackEvent("InstallEvent");
		// Tracking InstallEvent reports the install label again, making two.
		assertEquals(2, GameHost.logs("AdWordsConversion", "reportWithConversionId(000000000, install-label").size());
		EventTracker.trackEvent("no_token");
		assertEquals(1, GameHost.logs("TGTS", "[AnalyticsAdwords] Track event failed").size());
		HashMap<String, Object> params = new HashMap<>();
		params.put("item", "sword");
		EventTracker.trackEvent("remarket", params);
		assertTrue(GameHost.logs("AdWordsConversion").contains("remarketing reportWithConversionId(000000000, {item=sword})"));

		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-9", true);
		// The price is 0.99 × 2 = 1.98, written with six decimals.
		assertTrue(GameHost.logs("AdWordsConversion").contains("reportWithProductId(gem, 1.980000, true)"));
	}

	@Test
	public void teaAgentChecksPurchaseParametersAndSendsRegistrations() throws Exception {
		Analytics tea = plugin("AnalyticsTeaAgent");
		// A null name, a zero price and a zero quantity are each rejected before TeaAgent is
		// called.
		tea.trackPurchase("gem", null, 0.99, 1, "T-10");
		tea.trackPurchase("gem", "Gems", 0, 1, "T-10");
		tea.trackPurchase("gem", "Gems", 0.99, 0, "T-10");
		assertTrue(GameHost.logs("TeaAgent", "setPurchase").isEmpty());
		EventTracker.trackEndPay("gem", "Gems", 1.5, 2, "T-10", true);
		// Price 1.5 × 2 gives the total 3, the last argument.
		assertTrue(GameHost.logs("TeaAgent").contains("setPurchase(null, Gems, gem, 2, null, USD, true, 3)"));

		EventTracker.trackRegistration("Wechat");
		EventTracker.setRegister("Weibo", false);
		assertTrue(GameHost.logs("TeaAgent").contains("setRegister(Wechat, true)"));
		assertTrue(GameHost.logs("TeaAgent").contains("setRegister(Weibo, false)"));
		EventTracker.trackRegistration("");
		assertEquals(1, GameHost.logs("AnalyticsTeaAgent", "register method string is invalid").size());

		Analytics unnamed = new AnalyticsTeaAgent();
		// A plug-in built by hand with an empty AppName logs the empty-parameter error once from
		// onCreate.
		unnamed.setInfo(new JSONObject("{\"AppID\":\"7\",\"AppName\":\"\"}"));
		unnamed.setDebugMode(true);
		unnamed.setChannel("GooglePlay");
		unnamed.onCreate(game.get());
		assertEquals(1, GameHost.logs("TGTS", "Initialize params should not be null or empty").size());
	}

	@Test
	public void firebaseConvertsStandardEventsSkipsRegularUsersAndCountsUnits() {
		HashMap<String, Object> level = new HashMap<>();
		level.put("event_attribute", "gold");
		EventTracker.trackEvent("tgts_track_achieved_level", level);
		// For the standard level event, event_attribute is renamed achievement_id; a plain event
		// keeps its parameters as given.
		assertTrue(GameHost.logs("FirebaseAnalytics").contains("logEvent(tgts_track_achieved_level, {achievement_id=gold})"));
		EventTracker.trackEvent("plain", level);
		assertTrue(GameHost.logs("FirebaseAnalytics").contains("logEvent(plain, {event_attribute=gold})"));

		// A past register date means a regular user, whose events and purchases Firebase does not
		// get.
		EventTracker.setUserRegisterDate("2000-01-01 00:00:00");
		EventTracker.trackEvent("regular", level);
		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-11", true);
		assertTrue(GameHost.logs("FirebaseAnalytics", "regular").isEmpty());
		assertTrue(GameHost.logs("FirebaseAnalytics", "T-11").isEmpty());

		EventTracker.setUserRegisterDate(null);
		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-12", true);
		assertTrue(GameHost.logs("FirebaseAnalytics").contains(
				"logEvent(Purchase, {currency=USD, destination=Gems, transaction_id=T-12, value=1.98})"));
		// ecommerce_purchase goes out once per unit: quantity 2 gives two lines for Gems and
		// quantity 1 one line for Pin, next to a single Purchase with the total 1.98.
		assertEquals(2, GameHost.logs("FirebaseAnalytics", "logEvent(ecommerce_purchase, {currency=USD, destination=Gems, transaction_id=").size());
		EventTracker.trackEndPay("pin", "Pin", 0.2, 1, "T-13", true);
		assertEquals(1, GameHost.logs("FirebaseAnalytics", "logEvent(ecommerce_purchase, {currency=USD, destination=Pin").size());
	}
}
