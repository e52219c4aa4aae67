/*
 * Static bridge between the game and Android services: device and network facts, clipboard access,
 * installed-package checks, file hashing, and a support desk reached through the Core and Support
 * classes. Many methods read the static A1GameActivity.gameActivity, so it must be set before they
 * run, and several post their work to its UI thread with runOnUiThread. Contact support takes two
 * steps. SetContactParam fills the shared customMetadata map from a string of '|#|'-separated
 * key/value pairs. ContactUs then parses its own string of the same form, logs the user in, and
 * opens FAQs or a conversation with that map attached. The native methods declared here have their
 * bodies in native code, and init sets up that side through initJNI.
 */
package com.minelor.enginenew.utils.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.helpshift.Core;
import com.helpshift.support.Support;
import com.minelor.N2.GooglePlay.A1GameActivity;
import com.minelor.platformsdk.EventTracker;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * Compile-time constant that gates the error log in killSelf; because it is true, that log
	 * call always runs.
	 */
	private static final boolean DEBUG = true;
	private static final String TAG = "CommonUtils";

	public static final int SCAN_QR_REQUEST_CODE = 25001;
	public static final int NO_WEIXIN_SDK_SHARE_REQUEST_CODE = 25002;

	
	/**
	 * Metadata shared by the two contact methods. SetContactParam writes it on the caller's
	 * thread, and the UI-thread task in ContactUs reads it. It is replaced wholesale on each
	 * SetContactParam call.
	 */
	private static HashMap<String, Object> customMetadata = new HashMap<String, Object>();

	private static String GLThreadLock = "";

	private static final long REGISTER_XG_DELAY = 120000;

	private static volatile boolean isMainThreadFinished = false;

    /**
     * Only calls the native initJNI; no Java-side state is set up here.
     */
    public static void init() {
    	initJNI();
    }

    public static void EnableCleanEvent(boolean enable)
    {
    }
    
    public static void OpenMuper(String param)
    {
    }
    
    public native static void setGCMToken(String regId);

    /**
     * Scans every installed package for an exact, case-sensitive name match, so the cost grows
     * with the number of installed apps. Returns false when no activity is set or the package list
     * is null.
     */
    public static boolean isAppInstalled(String packageName)
    {
    	if(A1GameActivity.gameActivity != null)
    	{
    		PackageManager pm = A1GameActivity.gameActivity.getPackageManager();
    		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
    		if( pinfo != null ){
    			for(int i = 0 ; i < pinfo.size() ; i++ ){
    				String pn = pinfo.get(i).packageName;
    				if(pn.equals(packageName)){
    					return true;
    				}
    			}
    		}

    	} 
    	return false;
    }
    
    /**
     * Does all its work on the UI thread, and does nothing when gameActivity is null. param holds
     * '|#|'-separated key/value pairs; keys are matched without regard to case, and unknown keys
     * are ignored.
     */
    public static void ContactUs(final String param){
        
         Log.d(TAG, "ContactUs param: "+param);
        if(A1GameActivity.gameActivity != null)
        {
            A1GameActivity.gameActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {

                    HashMap<String, Object> config = new HashMap<String, Object>();
                    // The regex matches the literal separator '|#|'. For example,
                    // "vip_level|#|3|#|feed_back|#|1" becomes ["vip_level","3","feed_back","1"].
                    String[] params = param.split("\\|#\\|");
                    
                    int vipLevel = 0,feedBack = 0;

                    // Steps through key/value pairs, and the i + 1 bound drops an unpaired
                    // trailing key. If a key repeats, its later value wins. A value that is not a
                    // number leaves the count at 0.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        if (params[i] != null && params[i].compareToIgnoreCase("vip_level") == 0) {
                            try{
                                vipLevel = Integer.parseInt(params[i+1]);
                            }catch(NumberFormatException nfe){
                            }
                        }
                        if(params[i] != null && params[i].compareToIgnoreCase("feed_back") == 0){
                            try{
                                feedBack = Integer.parseInt(params[i+1]);
                            }catch(NumberFormatException nfe){
                            }
                        }
                    }
                    
                    String userId="", userName="";
                    // Second pass over the same pairs for the user's identity. Missing keys leave
                    // empty strings, which are still passed to login.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        if (params[i] != null && params[i].compareToIgnoreCase("userid") == 0) {
                            userId = params[i+1];
                        }
                        if (params[i] != null && params[i].compareToIgnoreCase("username") == 0) {
                            userName = params[i+1];
                        }
                    }
                    
                    Log.d(TAG, "Core.login param: "+ userId+"<>"+userName);
                    // Logs the user in with the parsed id and name before any screen opens, so the
                    // conversation or FAQs shown below belong to that user.
                    Core.login(userId, userName, "");
                    Core.setNameAndEmail(userName, "");
                    
                     Log.d(TAG, "vip: "+vipLevel);
                    // With the example input, vipLevel 3 gives ALWAYS; a missing or non-numeric
                    // level (0) only offers contact after the FAQs.
                    if(vipLevel > 0)
                        config.put("enableContactUs", Support.EnableContactUs.ALWAYS);
                    else
                        config.put("enableContactUs", Support.EnableContactUs.AFTER_VIEWING_FAQS);

                    config.put("gotoConversationAfterContactUs", true);
                    config.put("showConversationResolutionQuestion", false);
                    config.put("showSearchOnNewConversation", true);
                    // Stores a reference to the shared map itself, so its contents are whatever
                    // SetContactParam last left at the moment this task runs.
                    config.put("hs-custom-metadata", customMetadata);

                    // A positive feed_back value opens a conversation directly; 0 or absent shows
                    // the FAQs.
                    if(feedBack > 0)
                        Support.showConversation(A1GameActivity.gameActivity, config);
                    else
                        Support.showFAQs(A1GameActivity.gameActivity, config);
                }
            });
        }
    }
    
    /**
     * Rebuilds customMetadata from '|#|'-separated pairs; a null param throws before anything
     * changes. For example, "hs_tags|#|a,b|#|server|#|5" gives {"hs-tags": ["a","b"], "server":
     * "5"}.
     */
    public static void SetContactParam(final String param){
         Log.d(TAG, "SetContactParam param: "+param);
        String[] params = param.split("\\|#\\|");
        if(params != null){
            // Clearing first means keys from an earlier call never carry over into the new
            // metadata.
            customMetadata.clear();
            for(int i = 0; i + 1 < params.length; i+=2){
                 Log.d(TAG, "addMetadata param: "+params[i] + "===" + params[i + 1]);
                // The hs_tags key (any case) is renamed to "hs-tags", and its comma-separated
                // value is stored as a String array rather than as text.
                if(params[i].compareToIgnoreCase("hs_tags") == 0){
                    String hs_tags[] = params[i+1].split(",");
                    customMetadata.put("hs-tags", hs_tags);
                }
                else{
                    // Every other key is kept exactly as given, case included. A repeated key
                    // keeps its last value.
                    customMetadata.put(params[i], params[i+1]);
                }
            }
        }
    }
    
    public native static void restartGame();
    
	private static native void setOutputInfo(int arg0);
    /**
     * Logs, then kills the app's own process; any exception from these steps is swallowed.
     */
    public static void killSelf()
    {
		try
		{
			if (DEBUG)
			{
				DebugUtil.LogErr(TAG, "Some error occured, kill self");
			}
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		} catch (Exception e)
		{
		}
    }
    
    public static String getAppVersion()
    {
    	return DeviceInfo.getVersionName();
    }
    
    public static String getTimeZone()
    {
    	return DeviceInfo.getTimeZone();
    }
    
    public static String getUDID()
    {
    	return DeviceInfo.getUdid();
    }
    
    public static String getAndroidID()
    {
    	return DeviceInfo.getAndroidId();
    }

    public static String getADID()
    {
        return DeviceInfo.getAdid();
    }

    public static String getDeviceID()
    {
        return DeviceInfo.getDeviceID();
    }
    
    public static String getMacAddress()
    {
        // Turns colon separators into dashes, e.g. "aa:bb:cc" becomes "aa-bb-cc".
        return DeviceInfo.getMacAddress().replace(":", "-");
    }
    
    public static int isRootedDevice()
    {
    	// Maps the boolean check to 1 (rooted) or 0.
    	return DeviceCheck.isDeviceRooted()?1:0;
    }
    
    /**
     * Returns -1 when there is no connected active network, 1 for Wi-Fi and 0 for mobile. Any
     * other connected type also stays -1. Needs gameActivity to be set.
     */
    public static int getNetworkType() {
    	ConnectivityManager cm = (ConnectivityManager)A1GameActivity.gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		int netType = -1;
		if(info!=null&&info.isConnected()){
			int type = info.getType();
			if(type == ConnectivityManager.TYPE_WIFI){
				netType = 1;
			}else if(type == ConnectivityManager.TYPE_MOBILE){
				int subType = info.getSubtype();
            	// Every listed subtype and the default branch give 0, so the result is 0 for any
            	// mobile subtype.
            	switch (subType) {
            	case TelephonyManager.NETWORK_TYPE_1xRTT:
            		netType = 0;
            		break;	
            	case TelephonyManager.NETWORK_TYPE_CDMA:
            		netType = 0;
            		break;	 
            	case TelephonyManager.NETWORK_TYPE_EDGE:
            		netType = 0;
            		break;
            	case TelephonyManager.NETWORK_TYPE_EVDO_0:
            		netType = 0;
            		break;                           
            	case TelephonyManager.NETWORK_TYPE_EVDO_A:
            		netType = 0;
            		break;                           
            	case TelephonyManager.NETWORK_TYPE_GPRS:
            		netType = 0;
            		break;                      
            	case TelephonyManager.NETWORK_TYPE_HSDPA:
            		netType = 0;
            		break;                             
            	case TelephonyManager.NETWORK_TYPE_HSPA:
            		netType = 0;
            		break;                        
            	case TelephonyManager.NETWORK_TYPE_HSUPA:
            		netType = 0;
            		break;                                  
            	case TelephonyManager.NETWORK_TYPE_UMTS:
            		netType = 0;
            		break;	
            	case TelephonyManager.NETWORK_TYPE_EHRPD:
            		netType = 0;
            		break;	
            	case TelephonyManager.NETWORK_TYPE_EVDO_B:
            		netType = 0;
            		break;	
            	case TelephonyManager.NETWORK_TYPE_HSPAP:
            		netType = 0;
            		break;	
            	case TelephonyManager.NETWORK_TYPE_IDEN:
            		netType = 0;
            		break;	
            	case TelephonyManager.NETWORK_TYPE_LTE:
            		netType = 0;
            		break;	
            	default:
            		netType = 0;
            	}
			}
		}
		return netType;
    }
    
    /**
     * Returns the package name that installed this app, taken from PackageManager; that call
     * returns null when no installer is recorded.
     */
    public static String getInstallerName(){
    	Context context=A1GameActivity.gameActivity;
    	String myPackageName=context.getPackageName();
    	PackageManager packageManager=context.getPackageManager();
    	String installName=packageManager.getInstallerPackageName(myPackageName);
    	return installName;
    }
    
    public static int getDragPixes()
    {
    	DisplayMetrics dm = new DisplayMetrics();
    	A1GameActivity.gameActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	// Scales a fixed 6 by the vertical dpi over 132, then truncates. For example, ydpi 264
    	// gives 12, and ydpi 160 gives 7.27, which becomes 7.
    	int dragPixes = (int)((6.0f*dm.ydpi)/132.0f);
    	
    	DebugUtil.LogDebug(TAG, String.format("x.dpi: %f, y.dpi: %f, dragPixes: %d", dm.xdpi, dm.ydpi, dragPixes));
    	return dragPixes;
    }
    
    public static String getGameName()
    {
    	return DeviceInfo.getAppName();
    }

    public static String getDeviceLanguage()
    {
    	return DeviceInfo.getLanguage();
    }
    
    public static int getAndroidDeviceMem(){
        // Narrowing cast from long: a total above Integer.MAX_VALUE keeps only its low 32 bits.
        return (int) DeviceInfo.getTotalMem();
    }

    public static void showExitGameDialog()
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
            
            @Override
    		public void run()
            {
            }
        });
    }

    public static void ExitGame()
    {
        A1GameActivity.gameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				A1GameActivity.gameActivity.finish();
			}
        	
        });
    }

	public static void showMoreApps() {
	}

    public static void showInterstitial(String param) {
    	param.length();
    }

    public static int getAndroidDeviceAvailMem(){
        Long a = DeviceInfo.getAvailMem();
        // Goes through the decimal string; a value above Integer.MAX_VALUE throws
        // NumberFormatException instead of being truncated.
        return Integer.parseInt(  a.toString());
    }
    
    public static String getBundleIdentifier()
    {
		return DeviceInfo.getPackageName();
	}

    public static String getDeviceVersion()
    {
    	return DeviceInfo.getDeviceVersion();
    }

    public static String getOSVersion()
    {
    	return DeviceInfo.getOsVersion();
    }

    /**
     * Returns 1 only when the Wi-Fi type is valid, a connectivity manager exists, and the Wi-Fi
     * network is connected. A NullPointerException along the way is swallowed and gives 0.
     */
    public static int isReachableWifi()
    {
    	int result = 0;
        try
        {
 	        if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
 		        if(DeviceInfo.getConnectManager() != null)
 		        {
 			        NetworkInfo netInfo = DeviceInfo.getConnectManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
 			        if(netInfo != null && netInfo.isConnected())
 			        {
 				        result = 1;
 			        }
 		        }
 		    }
         catch(NullPointerException npe)
         {
         }
         
         return result;
    }
    
    /**
     * Returns 1 if mobile data is connected, otherwise 1 if Wi-Fi is connected, else 0.
     */
    public static int isNetConnected()
	{
        int connected = 0;
        if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE))
        {
            NetworkInfo mobileInfo = DeviceInfo.getConnectManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
           
            if(mobileInfo != null)
            {
                connected = mobileInfo.isConnected() == true ? 1 : 0;
            }
        }
        // Wi-Fi is queried only when mobile did not report a connection.
        if(0 == connected)
        {
            if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
            {
                NetworkInfo wifiInfo = DeviceInfo.getConnectManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifiInfo != null)
                {
                    connected = wifiInfo.isConnected() == true ? 1 : 0;
                }
            }
            
        }
           
        return connected;
	}
    
    public static void registerXGService(final String account)
    {
	}

    /**
     * Throwable whose toString gives only the tag; the detail is still available as the message.
     */
    static class MyThrowable extends Throwable {

        private String tag = "Throwable";

        @Override
        public String toString() {
            // Printing this throwable shows only the tag, not the detail text.
            return tag;
        }

        public MyThrowable(String tag, String detail) {
            super(detail);
            this.tag = tag;
        }

    }

    /**
     * Mutable holder for the script file name and line number pulled out of an error string, both
     * kept as strings.
     */
    static class ExceptionTag
    {
        public String tag = "Throwable";
        public String lineNum = "0";

        public ExceptionTag(String tag, String lineNum){
            this.tag = tag;
            this.lineNum = lineNum;
        }
    }

    /**
     * Pulls a .lua file name and the first line number out of an error text. For example,
     * "scripts/ui/main.lua:42: bad value" gives tag "main.lua" and lineNum "42". Without a path
     * separator before the name, the tag stays "Throwable"; without ":digits", the line stays "0".
     */
    public static ExceptionTag extraTag(String s)
    {
        String tag = "Throwable";
        String lineNum = "0";

        // The greedy leading group skips to the last slash or backslash that still leaves a "?lua"
        // ending behind it. The dot before lua is unescaped, so it matches any character.
        Pattern p = Pattern.compile(".*[\\\\/](.*).lua");
        Matcher matcher = p.matcher(s);
        if (matcher.find())
            tag = matcher.group(1) + ".lua";

        // Takes the first colon followed by digits anywhere in the text; it need not come right
        // after the file name.
        p = Pattern.compile(":([0-9]+)");
        matcher = p.matcher(s);
        if (matcher.find())
            lineNum = matcher.group(1);

        return new ExceptionTag(tag, lineNum);
    }

    /**
     * Returns the text after the last slash or backslash, e.g. "a/b/c.lua:3: err" gives "c.lua:3:
     * err". With no separator, the input comes back unchanged.
     */
    public static String extraException(String s)
    {
        Pattern p = Pattern.compile(".*[\\\\/](.*)");
        Matcher matcher = p.matcher(s);
        if (matcher.find())
            return   matcher.group(1);
        return s;
    }

    public static void trackLogin(final String userName, final String serverType)
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
        	@Override
    		public void run()
            {
				
            }
        });
    }
    
    public static void trackUserLevel(final int level)
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
        	@Override
    		public void run()
            {
				
            }
        });

    }
    
    public static void trackGetCredit(final int credit)
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
        	@Override
    		public void run()
            {
				
            }
        });

    }
    
    public static void trackConsumeCredit(final String item, final int number, final int credit)
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
        	@Override
    		public void run()
            {
				
            }
        });
    }
    
    public static void trackBeginMission(final String mission)
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
        	@Override
    		public void run()
            {
				
            }
        });
    }
    
    public static void trackEndMission(final String mission)
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
        	@Override
    		public void run()
            {
				
            }
        });
    }
    
    public static void trackTalkingDataEvent(final String event, final HashMap<String, String> params)
    {
    	A1GameActivity.gameActivity.runOnUiThread(new Runnable()
        {
        	@Override
    		public void run()
            {
				
            }
        });
    }
    
    public static void CrittercismTracking(String param)
    {
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * clipboard writes run on that thread. Failures are printed and swallowed.
     */
    static Handler handler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {  
            try {  
                ClipboardManager clip = (ClipboardManager)A1GameActivity.gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);  
                ClipData data = ClipData.newPlainText("text/plain", msg.getData().getString("copy"));
                clip.setPrimaryClip(data);
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }
    };

    /**
     * Wraps the text in a Bundle under "copy" and queues it for the handler, so the clipboard
     * changes only when that thread processes the message, not before this returns.
     */
    public static void CopyStringToPastBoard(String copyStr) {  
        try {  
            Message msg = new Message();  
            Bundle b = new Bundle();  
            b.putString("copy", copyStr);
            msg.setData(b); 
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();  
        }  
    }  

    /**
     * Reads the clipboard on the calling thread and returns "" when there is no primary clip.
     * Needs gameActivity to be set.
     */
    public static String getCopyStringToPastBoard() {  
        ClipboardManager clip = (ClipboardManager)A1GameActivity.gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip.hasPrimaryClip()) {  
            // Only the first item is read; coerceToText turns non-text items such as URIs or
            // intents into text.
            return clip.getPrimaryClip().getItemAt(0).coerceToText(A1GameActivity.gameActivity).toString();
        }
        return "";
    }  
    
    public native static void callLuaHandleWebViewURL(String url);

    public native static void OnScreenshotNotification(String path);
    
    public static String customParam = "";
    public static String s_gameUserId = "";
    
    public static int TIME_OUT = 30000;

    /**
     * Stores the id in the public static s_gameUserId and logs it; nothing else reads it in this
     * class.
     */
    public static void SetGameUserId(String id)
    {
    	s_gameUserId = id;
    	Log.i("jdoe", "setuserid = " + s_gameUserId);
    }

    public static native void disconnectChat();

    public static void TrackingAssert(String eventName, String param)
    {
    	if(A1GameActivity.gameActivity == null )
    	{
    		return ;
    	}
    }

    /**
     * Maps a price string to an event name. Checks run in order, first substring match wins, and
     * the default is "IAP0.99". For example, "19.99" holds neither "0.99", "1.9" nor "4.9", so it
     * reaches "19.9" and gives "IAP19.99".
     */
    public static String getEventName(final String val)
    {
    	String eventNameStr = "IAP0.99";
    	if (val.indexOf("0.99") != -1 )
    		eventNameStr = "IAP0.99";
    	else if (val.indexOf("1.9") != -1 )
    		eventNameStr = "IAP1.99";
    	else if (val.indexOf("4.9") != -1 )
    		eventNameStr = "IAP4.99";
    	else if (val.indexOf("19.9") != -1 )
    		eventNameStr = "IAP19.99";
    	else if (val.indexOf("49.9") != -1 )
    		eventNameStr = "IAP49.99";
    	else if (val.indexOf("99.9") != -1 )
    		eventNameStr = "IAP99.99";
    	else if (val.indexOf("9.99") != -1 )
    		eventNameStr = "IAP9.99";

    	return eventNameStr;
    }

    /**
     * Same substring order as getEventName, but the first test is "0.9" rather than "0.99". For
     * example, "49.99" passes no test before "49.9" and gives 49.99.
     */
    public static Double getEventPrice(final String val)
    {
    	// Value returned when no pattern matches.
    	Double eventPrice = 0.0005;
    	if (val.indexOf("0.9") != -1 )
    		eventPrice = 0.99;
    	else if (val.indexOf("1.9") != -1 )
    		eventPrice = 1.99;
    	else if (val.indexOf("4.9") != -1 )
    		eventPrice = 4.99;
    	else if (val.indexOf("19.9") != -1 )
    		eventPrice = 19.99;
    	else if (val.indexOf("49.9") != -1 )
    		eventPrice = 49.99;
    	else if (val.indexOf("99.9") != -1 )
    		eventPrice = 99.99;
    	else if (val.indexOf("9.99") != -1 )
    		eventPrice = 9.99;
    	return eventPrice;
    }

    //JNI
    private native static void initJNI();
    private native static void releaseJNI();
    
    private native static void callLuaOnResume();
    private native static void callLuaOnPause();
    private native static void callLuaOnAlertViewCanceled(int tag);
    private native static void callLuaLogicOnPause();
    private native static void callLuaSendReport(int val);
    
    
    
    private native static boolean backKeyPressed();
    private native static void dialogDismissed(int clicked);
    private native static void onGetClickedNotificationId(String id);

    public static void onLuaResume()
    {
    	new Runnable()
    	{
			@Override
			public void run()
			{
				CommonUtils.callLuaOnResume();
			}
    	};
    }

    public static void onLuaPause()
    {
        // Runs synchronously on the calling thread.
        disconnectChat();
    	new Runnable()
    	{
			@Override
			public void run()
			{
				CommonUtils.callLuaOnPause();
			}
    	};
    }

    public static void onLuaLogicPause()
    {
    	new Runnable()
    	{
			@Override
			public void run()
			{
				CommonUtils.callLuaLogicOnPause();
			}
    	};
    }

    public static void purge()
    {
    	new Runnable()
    	{
			@Override
			public void run()
			{
				CommonUtils.releaseJNI();
			}
    	};
    }

    public static void onBackKeyPressed()
    {
    	new Runnable()
    	{
			@Override
			public void run()
			{
				CommonUtils.backKeyPressed();
			}
    	};
    }

    public static void onDialogDismissed(final int clicked)
    {
    	new Runnable()
    	{
			@Override
			public void run()
			{
				CommonUtils.dialogDismissed(clicked);
			}
    	};
    }
    
    public native static void OnExtCMDResultJNI(String bizName, String cmd, String resultCode, String data);
   

    public static boolean 	SubaoStart(int io_size)
    {
    	return false;
    }
    
    public static void 		SubaoStop()
    {
    	return ;
    }

    public static void		SubaoSetGameServerIP(String gs_ip)
    {
    	return ;
    }

    public static void		SubaoSetConnectTimeout(int sec)
    {
    	return ;
    }
    
    public static void		ReYun_SetRegisterWithAccountID(String ID)
    {
    	return ;
    }

    public static void		ReYun_SetLoginWithAccountID(String ID)
    {
    	return ;
    }

    /**
     * Logs an error and returns when any argument is null.
     */
    public static void SDKTrackEventAPI(final String sdkType,final String eventType,final String eventKey,final String eventValue)
    {
        if ((null == sdkType)||(null == eventType)||(null == eventKey)||(null == eventValue))
        {
            Log.e( "TrackEventAPI", "(null == sdkType || null == eventType || null == eventKey || null == eventValue)");
            return;
        }
    }
    
    public static void FacebookTrackEvent(final String eventType,final String eventKey,final String eventValue)
    {
    }
    
   /**
    * Returns true only for six exact, case-sensitive feature names; null or any other name gives
    * false.
    */
   public static boolean IsSupport(String func)
   {
	   boolean retval = false;
	   if (func!=null)
	   {
		   if (func.equals("TGTS") == true)
		   {
			   retval = true;
		   }
		   else if (func.equals("PickPhoto") == true)
		   {
			   retval = true;
		   }
		   else if (func.equals("ScanQRCode") == true)
		   {
			   retval = true;
		   }
		   else if (func.equals("TakePhotoByMyCamera") == true)
		   {
			   retval = true;
		   }
		   else if (func.equals("IsAppInstalled") == true)
		   {
			   retval = true;
		   }
		   else if (func.equals("WeixinShareWithoutSdk") == true)
		   {
			   retval = true;
		   }
	   }
	   return retval;
   }
   


   /**
    * Returns the file's length in bytes, or 0 when the path is missing, is a directory, or any
    * exception occurs.
    */
   private static long GetFileSize(String filePath){
       long retval = 0;
       try
       {
           File file = new File(filePath);
           if (file.exists() && file.isFile())
           {
               retval = file.length();
           }
       } catch (Exception e)
       {
       }
       return retval;
   }
   
   /**
    * Hex SHA-256 of the file, with the same empty-string and null results as GetFileSHA.
    */
   private static String GetFileSHA256(String filePath)
   {
       return GetFileSHA(filePath, "SHA-256");
   }
   
   private static int mPhotoIdx = 0;
    public static int REQUEST_CODE_PICK_IMAGE = 1000;
    public static int REQUEST_CODE_CAPTURE_CAMERA = 1001;
    public static int REQUEST_CODE_MY_CAMERA = 1002;
    public static String SAVE_PHOTO_NAME = "_pickedphoto_.png";
    public static String PICKED_PHOTO_NAME = "_pickedphoto.png";
    
    /**
     * Returns "" when the file does not exist and null on any failure, such as an unknown
     * algorithm name or a read error. Otherwise it returns the lowercase hex digest.
     */
    private static String GetFileSHA(String filePath, String strType)
    {
        File file = new File(filePath);
        String retval = "";
        if (file.exists() == false)
        {
            return retval;
        }
        
        // Reads the file in 1024-byte chunks and feeds each count actually read, so a short final
        // chunk hashes correctly.
        byte[] buf = new byte[1024];
        
        MessageDigest digest = null;
        
        try
        {
            digest = MessageDigest.getInstance(strType);
            
            try (FileInputStream in = new FileInputStream(file))
            {
                int len = 0;
                while ((len = in.read(buf, 0, buf.length)) != -1)
                {
                    digest.update(buf, 0, len);
                }
            }
            
            // Signum 1 makes the digest bytes a non-negative number, so no minus sign can appear
            // in the hex.
            BigInteger bigInt = new BigInteger(1,digest.digest());
            // Pads to two hex digits per digest byte, so leading zero bytes survive. For example,
            // SHA-256's 32 bytes always give 64 characters.
            retval = String.format("%0" + (digest.getDigestLength() * 2) + "x", bigInt);
            
        } catch (Exception e)
        {
            e.printStackTrace();
            // Failure returns null rather than the empty string used for a missing file, so
            // callers can tell the two apart.
            return null;
        }
        
        return retval;
    }

}
