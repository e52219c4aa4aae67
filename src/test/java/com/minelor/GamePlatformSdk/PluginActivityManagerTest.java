/*
 * Checks that PluginActivityManager's singleton forwards OnPause only to listeners that are still
 * registered. It pauses with both listeners added, then after removing one, then after removing
 * both, which gives counts of two and one.
 */
package com.minelor.GamePlatformSdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PluginActivityManagerTest {

	static class Counter extends PluginActivityListener {
		int pauses;

		@Override
		public void OnPause() {
			pauses++;
		}
	}

	@Test
	public void onlyAddedListenersGetCallbacks() {
		Counter kept = new Counter();
		Counter removed = new Counter();
		PluginActivityManager manager = PluginActivityManager.GetInstance();
		manager.AddListener(kept);
		manager.AddListener(removed);
		manager.OnPause();
		manager.RemoveListener(removed);
		manager.OnPause();
		manager.RemoveListener(kept);
		manager.OnPause();
		assertEquals(2, kept.pauses);
		assertEquals(1, removed.pauses);
	}
}
