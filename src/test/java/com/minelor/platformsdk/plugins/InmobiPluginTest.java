/*
 * Starts the game and checks from the log that InMobi initialised with the configured account id,
 * then that an unknown gender is rejected and leaves the plug-in's gender unchanged.
 */
package com.minelor.platformsdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.inmobi.sdk.InMobiSdk;
import com.minelor.GameHost;
import com.minelor.platformsdk.AnalyticsManager;
import com.minelor.platformsdk.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** InMobi initialises once a process: this class has its JVM to itself. */
@RunWith(RobolectricTestRunner.class)
public class InmobiPluginTest {

	@Test
	public void inmobiInitialisesWithTheAccountIdAndRejectsUnknownGenders() throws Exception {
		// Set before start so InMobi's debug-level initialisation line gets logged.
		InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
		GameHost.start();
		assertFalse(GameHost.logs("[InMobi]", "InMobi SDK initialized with account id: 0123456789abcdef0123456789abcdef").isEmpty());

		EventTracker.setGender("x");
		assertEquals(1, GameHost.logs("TGTS", "[AnalyticsInmobi] setGender() invalid param: x").size());
		// The rejected x does not replace m.
		assertEquals("m", AnalyticsManager.sharedInstance().getAnalyticsByName("AnalyticsInmobi").getGender());
	}
}
