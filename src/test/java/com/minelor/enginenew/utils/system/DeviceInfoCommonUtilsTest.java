/*
 * Starts A1GameActivity through GameHost before each test, then checks what DeviceInfo and
 * CommonUtils return to the game after that start. Device facts come from Robolectric's Build
 * values, package data and file system. The screen test feeds sizes to reInitScreenInfo and reads
 * back the sizes and scales. CommonUtils is checked in three ways: against DeviceInfo for values
 * it reuses, against shadowed system services for network, clipboard and installed packages, and
 * against log lines for the calls it passes on to other SDKs such as Helpshift.
 */
package com.minelor.enginenew.utils.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableString;

import com.minelor.GameHost;
import com.minelor.N2.GooglePlay.A1GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.TimeZone;

/** The game's calls into DeviceInfo and CommonUtils, after A1GameActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCommonUtilsTest {
	/**
	 * The running A1GameActivity; it is the Context for system services and the package manager in
	 * these tests.
	 */
	private Activity game;

	@Before
	public void startGame() throws Exception {
		game = GameHost.start().get();
	}

	@Test
	public void deviceInfoGathersFactsAtStart() {
		assertEquals(Build.VERSION.RELEASE, DeviceInfo.getOsVersion());
		// Only the prefix is pinned: Android_, brand, model and an underscore; whatever follows is
		// not checked.
		assertTrue(DeviceInfo.getDeviceVersion().startsWith("Android_" + Build.BRAND + "_" + Build.MODEL + "_"));
		// md5Encode returns the digest as uppercase hex, as the expected value shows.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceInfo.md5Encode("abc"));
		// The UDID is the md5 of the Android id followed by Build.SERIAL.
		assertEquals(DeviceInfo.md5Encode(DeviceInfo.getAndroidId() + Build.SERIAL), DeviceInfo.getUdid());
		assertTrue(DeviceInfo.getTotalMem() > 0);
		assertEquals("Minelor", DeviceInfo.getAppName());
		assertEquals("com.minelor.N2.GooglePlay", DeviceInfo.getPackageName());
		assertEquals("1.0", DeviceInfo.getVersionName());
		assertEquals(1, DeviceInfo.getVersionCode());
		// Home is the app's internal files directory and app path is the external storage root;
		// the start must already have created the temp and doc directories.
		assertEquals(game.getFilesDir().getAbsolutePath(), DeviceInfo.getHomePath());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), DeviceInfo.getAppPath());
		assertTrue(new File(DeviceInfo.getTempPath()).isDirectory());
		assertTrue(new File(DeviceInfo.getDocPath()).isDirectory());
	}

	@Test
	public void screenInfoPicksTheStageForEachRatioBand() {
		// Arguments 1920, 1080 come back as width 1080 and height 1920, so the smaller side
		// becomes the width; the scales are 1080/640 and 1920/1136.
		DeviceInfo.reInitScreenInfo(1920, 1080);
		assertEquals(1080, DeviceInfo.getScreenWidth());
		assertEquals(1920, DeviceInfo.getScreenHeight());
		assertEquals(1080 / 640f, DeviceInfo.getWidthScale(), 1e-6);
		assertEquals(1920 / 1136f, DeviceInfo.getHeightScale(), 1e-6);
		// For 1280 by 800 the minimum scale is 800/640 = 1.25 and the maximum is 1280/960, so the
		// scale divisors here are 640 and 960.
		DeviceInfo.reInitScreenInfo(1280, 800);
		assertEquals(1.25f, DeviceInfo.getMinScale(), 1e-6);
		assertEquals(1280 / 960f, DeviceInfo.getMaxScale(), 1e-6);
		// 768 by 1024 gives a scale of exactly 1 on both axes.
		DeviceInfo.reInitScreenInfo(768, 1024);
		assertEquals(1f, DeviceInfo.getWidthScale(), 1e-6);
		assertEquals(1f, DeviceInfo.getHeightScale(), 1e-6);

		// After purge, reInitScreenInfo no longer sets the size: the width reads 0 instead of 100.
		DeviceInfo.purge();
		DeviceInfo.reInitScreenInfo(100, 200);
		assertEquals(0, DeviceInfo.getScreenWidth());
	}

	@Test
	public void commonUtilsReportsDeviceFacts() {
		// These values come straight from DeviceInfo; the MAC address has its colons turned into
		// dashes, and the memory is cast to int.
		assertEquals(DeviceInfo.getUdid(), CommonUtils.getUDID());
		assertEquals(DeviceInfo.getAndroidId(), CommonUtils.getAndroidID());
		assertEquals(DeviceInfo.getMacAddress().replace(":", "-"), CommonUtils.getMacAddress());
		assertTrue(CommonUtils.getMacAddress().contains("-"));
		assertEquals("1.0", CommonUtils.getAppVersion());
		assertEquals(Build.VERSION.RELEASE, CommonUtils.getOSVersion());
		assertEquals(TimeZone.getDefault().getID(), CommonUtils.getTimeZone());
		assertEquals((int) DeviceInfo.getTotalMem(), CommonUtils.getAndroidDeviceMem());
		assertEquals("com.minelor.N2.GooglePlay", CommonUtils.getBundleIdentifier());
		assertEquals("Minelor", CommonUtils.getGameName());
		assertEquals(7, CommonUtils.getDragPixes());

		// Only the Build tags change between the two calls, and the result switches between 1 and
		// 0.
		ShadowBuild.setTags("test-keys");
		assertEquals(1, CommonUtils.isRootedDevice());
		ShadowBuild.setTags("release-keys");
		assertEquals(0, CommonUtils.isRootedDevice());

		// The installer is read back from the package manager. isAppInstalled is true for the
		// game's own package, and true for another package only after that package is installed in
		// the shadow package manager.
		game.getPackageManager().setInstallerPackageName(game.getPackageName(), "com.android.vending");
		assertEquals("com.android.vending", CommonUtils.getInstallerName());
		assertTrue(CommonUtils.isAppInstalled(game.getPackageName()));
		assertFalse(CommonUtils.isAppInstalled("com.example.other"));
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(game.getPackageManager()).installPackage(other);
		assertTrue(CommonUtils.isAppInstalled("com.example.other"));
	}

	@Test
	public void networkStateFollowsTheConnections() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);

		// Wi-Fi is active and connected and mobile is down: the network type is 1, and Wi-Fi and
		// the connection both report 1.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
		assertEquals(1, CommonUtils.getNetworkType());
		assertEquals(1, CommonUtils.isReachableWifi());
		assertEquals(1, CommonUtils.isNetConnected());

		// With no active network and Wi-Fi down, the type is -1 and both checks return 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		assertEquals(-1, CommonUtils.getNetworkType());
		assertEquals(0, CommonUtils.isReachableWifi());
		assertEquals(0, CommonUtils.isNetConnected());
	}

	@Test
	public void gameCallsParseAndAct() {
		// The main looper is idled after the copy, so any work the call posts there runs before
		// the clipboard is read back.
		CommonUtils.CopyStringToPastBoard("invite-code-42");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("invite-code-42", CommonUtils.getCopyStringToPastBoard());
		ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		// A styled SpannableString comes back as its plain text, and a raw URI clip comes back as
		// its URI string.
		clip.setPrimaryClip(ClipData.newPlainText("code", new SpannableString("styled-code")));
		assertEquals("styled-code", CommonUtils.getCopyStringToPastBoard());
		clip.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/invite")));
		assertEquals("https://example.com/invite", CommonUtils.getCopyStringToPastBoard());

		CommonUtils.SetGameUserId("player-9");
		assertEquals("player-9", CommonUtils.s_gameUserId);

		// extraTag takes the file name after the last slash and the number after the following
		// colon from a Lua error; text without that shape is tagged Throwable. extraException
		// shortens the path the same way and keeps the message, and plain text passes through
		// unchanged.
		CommonUtils.ExceptionTag tag = CommonUtils.extraTag("[string \"scripts/ui/main.lua\"]:42: attempt to index nil");
		assertEquals("main.lua", tag.tag);
		assertEquals("42", tag.lineNum);
		assertEquals("Throwable", CommonUtils.extraTag("boom").tag);
		assertEquals("main.lua:42: boom", CommonUtils.extraException("scripts/ui/main.lua:42: boom"));
		assertEquals("boom", CommonUtils.extraException("boom"));

		// Traced results: the USD suffix is dropped (4.99 gives IAP4.99), 19.99, 99.99 and 9.99
		// keep their own names, 2.00 maps to IAP0.99, and getEventPrice gives 19.99 for 19.99 but
		// 0.0005 for 2.00.
		assertEquals("IAP4.99", CommonUtils.getEventName("4.99 USD"));
		assertEquals("IAP19.99", CommonUtils.getEventName("19.99"));
		assertEquals("IAP99.99", CommonUtils.getEventName("99.99"));
		assertEquals("IAP9.99", CommonUtils.getEventName("9.99"));
		assertEquals("IAP0.99", CommonUtils.getEventName("2.00"));
		assertEquals(19.99, CommonUtils.getEventPrice("19.99"), 0);
		assertEquals(0.0005, CommonUtils.getEventPrice("2.00"), 0);

		// IsSupport is true for TGTS and IsAppInstalled, and false for Share and for null.
		assertTrue(CommonUtils.IsSupport("TGTS"));
		assertTrue(CommonUtils.IsSupport("IsAppInstalled"));
		assertFalse(CommonUtils.IsSupport("Share"));
		assertFalse(CommonUtils.IsSupport(null));

		// One TrackEventAPI log line per call, even with a null argument.
		CommonUtils.SDKTrackEventAPI("US", "login", null, "1");
		assertEquals(1, GameHost.logs("TrackEventAPI").size());

		// Called only to show that they run without throwing after the start.
		CommonUtils.init();
		CommonUtils.onLuaPause();

		// ExitGame finishes the activity held in A1GameActivity.gameActivity.
		CommonUtils.ExitGame();
		assertTrue(A1GameActivity.gameActivity.isFinishing());
	}

	@Test
	public void contactUsHandsUserAndMetadataToHelpshift() {
		// Both calls take key|#|value pairs. hs_tags becomes hs-tags with its comma list split
		// into a list, and the other contact params go into the metadata as they are. The username
		// is used for login and for the name, and the email stays empty.
		CommonUtils.SetContactParam("hs_tags|#|vip,android|#|server|#|s1");
		// feed_back 1 opens a conversation with contact-us always enabled.
		CommonUtils.ContactUs("userid|#|42|#|username|#|Bob|#|vip_level|#|2|#|feed_back|#|1");
		assertTrue(GameHost.logs("Helpshift").contains("login(42, Bob, )"));
		assertTrue(GameHost.logs("Helpshift").contains("setNameAndEmail(Bob, )"));
		assertTrue(GameHost.logs("Helpshift").contains("showConversation(A1GameActivity, {enableContactUs=ALWAYS, "
				+ "gotoConversationAfterContactUs=true, hs-custom-metadata={hs-tags=[vip, android], server=s1}, "
				+ "showConversationResolutionQuestion=false, showSearchOnNewConversation=true})"));

		CommonUtils.SetContactParam("server|#|s2");
		// feed_back 0 shows the FAQs instead, with contact-us only after viewing them. The new
		// SetContactParam replaces the earlier metadata, so only server s2 is sent, and a
		// non-numeric vip level does not stop the call.
		CommonUtils.ContactUs("userid|#|43|#|vip_level|#|gold|#|feed_back|#|0");
		assertFalse(GameHost.logs("Helpshift", "showFAQs(A1GameActivity, {enableContactUs=AFTER_VIEWING_FAQS, "
				+ "gotoConversationAfterContactUs=true, hs-custom-metadata={server=s2}").isEmpty());

		// A key with an empty value (region) is left out of the metadata, and a trailing key with
		// no value (username) gives an empty name.
		CommonUtils.SetContactParam("server|#|s3|#|region|#|");
		CommonUtils.ContactUs("userid|#|44|#|username");
		assertTrue(GameHost.logs("Helpshift").contains("login(44, , )"));
		assertFalse(GameHost.logs("Helpshift", "hs-custom-metadata={server=s3}").isEmpty());
	}
}
