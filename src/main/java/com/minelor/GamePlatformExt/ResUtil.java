package com.minelor.GamePlatformExt;

import android.content.Context;

public class ResUtil {

	// id of the string resource with this name, 0 when there is none
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
