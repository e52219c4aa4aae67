// Stand-in for TalkingData Game Analytics' com.tendcloud.tenddata.TDGAAccount: logs each call under its account.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum Gender {
		UNKNOW,
		MALE,
		FEMALE
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * In this stub the account and its setters only log, while the real SDK reports account data
	 * to TalkingData.
	 */
	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "setAccount(" + accountId + ")");
		return new TDGAAccount(accountId);
	}

	public void setAge(int age) { Log.i(TalkingDataGA.TAG, accountId + ".setAge(" + age + ")"); }
	public void setGender(Gender gender) { Log.i(TalkingDataGA.TAG, accountId + ".setGender(" + gender + ")"); }
	public void setLevel(int level) { Log.i(TalkingDataGA.TAG, accountId + ".setLevel(" + level + ")"); }
	public void setGameServer(String gameServer) { Log.i(TalkingDataGA.TAG, accountId + ".setGameServer(" + gameServer + ")"); }
}
