/*
 * Forwards Analytics calls to the Umeng game agent. onCreate first applies any debug flag set
 * earlier, then calls init and startWithConfigure with the AppKey and ChannelID from the info
 * config in the game scenario. Lifecycle, user, event and purchase calls then go to static
 * UMGameAgent methods, mostly using the activity held by the base class.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;

import com.minelor.platformsdk.Analytics;
import com.minelor.platformsdk.AnalyticsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class AnalyticsUmeng extends Analytics {

    @Override
    public void onCreate( Activity activity ) {
        super.onCreate(activity);
        ILog ( "onCreate() keys " + this.getInfo() );
        String appKey = this.getInfo().optString("AppKey");
        String channelID = this.getInfo().optString("ChannelID");
        // A debug mode already set before onCreate is applied here, because setDebugMode only
        // forwards the flag once _initialized is set.
        if ( _debugMode )
            UMGameAgent.setDebugMode(true);
        UMGameAgent.init(activity);
        UMGameAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(activity, appKey, channelID, MobclickAgent.EScenarioType.E_UM_GAME));
    }
    @Override
    public void onResume() {
        UMGameAgent.onResume(this.getActivity());
    }
    @Override
    public void onPause() {
        UMGameAgent.onPause(this.getActivity());
    }
    @Override
    public void setUserID(String userID) {
        ILog("setUserID (" + userID + ")");
        _userID = userID;
        // The id is kept in the base-class field and also used to sign in the Umeng profile.
        UMGameAgent.onProfileSignIn(userID);
    }
    @Override
    public void setDebugMode(boolean isDebugMode) {
        _debugMode = isDebugMode;
        if ( _initialized ) {
            UMGameAgent.setDebugMode(isDebugMode);
        }
    }
    @Override
    public void trackEvent(String eventName) {
        ILog ( "trackEvent(" + eventName + ")");
        UMGameAgent.onEvent(this.getActivity(), eventName);
    }
    @Override
    public void trackEvent(String eventName, HashMap<String, Object> params) {
        ILog("trackEvent(" + eventName + "," + params + ")");
        // Umeng takes only string values, so params are converted to a string map through
        // AnalyticsUtils before sending.
        HashMap<String, String> convertedParams = AnalyticsUtils.convertToStringMap(params);
        UMGameAgent.onEvent(this.getActivity(), eventName, convertedParams);
    }
    @Override
    public void trackEvent(String eventName, HashMap<String, Object> params, double valueToSum) {
        ILog("trackEvent(" + eventName + "," + params + "," + valueToSum + ")");
        HashMap<String, String> convertedParams = AnalyticsUtils.convertToStringMap(params);
        // The value is truncated to an int, so 12.7 is sent as 12.
        UMGameAgent.onEventValue(this.getActivity(), eventName, convertedParams, (int)valueToSum );
    }
    @Override
    public void onDestroy() {
        ILog("umeng on destroy");
        // onKillProcess is called on destroy so Umeng can finish with the process for this
        // activity.
        UMGameAgent.onKillProcess(this.getActivity());
    }
    @Override
    public void trackPurchase(String productID, String productName, double unitPrice, int quantity, String transactionID) {
        ILog( "trackPurchase(" + productID + "," + productName + "," + unitPrice + "," + quantity + "," + transactionID +")" );
        // Only the total reaches Umeng, for example 3 items at 1.5 give 4.5. Product and
        // transaction details are logged but not sent.
        UMGameAgent.pay(quantity * unitPrice, 0, 1);
    }
	@Override
	public String getVersion() {
		return "UMeng6.0.1";
	}
}
