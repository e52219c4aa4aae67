/*
 * Gathers device, memory, locale, app-version and storage-path facts once and serves them through
 * static getters backed by a single shared instance. init() builds that instance from
 * A1GameActivity.gameActivity, and the constructor runs the phone, memory, system, app and path
 * readers in that order. Screen size and stage scale are not filled during construction; they stay
 * at zero width and height and a scale of 1.0 until reInitScreenInfo is called with real
 * dimensions. Most getters dereference the instance without a null check, so they need init()
 * first and fail after purge().
 */
package com.minelor.enginenew.utils.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.minelor.GamePlatformExt.MyApplication;
import com.minelor.GamePlatformExt.ResUtil;
import com.minelor.N2.GooglePlay.A1GameActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 系统相关信息获取
 */
public class DeviceInfo {
	/**
	 * Compile-time switches that decide whether each init step writes its results to the verbose
	 * or info log.
	 */
	private static final boolean DEBUG_PHONE_INFO = true;
	private static final boolean DEBUG_SYS_INFO = true;
	private static final boolean USE_BUNDLE_ID_PATH = false;
	private static final boolean DEBUG_PATH = true;
	private static final boolean DEBUG_MEM_INFO = true;
	private static final boolean DEBUG_APP_INFO = true;
	
	private static final String TAG = "DeviceInfo";
	
	public static final String SHAREDPREFERENCES_NAME = "gl_sp";
	
	/**
	 * Shared instance read by every static getter; set by init() and cleared by purge().
	 */
	private static DeviceInfo mDeviceInfo = null;
	
	private ActivityManager activityManager = null;
	private ConnectivityManager connectManager = null;
	
	/**
	 * Design-resolution stage size; stays 960 by 640 until initScreenInfo picks one of three
	 * presets from the screen's aspect ratio.
	 */
	private float STAGE_WIDTH = 960, STAGE_HEIGHT = 640;
	
	private int screenWidth, screenHeight;
	private String osVersion = "";
	private String deviceVersion = "";
	private long cpuMaxFreq = 0;
	private String macAddress = "";
	private String androidId = "";
	private String udid = "";
	private String adid = "";
	private String deviceId = "";
	private long totalMem = 0;
	private int heapSize = 0;
	private long availMem = 0;
	private long threshold = 0;
	private float heightScale = 1.0f, widthScale = 1.0f;
	private String language = null;
	private String country = null;
	private String timeZone = null;
	private String GPUString = null;
	private String packageName = "";
	private String versionName = "";
	private int versionCode = 0;
	private String appName = "";
	private String docPath = null;
	private String appPath = null;
	private String homePath = null;
	private String tempPath = null;
	/**
	 * Appended directly to the external storage root in initPaths, so they must be assigned before
	 * init() to take effect. No separator is inserted: "/game" gives "<root>/game".
	 */
	public static String APP_SUB_PATH = "";
	public static String DOC_SUB_PATH = "";

	public DeviceInfo(Activity activity) {
		activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		connectManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		initSelf();
	}
	
	public static void init() {
		// Needs the game activity to exist already, because every init step reads services and
		// resources from it.
		mDeviceInfo = new DeviceInfo(A1GameActivity.gameActivity);
	}

	private void initSelf() {
		initPhoneInfo();
		initMemInfo();
		initSysInfo();
		initAppInfo();
		initPaths();
	}
	
	
	private void initPhoneInfo() {
		osVersion = Build.VERSION.RELEASE;
		// Reads the renderer name from the OpenGL context current on the calling thread, so the
		// result depends on which thread runs init().
		GPUString = GLES20.glGetString(GLES20.GL_RENDERER);
		deviceVersion = String.format("Android_%s_%s_%s_%s", 
				Build.BRAND, Build.MODEL, Build.PRODUCT, GPUString);
		cpuMaxFreq = getCpuMaxFrequence();
		macAddress = readMacAddress();
		udid = getUDID();
		deviceId = readDeviceId();
		// Starts a background thread; initPhoneInfo continues without waiting for it to finish.
		getIdThread();
		if(DEBUG_PHONE_INFO) {
			DebugUtil.LogVerbose(TAG, String.format("osVersion: %s", osVersion));
			DebugUtil.LogVerbose(TAG, String.format("deviceVersion: %s", deviceVersion));
			DebugUtil.LogVerbose(TAG, String.format("CPU max frequence: %d", cpuMaxFreq));
			DebugUtil.LogVerbose(TAG, String.format("Mac Address: %s", macAddress));
			DebugUtil.LogVerbose(TAG, String.format("UDID: %s", udid));
			DebugUtil.LogVerbose(TAG, String.format("CPU_ABI: %s", Build.CPU_ABI));
			DebugUtil.LogVerbose(TAG, String.format("CPU_ABI2: %s", Build.CPU_ABI2));
		}
	}

		
	/**
	 * Reads only the first line of /proc/meminfo, which the kernel reports in kB. For "MemTotal:
	 * 3823456 kB", the text after the colon is trimmed to "3823456 kB", cut before " kB", and
	 * parsed to 3823456. Returns 0 if reading the file fails.
	 */
	private long getTotalMemory() {
		long totalMemory = 0;
		String path="/proc/meminfo";
 
		try {
			FileReader fileReader = new FileReader(path);
 
			BufferedReader reader = new BufferedReader(
						 fileReader, 2048);
 
			String totalMemInfo = reader.readLine();
			
			int start = totalMemInfo.indexOf(":");
			totalMemInfo = totalMemInfo.substring(start+1).trim();
			
			int end = totalMemInfo.indexOf(" kB");
			totalMemory = Long.valueOf(totalMemInfo.substring(0, end));
			
			reader.close();
 
		} catch (IOException e) {
			DebugUtil.LogException(TAG, e);
		}
		return totalMemory;
	}

	/**
	 * Runs cat on cpu0's cpuinfo_max_freq file and parses the output as a number in the file's own
	 * units. Returns 0 when the process cannot be read, produces nothing, or its text does not
	 * parse.
	 */
	private long getCpuMaxFrequence() {
		String result = "";
		Process process = null;
		try {
			String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
			ProcessBuilder cmd = new ProcessBuilder(args);
			process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[24];
			while (in.read(buffer) != -1) {
				result += new String(buffer);
			}
			in.close();
		} catch(IOException e) {
			DebugUtil.LogException(TAG, e);
			result = "";
		} finally {
			// Destroys the child process on both the success and failure paths so it does not
			// linger.
			if (process != null) {
				process.destroy();
			}
		}
		if (result.equals("")) {
			return 0;
		}
		try {
			return Long.valueOf(result.trim());
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
			return 0;
		}
	}
	
	
	/**
	 * Takes the MAC from the current Wi-Fi connection info and returns "" when either the info or
	 * its address is null.
	 */
	private String readMacAddress(){
		 String macAddress = "";
		 
	     // get from wifi manager(android Hardware)
		 WifiManager wifiManager = (WifiManager) A1GameActivity.gameActivity
				 .getSystemService(Context.WIFI_SERVICE);
		 WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		 if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
             Log.d("FBDebug", "phy getMac_Address "+wifiInfo.getMacAddress());
		     macAddress = wifiInfo.getMacAddress();
		 } else {
		     DebugUtil.LogDebug(TAG, 
		              String.format("wifiInfo == null? %s, wifiInfo.getMacAddress() == null? %s",
		                        wifiInfo == null, wifiInfo == null || wifiInfo.getMacAddress() == null));
                     macAddress = "";
		 }
		 
        return macAddress;
	    
	}

	/**
	 * Any exception from the telephony service, such as a missing permission, is logged and leaves
	 * the result as "".
	 */
	private String readDeviceId() {
	    String id = "";
	    
	     try { 
	         TelephonyManager telephonyManager = (TelephonyManager) A1GameActivity.gameActivity
	                 .getSystemService(Context.TELEPHONY_SERVICE);
	         if(telephonyManager.getDeviceId() != null){
	             id = telephonyManager.getDeviceId();
	         }
	     }catch (Exception e){
             DebugUtil.LogException(TAG, e);
         }

     	return id;
	           
	}
	
	/**
	 * Also stores the Android ID in the androidId field as a side effect. The returned UDID is the
	 * MD5 hex of the Android ID followed by the serial. When the serial cannot be read by
	 * reflection, it stays "" and only the Android ID is hashed.
	 */
	private String getUDID() {
		androidId = Settings.Secure.getString(A1GameActivity.gameActivity.getContentResolver(),
	            Settings.Secure.ANDROID_ID);
		DebugUtil.LogDebug(TAG, String.format("AndroidID: %s", androidId));
		String serial = "";
		if (Build.VERSION.SDK_INT > 8) {
			try {
				Field field = Build.class.getField("SERIAL");
				serial = field.get(null).toString();
				DebugUtil.LogDebug(TAG, "Serial: " + serial);
			} catch (Exception e) {
				DebugUtil.LogException(TAG, e);
			}
		}

		return md5Encode(androidId + serial);
	}
	

	/**
	 * Converts each char to a byte by keeping its low 8 bits, then hashes the result. Each digest
	 * byte is written as two hex digits: 0x0A gives val 10, which is below 16, so "0" is prepended
	 * to "a". The 16 bytes become 32 characters, uppercased. Returns "" if no MD5 provider is
	 * available.
	 */
	public static String md5Encode(String str){
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
			return "";
		}
		
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		
		for (int i = 0; i < charArray.length; i++){
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++){
			// Masking with 0xff turns the signed byte into 0..255, so a negative byte like -1
			// becomes 255 and prints as "ff" rather than a negative value.
			int val = md5Bytes[i] & 0xff;
			if (val < 16){
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString().toUpperCase();
	}
	

	public void getADID() {
    }
	
	
	public void getIdThread()
	{
        Log.d("FBDebug", "phy getIdThread 000");
		Thread thr = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
	        	Log.d("FBDebug", "phy getIdThread");

	        	DeviceInfo.this.getADID();
			}
		});

        Log.d("FBDebug", "phy getIdThread 222");

		thr.start();
	}
	
	/**
	 * Snapshots memory once at startup; availMem and threshold are not refreshed later. heapSize
	 * is the per-app memory class in megabytes.
	 */
	private void initMemInfo() {
		totalMem = getTotalMemory();
		heapSize = activityManager.getMemoryClass();
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		availMem = memInfo.availMem;
		threshold = memInfo.threshold;
	}
	
	/**
	 * Ignored until init() has created the instance.
	 */
	public static void reInitScreenInfo(int w,int h) {
		if(mDeviceInfo != null) { 
			mDeviceInfo.initScreenInfo(w,h);
		}
	}

	/**
	 * isLandscape is fixed false here, so only the portrait value of each ternary applies. Width
	 * and height are swapped so width is always the shorter side.
	 */
	private void initScreenInfo(int w,int h) {
		boolean isLandscape = false;
		screenWidth = w;
		screenHeight = h;
		
		if( ( !isLandscape && screenWidth > screenHeight)
				|| (isLandscape && screenHeight > screenWidth)) {
			int t = screenWidth;
			screenWidth = screenHeight;
			screenHeight = t;
		}
		
		// Example: 1080 by 1920 gives about 1.778, above 59/36 (about 1.639), so the stage is 640
		// by 1136. The scales are then 1080/640 = 1.6875 and 1920/1136 ≈ 1.690. A 1536 by 2048
		// screen gives about 1.333, below 17/12 (about 1.417), so the stage is 768 by 1024 with a
		// scale of 2.0.
		float screenRatio = isLandscape ? (float)screenWidth/screenHeight : (float)screenHeight/screenWidth;				
		float lowAver = (float)17 / 12;
		float highAver = (float)59 / 36;
		if(screenRatio > highAver) {
			STAGE_WIDTH = isLandscape ? 1136 : 640;
			STAGE_HEIGHT = isLandscape ? 640 : 1136;
		} else if(screenRatio < lowAver) {
			STAGE_WIDTH = isLandscape ? 1024 : 768;
			STAGE_HEIGHT = isLandscape ? 768 : 1024;
		} else {
			STAGE_WIDTH = isLandscape ? 960 : 640;
			STAGE_HEIGHT = isLandscape ? 640 : 960;
		}
		
		widthScale =  screenWidth / STAGE_WIDTH;
		heightScale = screenHeight / STAGE_HEIGHT;
		if(DEBUG_SYS_INFO) {
			DebugUtil.LogVerbose(TAG, 
					String.format("Screen size: %d x %d, widthScale: %f, heightScale: %f",
							screenWidth, screenHeight, widthScale, heightScale));
		}
	}
	
	private void initSysInfo() {

		// The language is a fixed value, while country and time zone come from the JVM defaults at
		// startup.
		language = "US";
		country = Locale.getDefault().getCountry();
		timeZone = TimeZone.getDefault().getID();
		if(DEBUG_SYS_INFO) {
			DebugUtil.LogVerbose(TAG, "Language: " + language);
			DebugUtil.LogVerbose(TAG, "Country: " + country);
			DebugUtil.LogVerbose(TAG, "TimeZone: " + timeZone);
		}
	}
	
	/**
	 * If the package lookup throws, versionName and versionCode keep their defaults of "" and 0.
	 */
	private void initAppInfo() {
		appName = A1GameActivity.gameActivity.getString(ResUtil.getStringId(MyApplication.m_instance, "app_name"));
		
		packageName = A1GameActivity.gameActivity.getPackageName();
		PackageManager pm = A1GameActivity.gameActivity.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			DebugUtil.LogException(TAG, e);
		}
		if(DEBUG_APP_INFO) {
			DebugUtil.LogVerbose(TAG, 
					String.format("VersionName: %s, versionCode: %d", versionName, versionCode));
		}
	}
	
	private void initPaths() {
		
		appPath = getExternalStoragePath() + APP_SUB_PATH;
		docPath = getExternalStoragePath() + DOC_SUB_PATH;
		homePath = A1GameActivity.gameActivity.getFilesDir().getAbsolutePath();
		tempPath = A1GameActivity.gameActivity.getCacheDir().getAbsolutePath();
		
		// mkdirs is harmless for directories that already exist; its false return and any
		// exception are not acted on.
		ensurePathExists(appPath);
		ensurePathExists(docPath);
		ensurePathExists(homePath);
		ensurePathExists(tempPath);
		
		if(DEBUG_PATH) {
			DebugUtil.LogInfo(TAG, 
					String.format("appPath: %s\ndocPath: %s\nhomePath: %s\ntempPath: %s",
					appPath, docPath, homePath, tempPath));
		}
	}
	
	private void ensurePathExists(String path) {
		try {
			File dir = new File(path);
			dir.mkdirs();
		} catch(Exception e) {
			DebugUtil.LogException(TAG, e);
		}
	}
	
	
	public static String getDocPath() {
		return mDeviceInfo.docPath;
	}
	
	public static String getAppPath() {
		return mDeviceInfo.appPath;
	}
	
	public static String getHomePath() {
		return mDeviceInfo.homePath;
	}
	
	public static String getGPUString() {
		return mDeviceInfo.GPUString;
	}
	
	public static String getTempPath() {
		return mDeviceInfo.tempPath;
	}
	
	public static float getWidthScale() {
		return mDeviceInfo.widthScale;
	}
	
	public static float getHeightScale() {
		return mDeviceInfo.heightScale;
	}
	
	/**
	 * Picks the smaller of the two scales; with the 1080 by 1920 example above, that is 1.6875.
	 */
	public static float getMinScale() {
		return mDeviceInfo.widthScale > mDeviceInfo.heightScale ? mDeviceInfo.heightScale : mDeviceInfo.widthScale;
	}
	
	/**
	 * Picks the larger of the two scales; with the 1080 by 1920 example above, that is about
	 * 1.690.
	 */
	public static float getMaxScale() {
		return mDeviceInfo.widthScale > mDeviceInfo.heightScale ? mDeviceInfo.widthScale : mDeviceInfo.heightScale;
	}
	
	/**
	 * Unlike most getters, this and getScreenHeight return 0 instead of failing when no instance
	 * exists.
	 */
	public static int getScreenWidth() {
		return mDeviceInfo != null ? mDeviceInfo.screenWidth : 0;
	}
	
	public static int getScreenHeight() {
		return mDeviceInfo != null ?  mDeviceInfo.screenHeight : 0;
	}
	
	public static String getLanguage() {
		return mDeviceInfo.language;
	}
	
	public static String getCountry() {
		return mDeviceInfo.country;
	}
	
	public static String getTimeZone() {
		return mDeviceInfo.timeZone;
	}
	
	public static String getOsVersion() {
		return mDeviceInfo.osVersion;
	}
	
	public static String getDeviceVersion() {
		return mDeviceInfo.deviceVersion;
	}
	
	public static long getCpuMaxFreq() {
		return mDeviceInfo.cpuMaxFreq;
	}
	
	public static long getTotalMem() {
		return mDeviceInfo.totalMem;
	}
	
	public static int getHeapSize() {
		return mDeviceInfo.heapSize;
	}
	
	public static long getAvailMem() {
		return mDeviceInfo.availMem;
	}
	
	public static String getMacAddress() {
		return mDeviceInfo.macAddress;
	}
	
	public static String getAndroidId() {
		return mDeviceInfo.androidId;
	}

	public static String getDeviceID() {
		return mDeviceInfo.deviceId;
	}
	
	public static String getUdid() {
		return mDeviceInfo.udid;
	}
	
	/**
	 * Returns the adid field, which stays "" unless something else assigns it.
	 */
	public static String getAdid() {
		return mDeviceInfo.adid;
	}
	
	public static long getThreshold() {
		return mDeviceInfo.threshold;
	}
	
	public static String getAppName() {
		return mDeviceInfo.appName;
	}
	
	public static String getPackageName() {
		return mDeviceInfo.packageName;
	}
	
	public static String getVersionName() {
		return mDeviceInfo.versionName;
	}
	
	
	public static int getVersionCode() {
		return mDeviceInfo.versionCode;
	}
	
	public static ActivityManager getActivityManager() {
		return mDeviceInfo.activityManager;
	}
	
	
	
	public static ConnectivityManager getConnectManager() {
		return mDeviceInfo.connectManager;
	}
	
	/**
	 * After this, getters other than the screen-size pair throw a NullPointerException until
	 * init() runs again.
	 */
	public static void purge() {
		if(mDeviceInfo != null) {
			mDeviceInfo.activityManager = null;
			mDeviceInfo = null;
		}
	}
	

    /**
     * Both appPath and docPath are built on this root; the path is read fresh on each call.
     */
    public static String getExternalStoragePath() {
    	return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

}
