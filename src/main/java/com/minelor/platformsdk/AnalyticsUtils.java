/*
 * Collects device, network, hardware and install facts as plain values for analytics events. init
 * keeps the application context in a static field that most getters read, so init must run first;
 * before it, those getters throw NullPointerException. init also stores the first-open date at
 * once, which gives isRegularUser a fixed point to compare against. Missing values mostly come
 * back as empty strings or 0, not null.
 */
package com.minelor.platformsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.minelor.enginenew.utils.system.DeviceCheck;
import com.minelor.enginenew.utils.system.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device and app facts for TGTS events, read through the activity given to init().
 * Every date here (getCurrentDate, getAppFirstOpenDate and the register date that
 * EventTracker.setUserRegisterDate takes) is in DATE_FORMAT, "yyyy-MM-dd HH:mm:ss".
 */
public class AnalyticsUtils {
    private static final String TAG = "TGTS";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * File and key of the first-open date; renaming either makes existing installs record a new
     * first-open date.
     */
    private static final String PREFERENCES_NAME = "tgts";
    private static final String KEY_FIRST_OPEN_DATE = "app_first_open_date";
    /**
     * A double, so the divisions are floating point: 1,572,864 bytes gives 1.5, which the long
     * getters truncate to 1.
     */
    private static final double MB = 1024 * 1024;

    private static final AnalyticsUtils _sharedInstance = new AnalyticsUtils();
    private static Context _context;

    public static AnalyticsUtils sharedInstance() {
        return _sharedInstance;
    }

    public void init(Activity activity) {
        // The application context outlives the activity, so this static field does not keep the
        // activity alive.
        _context = activity.getApplicationContext();
        // Called for its side effect: on a first start it stores the date of init.
        getAppFirstOpenDate();
    }

    // Memory the app uses now (Java heap in use plus native heap), in MB
    public static double getRunningAppMemoryMB() {
        Runtime runtime = Runtime.getRuntime();
        // Total minus free is the Java heap in use: 48 MB of it plus 20 MB of native heap gives
        // 68.0.
        long used = runtime.totalMemory() - runtime.freeMemory() + android.os.Debug.getNativeHeapAllocatedSize();
        return used / MB;
    }

    public static String getUDID() {
        // MD5 of the Android ID followed by the serial; an empty Android ID still hashes.
        return DeviceInfo.md5Encode(getAndroidId() + getDeviceSerial());
    }

    public static String getCurrentDate() {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; Locale.ENGLISH
        // keeps the digits ASCII.
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    // Recorded at the first start of this install and kept across starts
    public static String getAppFirstOpenDate() {
        SharedPreferences preferences = _context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String date = preferences.getString(KEY_FIRST_OPEN_DATE, null);
        if (date == null) {
            date = getCurrentDate();
            // apply writes to disk later but updates the in-memory preferences at once, so later
            // calls see the date.
            preferences.edit().putString(KEY_FIRST_OPEN_DATE, date).apply();
        }
        return date;
    }

    // A regular user registered before this install was first opened
    public static boolean isRegularUser(String registerDate, String firstOpenDate) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try {
            // before is strict: a register time one second earlier than the first open gives true,
            // and the same second gives false; unparsable text gives false.
            return format.parse(registerDate).before(format.parse(firstOpenDate));
        } catch (ParseException e) {
            Log.w(TAG, "[AnalyticsUtils] isRegularUser: " + e.getMessage());
            return false;
        }
    }

    public static boolean isRoot() {
        return DeviceCheck.isDeviceRooted();
    }

    // The store that installed the app
    public static String getMarketType() {
        String installer = _context.getPackageManager().getInstallerPackageName(_context.getPackageName());
        // null for apps not installed from a store, such as side-loaded ones.
        return installer == null ? "" : installer;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Android 6 and later return a fixed placeholder address here, not the hardware one.
        return wifiInfo == null || wifiInfo.getMacAddress() == null ? "" : wifiInfo.getMacAddress();
    }

    // Needs Google Play services, which this build has not: empty, as DeviceInfo leaves it
    public static String getGoogleAid() {
        return "";
    }

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getCpuVendor() {
        // Keys are tried in order: vendor_id when listed, otherwise CPU implementer.
        return readCpuInfo("vendor_id", "CPU implementer");
    }

    public static String getCpuModelName() {
        return readCpuInfo("model name", "Hardware", "Processor");
    }

    public static int getCpuProcessorCount() {
        // Processors available to the VM now, which can be fewer than the device has while cores
        // are offline.
        return Runtime.getRuntime().availableProcessors();
    }

    // In kHz, 0 when the kernel does not tell
    public static long getCpuMaxFreq() {
        try {
            // Only cpu0 is read: a file holding 1804800 means 1.8 GHz; an empty file (null line)
            // or non-numeric text also ends in 0.
            return Long.parseLong(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").trim());
        } catch (IOException | NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static String getCpuArchitecture() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : System.getProperty("os.arch");
    }

    public static String getGpuVendor() {
        // Needs a current OpenGL ES context on the calling thread; without one glGetString gives
        // null, and so an empty string.
        String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        return vendor == null ? "" : vendor;
    }

    public static String getGpuModel() {
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        return renderer == null ? "" : renderer;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = _context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = _context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static long getTotalMemoryMB() {
        ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        // Truncates: 3,900.5 MB reports 3900.
        return (long) (memInfo.totalMem / MB);
    }

    public static long getTotalSpaceMB() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return (long) (statFs.getTotalBytes() / MB);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceSerial() {
        return Build.SERIAL;
    }

    // Size of the installed package file, in bytes
    public static long getPackageSize() {
        // sourceDir is the base APK; split APKs are not counted.
        return new File(_context.getApplicationInfo().sourceDir).length();
    }

    public static String getVersionName() {
        try {
            PackageInfo pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            Log.e(TAG, "[AnalyticsUtils] getVersionName", e);
            return "";
        }
    }

    public static HashMap<String, String> convertToStringMap(HashMap<String, Object> params) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value becomes the text null: {level=3, name=null} gives {level="3",
                // name="null"}; a null map gives an empty one.
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    private static String readFirstLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            // null for an empty file, which getCpuMaxFreq catches as NullPointerException and
            // reports as 0.
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    // First value in /proc/cpuinfo of the first of these keys that it has
    private static String readCpuInfo(String... keys) {
        HashMap<String, String> values = new HashMap<String, String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    String key = colon < 0 ? "" : line.substring(0, colon).trim();
                    // A line needs a colon after a non-empty start; other lines, such as the blank
                    // lines between processor blocks, are skipped. Keys repeat per processor and
                    // only the first value is kept: "model name : X" stores X under model name.
                    if (colon > 0 && !values.containsKey(key)) {
                        values.put(key, line.substring(colon + 1).trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // The map then stays empty and every lookup falls through to an empty string.
            Log.w(TAG, "[AnalyticsUtils] /proc/cpuinfo: " + e.getMessage());
        }
        for (String key : keys) {
            if (values.containsKey(key)) {
                return values.get(key);
            }
        }
        return "";
    }
}
