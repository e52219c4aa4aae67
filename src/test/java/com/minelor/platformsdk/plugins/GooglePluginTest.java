/*
 * Sends a custom event and a purchase through EventTracker, then reads back the hits Google
 * Analytics wrote to the app's google_analytics_v4.db and checks the parameters of both.
 */
package com.minelor.platformsdk.plugins;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minelor.GameHost;
import com.minelor.platformsdk.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;

/** Google Analytics keeps the first application it is given: this class has its JVM to itself. */
@RunWith(RobolectricTestRunner.class)
public class GooglePluginTest {

	/**
	 * Returns an empty string while the database file does not exist yet, so the caller can keep
	 * polling.
	 */
	private static String storedHits(File database) {
		StringBuilder hits = new StringBuilder();
		if (database.exists()) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try (Cursor cursor = db.rawQuery("SELECT hit_string FROM hits2", null)) {
				while (cursor.moveToNext()) {
					hits.append(cursor.getString(0)).append('\n');
				}
			} finally {
				db.close();
			}
		}
		return hits.toString();
	}

	@Test
	public void googleAnalyticsStoresEventAndPurchaseHits() throws Exception {
		Application app = GameHost.start().get().getApplication();
		HashMap<String, Object> params = new HashMap<>();
		params.put("label", "chest");
		EventTracker.trackEvent("ga_custom", params);
		EventTracker.trackEndPay("gem", "Gems", 0.99, 2, "T-6", true);
		String hits = "";
		// Up to 100 tries 100 ms apart, about ten seconds, stopping early once the purchase hit,
		// tracked last, is stored.
		for (int i = 0; i < 100 && !hits.contains("ti=T-6"); i++) {
			Thread.sleep(100);
			hits = storedHits(app.getDatabasePath("google_analytics_v4.db"));
		}
		assertTrue(hits.contains("ea=ga_custom"));
		assertTrue(hits.contains("el=chest"));
		assertTrue(hits.contains("ti=T-6"));
		// The revenue is price times quantity: 0.99 × 2 = 1.98.
		assertTrue(hits.contains("tr=1.98"));
	}
}
