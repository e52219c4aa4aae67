/*
 * Forwards analytics settings to the InMobi SDK: onCreate initializes the SDK with the "AppID"
 * from getInfo(), and the overridden setters pass age, gender and log level to InMobiSdk.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;
import com.minelor.platformsdk.Analytics;

public class AnalyticsInmobi  extends Analytics {
  
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        ILog("onCreate() keys " + getInfo());
     
        String appID = getInfo().optString("AppID");
        InMobiSdk.init(activity,appID);
    }

    @Override
    public void setAge(int age) {
        InMobiSdk.setAge(age);
    }

    @Override
    public void setGender(String gender) {
        // Only lowercase "m" or "f" is accepted and stored in _gender; anything else, such as "M",
        // is logged and leaves the previous gender in place. A null gender throws here.
        if (gender.equals("m")) {
            _gender = gender;
            InMobiSdk.setGender(InMobiSdk.Gender.MALE);
        } else if (gender.equals("f")) {
            _gender = gender;
            InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
        } else {
            DLog("setGender() invalid param: " + gender);
        }
    }


    @Override
    public void setDebugMode(boolean debugMode) {
        _debugMode = debugMode;
        // True enables DEBUG logging, while false silences InMobi logging with NONE.
        InMobiSdk.setLogLevel(debugMode ? InMobiSdk.LogLevel.DEBUG : InMobiSdk.LogLevel.NONE);
    }

    @Override
    public String getVersion() {
        // Fixed string, not read from the SDK.
        return "Inmobi5.3.0";
    }

}
