// Stand-in for Unity's com.unity3d.player.UnityPlayer: logs what would reach the Unity side.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	private static final String TAG = "Unity";

	public UnityPlayer(Activity activity) {
		Log.i(TAG, "UnityPlayer(" + activity.getClass().getName() + ")");
	}

	public void quit() {
		Log.i(TAG, "quit()");
	}

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
	}
}
