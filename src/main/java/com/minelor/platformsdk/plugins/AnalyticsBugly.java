/*
 * Starts Bugly crash reporting when the activity is created, using the configured AppID plus the
 * channel, version name and package name carried in a UserStrategy.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;

import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class AnalyticsBugly extends Analytics {

    public void onCreate(Activity activity) {
        super.onCreate(activity);
        String appKey = getInfo().optString("AppID");
        String packageName = activity.getPackageName();
        String appChannel = getChannel();
        String appVersion = AnalyticsUtils.getVersionName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity.getApplicationContext());
        strategy.setAppChannel(appChannel);
        strategy.setAppVersion(appVersion);
        strategy.setAppPackageName(packageName);
        // Sets the Bugly log cache to 15 * 1024 = 15360 before initialization.
        BuglyLog.setCache(15 * 1024);
        // Called last so the strategy fields and cache size are already set; _debugMode is
        // inherited from Analytics.
        CrashReport.initCrashReport(activity.getApplicationContext(), appKey, _debugMode, strategy);
    }
}
