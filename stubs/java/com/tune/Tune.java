// Stand-in for TUNE's com.tune.Tune: logs each call; init makes the instance that getInstance hands back.
package com.tune;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Tune {
	static final String TAG = "Tune";
	private static Tune sInstance;

	public static Tune init(Context context, String advertiserId, String conversionKey) {
		Log.i(TAG, "init(" + context.getPackageName() + ", " + advertiserId + ", " + conversionKey + ")");
		sInstance = new Tune();
		return sInstance;
	}

	public static Tune getInstance() {
		return sInstance;
	}

	public void setDeviceId(String deviceId) { Log.i(TAG, "setDeviceId(" + deviceId + ")"); }
	public void setAndroidId(String androidId) { Log.i(TAG, "setAndroidId(" + androidId + ")"); }
	public void setMacAddress(String macAddress) { Log.i(TAG, "setMacAddress(" + macAddress + ")"); }
	public void setReferralSources(Activity activity) { Log.i(TAG, "setReferralSources(" + activity.getClass().getSimpleName() + ")"); }
	/**
	 * Only logs in this stub, while the real SDK records a session with TUNE.
	 */
	public void measureSession() { Log.i(TAG, "measureSession()"); }
	public void setUserId(String userId) { Log.i(TAG, "setUserId(" + userId + ")"); }
	public void setExistingUser(boolean existing) { Log.i(TAG, "setExistingUser(" + existing + ")"); }
	public void setAge(int age) { Log.i(TAG, "setAge(" + age + ")"); }
	public void setGender(TuneGender gender) { Log.i(TAG, "setGender(" + gender + ")"); }
	public void setDebugMode(boolean debug) { Log.i(TAG, "setDebugMode(" + debug + ")"); }
	/**
	 * Only logs in this stub, while the real SDK sends the event to TUNE's servers.
	 */
	public void measureEvent(TuneEvent event) { Log.i(TAG, "measureEvent(" + event + ")"); }
}
