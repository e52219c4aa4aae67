/*
 * Passes analytics calls to TalkingData's game analytics SDK, which onCreate initialises with the
 * AppID and ChannelID from getInfo(). Player attributes go to a TDGAAccount that getGAAccount
 * creates lazily and caches in _GAAccount. The account is keyed by the user ID when one is set and
 * by the TalkingData device ID otherwise, and setUserID replaces or clears the cache. A purchase
 * is reported as a charge request, then five seconds later, on a timer thread, as a charge success
 * for the same order ID.
 */
package com.minelor.platformsdk.plugins;

import android.app.Activity;

import com.minelor.platformsdk.Analytics;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyticsTalkingdata  extends Analytics {

    TDGAAccount _GAAccount;
    /**
     * With _userID null or empty it binds the account to TalkingDataGA.getDeviceId(), otherwise to
     * the user ID. The result is reused until setUserID resets it.
     */
    private TDGAAccount getGAAccount()
    {
        if (null != _GAAccount) {
            return _GAAccount;
        } else {
            if (null == _userID || 0 == _userID.length()) {
                _GAAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId());
            } else {
                _GAAccount = TDGAAccount.setAccount(getUserID());
            }
            return _GAAccount;
        }
    }
	
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        ILog("onCreate() keys " + getInfo().toString());

        String appID = getInfo().optString("AppID");
        String channelID = getInfo().optString("ChannelID");
        // An empty ChannelID falls back to "GP".
        if(channelID.isEmpty()) {
            channelID = "GP";
        }
        TalkingDataGA.init(activity.getApplicationContext(), appID, channelID);
    }

    @Override
    public void onResume()
    {
        TalkingDataGA.onResume(getActivity());
    }

    @Override
    public void onPause()
    {
        TalkingDataGA.onPause(getActivity());
    }

    @Override
    public void setUserID(String userID) {
        _userID = userID;
        DLog("logEvent( setUserID " + userID + ")");
        // A non-empty ID rebinds the account at once. Null or empty clears the cache, so the next
        // getGAAccount call falls back to the device ID.
        if(userID != null && !userID.isEmpty()){
            _GAAccount = TDGAAccount.setAccount(userID);
        }else{
            _GAAccount = null;
        }
    }

    @Override
    public void setAge(int age) {
        _age = age;

        getGAAccount().setAge(age);
    }

    @Override
    public void setGender(String gender) {
        _gender = gender;

        TDGAAccount.Gender gaGender;
        // A null gender throws NullPointerException at this equals call. Any value other than "m"
        // or "f" maps to UNKNOW.
        if (gender.equals("m")) {
            gaGender = TDGAAccount.Gender.MALE;
        } else if (gender.equals("f")) {
            gaGender = TDGAAccount.Gender.FEMALE;
        } else {
            gaGender = TDGAAccount.Gender.UNKNOW;
        }
        getGAAccount().setGender(gaGender);
    }

    @Override
    public void setLevel(int level) {

        _level = level;

        getGAAccount().setLevel(level);
    }

    @Override
    public void setServerID(String serverID) {
        DLog("logEvent( setServerID " + serverID + ")");
        getGAAccount().setGameServer(serverID);
    }

    @Override
    public void trackEvent(String eventID, HashMap<String,Object> parameters) {

        ILog("logEvent(" + eventID + "," + parameters + ")");

        // The map is passed straight through with no string conversion.
        TalkingDataGA.onEvent(eventID, parameters);
    }
    private void onChargeSuccessAfterDelay(final String orderId, double value){
        // Each call starts a new java.util.Timer. The delay is value seconds converted to
        // milliseconds, so 5.0 becomes 5000 ms, and the task cancels itself after its single run.
        Timer timer = new Timer();
        timer.schedule(
                new TimerTask(){
                    @Override
                    public void run(){
                        TDGAVirtualCurrency.onChargeSuccess(orderId);
                        this.cancel();
                    }
                }, (long)(value * 1000));
    }

    @Override
    public void trackPurchase(String productID, String productName, double price, int itemAmount, String orderID) {
        ILog("logPurchase(" + productID + "," + productName + "," + price + "," + itemAmount + "," + orderID + ")");

        try {

            // A blank order ID is generated here, so the request and the delayed success share one
            // ID.
            if (orderID == null || orderID.length() == 0)
                orderID = Analytics.generateRandomTransactionID(getUserID());

            // The amount is the order total, price × itemAmount in getCurrency(); for example 1.99
            // × 2 = 3.98.
            TDGAVirtualCurrency.onChargeRequest(orderID , productID, price*itemAmount,getCurrency(),0.0 , "GooglePlay");
            // Success for the same order ID is reported five seconds after the request.
            onChargeSuccessAfterDelay(orderID, 5.0);

        } catch (Exception ex) {
            ELog("logPurchase failed", ex);
        }

    }

    @Override
    public String getVersion() {
        return "Talkingdata3.2.12";
    }

    @Override
    public void setCustomerUID(String receiveSDK, String customerUID) {
    }
}
