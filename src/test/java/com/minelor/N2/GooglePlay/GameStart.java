package com.minelor.N2.GooglePlay;

import com.minelor.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Unity would: builds A1GameActivity under Robolectric (the Android host),
 * takes it through its lifecycle and prints the app's log. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		// Every log line goes to stdout while the game runs. Resetting the stream keeps later
		// tests in the same JVM quiet.
		ShadowLog.stream = System.out;
		GameHost.start().pause().stop().destroy();
		ShadowLog.stream = null;
	}
}
