/*
 * Thin static wrappers over android.util.Log, one per priority; LogException logs at error level
 * with the exception's text and its stack trace.
 */
package com.minelor.enginenew.utils.system;

import android.util.Log;

/**
 * 日志输出
 */
public class DebugUtil {

	public static void LogVerbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void LogDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void LogErr(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogException(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}
