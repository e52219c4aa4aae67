/*
 * Unity activity that shows a toast with the results of two native test methods on create, and
 * stores an int passed in before sending a Unity message.
 */
package com.minelor.N2.GooglePlay;

import android.os.Bundle;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityBridge extends UnityPlayerActivity {
	
	private static int _myInt = 0;
	
	public static int getMyInt() {
		return _myInt;
	}
    
    public native int TestAddInt(int a, int b);
    
    public native float TestAddFloat(float a, float b);


	/**
	 * Stores value for getMyInt, then sends the fixed string READY to the named method on the
	 * named Unity GameObject.
	 */
	public static void callbackToUnityMethod(int value, String gameObject, String finishCallbackUnityMethodName) {
		_myInt = value;
		UnityPlayer.UnitySendMessage(gameObject, finishCallbackUnityMethodName, "READY"); 
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        CharSequence text = "整形  = " + TestAddInt(1,2) + " 浮点型 = " + TestAddFloat(1.5f,1.1f);
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.show();
    }
    
    static {
        // Loaded in the static initializer, so the native methods are bound before onCreate calls
        // them.
        System.loadLibrary("bridge");   
    } 
}
