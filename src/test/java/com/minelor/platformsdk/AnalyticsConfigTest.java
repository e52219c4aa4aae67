/*
 * Checks how AnalyticsManager loads SDK settings and how an Analytics reads its track option. Two
 * tests build an activity whose getAssets returns only a zip made in a temporary folder. That zip
 * holds a keys.txt encrypted in the layout that AES.decryptHeaderData reads. The manager, given
 * that activity, loads SDKs from the decrypted JSON, or loads none when decryption fails. The
 * other tests set an SDK's info JSON and check which kinds of tracking its _TrackOption turns on,
 * both directly and through EventTracker after a full start.
 */
package com.minelor.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;

import com.minelor.GameHost;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** TGTS configuration: track options, product/test environment, the encrypted keys.txt. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConfigTest {
	/**
	 * A fresh folder for each test, deleted afterwards, so every test can name its zip assets.zip
	 * without clashing.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** An activity whose package ships only the assets of the given zip. */
	public static class ShippedAssetsActivity extends Activity {
		/**
		 * Static because Robolectric constructs the activity itself; withAssets sets it before
		 * building the activity.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	/**
	 * Writes a zip with one entry under assets/, where an APK keeps its assets. It then opens an
	 * AssetManager on that zip through reflection, because the constructor and addAssetPath are
	 * hidden API.
	 */
	private Activity withAssets(String name, byte[] content) throws Exception {
		File apk = folder.newFile("assets.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/" + name));
			zip.write(content);
			zip.closeEntry();
		}
		AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		ShippedAssetsActivity.assets = assets;
		return Robolectric.buildActivity(ShippedAssetsActivity.class).create().get();
	}

	/**
	 * Produces the layout AES reads: a random IV of IV_LENGTH bytes, then the cipher text made
	 * with the same transformation and key, so decryptHeaderData splits it back at IV_LENGTH.
	 */
	private static byte[] encrypt(String json) throws Exception {
		byte[] iv = new byte[AES.IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(AES.TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES.KEY, "AES"), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(json.getBytes("UTF-8"));
		byte[] data = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, data, 0, iv.length);
		System.arraycopy(body, 0, data, iv.length, body.length);
		return data;
	}

	@Test
	public void keysTxtIsDecryptedWhenKeysJsonIsAbsentAndTestEnvLoadsOnlyTestNames() throws Exception {
		GameHost.install();
		Activity activity = withAssets("keys.txt", encrypt("{\"Channel\":\"QA\",\"SDKs\":{"
				+ "\"FLURRY_TEST\":{\"_TrackOption\":\"TS\",\"APIKey\":\"qa-key\"},"
				+ "\"TAPJOY\":{\"_TrackOption\":\"TPTSTC\",\"SDKKey\":\"live-key\"}}}"));
		AnalyticsManager manager = new AnalyticsManager();
		// In the test environment only the FLURRY_TEST entry is loaded, so a single Analytics
		// results. TAPJOY is logged as disabled, and Flurry is initialised with the package name
		// and the test key; the channel comes from the top-level Channel.
		manager.setProductEnv("test");
		manager.onCreate(activity);

		assertEquals(1, manager.getAllAnalytics().size());
		Analytics flurry = manager.getAnalyticsByName("AnalyticsFlurry");
		assertEquals("QA", flurry.getChannel());
		assertTrue(GameHost.logs("Flurry").contains("init(" + activity.getPackageName() + ", qa-key)"));
		assertFalse(GameHost.logs("TGTS", "key[TAPJOY] disable").isEmpty());
		assertTrue(GameHost.logs("Tapjoy").isEmpty());
	}

	@Test
	public void aBrokenKeysTxtLoadsNoSdk() throws Exception {
		GameHost.install();
		byte[] data = encrypt("{\"SDKs\":{\"FLURRY\":{}}}");
		// Flipping bits in the last byte corrupts the last cipher block, so decryption or the JSON
		// parse fails and the manager logs an error with no SDK loaded.
		data[data.length - 1] ^= 0x55;
		AnalyticsManager manager = new AnalyticsManager();
		manager.onCreate(withAssets("keys.txt", data));
		assertTrue(manager.getAllAnalytics().isEmpty());
		assertFalse(GameHost.logs("TGTS", "Load analytics error").isEmpty());
	}

	@Test
	public void trackOptionTurnsEachKindOfTrackingOnOrOff() throws Exception {
		Analytics tapjoy = new com.minelor.platformsdk.plugins.AnalyticsTapjoy();
		// Traced results: TSTC turns purchase off and standard and custom events on; an empty JSON
		// turns on purchase only; TC turns on standard and custom but not purchase.
		tapjoy.setInfo(new JSONObject("{\"_TrackOption\":\"TSTC\"}"));
		assertFalse(tapjoy.isTrackPurchaseEnabled());
		assertTrue(tapjoy.isTrackStandardEventEnabled());
		assertTrue(tapjoy.isTrackCustomEventEnabled());

		Analytics flurry = new com.minelor.platformsdk.plugins.AnalyticsFlurry();
		flurry.setInfo(new JSONObject("{}"));
		assertTrue(flurry.isTrackPurchaseEnabled());
		assertFalse(flurry.isTrackStandardEventEnabled());
		assertFalse(flurry.isTrackCustomEventEnabled());

		Analytics amazon = new com.minelor.platformsdk.plugins.AnalyticsAmazon();
		amazon.setInfo(new JSONObject("{\"_TrackOption\":\"TC\"}"));
		assertFalse(amazon.isTrackPurchaseEnabled());
		assertTrue(amazon.isTrackStandardEventEnabled());
		assertTrue(amazon.isTrackCustomEventEnabled());
	}

	@Test
	public void sdksWithoutAnOptionGetNoSuchCall() throws Exception {
		GameHost.start();
		Analytics tapjoy = AnalyticsManager.sharedInstance().getAnalyticsByName("AnalyticsTapjoy");
		JSONObject shipped = tapjoy.getInfo();
		// The option is narrowed to TS only for these three calls and restored in finally, because
		// the Tapjoy entry belongs to the shared AnalyticsManager instance that later tests use.
		tapjoy.setInfo(new JSONObject("{\"_TrackOption\":\"TS\"}"));
		try {
			EventTracker.trackEvent("custom_only");
			EventTracker.trackEndPay("gem", "Gems", 1.0, 1, "T-9", true);
			EventTracker.trackAchievement("standard");
		} finally {
			tapjoy.setInfo(shipped);
		}
		// With TS, Tapjoy gets the achievement but not the custom event or the purchase, while
		// Flurry, left unchanged, gets both.
		assertTrue(GameHost.logs("Tapjoy", "custom_only").isEmpty());
		assertTrue(GameHost.logs("Tapjoy", "trackPurchase").isEmpty());
		assertFalse(GameHost.logs("Tapjoy", "_Achievement").isEmpty());
		assertTrue(GameHost.logs("Flurry").contains("logEvent(custom_only)"));
		assertFalse(GameHost.logs("Flurry", "T-9").isEmpty());
	}
}
