// Stand-in for Flurry Analytics' com.flurry.android.FlurryInstallReceiver: logs the referrer intent.
package com.flurry.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FlurryInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Flurry", "FlurryInstallReceiver.onReceive(" + intent + ")");
	}
}
