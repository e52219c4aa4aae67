/*
 * Starts the game before each test and checks what EventTracker sends, as read from the log lines
 * the SDKs write, mostly Flurry's logEvent lines that list every parameter as a map.
 * lastFlurryEvent picks the newest line for an event and param pulls one key out of it, so each
 * test calls the tracker and reads the parameters back. User fields set through EventTracker last
 * for the whole process, so the @After clears them. The tests cover session start data, user data,
 * standard, timed, scene, purchase and custom events, and the stored first-open date.
 */
package com.minelor.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minelor.GameHost;
import com.minelor.N2.GooglePlay.A1GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** TGTS jobs from the game's start, read where they reach the SDKs (Flurry's stand-in carries every parameter). */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
	private ActivityController<A1GameActivity> game;

	@Before
	public void startGame() throws Exception {
		game = GameHost.start();
	}

	/**
	 * Without this, a user id, server id or register date set in one test would show up in the
	 * next test's events.
	 */
	@After
	public void forgetUser() {
		GameHost.forgetUser();
	}

	/**
	 * The "{" in the search text skips events logged without parameters; with no match the
	 * assertion fails and names the event.
	 */
	private static String lastFlurryEvent(String eventName) {
		List<String> lines = GameHost.logs("Flurry", "logEvent(" + eventName + ", {");
		assertFalse("no " + eventName + " reached Flurry", lines.isEmpty());
		return lines.get(lines.size() - 1);
	}

	/**
	 * The key must follow "{" or a space, so searching "id" cannot hit session_id. The value runs
	 * to the next comma or brace, and null means the key is missing. For example, "{user_id=u-7,
	 * user_level=12}" with key user_level gives "12".
	 */
	private static String param(String event, String key) {
		Matcher m = Pattern.compile("[{ ]" + key + "=([^,}]*)").matcher(event);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void startSessionSendsDeviceAndEventInformation() {
		String start = lastFlurryEvent("_StartSession");
		// These are the values of Robolectric's default device; the debug mode and network type
		// are pinned as the start reports them.
		assertEquals("robolectric", param(start, "build_model"));
		assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), param(start, "cpu_processor_count"));
		assertEquals("320", param(start, "screen_width"));
		assertEquals(AnalyticsUtils.getUDID(), param(start, "install_id"));
		// imei carries the customer UID, which is also handed to TeaAgent as the user's unique id.
		assertEquals(EventTracker.getCustomerUID(), param(start, "imei"));
		assertEquals("TGTS", param(start, "sdk_name"));
		assertEquals("1.1.1(1716:1721)", param(start, "sdk_version"));
		assertEquals("_debug", param(start, "debug_mode"));
		assertEquals("MOBILE", param(start, "network_type"));
		assertTrue(param(start, "event_occur_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(param(start, "integrated_sdk").contains("Flurry6.2.0"));
		assertTrue(GameHost.logs("TeaAgent").contains("setUserUniqueID(" + EventTracker.getCustomerUID() + ")"));

		// A later event keeps the start's session_id, and its event_sid is higher than the
		// start's.
		EventTracker.trackAchievement("first");
		String next = lastFlurryEvent("_Achievement");
		assertEquals(param(start, "session_id"), param(next, "session_id"));
		assertTrue(Integer.parseInt(param(next, "event_sid")) > Integer.parseInt(param(start, "event_sid")));
	}

	@Test
	public void userDataGoesIntoLaterEventsAndToTheSdks() {
		// Set before trackLogin, so the _Login event carries all six values; the same data also
		// reaches Tune, TalkingData and Flurry.
		EventTracker.setUserID("u-7");
		EventTracker.setLevel(12);
		EventTracker.setGender("f");
		EventTracker.setAge(30);
		EventTracker.setServerID("s1");
		EventTracker.setVipLevel(3);
		EventTracker.trackLogin(true, "password");

		String login = lastFlurryEvent("_Login");
		assertEquals("u-7", param(login, "user_id"));
		assertEquals("12", param(login, "user_level"));
		assertEquals("f", param(login, "user_gender"));
		assertEquals("30", param(login, "user_age"));
		assertEquals("s1", param(login, "server_id"));
		assertEquals("3", param(login, "vip_level"));
		assertTrue(GameHost.logs("Tune").contains("setUserId(u-7)"));
		assertTrue(GameHost.logs("TalkingData").contains("u-7.setLevel(12)"));
		assertTrue(GameHost.logs("TalkingData").contains("u-7.setGameServer(s1)"));
		assertTrue(GameHost.logs("Flurry").contains("setGender(" + com.flurry.android.Constants.FEMALE + ")"));
	}

	@Test
	public void standardEventsCarryTheirParameters() throws Exception {
		// A failed login sends event_value 0; for _BuyItem the third argument, 300, goes into
		// event_value1.
		EventTracker.trackLogin(false, "denied");
		assertEquals("0", param(lastFlurryEvent("_Login"), "event_value"));
		EventTracker.trackRegistration("Facebook");
		assertEquals("Facebook", param(lastFlurryEvent("_Registration"), "event_attribute"));
		EventTracker.trackAchievedLevel("knight", 5);
		assertEquals("5", param(lastFlurryEvent("_AchievedLevel"), "event_value"));
		EventTracker.trackBuyItem("sword", 2, 300L);
		assertEquals("300", param(lastFlurryEvent("_BuyItem"), "event_value1"));
		EventTracker.trackUseItem("potion", 1, 20L);
		assertEquals("potion", param(lastFlurryEvent("_UseItem"), "event_attribute"));

		// The timed event is logged under its own name with the elapsed seconds in event_value, so
		// a 60 ms sleep gives at least 0.06.
		EventTracker.trackTimedEventBegin("boss");
		Thread.sleep(60);
		EventTracker.trackTimedEventEnd("boss");
		assertTrue(Double.parseDouble(param(lastFlurryEvent("boss"), "event_value")) >= 0.06);
		// Ending an event that never began sends nothing and logs a warning instead.
		EventTracker.trackTimedEventEnd("never-begun");
		assertTrue(GameHost.logs("Flurry", "never-begun").isEmpty());
		assertFalse(GameHost.logs("TGTS", "You need to invoke trackTimedEventBegin first").isEmpty());

		// Traced: pausing the activity sends _Activity with step _begin, and resuming it sends
		// step _end.
		game.pause();
		assertEquals("_begin", param(lastFlurryEvent("_Activity"), "event_step"));
		game.resume();
		assertEquals("_end", param(lastFlurryEvent("_Activity"), "event_step"));
	}

	@Test
	public void scenesCountFramesAndMemory() throws Exception {
		// An empty scene name is rejected with a log line.
		EventTracker.trackEnterScene("");
		assertFalse(GameHost.logs("TGTS", "SceneName can not be null or empty").isEmpty());

		// Entering a scene sends _begin with a positive event_value; the seven update calls then
		// appear as event_value1 7 in the _in event.
		EventTracker.trackEnterScene("lobby");
		String begin = lastFlurryEvent("_SceneStat");
		assertEquals("_begin", param(begin, "event_step"));
		assertTrue(Double.parseDouble(param(begin, "event_value")) > 0);
		for (int i = 0; i < 7; i++) {
			EventTracker.update();
		}
		EventTracker.trackInScene("lobby");
		String in = lastFlurryEvent("_SceneStat");
		assertEquals("_in", param(in, "event_step"));
		assertEquals("7", param(in, "event_value1"));

		// Entering battle while in lobby first ends lobby, so the second-newest _SceneStat is
		// lobby's _end and the newest is battle's _begin.
		EventTracker.trackEnterScene("battle");
		List<String> stats = GameHost.logs("Flurry", "logEvent(_SceneStat, {");
		String end = stats.get(stats.size() - 2);
		assertEquals("_end", param(end, "event_step"));
		assertEquals("lobby", param(end, "event_attribute"));
		assertEquals("battle", param(lastFlurryEvent("_SceneStat"), "event_attribute"));
		// stats was counted before trackEndScene, so +1 is the end event alone: trackInScene after
		// the scene has ended sends nothing.
		EventTracker.trackEndScene("battle");
		assertEquals("_end", param(lastFlurryEvent("_SceneStat"), "event_step"));
		EventTracker.trackInScene("battle");
		assertEquals(stats.size() + 1, GameHost.logs("Flurry", "logEvent(_SceneStat, {").size());

		// The field is private, so it is read through reflection. An interval of 3 is stored as
		// 10, while 30 is kept.
		Field interval = EventTracker.class.getDeclaredField("inSceneInterval");
		interval.setAccessible(true);
		EventTracker.setTrackInSceneInterval(3);
		assertEquals(10.0, interval.getDouble(null), 0);
		EventTracker.setTrackInSceneInterval(30);
		assertEquals(30.0, interval.getDouble(null), 0);
	}

	@Test
	public void purchasesTrackEachStepAndReportSuccessfulPays() {
		// Each step goes out as _Purchase: _begin with USD in event_attribute2, then _cancel;
		// trackEndPayStore puts the transaction id in event_attribute3.
		EventTracker.trackBeginPay("gem", "Gems", 0.99, 2);
		assertEquals("_begin", param(lastFlurryEvent("_Purchase"), "event_step"));
		assertEquals("USD", param(lastFlurryEvent("_Purchase"), "event_attribute2"));
		EventTracker.trackCancelPay("gem", "Gems", 0.99, 2);
		assertEquals("_cancel", param(lastFlurryEvent("_Purchase"), "event_step"));
		EventTracker.trackEndPayStore("gem", "Gems", 0.99, 2, "T-1", true);
		assertEquals("T-1", param(lastFlurryEvent("_Purchase"), "event_attribute3"));

		// A successful trackEndPay also sends a Flurry purchase event with transactionID. Tapjoy
		// and TalkingData get the total 0.99 × 2 = 1.98, and Amazon gets the product id.
		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-2", true);
		assertEquals("_end", param(lastFlurryEvent("_Purchase"), "event_step"));
		assertEquals("T-2", param(lastFlurryEvent("purchase"), "transactionID"));
		assertTrue(GameHost.logs("Tapjoy").contains("trackPurchase(gem, USD, 1.98, null)"));
		assertFalse(GameHost.logs("TalkingData", "onChargeRequest(T-2, gem, 1.98, USD").isEmpty());
		assertFalse(GameHost.logs("AmazonMobileAnalytics", "_monetization.purchase.withAttribute(_product_id, gem)").isEmpty());

		// With no transaction id, a 13-digit id is generated and used in both the _Purchase and
		// purchase events.
		EventTracker.trackEndPay("gem", null, 0.99, 1, null, true);
		String generated = param(lastFlurryEvent("_Purchase"), "event_attribute3");
		assertTrue(generated.matches("\\d{13}"));
		assertEquals(generated, param(lastFlurryEvent("purchase"), "transactionID"));

		// A failed pay still sends _Purchase with its id, but the count of purchase events stays
		// the same.
		int purchases = GameHost.logs("Flurry", "logEvent(purchase, ").size();
		EventTracker.trackEndPay("gem", "Gems", 0.99, 1, "T-3", false);
		assertEquals("T-3", param(lastFlurryEvent("_Purchase"), "event_attribute3"));
		assertEquals(purchases, GameHost.logs("Flurry", "logEvent(purchase, ").size());
	}

	@Test
	public void customEventsReachTcSdksAndAmazonGetsOnlyStandardParameters() {
		// A custom event with no parameters reaches both Flurry and Tapjoy.
		EventTracker.trackEvent("open_chest");
		assertTrue(GameHost.logs("Flurry").contains("logEvent(open_chest)"));
		assertTrue(GameHost.logs("Tapjoy").contains("trackEvent(open_chest)"));

		HashMap<String, Object> params = new HashMap<>();
		params.put("event_value", "abc");
		params.put("event_value1", "5");
		params.put("event_attribute", "gold");
		params.put("color", "red");
		// Flurry receives every parameter, but Amazon gets only event_value1 and event_attribute;
		// color and event_value "abc" are not among its attributes.
		EventTracker.trackEvent("loot", params);
		String flurry = lastFlurryEvent("loot");
		assertEquals("red", param(flurry, "color"));
		assertEquals("abc", param(flurry, "event_value"));
		List<String> amazon = GameHost.logs("AmazonMobileAnalytics", "loot.withAttribute");
		assertEquals(2, amazon.size());
		assertTrue(amazon.contains("loot.withAttribute(event_value1, 5)"));
		assertTrue(amazon.contains("loot.withAttribute(event_attribute, gold)"));

		// The call with a value leaves the caller's map without a value key, and Amazon again gets
		// two attributes.
		EventTracker.trackEvent("spend", params, 9.5);
		assertFalse(params.containsKey("value"));
		assertEquals("gold", param(lastFlurryEvent("spend"), "event_attribute"));
		assertEquals(2, GameHost.logs("AmazonMobileAnalytics", "spend.withAttribute").size());
	}

	@Test
	public void firstOpenDateIsKeptAcrossStartsAndDecidesRegularUsers() throws Exception {
		// The first-open date stays the same across a second start more than a second later.
		// isRegularUser is true with 2000-01-01 as its first argument, and false for the current
		// date and for unparseable text.
		String firstOpen = AnalyticsUtils.getAppFirstOpenDate();
		Thread.sleep(1100);
		GameHost.start();
		assertEquals(firstOpen, AnalyticsUtils.getAppFirstOpenDate());
		assertTrue(AnalyticsUtils.isRegularUser("2000-01-01 00:00:00", firstOpen));
		assertFalse(AnalyticsUtils.isRegularUser(AnalyticsUtils.getCurrentDate(), firstOpen));
		assertFalse(AnalyticsUtils.isRegularUser("last tuesday", firstOpen));
	}
}
