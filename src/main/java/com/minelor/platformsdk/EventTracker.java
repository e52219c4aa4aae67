/*
 * Static front end that game code calls to record analytics. It keeps user profile values,
 * forwards lifecycle callbacks and settings to the AnalyticsManager singleton, and turns game
 * actions into named standard events. Each standard event goes through trackStandardEvent, which
 * merges the caller's parameters with per-event base data and the stored profile. It then hands
 * that one merged map to every registered Analytics that accepts standard events. Scene tracking
 * keeps one Sample per open scene in a shared map, and update must run each frame so the counter
 * advances and open scenes get sampled.
 */
package com.minelor.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.minelor.platformsdk.plugins.AdjustAttributionCallback;
import com.minelor.platformsdk.plugins.AdjustDeeplinkResponseCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Everything is static, so all state lives for the whole process and is shared by every caller;
 * nothing here creates instances.
 */
@SuppressLint("UseValueOf")
public class EventTracker {
    private static final String CLASS_NAME = EventTracker.class.getSimpleName();
    private static final String TAG = CLASS_NAME;

	/**
	 * Generated once when the class loads and sent as session_id on every standard event, so it
	 * stays the same until the process restarts; pausing and resuming do not renew it.
	 */
	private static String sessionID = UUID.randomUUID().toString();
	/**
	 * Sequence number stamped as event_sid; getEventInformations reads it and then increments it,
	 * so the first standard event gets 0, the next 1, and so on.
	 */
	private static volatile int eventSID = 0;

	/**
	 * Set on each onPause and never cleared, so onResume skips the foreground event only before
	 * the first pause.
	 */
	private static Date dateOfEnterBackground = null;

	/**
	 * Handed to each new Sample when a scene begins; setTrackInSceneInterval changes it with 10 as
	 * the floor, and samples already open keep the value they were built with.
	 */
	private static double inSceneInterval = 30;

	// Scene Name -> Sample
	private static HashMap<String, Sample> samples = new HashMap<>();

	/// Event Parameter Key Set
	private static HashSet<String> TGTSEventParameterKeySet = new HashSet<>();

	static {
		// Whitelist used by asTGTSParameters: only these keys are copied from caller parameters,
		// and any other key is logged at debug level and dropped.
		TGTSEventParameterKeySet.add("event_value");
		TGTSEventParameterKeySet.add("event_value1");
		TGTSEventParameterKeySet.add("event_value2");
		TGTSEventParameterKeySet.add("event_value3");
		TGTSEventParameterKeySet.add("event_value4");
		TGTSEventParameterKeySet.add("event_value5");
		TGTSEventParameterKeySet.add("event_value6");
		TGTSEventParameterKeySet.add("event_value7");
		TGTSEventParameterKeySet.add("event_value8");
		TGTSEventParameterKeySet.add("event_value9");
		TGTSEventParameterKeySet.add("event_value10");
		TGTSEventParameterKeySet.add("event_attribute");
		TGTSEventParameterKeySet.add("event_attribute1");
		TGTSEventParameterKeySet.add("event_attribute2");
		TGTSEventParameterKeySet.add("event_attribute3");
		TGTSEventParameterKeySet.add("event_attribute4");
		TGTSEventParameterKeySet.add("event_attribute5");
	}

	/// Existing User
	public static void setExistingUser(boolean isExistingUser) {
		AnalyticsManager.sharedInstance().setExistingUser(isExistingUser);
	}

	/// IP Address
	public static void setIPAddress(String ip) {
		setObjectIntoUserInfo(kIPAddress, ip);
	}

	/// User ID
	public static void setUserID(String userID) {
		// Stored in USER_INFO and also pushed to the manager; setters that only call
		// setObjectIntoUserInfo affect just the standard events built here.
		setObjectIntoUserInfo(kUserID, userID);
		AnalyticsManager.sharedInstance().setUserID(userID);
	}

	/// User Register Date
	public static void setUserRegisterDate(String registerDate) {
		setObjectIntoUserInfo(kUserRegisterDate, registerDate);
	}

	/// User Name
	public static void setUserName(String userName) {
		setObjectIntoUserInfo(kUserName, userName);
	}

	/// User Language
	public static void setUserLanguage(String userLanguage) {
		setObjectIntoUserInfo(kUserLanguage, userLanguage);
	}

	/// User Level
	public static void setLevel(int level) {
		// The int is autoboxed to Integer in USER_INFO, so events carry the level as a number, not
		// a string.
		setObjectIntoUserInfo(kUserLevel, level);
		AnalyticsManager.sharedInstance().setLevel(level);
	}

	/// Gender
	public static void setGender(String gender) {
		setObjectIntoUserInfo(kUserGender, gender);
		AnalyticsManager.sharedInstance().setGender(gender);
	}

	/// User age
	public static void setAge(int age) {
		setObjectIntoUserInfo(kUserAge, age);
		AnalyticsManager.sharedInstance().setAge(age);
	}

	/// Vip Level
	public static void setVipLevel(int vipLevel) {
		setObjectIntoUserInfo(kVipLevel, vipLevel);
	}

	/// Server ID
	public static void setServerID(String serverID) {
		setObjectIntoUserInfo(kServerID, serverID);
		AnalyticsManager.sharedInstance().setServerID(serverID);
	}

	/// Server SubID
	public static void setServerSubID(String serverSubID) {
		setObjectIntoUserInfo(kServerSubID, serverSubID);
	}

	/// Facebook ID
	public static void setFacebookID(String facebookID) {
		setObjectIntoUserInfo(kFacebookID, facebookID);
	}

	/// Twitter ID
	public static void setTwitterID(String twitterID) {
		setObjectIntoUserInfo(kTwitterID, twitterID);
	}

	/// GooglePlus ID
	public static void setGooglePlusID(String googlePlusID) {
		setObjectIntoUserInfo(kGooglePlusID, googlePlusID);
	}

	/// Weibo ID
	public static void setWeiboID(String weiboID) {
		setObjectIntoUserInfo(kWeiboID, weiboID);
	}

	/// Wechat ID
	public static void setWeixinID(String weixinID) {
		setObjectIntoUserInfo(kWeixinID, weixinID);
	}

	/// QQ ID
	public static void setQQID(String QQID) {
		setObjectIntoUserInfo(kQQID, QQID);
	}

	/// User Attribute
	public static void setUserAttribute1(String attribute) {
		setObjectIntoUserInfo(kUserAttribute1, attribute);
	}

	/// User Attribute
	public static void setUserAttribute2(String attribute) {
		setObjectIntoUserInfo(kUserAttribute2, attribute);
	}

	/// User Attribute
	public static void setUserAttribute3(String attribute) {
		setObjectIntoUserInfo(kUserAttribute3, attribute);
	}

	/// User Attribute
	public static void setUserAttribute4(String attribute) {
		setObjectIntoUserInfo(kUserAttribute4, attribute);
	}

	/// User Attribute
	public static void setUserAttribute5(String attribute) {
		setObjectIntoUserInfo(kUserAttribute5, attribute);
	}

	public static void setDebugMode(boolean isDebugMode) {
		// Sets the flag in two places: the logger's own switch and the manager's, which
		// getEventInformations reads for debug_mode.
		AnalyticsLogger.setDebugMode(isDebugMode);
		AnalyticsManager.sharedInstance().setDebugMode(isDebugMode);
	}

	public static boolean isDebugMode() {
		return AnalyticsManager.sharedInstance().isDebugMode();
	}

	public static void setCurrency(String currency) {
		AnalyticsManager.sharedInstance().setCurrency(currency);
	}

	/// Log Level
	public static final int LogLevelNone = 0;
	/**
	 * Levels rise from 0 (none) to 5 (verbose); the values go unchanged to the manager.
	 */
	public static final int LevelError = LogLevelNone + 1;
	public static final int LogLevelWarn = LogLevelNone + 2;
	public static final int LogLevelInfo = LogLevelNone + 3;
	public static final int LogLevelDebug = LogLevelNone + 4;
	public static final int LogLevelVerbose = LogLevelNone + 5;

	public static int getLogLevel() {
		return AnalyticsManager.sharedInstance().getLogLevel();
	}

	public static void setLogLevel(int logLevel) {
		AnalyticsManager.sharedInstance().setLogLevel(logLevel);
	}

	public static String getPlatformName() {
		return TSVersion.TGTS_NAME;
	}

	public static String getPlatformVersion() {
		// Formats as the release version followed by the second version value in parentheses, as
		// in "X(Y)"; this string is sent as sdk_version.
		return TSVersion.TGTS_VERSION + "(" + TSVersion.SVN_VERSION + ")";
	}

	public static void setPushToken(String pushToken) {
		AnalyticsManager.sharedInstance().setPushToken(pushToken);
	}


	/// Registration Method
	public static final String TGTSRegistrationMethodMinelor = "Minelor";
	/**
	 * Plain strings meant for the method argument of setRegister; nothing here checks that a
	 * caller passes one of them.
	 */
	public static final String TGTSRegistrationMethodFacebook = "Facebook";
	public static final String TGTSRegistrationMethodGooglePlay = "GooglePlay";
	public static final String TGTSRegistrationMethodGameCenter = "GameCenter";
	public static final String TGTSRegistrationMethodQQ = "QQ";
	public static final String TGTSRegistrationMethodWechat = "Wechat";
	public static final String TGTSRegistrationMethodWeibo = "Weibo";
	public static final String TGTSRegistrationMethodTwitter = "Twitter";

	public static void setRegister(String method, boolean status) {
		AnalyticsManager.sharedInstance().setRegister(method, status);
	}

	/**
	 * Keys under which profile values sit in USER_INFO; they appear verbatim among every standard
	 * event's parameters.
	 */
	private static final String kUserID = "user_id";
	private static final String kUserRegisterDate = "user_register_date";
	private static final String kUserName = "user_name";
	private static final String kUserLevel = "user_level";
	private static final String kVipLevel = "vip_level";

	private static final String kServerID = "server_id";
	private static final String kServerSubID = "server_sub_id";
	private static final String kFacebookID = "facebook_id";
	private static final String kTwitterID = "twitter_id";
	private static final String kGooglePlusID = "googleplus_id";
	private static final String kWeiboID = "weibo_id";
	private static final String kUserGender = "user_gender";
	private static final String kUserAge = "user_age";
	private static final String kUserLanguage = "user_language";
	private static final String kWeixinID = "weixin_id";
	private static final String kQQID = "qq_id";
	private static final String kUserAttribute1 = "user_attribute1";
	private static final String kUserAttribute2 = "user_attribute2";
	private static final String kUserAttribute3 = "user_attribute3";
	private static final String kUserAttribute4 = "user_attribute4";
	private static final String kUserAttribute5 = "user_attribute5";
	private static final String kCustomerUID = "customer_uid";
	private static final String kIPAddress = "ip";

	/**
	 * Profile values set through the setters above; getEventInformations copies all of it into
	 * each event last, so these keys override base fields of the same name.
	 */
	private static HashMap<String, Object> USER_INFO = new HashMap<>();

	public static String getUserRegisterDate() {
		// Returns the stored string, or "" when none is set or it is empty; the cast holds because
		// only setUserRegisterDate writes this key, always with a String.
		return (USER_INFO.get(kUserRegisterDate) != null && !((String)USER_INFO.get(kUserRegisterDate)).equals("")) ? (String)USER_INFO.get(kUserRegisterDate) : "";
	}

	public static void onCreate(Activity activity) {

		// Utilities are initialised first, then the manager, and only then is the start-session
		// event sent, so its device fields and the analytics it reaches come from initialised
		// state.
		AnalyticsUtils.sharedInstance().init(activity);
		AnalyticsManager.sharedInstance().onCreate(activity);
		AnalyticsLogger.ALog("*************** " + getPlatformName() + " " + getPlatformVersion() + " Started!!! ***************");
		// Track Start Session
		trackStartSession();
	}

	public static void onResume() {
		if(dateOfEnterBackground != null) {
			// The foreground event goes out before the manager's onResume, mirroring onPause,
			// which logs the background event before pausing the manager.
			trackEnterForeground();
		}
		AnalyticsManager.sharedInstance().onResume();
	}

	public static void onPause() {
		dateOfEnterBackground = new Date();
		trackEnterBackground();
		AnalyticsManager.sharedInstance().onPause();
	}

	public static void onStart() {
		AnalyticsManager.sharedInstance().onStart();
	}

	public static void onStop() {
		AnalyticsManager.sharedInstance().onStop();
	}

	public static void onDestroy() {
		AnalyticsManager.sharedInstance().onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		AnalyticsManager.sharedInstance().onActivityResult(requestCode, resultCode, data);
	}


	private static FrameRateCounter	frameRateCounter = new FrameRateCounter();
	public static void update() {
		// Must be called once per frame: each call advances the counter, and every frame index
		// that is a multiple of 300 (0, 300, 600, ...) samples every open scene.
		frameRateCounter.update();

		// Sample every active scene once per 300 frames
		if (0 == frameRateCounter.getFrameIndex() % 300) {
			Iterator< Map.Entry <String, Sample> > iter = samples.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Sample> entry = iter.next();
				entry.getValue().takeSample();
			}
		}
	}

	////////////////////// Track Standard Event /////////////////////////////////////////
	public static void trackLogin(boolean loginResult, String description) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event_attribute", description);
		// The login result is sent in event_value as 1 for success and 0 for failure.
		params.put("event_value", loginResult ? 1 : 0);

		trackStandardEvent("_Login", params);
	}

	public static void trackRegistration(String method) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event_attribute", method);

		trackStandardEvent("_Registration", params);
	}

	public static void trackAchievement(String achievementName) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event_attribute", achievementName);

		trackStandardEvent("_Achievement", params);
	}

	public static void trackAchievedLevel(String roleName, int roleLevel) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event_attribute", roleName);
		params.put("event_value", roleLevel);

		trackStandardEvent("_AchievedLevel", params);
	}

	public static void trackBuyItem(String itemName, int itemNumber, long needGoldCoins) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event_attribute", itemName);
		// event_value holds the item count and event_value1 the coin cost; trackUseItem uses the
		// same layout.
		params.put("event_value", itemNumber);
		params.put("event_value1", needGoldCoins);

		trackStandardEvent("_BuyItem", params);
	}

	public static void trackUseItem(String itemName, int itemNumber, long itemCostGold) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event_attribute", itemName);
		params.put("event_value", itemNumber);
		params.put("event_value1", itemCostGold);

		trackStandardEvent("_UseItem", params);
	}

	/**
	 * Maps an event name to its start time in epoch milliseconds; an entry lives from begin until
	 * its matching end.
	 */
	private static HashMap<String, Long> _timedEventDates = new HashMap<>();
	public static void trackTimedEventBegin(String eventName) {
		AnalyticsLogger.DLog(String.format(Locale.ENGLISH, "Timed event \"%s\" begin at %s", eventName, new Date()));
		// A second begin for the same name replaces the earlier start time.
		_timedEventDates.put(eventName, System.currentTimeMillis());
	}

	public static void trackTimedEventEnd(String eventName) {
		// remove both reads and clears the start, so a second end for the same name finds nothing
		// and logs an error.
		Long beginDate = _timedEventDates.remove(eventName);
		if (beginDate == null) {
			AnalyticsLogger.ELog("trackTimedEventEnd failed! You need to invoke trackTimedEventBegin first!");
		} else {
			long interval = System.currentTimeMillis() - beginDate;

			HashMap<String, Object> params = new HashMap<>();
			// Elapsed milliseconds become seconds as a three-decimal string, so 1534 ms gives
			// "1.534"; the timed event is sent under its own name, not a fixed one.
			params.put("event_value", String.format(Locale.ENGLISH, "%.3f", interval / 1000.0));

			trackStandardEvent(eventName, params);
		}
	}

	/**
	 * Switches the tracked scene by ending the open one and beginning the new one. It is
	 * synchronized on the class, unlike the begin and end methods it calls, so only concurrent
	 * trackEnterScene calls exclude each other.
	 */
	public synchronized static void trackEnterScene(String sceneName) {
		if(sceneName == null || sceneName.isEmpty()) {
			AnalyticsLogger.ELog("[EventTracker] SceneName can not be null or empty");
			return ;
		}

		String currentScene = "";
		// Takes the key of whichever entry the map iterator yields first. When scenes are opened
		// only through this method, at most one is open, so that key is the current scene; an
		// empty map leaves currentScene as "".
		Iterator< Map.Entry <String, Sample> > iter = samples.entrySet().iterator();
		if (iter.hasNext()) {
			Map.Entry<String, Sample> entry = iter.next();
			currentScene = entry.getKey();
		}

		// Example: with "Menu" open, trackEnterScene("Battle") ends Menu and begins Battle, while
		// trackEnterScene("Menu") only logs.
		if(!currentScene.equals(sceneName)) {
			if(!currentScene.isEmpty()) {
				// End scene last one
				trackEndScene(currentScene);
			}
			// Begin new scene
			trackBeginScene(sceneName);
		} else {
			AnalyticsLogger.ILog("[EventTracker] Scene(" + currentScene + ") is already began, use different sceneName to begin a new scene");
		}
	}

	public static void trackBeginScene(String sceneName) {
		// An open scene is not restarted, so its existing Sample keeps its frames and duration.
		Sample aSample = samples.get(sceneName);
		if(aSample == null) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("event_attribute", sceneName);
			params.put("event_step", "_begin");
			params.put("event_value", AnalyticsUtils.getRunningAppMemoryMB());
			boolean isSucceed = trackStandardEvent("_SceneStat", params);
			// The Sample is stored only when at least one analytics accepted the begin event; with
			// none enabled, later trackInScene and trackEndScene calls find no scene and just log.
			if (isSucceed) {
				aSample = new Sample(sceneName, inSceneInterval, frameRateCounter);
				// Begin Sample
				samples.put(sceneName, aSample);
				AnalyticsLogger.ILog("[EventTracker] trackBeginScene(" + sceneName + ")");
			}
		} else {
			AnalyticsLogger.ILog("[EventTracker] Scene(" + sceneName + ") is already began, use 'endScene' to close current scene.");
		}
	}

	public static void trackInScene(String sceneName) {
		AnalyticsLogger.ILog("[EventTracker] trackInScene(" + sceneName + ")");
		Sample aSample = samples.get(sceneName);
		if(aSample == null) {
			AnalyticsLogger.ILog("[EventTracker] Can't find Scene(" + sceneName + "), Invoke 'beginScene' first to begin a scene");
			return;
		}

		// Takes a fresh sample before reading totals, so the event reports frames and duration up
		// to this call.
		aSample.takeSample();

		HashMap<String, Object> params = new HashMap<>();
		params.put("event_attribute", sceneName);
		params.put("event_step", "_in");
		params.put("event_value", AnalyticsUtils.getRunningAppMemoryMB());
		// Values 1 to 4 carry frame count, duration, and min and max FPS from the Sample;
		// trackEndScene sends the same layout with step _end.
		params.put("event_value1", aSample.getTotalFrames());
		params.put("event_value2", aSample.getDuration());
		params.put("event_value3", aSample.getMinFPS());
		params.put("event_value4", aSample.getMaxFPS());

		trackStandardEvent("_SceneStat", params);
	}

	public static void trackEndScene(String sceneName) {
		Sample aSample = samples.get(sceneName);
		if(aSample == null) {
			AnalyticsLogger.ILog("[EventTracker] Can't find Scene(" + sceneName + "), Invoke 'beginScene' first to begin a scene");
		} else {
			// End scene
			aSample.takeSample();

			AnalyticsLogger.ILog("[EventTracker] trackEndScene(" + sceneName + ")");

			HashMap<String, Object> params = new HashMap<>();
			params.put("event_attribute", sceneName);
			params.put("event_step", "_end");
			params.put("event_value", AnalyticsUtils.getRunningAppMemoryMB());
			params.put("event_value1", aSample.getTotalFrames());
			params.put("event_value2", aSample.getDuration());
			params.put("event_value3", aSample.getMinFPS());
			params.put("event_value4", aSample.getMaxFPS());
			trackStandardEvent("_SceneStat", params);

			// After the final event the Sample is invalidated and removed, so the same name can be
			// begun again as a new scene.
			aSample.invalidate();
			samples.remove(sceneName);
		}
	}

	public static void setTrackInSceneInterval(double interval) {
		if(interval < 10) {
			AnalyticsLogger.WLog("[EventTracker] interval must bigger than 10.0, use 10.0 instead of " + interval);
		}
		// Clamped to at least 10: an input of 4 becomes 10 with a warning, while 25 stays 25.
		inSceneInterval = Math.max(interval, 10);
	}

	@SuppressLint("UseValueOf")
	public static void trackBeginPay(String productID, String productName, double unitPrice, int quantity) {
		Log.d(TAG, "trackBeginPay: begin pay");
		AnalyticsLogger.ILog("[EventTracker] trackBeginPay(" + productID + "," + productName + "," + unitPrice + "," + quantity + ")");

		HashMap<String, Object> params = new HashMap<>();
		params.put("event_step", "_begin");
		params.put("event_attribute", productID);
		// productName is optional; when it is null, event_attribute1 is left out rather than sent
		// as null.
		if(productName != null) {
			params.put("event_attribute1", productName);
		}
		// Currency is read from the manager at call time, so a setCurrency made after this call
		// does not show in this event.
		params.put("event_attribute2", AnalyticsManager.sharedInstance().getCurrency());
		params.put("event_value", unitPrice);
		params.put("event_value1", quantity);

		trackStandardEvent("_Purchase", params);
	}

	public static void trackCancelPay(String productID, String productName, double unitPrice, int quantity) {
		AnalyticsLogger.ILog("[EventTracker] trackCancelPay(" + productID + "," + productName + "," + unitPrice + "," + quantity + ")");

		HashMap<String, Object> params = new HashMap<>();
		params.put("event_step", "_cancel");
		params.put("event_attribute", productID);
		if(productName != null) {
			params.put("event_attribute1", productName);
		}
		params.put("event_attribute2", AnalyticsManager.sharedInstance().getCurrency());
		params.put("event_value", unitPrice);
		params.put("event_value1", quantity);

		trackStandardEvent("_Purchase", params);
	}

	public static void trackEndPayStore(String productID, String productName, double unitPrice, int quantity, String transactionID, boolean succeed) {
		AnalyticsLogger.ILog("[EventTracker] trackEndPayStore(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + succeed + ")");

		HashMap<String, Object> params = new HashMap<>();
		params.put("event_step", "_endstore");
		params.put("event_attribute", productID);
		if(productName != null) {
			params.put("event_attribute1", productName);
		}
		params.put("event_attribute2", AnalyticsManager.sharedInstance().getCurrency());
		// Unlike trackEndPay, a missing transaction ID is simply left out here, and no purchase is
		// reported to the manager.
		if(transactionID != null) {
			params.put("event_attribute3", transactionID);
		}
		params.put("event_value", unitPrice);
		params.put("event_value1", quantity);
		params.put("event_value2", succeed ? 1 : 0);

		trackStandardEvent("_Purchase", params);
	}

	public static void trackEndPay(String productID, String productName, double unitPrice, int quantity, String transactionID, boolean succeed) {
		AnalyticsLogger.ILog("[EventTracker] trackEndPay(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + succeed + ")");

		HashMap<String, Object> params = new HashMap<>();
		params.put("event_step", "_end");
		params.put("event_attribute", productID);
		if (productName != null) {
			params.put("event_attribute1", productName);
		}
		params.put("event_attribute2", AnalyticsManager.sharedInstance().getCurrency());
		String actualTransactionID;
		// A null or empty ID is replaced by the current epoch milliseconds as a string; the same
		// value goes into the event and into trackPurchase, so both report one ID.
		if(transactionID != null && !transactionID.isEmpty()) {
			actualTransactionID = transactionID;
			params.put("event_attribute3", actualTransactionID);
		}
		else {
			actualTransactionID = String.valueOf(System.currentTimeMillis());
			params.put("event_attribute3", actualTransactionID);
		}
		params.put("event_value", unitPrice);
		params.put("event_value1", quantity);
		params.put("event_value2", succeed ? 1 : 0);

		trackStandardEvent("_Purchase", params);

		// Only a successful payment reaches the manager's purchase tracking, and there a null
		// product name falls back to the product ID.
		if (succeed) {
			String actualProductName = productName == null ? productID : productName;

			AnalyticsManager.sharedInstance().trackPurchase(productID, actualProductName, unitPrice, quantity, actualTransactionID);
		}
	}


	private static void trackStartSession() {
		AnalyticsLogger.ILog("[EventTracker] trackStartSession()");

		// The start-session event carries the device snapshot from getDeviceInformations as its
		// caller parameters.
		HashMap<String, Object> params = getDeviceInformations();
		trackStandardEvent("_StartSession", params);
	}

	private static long beginLoginTimeStamp = 0;

	private static void trackEnterBackground() {
		AnalyticsLogger.ILog("[EventTracker] trackEnterBackground()");

        HashMap<String, Object> params = new HashMap<>();
        // Backgrounding is sent as _Activity with step _begin and returning as _end, so each pair
        // brackets the time spent away.
        params.put("event_step", "_begin");
        trackStandardEvent("_Activity", params);
	}

	private static void trackEnterForeground() {
		AnalyticsLogger.ILog("[EventTracker] trackEnterForeground()");

        HashMap<String, Object> params = new HashMap<>();
        params.put("event_step", "_end");
        trackStandardEvent("_Activity", params);
	}

	/**
	 * Returns true when at least one registered analytics accepts standard events; with none
	 * registered or all disabled it returns false and nothing is sent.
	 */
	private static boolean trackStandardEvent(String eventName, HashMap<String, Object> params) {
		boolean isSucceed = false;
		HashMap<String, Object> actualParams = null;

		HashMap<String, Analytics> allAnalytics = AnalyticsManager.sharedInstance().getAllAnalytics();
		Iterator< Map.Entry <String, Analytics> > iter = allAnalytics.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, Analytics> entry = iter.next();
			Analytics anAnalytics = entry.getValue();
			if(anAnalytics.isTrackStandardEventEnabled()) {
				if(actualParams == null) {
					// Built once, lazily, and the same map goes to every accepting analytics, so
					// they share one event_id and event_sid, and the counter advances only when
					// some analytics is enabled.
					actualParams = getActualParams(eventName, params);
				}
				anAnalytics.trackEvent(eventName, actualParams);
				isSucceed = true;
			} else {
				AnalyticsLogger.VLog(anAnalytics.getName() + " disabled tracking standard event!");
			}
		}
		return isSucceed;
	}

	private static HashMap<String, Object> getActualParams(String eventName, HashMap<String, Object> params) {
		// Copy caller params
		HashMap<String, Object> actualParams = new HashMap<>();
		// A null params map is allowed and yields only the added fields.
		if(params != null) {
			actualParams.putAll(params);
		}

		// Add TGTS specific Informations
		actualParams.put("event_name", eventName);
		// Merge order sets precedence: caller values go first, then event_name, then base and
		// profile fields. Each later putAll overwrites earlier keys, so a caller-supplied
		// session_id would be replaced.
		actualParams.putAll(getEventInformations());
		return actualParams;
	}

	/**
	 * The trackEvent overloads bypass the standard-event path: name and raw params go straight to
	 * the manager with no base fields, profile or key filtering.
	 */
	public static void trackEvent(String eventName) {
		AnalyticsLogger.ILog("[EventTracker][trackEvent]eventName : " + eventName);
		AnalyticsManager.sharedInstance().trackEvent(eventName);
	}

	public static void trackEvent(String eventName, HashMap<String, Object> params) {
		AnalyticsLogger.ILog("[EventTracker][trackEvent]eventName : " + eventName + " with params" + params);
		AnalyticsManager.sharedInstance().trackEvent(eventName, params);
	}

	public static void trackEvent(String eventName, HashMap<String, Object> params, double amount) {
		AnalyticsManager.sharedInstance().trackEvent(eventName, params, amount);
	}

	private static HashMap<String, Object> asTGTSParameters(HashMap<String, Object> params) {
		HashMap<String, Object> newParam = new HashMap<>();

		// Returns a new map holding only whitelisted keys; params must be non-null, since its
		// entry set is iterated directly.
		Iterator< Map.Entry <String, Object> > iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			Object object = entry.getValue();
			if(TGTSEventParameterKeySet.contains(key)) {
				newParam.put(key, object);
			} else {
				AnalyticsLogger.DLog("Can't support parameter (" + key + ":" + object + ")");
			}
		}
		return newParam;
	}

	private static void setObjectIntoUserInfo(String key, Object object) {
		// Null removes the key, so clearing a value drops the field from later events instead of
		// sending null.
		if (object == null) {
			USER_INFO.remove(key);
		} else {
			USER_INFO.put(key, object);
		}
	}

	//////// PRIVATE METHOD ///////////
	private static HashMap<String, Object> getEventInformations() {
		// BaseInfo
		HashMap<String, Object> informations = new HashMap<>();
		// event_id is a fresh random UUID on every call, so each standard event gets its own.
		informations.put("event_id", UUID.randomUUID().toString());
		informations.put("install_id", AnalyticsUtils.getUDID());
		informations.put("session_id", sessionID);
		informations.put("event_sid", eventSID++);
		informations.put("event_occur_time", AnalyticsUtils.getCurrentDate());
		informations.put("event_type", "_event");
		// The root check is reported as 1 or 0 under app_state; getDeviceInformations sends the
		// same check as device_state.
		informations.put("app_state", AnalyticsUtils.isRoot() ? 1 : 0);
		informations.put("market_type", AnalyticsUtils.getMarketType());
		informations.put("android_id", AnalyticsUtils.getAndroidId());
		// The imei field carries the customer UID obtained from the manager.
		informations.put("imei", getCustomerUID());
		informations.put("mac", AnalyticsUtils.getMacAddress());
		informations.put("google_aid", AnalyticsUtils.getGoogleAid());
		informations.put("network_type", AnalyticsUtils.getNetworkType());
		// Read from the manager for each event, so toggling debug mode affects only events sent
		// afterwards.
		informations.put("debug_mode", AnalyticsManager.sharedInstance().isDebugMode() ? "_debug" : "_release");

		informations.put("sdk_name", getPlatformName());
		informations.put("sdk_version", getPlatformVersion());

		informations.put("integrated_sdk", AnalyticsManager.sharedInstance().getSupportedAnalyticsVersion());

		informations.putAll(USER_INFO);
		return informations;
	}

	public static HashMap<String, Object> getDeviceInformations() {
		// Combines static build fields with hardware, screen, storage and OS values from
		// AnalyticsUtils; a fresh map is built on every call.
		HashMap<String, Object> deviceInfo = new HashMap<>();
		// Mobile Device
		deviceInfo.put("build_device", Build.DEVICE);
		deviceInfo.put("build_manufacturer", Build.MANUFACTURER);
		deviceInfo.put("build_model", Build.MODEL);
		deviceInfo.put("build_product", Build.PRODUCT);
		deviceInfo.put("build_brand", Build.BRAND);

		// CPU/GPU information
		deviceInfo.put("cpu_vendor", AnalyticsUtils.getCpuVendor());
		deviceInfo.put("cpu_model", AnalyticsUtils.getCpuModelName());
		deviceInfo.put("cpu_processor_count", AnalyticsUtils.getCpuProcessorCount());
		deviceInfo.put("cpu_freq", AnalyticsUtils.getCpuMaxFreq());
		deviceInfo.put("cpu_arch", AnalyticsUtils.getCpuArchitecture());
		deviceInfo.put("gpu_vender", AnalyticsUtils.getGpuVendor());
		deviceInfo.put("gpu_model", AnalyticsUtils.getGpuModel());

		// Device Information
		deviceInfo.put("screen_width", AnalyticsUtils.getScreenWidth());
		deviceInfo.put("screen_height", AnalyticsUtils.getScreenHeight());
		deviceInfo.put("ram_size", AnalyticsUtils.getTotalMemoryMB());
		deviceInfo.put("rom_size", AnalyticsUtils.getTotalSpaceMB());
		deviceInfo.put("os_version", AnalyticsUtils.getOsVersion());
		deviceInfo.put("device_state", AnalyticsUtils.isRoot() ? 1 : 0);
		deviceInfo.put("device_attribute", AnalyticsUtils.getDeviceSerial());
		deviceInfo.put("app_size", AnalyticsUtils.getPackageSize());
		return deviceInfo;
	}


	public static String getUID() {
		return AnalyticsManager.sharedInstance().getUID("");
	}

	public static void setCustomerUID(String cuid) {
		AnalyticsManager.sharedInstance().setCustomerUID("", cuid);
	}

	public static String getCustomerUID() {
		// The empty string is passed as the first argument to the manager's UID calls; this value
		// fills the imei field of every standard event.
		return AnalyticsManager.sharedInstance().getCustomerUID("");
	}

	public static void setAndroidImeiData(String imeiData) {
		AnalyticsManager.sharedInstance().setAndroidImeiData(imeiData);
	}

	public static void setAndroidIDData(String androidIDData) {
		AnalyticsManager.sharedInstance().setAndroidIDData(androidIDData);
	}

	public static void setUserProperty(String key, String userProperty) {
		AnalyticsManager.sharedInstance().setUserProperty(key, userProperty);
	}

	public static void setProductEnv(String productEnv) {
		AnalyticsManager.sharedInstance().setProductEnv(productEnv);
	}

    public static void setAdjustAttributionCallback(AdjustAttributionCallback callback) {
        AnalyticsManager.sharedInstance().setAdjustAttributionCallback(callback);
    }

    public static void setAdjustDeeplinkResponseCallback(AdjustDeeplinkResponseCallback callback) {
        AnalyticsManager.sharedInstance().setAdjustDeeplinkResponseCallback(callback);
    }

}
