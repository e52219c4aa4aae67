/*
 * Application subclass that logs startup and stores itself in a static field; the field stays null
 * until onCreate runs.
 */
package com.minelor.GamePlatformExt;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {
	public static MyApplication m_instance;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("MyApplication", "onCreate...........");
		m_instance = this;
	}
}
