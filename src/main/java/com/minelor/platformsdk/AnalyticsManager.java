/*
 * Acts as one front for several analytics plugins: it reads a JSON config from the app's assets
 * ("keys.json", or "keys.txt" run through AES.decryptHeaderData when "keys.json" cannot be
 * opened), builds each listed plugin by reflection from an upper-cased SDK key, and stores them in
 * _analytics under their class simple name. Almost every tracking, user-data and lifecycle method
 * then walks that map and forwards the call to each loaded plugin. Custom and timed events only
 * reach plugins whose isTrackCustomEventEnabled() is true, purchases only those with
 * isTrackPurchaseEnabled(), and the Amazon plugin gets a filtered parameter map. setProductEnv and
 * the device-id setters must run before onCreate, which is where loading happens; calls made
 * before onCreate find an empty map and reach no plugin.
 */
package com.minelor.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.minelor.platformsdk.plugins.AdjustAttributionCallback;
import com.minelor.platformsdk.plugins.AdjustDeeplinkResponseCallback;
import com.minelor.platformsdk.plugins.AnalyticsAdjust;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;

/**
 * Extends Analytics itself, so callers can treat the manager like any single plugin while it fans
 * each call out to the loaded ones.
 */
public class AnalyticsManager extends Analytics {

    /**
     * Created eagerly at class load; the constructor is still public, and any other instance has
     * its own separate plugin map.
     */
    private static final AnalyticsManager _sharedInstance = new AnalyticsManager();

    /**
     * Maps an upper-cased config key to a plugin class simple name for the non-test env, e.g.
     * "mat" becomes "MAT", then "AnalyticsTune", then
     * "com.minelor.platformsdk.plugins.AnalyticsTune"; both "TUNE" and "MAT" lead to the same
     * class.
     */
    private static HashMap<String, String> SDK_NAME = new HashMap<String, String>();
    /**
     * Used only when env is "test"; its keys carry a "_TEST" suffix, so in that env a config key
     * "FACEBOOK" finds no entry and is skipped, while "FACEBOOK_TEST" loads AnalyticsFacebook.
     */
    private static HashMap<String, String> TEST_SDK_NAME = new HashMap<String, String>();

    /**
     * Keys whose values asStandardParameters keeps only if they are non-String or a numeric
     * string.
     */
    private static HashSet<String> STANDARD_PARAMETER_VALUE_KEYS = new HashSet<String>();
    /**
     * Keys asStandardParameters passes through with any value.
     */
    private static HashSet<String> STANDARD_PARAMETER_ATTRIBUTE_KEYS = new HashSet<String>();

    /**
     * Loaded plugins keyed by class simple name, filled once by loadAllAnalytics; HashMap order is
     * unspecified, so the order in which plugins receive a forwarded call is not defined.
     */
    private HashMap<String, Analytics> _analytics;
    /**
     * Stays empty until setCustomerUID gets a non-empty value; onCreate hands it to each plugin it
     * has just created.
     */
    private String customerUID = "";
    /**
     * Only the exact value "test" selects TEST_SDK_NAME; any other value, including this default,
     * selects SDK_NAME.
     */
    private String env = "product";

    /**
     * These values match the values of the name tables and so the keys of _analytics; the manager
     * itself compares plugin names against the Amazon, Appsflyer and Adjust ones.
     */
    public static final String AnalyticsTune = "AnalyticsTune";
    public static final String AnalyticsTapjoy = "AnalyticsTapjoy";
    public static final String AnalyticsFacebook = "AnalyticsFacebook";
    public static final String AnalyticsInmobi = "AnalyticsInmobi";
    public static final String AnalyticsGoogle = "AnalyticsGoogle";
    public static final String AnalyticsFlurry = "AnalyticsFlurry";
    public static final String AnalyticsUmeng = "AnalyticsUmeng";
    public static final String AnalyticsAppsflyer = "AnalyticsAppsflyer";
    public static final String AnalyticsAmazon = "AnalyticsAmazon";
    public static final String AnalyticsTalkingdata = "AnalyticsTalkingdata";
    public static final String AnalyticsAdjust = "AnalyticsAdjust";
    public static final String AnalyticsAdwords = "AnalyticsAdwords";
    public static final String AnalyticsBugly = "AnalyticsBugly";
    public static final String AnalyticsTeaAgent = "AnalyticsTeaAgent";

    static {
        SDK_NAME.put("FACEBOOK","AnalyticsFacebook");
        SDK_NAME.put("TUNE","AnalyticsTune");
        SDK_NAME.put("MAT","AnalyticsTune");
        SDK_NAME.put("TAPJOY","AnalyticsTapjoy");
        SDK_NAME.put("INMOBI","AnalyticsInmobi");
        SDK_NAME.put("GOOGLE_ANALYTICS","AnalyticsGoogle");
        SDK_NAME.put("FLURRY","AnalyticsFlurry");
        SDK_NAME.put("UMENG","AnalyticsUmeng");
        SDK_NAME.put("APPSFLYER","AnalyticsAppsflyer");
        SDK_NAME.put("AMAZON","AnalyticsAmazon");
        SDK_NAME.put("TALKINGDATA","AnalyticsTalkingdata");
        SDK_NAME.put("ADJUST", "AnalyticsAdjust");
        SDK_NAME.put("ADWORDS", "AnalyticsAdwords");
        SDK_NAME.put("BUGLY", "AnalyticsBugly");
        SDK_NAME.put("FIREBASE", "AnalyticsFireBase");
        SDK_NAME.put("TEAAGENT", "AnalyticsTeaAgent");

        TEST_SDK_NAME.put("FACEBOOK_TEST","AnalyticsFacebook");
        TEST_SDK_NAME.put("TUNE_TEST","AnalyticsTune");
        TEST_SDK_NAME.put("MAT_TEST","AnalyticsTune");
        TEST_SDK_NAME.put("TAPJOY_TEST","AnalyticsTapjoy");
        TEST_SDK_NAME.put("INMOBI_TEST","AnalyticsInmobi");
        TEST_SDK_NAME.put("GOOGLE_ANALYTICS_TEST","AnalyticsGoogle");
        TEST_SDK_NAME.put("FLURRY_TEST","AnalyticsFlurry");
        TEST_SDK_NAME.put("UMENG_TEST","AnalyticsUmeng");
        TEST_SDK_NAME.put("APPSFLYER_TEST","AnalyticsAppsflyer");
        TEST_SDK_NAME.put("AMAZON_TEST","AnalyticsAmazon");
        TEST_SDK_NAME.put("TALKINGDATA_TEST","AnalyticsTalkingdata");
        TEST_SDK_NAME.put("ADJUST_TEST", "AnalyticsAdjust");
        TEST_SDK_NAME.put("ADWORDS_TEST", "AnalyticsAdwords");
        TEST_SDK_NAME.put("BUGLY_TEST", "AnalyticsBugly");
        TEST_SDK_NAME.put("FIREBASE_TEST", "AnalyticsFireBase");
        TEST_SDK_NAME.put("TEAAGENT_TEST", "AnalyticsTeaAgent");

        STANDARD_PARAMETER_VALUE_KEYS.add("event_value");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value1");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value2");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value3");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value4");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value5");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value6");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value7");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value8");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value9");
        STANDARD_PARAMETER_VALUE_KEYS.add("event_value10");

        STANDARD_PARAMETER_ATTRIBUTE_KEYS.add("event_attribute");
        STANDARD_PARAMETER_ATTRIBUTE_KEYS.add("event_attribute1");
        STANDARD_PARAMETER_ATTRIBUTE_KEYS.add("event_attribute2");
        STANDARD_PARAMETER_ATTRIBUTE_KEYS.add("event_attribute3");
        STANDARD_PARAMETER_ATTRIBUTE_KEYS.add("event_attribute4");
        STANDARD_PARAMETER_ATTRIBUTE_KEYS.add("event_attribute5");
    }

    /**
     * Lists only the top level of the assets folder (path "") and compares names exactly, so files
     * in subfolders are not found; an IOException from listing is printed and gives false.
     */
    private boolean isFileExistInAssets(String fileName) {
        try {
            long ltimeBegin = System.currentTimeMillis();
            Log.d("TGTS", "isFileExistInAssets: timeBegin is [" + ltimeBegin + "]");
            String[] fileList = this.getActivity().getAssets().list("");
            long ltimeEnd = System.currentTimeMillis();
            Log.d("TGTS", "isFileExistInAssets: timeEnd is [" + ltimeEnd + "]");
            Log.d("TGTS", "isFileExistInAssets: time escaped [" + (ltimeEnd - ltimeBegin) + "]");


            // Linear scan that logs every entry and stops at the first exact match.
            for (int i = 0; i < fileList.length; i++){
                Log.d("FILES", i + " " + fileList[i]);
                if (fileList[i].equals(fileName))return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the config and fills _analytics; any exception not caught inside ends up in the outer
     * catch, which logs it and leaves whatever plugins were already added.
     */
    private void loadAllAnalytics()
    {
        // Loading happens at most once per filled map: a second onCreate reuses the same plugins,
        // but if a load added nothing, the next onCreate tries again.
        if ( _analytics.isEmpty() == false ) return; // already loaded;

        try {
            // A parser configuration failure from these calls throws and aborts the whole load
            // through the outer catch.
            SAXParserFactory factory = SAXParserFactory.newInstance();

            factory.newSAXParser();

            new PlistHandler();
            InputStream is = null;
            Log.i("TGTS", "[AnalyticsManager] Load all analytics from \"keys.json\"");

            try {
                // The time spent opening the asset is only logged and not used otherwise.
                long ltimeBegin = System.currentTimeMillis();
                is = getActivity().getAssets().open("keys.json");
                Log.d("TGTS", "loadAllAnalytics: is is ["+ is +"]");
                long ltimeEnd = System.currentTimeMillis();
                Log.d("TGTS", "loadAllAnalytics: time cscaped ["+ (ltimeEnd - ltimeBegin) + "]ms");
            }catch (IOException e) {
                // fall back to the encrypted key file
                Log.e("TGTS", "loadAllAnalytics: keys.json file not found!");
                // Fallback path: the whole "keys.txt" asset is read, decrypted by
                // AES.decryptHeaderData, and wrapped in an in-memory stream. Try-with-resources
                // closes only the asset stream, while the wrapped stream is read below. If
                // "keys.txt" is missing too, the IOException reaches the outer catch and no plugin
                // loads.
                Log.i("TGTS", "[AnalyticsManager] Load all analytics from \"keys.txt\"");
                try (InputStream encrypted = getActivity().getAssets().open("keys.txt")) {
                    byte[] encryptedStream = InputStreamToByte(encrypted);
                    is = byteToInputStream(new AES().decryptHeaderData(encryptedStream));
                }
            }

            // The stream is read fully and closed in finally, whichever of the two branches opened
            // it.
            byte[] data;
            try {
                data = InputStreamToByte(is);
            } finally {
                is.close();
            }
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String jsonString = new String(data);

            // Expects an object with a required "SDKs" object, an optional "Channel" string
            // (optString gives "" when it is absent), and optional "_Debug" and "_LogLevel"; a
            // missing "SDKs" throws and nothing loads.
            JSONObject jsonObject = new JSONObject(jsonString);
            String channel = jsonObject.optString("Channel");
            JSONObject SDKs = jsonObject.getJSONObject("SDKs");
            Iterator<String> it = SDKs.keys();
            // Read before the loop because each new plugin copies the manager's debug mode and log
            // level; a missing key keeps the current value.
            _debugMode = jsonObject.optBoolean("_Debug", this.isDebugMode());
            AnalyticsLogger.setDebugMode(_debugMode);
            _logLevel = jsonObject.optInt("_LogLevel", this.getLogLevel());
            while (it.hasNext()){
                String name = it.next();
                JSONObject infoObject = SDKs.getJSONObject(name);
                Log.i("TGTS", "Env[" + this.env + "]");
                String anAnalyticsName;
                // Env is checked per entry, so one config file can serve both envs as long as it
                // holds both plain and "_TEST" keys.
                if("test".equals(this.env)){
                    anAnalyticsName = TEST_SDK_NAME.get(name.toUpperCase());
                }else{
                    anAnalyticsName = SDK_NAME.get(name.toUpperCase());
                }
                // Config keys with no table entry are logged and skipped rather than failing the
                // load.
                if(anAnalyticsName == null){
                    Log.i("TGTS", "ENV[" + this.env + "], key["+ name +"] disable");
                    continue;
                }
                String fullName = "com.minelor.platformsdk.plugins." + anAnalyticsName;
                Log.i("TGTS", fullName);
                Object instance;
                // Needs a public no-argument constructor. A missing class skips only this entry,
                // while other reflection errors go to the outer catch and stop the remaining
                // entries.
                try {
                    instance = Class.forName(fullName).newInstance();
                } catch (ClassNotFoundException e) {
                    Log.e("TGTS", "[AnalyticsManager] Load analytics error", e);
                    continue;
                }
                Log.i("TGTS", "[AnalyticsManager] instance " + instance.getClass().getName());
                // An object that is not an Analytics is ignored without a log line.
                if (instance instanceof Analytics) {
                    Analytics anAnalytics = (Analytics) instance;
                    // Debug mode and log level are written straight into the plugin's fields
                    // before setInfo receives its own JSON block and setChannel receives the
                    // shared channel string; onCreate later pushes them through the setters.
                    anAnalytics._debugMode = this.isDebugMode();
                    anAnalytics._logLevel = this.getLogLevel();
                    anAnalytics.setInfo(infoObject);
                    anAnalytics.setChannel(channel);
                    // Keys collide when two config entries map to one class, e.g. "TUNE" and
                    // "MAT": the entry iterated later replaces the earlier instance, so the map
                    // holds at most one plugin per class name.
                    _analytics.put(anAnalyticsName, anAnalytics);
                    Log.i("TGTS", "[AnalyticsManager] Successfully load analytics: " + anAnalyticsName);
                }
            }

        } catch (Exception e) {
            Log.e("TGTS", "[AnalyticsManager] Load analytics error", e);
        }

    }

    /**
     * Returns the eagerly built instance; its map stays empty until onCreate runs.
     */
    public static AnalyticsManager sharedInstance()
    {
        return _sharedInstance;
    }

    /**
     * Returns the live map, not a copy, so a caller that adds or removes entries changes which
     * plugins get forwarded calls.
     */
    public HashMap<String, Analytics> getAllAnalytics()
    {
        return _analytics;
    }

    /**
     * Key is the class simple name such as "AnalyticsAdjust"; gives null before onCreate or when
     * that plugin was not configured or failed to load.
     */
    public Analytics getAnalyticsByName(String analyticsName)
    {
        return _analytics.get(analyticsName);
    }

    static final int BUFFER_SIZE = 4096;
    /**
     * Reads chunks of up to 4096 bytes until read returns -1, e.g. 10000 bytes arrive as 4096 +
     * 4096 + 1808 or in smaller reads. It does not close the stream; the caller must.
     */
    private static byte[] InputStreamToByte(InputStream in)throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int count = -1;
        while ((count = in.read(data,0, BUFFER_SIZE)) != -1)
            outStream.write(data, 0, count);
        return outStream.toByteArray();
    }

    private static InputStream byteToInputStream(byte[] in) {
        return new ByteArrayInputStream(in);
    }

    /**
     * Starts with an empty map, which is the signal loadAllAnalytics uses to decide that loading
     * is still needed.
     */
    public AnalyticsManager()
    {
        _analytics = new HashMap<String, Analytics>();
    }

    /**
     * Joins each plugin's version with "|", e.g. two plugins give "a|b"; gives "" when nothing is
     * loaded, and the order follows the map's unspecified order.
     */
    public String getSupportedAnalyticsVersion()
    {
        String versions = "";
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (versions.isEmpty()) {
                versions = anAnalytics.getVersion();
            } else {
                versions += "|" + anAnalytics.getVersion();
            }
        }
        return versions;
    }

    /**
     * The whole string must match an optional minus, digits and an optional fraction: "12" and
     * "-3.5" pass, while "+1", ".5", "1." and "1e3" fail.
     */
    private boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Builds a new map and never changes the caller's. Null gives an empty map, attribute keys
     * pass with any value, value keys pass unless they are non-numeric Strings, and other keys are
     * dropped with a warning. For example, {event_value:"12", event_value2:"x", event_value3:5,
     * level:3} gives {event_value:"12", event_value3:5}.
     */
    private HashMap<String,Object>  asStandardParameters(HashMap<String, Object> params)
    {
        HashMap<String,Object> standardParameters = new HashMap<String,Object>();
        if (params == null) {
            return standardParameters;
        }
        for (Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            if(STANDARD_PARAMETER_ATTRIBUTE_KEYS.contains(key)){
                standardParameters.put(key, params.get(key));
            }else if(STANDARD_PARAMETER_VALUE_KEYS.contains(key)){
                Object value = params.get(key);
                if(value instanceof String){
                    if(isNumeric((String)value)){
                        standardParameters.put(key, params.get(key));
                    }else{
                        AnalyticsLogger.WLog("Discard invalid parameter \"" + key + ":" + params.get(key) + "\", value should be digital" );
                    }
                }else{
                    standardParameters.put(key, params.get(key));
                }
            }else{
                AnalyticsLogger.WLog("Discard invalid parameter \"" + key + ":" + params.get(key) + "\", key should be event_value[num] or event_attribute[num]");
            }
        }
        return standardParameters;
    }

    /**
     * Each plugin decides for itself through isTrackCustomEventEnabled; a disabled one only adds a
     * verbose log line.
     */
    @Override
    public void trackEvent(String eventName) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();


            if (anAnalytics.isTrackCustomEventEnabled()){
                anAnalytics.trackEvent(eventName);
            }else{
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled customer event!");
            }
        }
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, Object> params) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (anAnalytics.isTrackCustomEventEnabled()) {
                if (anAnalytics.getName().equals(AnalyticsAmazon)) {
                    HashMap<String,Object> amazonParams = asStandardParameters(params);
                    anAnalytics.trackEvent(eventName, amazonParams);
                } else {
                    anAnalytics.trackEvent(eventName, params);
                }
            } else {
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled customer event!");
            }

        }
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, Object> params, double valueToSum) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (anAnalytics.isTrackCustomEventEnabled()) {
                if (anAnalytics.getName().equals(AnalyticsAmazon)) {
                    HashMap<String,Object> amazonParams = asStandardParameters(params);
                    anAnalytics.trackEvent(eventName, amazonParams, valueToSum);
                } else {
                    anAnalytics.trackEvent(eventName, params, valueToSum);
                }
            } else {
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled customer event!");
            }

        }
    }

    @Override
    public void trackTimedEventBegin(String eventName) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (anAnalytics.isTrackCustomEventEnabled()) {
                anAnalytics.trackTimedEventBegin(eventName);
            } else {
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled customer event!");
            }
        }
    }

    @Override
    public void trackTimedEventBegin(String eventName, HashMap<String, Object> params) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (anAnalytics.isTrackCustomEventEnabled()) {
                anAnalytics.trackTimedEventBegin(eventName, params);
            } else {
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled customer event!");
            }
        }

    }

    @Override
    public void trackTimedEventEnd(String eventName) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (anAnalytics.isTrackCustomEventEnabled()) {
                anAnalytics.trackTimedEventEnd(eventName);
            } else {
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled customer event!");
            }
        }
    }

    @Override
    public void trackTimedEventEnd(String eventName, HashMap<String, Object> params) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (anAnalytics.isTrackCustomEventEnabled()) {
                anAnalytics.trackTimedEventEnd(eventName, params);
            } else {
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled customer event!");
            }
        }
    }

    @Override
    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            if (anAnalytics.isTrackPurchaseEnabled()) {
                anAnalytics.trackPurchase(productID, productName, unitPrice, quantity, transactionID);
            } else {
                AnalyticsLogger.VLog(anAnalytics.getName() + " disabled purchase!");
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {

        super.onCreate(activity);
        loadAllAnalytics();
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            // The ids come from the manager's own state, so setAndroidIDData and
            // setAndroidImeiData must be called before onCreate to reach the plugins.
            anAnalytics.setAndroidIDData(super.getAndroidIdData());
            anAnalytics.setAndroidImeiData(super.getAndroidImeiData());
            anAnalytics.onCreate(activity);
            // The receiving SDK is passed as "", and the uid is "" unless setCustomerUID already
            // stored a non-empty one.
            anAnalytics.setCustomerUID("", this.customerUID);

            // Feeds each plugin's own field values back through its setters, so values written
            // straight into its fields during loading also go through the setter logic.
            anAnalytics.setDebugMode(anAnalytics.isDebugMode());
            anAnalytics.setLogLevel(anAnalytics.getLogLevel());

            Log.d("TGTS", "onCreate: analytics is [" + anAnalytics.getName() + "], version is [" + anAnalytics.getVersion() + "].");
        }
        AnalyticsLogger.ILog("TGTS Version 1.2.3");

    }

    @Override
    public void onResume() {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.onResume();
        }
    }

    @Override
    public void onPause() {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.onPause();
        }
    }

    @Override
    public void onStart() {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.onActivityResult(requestCode,resultCode,data);
        }
    }


    @Override
    public boolean onBackPressed() {

        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.onBackPressed();
        }
        return false;
    }

    @Override
    public void setUserID(String userID) {
        super.setUserID(userID);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setUserID(userID);
        }
    }

    @Override
    public void setExistingUser(boolean isExistingUser) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setExistingUser(isExistingUser);
        }
    }

    @Override
    public void setGender(String gender) {
        super.setGender(gender);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setGender(gender);
        }
    }

    @Override
    public void setAge(int age) {
        super.setAge(age);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setAge(age);
        }
    }

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setLevel(level);
        }
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        super.setDebugMode(isDebugMode);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setDebugMode(isDebugMode);
        }
    }

    @Override
    public void setCurrency(String currency) {
        super.setCurrency(currency);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setCurrency(currency);
        }

    }

    @Override
    public void setLogLevel(int logLevel) {
        super.setLogLevel(logLevel);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setLogLevel(logLevel);
        }
    }

    @Override
    public void setServerID(String serverID) {
        super.setServerID(serverID);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setServerID(serverID);
        }
    }


    @Override
    public String getUID(String provider) {
        String uid = "";
        Log.i("TGTS", "[AnalyticsManager] getUID from APPSFLYER" +   _analytics);
        if(_analytics.containsKey(AnalyticsAppsflyer)){
            uid = _analytics.get(AnalyticsAppsflyer).getUID("");
        }
        Log.i("TGTS", "[AnalyticsManager] getUID from APPSFLYER value " +  uid);
        return uid;
    }

    @Override
    public String getCustomerUID(String sdkName) {
        return this.customerUID;
    }

    @Override
    public void setCustomerUID(String receiveSDK, String uid) {
        if(uid == null || "".equals(uid)) return;
        this.customerUID = uid;
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setCustomerUID(receiveSDK, uid);
        }
    }

    @Override
    public void setAndroidImeiData(String imeiData){
        super.setAndroidImeiData(imeiData);
    }

    @Override
    public void setAndroidIDData(String idData){
        super.setAndroidIDData(idData);
    }

    @Override
    public void setUserProperty(String name, String value) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setUserProperty(name, value);
        }
    }

    /**
     * Has effect only before the first successful load, since loadAllAnalytics returns early once
     * the map is filled.
     */
    public void setProductEnv(String env){
        this.env = env;
    }


    @Override
    public void setPushToken(String token){
        super.setPushToken(token);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();){
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setPushToken(token);
        }
    }

    @Override
    public void setRegister(String method, boolean isSuccess){
        super.setRegister(method, isSuccess);
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();){
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics anAnalytics = entry.getValue();
            anAnalytics.setRegister(method, isSuccess);
        }
    }

    /**
     * Finds the Adjust plugin by its getName() and casts it; does nothing when Adjust was not
     * loaded, so it must be called after onCreate.
     */
    public void setAdjustAttributionCallback(AdjustAttributionCallback callback) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();){
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics analytics = entry.getValue();
            if (analytics.getName().equals(AnalyticsAdjust))
                ((AnalyticsAdjust)analytics).setAttributionCallback(callback);
        }
    }

    /**
     * Same lookup as the attribution setter; without a loaded Adjust plugin the callback is not
     * registered anywhere.
     */
    public void setAdjustDeeplinkResponseCallback(AdjustDeeplinkResponseCallback callback) {
        for (Iterator<Map.Entry<String, Analytics>> iter = _analytics.entrySet().iterator(); iter.hasNext();){
            Map.Entry<String, Analytics> entry = iter.next();
            Analytics analytics = entry.getValue();
            if (analytics.getName().equals(AnalyticsAdjust))
                ((AnalyticsAdjust)analytics).setDeeplinkResponseCallback(callback);
        }
    }

}
