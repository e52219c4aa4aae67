// Stand-in for TeaAgent's com.ss.android.common.applog.TeaAgent: logs each call.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
	public static final String TAG = "TeaAgent";

	/**
	 * In this stub each call only logs, while the real agent records and uploads app events.
	 */
	public static void init(TeaConfig config) { Log.i(TAG, "init(" + config + ")"); }
	public static void onResume(Context context) { Log.i(TAG, "onResume(" + context.getClass().getSimpleName() + ")"); }
	public static void onPause(Context context) { Log.i(TAG, "onPause(" + context.getClass().getSimpleName() + ")"); }
	public static void setUserUniqueID(String id) { Log.i(TAG, "setUserUniqueID(" + id + ")"); }
}
