// Stand-in for Helpshift's com.helpshift.Core: logs the user it would log in.
package com.helpshift;

import android.util.Log;

public class Core {
	private static final String TAG = "Helpshift";

	public static void login(String identifier, String name, String email) {
		Log.i(TAG, "login(" + identifier + ", " + name + ", " + email + ")");
	}

	public static void setNameAndEmail(String name, String email) {
		Log.i(TAG, "setNameAndEmail(" + name + ", " + email + ")");
	}
}
