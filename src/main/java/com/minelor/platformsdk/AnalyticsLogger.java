/*
 * Static logging helpers shared across the SDK under one tag. A global debug flag gates verbose,
 * debug, info and warn output, while ALog and both ELog forms always write.
 */
package com.minelor.platformsdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsLogger
{
    public static final String TAG = "TGTS";
    /**
     * Separate from each Analytics instance's own _debugMode; setting one does not change the
     * other.
     */
    private static boolean _debugMode = false;
    
    public static final int LogLevelNone = 0;
    public static final int LogLevelError = 1;
    public static final int LogLevelWarn = 2;
    public static final int LogLevelInfo = 3;
    public static final int LogLevelDebug = 4;
    public static final int LogLevelVerbose = 5;


    public static boolean isDebugMode() {
        return _debugMode;
    }
    
    /**
     * Announces the change through ALog, so the message is written whether debug mode is being
     * enabled or disabled.
     */
    public static void setDebugMode(boolean debugMode) {
    	_debugMode = debugMode;
    	ALog("[AnalyticsLogger] The debug mode has been " + (debugMode ? "enabled" : "disabled"));
    } 
    
    public static void ALog(String message) {
        Log.i(TAG, message);
    }

	public static void VLog(String message) {
        if (_debugMode) {
            Log.v(TAG, message);
        }
    }
    
    public static void DLog(String message) {
        if (_debugMode) {
            Log.d(TAG, message);
        }
    }
    
    public static void ILog(String message) {
        if (_debugMode) {
            Log.i(TAG, message);
        }
    }
    
    public static void WLog(String message) {
        if (_debugMode) {
            Log.w(TAG, message);
        }
    }
    
    public static void ELog(String message) {
        Log.e(TAG, message);
    }
    
    public static void ELog(String message, Exception e) {
        Log.e(TAG, message, e);
    }
    
    /**
     * Dumps each entry as key:value at verbose level, so nothing prints unless debug mode is on; a
     * null table throws NullPointerException.
     */
    public static void printTable(HashMap<String, ?> table) {
    	VLog("------------PrintTable------------");
    	for(Iterator<? extends Map.Entry<String, ?>> iter = table.entrySet().iterator(); iter.hasNext(); ) {
    		Map.Entry<String, ?> entry = iter.next();
    		VLog(entry.getKey() + ":" + entry.getValue());
    	}
    }
}
