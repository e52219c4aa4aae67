/*
 * Base class for per-SDK analytics adapters. It holds shared user, device and tracking state,
 * reads per-adapter settings from a JSON object, and supplies default lifecycle and tracking
 * methods that only log, for subclasses to override. The convenience overloads of trackEvent,
 * trackTimedEventBegin and trackTimedEventEnd all funnel into the two-argument forms, so a
 * subclass overriding those receives every call. Logging goes through level helpers that print
 * only when debug mode is on and the level is high enough. onCreate must run for isInitialized to
 * report true.
 */
package com.minelor.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class Analytics {
	protected String _channel;
	protected boolean _initialized = false;
	protected Activity _activity = null;
	protected boolean _debugMode = false;
	protected String _currency = "USD";
	/**
	 * Starts at debug level, so messages from VLog stay hidden until setInfo or setLogLevel raises
	 * the level to 5.
	 */
	protected int _logLevel = LogLevelDebug;
	protected JSONObject _info;
	protected String _bundleID;
	/**
	 * Purchase tracking defaults on and the other two default off; setInfo may change all three.
	 */
	protected boolean _trackPurchaseEnabled = true;
	protected boolean _trackStandardEventEnabled = false;
	protected boolean _trackCustomEventEnabled = false;
	
    protected String _userID = "";
    protected String _gender = "m";
    protected int _age = 0;
    protected int _level= 0;
    protected String _pushToken = "";
    protected String android_imei_data="";
    protected String android_id_data="";

    public static final int LogLevelNone = 0;
    public static final int LogLevelError = 1;
    public static final int LogLevelWarn = 2;
    public static final int LogLevelInfo = 3;
    public static final int LogLevelDebug = 4;
    public static final int LogLevelVerbose = 5;
    
    protected final String TAG = "TGTS";
	public Activity getActivity() {
		return _activity;
	}
	public void setActivity(Activity activity) {
		_activity = activity;
	}
	/**
	 * Keeps the settings object and, when it is non-null, derives the tracking flags, debug mode
	 * and log level from it; a null object changes only the stored reference.
	 */
	public void setInfo(JSONObject info) {
		_info = info;
		if (_info != null) {
			
			String trackOption = null;
			Object o = _info.opt("_TrackOption");
			if (o != null) {
				trackOption = o.toString();
			}
            
            // getName() is the runtime class's simple name, so this branch matches only a subclass
            // whose name equals that constant. For it, an option of "TS" alone turns purchase
            // tracking off, while standard and custom tracking stay on.
            if (getName().equals(AnalyticsManager.AnalyticsAmazon)) {
                _trackPurchaseEnabled = (trackOption == null || trackOption.contains("TP"));
                _trackStandardEventEnabled = true;
                _trackCustomEventEnabled = true;
            }else if (trackOption != null) {
				_trackPurchaseEnabled = trackOption.contains("TP");
				_trackStandardEventEnabled = trackOption.contains("TS");
				_trackCustomEventEnabled = trackOption.contains("TC");
			}
            
		
			// Missing keys fall back to the current values, so values set earlier through the
			// setters survive.
			_debugMode = _info.optBoolean("_Debug", _debugMode);
			_logLevel = _info.optInt("_LogLevel", _logLevel);
		}
	}

	public JSONObject getInfo() {
		return _info;
	}
    
    public String getChannel() {
        return _channel;
    }
    
    public void setChannel(String channel) {
        _channel = channel;
    }
    
    public String getBundleID() {
        return _bundleID;
    }
    
    public boolean isInitialized() {
        return _initialized;
    }


    public boolean isTrackPurchaseEnabled() {
        return _trackPurchaseEnabled;
    }
    public void setTrackPurchaseEnabled(boolean trackPurchaseEnabled) {
        _trackPurchaseEnabled = trackPurchaseEnabled;
    }
    public boolean isTrackStandardEventEnabled() {
        return _trackStandardEventEnabled;
    }
    public void setTrackStandardEventEnabled(boolean trackStandardEventEnabled) {
        _trackStandardEventEnabled = trackStandardEventEnabled;
    }
    public boolean isTrackCustomEventEnabled() {
        return _trackCustomEventEnabled;
    }
    public void setTrackCustomEventEnabled(boolean trackCustomEventEnabled) {
        _trackCustomEventEnabled = trackCustomEventEnabled;
    }
    
    public String getUserID() {
        return _userID;
    }
    public void setUserID(String userID) {
    	// These setters log that the subclass has no override, but they still store the value, so
    	// the getters return it.
    	VLog("does not implement setUserID(String:)");
        this._userID = userID;
    }
    public String getGender() {
        return _gender;
    }
    public void setGender(String gender) {
    	VLog("does not implement setGender(String:)");
        this._gender = gender;
    }
    public void setAge(int age) {
        VLog("does not implement setAge(int:)");
        this._age = age;
    }
    public int getAge() {
        return _age;
    }
    public void setLevel(int level) {
    	VLog("does not implement setUserLevel(int:)");
        this._level = level;
    }
    public int getLevel() {
        return _level;
    }
    /**
     * The flag is discarded; nothing is stored.
     */
    public void setExistingUser(boolean existing) {
    	VLog("does not implement setExistingUser(boolean:)");
        return ;
    }
   
    public void setDebugMode(boolean debugMode) {
        VLog("does not implement setDebugMode(boolean:)");
        _debugMode = debugMode;
    }
    public boolean isDebugMode() {
        return _debugMode;
    }
    public void setCurrency(String currencyName) {
        _currency = currencyName;
    }
    public String getCurrency() {
        return _currency;
    }
    public void setLogLevel(int level) {
    	VLog("does not implement setLogLevel(int:)");
        _logLevel = level;
    }
    public int getLogLevel() {
    	return _logLevel;
    }
    /**
     * Used as the log prefix and in the setInfo comparison, so renaming a subclass changes both.
     */
    public String getName() {
        return getClass().getSimpleName();
    }
    public String getVersion() {
    	return "unknown";
    }
    
    public void setRegister(String type,boolean success) {
        VLog( "Should implement this funciton in subclass");
    }
    
    /**
     * A subclass overriding this must call it, or getActivity stays null and isInitialized stays
     * false.
     */
    public void onCreate(Activity activity) {
    	setActivity(activity);
    	_initialized = true;
    }
    
    
    public void onStart() {
        VLog("does not implement onStart()");
    }
    
    public void onStop() {
        VLog("does not implement onStop()");
    }
    
    public void onResume() {
        VLog("does not implement onResume()");
    }
    
    public void onPause() {
        VLog("does not implement onPause()");
    }
    
    public boolean onBackPressed() {
        VLog("does not implement onBackPressed()");
        return false;
    }
    
    public void onDestroy() {
        VLog("does not implement onDestroy()");
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs through Log.d directly, so this message appears regardless of debug mode and log
		// level.
		Log.d(getName(), getName() + " does not implement onActivityResult(requestCode:int, resultCode:int, data:Intent)");
	}
	
    public void trackEvent(String eventID) {
        // Passes null info on, so overrides of the two-argument form must accept null.
        trackEvent(eventID, null);
    }
	public void trackEvent(String eventID, HashMap<String, Object> eventInfo) {
		DLog("does not implement logEvent(String:" + eventID + ", Hashtable:" + eventInfo + ")");
    }
	/**
	 * Drops valueToSum and forwards to the two-argument form, so a subclass that only overrides
	 * that form still receives these calls.
	 */
	public void trackEvent(String eventID, HashMap<String, Object> eventInfo, double valueToSum) {
		DLog("does not implement logEvent(String:" + eventID + ", Hashtable:" + eventInfo + ", double:" + valueToSum + ")"
                 + " discard valueToSum");
		trackEvent(eventID, eventInfo);
	}
	
	public void trackTimedEventBegin(String eventID) {
		// Passes null info, as trackEvent(String) does.
		trackTimedEventBegin(eventID, null);
	}
	public void trackTimedEventBegin(String eventID, HashMap<String, Object> eventInfo) {
		DLog("does not implement logTimedEventBegin(String:"+ eventID + ", Hashtable:" + eventInfo + ")");
	}
	
	public void trackTimedEventEnd(String eventID) {
		trackTimedEventEnd(eventID, null);
	}
	
	public void trackTimedEventEnd(String eventID, HashMap<String, Object> eventInfo) {
		DLog("does not implement logTimedEventEnd(String:"+ eventID + ", Hashtable:" + eventInfo + ")");
	}
    
    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
    	DLog("does not implement logPurchase(productID:String, productName:String, unitPrice:double, quantity:int, transactionID:String)");
    }
    
    public void trackError(String strEventID, String strLabel, Throwable throwable) {
        DLog("does not implement logError(eventName:String, message:String, excpetion:Throwable)");
    }
    
    
    /**
     * Returns an empty string rather than null when not overridden.
     */
    public String getUID(String sdkName){
        DLog("does not implement getUID");
        return "";
    }
    public String getCustomerUID(String sdkName){
        DLog("does not implement getCustomerUID");
        return "";
    }
    public void setCustomerUID(String sdkName,String UID){
        DLog("does not implement setCustomerUID");
    }
    public void setServerID(String serverId){
        DLog("does not implement setServerID");
    }
    
    protected void setUserProperty(String key, String value) {
        DLog("does not implement setCustomerUID");
    }
    
    public void setPushToken(String pushToken) {
    	_pushToken = pushToken;
    }
    
    public String getPushToken() {
    	return _pushToken;
    }
    public void setAndroidImeiData(String imei){
        this.android_imei_data=imei;
    }
    
    public void setAndroidIDData(String id) {
        this.android_id_data =id;
    }
    public String getAndroidImeiData(){
        return this.android_imei_data;
    }
    
    public String getAndroidIdData() {
        return this.android_id_data;
    }
    
    // Util Function
    
    // The value under key as text, "" when the map or the value is missing
    protected String getHMStrValue(HashMap<String, Object> hm, String key) {
        Object value = hm != null ? hm.get(key) : null;
        return value != null ? value.toString() : "";
    }

    /**
     * Unlike the helpers below, this always logs, prefixed with the adapter name, at info level
     * through AnalyticsLogger.
     */
    protected void ALog(String message) {
    	AnalyticsLogger.ALog("[" + getName() + "] " + message);
    }

	/**
	 * Each helper prints only when debug mode is on and _logLevel is at least its own level; at
	 * the default level 4, VLog is silent while DLog through ELog print.
	 */
	protected void VLog(String message) {
        if (_logLevel >= LogLevelVerbose && _debugMode) {
            Log.v(TAG, "[" + getName() + "] " + message);
        }
    }
    
    protected void DLog(String message) {
        if (_logLevel >= LogLevelDebug && _debugMode) {
            Log.d(TAG, "[" + getName() + "] " + message);
        }
    }
    
    protected void ILog(String message) {
        if (_logLevel >= LogLevelInfo && _debugMode) {
            Log.i(TAG, "[" + getName() + "] " + message);
        }
    }
    
    protected void WLog(String message) {
        if (_logLevel >= LogLevelWarn && _debugMode) {
            Log.w(TAG, "[" + getName() + "] " + message);
        }
    }
    
    protected void ELog(String message) {
        if (_logLevel >= LogLevelError && _debugMode) {
            Log.e(TAG, "[" + getName() + "] " + message);
        }
    }
    
    protected void ELog(String message, Exception e) {
        if (_logLevel >= LogLevelError && _debugMode) {
            Log.e(TAG, "[" + getName() + "] " + message, e);
        }
    }
    
    /**
     * Builds an id from an optional prefix, an underscore, the current UTC time as 17 digits down
     * to milliseconds, an underscore and a random number from 0 to 999999. A prefix "p" gives
     * something like p_<17 digits>_48213; a null or empty prefix drops the first part and its
     * underscore.
     */
    protected static String generateRandomTransactionID(String output) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // A fixed zone keeps the timestamp independent of the device's time zone.
        df.setTimeZone(TimeZone.getTimeZone("Etc/GMT+0"));
        String dateString = df.format(new Date());
        // Math.random is below 1, so the product truncates to at most 999999; the number is not
        // zero-padded.
        int randomNumber = (int)(Math.random() * 1000000);
        String result;
        if (output != null && output.length() != 0) {
            result = output + "_" + dateString + "_"  + randomNumber;
        } else {
            result = dateString + "_" + randomNumber;
        }
        return result;
    }
}
