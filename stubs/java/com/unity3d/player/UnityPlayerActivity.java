// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: the activity that hosts the Unity player.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity's activity, this stub never sets the player as content view or focuses it.
		mUnityPlayer = new UnityPlayer(this);
	}
}
