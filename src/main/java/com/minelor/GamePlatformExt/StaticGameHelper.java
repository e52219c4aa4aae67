/*
 * Static bridge that turns game requests (login, logout, charge, achievements, leaderboards,
 * product prices, exit) into Android Handler messages, plus native methods for passing results
 * back. setGameHnadler must run before any other static call, because each one dereferences the
 * shared mGameHandler. Message codes go in what; payloads go in obj or arg1. Charge and
 * charge-finish requests arrive as JSON strings and are parsed into ChargeInfo and
 * ChargeFinishInfo objects before posting.
 */
package com.minelor.GamePlatformExt;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticGameHelper {
	/**
	 * Message codes the handler reads from Message.what; obj holds the payload, if any.
	 */
	public static final int		MSG_LOGIN			= 2001;
	public static final int		MSG_LOGOUT			= 2002;
	public static final int		MSG_RECORDGAMEINFO	= 2005;
	public static final int		MSG_CHARGE			= 2010;
	public static final int		MSG_CHARGE_FINISH	= 2011;
	public static final int		MSG_PRODUCT_PRICE	= 2012;
	public static final int		MSG_SHARE			= 2030;
	public static final int		MSG_ACHIEVEMENT_UNLOCK	= 2050;
	public static final int     MSG_ACHIEVEMENT_SHOW=2051;
	public static final int		MSG_LEADERBOARD_SUBMIT	= 2060;
	public static final int		MSG_LEADERBOARD_SHOW	= 2061;
	public static final int		MSG_GAMECENTER          = 2020;
	public static final int		MSG_EXIT                = 2090;
	public static final int		MSG_REQUEST_UNFINISHCHARGE = 2015;
	public static final int		MAG_ASYNC_IPLATFORM_INITOK = 2100;
	
	/**
	 * Single receiver shared by all static methods; a later setGameHnadler call replaces it for
	 * every subsequent message.
	 */
	private static Handler mGameHandler = null;
	
	// sets the handler that receives all platform messages
	public static void setGameHnadler(Handler msgHandler) {
		mGameHandler = msgHandler;
	}

	public static void AsyncIplatformExtInitOK() {
		mGameHandler.sendEmptyMessage(MAG_ASYNC_IPLATFORM_INITOK);
	}
	
	public static void SendMsg(Message msg) {
		mGameHandler.sendMessage(msg);
	}

	public static void SendEmptyMsg(int msgid) {
		mGameHandler.sendEmptyMessage(msgid);
	}
    
	public static void jniLogin() {
	    Log.e("PlatformExt.StaticGameHelper","jniLogin");
		mGameHandler.sendEmptyMessage(MSG_LOGIN);
	}

	public static void jniLogout() {
		mGameHandler.sendEmptyMessage(MSG_LOGOUT);
	}
	
	public static void jniCharge(String chargeInfo) {
		Log.e("PlatformExt.StaticGameHelper","chargeInfo=" + chargeInfo);
		// Any parse failure below still posts this message, carrying a partly filled ChargeInfo.
		Message msg = Message.obtain();
		ChargeInfo charge_info = new ChargeInfo();
		
		// Each getX throws JSONException on a missing or mistyped key, so parsing stops at the
		// first bad field; earlier fields keep their values, later ones keep ChargeInfo's
		// defaults.
		try {
			JSONObject charge_obj = new JSONObject(chargeInfo);
			charge_info.RuningID = charge_obj.getInt("RuningID");
			charge_info.OrderID = charge_obj.getString("OrderID");
			charge_info.sku = charge_obj.getString("sku");
			charge_info.NotifyUrl = charge_obj.getString("NotifyUrl");
			charge_info.PlayerLevel = charge_obj.getInt("PlayerLevel");
			charge_info.PlayerID = charge_obj.getString("PlayerID");
			charge_info.PlayerName = charge_obj.getString("PlayerName");
			charge_info.Price = charge_obj.getDouble("Price");
			charge_info.Passport = charge_obj.getString("Passport");
			charge_info.ext_data = charge_obj.getString("ext_data");
			// isNull is true for both an absent key and an explicit JSON null, so QuickCharge is
			// optional: {"QuickCharge":true} gives true, and omitting it gives false.
			if (charge_obj.isNull("QuickCharge")) {
				charge_info.isQuickCharge = false;
			} else {
				charge_info.isQuickCharge = charge_obj.getBoolean("QuickCharge");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		msg.what = MSG_CHARGE;
		msg.obj = charge_info;
		mGameHandler.sendMessage(msg);
	}
	
	public static void jniExit() {
		mGameHandler.sendEmptyMessage(MSG_EXIT);
	}
	
	public static void jniGameCentre(int funNum){
	}
	public static void jniShare(int funcNum, String msg, String imgPath) {

	}
	public static void jniUnlockAchievement(String AchievementID) {
		Message msg = new Message();
		msg.what = MSG_ACHIEVEMENT_UNLOCK;
		msg.obj = AchievementID;
		mGameHandler.sendMessage(msg);
	}
	public static void jniSubmitLeaderBoardScore(String LeaderBoardID, int Score) {
		Message msg = new Message();
		msg.what = MSG_LEADERBOARD_SUBMIT;
		// The score goes in the int arg1 field and the leaderboard id in obj, so the handler reads
		// both from one message.
		msg.arg1 = Score;
		msg.obj = LeaderBoardID;
		mGameHandler.sendMessage(msg);
	}
	
	public static void jniShowLeaderBoard() {
		mGameHandler.sendEmptyMessage(MSG_LEADERBOARD_SHOW);
	}
	
	public static void jniShowAchievement() {
		mGameHandler.sendEmptyMessage(MSG_ACHIEVEMENT_SHOW);
	}
	public static void jniReportGameInfo(String info) {
		Message msg = Message.obtain();
		msg.what = MSG_RECORDGAMEINFO;
		msg.obj = info;
		mGameHandler.sendMessage(msg);
	}
	
	public static void jniChargeFinish(String info) {
		Message msg = new Message();
		ChargeFinishInfo finishInfo = new ChargeFinishInfo();
		msg.what = MSG_CHARGE_FINISH;
		try {
			JSONObject infoObject = new JSONObject(info);
			// If the JSON is invalid or lacks is_succeeded, isSucess keeps the value a new
			// ChargeFinishInfo starts with, and the message is still sent.
			finishInfo.isSucess = infoObject.getBoolean("is_succeeded");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.obj = finishInfo;
		mGameHandler.sendMessage(msg);
	}
	
	public static void jniGetProductPrice(String productIdList) {
	    Log.i("PlatformExt.StaticGameHelper","jniGetProductPrice: pidlist" + productIdList);
        Message msg = new Message();
        msg.what = MSG_PRODUCT_PRICE;
        // The id list is forwarded as the raw string, unparsed; splitting it is left to the
        // handler.
        msg.obj = productIdList;
        mGameHandler.sendMessage(msg);
	}
	public static void jniRequestUnfinishedReceipt() {
		mGameHandler.sendEmptyMessage(MSG_REQUEST_UNFINISHCHARGE);
	}
	
	/**
	 * Native counterparts implemented in a loaded native library, used to hand results such as
	 * charge codes, login info and price lists back to native code.
	 */
	public static native void nativeSetAchievementsupport(int support);
	public static native void nativeSetLeaderBoardsupport(int support);
	public static native void nativeChargeEnd(String chargeCode);
	public static native void nativeShareEnd(Boolean success);
	public static native void nativeLoginEnd(String usrinfo);
	public static native void nativeSetProductPrice(String priceList);   
	public static native void nativeLogoutEnd();
	public static native void nativeSetConfigure(String key, String value);
}
